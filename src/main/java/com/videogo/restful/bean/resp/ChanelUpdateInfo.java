/*
 * Holds one per-channel result made of a subSerial string, an int channel and an int code. The
 * values can only be read through getters, with no setters, and the class is parcelled by a
 * hand-written Creator. The only constructors are the empty one and the Parcel one.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.restful.annotation.Serializable;

/**
 * 设备升级后各通道 (子设备) 的升级结果, code 为 0 表示成功
 */
public class ChanelUpdateInfo implements Parcelable {
    @Serializable(key = "subSerial")
    private String subSerial;

    @Serializable(key = "channel")
    private int channel;

    @Serializable(key = "code")
    private int code;

    public ChanelUpdateInfo() {
    }

    /**
     * Reads subSerial, channel and code in the same order writeToParcel writes them; reordering
     * either side mixes up the channel and code values.
     */
    protected ChanelUpdateInfo(Parcel in) {
        subSerial = in.readString();
        channel = in.readInt();
        code = in.readInt();
    }

    public static final Creator<ChanelUpdateInfo> CREATOR = new Creator<ChanelUpdateInfo>() {
        @Override
        public ChanelUpdateInfo createFromParcel(Parcel in) {
            return new ChanelUpdateInfo(in);
        }

        @Override
        public ChanelUpdateInfo[] newArray(int size) {
            return new ChanelUpdateInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor: the string first, then the two ints.
        dest.writeString(subSerial);
        dest.writeInt(channel);
        dest.writeInt(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSubSerial() {
        return subSerial;
    }

    public int getChannel() {
        return channel;
    }

    public int getCode() {
        return code;
    }
}
