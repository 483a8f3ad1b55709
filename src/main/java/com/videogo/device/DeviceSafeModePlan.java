/*
 * One safe mode schedule entry, which moves between screens as a Parcelable and maps to and from
 * the server through its @Serializable keys. clone gives an equal but separate object for editing.
 * DeviceInfoCtrl.setSafeModePlans writes these entries back as JSON under the same four keys.
 */
package com.videogo.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.restful.annotation.Serializable;

/**
 * 安全模式计划: 在 time("kk:mm")时, 于 weekdays(如 "1,2,3,4,5,6,7")这几天切换到 mode
 * ("AT_HOME"、"OUT_DOOR"、"AT_SLEEP"); index 是计划的编号
 */
public class DeviceSafeModePlan implements Parcelable {

    @Serializable(key = "time")
    private String time;

    @Serializable(key = "weekdays")
    private String weekdays;

    @Serializable(key = "mode")
    private String mode;

    /**
     * No setter exists, so only the constructors and the Parcel read set the index.
     */
    @Serializable(key = "index")
    private int index;

    public DeviceSafeModePlan() {
    }

    public DeviceSafeModePlan(String time, String weekdays, String mode, int index) {
        this.time = time;
        this.weekdays = weekdays;
        this.mode = mode;
        this.index = index;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getIndex() {
        return index;
    }

    /** 修改计划时用的副本 */
    @Override
    public DeviceSafeModePlan clone() {
        // The fields are Strings and an int, so the copy shares nothing that can be changed
        // through the original.
        return new DeviceSafeModePlan(time, weekdays, mode, index);
    }

    protected DeviceSafeModePlan(Parcel in) {
        // The read order must match writeToParcel (time, weekdays, mode, index); changing one side
        // alone shifts every field.
        time = in.readString();
        weekdays = in.readString();
        mode = in.readString();
        index = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(weekdays);
        dest.writeString(mode);
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are zero.
        return 0;
    }

    public static final Creator<DeviceSafeModePlan> CREATOR = new Creator<DeviceSafeModePlan>() {
        @Override
        public DeviceSafeModePlan createFromParcel(Parcel in) {
            return new DeviceSafeModePlan(in);
        }

        @Override
        public DeviceSafeModePlan[] newArray(int size) {
            return new DeviceSafeModePlan[size];
        }
    };
}
