/*
 * Holds a device channel's sharing data, where deviceSerial and channelNo also produce a derived
 * key of the form serial-channel. The key is rebuilt whenever either setter or the two-argument
 * constructor runs. setKey and direct field writes, as done by the Parcelable wrapper, store it
 * unchanged.
 */
package com.videogo.pre.model.v3.device;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * 设备的分享信息
 */
@Parcel
public class CameraShareInfo {
    int channelNo;

    /**
     * Gson maps the JSON name subSerial to this field.
     */
    @SerializedName("subSerial")
    String deviceSerial;

    long weixinShareBeginTime;//微信分享的开始时间

    long weixinShareEndTime;//微信分享的结束时间

    boolean owner;//是否是创建者

    String ciphertext;

    int shareFriendLimit;//分享用户的上限

    int limitCount;

    int shareFriendCount;//当前分享用户的数量

    int serviceCount;//当前服务的数量

    String key;//设备序列号-通道号

    /**
     * Leaves key null until a setter or setKey supplies one.
     */
    public CameraShareInfo() {
    }

    public CameraShareInfo(String serial, int channelNo) {
        deviceSerial = serial;
        this.channelNo = channelNo;
        generateKey();
    }


    public String getKey() {
        return key;
    }

    /**
     * Overrides the derived value; the next setDeviceSerial or setChannelNo replaces it again.
     */
    public void setKey(String key) {
        this.key = key;
    }

    private void generateKey() {
        // Plain string concatenation: serial "ABC" with channel 2 gives "ABC-2", and a null serial
        // gives "null-2".
        this.key = deviceSerial + "-" + channelNo;
    }

    public String getDeviceSerial() {
        return this.deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
        // The key is rebuilt here and in setChannelNo, so it tracks the current serial and
        // channel.
        generateKey();
    }

    public int getChannelNo() {
        return this.channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
        generateKey();
    }

    public int getLimitCount() {
        return this.limitCount;
    }

    public void setLimitCount(int count) {
        this.limitCount = count;
    }

    public int getShareFriendCount() {
        return this.shareFriendCount;
    }

    public void setShareFriendCount(int count) {
        this.shareFriendCount = count;
    }

    public long getWeixinShareBeginTime() {
        return this.weixinShareBeginTime;
    }

    public void setWeixinShareBeginTime(long time) {
        this.weixinShareBeginTime = time;
    }

    public long getWeixinShareEndTime() {
        return this.weixinShareEndTime;
    }

    public void setWeixinShareEndTime(long time) {
        this.weixinShareEndTime = time;
    }

    public boolean isOwner() {
        return this.owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public String getCiphertext() {
        return this.ciphertext;
    }

    public void setCiphertext(String ciphertext) {
        this.ciphertext = ciphertext;
    }


    public int getShareFriendLimit() {
        return shareFriendLimit;
    }

    public void setShareFriendLimit(int shareFriendLimit) {
        this.shareFriendLimit = shareFriendLimit;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

}
