/*
 * Describes one storage medium of a device: capacity, type, index, status codes, first record time
 * and a health level. It keeps these as public fields keyed for @Serializable and passes them
 * through a Parcel, so StorageStatus can carry a list of them.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.restful.annotation.Serializable;

/**
 * 硬盘的信息
 */
@Serializable
public class StorageInfo implements Parcelable {

    @Serializable(key = "capacity")
    public long capacity;
    @Serializable(key = "type")
    public int type;
    @Serializable(key = "index")
    public int index;
    @Serializable(key = "status")
    public int status;
    @Serializable(key = "hdStatus")
    public int hdStatus;
    @Serializable(key = "firstRecordTime")
    public String firstRecordTime;
    @Serializable(key = "healthLevel")
    public int healthLevel;
    
    public StorageInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes index, type, then capacity first, not in declaration order. The Parcel constructor
     * reads in this same order, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(type);
        dest.writeLong(capacity);
        dest.writeInt(status);
        dest.writeInt(hdStatus);
        dest.writeString(firstRecordTime);
        dest.writeInt(healthLevel);
    }

    protected StorageInfo(Parcel in) {
        index = in.readInt();
        type = in.readInt();
        capacity = in.readLong();
        status = in.readInt();
        hdStatus = in.readInt();
        firstRecordTime = in.readString();
        healthLevel = in.readInt();
    }

    /**
     * StorageStatus passes this to createTypedArrayList to rebuild its storageList.
     */
    public static final Creator<StorageInfo> CREATOR = new Creator<StorageInfo>() {
        @Override
        public StorageInfo createFromParcel(Parcel in) {
            return new StorageInfo(in);
        }

        @Override
        public StorageInfo[] newArray(int size) {
            return new StorageInfo[size];
        }
    };
}
