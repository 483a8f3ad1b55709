/*
 * Holds cloud storage details for one device channel, with package-visible fields that the Parcel
 * wrapper in this package reads and writes directly. The getters and setters pass values through
 * unchanged, except the status getter, which derives its result from the stored status and the
 * remaining valid days.
 */
package com.videogo.pre.model.v3.device;

import org.parceler.Parcel;

/**
 * FIELD serialization makes Parceler copy these fields directly instead of going through the
 * accessors, so the remapping in getStatus never affects what is parcelled.
 */
@Parcel(Parcel.Serialization.FIELD)
public class DeviceCloudInfo {

    String deviceSerial;
    String cameraId;
    int channelNo;
    int status;
    int validDays;
    String cloudClickUrl;
    int totalDays;
    String promotionLogo;
    String expiredLogo;
    String timerLogo;

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getStatus() {
        // status 1 with seven or fewer valid days left is reported as 3
        if(status==1&&validDays<=7){
            return 3;
        }
        // Example: status 1 with validDays 8 returns 1, with 7, 0 or a negative count returns 3;
        // any other status, such as 2, is returned unchanged whatever validDays holds.
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public String getCloudClickUrl() {
        return cloudClickUrl;
    }

    public void setCloudClickUrl(String cloudClickUrl) {
        this.cloudClickUrl = cloudClickUrl;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public String getPromotionLogo() {
        return promotionLogo;
    }

    public void setPromotionLogo(String promotionLogo) {
        this.promotionLogo = promotionLogo;
    }

    public String getTimerLogo() {
        return timerLogo;
    }

    public void setTimerLogo(String timerLogo) {
        this.timerLogo = timerLogo;
    }

    public String getExpiredLogo() {
        return expiredLogo;
    }

    public void setExpiredLogo(String expiredLogo) {
        this.expiredLogo = expiredLogo;
    }
}
