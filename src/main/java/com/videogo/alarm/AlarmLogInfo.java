/*
 * Carries one alarm record through Android Parcels: the device channel, alarm type, start time,
 * read state, picture and checksum data, plus an optional linked alarm of the same type. The
 * parcel constructor and writeToParcel are a matched pair that must move fields in exactly the
 * same order, starting with infoType from the base class. The linked alarm is nested as a whole
 * Parcelable, so a chain of linked alarms is written and read recursively.
 */
package com.videogo.alarm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 报警消息: 哪台设备哪个通道、什么类型、什么时候, 以及报警图片; 可带一条关联报警
 * (如探测器报警联动的摄像机录像)
 */
public class AlarmLogInfo extends BaseMessageInfo implements Parcelable {

    public String alarmId;
    public String deviceSerial;
    public String deviceName;
    public int channelNo;
    /** 报警类型ID, 见 {@link AlarmType} */
    public int alarmType;
    public int alarmTypeId;
    public String alarmText;
    /** 报警开始时间, "yyyy-MM-dd HH:mm:ss" */
    public String alarmStartTime;
    /** 0 为设备存储, 其他为云存储 */
    public int alarmSource;
    /** 0 为未读, 1 为已读 */
    public int checkState;
    public String picUrl;
    public String checkSum;
    public String encryptSerial;
    public String encryptCheckSum;
    public boolean needPasswordUpdate;
    public AlarmLogInfo linkedAlarmInfo;

    public AlarmLogInfo() {
    }

    /**
     * Resolves the stored numeric alarmType through AlarmType's lookup on each call; nothing is
     * cached here.
     */
    public AlarmType getAlarmType() {
        return AlarmType.getAlarmTypeById(alarmType);
    }

    /**
     * Reads fields in the order writeToParcel writes them; adding, removing or reordering a field
     * on one side without the other shifts every later read.
     */
    protected AlarmLogInfo(Parcel in) {
        infoType = in.readInt();
        alarmId = in.readString();
        deviceSerial = in.readString();
        deviceName = in.readString();
        channelNo = in.readInt();
        alarmType = in.readInt();
        alarmTypeId = in.readInt();
        alarmText = in.readString();
        alarmStartTime = in.readString();
        alarmSource = in.readInt();
        checkState = in.readInt();
        picUrl = in.readString();
        checkSum = in.readString();
        encryptSerial = in.readString();
        encryptCheckSum = in.readString();
        // Booleans travel as ints: 1 reads back as true and any other value as false.
        needPasswordUpdate = in.readInt() == 1;
        linkedAlarmInfo = in.readParcelable(AlarmLogInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(infoType);
        dest.writeString(alarmId);
        dest.writeString(deviceSerial);
        dest.writeString(deviceName);
        dest.writeInt(channelNo);
        dest.writeInt(alarmType);
        dest.writeInt(alarmTypeId);
        dest.writeString(alarmText);
        dest.writeString(alarmStartTime);
        dest.writeInt(alarmSource);
        dest.writeInt(checkState);
        dest.writeString(picUrl);
        dest.writeString(checkSum);
        dest.writeString(encryptSerial);
        dest.writeString(encryptCheckSum);
        dest.writeInt(needPasswordUpdate ? 1 : 0);
        // A null linkedAlarmInfo is allowed; Android writes a null marker and readParcelable
        // returns null on the other side.
        dest.writeParcelable(linkedAlarmInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlarmLogInfo> CREATOR = new Creator<AlarmLogInfo>() {
        @Override
        public AlarmLogInfo createFromParcel(Parcel in) {
            return new AlarmLogInfo(in);
        }

        @Override
        public AlarmLogInfo[] newArray(int size) {
            return new AlarmLogInfo[size];
        }
    };
}
