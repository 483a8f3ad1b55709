/*
 * Extends the alarm record with the message-list, push and lock fields. It can be built empty for
 * a parser to fill, or from an AlarmMessage looked up by id. Its parcel form appends its own
 * fields after everything the base class writes, so the base class's order must stay fixed. Only
 * the fields named in writeToParcel survive a parcel round trip; callingInfo, doorBellPushAlarm,
 * alarmMessage and relationLogInfo come back null.
 */
package com.videogo.alarm;

import android.os.Parcel;

/**
 * 消息列表和推送里的报警消息, 在 {@link AlarmLogInfo} 上加上列表、推送和留言用到的信息
 */
public class AlarmLogInfoEx extends AlarmLogInfo {

    public String logId;
    public String messageId;
    /** 推送消息类型: 1 报警, 2 留言, 3 云存储报警 */
    public int messageType;
    public int pushSubType;
    /** 报警时间, "yyyy-MM-dd HH:mm:ss" */
    public String alarmTime;
    public String createTime;
    public int readStatus;
    public boolean hasCloudRecord;
    public int contentType;
    public int duration;
    public String viewKey;
    public int viewKeyType;
    public DoorBellPushAlarm callingInfo;
    public DoorBellPushAlarm doorBellPushAlarm;
    public AlarmMessage alarmMessage;
    public AlarmLogInfoEx relationLogInfo;
    private String imei;
    private String pwdNum;
    private String lockType;
    private String flowText;

    public AlarmLogInfoEx() {
    }

    /** 由按ID查询到的报警消息构造 */
    public AlarmLogInfoEx(AlarmMessage alarmMessage) {
        this.alarmMessage = alarmMessage;
        alarmId = alarmMessage.getAlarmId();
        deviceSerial = alarmMessage.getDeviceSerial();
        deviceName = alarmMessage.getDeviceName();
        channelNo = alarmMessage.getChannelNo();
        // The same alarm type value fills both alarmType and alarmTypeId, and the start time fills
        // both alarmStartTime and alarmTime. The related alarm and the pre and delay times stay
        // only on the kept alarmMessage.
        alarmType = alarmMessage.getAlarmType();
        alarmTypeId = alarmMessage.getAlarmType();
        alarmStartTime = alarmMessage.getAlarmStartTime();
        alarmTime = alarmMessage.getAlarmStartTime();
        picUrl = alarmMessage.getPicUrl();
        // Bit 1 of recState marks a cloud recording, so a recState of 5 (bits 1 and 4) gives true
        // and a recState of 4 gives false.
        hasCloudRecord = (alarmMessage.getRecState() & 1) != 0;
    }

    /** 门锁报警的设备 IMEI */
    public String getImei() {
        return imei;
    }

    /** 门锁开锁用的密码编号 */
    public String getPwdNum() {
        return pwdNum;
    }

    public String getLockType() {
        return lockType;
    }

    /** 流量提醒的文字 */
    public String getFlowText() {
        return flowText;
    }

    protected AlarmLogInfoEx(Parcel in) {
        // The base fields must be consumed first because writeToParcel calls super before writing
        // the subclass fields.
        super(in);
        logId = in.readString();
        messageId = in.readString();
        messageType = in.readInt();
        pushSubType = in.readInt();
        alarmTime = in.readString();
        createTime = in.readString();
        readStatus = in.readInt();
        hasCloudRecord = in.readInt() == 1;
        contentType = in.readInt();
        duration = in.readInt();
        viewKey = in.readString();
        viewKeyType = in.readInt();
        imei = in.readString();
        pwdNum = in.readString();
        lockType = in.readString();
        flowText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(logId);
        dest.writeString(messageId);
        dest.writeInt(messageType);
        dest.writeInt(pushSubType);
        dest.writeString(alarmTime);
        dest.writeString(createTime);
        dest.writeInt(readStatus);
        dest.writeInt(hasCloudRecord ? 1 : 0);
        dest.writeInt(contentType);
        dest.writeInt(duration);
        dest.writeString(viewKey);
        dest.writeInt(viewKeyType);
        dest.writeString(imei);
        dest.writeString(pwdNum);
        dest.writeString(lockType);
        dest.writeString(flowText);
    }

    /**
     * Its own CREATOR lets Android rebuild an AlarmLogInfoEx, rather than a plain AlarmLogInfo,
     * from a parcel written by this class.
     */
    public static final Creator<AlarmLogInfoEx> CREATOR = new Creator<AlarmLogInfoEx>() {
        @Override
        public AlarmLogInfoEx createFromParcel(Parcel in) {
            return new AlarmLogInfoEx(in);
        }

        @Override
        public AlarmLogInfoEx[] newArray(int size) {
            return new AlarmLogInfoEx[size];
        }
    };
}
