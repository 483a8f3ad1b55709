/*
 * Bean for a device's status values, filled from JSON by Gson and moved across a Parcel by
 * Parceler through its getters and setters. The values cover disk, privacy, encryption, upgrade,
 * ports, battery, alarm sound mode and more. Most accessors just store and return a field, but two
 * add logic. getDiskState turns an empty or dash-only value into "9". The voiceId accessors
 * delegate to the nested optionals object whenever it is set, so the local field only matters
 * while optionals is null.
 */
package com.videogo.pre.model.v3.device;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class DeviceStatusInfo {
    private String deviceSerial;
    private String osd;
    /**
     * Gson reads this from the JSON key upgradeProcess, so the Java name differs from the JSON
     * name.
     */
    @SerializedName("upgradeProcess")
    private int updateProcess;
    private int privacyStatus;
    private String commandPort;
    private int diskNum;
    private String encryptPwd;
    private int globalStatus;
    private int voiceId;
    private int isEncrypt;
    /**
     * Mapped from the JSON key upgradeStatus. It starts at -1, so a response without that key
     * leaves -1 rather than 0, because the no-argument constructor runs first.
     */
    @SerializedName("upgradeStatus")
    private int updateStatus = -1;
    private String diskState;
    private int superDeviceChannelNo;
    private int cloudType;
    private String levelPicUrl;
    private int alarmSoundMode;
    private int keepAliveTime;
    private int isManualConfig;
    private String streamPort;
    /**
     * When non-null, this object takes over storage of voiceId from the local field.
     */
    private DeviceStatusOptionals optionals;
    private int workTime;
    private int pirStatus;
    private boolean faceMarkerEnable;

    private String superDeviceSerial;
    private int batteryStatus;
    private String diskStatus;

    /**
     * Values for alarmSoundMode. setAlarmSoundMode stores any int without checking it against
     * these four.
     */
    public static final int ALARM_SOUND_MODE_SHORT = 0;
    public static final int ALARM_SOUND_MODE_LONG = 1;
    public static final int ALARM_SOUND_MODE_SILENT = 2;
    public static final int ALARM_SOUND_MODE_CUSTOM = 3;

    public DeviceStatusInfo() {
    }

    public DeviceStatusInfo(String deviceSerial){
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getDiskNum() {
        return diskNum;
    }

    public void setDiskNum(int diskNum) {
        this.diskNum = diskNum;
    }

    /**
     * Never returns null or empty. For example, null, "" and "---" all give "9", while "1-0" is
     * returned unchanged because removing its dashes still leaves "10".
     */
    public String getDiskState() {
        if (TextUtils.isEmpty(diskState)) {
            return "9";
        }
        // 兼容只含 "-" 的空状态
        if (TextUtils.isEmpty(diskState.replaceAll("\\-", ""))) {
            return "9";
        }
        return diskState;
    }

    public void setDiskState(String diskState) {
        this.diskState = diskState;
    }

    public String getDiskStatus() {
        return diskStatus;
    }

    public void setDiskStatus(String diskStatus) {
        this.diskStatus = diskStatus;
    }

    public int getGlobalStatus() {
        return globalStatus;
    }

    public void setGlobalStatus(int globalStatus) {
        this.globalStatus = globalStatus;
    }

    public int getPrivacyStatus() {
        return privacyStatus;
    }

    public void setPrivacyStatus(int privacyStatus) {
        this.privacyStatus = privacyStatus;
    }

    public int getPirStatus() {
        return pirStatus;
    }

    public void setPirStatus(int pirStatus) {
        this.pirStatus = pirStatus;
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

    public int getUpdateProcess() {
        return updateProcess;
    }

    public void setUpdateProcess(int updateProcess) {
        this.updateProcess = updateProcess;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public int getAlarmSoundMode() {
        return alarmSoundMode;
    }

    public void setAlarmSoundMode(int alarmSoundMode) {
        this.alarmSoundMode = alarmSoundMode;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public String getLevelPicUrl() {
        return levelPicUrl;
    }

    public void setLevelPicUrl(String levelPicUrl) {
        this.levelPicUrl = levelPicUrl;
    }

    public String getSuperDeviceSerial() {
        return superDeviceSerial;
    }

    public void setSuperDeviceSerial(String superDeviceSerial) {
        this.superDeviceSerial = superDeviceSerial;
    }

    public int getSuperDeviceChannelNo() {
        return superDeviceChannelNo;
    }

    public void setSuperDeviceChannelNo(int superDeviceChannelNo) {
        this.superDeviceChannelNo = superDeviceChannelNo;
    }

    public String getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(String streamPort) {
        this.streamPort = streamPort;
    }

    /**
     * Reads from optionals whenever it is set, so a value stored earlier in the local field is
     * hidden once optionals is assigned.
     */
    public int getVoiceId() {
        if (optionals != null){
            return optionals.getVoiceId();
        }
        return voiceId;
    }

    /**
     * Writes to exactly one place: optionals if present, otherwise the local field. The local
     * field is not updated while optionals exists.
     */
    public void setVoiceId(int voiceId) {
        if (optionals != null){
            optionals.setVoiceId(voiceId);
        }else {
            this.voiceId = voiceId;
        }
    }

    public int getIsManualConfig() {
        return isManualConfig;
    }

    public void setIsManualConfig(int isManualConfig) {
        this.isManualConfig = isManualConfig;
    }

    public String getCommandPort() {
        return commandPort;
    }

    public void setCommandPort(String commandPort) {
        this.commandPort = commandPort;
    }

    public DeviceStatusOptionals getOptionals() {
        return optionals;
    }

    /**
     * Assigning optionals does not copy the local voiceId into it, so from then on getVoiceId
     * returns whatever optionals holds.
     */
    public void setOptionals(DeviceStatusOptionals optionals) {
        this.optionals = optionals;
    }


    public int getWorkTime() {
        return workTime;
    }

    public void setWorkTime(int workTime) {
        this.workTime = workTime;
    }

    public int getKeepAliveTime() {
        return keepAliveTime;
    }

    public void setKeepAliveTime(int keepAliveTime) {
        this.keepAliveTime = keepAliveTime;
    }

    public String getOsd() {
        return osd;
    }

    public void setOsd(String osd) {
        this.osd = osd;
    }
}
