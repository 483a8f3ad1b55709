package com.videogo.pre.model.v3.device;

/**
 * A period of a defence plan: the week days (comma separated) and the start and end time.
 */
public class DeviceDefenceBasic {
    private String week;
    private String startTime;
    private String endTime;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
