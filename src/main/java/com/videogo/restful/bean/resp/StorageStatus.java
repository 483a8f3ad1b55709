/*
 * Carries a storage operation result, a formatting rate string and a list of StorageInfo entries.
 * It parcels them in the order result, formatingRate, list, and its Parcel constructor reads them
 * back in that order.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.restful.annotation.Serializable;

import java.util.List;

/**
 * 硬盘状态
 */
public class StorageStatus implements Parcelable {

    @Serializable(key = "formatingRate")
    public String formatingRate;
    @Serializable(key = "result")
    public String result;
    @Serializable(key = "storageList")
    public List<StorageInfo> storageList;
    
    public StorageStatus() {}

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(formatingRate);
        // A null list is written as length -1, and createTypedArrayList turns that back into null,
        // so null survives the round trip. An empty list comes back empty.
        dest.writeTypedList(storageList);
    }
    
    protected StorageStatus(Parcel in) {
        result = in.readString();
        formatingRate = in.readString();
        storageList = in.createTypedArrayList(StorageInfo.CREATOR);
    }
    public static final Creator<StorageStatus> CREATOR = new Creator<StorageStatus>() {
        @Override
        public StorageStatus createFromParcel(Parcel in) {
            return new StorageStatus(in);
        }
        
        @Override
        public StorageStatus[] newArray(int size) {
            return new StorageStatus[size];
        }
    };
}
