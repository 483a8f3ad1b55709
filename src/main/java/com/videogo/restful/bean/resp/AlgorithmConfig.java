/*
 * Holds a result string and a list of AlgorithmInfo entries, tagged with the keys result and
 * algorithmList, and passes both through a Parcel.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.restful.annotation.Serializable;

import java.util.List;

/**
 * 算法能力类
 */
public class AlgorithmConfig implements Parcelable {

    @Serializable(key = "result")
    public String result;

    @Serializable(key = "algorithmList")
    public List<AlgorithmInfo> algorithmList;

    /**
     * Leaves both public fields null until they are set directly.
     */
    public AlgorithmConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        // The list is written as typed entries and rebuilt through AlgorithmInfo.CREATOR; a null
        // list round-trips as null.
        dest.writeTypedList(this.algorithmList);
    }

    protected AlgorithmConfig(Parcel in) {
        this.result = in.readString();
        this.algorithmList = in.createTypedArrayList(AlgorithmInfo.CREATOR);
    }

    public static final Parcelable.Creator<AlgorithmConfig> CREATOR = new Parcelable.Creator<AlgorithmConfig>() {
        @Override
        public AlgorithmConfig createFromParcel(Parcel source) {
            return new AlgorithmConfig(source);
        }

        @Override
        public AlgorithmConfig[] newArray(int size) {
            return new AlgorithmConfig[size];
        }
    };
}
