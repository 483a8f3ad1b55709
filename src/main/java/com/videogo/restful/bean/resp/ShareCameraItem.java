/*
 * Describes one shared camera entry: its device serial and channel, link and password, share
 * period, view and like counts, and a delete time. Fields with a @Serializable key are matched to
 * keys of the same name. The class can also move between Android components as a Parcelable,
 * written by writeToParcel and rebuilt by the Parcel constructor.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.restful.annotation.Serializable;

public class ShareCameraItem implements Parcelable {

    @Serializable(key = "uuid")
    private String uuid;
    @Serializable(key = "likeCount")
    private int likeCount;
    @Serializable(key = "deviceSN")
    private String deviceSN;
    @Serializable(key = "url")
    private String url;
    @Serializable(key = "password")
    private String password;
    @Serializable(key = "channelNo")
    private int channelNo;
    @Serializable(key = "endTime")
    private String endTime;
    @Serializable(key = "viewedCount")
    private int viewedCount;
    @Serializable(key = "beginTime")
    private String beginTime;
    @Serializable(key = "viewingCount")
    private int viewingCount;


    /**
     * Leaves every field at the Java default: null strings and zero counts.
     */
    public ShareCameraItem() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getViewedCount() {
        return viewedCount;
    }

    public void setViewedCount(int viewedCount) {
        this.viewedCount = viewedCount;
    }

    public int getViewingCount() {
        return viewingCount;
    }

    public void setViewingCount(int viewingCount) {
        this.viewingCount = viewingCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String deleteTime;

    public String getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(String deleteTime) {
        this.deleteTime = deleteTime;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, not in declaration order: uuid,
     * beginTime, endTime, deviceSN, channelNo, password, the three counts, url, then deleteTime. A
     * new field must be added at the same position in both methods, or every later value is read
     * from the wrong slot.
     */
    protected ShareCameraItem(Parcel in) {
        uuid = in.readString();
        beginTime = in.readString();
        endTime = in.readString();
        deviceSN = in.readString();
        channelNo = in.readInt();
        password = in.readString();
        viewedCount = in.readInt();
        viewingCount = in.readInt();
        likeCount = in.readInt();
        url = in.readString();
        deleteTime = in.readString();
    }


    /**
     * Required by Parcelable; Android uses it to rebuild single instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<ShareCameraItem> CREATOR = new Creator<ShareCameraItem>() {
        @Override
        public ShareCameraItem createFromParcel(Parcel source) {
            return new ShareCameraItem(source);
        }

        @Override
        public ShareCameraItem[] newArray(int size) {
            return new ShareCameraItem[size];
        }
    };

    /**
     * Zero, because the parcel holds only strings and ints and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings are written as null and read back as null. Counts never set travel as zero.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeString(deviceSN);
        dest.writeInt(channelNo);
        dest.writeString(password);
        dest.writeInt(viewedCount);
        dest.writeInt(viewingCount);
        dest.writeInt(likeCount);
        dest.writeString(url);
        dest.writeString(deleteTime);
    }
}
