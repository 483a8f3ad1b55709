/*
 * Holds one alarm parsed from a service reply and converts it into an AlarmLogInfoEx. The fields
 * are private and have no getters, so convToAlarmLogInfo is the only way to read them from
 * outside.
 */
package com.videogo.restful.bean.resp;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.restful.annotation.Serializable;

/**
 * 接口返回的一条告警消息
 */
public class AlarmItem {
    @Serializable(key = "alarmId")
    private String alarmId;

    @Serializable(key = "deviceSerial")
    private String deviceSerial;

    @Serializable(key = "deviceName")
    private String deviceName;

    @Serializable(key = "channelNo")
    private int channelNo;

    @Serializable(key = "alarmType")
    private int alarmType;

    @Serializable(key = "alarmStartTime")
    private String alarmStartTime;

    @Serializable(key = "alarmPicUrl")
    private String alarmPicUrl;

    @Serializable(key = "checkSum")
    private String checkSum;

    @Serializable(key = "isChecked")
    private int isChecked;

    /**
     * Builds a new AlarmLogInfoEx on each call. Some source values fill more than one target:
     * alarmType also sets alarmTypeId, alarmId also sets logId, and alarmStartTime also sets
     * alarmTime and createTime.
     */
    public AlarmLogInfoEx convToAlarmLogInfo() {
        AlarmLogInfoEx info = new AlarmLogInfoEx();
        info.alarmId = alarmId;
        info.deviceSerial = deviceSerial;
        info.deviceName = deviceName;
        info.channelNo = channelNo;
        info.alarmType = alarmType;
        info.alarmTypeId = alarmType;
        info.alarmStartTime = alarmStartTime;
        info.logId = alarmId;
        info.alarmTime = alarmStartTime;
        info.createTime = alarmStartTime;
        info.picUrl = alarmPicUrl;
        info.checkSum = checkSum;
        // isChecked is passed as an int straight into checkState, with no mapping.
        info.checkState = isChecked;
        return info;
    }
}
