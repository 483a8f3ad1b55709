/*
 * Holds one device record from a REST response and converts it into the app's DeviceInfoEx model.
 * Each field carries a @Serializable key naming the response entry it belongs to. Most keys match
 * the field name, but daylightSavingTime fills daylightSaving and deviceInfoExt fills
 * deviceItemExt. Plain getters and setters expose the fields, except that setBelongSerial turns
 * the text "null" into a real null. convToDeviceInfo reads the current field values, so the fields
 * should be populated before it is called. It also builds a DeviceOnlineInfo from the nested
 * extension, merges two channel-count fields and derives a device password through DevPwdUtil and
 * the LocalInfo singleton.
 */
package com.videogo.restful.bean.resp;

import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceOnlineInfo;
import com.videogo.device.DeviceWifiInfo;
import com.videogo.restful.annotation.Serializable;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalInfo;

import java.util.List;

/**
 * A mutable bean with only the implicit no-argument constructor. A new instance therefore has null
 * references and zero numbers, except alarmStatus and lightStatus, which start at -1 until
 * something assigns them.
 */
public class DeviceItem {
	
	// 设备编号
	@Serializable(key = "deviceSerialNo")
	private String deviceSerialNo;

	/**
	 * Copied unchanged to DeviceInfoEx.setModel during conversion; fullModel is a separate value
	 * copied to setFullModel.
	 */
	@Serializable(key = "model")
	private String model;

	// 全量设备序列号
	@Serializable(key = "fullSerial")
	private String fullSerial;

	// 全量设备型号
	@Serializable(key = "fullModel")
	private String fullModel;

	// 是否需要升级
	@Serializable(key = "isNeedUpgrade")
	private int isNeedUpgrade;

	/**
	 * Kept as an int flag and passed through as-is; the Wi-Fi details themselves arrive separately
	 * in wifiInfoDto.
	 */
	@Serializable(key = "supportWifi")
	private int supportWifi;

	/**
	 * Handed unchanged to DeviceInfoEx.setSupportExt, together with supportExtShort; neither
	 * string is parsed in this class.
	 */
	@Serializable(key = "supportExt")
	private String supportExt;

	// 设备类型短格式
	@Serializable(key = "supportExtShort")
	private String supportExtShort;

	// 设备名称
	@Serializable(key = "name")
	private String name;

	// 设备图片
	@Serializable(key = "devicePicUrl")
	private String devicePicUrl;

	// 设备图片前缀
	@Serializable(key = "devicePicPrefix")
	private String devicePicPrefix;

	// 设备所属关系 ( 0：未关联，1:拥有者，2：分享用户，3设备的公告号 )
	@Serializable(key = "belongState")
	private int belongState;

	/**
	 * Assigned through setBelongSerial, which stores null both for a null argument and for the
	 * literal text "null".
	 */
	@Serializable(key = "belongSerial")
	private String belongSerial;

	/**
	 * Numeric value kept beside belongState and belongSerial; conversion copies it with
	 * setBelongNo.
	 */
	@Serializable(key = "belongNo")
	private int belongNo;

	@Serializable(key = "belongAdded")
	private int belongAdded;

	// 加密串
	@Serializable(key = "encryptPwd")
	private String encryptPwd;

	// 是否加密 0：未加密 1：加密
	@Serializable(key = "isEncrypt")
	private int isEncrypt;

	// 设备状态 1：在线 2：离线
	@Serializable(key = "status")
	private int status;

	// ip
	@Serializable(key = "deviceIP")
	private String deviceIP;

	/**
	 * Public-side port. The local* fields below hold a second address and set of ports, and
	 * conversion copies both sets side by side, with localIp going to setLocalDeviceIp.
	 */
	@Serializable(key = "devicePort")
	private int devicePort;

	@Serializable(key = "localIp")
	private String localIp;

	@Serializable(key = "localDevicePort")
	private int localDevicePort;

	@Serializable(key = "localCmdPort")
	private int localCmdPort;

	@Serializable(key = "localHttpPort")
	private int localHttpPort;

	@Serializable(key = "localStreamPort")
	private int localStreamPort;

	/**
	 * Command, HTTP and stream ports are plain ints copied one-to-one with no range check, so a
	 * port absent from the response is passed on as 0.
	 */
	@Serializable(key = "cmdPort")
	private int cmdPort;

	@Serializable(key = "httpPort")
	private int httpPort;

	@Serializable(key = "streamPort")
	private int streamPort;

	/**
	 * Has a getter and setter, but convToDeviceInfo reads the field directly.
	 */
	@Serializable(key = "devicePreUrl")
	private String devicePreUrl;

	// 网络质量
	@Serializable(key = "netType")
	private int netType;

	@Serializable(key = "ppvsAddr")
	private String ppvsAddr;

	/**
	 * Stored as an int but narrowed to short during conversion, so values above 32767 wrap around:
	 * 40000 becomes 40000 - 65536 = -25536.
	 */
	@Serializable(key = "ppvsPort")
	private int ppvsPort;

	@Serializable(key = "casIp")
	private String casIp;

	@Serializable(key = "casPort")
	private int casPort;

	/**
	 * Has no accessor; it reaches DeviceInfoEx only through convToDeviceInfo, which reads the
	 * field directly.
	 */
	@Serializable(key = "tzCode")
	private int tzCode;

	@Serializable(key = "vtmIp")
	private String vtmIp;

	@Serializable(key = "vtmDomain")
	private String vtmDomain;

	@Serializable(key = "vtmPort")
	private int vtmPort;

	@Serializable(key = "ttsIp")
	private String ttsIp;

	@Serializable(key = "ttsPort")
	private int ttsPort;

	@Serializable(key = "maskIp")
	private String maskIp;

	@Serializable(key = "upnp")
	private int upnp;

	// 存储
	@Serializable(key = "diskNum")
	private int diskNum;

	@Serializable(key = "diskStatus")
	private String diskStatus;

	// 撤防状态 0：撤防 1：布防
	@Serializable(key = "defence")
	private int defence;

	@Serializable(key = "cloudServiceStatus")
	private int cloudServiceStatus;

	// 当前软件版本号
	@Serializable(key = "version")
	private String version;

	@Serializable(key = "releaseVersion")
	private String releaseVersion;

	/**
	 * Kept as text and parsed to an int during conversion. Null or unparsable text becomes 0, so
	 * "12" gives 12 and "abc" gives 0.
	 */
	@Serializable(key = "resultCode")
	private String resultCode;

	// 私密状态 0：私密 1：共享
	@Serializable(key = "privateStatus")
	private int privateStatus;

	/**
	 * Copied to DeviceInfoEx.setDeviceStatus; status above is a separate field with its own
	 * accessors.
	 */
	@Serializable(key = "deviceStatus")
	private int deviceStatus;

	// 异常状态 0：异常 1：正常
	@Serializable(key = "unnormalStatus")
	private int unnormalStatus;

	// 告警声音模式(0:短叫，1:长叫)
	@Serializable(key = "alarmSoundMode")
	private int alarmSoundMode;

	// 离线提醒
	@Serializable(key = "offlineNotify")
	private int offlineNotify;

	/**
	 * Copied into DeviceInfoEx only when that object's isSupportV17 returns true at conversion
	 * time.
	 */
	@Serializable(key = "upgradeStatus")
	private int upgradeStatus;

	/**
	 * Passed through unchanged to setRelatedDeviceCount.
	 */
	@Serializable(key = "relatedDeviceCount")
	private int relatedDeviceCount;

	//每天开机时间和关机时间
	@Serializable(key = "deviceInfoExt")
	private DeviceItemExt deviceItemExt;

	/**
	 * A boolean, unlike the int status field, and exposed through isOnline and setOnline.
	 */
	@Serializable(key = "online")
	private boolean online;

	/**
	 * Kept as the raw text from the response and copied unchanged, with no date parsing here.
	 */
	@Serializable(key = "userDeviceCreateTime")
	private String userDeviceCreateTime;

	@Serializable(key = "type")
	private String type;

	/**
	 * Passed through unchanged with setCloudType, next to the cloudServiceStatus and
	 * cloudExpireDay values.
	 */
	@Serializable(key = "cloudType")
	private int cloudType;

	// 主动告警状态 -1-未开通 0-关闭 1-开启
	@Serializable(key = "alarmStatus")
	private int alarmStatus = -1;

	// 设备灯状态 -1-未开通 0-关闭 1-开启
	@Serializable(key = "lightStatus")
	private int lightStatus = -1;

	//微信的二维码（只返回Url）
	@Serializable(key = "weixinQrcode")
	private String weixinQrcode;

	//电池状态  -1:未开通或异常 0:低电量 1:正常
	@Serializable(key = "batteryStatus")
	private int batteryStatus;

	//wifi信息
	@Serializable(key = "wifiInfoDto")
	private DeviceWifiInfo wifiInfoDto;

	//设备高级状态信息
	@Serializable(key = "deviceExtStatus")
	private DeviceStatus deviceExtStatus;

	//休眠时间
	@Serializable(key = "streamStopTimeMs")
	private int streamStopTimeMs;

	/**
	 * setSwitches stores the given list reference, and conversion hands that same reference to
	 * setDeviceSwitchInfoList. This class makes no copy of the list.
	 */
	@Serializable(key = "switches")
	private List<DeviceSwitchInfo> switches;

	@Serializable(key = "timeZone")
	private String timeZone;

	/**
	 * The response key is daylightSavingTime, while the field and its accessors use the name
	 * daylightSaving.
	 */
	@Serializable(key = "daylightSavingTime")
	private int daylightSaving;

	@Serializable(key = "timeFormat")
	private int timeFormat;

	@Serializable(key = "language")
	private String language;

	/**
	 * Has no accessor; conversion passes the field straight to setDefencePlan.
	 */
	@Serializable(key = "defencePlan")
	private DefencePlanInfo defencePlan;

	/**
	 * Two keys can carry the channel count. Conversion passes Math.max of supportChannelNums and
	 * supportChannelNum, so a value left at 0 is outweighed by the other: 0 and 4 give 4.
	 */
	@Serializable(key = "supportChannelNums")
	private int supportChannelNums;

	/**
	 * Like supportChannelNums, this field has no accessor and is read in this class only by the
	 * max in convToDeviceInfo.
	 */
	@Serializable(key = "supportChannelNum")
	private int supportChannelNum;

	/**
	 * Read directly by convToDeviceInfo and passed to setCloudExpireDay unchanged.
	 */
	@Serializable(key = "cloudExpireDay")
	private int cloudExpireDay;

	// mac地址
	@Serializable(key = "mac")
	private String mac;

	// 能力集
	@Serializable(key = "ezDeviceCapability")
	private String ezDeviceCapability;

	/**
	 * The serial returned here becomes DeviceInfoEx's device ID, which the password derivation at
	 * the end of convToDeviceInfo reads back.
	 */
	public String getDeviceSerialNo() {
		return deviceSerialNo;
	}

	public void setDeviceSerialNo(String deviceSerialNo) {
		this.deviceSerialNo = deviceSerialNo;

	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getFullSerial() {
		return fullSerial;
	}

	public void setFullSerial(String fullSerial) {
		this.fullSerial = fullSerial;
	}

	public String getFullModel() {
		return fullModel;
	}

	public void setFullModel(String fullModel) {
		this.fullModel = fullModel;
	}

	public int getIsNeedUpgrade() {
		return isNeedUpgrade;
	}

	public void setIsNeedUpgrade(int isNeedUpgrade) {
		this.isNeedUpgrade = isNeedUpgrade;
	}

	public int getSupportWifi() {
		return supportWifi;
	}

	public void setSupportWifi(int supportWifi) {
		this.supportWifi = supportWifi;
	}

	public String getSupportExt() {
		return supportExt;
	}

	public void setSupportExt(String supportExt) {
		this.supportExt = supportExt;
	}

	public String getSupportExtShort() {
		return supportExtShort;
	}

	public void setSupportExtShort(String supportExtShort) {
		this.supportExtShort = supportExtShort;
	}

	public String getDevicePicUrl() {
		return devicePicUrl;
	}

	public void setDevicePicUrl(String devicePicUrl) {
		this.devicePicUrl = devicePicUrl;
	}

	public String getDeviceIP() {
		return deviceIP;
	}

	public void setDeviceIP(String deviceIP) {
		this.deviceIP = deviceIP;
	}

	public int getDevicePort() {
		return devicePort;
	}

	public void setDevicePort(int devicePort) {
		this.devicePort = devicePort;
	}

	public int getCmdPort() {
		return cmdPort;
	}

	public void setCmdPort(int cmdPort) {
		this.cmdPort = cmdPort;
	}

	public int getHttpPort() {
		return httpPort;
	}

	public void setHttpPort(int httpPort) {
		this.httpPort = httpPort;
	}

	public int getStreamPort() {
		return streamPort;
	}

	public void setStreamPort(int streamPort) {
		this.streamPort = streamPort;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLocalIp() {
		return localIp;
	}

	public void setLocalIp(String localIp) {
		this.localIp = localIp;
	}

	public int getLocalDevicePort() {
		return localDevicePort;
	}

	public void setLocalDevicePort(int localDevicePort) {
		this.localDevicePort = localDevicePort;
	}

	public int getLocalCmdPort() {
		return localCmdPort;
	}

	public void setLocalCmdPort(int localCmdPort) {
		this.localCmdPort = localCmdPort;
	}

	public int getLocalHttpPort() {
		return localHttpPort;
	}

	public void setLocalHttpPort(int localHttpPort) {
		this.localHttpPort = localHttpPort;
	}

	public int getLocalStreamPort() {
		return localStreamPort;
	}

	public void setLocalStreamPort(int localStreamPort) {
		this.localStreamPort = localStreamPort;
	}

	public int getNetType() {
		return netType;
	}

	public void setNetType(int netType) {
		this.netType = netType;
	}

	public String getPpvsAddr() {
		return ppvsAddr;
	}

	public void setPpvsAddr(String ppvsAddr) {
		this.ppvsAddr = ppvsAddr;
	}

	public int getPpvsPort() {
		return ppvsPort;
	}

	public void setPpvsPort(int ppvsPort) {
		this.ppvsPort = ppvsPort;
	}

	public String getCasIp() {
		return casIp;
	}

	public void setCasIp(String casIp) {
		this.casIp = casIp;
	}

	public int getCasPort() {
		return casPort;
	}

	public void setCasPort(int casPort) {
		this.casPort = casPort;
	}

	public String getMaskIp() {
		return maskIp;
	}

	public void setMaskIp(String maskIp) {
		this.maskIp = maskIp;
	}

	public int getUpnp() {
		return upnp;
	}

	public void setUpnp(int upnp) {
		this.upnp = upnp;
	}

	public int getDiskNum() {
		return diskNum;
	}

	public void setDiskNum(int diskNum) {
		this.diskNum = diskNum;
	}

	public String getDiskStatus() {
		return diskStatus;
	}

	public void setDiskStatus(String diskStatus) {
		this.diskStatus = diskStatus;
	}

	public int getDefence() {
		return defence;
	}

	public void setDefence(int defence) {
		this.defence = defence;
	}

	public int getCloudServiceStatus() {
		return cloudServiceStatus;
	}

	public void setCloudServiceStatus(int cloudServiceStatus) {
		this.cloudServiceStatus = cloudServiceStatus;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getReleaseVersion() {
		return releaseVersion;
	}

	public void setReleaseVersion(String releaseVersion) {
		this.releaseVersion = releaseVersion;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}


	public String getBelongSerial() {
		return belongSerial;
	}

	/**
	 * Normalizes the string "null" to a Java null, so callers only have to test for null. Any
	 * other value, including the empty string, is stored as given.
	 */
	public void setBelongSerial(String belongSerial) {
		if (belongSerial != null && !belongSerial.equals("null"))
			this.belongSerial = belongSerial;
		else
			this.belongSerial = null;
	}

	public int getBelongNo() {
		return belongNo;
	}

	public void setBelongNo(int belongNo) {
		this.belongNo = belongNo;
	}

	public int getBelongAdded() {
		return belongAdded;
	}

	public void setBelongAdded(int belongAdded) {
		this.belongAdded = belongAdded;
	}

	public int getIsEncrypt() {
		return isEncrypt;
	}

	public void setIsEncrypt(int isEncrypt) {
		this.isEncrypt = isEncrypt;
	}

	public String getEncryptPwd() {
		return encryptPwd;
	}

	public void setEncryptPwd(String encryptPwd) {
		this.encryptPwd = encryptPwd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBelongState() {
		return belongState;
	}

	public void setBelongState(int belongState) {
		this.belongState = belongState;
	}

	public int getUpgradeStatus() {
		return upgradeStatus;
	}

	public void setUpgradeStatus(int upgradeStatus) {
		this.upgradeStatus = upgradeStatus;
	}

	public int getRelatedDeviceCount() {
		return relatedDeviceCount;
	}

	public void setRelatedDeviceCount(int relatedDeviceCount) {
		this.relatedDeviceCount = relatedDeviceCount;
	}

	public int getPrivateStatus() {
		return privateStatus;
	}

	public void setPrivateStatus(int privateStatus) {
		this.privateStatus = privateStatus;
	}

	public int getDeviceStatus() {
		return deviceStatus;
	}

	public void setDeviceStatus(int deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	public int getUnnormalStatus() {
		return unnormalStatus;
	}

	public void setUnnormalStatus(int unnormalStatus) {
		this.unnormalStatus = unnormalStatus;
	}

	public int getAlarmSoundMode() {
		return alarmSoundMode;
	}

	public void setAlarmSoundMode(int alarmSoundMode) {
		this.alarmSoundMode = alarmSoundMode;
	}

	public int getOfflineNotify() {
		return offlineNotify;
	}

	public void setOfflineNotify(int offlineNotify) {
		this.offlineNotify = offlineNotify;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	/**
	 * May return null when the response has no deviceInfoExt entry; convToDeviceInfo checks for
	 * that before reading the online schedule.
	 */
	public DeviceItemExt getDeviceItemExt() {
		return deviceItemExt;
	}

	public void setDeviceItemExt(DeviceItemExt deviceItemExt) {
		this.deviceItemExt = deviceItemExt;
	}

	public String getVtmIp() {
		return vtmIp;
	}

	public void setVtmIp(String vtmIp) {
		this.vtmIp = vtmIp;
	}

	public String getVtmDomain() {
		return vtmDomain;
	}

	public void setVtmDomain(String vtmDomain) {
		this.vtmDomain = vtmDomain;
	}

	public int getVtmPort() {
		return vtmPort;
	}

	public void setVtmPort(int vtmPort) {
		this.vtmPort = vtmPort;
	}

	public String getTtsIp() {
		return ttsIp;
	}

	public void setTtsIp(String ttsIp) {
		this.ttsIp = ttsIp;
	}

	public int getTtsPort() {
		return ttsPort;
	}

	public void setTtsPort(int ttsPort) {
		this.ttsPort = ttsPort;
	}

	public String getUserDeviceCreateTime() {
		return userDeviceCreateTime;
	}

	public void setUserDeviceCreateTime(String userDeviceCreateTime) {
		this.userDeviceCreateTime = userDeviceCreateTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getCloudType() {
		return cloudType;
	}

	public void setCloudType(int cloudType) {
		this.cloudType = cloudType;
	}

	/**
	 * Returns -1 when nothing has assigned a value, since the field is initialized to -1 rather
	 * than 0.
	 */
	public int getAlarmStatus() {
		return alarmStatus;
	}

	public void setAlarmStatus(int alarmStatus) {
		this.alarmStatus = alarmStatus;
	}

	public int getLightStatus() {
		return lightStatus;
	}

	public void setLightStatus(int lightStatus) {
		this.lightStatus = lightStatus;
	}

	public String getWeixinQrcode() {
		return weixinQrcode;
	}

	public void setWeixinQrcode(String weixinQrcode) {
		this.weixinQrcode = weixinQrcode;
	}

	public int getBatteryStatus() {
		return batteryStatus;
	}

	public void setBatteryStatus(int batteryStatus) {
		this.batteryStatus = batteryStatus;
	}

	public DeviceWifiInfo getWifiInfoDto() {
		return wifiInfoDto;
	}

	public void setWifiInfoDto(DeviceWifiInfo wifiInfoDto) {
		this.wifiInfoDto = wifiInfoDto;
	}

	public int getStreamStopTimeMs() {
		return streamStopTimeMs;
	}

	public void setStreamStopTimeMs(int streamStopTimeMs) {
		this.streamStopTimeMs = streamStopTimeMs;
	}

	public List<DeviceSwitchInfo> getSwitches() {
		return switches;
	}

	public void setSwitches(List<DeviceSwitchInfo> switches) {
		this.switches = switches;
	}

	public String getDevicePreUrl() {
		return devicePreUrl;
	}

	public void setDevicePreUrl(String devicePreUrl) {
		this.devicePreUrl = devicePreUrl;
	}

	public int getCloudExpireDay() {
		return cloudExpireDay;
	}

	public void setCloudExpireDay(int cloudExpireDay) {
		this.cloudExpireDay = cloudExpireDay;
	}

	public String getEzDeviceCapability(){
		return ezDeviceCapability;
	}

	public void setEzDeviceCapability(String ezDeviceCapability){
		this.ezDeviceCapability = ezDeviceCapability;
	}

	/**
	 * Builds a fresh DeviceInfoEx on every call by copying fields one by one, mostly through this
	 * class's getters and a few directly. Several targets are renamed: deviceSerialNo to DeviceID,
	 * name to DeviceName, devicePicUrl to PicUrl, isNeedUpgrade to NeedUpgrade and wifiInfoDto to
	 * WifiInfo. resultCode parse failures are caught here, and the password step calls into
	 * LocalInfo and DevPwdUtil.
	 */
	public DeviceInfoEx convToDeviceInfo() {
		DeviceInfoEx dev = new DeviceInfoEx();
		dev.setAlarmSoundMode(this.getAlarmSoundMode());
		dev.setBelongNo(this.getBelongNo());
		dev.setBelongSerial(this.getBelongSerial());
		dev.setBelongState(this.getBelongState());
		dev.setCasIp(this.getCasIp());
		dev.setCasPort(this.getCasPort());
		dev.setCloudServiceStatus(this.getCloudServiceStatus());

		dev.setCmdPort(this.getCmdPort());
		dev.setDefence(this.getDefence());
		// The password step near the end reads the device ID back from dev, so this copy has to
		// happen before it.
		dev.setDeviceID(this.getDeviceSerialNo());
		dev.setDeviceIP(this.getDeviceIP());
		// The record's name field becomes DeviceInfoEx's device name.
		dev.setDeviceName(this.getName());
		dev.setDevicePort(this.getDevicePort());
		dev.setDiskNum(this.getDiskNum());
		dev.setDiskStatus(this.getDiskStatus());
		dev.setEncryptPwd(this.getEncryptPwd());
		dev.setFullModel(this.getFullModel());
		dev.setFullSerial(this.getFullSerial());
		dev.setHttpPort(this.getHttpPort());
		dev.setIsEncrypt(this.getIsEncrypt());
		dev.setLocalCmdPort(this.getLocalCmdPort());
		// The local address is stored under setLocalDeviceIp, a different name from the getter it
		// comes from.
		dev.setLocalDeviceIp(this.getLocalIp());
		dev.setLocalDevicePort(this.getLocalDevicePort());
		dev.setLocalStreamPort(this.getLocalStreamPort());
		dev.setLocalHttpPort(this.getLocalHttpPort());
		dev.setMaskIp(this.getMaskIp());
		dev.setModel(this.getModel());
		dev.setNeedUpgrade(this.getIsNeedUpgrade());
		dev.setNetType(this.getNetType());
		dev.setOfflineNotify(this.getOfflineNotify());
		dev.setDeviceStatus(this.getDeviceStatus());

		// A DeviceOnlineInfo is attached even when deviceItemExt is null. In that case it keeps
		// whatever values its constructor gives, rather than leaving dev without online info.
		DeviceOnlineInfo onlineInfo = new DeviceOnlineInfo();
		DeviceItemExt dt = this.getDeviceItemExt();
		if(dt!= null){
			// Copies the plan, begin and end times and week schedule from the extension object
			// without any checking.
			onlineInfo.setOnlinePlan(dt.getOnlinePlan());
			onlineInfo.setOnlineTimeBegin(dt.getOnlineTimeBegin());
			onlineInfo.setOnlineTimeEnd(dt.getOnlineTimeEnd());
			onlineInfo.setOnlineWeek(dt.getOnlineWeek());
		}
		dev.setOnlineInfo(onlineInfo);
		dev.setPicUrl(this.getDevicePicUrl());
		dev.setPpvsAddr(this.getPpvsAddr());
		// The cast keeps only the low 16 bits: port 8000 stays 8000, while 65535 becomes -1.
		dev.setPpvsPort((short) this.getPpvsPort());
		dev.setRelatedDeviceCount(this.getRelatedDeviceCount());
		dev.setReleaseVersion(this.getReleaseVersion());
		try {
			// A null result code short-circuits to 0 before parseInt is called. Parse failures
			// such as "", "abc" or "3000000000" (beyond int range) throw and are handled below.
			dev.setResultCode(this.getResultCode() == null ? 0 : Integer.parseInt(this.getResultCode()));
		} catch (Exception e) {
			// Any exception from parsing also yields 0, so conversion never fails on a malformed
			// result code.
			dev.setResultCode(0);
		}


		dev.setPrivateStatus(this.getPrivateStatus());
		dev.setStreamPort(this.getStreamPort());
		dev.setSupportExt(this.getSupportExt());
		dev.setSupportExtShort(this.getSupportExtShort());
		dev.setSupportWifi(this.getSupportWifi());

		dev.setUnnormalStatus(this.getUnnormalStatus());

		// isSupportV17 is asked of dev as it has been filled so far. When it returns false,
		// upgradeStatus is not copied and dev keeps its own initial value.
		if (dev.isSupportV17())
			dev.setUpgradeStatus(this.getUpgradeStatus());
		dev.setUpnp(this.getUpnp());
		dev.setVersion(this.getVersion());


		dev.setVtmIp(this.getVtmIp());
		dev.setVtmDomain(this.getVtmDomain());
		dev.setVtmPort(this.getVtmPort());
		dev.setTtsIp(this.getTtsIp());
		dev.setTtsPort(this.getTtsPort());
		dev.setUserDeviceCreateTime(this.getUserDeviceCreateTime());
		dev.setType(this.getType());
		dev.setCloudType(this.getCloudType());
		dev.setAlarmStatus(this.getAlarmStatus());
		dev.setLightStatus(this.getLightStatus());
		dev.setWeixinQrcode(this.getWeixinQrcode());
		dev.setWifiInfo(this.getWifiInfoDto());
		dev.setDeviceExtStatus(this.getDeviceExtStatus());
		dev.setStreamStopTimeMs(this.getStreamStopTimeMs());
		dev.setDeviceSwitchInfoList(this.getSwitches());
		// The time zone, daylight saving, time format and language come from this object's getters
		// and are passed on unchanged.
		dev.setTimeZone(getTimeZone());
		dev.setDaylightSaving(getDaylightSaving());
		dev.setTimeFormat(getTimeFormat());
		dev.setLanguage(getLanguage());
		dev.setDefencePlan(defencePlan);
		// Whichever of the two channel-count keys is larger wins: 8 and 0 give 8, and 2 and 4 give
		// 4.
		dev.setSupportChannelNum(Math.max(supportChannelNums, supportChannelNum));
		dev.setTzCode(tzCode);
		dev.setBatteryStatus(batteryStatus);
		dev.setDevicePreUrl(devicePreUrl);
		dev.setCloudExpireDay(cloudExpireDay);
		//在这里就先拼好账号密码
		dev.setUserName("admin");
		// The singleton supplies the application context and the current user id that the password
		// derivation needs.
		final LocalInfo localInfo = LocalInfo.getInstance();
		// The password depends on the device ID and getSupportChangeSafePasswd read from dev. It
		// therefore has to run after the field copies above, or it would see dev's unset values.
		dev.setPassword(DevPwdUtil.getDevicePassword(localInfo.application,dev.getDeviceID(),localInfo.getUserId(),dev.getSupportChangeSafePasswd()));
		//图片前缀
		dev.setDevicePicPrefix(devicePicPrefix);
		// Copied directly from the field; mac also has its own getter and setter at the end of the
		// class.
		dev.setMac(mac);
		dev.setDevicePicPrefix(devicePicPrefix);

		// The capability string is passed through as text and is not interpreted here.
		dev.setEzDeviceCapability(ezDeviceCapability);

		// The caller receives a new object each time, so later changes to this item do not change
		// an earlier result's primitive and string values.
		return dev;
	}

	/**
	 * Time zone kept as text, separate from the numeric tzCode; conversion copies both to
	 * DeviceInfoEx.
	 */
	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public int getDaylightSaving() {
		return daylightSaving;
	}

	public void setDaylightSaving(int daylightSaving) {
		this.daylightSaving = daylightSaving;
	}

	public int getTimeFormat() {
		return timeFormat;
	}

	public void setTimeFormat(int timeFormat) {
		this.timeFormat = timeFormat;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * The nested status object is passed to DeviceInfoEx by reference during conversion, not
	 * copied.
	 */
	public DeviceStatus getDeviceExtStatus() {
		return deviceExtStatus;
	}

	public void setDeviceExtStatus(DeviceStatus deviceExtStatus) {
		this.deviceExtStatus = deviceExtStatus;
	}

	/**
	 * Passed unchanged to DeviceInfoEx.setMac during conversion.
	 */
	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
