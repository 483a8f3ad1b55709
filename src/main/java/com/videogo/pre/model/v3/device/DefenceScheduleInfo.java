/*
 * Holds a device's defence schedule as text fields plus an int enable flag, with bean accessors
 * that DefenceScheduleInfo$$Parcelable uses.
 */
package com.videogo.pre.model.v3.device;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class DefenceScheduleInfo {


    private String deviceSerial;
    /**
     * These defaults apply under both constructors and last until a setter replaces them; the
     * period default lists the values 0 to 6 separated by commas.
     */
    private String defenceStartTime = "00:00";
    private String defenceStopTime = "n00:00";
    private String defencePeriod = "0,1,2,3,4,5,6";
    private int defencePlanEnable = 0;


    public DefenceScheduleInfo() {
    }

    /**
     * Sets only the serial; the other fields keep their defaults.
     */
    public DefenceScheduleInfo(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDefenceStartTime() {
        return defenceStartTime;
    }

    public void setDefenceStartTime(String defenceStartTime) {
        this.defenceStartTime = defenceStartTime;
    }

    public String getDefenceStopTime() {
        return defenceStopTime;
    }

    public void setDefenceStopTime(String defenceStopTime) {
        this.defenceStopTime = defenceStopTime;
    }

    public String getDefencePeriod() {
        return defencePeriod;
    }

    public void setDefencePeriod(String defencePeriod) {
        this.defencePeriod = defencePeriod;
    }

    public int getDefencePlanEnable() {
        return defencePlanEnable;
    }

    public void setDefencePlanEnable(int defencePlanEnable) {
        this.defencePlanEnable = defencePlanEnable;
    }

}
