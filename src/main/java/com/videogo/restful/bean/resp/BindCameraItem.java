/*
 * Holds one text field, keyed devSubSerial, and implements Parcelable with a hand-written Creator.
 * That lets it be placed in Android bundles and intents.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.restful.annotation.Serializable;

/**
 * 探测器已关联的摄像机
 */
public class BindCameraItem implements Parcelable {
    @Serializable(key = "devSubSerial")
    private String devSubSerial;

    public BindCameraItem() {
    }

    /**
     * Reads back the single string that writeToParcel writes; if more fields are added, both
     * methods must handle them in the same order.
     */
    protected BindCameraItem(Parcel in) {
        devSubSerial = in.readString();
    }

    public static final Creator<BindCameraItem> CREATOR = new Creator<BindCameraItem>() {
        @Override
        public BindCameraItem createFromParcel(Parcel in) {
            return new BindCameraItem(in);
        }

        @Override
        public BindCameraItem[] newArray(int size) {
            return new BindCameraItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only devSubSerial; a null value is written and read back as null.
        dest.writeString(devSubSerial);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDevSubSerial() {
        return devSubSerial;
    }

    public void setDevSubSerial(String devSubSerial) {
        this.devSubSerial = devSubSerial;
    }
}
