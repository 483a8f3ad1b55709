/*
 * Holds one device's offline-notification plan: the serial, an int plan flag, and the week and the
 * begin and end times as strings. It is a plain bean that OfflinePlanInfo$$Parcelable parcels
 * through its getters and setters, so that path needs the no-argument constructor and every
 * accessor pair.
 */
package com.videogo.pre.model.v3.device;

import org.parceler.Parcel;

@org.parceler.Parcel(value= Parcel.Serialization.BEAN)
public class OfflinePlanInfo {

    private String deviceSerial;    //设备序列号
    private int enablePlan;         //是否开启了离线通知
    private String onlineBeginTime;  //离线通知生效的开始时间
    private String onlineWeek;       //离线通知生效的星期
    private String onlineEndTime;   //离线通知生效的结束时间

    public OfflinePlanInfo() {
    }

    /**
     * Sets only the serial; the other fields keep their defaults, which are null strings and a
     * zero plan flag.
     */
    public OfflinePlanInfo(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getEnablePlan() {
        return enablePlan;
    }

    public void setEnablePlan(int enablePlan) {
        this.enablePlan = enablePlan;
    }

    public String getOnlineBeginTime() {
        return onlineBeginTime;
    }

    public void setOnlineBeginTime(String onlineBeginTime) {
        this.onlineBeginTime = onlineBeginTime;
    }

    public String getOnlineEndTime() {
        return onlineEndTime;
    }

    public void setOnlineEndTime(String onlineEndTime) {
        this.onlineEndTime = onlineEndTime;
    }

    public String getOnlineWeek() {
        return onlineWeek;
    }

    public void setOnlineWeek(String onlineWeek) {
        this.onlineWeek = onlineWeek;
    }
}
