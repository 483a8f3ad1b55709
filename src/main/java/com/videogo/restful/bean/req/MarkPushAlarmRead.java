/*
 * Adds an alarm start time and an alarm type to the fields inherited from BaseCameraInfo, each
 * tagged with its own @HttpParam name.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;

public class MarkPushAlarmRead extends BaseCameraInfo {
    @HttpParam(name = "alarmStartTime")
    private String alarmStartTime;

    /**
     * alarmType is a primitive int, so it holds 0 until setAlarmType is called, and an unset type
     * reads the same as an explicit 0.
     */
    @HttpParam(name = "alarmType")
    private int alarmType;

    public String getAlarmStartTime() {
        return alarmStartTime;
    }

    public void setAlarmStartTime(String alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }
}
