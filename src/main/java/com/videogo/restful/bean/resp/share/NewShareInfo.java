/*
 * Describes one incoming share: device name and picture, owner, share id, share time and a
 * subSerial, each kept as received with a plain getter and setter.
 */
package com.videogo.restful.bean.resp.share;

import com.videogo.restful.annotation.Serializable;

public class NewShareInfo {
    @Serializable(key = "deviceName")
    private String deviceName;

    @Serializable(key = "devicePic")
    private String devicePic;

    @Serializable(key = "owner")
    private String owner;

    /**
     * shareId is a long, so ids beyond the int range are kept intact; it reads 0 when not set.
     */
    @Serializable(key = "shareId")
    private long shareId;

    /**
     * shareTime stays a string; this class does no date parsing or ordering of shares.
     */
    @Serializable(key = "shareTime")
    private String shareTime;

    @Serializable(key = "subSerial")
    private String subSerial;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevicePic() {
        return devicePic;
    }

    public void setDevicePic(String devicePic) {
        this.devicePic = devicePic;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public String getSubSerial() {
        return subSerial;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }
}
