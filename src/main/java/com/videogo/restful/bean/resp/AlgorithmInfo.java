/*
 * Holds one algorithm setting: a channel number with type and value strings, tagged with the keys
 * channel, type and value. It is parcelled as one entry of the list in AlgorithmConfig.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.restful.annotation.Serializable;

/**
 * 算法配置类
 */
@Serializable
public class AlgorithmInfo implements Parcelable {

    @Serializable(key = "channel")
    public int channel;

    @Serializable(key = "type")
    public String type;

    @Serializable(key = "value")
    public String value;

    public AlgorithmInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as channel, type, value; the Parcel constructor reads in the same order, and
        // AlgorithmConfig relies on this for each list entry.
        dest.writeInt(this.channel);
        dest.writeString(this.type);
        dest.writeString(this.value);
    }

    protected AlgorithmInfo(Parcel in) {
        this.channel = in.readInt();
        this.type = in.readString();
        this.value = in.readString();
    }

    public static final Creator<AlgorithmInfo> CREATOR = new Creator<AlgorithmInfo>() {
        @Override
        public AlgorithmInfo createFromParcel(Parcel source) {
            return new AlgorithmInfo(source);
        }

        @Override
        public AlgorithmInfo[] newArray(int size) {
            return new AlgorithmInfo[size];
        }
    };
}
