/*
 * Describes one detector attached to a host device: its serials, raw type code and label,
 * location, three int statuses and one arming flag per safe mode. getEnumType turns the raw type
 * code into a DetectorType on each call. As a Parcelable it writes and reads its eleven fields in
 * one fixed order, which both sides must keep.
 */
package com.videogo.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 报警主机等设备下的探测器(外设)
 */
public class PeripheralInfo implements Parcelable {

    /**
     * Serial of the host device the detector belongs to.
     */
    private String deviceSerial;
    /**
     * The detector's own serial.
     */
    private String channelSerial;
    /**
     * Raw type code that getEnumType resolves; channelTypeStr holds the text shown for it.
     */
    private String channelType;
    private String channelTypeStr;
    private String location;
    private int olStatus;
    private int uvStatus;
    private int zfStatus;
    /**
     * These three flags say whether the detector is armed in at-home, out-door and sleep mode.
     */
    private boolean atHomeEnable;
    private boolean outDoorEnable;
    private boolean sleepEnable;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getChannelSerial() {
        return channelSerial;
    }

    public void setChannelSerial(String channelSerial) {
        this.channelSerial = channelSerial;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelTypeStr() {
        return channelTypeStr;
    }

    public void setChannelTypeStr(String channelTypeStr) {
        this.channelTypeStr = channelTypeStr;
    }

    public String getLocation() {
        return location;
    }

    public int getOlStatus() {
        return olStatus;
    }

    public void setOlStatus(int olStatus) {
        this.olStatus = olStatus;
    }

    public int getUvStatus() {
        return uvStatus;
    }

    public void setUvStatus(int uvStatus) {
        this.uvStatus = uvStatus;
    }

    public int getZfStatus() {
        return zfStatus;
    }

    public void setZfStatus(int zfStatus) {
        this.zfStatus = zfStatus;
    }

    public boolean isAtHomeEnable() {
        return atHomeEnable;
    }

    public void setAtHomeEnable(boolean atHomeEnable) {
        this.atHomeEnable = atHomeEnable;
    }

    public boolean isOutDoorEnable() {
        return outDoorEnable;
    }

    public void setOutDoorEnable(boolean outDoorEnable) {
        this.outDoorEnable = outDoorEnable;
    }

    public boolean isSleepEnable() {
        return sleepEnable;
    }

    public void setSleepEnable(boolean sleepEnable) {
        this.sleepEnable = sleepEnable;
    }


    /** 修改位置(名称) */
    public void setLocationt(String location) {
        this.location = location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public DetectorType getEnumType() {
        // Not cached: a change to channelType is picked up by the next call.
        return DetectorType.getDetectorType(channelType);
    }

    /**
     * The no-arg constructor leaves every field at its default until the setters fill it in.
     */
    public PeripheralInfo() {
    }

    protected PeripheralInfo(Parcel in) {
        // Strings first, then the three statuses, then the flags, in exactly the order
        // writeToParcel uses.
        deviceSerial = in.readString();
        channelSerial = in.readString();
        channelType = in.readString();
        channelTypeStr = in.readString();
        location = in.readString();
        olStatus = in.readInt();
        uvStatus = in.readInt();
        zfStatus = in.readInt();
        // Booleans travel as ints; only 1 reads back as true.
        atHomeEnable = in.readInt() == 1;
        outDoorEnable = in.readInt() == 1;
        sleepEnable = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerial);
        dest.writeString(channelSerial);
        dest.writeString(channelType);
        dest.writeString(channelTypeStr);
        dest.writeString(location);
        dest.writeInt(olStatus);
        dest.writeInt(uvStatus);
        dest.writeInt(zfStatus);
        // Flags are written as 1 or 0 to match the read side.
        dest.writeInt(atHomeEnable ? 1 : 0);
        dest.writeInt(outDoorEnable ? 1 : 0);
        dest.writeInt(sleepEnable ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild PeripheralInfo objects and arrays from a Parcel.
     */
    public static final Creator<PeripheralInfo> CREATOR = new Creator<PeripheralInfo>() {
        @Override
        public PeripheralInfo createFromParcel(Parcel in) {
            return new PeripheralInfo(in);
        }

        @Override
        public PeripheralInfo[] newArray(int size) {
            return new PeripheralInfo[size];
        }
    };
}
