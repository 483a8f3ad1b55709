/*
 * Identifies push messages by alarm type, device serial, channel number and start time.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class DelPushMsg extends BaseInfo {
    /**
     * int; an unset value reads 0, as does channelNo below.
     */
    @HttpParam(name = "alarmType")
    private int alarmType;

    @HttpParam(name = "channelNo")
    private int channelNo;

    /**
     * Tagged "serial", like GetCloudDevice, not "deviceSerial".
     */
    @HttpParam(name = "serial")
    private String serial;

    /**
     * Plain String; its time format is left to the caller.
     */
    @HttpParam(name = "startTime")
    private String startTime;

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
