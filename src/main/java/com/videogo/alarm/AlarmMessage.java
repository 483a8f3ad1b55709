/*
 * Holds one alarm looked up by id as read-only fields, including the recording-state bits and the
 * replay margins; AlarmLogInfoEx copies its fields from it. A related alarm nests as another
 * AlarmMessage, which can itself hold one more.
 */
package com.videogo.alarm;

/**
 * 单条报警消息(按报警ID查询的结果), 可带一条关联报警(如探测器联动摄像机的录像)
 */
public class AlarmMessage {

    private String alarmId;
    private String deviceSerial;
    private int channelNo;
    private int alarmType;
    private String alarmStartTime;
    private String picUrl;
    private String deviceName;
    /** 录像状态位: 1 云存储有录像, 4 设备存储有录像 */
    private int recState;
    /** 回放时报警前、后多看的秒数 */
    private int preTime;
    private int delayTime;
    /**
     * May be null; AlarmLogInfoEx's constructor does not copy it, so it is reached only through
     * the kept alarmMessage.
     */
    private AlarmMessage relationAlarm;

    public String getAlarmId() {
        return alarmId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getAlarmStartTime() {
        return alarmStartTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getRecState() {
        return recState;
    }

    public int getPreTime() {
        return preTime;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public AlarmMessage getRelationAlarm() {
        return relationAlarm;
    }
}
