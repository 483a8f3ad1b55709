/*
 * Holds one Wi-Fi entry of a device response as plain fields, each tagged with its response key
 * through the Serializable annotation, and lets it travel between Android components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * and CREATOR ties the two together so the framework can rebuild single instances and arrays.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.restful.annotation.Serializable;

/**
 * WifiInfo
 * 设备wifi返回结果
 */
@Serializable
public class WifiInfo implements Parcelable {

    /** WIFI索引*/
    @Serializable(name = "ssidIndex")
    private String ssidIndex;

    /** WIFI名*/
    @Serializable(name = "ssid")
    private String ssid;

    /** 是否对外发布 */
    @Serializable(name = "isPublic")
    private int isPublic;

    /** 是否提示相同的WIFI名 */
    @Serializable(name = "isNotify")
    private int isNotify;

    /** WIFI加密方式 */
    @Serializable(name = "encryptType")
    private int encryptType;

    /** WIFI标识 */
    @Serializable(name = "wifiType")
    private int wifiType;

    public String getSsidIndex() {
        return ssidIndex;
    }

    public void setSsidIndex(String ssidIndex) {
        this.ssidIndex = ssidIndex;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public int getIsNotify() {
        return isNotify;
    }

    public void setIsNotify(int isNotify) {
        this.isNotify = isNotify;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public int getWifiType() {
        return wifiType;
    }

    public void setWifiType(int wifiType) {
        this.wifiType = wifiType;
    }

    /**
     * Empty instance: both strings start null and all four ints start at 0 until the setters run.
     */
    public WifiInfo(){}

    /**
     * Reads the two strings, then the four ints; adding or reordering a field here without the
     * same change in writeToParcel shifts every later value.
     */
    protected WifiInfo(Parcel in) {
        this.ssidIndex = in.readString();
        this.ssid = in.readString();
        this.isPublic = in.readInt();
        this.isNotify = in.readInt();
        this.encryptType = in.readInt();
        this.wifiType = in.readInt();
    }

    /**
     * Zero declares that the flattened data carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ssidIndex);
        dest.writeString(this.ssid);
        dest.writeInt(this.isPublic);
        dest.writeInt(this.isNotify);
        dest.writeInt(this.encryptType);
        dest.writeInt(this.wifiType);
    }

    /**
     * Required by the Parcelable contract; newArray only allocates, leaving each slot null.
     */
    public static final Parcelable.Creator<WifiInfo> CREATOR = new Parcelable.Creator<WifiInfo>() {
        @Override
        public WifiInfo createFromParcel(Parcel source) {
            return new WifiInfo(source);
        }

        @Override
        public WifiInfo[] newArray(int size) {
            return new WifiInfo[size];
        }
    };
}
