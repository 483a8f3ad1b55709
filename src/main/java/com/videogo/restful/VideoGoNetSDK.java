/*
 * Wraps the server's REST endpoints for accounts, devices, cameras, messages, cloud recordings and
 * sharing behind one lazily created singleton. Most methods fill a request bean, turn it into form
 * parameters with a matching Req builder's buidParams, and post it through RestfulUtils.postForm
 * with an endpoint path and a Resp parser. They then cast the returned Object and often convert
 * each item into CameraInfoEx, DeviceInfoEx, PeripheralInfo or LeaveMessageItem objects appended
 * to lists the caller passes in. Later methods instead hand RestfulUtils.postData an anonymous
 * BaseInfo whose @HttpParam-annotated fields name the parameters. Login and cloud-video detail
 * calls go through UserRepository, CloudRepository and ConfigurationRepository instead. The
 * instance caches a batch of tokens with its fetch time, the last token error code, and a
 * statistics session id with its login time; reportData and getServerInfo empty that session when
 * the server answers with error 99997.
 */
package com.videogo.restful;

import android.text.TextUtils;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.accountmgt.AreaInfo;
import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.player.StreamClientManager;
import com.videogo.pre.data.cloud.CloudRepository;
import com.videogo.pre.data.configuration.ConfigurationRepository;
import com.videogo.pre.data.user.UserRepository;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.pre.http.bean.v3.cloud.CloudDetailReq;
import com.videogo.pre.http.bean.v3.cloud.CloudVideoGeneral;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AddDev;
import com.videogo.restful.bean.req.AddIpc;
import com.videogo.restful.bean.req.BatchGetTokens;
import com.videogo.restful.bean.req.CheckSmsCode;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.req.DataReport;
import com.videogo.restful.bean.req.DelAlarms;
import com.videogo.restful.bean.req.DelDev;
import com.videogo.restful.bean.req.DelLeaveMsg;
import com.videogo.restful.bean.req.GetCloudDetailReq;
import com.videogo.restful.bean.req.GetDVRCamers;
import com.videogo.restful.bean.req.GetDetectrosInfo;
import com.videogo.restful.bean.req.GetDevInfo;
import com.videogo.restful.bean.req.GetDevStatus;
import com.videogo.restful.bean.req.GetEmailRegister;
import com.videogo.restful.bean.req.GetLeaveList;
import com.videogo.restful.bean.req.GetNVRCamers;
import com.videogo.restful.bean.req.GetSmsBind;
import com.videogo.restful.bean.req.GetSmsRegister;
import com.videogo.restful.bean.req.LoginInfo;
import com.videogo.restful.bean.req.MarkLeaveReadMsg;
import com.videogo.restful.bean.req.ModifyPwdInfo;
import com.videogo.restful.bean.req.ModifyUserInfo;
import com.videogo.restful.bean.req.RegistInfo;
import com.videogo.restful.bean.req.SaveLeaveReply;
import com.videogo.restful.bean.req.UpdateDevEncrypt;
import com.videogo.restful.bean.req.vod.OpenTerminalReq;
import com.videogo.restful.bean.resp.AddData;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;
import com.videogo.restful.bean.resp.AlgorithmInfo;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.CamerasAndDevices;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.ConfigInfo;
import com.videogo.restful.bean.resp.DetectorItem;
import com.videogo.restful.bean.resp.DevStatus;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.bean.resp.InviteInfo;
import com.videogo.restful.bean.resp.LeaveData;
import com.videogo.restful.bean.resp.LeaveItem;
import com.videogo.restful.bean.resp.LoginRespData;
import com.videogo.restful.bean.resp.MsgCount;
import com.videogo.restful.bean.resp.RegisterRespInfo;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.bean.resp.share.AcceptShareInfo;
import com.videogo.restful.bean.resp.share.NewShareInfo;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.restful.model.PolicyResponse;
import com.videogo.restful.model.accountmgr.AreaInfoResp;
import com.videogo.restful.model.accountmgr.BatchGetTokensReq;
import com.videogo.restful.model.accountmgr.BatchGetTokensResp;
import com.videogo.restful.model.accountmgr.LoginReq;
import com.videogo.restful.model.accountmgr.LoginResp;
import com.videogo.restful.model.accountmgr.ModifyPwdReq;
import com.videogo.restful.model.accountmgr.ModifyPwdResp;
import com.videogo.restful.model.accountmgr.ModifyUserInfoReq;
import com.videogo.restful.model.accountmgr.ModifyUserInfoResp;
import com.videogo.restful.model.accountmgr.RegisterReq;
import com.videogo.restful.model.accountmgr.RegisterResp;
import com.videogo.restful.model.accountmgr.VerifySmsCodeReq;
import com.videogo.restful.model.accountmgr.VerifySmsCodeResp;
import com.videogo.restful.model.cameramgr.GetCameraListReq;
import com.videogo.restful.model.cameramgr.GetCameraListResp;
import com.videogo.restful.model.cameramgr.GetCamerasAndDevicesResp;
import com.videogo.restful.model.cameramgr.GetDeviceListReq;
import com.videogo.restful.model.cameramgr.GetDeviceListResp;
import com.videogo.restful.model.cloudmgr.GetAllCloudDeviceInfoResp;
import com.videogo.restful.model.cloudmgr.GetCloudDetailInfoResp;
import com.videogo.restful.model.devicemgr.AddDevReq;
import com.videogo.restful.model.devicemgr.AddDevResp;
import com.videogo.restful.model.devicemgr.AddIpcReq;
import com.videogo.restful.model.devicemgr.AddIpcResp;
import com.videogo.restful.model.devicemgr.AlarmMotionDetectAreaResp;
import com.videogo.restful.model.devicemgr.DelDevReq;
import com.videogo.restful.model.devicemgr.DelDevResp;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.restful.model.devicemgr.DeviceStatusResp;
import com.videogo.restful.model.devicemgr.DeviceSupportRep;
import com.videogo.restful.model.devicemgr.GetDVRCamersReq;
import com.videogo.restful.model.devicemgr.GetDVRCamersResp;
import com.videogo.restful.model.devicemgr.GetDevDetectorReq;
import com.videogo.restful.model.devicemgr.GetDevDetectorResp;
import com.videogo.restful.model.devicemgr.GetDevInfoReq;
import com.videogo.restful.model.devicemgr.GetDevInfoResp;
import com.videogo.restful.model.devicemgr.GetDevStatusReq;
import com.videogo.restful.model.devicemgr.GetDevStatusResp;
import com.videogo.restful.model.devicemgr.GetNVRCamersReq;
import com.videogo.restful.model.devicemgr.GetNVRCamersResp;
import com.videogo.restful.model.devicemgr.GetUpradeInfoReq;
import com.videogo.restful.model.devicemgr.GetUpradeInfoResp;
import com.videogo.restful.model.devicemgr.QueryAlgorithmConfigResp;
import com.videogo.restful.model.devicemgr.UpdateDevEncryptReq;
import com.videogo.restful.model.devicemgr.UpdateDevEncryptResp;
import com.videogo.restful.model.msgmgr.DelAlarmReq;
import com.videogo.restful.model.msgmgr.DelAlarmResp;
import com.videogo.restful.model.msgmgr.DelLeaveMsgReq;
import com.videogo.restful.model.msgmgr.DelLeaveMsgResp;
import com.videogo.restful.model.msgmgr.GetLeaveMsgListReq;
import com.videogo.restful.model.msgmgr.GetLeaveMsgListResp;
import com.videogo.restful.model.msgmgr.GetMsgUnreadReq;
import com.videogo.restful.model.msgmgr.GetMsgUnreadResp;
import com.videogo.restful.model.msgmgr.MarkLeaveReadReq;
import com.videogo.restful.model.msgmgr.MarkLeaveReadResp;
import com.videogo.restful.model.msgmgr.SaveLeaveReplyReq;
import com.videogo.restful.model.msgmgr.SaveLeaveReplyResp;
import com.videogo.restful.model.other.DataReportReq;
import com.videogo.restful.model.other.DataReportResp;
import com.videogo.restful.model.other.GetEmailCodeForRegisterReq;
import com.videogo.restful.model.other.GetSmsCodeForBindReq;
import com.videogo.restful.model.other.GetSmsCodeForBindResp;
import com.videogo.restful.model.other.GetSmsCodeForRegisterReq;
import com.videogo.restful.model.other.GetSmsCodeForRegisterResp;
import com.videogo.restful.model.servermgr.GetServersInfoReq;
import com.videogo.restful.model.servermgr.GetServersInfoResp;
import com.videogo.restful.model.share.AcceptShareInfoResponse;
import com.videogo.restful.model.share.NewsShareCountResponse;
import com.videogo.restful.model.share.NewsShareInfosResponse;
import com.videogo.restful.model.social.GetAllInviteInfoReq;
import com.videogo.restful.model.social.GetAllInviteInfoResp;
import com.videogo.restful.model.vod.OpenTerminalResp;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LocalInfo;
import com.videogo.util.MD5Util;

import custom.CustomUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoGoNetSDK {
	private static String logTag = "VideoGoNetSDK";
	/**
	 * 唯一现成实例
	 */
	private static VideoGoNetSDK instance;

	public boolean initialized = false;

	/**
	 * 设备本地信息
	 */
	LocalInfo localInfo = null;

	/**
	 * Restful服务工具类
	 */
	public RestfulUtils restfulUtils = null;

	public boolean enabled = false;

	public int pendingCount = 0;

	/**
	 * 最后一次返回的错误码
	 */
	private int lastErrorCode = 0;
	/** 缓存配置项 */
	private List<ConfigInfo> configInfos = null;
	private String cachedSerial = null;
	/** 统计Session */
	private String sessionId = "";
	/** 统计Session时间 */
	private long sessionTime = 0;

	/** 预请求token信息 */
	public List<String> tokens = null;
	/** 获取时间 */
	public long tokenTime = 0;

	/**
	 * Constructors
	 */
	private VideoGoNetSDK() {
		// localInfo is later read by loginTongjiAccount, which takes the feature code and cuName
		// for the statistics login from it.
		localInfo = LocalInfo.getInstance();
		restfulUtils = RestfulUtils.getInstance();
	}

	/**
	 * Synchronized so that two threads calling at first use cannot each build a separate instance;
	 * every later call still takes the lock but only returns the cached object.
	 */
	public static synchronized VideoGoNetSDK getInstance() {
		if (instance == null)
			instance = new VideoGoNetSDK();

		return instance;
	}

	/**
	 * 添加设备
	 *
	 * @param serial 序列号
	 * @param code 验证码
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public static void addDevice(String serial, String code, List<CameraInfoEx> cameraInfos,
								 List<DeviceInfoEx> deviceInfos)
			throws VideoGoNetSDKException
	{

		// The serial and validate code travel together in one AddDev bean; the parsed AddData
		// carries the added device and its cameras.
		AddDev addDev = new AddDev();
		addDev.setDeviceSerial(serial);
		addDev.setValidateCode(code);
		// If postForm throws, the exception propagates and nothing is appended; a null result also
		// leaves both output lists untouched, so callers can compare list sizes before and after
		// to see what was added.
		AddData data = (AddData) RestfulUtils.postForm(new AddDevReq().buidParams(addDev), "/api/device/add",
				new AddDevResp());

		List<CameraItem> cameraItemList;
		CameraItem cameraItem;
		CameraInfoEx cameraInfo;
		DeviceInfoEx deviceInfo;

		if (data != null) {
			cameraItemList = data.getCameraItems();
			for (int i = 0; i < cameraItemList.size(); i++) {
				cameraItem = cameraItemList.get(i);
				cameraInfo = cameraItem.convToCameraInfo();
				// Every converted camera, and the device below, is given
				// CameraGroupEx.STATUS_FAILED as its group id instead of a value taken from the
				// response.
				cameraInfo.groupId = CameraGroupEx.STATUS_FAILED;
				cameraInfos.add(cameraInfo);
			}
			// One device is appended per successful call, after all of its cameras, e.g. a
			// response with 4 cameras adds 4 entries to cameraInfos and 1 to deviceInfos.
			deviceInfo = data.getDeviceItem().convToDeviceInfo();
			deviceInfo.setGroupId(CameraGroupEx.STATUS_FAILED);
			deviceInfos.add(deviceInfo);
		}
	}

	public final void reportData(DataReport reportInfo) throws VideoGoNetSDKException {
		try {
			RestfulUtils.postForm(new DataReportReq().buidParams(reportInfo), "/api/other/data/report",
					new DataReportResp());
		}catch (VideoGoNetSDKException e) {
			// Error 99997 empties the cached statistics session, so the next loginTongjiAccount
			// call logs in again instead of reusing it; the exception is still rethrown to the
			// caller either way.
			if(e.getErrorCode() == 99997){
				sessionId = "";
			}
			throw e;
		}
	}
	/**
	 * 删除设备
	 *
	 * @param serial 序列号
	 * @throws VideoGoNetSDKException
	 */
	public static void deleteDevice(String serial, String featureCode, boolean delCloud, boolean delVtdu)
			throws VideoGoNetSDKException {
		DelDev delInfo = new DelDev();
		delInfo.setDeviceSerial(serial);
		delInfo.setFeatureCode(featureCode);
		// The booleans become 1/0 flags, with delCloud driving the sub flag and delVtdu the main
		// cloud flag, e.g. delCloud=true, delVtdu=false sends DelCloudSubFlag=1 and
		// DelCloudFlag=0.
		delInfo.setDelCloudSubFlag(delCloud ? 1 : 0);
		delInfo.setDelCloudFlag(delVtdu ? 1 : 0);

		RestfulUtils.postForm(new DelDevReq().buidParams(delInfo), "/api/device/delete", new DelDevResp());
	}

	/**
	 * 获取未读消息数
	 *
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public static MsgCount getUnreadMsgCount() throws VideoGoNetSDKException {
		// A bare BaseInfo is sent, so there are no method-specific parameters; the parsed MsgCount
		// is returned without a null check.
		return (MsgCount) RestfulUtils.postForm(new GetMsgUnreadReq().buidParams(new BaseInfo()), "/api/message/unreadCount",
				new GetMsgUnreadResp());
	}

	/**
	 * 获取模拟通道信息列表
	 *
	 * @param serial 序列号
	 * @param cameraInfoList
	 * @throws VideoGoNetSDKException
	 */
	public static void getAnalogCameras(List<CameraInfoEx> cameraInfoList, String serial)
			throws VideoGoNetSDKException {
		// Appends one CameraInfoEx per analog channel returned for the serial; entries already in
		// cameraInfoList are kept and may end up duplicated if the method is called twice with the
		// same list.
		GetDVRCamers camers = new GetDVRCamers();
		camers.setDeviceSerial(serial);
		@SuppressWarnings("unchecked")
		List<CameraItem> cameraItemList = (List<CameraItem>) RestfulUtils.postForm(new GetDVRCamersReq().buidParams(camers),
				"/api/device/cameras/analog", new GetDVRCamersResp());

		// A null list from the server counts as no channels and returns quietly, unlike
		// getCameraAndDeviceList, which throws in that case.
		if (cameraItemList == null)
			return;

		CameraItem cameraItem;
		CameraInfoEx cameraInfo;
		for (int i = 0; i < cameraItemList.size(); i++) {
			cameraItem = cameraItemList.get(i);
			cameraInfo = cameraItem.convToCameraInfo();
			cameraInfoList.add(cameraInfo);
		}
	}

	/**
	 * 获取数字通道列表
	 *
	 * @param serial 序列号
	 * @param deviceInfoList
	 * @throws VideoGoNetSDKException
	 */
	public static void getDigitalCameras(List<DeviceInfoEx> deviceInfoList, String serial)
			throws VideoGoNetSDKException {
		// Digital channels come back as DeviceItem entries, so they are converted to DeviceInfoEx
		// and added to a device list rather than to a camera list.
		GetNVRCamers camers = new GetNVRCamers();
		camers.setDeviceSerial(serial);
		@SuppressWarnings("unchecked")
		List<DeviceItem> deviceItemList = (List<DeviceItem>) RestfulUtils.postForm(
				new GetNVRCamersReq().buidParams(camers), "/api/device/cameras/digital", new GetNVRCamersResp());

		if (deviceItemList == null)
			return;

		DeviceItem deviceItem;
		DeviceInfoEx deviceInfo;
		for (int i = 0; i < deviceItemList.size(); i++) {
			deviceItem = deviceItemList.get(i);
			deviceInfo = deviceItem.convToDeviceInfo();
			deviceInfoList.add(deviceInfo);
		}
	}

	/**
	 * 获取设备下的报警器信息列表
	 *
	 * @param serial 序列号
	 * @param peripheralInfoList
	 * @throws VideoGoNetSDKException
	 */
	public static void getDetectors(List<PeripheralInfo> peripheralInfoList, String serial)
			throws VideoGoNetSDKException {
		// Detectors are converted into PeripheralInfo entries and appended in server order; a null
		// response adds nothing and raises no error.
		GetDetectrosInfo info = new GetDetectrosInfo();
		info.setDeviceSerial(serial);
		info.sort = true; // 排序

		@SuppressWarnings("unchecked")
		List<DetectorItem> detectorItemsList = (List<DetectorItem>) RestfulUtils.postForm(
				new GetDevDetectorReq().buidParams(info), "/api/device/detectors", new GetDevDetectorResp());

		if (detectorItemsList == null)
			return;

		DetectorItem detectorItem;
		PeripheralInfo peripheralInfo;
		for (int i = 0; i < detectorItemsList.size(); i++) {
			detectorItem = detectorItemsList.get(i);
			peripheralInfo = detectorItem.convToPeripheralInfo();
			peripheralInfoList.add(peripheralInfo);
		}
	}

	/**
	 * 得到设备和对应的通道信息
	 *
	 * @param cameraInfoList
	 * @param deviceInfoList
	 * @throws VideoGoNetSDKException
	 */
	public static void getCameraAndDeviceList(List<CameraInfoEx> cameraInfoList, List<DeviceInfoEx> deviceInfoList)
			throws VideoGoNetSDKException {

		// Cameras are fetched before devices in two separate requests; if the second request
		// throws, the first result is dropped and neither output list has been changed yet.
		@SuppressWarnings("unchecked")
		List<CameraItem> cameraItemList = (List<CameraItem>) RestfulUtils.postForm(new GetCameraListReq().buidParams(new BaseInfo())
				, "/api/camera/list", new GetCameraListResp());

		@SuppressWarnings("unchecked")
		List<DeviceItem> deviceItemList = (List<DeviceItem>) RestfulUtils.postForm(new GetDeviceListReq().buidParams(new BaseInfo()),
				"/api/device/list", new GetDeviceListResp());

		// A missing camera or device list is reported as error 100002, and this check runs before
		// anything is appended, so on failure both output lists stay as they were.
		if (cameraItemList == null || deviceItemList == null)
			throw new VideoGoNetSDKException("serv addr exception", 100002);

		CameraItem cameraItem;
		CameraInfoEx cameraInfo;
		// Cameras and devices are appended as two independent lists; this method builds no link
		// between a camera and the device it belongs to.
		for (int i = 0; i < cameraItemList.size(); i++) {
			cameraItem = cameraItemList.get(i);
			cameraInfo = cameraItem.convToCameraInfo();
			cameraInfoList.add(cameraInfo);
		}

		DeviceItem deviceItem;
		DeviceInfoEx deviceInfo;
		for (int i = 0; i < deviceItemList.size(); i++) {
			deviceItem = deviceItemList.get(i);
			deviceInfo = deviceItem.convToDeviceInfo();
			deviceInfoList.add(deviceInfo);
		}
	}

	/**
	 * 刷新设备状态信息
	 *
	 * @param deviceInfo
	 * @throws VideoGoNetSDKException
	 */
	public static void refreshDeviceStatus(DeviceInfoEx deviceInfo) throws VideoGoNetSDKException {
		// Updates the given DeviceInfoEx in place from the status endpoint; a null device or a
		// null status leaves it unchanged without raising an error.
		if (deviceInfo == null)
			return;

		GetDevStatus getDevStatus = new GetDevStatus();
		getDevStatus.setDeviceSerial(deviceInfo.getDeviceID());

		DevStatus status = (DevStatus) RestfulUtils.postForm(new GetDevStatusReq().buidParams(getDevStatus),
				"/api/device/getStatus", new GetDevStatusResp());

		if (status == null)
			return;

		deviceInfo.setDefence(status.getDefence());
		// Only the first character of the disk status number's decimal text is passed, with 1 as
		// the first argument, e.g. diskStatus 3 passes '3' while a two-digit value such as 12
		// passes only '1'.
		deviceInfo.setDiskStatus(1, String.valueOf(status.getDiskStatus()).toCharArray()[0]);
		deviceInfo.setDeviceStatus(status.getOnlineStatus());
		deviceInfo.setPrivateStatus(status.getPrivateStatus());

		// Upgrade status and progress are copied only for devices reporting V17 support; other
		// devices keep whatever values they held before.
		if (deviceInfo.isSupportV17()) {
			deviceInfo.setUpgradeStatus(status.getUpgradeStatus());
			deviceInfo.setUpgradeProgress(status.getUpgradeProgress());
		}
	}

	/**
	 * 获取本地信息中保存的值
	 *
	 * @return
	 */
	public static String getLocalInfoValue() {
		// Reads the LocalInfo singleton directly rather than the instance's localInfo field, so it
		// works without calling getInstance first.
		return LocalInfo.getInstance().getInfoValue();
	}

	/**
	 * 获取服务器信息
	 *
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public final ServerInfo getServerInfo() throws VideoGoNetSDKException {
		try {
			return (ServerInfo) RestfulUtils.postForm(new GetServersInfoReq().buidParams(new BaseInfo()),
					"/api/server/info/get", new GetServersInfoResp());
		}catch (VideoGoNetSDKException e) {
			// As in reportData, error 99997 empties the statistics session id before the exception
			// is rethrown; any other error code leaves the session untouched.
			if(e.getErrorCode() == 99997){
				sessionId = "";
			}
			throw e;
		}
	}

	/**
	 * 获取设备信息
	 *
	 * @param serial 序列号
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public static DeviceInfoEx getDeviceInfo(String serial) throws VideoGoNetSDKException {
		GetDevInfo getDevInfo = new GetDevInfo();
		getDevInfo.setDeviceSerial(serial);
		// Returns null when the server gives no device item, so callers must check before use;
		// exceptions from postForm propagate unchanged.
		DeviceItem deviceItem = (DeviceItem) RestfulUtils.postForm(new GetDevInfoReq().buidParams(getDevInfo), "/api/device/get",
				new GetDevInfoResp());
		if (deviceItem == null)
			return null;

		return deviceItem.convToDeviceInfo();
	}

	/**
	 *
	 * @param serial
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public static UpgradeData getUpgradeInfo(String serial) throws VideoGoNetSDKException {
		// The same GetDevInfo bean used for a device lookup carries the serial here; only the
		// builder, the endpoint and the response parser differ.
		GetDevInfo getInfo = new GetDevInfo();
		getInfo.setDeviceSerial(serial);
		return (UpgradeData) RestfulUtils.postForm(new GetUpradeInfoReq().buidParams(getInfo),
				"/api/device/upgrade/info/get", new GetUpradeInfoResp());
	}

	/**
	 * 更新设备加密状态
	 *
	 * @param serial 序列号
	 * @param isEncrypt 加密标志
	 * @param password 密码
	 * @param code 特征码
	 * @param verificationCode 验证码
	 * @throws VideoGoNetSDKException
	 */
	public static void updateDeviceEncrypt(String serial, int isEncrypt, String password, String code,
										   String verificationCode) throws VideoGoNetSDKException {
		// All five values go into one UpdateDevEncrypt bean; this method sets the password as
		// received, without the MD5Util hashing that modifyPassword and registerUser apply.
		UpdateDevEncrypt updateDevEncrypt = new UpdateDevEncrypt();
		updateDevEncrypt.setDeviceSerial(serial);
		updateDevEncrypt.setFeaturCode(code);
		updateDevEncrypt.setIsEncrypt(isEncrypt);
		updateDevEncrypt.setPassword(password);
		updateDevEncrypt.setValidateCode(verificationCode);

		RestfulUtils.postForm(new UpdateDevEncryptReq().buidParams(updateDevEncrypt), "/api/device/updateEncrypt",
				new UpdateDevEncryptResp());
	}

	/**
	 * 获取注册短信验证码
	 *
	 * @param phone 手机号码
	 * @param info 返回验证码信息，包括模糊手机号码,类型
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public static boolean getRegisterSmsCode(String phone, SmsRespInfo info) throws VideoGoNetSDKException {
		GetSmsRegister smsReg = new GetSmsRegister();
		// The identity code and image code are set to null, so of the three only the phone number
		// comes from the caller.
		smsReg.setIdentyCode(null);
		smsReg.setPhoneNumber(phone);
		smsReg.setImageCode(null);

		SmsRespInfo respInfo = (SmsRespInfo) RestfulUtils.postForm(new GetSmsCodeForRegisterReq().buidParams(smsReg),
				"/api/other/smsCode/regist", new GetSmsCodeForRegisterResp());
		// Returns true on every path that does not throw; a null response or null info only skips
		// the copy, so a failure is seen by the caller solely as an exception.
		if ((respInfo == null) || (info == null))
			return true;

		info.setFuzzyContact(respInfo.getFuzzyContact());
		info.setType(respInfo.getType());

		return true;
	}

	/**
	 * 获取注册邮箱验证码
	 *
	 * @param identyCode
	 * @param email 邮箱
	 * @param imageCode
	 * @param info 返回验证码信息，包括模糊邮箱,类型
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public static boolean getRegisterEmailCode(String identyCode, String email, String imageCode, SmsRespInfo info)
			throws VideoGoNetSDKException {
		// Same shape as getRegisterSmsCode, but all three codes come from the caller and the
		// response is read with the SMS registration parser GetSmsCodeForRegisterResp.
		GetEmailRegister emailRegInfo = new GetEmailRegister();
		emailRegInfo.setIdentyCode(identyCode);
		emailRegInfo.setEmail(email);
		emailRegInfo.setImageCode(imageCode);

		SmsRespInfo respInfo = (SmsRespInfo) RestfulUtils.postForm(new GetEmailCodeForRegisterReq().buidParams(emailRegInfo),
				"/api/other/email/regist", new GetSmsCodeForRegisterResp());

		if ((info == null) || (respInfo == null))
			return true;

		info.setType(respInfo.getType());
		info.setFuzzyContact(respInfo.getFuzzyContact());

		return true;
	}

	/**
	 * 验证短信码
	 *
	 * @param account 用户账号
	 * @param smsCode 短信码
	 * @throws VideoGoNetSDKException
	 */
	public static boolean verifySmsCode(String account, String smsCode) throws VideoGoNetSDKException {
		CheckSmsCode smsCodeInfo = new CheckSmsCode();
		smsCodeInfo.setAccount(account);
		smsCodeInfo.setSmsCode(smsCode);

		// The response body is ignored; success means postForm did not throw, so the method never
		// returns false.
		RestfulUtils.postForm(new VerifySmsCodeReq().buidParams(smsCodeInfo), "/api/user/sms/check", new VerifySmsCodeResp());

		return true;
	}

	/**
	 * 获取添加设备短信、绑定别名短信验证码
	 *
	 * @param account 帐号
	 * @param password 密码
	 * @param smsType 短信类型
	 * @param info 返回验证码信息，包括模糊手机号码,类型
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public static boolean getBindSmsCode(String account, String password, int smsType, SmsRespInfo info)
			throws VideoGoNetSDKException {
		GetSmsBind smsBind = new GetSmsBind();
		smsBind.setAccount(account);
		// The password is MD5-hashed through MD5Util before it is placed in the request, matching
		// the hashing used by modifyPassword and registerUser.
		smsBind.setPassword(MD5Util.getMD5String(password));
		smsBind.setSmsType(smsType);

		SmsRespInfo respInfo = (SmsRespInfo) RestfulUtils.postForm(new GetSmsCodeForBindReq().buidParams(smsBind),
				"/api/other/smsCode/bind", new GetSmsCodeForBindResp());
		if ((respInfo == null) || (info == null))
			return true;

		info.setFuzzyContact(respInfo.getFuzzyContact());
		info.setType(respInfo.getType());

		return true;
	}

	/**
	 * 删除报警信息
	 *
	 * @param alarmIds 报警ID列表
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public static boolean deleteAlarms(List<String> alarmIds) throws VideoGoNetSDKException {
		DelAlarms delAlarmInfo = new DelAlarms();
		delAlarmInfo.setAlarmIds(alarmIds);

		// All alarm ids are sent in a single request, the list passed exactly as given; like
		// verifySmsCode, the method returns true or throws.
		RestfulUtils.postForm(new DelAlarmReq().buidParams(delAlarmInfo), "/api/message/alarms/delete", new DelAlarmResp());

		return true;
	}

	/**
	 * 登录账号
	 *
	 * @param loginInfo
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public final String login(LoginInfo loginInfo) throws VideoGoNetSDKException {

		// Login goes through UserRepository instead of RestfulUtils; both the returned id and the
		// session stored in GlobalVariable must be non-empty, otherwise error 101069 is thrown and
		// no P2P configuration is requested.
		String sessionId = UserRepository.loginV3(loginInfo).remote();
		if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(GlobalVariable.OBLATIX_SESSION.get(String.class))) {
			throw new VideoGoNetSDKException("session is null", 101069);
		}

		// The P2P configuration is fetched asynchronously, so login returns before it arrives;
		// when the result comes, the stream client manager is told to apply it, and the listener
		// ignores both the result object and where it came from.
		ConfigurationRepository.getP2PConfigInfo().asyncRemote(new AsyncListener() {
			@Override
			public void onResult(Object p2PConfigInfo, From from) {
				StreamClientManager.getInstance().setP2PConfig();
			}
		});
		// This returns the local id obtained from loginV3, which hides the sessionId field; the
		// statistics session kept in that field is neither read nor changed by login.
		return sessionId;
	}

	/**
	 * 获取用户编码
	 *
	 * @return 用户编码
	 */
	public static String getUserCode() {
		// Reads the cached user from the USER_INFO_V3 global; an empty string, not null, stands
		// for no cached user.
		UserInfo user = (UserInfo) GlobalVariable.USER_INFO_V3.get();
		if (user == null)
			return "";
		return user.getUserCode();
	}

	/**
	 * 修改密码
	 *
	 * @param oldPassword 旧密码
	 * @param newPassword 新密码
	 * @throws VideoGoNetSDKException
	 */
	public static boolean modifyPassword(String oldPassword, String newPassword) throws VideoGoNetSDKException {
		ModifyPwdInfo modifyPwdInfo = new ModifyPwdInfo();
		// Both the old and the new password are MD5-hashed before sending; the method returns true
		// or throws, never false.
		modifyPwdInfo.setOldPassword(MD5Util.getMD5String(oldPassword));
		modifyPwdInfo.setNewPassword(MD5Util.getMD5String(newPassword));

		RestfulUtils.postForm(new ModifyPwdReq().buidParams(modifyPwdInfo), "/api/user/password/modify", new ModifyPwdResp());

		return true;
	}

	/**
	 * 注册用户
	 *
	 * @param info
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public static RegisterRespInfo registerUser(SDKRegistInfo info) throws VideoGoNetSDKException {
		// Copies the SDKRegistInfo values, mixing public fields and getters, into a RegistInfo;
		// the only value transformed on the way is the password, which is MD5-hashed.
		RegistInfo rinfo = new RegistInfo();
		rinfo.setCompanyAddress(info.companyAddress);
		rinfo.setContact(info.getContact());
		rinfo.setCuName(info.cuName);
		rinfo.setDomicile(info.getDomicile());
		rinfo.setEmail(info.email);
		rinfo.setEnableFeatureCode(info.enableFeatureCode);
		rinfo.setFeatureCode(info.featureCode);
		rinfo.setFixedPhone(info.fixedPhone);
		rinfo.setPassword(MD5Util.getMD5String(info.getPassword()));
		rinfo.setPhoneNumber(info.getPhoneNumber());
		rinfo.setSmsCode(info.getSmsCode());
		rinfo.setUserName(info.getUserName());
		rinfo.setUserType(info.getUserType());
		rinfo.setOAuth(info.oAuth);
		rinfo.setOAuthAccToken(info.oAuthAccToken);
		rinfo.setOAuthId(info.oAuthId);
		rinfo.setReferrals(info.referrals);
		rinfo.setAreaId(info.areaId);
		rinfo.setRegType(info.regType);

		return (RegisterRespInfo) RestfulUtils.postForm(new RegisterReq().buidParams(rinfo), "/api/user/regist",
				new RegisterResp());
	}

	/**
	 * 修改用户信息
	 *
	 * @param info
	 * @throws VideoGoNetSDKException
	 */
	public static void modifyUserInfo(UserInfo info) throws VideoGoNetSDKException {
		ModifyUserInfo userInfo = new ModifyUserInfo();
		userInfo.setCategory(info.getCategory());
		userInfo.setContact(info.getContact());
		userInfo.setEmail(info.getEmail());
		userInfo.setLocation(info.getLocation());
		userInfo.setPhone(info.getPhone());
		// The nickname sent to the server is taken from the user's home title, not from a nickname
		// field.
		userInfo.setNickName(info.getHomeTitle());

		RestfulUtils.postForm(new ModifyUserInfoReq().buidParams(userInfo), "/api/user/update", new ModifyUserInfoResp());
	}

	/**
	 * 根据id数组数据获取云存储数据文件
	 *
	 * @param info
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public static List<CloudFile> getCloudFilesByIds(CloudDetailInfo info) throws VideoGoNetSDKException {
		// The parsed list is returned directly and may be null; unlike the cloud methods below,
		// this one goes through RestfulUtils rather than CloudRepository.
		@SuppressWarnings("unchecked")
		List<CloudFile> fileList = (List<CloudFile>) RestfulUtils.postForm(new GetCloudDetailReq().buidParams(info), "/api/cloud/v2/files/searchByIds",
				new GetCloudDetailInfoResp());
		return fileList;
	}

	/**
	 * 获取报警回放列表
	 *
	 * @param serial 设备序列号
	 * @param channelNum
	 * @param startTime 开始时间
	 * @param stopTime 结束时间
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	@SuppressWarnings("unchecked")
	public static List<CloudFile> getAlarmCloudVideos(String serial, int channelNum, String startTime, String stopTime)
			throws VideoGoNetSDKException {
		// Delegates to CloudRepository for alarm recordings of one channel between the two time
		// strings and returns whatever its get() yields.
		return CloudRepository.cloudVideosAlarm(serial, channelNum, startTime, stopTime).get();
	}

	/**
	 * 获取云回放列表
	 *
	 * @param fileList
	 * @param serial 设备序列号
	 * @param channelNum
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	private static List<CloudFile> fetchCloudVideoDetails(List<CloudFile> fileList, String serial, int channelNum)
			throws VideoGoNetSDKException {
		// Builds one CloudVideoGeneral per file, copying id, storage version and V3 start and stop
		// times, then asks for all of them in a single detail request for the given serial and
		// channel.
		CloudDetailReq cloudDetailInfo = new CloudDetailReq();
		CloudVideoGeneral cloudVideoGeneral;

		List<CloudVideoGeneral> cloudVideoGenerals = new ArrayList<CloudVideoGeneral>();
		int size = fileList.size();
		CloudFile cloudFile;
		for (int i = 0; i < size; i++) {
			cloudFile = fileList.get(i);
			cloudVideoGeneral = new CloudVideoGeneral();
			cloudVideoGeneral.setSeqId(Long.valueOf(cloudFile.getFileId()));
			cloudVideoGeneral.setStorageVersion(cloudFile.getStorageVersion());
			cloudVideoGeneral.setStartTime(cloudFile.getStartTimeV3());
			cloudVideoGeneral.setStopTime(cloudFile.getStopTimeV3());
			cloudVideoGenerals.add(cloudVideoGeneral);
		}

		cloudDetailInfo.setVideos(cloudVideoGenerals);
		cloudDetailInfo.setDeviceSerial(serial);
		cloudDetailInfo.setChannelNo(channelNum);

		return requestCloudVideoDetails(cloudDetailInfo);
	}

	/**
	 * 获取云回放列表
	 *
	 * @param cloudFile 云存储 vtdu 文件基本信息
	 * @param serial 设备序列号
	 * @param channelNum
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public static List<CloudFile> getCloudVideoDetail(CloudFile cloudFile, String serial, int channelNum)
			throws VideoGoNetSDKException {
		// Wraps the single file in a one-element list so it goes through the same batch path as a
		// multi-file request.
		List<CloudFile> fileList = new ArrayList<CloudFile>();
		fileList.add(cloudFile);

		return fetchCloudVideoDetails(fileList, serial, channelNum);
	}

	/**
	 * 获取云回放列表
	 *
	 * @param cloudDetailInfo （云存储 vtdu 文件 item）列表
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	@SuppressWarnings("unchecked")
	public static List<CloudFile> requestCloudVideoDetails(CloudDetailReq cloudDetailInfo)
			throws VideoGoNetSDKException {
		// A thin wrapper around CloudRepository; callers that already hold a CloudDetailReq can
		// use it directly and skip the conversion in fetchCloudVideoDetails.
		return CloudRepository.getCloudsVideoDetails(cloudDetailInfo).get();
	}

	/**
	 * 获取留言列表
	 *
	 * @param lastTime 上一页最后一条留言对应的时间
	 * @param pageSize 所请求页的页大小
	 * @param senderType 留言发送者类型
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public static List<LeaveMessageItem> getLeaveMessages(String lastTime, int pageSize, int senderType)
			throws VideoGoNetSDKException {
		GetLeaveList leaveInfo = new GetLeaveList();
		// Paging is by time: lastTime marks where the previous page ended and pageSize limits the
		// count, while the query type is always set to 0.
		leaveInfo.setLastTime(lastTime);
		leaveInfo.setPageSize(pageSize);
		leaveInfo.setQueryType(0);
		leaveInfo.setSenderType(senderType);

		LeaveData leaveData = (LeaveData) RestfulUtils.postForm(new GetLeaveMsgListReq().buidParams(leaveInfo),
				"/api/message/leaves/get", new GetLeaveMsgListResp());

		// A null LeaveData yields an empty list rather than null.
		List<LeaveMessageItem> leaveMessageItems = new ArrayList<LeaveMessageItem>();
		if (leaveData == null)
			return leaveMessageItems;

		List<LeaveItem> msgItems = leaveData.getLeaveItems();

		for (int i = 0; i < msgItems.size(); i++) {
			// Each server item is copied field by field through toLeaveMessageItem, keeping server
			// order.
			leaveMessageItems.add(toLeaveMessageItem(msgItems.get(i)));
		}

		return leaveMessageItems;
	}

	/**
	 * 转换格式
	 *
	 * @param item
	 * @return
	 */
	public static LeaveMessageItem toLeaveMessageItem(LeaveItem item) {
		// Builds a new LeaveMessageItem by copying each field from the server item; a null item
		// throws NullPointerException at the first getter.
		LeaveMessageItem msgItem = new LeaveMessageItem();
		msgItem.setContentType(item.getContentType());
		msgItem.setCreateTime(item.getCreateTime());
		msgItem.setDeviceName(item.getDeviceName());
		msgItem.setDeviceSerial(item.getDeviceSerial());
		msgItem.setDuration(item.getDuration());
		msgItem.setIntRev(item.getIntRev());
		msgItem.setIsDeviceDel(item.getIsDeviceDel());
		msgItem.setMessageId(item.getMessageId());
		msgItem.setMsgDirection(item.getMsgDirection());
		msgItem.setMsgPicUrl(item.getMsgPicUrl());
		msgItem.setSenderName(item.getSenderName());
		msgItem.setSenderType(item.getSenderType());
		msgItem.setStatus(item.getStatus());
		msgItem.setStrRev(item.getStrRev());
		msgItem.setUpdateTime(item.getUpdateTime());
		msgItem.setCloudServerUrl(item.getCloudServerUrl());

		return msgItem;
	}

	/**
	 * 标记留言已读
	 *
	 * @param messageId
	 * @throws VideoGoNetSDKException
	 */
	public static void markLeaveRead(String messageId) throws VideoGoNetSDKException {
		MarkLeaveReadMsg markInfo = new MarkLeaveReadMsg();
		// Marks one message per call; setLeaveMessageRead is an alias that forwards here.
		markInfo.setMessageId(messageId);

		RestfulUtils.postForm(new MarkLeaveReadReq().buidParams(markInfo), "/api/message/leave/read", new MarkLeaveReadResp());
	}

	/**
	 * 保存留言回复
	 *
	 * @param msgItem
	 * @throws VideoGoNetSDKException
	 */
	public static void saveLeaveReply(LeaveMessageItem msgItem) throws VideoGoNetSDKException {
		// Only six fields of the message are sent; create time, picture URL, status and the other
		// fields copied by toLeaveMessageItem are not part of this request.
		SaveLeaveReply leaveInfo = new SaveLeaveReply();
		leaveInfo.setContentType(msgItem.getContentType()); // 内容类型
		leaveInfo.setDeviceSerial(msgItem.getDeviceSerial());
		leaveInfo.setDuration(msgItem.getDuration()); // 留言音频时长
		leaveInfo.setMessageId(msgItem.getMessageId());
		leaveInfo.setSenderName(msgItem.getSenderName());
		leaveInfo.setSenderType(msgItem.getSenderType());

		RestfulUtils.postForm(new SaveLeaveReplyReq().buidParams(leaveInfo), "/api/message/leave/save", new SaveLeaveReplyResp());
	}

	/**
	 * 删除留言信息
	 *
	 * @param messageId 消息ID
	 * @throws VideoGoNetSDKException
	 */
	public static void deleteLeaveMessages(List<String> messageId) throws VideoGoNetSDKException {
		DelLeaveMsg delLeaveInfo = new DelLeaveMsg();
		// The whole id list goes into one request, so a batch deletion costs a single round trip.
		delLeaveInfo.setMessageId(messageId);

		RestfulUtils.postForm(new DelLeaveMsgReq().buidParams(delLeaveInfo), "/api/message/leave/delete", new DelLeaveMsgResp());
	}

	/**
	 * 获取最后一次错误码
	 *
	 * @return
	 */
	public final int popLastErrorCode() {
		// Read-and-reset, so a second call in a row returns 0; only getTokens sets this code,
		// which makes it the outcome of the latest token fetch.
		int errorCode = this.lastErrorCode;
		this.lastErrorCode = 0;
		return errorCode;
	}

	/**
	 * 获取Token
	 *
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public final List<String> getTokens() {
		// Tokens older than 24 hours, 86,400,000 ms, are cleared first; Math.abs also treats a
		// clock moved back by more than a day as expired.
		if (this.tokenTime > 0)
			if (Math.abs(this.tokenTime - System.currentTimeMillis()) > 24 * 60 * 60 * 1000)
				clearTokens();

		// A non-empty cached batch is returned as the same list object, so a caller that removes
		// tokens from it is consuming the cache itself.
		if ((this.tokens != null) && (this.tokens.size() > 0))
			return this.tokens;

		try {
			// The fetch time is stamped before the request, so even a failed fetch restarts the
			// 24-hour window; the next call still retries because the list stays null or empty.
			this.tokenTime = System.currentTimeMillis();

			BatchGetTokens getInfo = new BatchGetTokens();
			// Requests a batch of 50 tokens in one call.
			getInfo.setCount(50);
			this.tokens = (List<String>) RestfulUtils.postForm(new BatchGetTokensReq().buidParams(getInfo),
					"/api/user/token/get", new BatchGetTokensResp());
			this.lastErrorCode = 0;

		} catch (VideoGoNetSDKException e) {
			// Failures are only printed: the error code is kept for popLastErrorCode and the
			// previous list, null or emptied, is returned.
			e.printStackTrace();
			this.lastErrorCode = e.getErrorCode();
		}

		return this.tokens;
	}

	/**
	 * 清除Token
	 */
	public final void clearTokens() {
		// The list is emptied in place rather than dropped, so a caller still holding the same
		// reference sees it empty too.
		if (tokens != null)
			tokens.clear();
		tokenTime = 0;
	}

	/**
	 * 登录统计固定账号，形成统计Session
	 *
	 * @return 统计Session
	 */
	public final String loginTongjiAccount() {
		// Reuses the statistics session while it is non-empty and younger than 24 hours, e.g. one
		// logged in 23 hours ago is returned again without any request.
		if ((!TextUtils.isEmpty(sessionId)) && (System.currentTimeMillis() - this.sessionTime < 24 * 60 * 60 * 1000))
			return sessionId;

		// Logs in with a fixed statistics account rather than the user's own, identified by this
		// device's feature code and cuName from LocalInfo.
		LoginInfo _loginInfo = new LoginInfo();
		_loginInfo.setAccount("tongjizhanghao"); // 固定账号名
		_loginInfo.setPassword(MD5Util.getMD5String("PASSWORD_PLACEHOLDER")); // 固定密码
		_loginInfo.setFeatureCode(localInfo.getFeatureCode()); // 使用本地的Code
		_loginInfo.setCuName(localInfo.getCuName());

		LoginRespData respData = null;
		try {
			respData = (LoginRespData) RestfulUtils.postForm(new LoginReq().buidParams(_loginInfo), "/api/user/login",
					new LoginResp());
		} catch (VideoGoNetSDKException e) {
			// A failed login is only printed; the method then returns null and leaves the previous
			// session id and time as they were.
			e.printStackTrace();
		}
		if (respData == null)
			return null;

		// The new id and the current time are cached together; that time drives the 24-hour reuse
		// check at the top of this method.
		sessionId = respData.getSessionId();
		sessionTime = System.currentTimeMillis();

		return sessionId;
	}

	@SuppressWarnings("unchecked")
	public static List<InviteInfo> getAllInviteInfo() throws VideoGoNetSDKException {
		// An empty BaseInfo is sent and the parsed list is returned without a null check;
		// getInviteList is an alias.
		return (List<InviteInfo>) RestfulUtils.postForm(new GetAllInviteInfoReq().buidParams(new BaseInfo()), "/api/invite/getInitInfo",
				new GetAllInviteInfoResp());
	}

	/**
	 * 开启或关闭终端
	 *
	 * @param code 手机特征码
	 * @param status 开关状态
	 * @throws VideoGoNetSDKException
	 */
	public final boolean enableTerminal(String code, int status) throws VideoGoNetSDKException {
		OpenTerminalReq _suo = new OpenTerminalReq();
		// The status int is sent as its decimal string, e.g. 1 becomes "1".
		_suo.setStatus(String.valueOf(status));
		_suo.setFeatureCode(code);
		// Here the bean itself goes to postData rather than through a builder; a null result gives
		// false and any other result is cast to Boolean.
		Object result = RestfulUtils.postData(_suo, "/api/user/terminal/enable", new OpenTerminalResp(), false);
		if (result != null) {
			Boolean openTerminal = (Boolean) result;
			return openTerminal.booleanValue();
		}
		return false;
	}

	/**
	 * 获取配置项的值
	 *
	 * @param key
	 * @return
	 */
	public final String getConfigValue(String key) {
		// Returns null when nothing is cached; otherwise the value of the first entry whose key
		// matches ignoring case, e.g. key "Abc" matches a cached "abc", or null when no key
		// matches.
		if (null == configInfos) {
			return null;
		}

		ConfigInfo info;
		for (int i = 0; i < configInfos.size(); i++) {
			info = configInfos.get(i);
			if (info.getConfigKey().equalsIgnoreCase(key)) {
				return info.getConfigValue();
			}
		}

		return null;
	}

	/**
	 * 添加网络摄像机
	 *
	 * @param addIpc 网络摄像机信息
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public static boolean addIpc(AddIpc addIpc) throws VideoGoNetSDKException {
		// A null result means false; otherwise the response parser's result is cast to Boolean and
		// returned.
		Object result = RestfulUtils.postForm(new AddIpcReq().buidParams(addIpc), "/api/device/addIpc",
				new AddIpcResp());

		if (result != null) {
			return ((Boolean) result).booleanValue();
		}
		return false;
	}

	/**
	 * 获取用户id
	 *
	 * @return
	 */
	public static String getUserId() {
		// Same null handling as getUserCode: an empty string when no user is cached.
		UserInfo user = (UserInfo) GlobalVariable.USER_INFO_V3.get();
		if (user == null)
			return "";
		return user.getUserId();
	}

	/**
	 * 配置语言
	 *
	 * @param serial 设备序列号
	 * @param language 语言
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public final boolean configLanguage(final String serial, final String language) throws VideoGoNetSDKException {
		// The anonymous BaseInfo subclass is the request itself: its @HttpParam names,
		// deviceSerialNo and language, label the values taken from the final parameters.
		Object result = RestfulUtils.postData(new BaseInfo() {
			@HttpParam(name = "deviceSerialNo")
			private String serialNo = serial;

			@HttpParam(name = "language")
			private String lang = language;

		}, "/api/device/configLanguage", new BooleanResponse(),
				false);

		if (result != null) {
			Boolean openTerminal = (Boolean) result;
			return openTerminal.booleanValue();
		}
		return false;
	}

	/**
	 * 设置设备时区
	 *
	 * @param serial 设备序列号
	 * @param timeZoneNo 时区编号
	 * @param timeZone 时区名
	 * @param daylightSaving 夏令时
	 * @param timeFormat 时间格式
	 * @throws VideoGoNetSDKException
	 */
	public final boolean configTimeZone(final String serial, final int timeZoneNo, final String timeZone,
								   final int daylightSaving, final int timeFormat) throws VideoGoNetSDKException {
		Object result = RestfulUtils.postData(new BaseInfo() {
			@HttpParam(name = "deviceSerialNo")
			private String deviceSerial = serial;
			// The time field is always null; only zone number, zone name, daylight saving and time
			// format carry caller values.
			@HttpParam(name = "time")
			private String time = null;
			@HttpParam(name = "timeZoneNo")
			private int zoneNo = timeZoneNo;
			@HttpParam(name = "timeZone")
			private String zoneName = timeZone;
			@HttpParam(name = "daylightSaving")
			private int daylightSavingFlag = daylightSaving;
			@HttpParam(name = "timeFormat")
			private int timeFormatFlag = timeFormat;
		}, "/api/device/configTimeZone", new BooleanResponse(), false);

		if (result != null) {
			Boolean openTerminal = (Boolean) result;
			return openTerminal.booleanValue();
		}
		return false;
	}

	/**
	 * 配置定时布撤防计划
	 *
	 * @param timingPlan
	 *            定时布撤防计划
	 * @throws VideoGoNetSDKException
	 */
	public final boolean configDefencePlan(final String timingPlan) throws VideoGoNetSDKException {
		// The plan string is passed through unchanged and no device serial is included in this
		// request.
		Object result = RestfulUtils.postData(new BaseInfo() {
			@HttpParam(name = "devTimingPlan")
			private String devTimingPlan = timingPlan;
		}, "/api/device/defence/plan2", new BooleanResponse(), false);

		if (result != null) {
			Boolean openTerminal = (Boolean) result;
			return openTerminal.booleanValue();
		}
		return false;
	}

	/**
	 * 得到设备和对应的分页通道信息
	 *
	 * @param filterType 获取类型
	 * @param pageStart 页起始
	 * @param cameraInfoList
	 * @param deviceInfoList
	 * @throws VideoGoNetSDKException
	 */
	public final void getDevicePageList(final String filterType, final int pageStart,
										List<CameraInfoEx> cameraInfoList, List<DeviceInfoEx> deviceInfoList)
			throws VideoGoNetSDKException {
		GetCamerasAndDevicesResp resp = new GetCamerasAndDevicesResp();
		// pageSize is fixed at 10 in every request; filterType and pageStart come from the caller.
		Object obj = RestfulUtils.postData(new BaseInfo() {
			@HttpParam(name = "filterType")
			private String filter = filterType;
			@HttpParam(name = "pageStart")
			private int start = pageStart;
			@HttpParam(name = "pageSize")
			private int pageSize = 10;
		}, "/api/device/pagelist", resp, false);

		// A null response or a missing camera or device list raises 100002 before anything is
		// appended, so the output lists change only on full success.
		if (obj == null)
			throw new VideoGoNetSDKException("Server Exception", 100002);
		CamerasAndDevices camerAnDevice = (CamerasAndDevices) obj;
		List<CameraItem> cameraItemList = camerAnDevice.getCameraItemList();
		List<DeviceItem> deviceItemList = camerAnDevice.getDeviceItemList();

		if (cameraItemList == null || deviceItemList == null)
			throw new VideoGoNetSDKException("Server Exception", 100002);

		CameraItem cameraItem;
		CameraInfoEx cameraInfo;
		for (int i = 0; i < cameraItemList.size(); i++) {
			cameraItem = cameraItemList.get(i);
			cameraInfo = cameraItem.convToCameraInfo();
			cameraInfoList.add(cameraInfo);
		}

		DeviceItem deviceItem;
		DeviceInfoEx deviceInfo;
		for (int i = 0; i < deviceItemList.size(); i++) {
			deviceItem = deviceItemList.get(i);
			deviceInfo = deviceItem.convToDeviceInfo();
			deviceInfoList.add(deviceInfo);
		}

	}

	/**
	 * 得到分享给用户设备和对应的分页通道信息
	 *
	 * @param pageStart 页起始
	 * @param cameraInfoList
	 * @param deviceInfoList
	 * @throws VideoGoNetSDKException
	 */
	public final void getShareCameras(final int pageStart, List<CameraInfoEx> cameraInfoList,
									  List<DeviceInfoEx> deviceInfoList) throws VideoGoNetSDKException {
		GetCamerasAndDevicesResp resp = new GetCamerasAndDevicesResp();
		// Same flow as getDevicePageList, but with no filter and against the shared-camera
		// endpoint.
		Object obj = RestfulUtils.postData(new BaseInfo() {
			@HttpParam(name = "pageStart")
			private int start = pageStart;
			@HttpParam(name = "pageSize")
			private int pageSize = 10;
		}, "/api/camera/share", resp, false);

		if (obj == null)
			throw new VideoGoNetSDKException("Server Exception", 100002);
		CamerasAndDevices camerAnDevice = (CamerasAndDevices) obj;
		List<CameraItem> cameraItemList = camerAnDevice.getCameraItemList();
		List<DeviceItem> deviceItemList = camerAnDevice.getDeviceItemList();

		if (cameraItemList == null || deviceItemList == null)
			throw new VideoGoNetSDKException("Server Exception", 100002);

		CameraItem cameraItem;
		CameraInfoEx cameraInfo;
		for (int i = 0; i < cameraItemList.size(); i++) {
			cameraItem = cameraItemList.get(i);
			cameraInfo = cameraItem.convToCameraInfo();
			cameraInfoList.add(cameraInfo);
		}

		DeviceItem deviceItem;
		DeviceInfoEx deviceInfo;
		for (int i = 0; i < deviceItemList.size(); i++) {
			deviceItem = deviceItemList.get(i);
			deviceInfo = deviceItem.convToDeviceInfo();
			deviceInfoList.add(deviceInfo);
		}

	}

	public final List<CameraInfoEx> getCameraInfos(final String channelIdentifyCodes) throws VideoGoNetSDKException {
		// STATUS_TIMEOUT is passed as the marker that selects the request variant without a
		// groupId.
		return getCameraInfosByGroup(channelIdentifyCodes, CameraGroupEx.STATUS_TIMEOUT);
	}

	/**
	 * 查询通道信息
	 *
	 * @param channelIdentifyCodes 通道标识码
	 * @param group 分组
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public final List<CameraInfoEx> getCameraInfosByGroup(final String channelIdentifyCodes, final int group)
			throws VideoGoNetSDKException {
		CamerasAndDevices getCameraInfosResp = null;
		// STATUS_TIMEOUT means no groupId field is sent and any other value is sent as groupId;
		// either way every returned camera is tagged with group, e.g. group 3 sends groupId=3 and
		// sets groupId 3 on all results.
		if (group == CameraGroupEx.STATUS_TIMEOUT) {
			getCameraInfosResp = (CamerasAndDevices) RestfulUtils.postData(new BaseInfo() {
				@HttpParam(name = "serials")
				private String serials = channelIdentifyCodes;
			}, "/api/camera/infos", new GetCamerasAndDevicesResp(), false);
		} else {
			getCameraInfosResp = (CamerasAndDevices) RestfulUtils.postData(new BaseInfo() {
				@HttpParam(name = "serials")
				private String serials = channelIdentifyCodes;
				@HttpParam(name = "groupId")
				private int groupId = group;
			}, "/api/camera/infos", new GetCamerasAndDevicesResp(), false);
		}

		List<CameraInfoEx> cameraInfos = new ArrayList<CameraInfoEx>();
		if (getCameraInfosResp == null) {
			throw new VideoGoNetSDKException("Server Exception", 100002);
		}
		// Only cameras are read from the combined response; device items in it, if any, are not
		// used here.
		List<CameraItem> cameras = getCameraInfosResp.getCameraItemList();
		if (null == cameras) {
			throw new VideoGoNetSDKException("Server Exception", 100002);
		}
		for (int i = 0; i < cameras.size(); i++) {
			CameraItem camera = cameras.get(i);
			CameraInfoEx info = camera.convToCameraInfo();
			info.groupId = group;
			cameraInfos.add(info);
		}
		return cameraInfos;
	}

	/**
	 * 查询智能算法
	 *
	 * @param subSerial 序列号
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public final List<AlgorithmInfo> getAlgorithmConfig(final String subSerial) throws VideoGoNetSDKException {
		// Returns null rather than an empty list when nothing is parsed.
		Object result = RestfulUtils.postData(new BaseInfo() {
			@HttpParam(name = "subSerial")
			private String serial = subSerial;
		}, "/api/device/queryAlgorithmConfig", new QueryAlgorithmConfigResp(), false);

		if (result != null) {
			@SuppressWarnings("unchecked")
			List<AlgorithmInfo> configs = (List<AlgorithmInfo>) result;
			return configs;
		}

		return null;

	}

	/**
	 * 配置智能算法
	 *
	 * @param subSerial 设备序列号
	 * @param channelNo 通道号
	 * @param configInfo 算法参数值
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public final boolean configAlgorithm(final String subSerial, final int channelNo, final String configInfo)
			throws VideoGoNetSDKException {
		Object result = RestfulUtils.postData(new BaseInfo() {
			@HttpParam(name = "subSerial")
			private String serial = subSerial;
			@HttpParam(name = "channelNo")
			private int channel = channelNo;
			// The config type is fixed to the string "0"; the serial, channel and value come from
			// the caller.
			@HttpParam(name = "type")
			private String configType = "0";
			@HttpParam(name = "value")
			private String configValue = configInfo;
		}, "/api/device/configAlgorithm", new BooleanResponse(), false);

		if (result == null)
			return false;
		Boolean configAlgorithm = (Boolean) result;
		return configAlgorithm.booleanValue();
	}

	/**
	 * 查询设备扩展状态信息
	 *
	 * @param deviceSerial
	 *            设备序列号
	 * @return 设备状态信息
	 */
	public final DeviceStatus getDeviceExtStatus(String deviceSerial) throws VideoGoNetSDKException {
		// The serial goes into the URL path rather than a form field, e.g. serial ABC gives
		// /api/device/ABC/ext/status, and the body is a bare BaseInfo.
		String router = "/api/device/" + deviceSerial + "/ext/status";

		Object result = RestfulUtils.postData(new BaseInfo(), router, new DeviceStatusResp(), false);

		if (result != null) {
			return (DeviceStatus) result;
		}
		return null;
	}

	/**
	 * 获取地区列表
	 *
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public final List<AreaInfo> getAreaList() throws VideoGoNetSDKException {
		// Returns null, not an empty list, when the response parser yields nothing.
		Object result = RestfulUtils.postData(new BaseInfo() {
		}, "/api/area/list", new AreaInfoResp(), false);

		if (result != null) {
			@SuppressWarnings("unchecked")
			List<AreaInfo> list = (List<AreaInfo>) result;
			return list;
		}

		return null;
	}

	/**
	 * 获取设备类型配置信息
	 *
	 * @param lang
	 * @param deviceType
	 * @param deviceVersion
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public final DeviceConfigInfo getDeviceConfiguration(final String lang, final String deviceType,
													final String deviceVersion) throws VideoGoNetSDKException {
		Object result = RestfulUtils.postData(new BaseInfo() {
			@HttpParam(name = "lang")
			private String language = lang;
			@HttpParam(name = "deviceType")
			private String systemModel = CustomUtils.toSystemModel(deviceType);
			@HttpParam(name = "deviceVersion")
			private String version = deviceVersion;
		}, "/api/device/configuration", new DeviceSupportRep(),
				false);

		if (result != null) {
			return (DeviceConfigInfo) result;
		}

		return null;
	}

	/**
	 * 查询所有云存储设备列表
	 *
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public final List<CloudDeviceInfo> getCloudDevices() throws VideoGoNetSDKException {
		// enable is fixed at "0" in every request; the result is null when nothing is parsed.
		Object result = RestfulUtils.postData(new BaseInfo() {
			@HttpParam(name = "enable")
			private String enable = "0";
		}, "/api/cloud/v2/cloudDevices/getAll",
				new GetAllCloudDeviceInfoResp(), false);

		if (result != null) {
			@SuppressWarnings("unchecked")
			List<CloudDeviceInfo> cloudInfos = (List<CloudDeviceInfo>) result;
			return cloudInfos;
		}
		return null;
	}

	/**
	 * 查询移动侦测信息
	 *
	 * @param subSerial 序列号
	 * @param channelNo 通道号
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public final AlarmMotionDetectAreaInfo getMotionDetectArea(final String subSerial, final int channelNo)
			throws VideoGoNetSDKException {
		// Returns null when no motion detect area is parsed for the serial and channel.
		Object result = RestfulUtils.postData(new BaseInfo() {
			@HttpParam(name = "subSerial")
			private String serial = subSerial;
			@HttpParam(name = "channelNo")
			private int channel = channelNo;
		}, "/api/device/queryMotionDetectArea", new AlarmMotionDetectAreaResp(), false);

		if (result != null) {
			return (AlarmMotionDetectAreaInfo) result;
		}
		return null;
	}

	/**
	 * 检查策略
	 *
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public final boolean checkPolicy() throws VideoGoNetSDKException {
		// A null result counts as false.
		Object result = RestfulUtils.postData(new BaseInfo(), "/api/policy/check", new PolicyResponse(), false);

		if (result == null)
			return false;
		Boolean insportTerminalPolicy = (Boolean) result;
		return insportTerminalPolicy.booleanValue();
	}

	/**
	 * 获取分享的新消息数量
	 *
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public final int getShareNewsCount() throws VideoGoNetSDKException {
		// A null result counts as zero new shares.
		Object result = RestfulUtils.postData(new BaseInfo() {
		}, "/api/device/share/news/count", new NewsShareCountResponse(),
				false);

		if (result == null)
			return 0;
		Integer count = (Integer) result;
		return count.intValue();
	}

	/**
	 * 当前会话
	 */
	public static String getSessionId() {
		// Reads the user session from LocalInfo, not the statistics session kept in this class.
		return LocalInfo.getInstance().getSessionId();
	}

	/**
	 * 当前会话 (供取流、推送、插件页面使用)
	 */
	public static String getLocalSetting() {
		// Returns the same value as getSessionId.
		return getSessionId();
	}

	/**
	 * 获取邀请列表
	 */
	public static List<InviteInfo> getInviteList() throws VideoGoNetSDKException {
		return getAllInviteInfo();
	}

	/**
	 * 标记留言已读
	 */
	public static void setLeaveMessageRead(String messageId) throws VideoGoNetSDKException {
		markLeaveRead(messageId);
	}

	/**
	 * 设置设备时区
	 */
	public final boolean setTimeZone(String serial, int timeZoneNo, String timeZone, int daylightSaving,
									 int timeFormat) throws VideoGoNetSDKException {
		// Forwards to configTimeZone unchanged.
		return configTimeZone(serial, timeZoneNo, timeZone, daylightSaving, timeFormat);
	}

	/**
	 * 配置设备补光灯
	 *
	 * @param serial 设备序列号
	 * @param enable 开关
	 * @param luminance 亮度
	 */
	public final boolean configLight(final String serial, final int enable, final int luminance)
			throws VideoGoNetSDKException {
		Object result = RestfulUtils.postData(new BaseInfo() {
			@HttpParam(name = "deviceSerial")
			private String deviceSerial = serial;
			@HttpParam(name = "enable")
			private int lightEnable = enable;
			@HttpParam(name = "luminance")
			private int lightLuminance = luminance;
		}, "/api/device/configLight", new BooleanResponse(), false);

		// True only when the response parses to Boolean true; a null result gives false.
		return result != null && ((Boolean) result).booleanValue();
	}

	/**
	 * 获取用户所有设备的升级信息
	 *
	 * @param lang 升级说明的语言
	 */
	public final UpgradeData getDeviceUpgradeInfo(final String lang) throws VideoGoNetSDKException {
		// Reuses the GetUpradeInfoResp parser from getUpgradeInfo but posts only a language and no
		// serial.
		return (UpgradeData) RestfulUtils.postData(new BaseInfo() {
			@HttpParam(name = "lang")
			private String language = lang;
		}, "/api/device/upgrade/info/list", new GetUpradeInfoResp(), false);
	}

	/**
	 * 分页获取别人分享给我的设备消息
	 *
	 * @param pageStart 页号
	 */
	@SuppressWarnings("unchecked")
	public final List<NewShareInfo> getShareNewsInfo(final int pageStart) throws VideoGoNetSDKException {
		// Page size is fixed at 10, and a null result is returned as null.
		return (List<NewShareInfo>) RestfulUtils.postData(new BaseInfo() {
			@HttpParam(name = "pageStart")
			private int start = pageStart;
			@HttpParam(name = "pageSize")
			private int pageSize = 10;
		}, "/api/device/share/news", new NewsShareInfosResponse(), false);
	}

	/**
	 * 接受分享
	 *
	 * @param shareId 分享消息id
	 * @return 分享的设备与通道
	 */
	public final AcceptShareInfo acceptShare(final long shareId) throws VideoGoNetSDKException {
		// The parsed AcceptShareInfo is returned without a null check.
		return (AcceptShareInfo) RestfulUtils.postData(new BaseInfo() {
			@HttpParam(name = "shareId")
			private long id = shareId;
		}, "/api/device/share/accept", new AcceptShareInfoResponse(), false);
	}

	/**
	 * 拒绝分享
	 *
	 * @param shareId 分享消息id
	 */
	public final boolean rejectShare(final long shareId) throws VideoGoNetSDKException {
		Object result = RestfulUtils.postData(new BaseInfo() {
			@HttpParam(name = "shareId")
			private long id = shareId;
		}, "/api/device/share/reject", new BooleanResponse(), false);
		// True only when the response parses to Boolean true.
		return result != null && ((Boolean) result).booleanValue();
	}

	/**
	 * 全景图采集命令
	 */
	public final BaseInfo initPanoramicCmd(final String deviceSerial) {
		// Only builds the parameter bean; nothing is sent here.
		return new BaseInfo() {
			@HttpParam(name = "deviceSerial")
			private String serial = deviceSerial;
		};
	}

	/**
	 * 全景图采集进度查询命令
	 */
	public final BaseInfo checkNeedPanoramicCmd(final String deviceSerial) {
		// Holds the same single deviceSerial field as the bean from initPanoramicCmd and likewise
		// sends nothing itself.
		return new BaseInfo() {
			@HttpParam(name = "deviceSerial")
			private String serial = deviceSerial;
		};
	}

	/**
	 * 让设备发出告警声的请求参数
	 */
	public class SendAlarmRequest extends BaseInfo {
		@HttpParam(name = "deviceSerial")
		private String deviceSerial;
		@HttpParam(name = "type")
		private int type;

		/**
		 * SendAlarmRequest is an inner class, not static, so creating one needs a VideoGoNetSDK
		 * instance, e.g. getInstance().new SendAlarmRequest(serial, type).
		 */
		public SendAlarmRequest(String deviceSerial, int type) {
			this.deviceSerial = deviceSerial;
			this.type = type;
		}
	}

	public static String getBlankString() {
		return "";
	}

}
