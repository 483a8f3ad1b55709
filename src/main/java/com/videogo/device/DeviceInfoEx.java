/*
 * Holds one device's server data, two capability sets, its camera and related-device lists, and
 * its local login and upgrade state. Positional capabilities come from supportExtShort through a
 * cached DeviceSupport that setSupportExtShort resets. Keyed capabilities are parsed from the JSON
 * supportExt on each call. Login goes through the network SDK under the object's monitor:
 * loginDevice caches the handle in loginID, players register through loginPlayDevice, and the
 * handle is released when the last one leaves through logoutPlayDevice. Parceling writes the
 * object by Java serialization, so transient fields come back empty or null. copy overwrites
 * fields by reflection but keeps the local login state and the camera list.
 */
package com.videogo.device;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.exception.HCNetSDKException;
import com.videogo.pre.model.device.VTMInfo;
import com.videogo.pre.model.v3.device.DeviceCapability;
import com.videogo.pre.model.v3.device.DeviceSecretKeyInfo;
import com.videogo.pre.model.v3.device.DeviceSupport;
import com.videogo.pre.model.v3.device.P2PServerInfo;
import com.videogo.restful.bean.resp.DefencePlanInfo;
import com.videogo.restful.bean.resp.DeviceSwitchInfo;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;
import com.videogo.restful.model.devicemgr.DeviceStatus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 设备信息: 服务器返回的设备数据(见 DeviceItem.convToDeviceInfo)、能力集、设备下的摄像机和关联设备,
 * 以及本地登录、取流和升级时的运行状态
 */
public class DeviceInfoEx extends DeviceInfo implements Parcelable {

    /** 局域网取流时数字(IP)通道从这个号开始 */
    private static final int IP_CHANNEL_START = 33;

    /**
     * JSON capability set read by key through getSupportInt. It is parsed again on every read, so
     * changing it needs no cache reset.
     */
    private String supportExt;
    /**
     * Positional capability set. setSupportExtShort also drops the deviceSupport built from it,
     * and any non-empty value makes isSupportV17 true.
     */
    private String supportExtShort;
    /**
     * Built lazily from supportExtShort by getDeviceSupport. It is transient, so after a parcel it
     * is null and is rebuilt on the next read.
     */
    private transient DeviceSupport deviceSupport;
    /**
     * Set only through setEzDeviceCapability. It is null when that input was empty, and null again
     * after a parcel because it is transient.
     */
    private transient DeviceCapability deviceCapability;
    /**
     * Kept non-null by setDiskStatus(String), because setDiskStatus(int, char) wraps it in a
     * StringBuilder.
     */
    private String diskStatus = "";
    private String password;
    /**
     * Transient, so readResolve recreates it empty after deserialization; copy leaves it
     * untouched.
     */
    private transient List<CameraInfoEx> cameraList = new ArrayList<CameraInfoEx>();
    private int groupIdEx;
    /**
     * Set together with loadCamerasErrorCode by setLoadCamerasStatus.
     */
    private boolean loadingCameras;
    private int loadCamerasErrorCode;
    /**
     * True when the current handle came from localDeviceIp rather than deviceIP. It changes only
     * on a successful loginDevice.
     */
    private boolean loginLocalIp;
    private int globalStatus;
    /**
     * Transient; each setVTMInfo call also stamps vtmRefreshTime.
     */
    private transient VTMInfo vtmInfo;
    /** 正在用本设备登录句柄播放的播放器 */
    private transient Set<Object> playLoginUsers = new HashSet<Object>();

    private int alarmLightStatus;
    private int alarmSoundMode;
    private int alarmStatus;
    private long alarmTime;
    private int autoSleepStatus;
    private int batteryStatus;
    private int belongNo;
    private String belongSerial;
    private int belongState;
    private int callingEnable;
    private String casIp;
    private int casPort;
    private int channelOfflineNotity;
    private int cloudExpireDay;
    private String cloudSafeModePasswd;
    private int cloudServiceStatus;
    private int cloudType;
    private int cmdPort;
    private int daylightSaving;
    /**
     * Any non-zero value counts as on in isDefenceOn.
     */
    private int defence;
    private transient DefencePlanInfo defencePlan;
    private int defencePlanEnable;
    private int device4GStatus;
    private transient DeviceAbility deviceAbility;
    private transient DeviceStatus deviceExtStatus;
    private String deviceIP;
    private String devicePicPrefix;
    private int devicePort;
    private String devicePreUrl;
    private transient DeviceSecretKeyInfo deviceSecretKeyInfo;
    private int deviceSleepStatus;
    private int deviceSoundStatus;
    /**
     * Only 1 means online in isOnline; every other value counts as offline.
     */
    private int deviceStatus;
    private transient List<DeviceSwitchInfo> deviceSwitchInfoList;
    private int diskNum;
    private String encryptKey;
    private String encryptPwd;
    private int encryptType;
    private String fullModel;
    private String fullSerial;
    private int fulldayRecordStatus;
    private int httpPort;
    private int humanIntelligentDetection;
    private String imagePwd;
    private int inLan;
    private int inUpnp;
    private int infraredLightStatus;
    private int isBackupVtm;
    private int isEncrypt;
    private int keepAlive;
    private transient LanDeviceInfo landevice;
    private String language;
    private String levelPicUrl;
    private int lightFlicker;
    private int lightPirStatus;
    private int lightStatus;
    private int localCmdPort;
    /**
     * When non-empty, loginDevice uses it with localDevicePort instead of deviceIP and devicePort.
     */
    private String localDeviceIp;
    private int localDevicePort;
    private int localHttpPort;
    private String localSafeModePasswd;
    private int localStreamPort;
    /**
     * -1 means not logged in. loginDevice returns any value of 0 or more as it is, without logging
     * in again, and logoutDevice sets it back to -1.
     */
    private int loginID = -1;
    private String mac;
    private String maskIp;
    private int mobileTracking;
    /**
     * A value above 0 means an upgrade exists; 2 also means an interim version must be installed
     * first.
     */
    private int needUpgrade;
    private int netType;
    private int offlineNotify;
    private transient DeviceOnlineInfo onlineInfo;
    private String operationCode;
    private transient ArrayList<P2PServerInfo> p2PServerInfos;
    private String picUrl;
    private int plugStatus;
    private String ppvsAddr;
    private short ppvsPort;
    private int preP2PDisConnectedCount;
    private int privacyStatus;
    private int privateStatus;
    private int realPlayType;
    private String recordFileKey;
    private int relatedDeviceCount;
    private String releaseVersion;
    private int resultCode;
    private int roamingStatus;
    private transient ArrayList<DeviceSafeModePlan> safeModePlans;
    private int socketRecoverStatus;
    private int soundLocalizationStatus;
    private int streamPort;
    private int streamStopTimeMs;
    /**
     * Also returned by getOnlineChannelNum.
     */
    private int supportChannelNum;
    private int supportWifi;
    private int timeFormat;
    private String timeZone;
    private String ttsIp;
    private int ttsPort;
    private String type;
    private int tzCode;
    private int unnormalStatus;
    private int upgradeErrorCode;
    private String upgradeInputPwd;
    private int upgradeProgress;
    /**
     * Starts at -1 until an upgrade status is set.
     */
    private int upgradeStatus = -1;
    private int upnp;
    private String userDeviceCreateTime;
    /**
     * When this is empty or null, loginDevice logs in as "admin".
     */
    private String userName;
    private String version;
    private int voiceId;
    private String vtmDomain;
    private String vtmIp;
    private int vtmPort;
    /**
     * Wall-clock milliseconds of the last setVTMInfo call. It is not transient, so it survives a
     * parcel while vtmInfo does not.
     */
    private long vtmRefreshTime;
    private String weixinQrcode;
    private transient DeviceWifiInfo wifiInfo;
    private int wifiLightStatus;
    /**
     * Set by setPassword(String, boolean) from its verified flag; setPassword(String) and
     * setVerifyCodePassword leave it as it was.
     */
    private boolean decryptPassword;
    private boolean preRealPlayed;
    private boolean probeConnected;
    private boolean shared;
    private boolean p2pPreConnected;
    private boolean rtspTransmit;
    /**
     * Result of the latest loginDevice call that reached the SDK. A call that reuses an existing
     * handle leaves it unchanged.
     */
    private boolean lastLoginStatus;
    private boolean loadingDetector;
    private int loadDetectorsErrorCode;
    private int groupId;
    /**
     * May be null, in which case getRelatedCamera returns null.
     */
    private transient List<CameraInfoEx> relatedCameraList;
    /**
     * delRelatedDetector edits this list in place.
     */
    private transient List<PeripheralInfo> relatedDetectorList;
    /**
     * getRelatedDevice matches on each entry's belongNo.
     */
    private transient List<DeviceInfoEx> relatedDeviceList;

    public int getAlarmLightStatus() {
        return alarmLightStatus;
    }

    public void setAlarmLightStatus(int alarmLightStatus) {
        this.alarmLightStatus = alarmLightStatus;
    }

    public int getAlarmSoundMode() {
        return alarmSoundMode;
    }

    public void setAlarmSoundMode(int alarmSoundMode) {
        this.alarmSoundMode = alarmSoundMode;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public int getAutoSleepStatus() {
        return autoSleepStatus;
    }

    public void setAutoSleepStatus(int autoSleepStatus) {
        this.autoSleepStatus = autoSleepStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public int getBelongNo() {
        return belongNo;
    }

    public void setBelongNo(int belongNo) {
        this.belongNo = belongNo;
    }

    public String getBelongSerial() {
        return belongSerial;
    }

    public void setBelongSerial(String belongSerial) {
        this.belongSerial = belongSerial;
    }

    public int getBelongState() {
        return belongState;
    }

    public void setBelongState(int belongState) {
        this.belongState = belongState;
    }

    public int getCallingEnable() {
        return callingEnable;
    }

    public void setCallingEnable(int callingEnable) {
        this.callingEnable = callingEnable;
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

    public int getChannelOfflineNotity() {
        return channelOfflineNotity;
    }

    public void setChannelOfflineNotity(int channelOfflineNotity) {
        this.channelOfflineNotity = channelOfflineNotity;
    }

    public int getCloudExpireDay() {
        return cloudExpireDay;
    }

    public void setCloudExpireDay(int cloudExpireDay) {
        this.cloudExpireDay = cloudExpireDay;
    }

    public String getCloudSafeModePasswd() {
        return cloudSafeModePasswd;
    }

    public void setCloudSafeModePasswd(String cloudSafeModePasswd) {
        this.cloudSafeModePasswd = cloudSafeModePasswd;
    }

    public int getCloudServiceStatus() {
        return cloudServiceStatus;
    }

    public void setCloudServiceStatus(int cloudServiceStatus) {
        this.cloudServiceStatus = cloudServiceStatus;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public int getCmdPort() {
        return cmdPort;
    }

    public void setCmdPort(int cmdPort) {
        this.cmdPort = cmdPort;
    }

    public int getDaylightSaving() {
        return daylightSaving;
    }

    public void setDaylightSaving(int daylightSaving) {
        this.daylightSaving = daylightSaving;
    }

    public int getDefence() {
        return defence;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    public DefencePlanInfo getDefencePlan() {
        return defencePlan;
    }

    public void setDefencePlan(DefencePlanInfo defencePlan) {
        this.defencePlan = defencePlan;
    }

    public int getDefencePlanEnable() {
        return defencePlanEnable;
    }

    public void setDefencePlanEnable(int defencePlanEnable) {
        this.defencePlanEnable = defencePlanEnable;
    }

    public int getDevice4GStatus() {
        return device4GStatus;
    }

    public void setDevice4GStatus(int device4GStatus) {
        this.device4GStatus = device4GStatus;
    }

    public DeviceAbility getDeviceAbility() {
        return deviceAbility;
    }

    public void setDeviceAbility(DeviceAbility deviceAbility) {
        this.deviceAbility = deviceAbility;
    }

    public DeviceStatus getDeviceExtStatus() {
        return deviceExtStatus;
    }

    public void setDeviceExtStatus(DeviceStatus deviceExtStatus) {
        this.deviceExtStatus = deviceExtStatus;
        // A null status replaces the stored object but leaves callingEnable at its last value.
        if (deviceExtStatus != null) {
            callingEnable = deviceExtStatus.getCallingenable();
        }
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public void setDevicePicPrefix(String devicePicPrefix) {
        this.devicePicPrefix = devicePicPrefix;
    }

    public void setDevicePort(int devicePort) {
        this.devicePort = devicePort;
    }

    public void setDevicePreUrl(String devicePreUrl) {
        this.devicePreUrl = devicePreUrl;
    }

    public DeviceSecretKeyInfo getDeviceSecretKeyInfo() {
        return deviceSecretKeyInfo;
    }

    public void setDeviceSecretKeyInfo(DeviceSecretKeyInfo deviceSecretKeyInfo) {
        this.deviceSecretKeyInfo = deviceSecretKeyInfo;
    }

    public int getDeviceSleepStatus() {
        return deviceSleepStatus;
    }

    public void setDeviceSleepStatus(int deviceSleepStatus) {
        this.deviceSleepStatus = deviceSleepStatus;
    }

    public int getDeviceSoundStatus() {
        return deviceSoundStatus;
    }

    public void setDeviceSoundStatus(int deviceSoundStatus) {
        this.deviceSoundStatus = deviceSoundStatus;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setDeviceSwitchInfoList(List<DeviceSwitchInfo> deviceSwitchInfoList) {
        this.deviceSwitchInfoList = deviceSwitchInfoList;
        // A null list is stored, but no status field changes.
        if (deviceSwitchInfoList == null) {
            return;
        }
        List<DeviceSwitchStatus> statusList = new ArrayList<DeviceSwitchStatus>();
        for (DeviceSwitchInfo info : deviceSwitchInfoList) {
            DeviceSwitchStatus status = new DeviceSwitchStatus();
            status.setType(info.getType());
            // Each enabled switch becomes status 1 and each disabled one becomes 0.
            // setDeviceSwitchStatusList then writes them into the matching fields; for example, an
            // enabled LIGHT entry sets lightStatus to 1.
            status.setStatus(info.isEnable() ? 1 : 0);
            statusList.add(status);
        }
        setDeviceSwitchStatusList(statusList);
    }

    public int getDiskNum() {
        return diskNum;
    }

    public void setDiskNum(int diskNum) {
        this.diskNum = diskNum;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public String getEncryptPwd() {
        return encryptPwd;
    }

    public void setEncryptPwd(String encryptPwd) {
        this.encryptPwd = encryptPwd;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public String getFullModel() {
        return fullModel;
    }

    public void setFullModel(String fullModel) {
        this.fullModel = fullModel;
    }

    public String getFullSerial() {
        return fullSerial;
    }

    public void setFullSerial(String fullSerial) {
        this.fullSerial = fullSerial;
    }

    public int getFulldayRecordStatus() {
        return fulldayRecordStatus;
    }

    public void setFulldayRecordStatus(int fulldayRecordStatus) {
        this.fulldayRecordStatus = fulldayRecordStatus;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public int getHumanIntelligentDetection() {
        return humanIntelligentDetection;
    }

    public void setHumanIntelligentDetection(int humanIntelligentDetection) {
        this.humanIntelligentDetection = humanIntelligentDetection;
    }

    public String getImagePwd() {
        return imagePwd;
    }

    public void setImagePwd(String imagePwd) {
        this.imagePwd = imagePwd;
    }

    public int getInLan() {
        return inLan;
    }

    public int getInUpnp() {
        return inUpnp;
    }

    public int getInfraredLightStatus() {
        return infraredLightStatus;
    }

    public void setInfraredLightStatus(int infraredLightStatus) {
        this.infraredLightStatus = infraredLightStatus;
    }

    public int getIsBackupVtm() {
        return isBackupVtm;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public int getKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(int keepAlive) {
        this.keepAlive = keepAlive;
    }

    public LanDeviceInfo getLandevice() {
        return landevice;
    }

    public void setLandevice(LanDeviceInfo landevice) {
        this.landevice = landevice;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLevelPicUrl() {
        return levelPicUrl;
    }

    public void setLevelPicUrl(String levelPicUrl) {
        this.levelPicUrl = levelPicUrl;
    }

    public int getLightFlicker() {
        return lightFlicker;
    }

    public void setLightFlicker(int lightFlicker) {
        this.lightFlicker = lightFlicker;
    }

    public int getLightPirStatus() {
        return lightPirStatus;
    }

    public void setLightPirStatus(int lightPirStatus) {
        this.lightPirStatus = lightPirStatus;
    }

    public int getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(int lightStatus) {
        this.lightStatus = lightStatus;
    }

    public int getLocalCmdPort() {
        return localCmdPort;
    }

    public void setLocalCmdPort(int localCmdPort) {
        this.localCmdPort = localCmdPort;
    }

    public String getLocalDeviceIp() {
        return localDeviceIp;
    }

    public void setLocalDeviceIp(String localDeviceIp) {
        this.localDeviceIp = localDeviceIp;
    }

    public int getLocalDevicePort() {
        return localDevicePort;
    }

    public void setLocalDevicePort(int localDevicePort) {
        this.localDevicePort = localDevicePort;
    }

    public void setLocalHttpPort(int localHttpPort) {
        this.localHttpPort = localHttpPort;
    }

    public String getLocalSafeModePasswd() {
        return localSafeModePasswd;
    }

    public int getLocalStreamPort() {
        return localStreamPort;
    }

    public void setLocalStreamPort(int localStreamPort) {
        this.localStreamPort = localStreamPort;
    }

    public int getLoginID() {
        return loginID;
    }

    public void setLoginID(int loginID) {
        this.loginID = loginID;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMaskIp(String maskIp) {
        this.maskIp = maskIp;
    }

    public int getMobileTracking() {
        return mobileTracking;
    }

    public void setMobileTracking(int mobileTracking) {
        this.mobileTracking = mobileTracking;
    }

    public int getNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(int needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public int getOfflineNotify() {
        return offlineNotify;
    }

    public void setOfflineNotify(int offlineNotify) {
        this.offlineNotify = offlineNotify;
    }

    public void setOnlineInfo(DeviceOnlineInfo onlineInfo) {
        this.onlineInfo = onlineInfo;
    }

    public String getOperationCode() {
        return operationCode;
    }

    public void setOperationCode(String operationCode) {
        this.operationCode = operationCode;
    }

    public ArrayList<P2PServerInfo> getP2PServerInfos() {
        return p2PServerInfos;
    }

    public void setP2PServerInfos(ArrayList<P2PServerInfo> p2PServerInfos) {
        this.p2PServerInfos = p2PServerInfos;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getPlugStatus() {
        return plugStatus;
    }

    public void setPlugStatus(int plugStatus) {
        this.plugStatus = plugStatus;
    }

    public void setPpvsAddr(String ppvsAddr) {
        this.ppvsAddr = ppvsAddr;
    }

    public void setPpvsPort(short ppvsPort) {
        this.ppvsPort = ppvsPort;
    }

    public int getPreP2PDisConnectedCount() {
        return preP2PDisConnectedCount;
    }

    public void setPreP2PDisConnectedCount(int preP2PDisConnectedCount) {
        this.preP2PDisConnectedCount = preP2PDisConnectedCount;
    }

    public int getPrivacyStatus() {
        return privacyStatus;
    }

    public void setPrivacyStatus(int privacyStatus) {
        this.privacyStatus = privacyStatus;
    }

    public void setPrivateStatus(int privateStatus) {
        this.privateStatus = privateStatus;
    }

    public int getRealPlayType() {
        return realPlayType;
    }

    public void setRealPlayType(int realPlayType) {
        this.realPlayType = realPlayType;
    }

    public String getRecordFileKey() {
        return recordFileKey;
    }

    public void setRelatedDeviceCount(int relatedDeviceCount) {
        this.relatedDeviceCount = relatedDeviceCount;
    }

    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getRoamingStatus() {
        return roamingStatus;
    }

    public void setRoamingStatus(int roamingStatus) {
        this.roamingStatus = roamingStatus;
    }

    public ArrayList<DeviceSafeModePlan> getSafeModePlans() {
        return safeModePlans;
    }

    public void setSafeModePlans(ArrayList<DeviceSafeModePlan> safeModePlans) {
        this.safeModePlans = safeModePlans;
    }

    public int getSocketRecoverStatus() {
        return socketRecoverStatus;
    }

    public void setSocketRecoverStatus(int socketRecoverStatus) {
        this.socketRecoverStatus = socketRecoverStatus;
    }

    public int getSoundLocalizationStatus() {
        return soundLocalizationStatus;
    }

    public void setSoundLocalizationStatus(int soundLocalizationStatus) {
        this.soundLocalizationStatus = soundLocalizationStatus;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public int getStreamStopTimeMs() {
        return streamStopTimeMs;
    }

    public void setStreamStopTimeMs(int streamStopTimeMs) {
        this.streamStopTimeMs = streamStopTimeMs;
    }

    public int getSupportChannelNum() {
        return supportChannelNum;
    }

    public void setSupportChannelNum(int supportChannelNum) {
        this.supportChannelNum = supportChannelNum;
    }

    public int getSupportWifi() {
        return supportWifi;
    }

    public void setSupportWifi(int supportWifi) {
        this.supportWifi = supportWifi;
    }

    public int getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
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

    public void setType(String type) {
        this.type = type;
    }

    public int getTzCode() {
        return tzCode;
    }

    public void setTzCode(int tzCode) {
        this.tzCode = tzCode;
    }

    public int getUnnormalStatus() {
        return unnormalStatus;
    }

    public void setUnnormalStatus(int unnormalStatus) {
        this.unnormalStatus = unnormalStatus;
    }

    public int getUpgradeErrorCode() {
        return upgradeErrorCode;
    }

    public void setUpgradeErrorCode(int upgradeErrorCode) {
        this.upgradeErrorCode = upgradeErrorCode;
    }

    public String getUpgradeInputPwd() {
        return upgradeInputPwd;
    }

    public void setUpgradeInputPwd(String upgradeInputPwd) {
        this.upgradeInputPwd = upgradeInputPwd;
    }

    public int getUpgradeProgress() {
        return upgradeProgress;
    }

    public void setUpgradeProgress(int upgradeProgress) {
        this.upgradeProgress = upgradeProgress;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public void setUpnp(int upnp) {
        this.upnp = upnp;
    }

    public void setUserDeviceCreateTime(String userDeviceCreateTime) {
        this.userDeviceCreateTime = userDeviceCreateTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(int voiceId) {
        this.voiceId = voiceId;
    }

    public void setVtmDomain(String vtmDomain) {
        this.vtmDomain = vtmDomain;
    }

    public String getVtmIp() {
        return vtmIp;
    }

    public void setVtmIp(String vtmIp) {
        this.vtmIp = vtmIp;
    }

    public int getVtmPort() {
        return vtmPort;
    }

    public void setVtmPort(int vtmPort) {
        this.vtmPort = vtmPort;
    }

    public long getVtmRefreshTime() {
        return vtmRefreshTime;
    }

    public void setWeixinQrcode(String weixinQrcode) {
        this.weixinQrcode = weixinQrcode;
    }

    public DeviceWifiInfo getWifiInfo() {
        return wifiInfo;
    }

    public void setWifiInfo(DeviceWifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public int getWifiLightStatus() {
        return wifiLightStatus;
    }

    public void setWifiLightStatus(int wifiLightStatus) {
        this.wifiLightStatus = wifiLightStatus;
    }

    public boolean isDecryptPassword() {
        return decryptPassword;
    }

    public void setDecryptPassword(boolean decryptPassword) {
        this.decryptPassword = decryptPassword;
    }

    public boolean isPreRealPlayed() {
        return preRealPlayed;
    }

    public void setPreRealPlayed(boolean preRealPlayed) {
        this.preRealPlayed = preRealPlayed;
    }

    public boolean isProbeConnected() {
        return probeConnected;
    }

    public void setProbeConnected(boolean probeConnected) {
        this.probeConnected = probeConnected;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setP2pPreConnected(boolean p2pPreConnected) {
        this.p2pPreConnected = p2pPreConnected;
    }

    public boolean isRtspTransmit() {
        return rtspTransmit;
    }

    public boolean getLastLoginStatus() {
        return lastLoginStatus;
    }

    public void setLoadingDetector(boolean loadingDetector) {
        this.loadingDetector = loadingDetector;
    }

    public void setLoadDetectorsErrorCode(int loadDetectorsErrorCode) {
        this.loadDetectorsErrorCode = loadDetectorsErrorCode;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setRelatedCameraList(List<CameraInfoEx> relatedCameraList) {
        this.relatedCameraList = relatedCameraList;
    }

    public void setRelatedDetectorList(List<PeripheralInfo> relatedDetectorList) {
        this.relatedDetectorList = relatedDetectorList;
    }

    public void setRelatedDeviceList(List<DeviceInfoEx> relatedDeviceList) {
        this.relatedDeviceList = relatedDeviceList;
    }

    /**
     * This method and the ones after it through getSupportFulldayRecord read one slot of the
     * positional set through getDeviceSupport, which builds the cache on first use. Each returns
     * whatever DeviceSupport reports for that slot.
     */
    public int getSupportHorizontalPanoramic() {
        return getDeviceSupport().getSupportHorizontalPanoramic();
    }

    public int getSupportVerticalPanoramic() {
        return getDeviceSupport().getSupportVerticalPanoramic();
    }

    public int getSupportFisheyeMode() {
        return getDeviceSupport().getSupportFisheyeMode();
    }

    public int getSupportFullScreenPtz() {
        return getDeviceSupport().getSupportFullScreenPtz();
    }

    public int getSupportIntelligentTrack() {
        return getDeviceSupport().getSupportIntelligentTrack();
    }

    public int getSupportMusic() {
        return getDeviceSupport().getSupportMusic();
    }

    public int getSupportRateLimit() {
        return getDeviceSupport().getSupportRateLimit();
    }

    public int getSupportProtectionMode() {
        return getDeviceSupport().getSupportProtectionMode();
    }

    public int getSupportMicroscope() {
        return getDeviceSupport().getSupportMicroscope();
    }

    public int getSupportFlowStatistics() {
        return getDeviceSupport().getSupportFlowStatistics();
    }

    public int getSupportPtzPrivacy() {
        return getDeviceSupport().getSupportPtzPrivacy();
    }

    public int getSupportPtzCenterMirror() {
        return getDeviceSupport().getSupportPtzCenterMirror();
    }

    public int getSupportPtzZoom() {
        return getDeviceSupport().getSupportPtzZoom();
    }

    public int getSupportPtzLeftRight() {
        return getDeviceSupport().getSupportPtzLeftRight();
    }

    public int getSupportPtzTopBottom() {
        return getDeviceSupport().getSupportPtzTopBottom();
    }

    public int getSupportRemoteAuthRandcode() {
        return getDeviceSupport().getSupportRemoteAuthRandcode();
    }

    public int getSupportRelatedStorage() {
        return getDeviceSupport().getSupportRelatedStorage();
    }

    public int getSupportPreset() {
        return getDeviceSupport().getSupportPreset();
    }

    public int getSupportSsl() {
        return getDeviceSupport().getSupportSsl();
    }

    public int getSupportIpcLink() {
        return getDeviceSupport().getSupportIpcLink();
    }

    public int getSupportAddDelDetector() {
        return getDeviceSupport().getSupportAddDelDetector();
    }

    public int getSupportMultiScreen() {
        return getDeviceSupport().getSupportMultiScreen();
    }

    public int getSupportUploadCloudFile() {
        return getDeviceSupport().getSupportUploadCloudFile();
    }

    public int getSupportChangeSafePasswd() {
        return getDeviceSupport().getSupportChangeSafePasswd();
    }

    public int getSupportCapture() {
        return getDeviceSupport().getSupportCapture();
    }

    public int getSupportAlarmVoice() {
        return getDeviceSupport().getSupportAlarmVoice();
    }

    public int getSupportTalk() {
        return getDeviceSupport().getSupportTalk();
    }

    public int getSupportDefence() {
        return getDeviceSupport().getSupportDefence();
    }

    public int getSupportDefencePlan() {
        return getDeviceSupport().getSupportDefencePlan();
    }

    public int getSupportDisk() {
        return getDeviceSupport().getSupportDisk();
    }

    public int getSupportMessage() {
        return getDeviceSupport().getSupportMessage();
    }

    public int getSupportPrivacy() {
        return getDeviceSupport().getSupportPrivacy();
    }

    public int getSupportEncrypt() {
        return getDeviceSupport().getSupportEncrypt();
    }

    public int getSupportCloud() {
        return getDeviceSupport().getSupportCloud();
    }

    public int getSupportCloudVersion() {
        return getDeviceSupport().getSupportCloudVersion();
    }

    public int getSupportUpgrade() {
        return getDeviceSupport().getSupportUpgrade();
    }

    public int getSupportRelatedDevice() {
        return getDeviceSupport().getSupportRelatedDevice();
    }

    public int getSupportModifyDetectorname() {
        return getDeviceSupport().getSupportModifyDetectorname();
    }

    public int getSupportSafeModePlan() {
        return getDeviceSupport().getSupportSafeModePlan();
    }

    public int getSupportTimezone() {
        return getDeviceSupport().getSupportTimezone();
    }

    public int getSupportCloseInfraredLight() {
        return getDeviceSupport().getSupportCloseInfraredLight();
    }

    public int getSupportSensibilityAdjust() {
        return getDeviceSupport().getSupportSensibilityAdjust();
    }

    public int getSupportMotionDetectArea() {
        return getDeviceSupport().getSupportMotionDetectArea();
    }

    public int getSupportPirDetect() {
        return getDeviceSupport().getSupportPirDetect();
    }

    public int getSupportDoorbellTalk() {
        return getDeviceSupport().getSupportDoorbellTalk();
    }

    public int getSupportPirsetting() {
        return getDeviceSupport().getSupportPirSetting();
    }

    public int getSupportBatteryManage() {
        return getDeviceSupport().getSupportBatteryManage();
    }

    public int getSupportAutoSleep() {
        return getDeviceSupport().getSupportAutoSleep();
    }

    public int getSupportSdFrameQuickplay() {
        return getDeviceSupport().getSupportSdFrameQuickplay();
    }

    public int getSupportAlarmLight() {
        return getDeviceSupport().getSupportAlarmLight();
    }

    public int getSupportPtzcmdViaP2pv3() {
        return getDeviceSupport().getSupportPtzcmdViaP2pv3();
    }

    public int getSupportFaceFrameMark() {
        return getDeviceSupport().getSupportFaceFrameMark();
    }

    public int getSupportReplaySpeed() {
        return getDeviceSupport().getSupportReplaySpeed();
    }

    public int getSupportActiveDefense() {
        return getDeviceSupport().getSupportActiveDefence();
    }

    public int getSupportFulldayRecord() {
        return getDeviceSupport().getSupportFullDayRecord();
    }

    /**
     * This method and the ones after it through getSupportVis look up a key in the JSON set
     * through getSupportInt. For example, with supportExt {"support_ptz":1}, getSupportPtz gives 1
     * and getSupportVis gives 0.
     */
    public int getSupportAbsenceReminder() {
        return getSupportInt("support_absence_reminder");
    }

    public int getSupportAlertTone() {
        return getSupportInt("support_alert_tone");
    }

    public int getSupportAntiOpen() {
        return getSupportInt("support_anti_open");
    }

    public int getSupportAudioCollect() {
        return getSupportInt("support_audio_collect");
    }

    public int getSupportAudioOnoff() {
        return getSupportInt("support_audio_onoff");
    }

    public int getSupportChime() {
        return getSupportInt("support_chime");
    }

    public int getSupportDeviceLog() {
        return getSupportInt("support_device_log");
    }

    public int getSupportIndicatorBrightness() {
        return getSupportInt("support_indicator_brightness");
    }

    public int getSupportLoudSpeak() {
        return getSupportInt("support_loud_speak");
    }

    public int getSupportMicroVoice() {
        return getSupportInt("support_micro_voice");
    }

    public int getSupportNatPass() {
        return getSupportInt("support_nat_pass");
    }

    public int getSupportNetProtect() {
        return getSupportInt("support_net_protect");
    }

    public int getSupportNoencriptViaAntProxy() {
        return getSupportInt("support_noencript_via_ant_proxy");
    }

    public int getSupportPowerMessage() {
        return getSupportInt("support_power_message");
    }

    public int getSupportPoweroffRecovery() {
        return getSupportInt("support_poweroff_recovery");
    }

    public int getSupportRelationCamera() {
        return getSupportInt("support_relation_camera");
    }

    public int getSupportReplayChanNums() {
        return getSupportInt("support_replay_chan_nums");
    }

    public int getSupportReverseDirect() {
        return getSupportInt("support_reverse_direct");
    }

    public int getSupportSimCard() {
        return getSupportInt("support_sim_card");
    }

    public int getSupportSleep() {
        return getSupportInt("support_sleep");
    }

    public int getSupportSoundAndLightAlarm() {
        return getSupportInt("support_sound_and_light_alarm");
    }

    public int getSupportSwitchLog() {
        return getSupportInt("support_switch_log");
    }

    public int getSupportTimeSchedulePlan() {
        return getSupportInt("support_time_schedule_plan");
    }

    public int getSupportPtz() {
        return getSupportInt("support_ptz");
    }

    public int getSupportVis() {
        return getSupportInt("support_vis");
    }

    public void setSupportExt(String supportExt) {
        this.supportExt = supportExt;
    }

    public void setSupportExtShort(String supportExtShort) {
        this.supportExtShort = supportExtShort;
        // Drops the cached DeviceSupport, so the next getDeviceSupport reads the new value instead
        // of answering from the old one.
        this.deviceSupport = null;
    }

    /** 按 '|' 分隔、从1开始按位置读取的能力集 supportExtShort */
    private DeviceSupport getDeviceSupport() {
        if (deviceSupport == null) {
            // Built once for each value of supportExtShort and reused until setSupportExtShort
            // clears it; a null supportExtShort is handed to DeviceSupport as it is.
            deviceSupport = new DeviceSupport(null, supportExtShort);
        }
        return deviceSupport;
    }

    /** 从 JSON 能力集 supportExt 读取一项, 没有或无法解析时为0 */
    private int getSupportInt(String key) {
        // Null or empty JSON gives 0 without parsing.
        if (TextUtils.isEmpty(supportExt)) {
            return 0;
        }
        try {
            // optInt gives 0 when the key is missing or cannot be read as a number. Malformed JSON
            // makes the constructor throw, and the catch then gives 0 as well.
            return new JSONObject(supportExt).optInt(key);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getSupportResolution() {
        return getDeviceSupport().getSupportResolution();
    }

    public String getSupportModifyDetectorguard() {
        return getDeviceSupport().getSupportModifyDetectorguard();
    }

    public String getSupportLanguage() {
        return getDeviceSupport().getSupportLanguage();
    }

    public float getDeviceInfoRealRatio() {
        return getDeviceSupport().getDeviceInfoRealRatio();
    }

    public int getSupportChrime() {
        // Reads the same JSON key, support_chime, as getSupportChime.
        return getSupportChime();
    }

    public boolean isSupportChangeVolume() {
        // Only exactly 1 counts as support; 0 or any other value gives false.
        return getDeviceSupport().getSupportChangeVolume() == 1;
    }

    public boolean isSupportCustomVoice() {
        return getDeviceSupport().getSupportCustomVoice() == 1;
    }

    public boolean isSupportNightVision() {
        // Any positive level counts here. So 1 means night vision without the smart mode that
        // isSupportSmartNightVision needs, while 2 satisfies both.
        return getDeviceSupport().getSupportNightVision() > 0;
    }

    /** 夜视能力为2及以上时支持智能夜视 */
    public boolean isSupportSmartNightVision() {
        return getDeviceSupport().getSupportNightVision() >= 2;
    }

    /** 上报了位置能力集的设备按 V17 协议处理 */
    public boolean isSupportV17() {
        return !TextUtils.isEmpty(supportExtShort);
    }

    public void setEzDeviceCapability(String ezDeviceCapability) {
        // Empty or null input stores null, so callers of getDeviceCapability must handle null.
        this.deviceCapability = TextUtils.isEmpty(ezDeviceCapability) ? null : new DeviceCapability(ezDeviceCapability);
    }

    public DeviceCapability getDeviceCapability() {
        return deviceCapability;
    }

    public DeviceModel getEnumModel() {
        // Recomputed on each call from the model and the related-device slot of the positional
        // set, so it follows later changes to either.
        return DeviceModel.getDeviceModel(getModel(), getSupportRelatedDevice());
    }

    public Drawable getDrawable1() {
        // Both picture lookups pass the model, picUrl and the enum model to the shared
        // DevicePicManager.
        return DevicePicManager.getInstance().getDrawable1(getModel(), picUrl, getEnumModel());
    }

    public Drawable getMyDrawable() {
        return DevicePicManager.getInstance().getMyDrawable(getModel(), picUrl, getEnumModel());
    }

    public boolean isOnline() {
        return deviceStatus == 1;
    }

    public boolean isDefenceOn() {
        return defence != 0;
    }

    public boolean isIpcDevice() {
        // Goes through getEnumModel, so the answer depends on both the model and the
        // related-device capability.
        return getEnumModel().isCamera();
    }

    public boolean isBatteryDevice() {
        // Only exactly 1 in the battery-manage slot counts; other values give false.
        return getSupportBatteryManage() == 1;
    }

    public boolean hasUpgrade() {
        return needUpgrade > 0;
    }

    /** 需要先升级到过渡版本 */
    public boolean isNeedUpgradeInterim() {
        // A needUpgrade of 2 gives true both here and in hasUpgrade.
        return needUpgrade == 2;
    }

    /**
     * 存储状态: 每个盘一位字符, 如 "01" 为第一个盘正常、第二个盘未格式化
     */
    public String getDiskStatus() {
        return diskStatus;
    }

    public void setDiskStatus(String diskStatus) {
        // Null becomes the empty string, so the indexed setter can always build on it.
        this.diskStatus = diskStatus == null ? "" : diskStatus;
    }

    /** 设置第 index 个盘(从1开始)的状态, 状态串不够长时用 '0' 补齐 */
    public void setDiskStatus(int index, char status) {
        StringBuilder builder = new StringBuilder(diskStatus);
        // index must be 1 or more, because 0 makes setCharAt(-1) throw
        // StringIndexOutOfBoundsException. For example, "1" with index 3 and '2' is padded to
        // "100", and then position 2 becomes '2', giving "102".
        while (builder.length() < index) {
            builder.append('0');
        }
        builder.setCharAt(index - 1, status);
        diskStatus = builder.toString();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** 设置密码; verified 为 true 时密码已经验证过, 可以用来解密 */
    public void setPassword(String password, boolean verified) {
        this.password = password;
        // Unlike setPassword(String), this also overwrites decryptPassword.
        this.decryptPassword = verified;
    }

    public void setVerifyCodePassword(String verifyCode) {
        // Stores the code in the same password field that loginDevice sends; decryptPassword keeps
        // its current value.
        this.password = verifyCode;
    }

    public void setAlarmTime(int alarmTime) {
        // The int is widened to long and stored in the same field as setAlarmTime(long).
        this.alarmTime = alarmTime;
    }

    public List<CameraInfoEx> getCameraList() {
        // Returns the live list, not a copy, so callers that add or remove entries change this
        // device's cameras.
        return cameraList;
    }

    public void setCameraList(List<CameraInfoEx> cameraList) {
        // Copies the given list, so the caller's later changes don't reach this device; null
        // becomes an empty list.
        this.cameraList = cameraList == null ? new ArrayList<CameraInfoEx>() : new ArrayList<CameraInfoEx>(cameraList);
    }

    public void clearCameraList() {
        // Empties the live list in place, so anyone holding the result of getCameraList sees it
        // empty too.
        cameraList.clear();
    }

    /** 删除某分组下的摄像机; 分组为 {@link CameraGroupEx#STATUS_TIMEOUT} 时删除全部 */
    public void clearCameraList(int groupId) {
        // removeAll drops every element equal to one in the matching list, so with STATUS_TIMEOUT
        // the list ends up empty.
        cameraList.removeAll(getCameraListByGroupId(groupId));
    }

    public List<CameraInfoEx> getCameraListByGroupId(int groupId) {
        // Builds a new list on each call; the cameras in it are the same objects as in cameraList.
        List<CameraInfoEx> list = new ArrayList<CameraInfoEx>();
        for (CameraInfoEx camera : cameraList) {
            // Reads each camera's groupId field directly; STATUS_TIMEOUT matches every camera.
            if (groupId == CameraGroupEx.STATUS_TIMEOUT || camera.groupId == groupId) {
                list.add(camera);
            }
        }
        return list;
    }

    public void setGroupIdEx(int groupIdEx) {
        this.groupIdEx = groupIdEx;
    }

    public CameraInfoEx getCamera(int channelNo) {
        // Returns the first camera with the channel number in list order, or null if none has it.
        for (CameraInfoEx camera : cameraList) {
            if (camera.getChannelNo() == channelNo) {
                return camera;
            }
        }
        return null;
    }

    /** 可用通道数 */
    public int getOnlineChannelNum() {
        return supportChannelNum;
    }

    /** 布防状态, 1 为布防 */
    public int getGlobalStatus() {
        return globalStatus;
    }

    public void setGlobalStatus(int globalStatus) {
        this.globalStatus = globalStatus;
    }

    /** 取流服务器信息更新后记下更新时间 */
    public void setVTMInfo(VTMInfo vtmInfo) {
        this.vtmInfo = vtmInfo;
        // Uses System.currentTimeMillis, so the stamp follows the phone's clock.
        this.vtmRefreshTime = System.currentTimeMillis();
    }

    /**
     * 把每个开关的状态写到对应的状态字段
     */
    public void setDeviceSwitchStatusList(List<DeviceSwitchStatus> deviceSwitchStatusList) {
        if (deviceSwitchStatusList == null) {
            return;
        }
        // Each entry overwrites the field for its type. Types without a case are skipped, and when
        // a type appears twice the later entry wins.
        for (DeviceSwitchStatus switchStatus : deviceSwitchStatusList) {
            int status = switchStatus.getStatus();
            switch (switchStatus.getType()) {
                case DeviceSwitch.LIGHT: lightStatus = status; break;
                case DeviceSwitch.DEFENCE_PLAN: defencePlanEnable = status; break;
                case DeviceSwitch.PRIVACY: privacyStatus = status; break;
                case DeviceSwitch.SOUND_LOCALIZATION: soundLocalizationStatus = status; break;
                case DeviceSwitch.INFRARED_LIGHT: infraredLightStatus = status; break;
                case DeviceSwitch.WIFI_LIGHT: wifiLightStatus = status; break;
                case DeviceSwitch.PLUG: plugStatus = status; break;
                case DeviceSwitch.SLEEP: deviceSleepStatus = status; break;
                case DeviceSwitch.SOUND: deviceSoundStatus = status; break;
                case DeviceSwitch.MOBILE_TRACKING: mobileTracking = status; break;
                case DeviceSwitch.CHANNELOFFLINE: channelOfflineNotity = status; break;
                case DeviceSwitch.ALL_DAY_VIDEO: fulldayRecordStatus = status; break;
                case DeviceSwitch.AUTO_SLEEP: autoSleepStatus = status; break;
                case DeviceSwitch.ROAMING_STATUS: roamingStatus = status; break;
                case DeviceSwitch.DEVICE_4G_STATUS: device4GStatus = status; break;
                case DeviceSwitch.HUMAN_INTELLIGENT_DETECTION: humanIntelligentDetection = status; break;
                case DeviceSwitch.ALARM_LIGHT: alarmLightStatus = status; break;
                case DeviceSwitch.OUTLET_RECOVER: socketRecoverStatus = status; break;
                default: break;
            }
        }
    }

    /** 关联在本设备某通道上的设备 */
    public DeviceInfoEx getRelatedDevice(int channelNo) {
        if (relatedDeviceList != null) {
            // Returns the first related device whose belongNo equals channelNo; a null list or no
            // match gives null.
            for (DeviceInfoEx device : relatedDeviceList) {
                if (device.getBelongNo() == channelNo) {
                    return device;
                }
            }
        }
        return null;
    }

    /** 关联在本设备下的摄像机 */
    public CameraInfoEx getRelatedCamera(int channelNo) {
        if (relatedCameraList != null) {
            // Matches on the related camera's own channel number.
            for (CameraInfoEx camera : relatedCameraList) {
                if (camera.getChannelNo() == channelNo) {
                    return camera;
                }
            }
        }
        return null;
    }

    public void delRelatedDetector(String detectorSerial) {
        // A null list or a null serial leaves the list unchanged.
        if (relatedDetectorList == null || detectorSerial == null) {
            return;
        }
        Iterator<PeripheralInfo> iterator = relatedDetectorList.iterator();
        while (iterator.hasNext()) {
            // The comparison is exact and case-sensitive, and every matching detector is removed.
            // Removing through the iterator avoids ConcurrentModificationException during the
            // loop.
            if (detectorSerial.equals(iterator.next().getChannelSerial())) {
                iterator.remove();
            }
        }
    }

    public void setLoadCamerasStatus(boolean loading, int errorCode) {
        // Both values are replaced together, so starting a new load also overwrites the error code
        // of the previous one.
        this.loadingCameras = loading;
        this.loadCamerasErrorCode = errorCode;
    }

    public void setLoadCamerasStatus(int groupId, boolean loading, int errorCode) {
        // Updates the same two fields as the two-argument form.
        setLoadCamerasStatus(loading, errorCode);
    }

    /** 用另一个设备对象的数据覆盖本对象, 本对象的登录状态、播放器和摄像机列表保留 */
    public void copy(DeviceInfoEx src) {
        // A null source or the object itself returns without changes.
        if (src == null || src == this) {
            return;
        }
        // Walks DeviceInfoEx and then DeviceInfo, stopping at Object, so the serial, name and
        // model are copied too.
        for (Class<?> cls = DeviceInfoEx.class; cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                // Static fields such as CREATOR and IP_CHANNEL_START are skipped. The runtime
                // names are checked only against DeviceInfoEx's own fields, and transient fields
                // are still copied because reflection ignores that modifier.
                if (Modifier.isStatic(field.getModifiers())
                        || (cls == DeviceInfoEx.class && isRuntimeField(field.getName()))) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // Copies the reference, so list and object fields such as relatedDeviceList
                    // and deviceSupport end up shared between src and this; primitives are copied
                    // by value.
                    field.set(this, field.get(src));
                } catch (IllegalAccessException e) {
                    // A failure is only printed and the loop goes on with the next field, so the
                    // copy can stop short for that field.
                    e.printStackTrace();
                }
            }
        }
    }

    /** copy 时不覆盖的本地运行状态字段 */
    private static boolean isRuntimeField(String name) {
        // Matches exact field names, so renaming one of these fields without changing this list
        // would let copy overwrite it.
        return "loginID".equals(name) || "loginLocalIp".equals(name) || "lastLoginStatus".equals(name)
                || "playLoginUsers".equals(name) || "cameraList".equals(name);
    }

    /** P2P 预连接只对在线设备的在线通道进行 */
    public boolean checkPreP2PRealPlay(CameraInfoEx cameraInfo) {
        // A null camera gives false without calling isOnline on it.
        return isOnline() && cameraInfo != null && cameraInfo.isOnline();
    }

    public boolean isLoginLocalIp() {
        return loginLocalIp;
    }

    /**
     * 局域网登录设备的通道号; 重试时改用数字(IP)通道的编号
     */
    public int getLanChannelNo(int channelNo, boolean switchRetried) {
        // For example, channel 1 with a retry gives 1 + 33 - 1 = 33, and channel 4 gives 36;
        // without a retry the number is returned unchanged.
        return switchRetried ? channelNo + IP_CHANNEL_START - 1 : channelNo;
    }

    /**
     * 登录设备, 已登录时直接返回登录句柄. 有局域网地址时登录局域网地址, 否则登录外网地址.
     * 失败时抛出的错误码为 330000 加 SDK 错误码
     */
    public synchronized int loginDevice() throws HCNetSDKException {
        // Reuses an existing handle without checking it against the SDK again.
        if (loginID >= 0) {
            return loginID;
        }
        // Any non-empty local IP takes precedence over deviceIP, and its own port is used with it.
        boolean local = !TextUtils.isEmpty(localDeviceIp);
        String ip = local ? localDeviceIp : deviceIP;
        int port = local ? localDevicePort : devicePort;
        // A new NET_DVR_DEVICEINFO_V30 receives the SDK's device info; it is not kept afterwards.
        int id = HCNetSDK.getInstance().NET_DVR_Login_V30(ip, port,
                TextUtils.isEmpty(userName) ? "admin" : userName, password, new NET_DVR_DEVICEINFO_V30());
        if (id < 0) {
            lastLoginStatus = false;
            // For example, an SDK last error of 7 gives 330007. loginID and loginLocalIp keep
            // their previous values on this path.
            int errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError() + 330000;
            throw new HCNetSDKException("loginDevice fail:" + errorCode, errorCode);
        }
        // State changes only after a successful login, under the object's monitor, so a concurrent
        // caller waits and then reuses this handle.
        lastLoginStatus = true;
        loginLocalIp = local;
        loginID = id;
        return id;
    }

    public synchronized void logoutDevice() {
        // Also clears playLoginUsers, so players registered before this call are forgotten. A
        // later logoutPlayDevice for one of them finds the set empty and calls this again, which
        // then only clears the set.
        if (loginID >= 0) {
            HCNetSDK.getInstance().NET_DVR_Logout_V30(loginID);
            loginID = -1;
        }
        playLoginUsers.clear();
    }

    /** 在后台检查设备能否登录, 结果记在 lastLoginStatus */
    public void checkLoginDevice() {
        try {
            // Failure is printed and swallowed. On success, the handle stays in loginID for later
            // calls.
            loginDevice();
        } catch (HCNetSDKException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放器用设备登录句柄取流; 句柄在最后一个播放器退出时注销
     */
    public synchronized int loginPlayDevice(Object player, boolean lanPlay) throws HCNetSDKException {
        // The monitor is reentrant, so calling the synchronized loginDevice here is allowed. The
        // player is added only after the login succeeds, and the HashSet keeps one entry per
        // player however often it logs in.
        int id = loginDevice();
        playLoginUsers.add(player);
        return id;
    }

    public synchronized void logoutPlayDevice(Object player) {
        // Removing a player that was never added still triggers the logout when the set ends up
        // empty.
        playLoginUsers.remove(player);
        if (playLoginUsers.isEmpty()) {
            logoutDevice();
        }
    }

    /** 反序列化后补上不序列化的列表 */
    private Object readResolve() {
        // Reading back does not run this class's field initializers, so transient fields come back
        // null. Only these two are recreated; the other transient fields stay null.
        if (cameraList == null) {
            cameraList = new ArrayList<CameraInfoEx>();
        }
        if (playLoginUsers == null) {
            playLoginUsers = new HashSet<Object>();
        }
        return this;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel.
        return 0;
    }

    /** 用 Java 序列化写入, 不含摄像机列表等运行时对象 */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, including the DeviceInfo fields, goes in as one Serializable.
        // Transient fields are left out, and readResolve restores the two lists on the reading
        // side.
        dest.writeSerializable(this);
    }

    public static final Creator<DeviceInfoEx> CREATOR = new Creator<DeviceInfoEx>() {
        @Override
        public DeviceInfoEx createFromParcel(Parcel in) {
            // Reads back the Serializable written by writeToParcel, which passes through
            // readResolve.
            return (DeviceInfoEx) in.readSerializable();
        }

        @Override
        public DeviceInfoEx[] newArray(int size) {
            // Returns an array of nulls for the platform to fill.
            return new DeviceInfoEx[size];
        }
    };
}
