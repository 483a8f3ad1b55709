/*
 * Sends device settings to the REST server through post, which wraps RestfulUtils.postData with a
 * BooleanResponse. After a request returns without an exception, it updates the cached
 * DeviceInfoEx or CameraInfoEx found through DeviceManager and CameraManager. Cache writes always
 * come after the request, so a thrown exception leaves the cache as it was. Many public methods
 * only forward to one shared method, and getDevInfo builds direct-connection details through the
 * CAS client, fetching and caching an operation code when none is stored.
 */
package com.videogo.devicemgt;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceSafeModePlan;
import com.videogo.device.DeviceSwitch;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.AppManager;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.restful.model.devicemgr.QuerySafeModeResp;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备设置的服务器请求: 开关、布防、安全模式计划、视频加密、删除设备等, 成功后同步本地缓存的设备信息
 */
public class DeviceInfoCtrl {

    private static final String TAG = "DeviceInfoCtrl";

    /**
     * Created lazily by the synchronized getInstance.
     */
    private static DeviceInfoCtrl mInstance;

    /** 设备直连操作(删除探测器等)用的 CAS 客户端 */
    public final CASClient casClient = AppManager.getInstance().getCASClientSDKInstance();

    public static synchronized DeviceInfoCtrl getInstance() {
        if (mInstance == null) {
            mInstance = new DeviceInfoCtrl();
        }
        return mInstance;
    }

    private static void post(BaseInfo info, String url) throws VideoGoNetSDKException {
        // The parsed response is discarded; a server or network failure reaches callers only as a
        // VideoGoNetSDKException.
        RestfulUtils.postData(info, url, new BooleanResponse(), false);
    }

    /**
     * 设置设备(通道)开关; 调用方自己更新缓存的设备状态 (有的按成功取反)
     */
    public static void setSwitchStatus(final String serial, final int enable, final int type, final int channel)
            throws VideoGoNetSDKException {
        // The anonymous BaseInfo copies the arguments into @HttpParam fields when it is built, and
        // those fields carry the request values.
        post(new BaseInfo() {
            @HttpParam(name = "deviceSerial")
            private String deviceSerial = serial;
            @HttpParam(name = "enable")
            private int enableValue = enable;
            @HttpParam(name = "type")
            private int switchType = type;
            @HttpParam(name = "channelNo")
            private int channelNo = channel;
        }, "/api/device/switchStatus/set");
    }

    public static void setSwitchStatus(String serial, int enable, int type) throws VideoGoNetSDKException {
        // Device-level switches go out as channel 0.
        setSwitchStatus(serial, enable, type, 0);
    }

    public static void setDeviceSwitchStatus(String serial, int status, int type, int subType)
            throws VideoGoNetSDKException {
        // subType is sent in the channelNo parameter.
        setSwitchStatus(serial, status, type, subType);
    }

    public static void switchPlug(String serial, int status, int type) throws VideoGoNetSDKException {
        // Sent with channel 0 and no cache update.
        setSwitchStatus(serial, status, type, 0);
    }

    public static void setConfigStatus(String serial, int status, int type) throws VideoGoNetSDKException {
        setSwitchStatus(serial, status, type, 0);
    }

    public void setDeviceSwitch(String serial, int enable, int type, int channel) throws VideoGoNetSDKException {
        setSwitchStatus(serial, enable, type, channel);
    }

    /** 启用或停用安全模式计划(type 为开关类型) */
    public void setDefenceEnable(String serial, Integer enable, Integer type) throws VideoGoNetSDKException {
        // enable and type are unboxed when passed on, so a null for either throws before any
        // request is sent.
        setSwitchStatus(serial, enable, type, 0);
    }

    /**
     * 删除设备, 成功后从本地缓存删掉设备和它的摄像机
     */
    public void deleteDevice(String serial, boolean delCloudSub, boolean delCloud) throws VideoGoNetSDKException {
        // The server delete runs first; if it throws, the device and its cameras stay in the
        // cache.
        VideoGoNetSDK.deleteDevice(serial, LocalInfo.getInstance().getFeatureCode(), delCloudSub, delCloud);
        for (CameraInfoEx camera : CameraManager.getInstance().getCameraListByDeviceId(serial)) {
            // Each of the device's cameras is removed before the device, so the camera cache keeps
            // no entries for a serial that is gone.
            CameraManager.getInstance().deleteCamera(serial, camera.getChannelNo());
        }
        DeviceManager.getInstance().deleteDevice(serial);
    }

    /**
     * 开启(isEncrypt 1)或关闭(0)视频加密, 开启时可带新密码, 关闭时带验证码
     */
    public void setDeviceEncrypt(String serial, int isEncrypt, String password, String validateCode)
            throws VideoGoNetSDKException {
        // The cached encrypt flag changes only after the server accepts the change; a device not
        // in the cache is skipped.
        VideoGoNetSDK.updateDeviceEncrypt(serial, isEncrypt, password, LocalInfo.getInstance().getFeatureCode(),
                validateCode);
        DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(serial);
        if (deviceInfo != null) {
            deviceInfo.setIsEncrypt(isEncrypt);
        }
    }

    public void modifyDevicePassword(String serial, int isEncrypt, String password, String validateCode)
            throws VideoGoNetSDKException {
        setDeviceEncrypt(serial, isEncrypt, password, validateCode);
    }

    /**
     * 查询安全模式计划, 同时存到缓存的设备
     */
    @SuppressWarnings("unchecked")
    public List<DeviceSafeModePlan> getSafeModePlans(final String serial) throws VideoGoNetSDKException {
        // The unchecked cast depends on QuerySafeModeResp producing a list of DeviceSafeModePlan.
        List<DeviceSafeModePlan> plans = (List<DeviceSafeModePlan>) RestfulUtils.postData(new BaseInfo() {
            @HttpParam(name = "deviceSerial")
            private String deviceSerial = serial;
        }, "/api/device/safeMode/get", new QuerySafeModeResp(), false);
        DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(serial);
        // A null result leaves the cache as it was; otherwise the cache gets its own list, so
        // edits to the returned list do not change it, though the plan objects are shared.
        if (deviceInfo != null && plans != null) {
            deviceInfo.setSafeModePlans(new ArrayList<DeviceSafeModePlan>(plans));
        }
        return plans;
    }

    public List<DeviceSafeModePlan> getDeviceSafeModePlans(String serial) throws VideoGoNetSDKException {
        return getSafeModePlans(serial);
    }

    /**
     * 保存安全模式计划, 成功后替换缓存的设备的计划
     */
    public static void setSafeModePlans(final String serial, List plans) throws VideoGoNetSDKException {
        final JSONArray schedules = new JSONArray();
        for (Object item : plans) {
            // A non-plan element throws ClassCastException here, before any request goes out.
            DeviceSafeModePlan plan = (DeviceSafeModePlan) item;
            try {
                // Uses the same four keys as the plan's @Serializable fields; an entry that throws
                // is logged and left out of the request.
                schedules.put(new JSONObject().put("time", plan.getTime()).put("weekdays", plan.getWeekdays())
                        .put("mode", plan.getMode()).put("index", plan.getIndex()));
            } catch (JSONException e) {
                LogUtil.errorLog(TAG, e.getMessage());
            }
        }
        post(new BaseInfo() {
            @HttpParam(name = "deviceSerial")
            private String deviceSerial = serial;
            @HttpParam(name = "schedules")
            private String schedulesJson = schedules.toString();
        }, "/api/device/safeMode/set");
        DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(serial);
        if (deviceInfo != null) {
            // The cache gets every plan passed in, in a new list, including any entry that was
            // left out of the JSON.
            ArrayList<DeviceSafeModePlan> saved = new ArrayList<DeviceSafeModePlan>();
            for (Object item : plans) {
                saved.add((DeviceSafeModePlan) item);
            }
            deviceInfo.setSafeModePlans(saved);
        }
    }

    /**
     * 设置探测器在某个安全模式("AT_HOME"、"OUT_DOOR"、"AT_SLEEP" 对应 mode 值)下是否布防
     */
    public void setDetectorSafeMode(final String serial, final String detectorSerial, final Integer mode,
                                    final Integer enable) throws VideoGoNetSDKException {
        post(new BaseInfo() {
            @HttpParam(name = "deviceSerial")
            private String deviceSerial = serial;
            @HttpParam(name = "detectorSerial")
            private String detector = detectorSerial;
            // mode and enable are unboxed when the request object is built, so null values throw
            // before sending.
            @HttpParam(name = "safeMode")
            private int safeMode = mode;
            @HttpParam(name = "enable")
            private int enableValue = enable;
        }, "/api/device/detector/safeMode/set");
    }

    /**
     * 设置通道的布防状态(type 如 "Global"), 成功后写回缓存的摄像机
     */
    public void setDefenceStatus(final String serial, final int channel, final String type, final int status)
            throws CASClientSDKException, InnerException {
        try {
            post(new BaseInfo() {
                @HttpParam(name = "deviceSerial")
                private String deviceSerial = serial;
                @HttpParam(name = "channelNo")
                private int channelNo = channel;
                @HttpParam(name = "type")
                private String defenceType = type;
                @HttpParam(name = "status")
                private int defenceStatus = status;
            }, "/api/device/defence/set");
        } catch (VideoGoNetSDKException e) {
            // Keeps the message and error code but changes the type, so callers of the defence
            // methods catch CASClientSDKException.
            throw new CASClientSDKException(e.getMessage(), e.getErrorCode());
        }
        CameraInfoEx camera = CameraManager.getInstance().getCameraInfoEx(serial, channel);
        if (camera != null) {
            // The camera's global status is set whatever the type string was.
            camera.getDefenceInfo().setGlobalStatus(status);
        }
        DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(serial);
        // Only IPC devices mirror the status at device level.
        if (deviceInfo != null && deviceInfo.isIpcDevice()) {
            deviceInfo.setDefence(status);
        }
    }

    /**
     * 设置设备的布防模式(type 如 "AtHome"、"OutDoor")
     */
    public void setDefence(String serial, int channel, String type, int status)
            throws CASClientSDKException, InnerException {
        setDefenceStatus(serial, channel, type, status);
    }

    /**
     * 云台镜像/翻转(command 如 "CENTER" 为上下翻转)
     */
    public void ptzControl(final DeviceInfoEx deviceInfo, final CameraInfoEx cameraInfo, final String command)
            throws CASClientSDKException {
        try {
            post(new BaseInfo() {
                @HttpParam(name = "deviceSerial")
                private String deviceSerial = deviceInfo.getDeviceID();
                @HttpParam(name = "channelNo")
                private int channelNo = cameraInfo.getChannelNo();
                @HttpParam(name = "command")
                private String mirror = command;
            }, "/api/device/ptz/mirror");
        } catch (VideoGoNetSDKException e) {
            throw new CASClientSDKException(e.getMessage(), e.getErrorCode());
        }
    }

    public void setPtzMirror(DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo, String command)
            throws CASClientSDKException {
        ptzControl(deviceInfo, cameraInfo, command);
    }

    /**
     * 给报警主机添加探测器, 返回0或错误码
     */
    public int connectProbe(final DeviceInfoEx deviceInfo, final String detectorSerial, final String detectorType,
                            final String detectorSubType, final String verifyCode) {
        try {
            post(new BaseInfo() {
                @HttpParam(name = "deviceSerial")
                private String deviceSerial = deviceInfo.getDeviceID();
                @HttpParam(name = "detectorSerial")
                private String detector = detectorSerial;
                @HttpParam(name = "detectorType")
                private String type = detectorType;
                @HttpParam(name = "detectorSubType")
                private String subType = detectorSubType;
                @HttpParam(name = "validateCode")
                private String code = verifyCode;
            }, "/api/device/detector/add");
            // Gives 0 on success; any VideoGoNetSDKException turns into its error code instead of
            // being thrown.
            return 0;
        } catch (VideoGoNetSDKException e) {
            return e.getErrorCode();
        }
    }

    /** 当前告警声音是否为 voiceId */
    public boolean isAlarmVoice(String serial, int voiceId) {
        DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(serial);
        // A device not in the cache gives false.
        return deviceInfo != null && deviceInfo.getVoiceId() == voiceId;
    }

    public void setAlarmVoiceIndex(String serial, int voiceId) {
        // Changes only the cached device; no request is sent.
        DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(serial);
        if (deviceInfo != null) {
            deviceInfo.setVoiceId(voiceId);
        }
    }

    /** 设备直连操作用的服务器: 设备所在的 CAS 服务器 */
    public ST_SERVER_INFO getServerInfo(DeviceInfoEx deviceInfo) {
        // Uses the CAS address cached on the device, so getDevInfo's lookup goes to that device's
        // server.
        ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
        serverInfo.szServerIP = deviceInfo.getCasIp();
        serverInfo.nServerPort = deviceInfo.getCasPort();
        return serverInfo;
    }

    /** 设备直连信息; 没有操作码时先向 CAS 服务器获取 */
    public static ST_DEV_INFO getDevInfo(DeviceInfoEx deviceInfo) {
        // The CAS server is asked only when the operation code is null or empty; once it succeeds,
        // later calls reuse the cached values.
        if (deviceInfo.getOperationCode() == null || deviceInfo.getOperationCode().isEmpty()) {
            List<ST_DEV_INFO> codes = new ArrayList<ST_DEV_INFO>();
            // Asks for one serial with a count of 1, and uses the first result only if the call
            // succeeds and returns at least one entry.
            if (getInstance().casClient.getDevOperationCodeEx(getInstance().getServerInfo(deviceInfo),
                    VideoGoNetSDK.getSessionId(), LocalInfo.getInstance().getHardwareCode(),
                    new String[]{deviceInfo.getDeviceID()}, 1, codes) && !codes.isEmpty()) {
                // The code, key and encrypt type are stored on the cached device so later direct
                // calls skip the CAS round trip.
                deviceInfo.setOperationCode(codes.get(0).szOperationCode);
                deviceInfo.setEncryptKey(codes.get(0).szKey);
                deviceInfo.setEncryptType(codes.get(0).enEncryptType);
            }
        }
        // Built from the device in every case, so after a failed fetch the operation code is still
        // missing.
        ST_DEV_INFO devInfo = new ST_DEV_INFO();
        devInfo.szDevSerial = deviceInfo.getDeviceID();
        devInfo.szOperationCode = deviceInfo.getOperationCode();
        devInfo.szKey = deviceInfo.getEncryptKey();
        devInfo.enEncryptType = deviceInfo.getEncryptType();
        return devInfo;
    }

    /** 记录一次设备操作的结果(操作类型和错误码) */
    public void reportOperationInfo(DeviceInfoEx deviceInfo, int operationType, int errorCode) {
        // Only writes a log line, such as "operation 3 on ABC result 0"; a null device is logged
        // as null.
        LogUtil.infoLog(TAG, "operation " + operationType + " on "
                + (deviceInfo != null ? deviceInfo.getDeviceID() : null) + " result " + errorCode);
    }

    public void reportDeviceOperationInfo(DeviceInfoEx deviceInfo, int operationType, int errorCode) {
        // Forwards unchanged to reportOperationInfo.
        reportOperationInfo(deviceInfo, operationType, errorCode);
    }

    public void reportOperation(DeviceInfoEx deviceInfo, int operationType, int errorCode) {
        // Forwards unchanged to reportOperationInfo.
        reportOperationInfo(deviceInfo, operationType, errorCode);
    }
}
