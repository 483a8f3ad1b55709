package com.videogo.restful.bean.resp;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.restful.annotation.Serializable;

/**
 * 接口返回的一条告警消息
 */
public class AlarmItem {
    @Serializable(a = "alarmId")
    private String alarmId;

    @Serializable(a = "deviceSerial")
    private String deviceSerial;

    @Serializable(a = "deviceName")
    private String deviceName;

    @Serializable(a = "channelNo")
    private int channelNo;

    @Serializable(a = "alarmType")
    private int alarmType;

    @Serializable(a = "alarmStartTime")
    private String alarmStartTime;

    @Serializable(a = "alarmPicUrl")
    private String alarmPicUrl;

    @Serializable(a = "checkSum")
    private String checkSum;

    @Serializable(a = "isChecked")
    private int isChecked;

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
        info.checkState = isChecked;
        return info;
    }
}
