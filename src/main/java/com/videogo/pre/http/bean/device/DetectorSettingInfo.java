/*
 * Parcelable setting for a detector in which value is one entry of support and displaySupport
 * holds the label for each support position. getCurrentIndex finds and caches the position of
 * value in support, and getDisplayValue uses that position to pick a label, so the two lists must
 * line up by index.
 */
package com.videogo.pre.http.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DetectorSettingInfo implements Parcelable {
    private String deviceSerial;
    private String detectoreSerial;
    private String key;
    private int value;
    private String displayValue;
    private ArrayList<Integer> support;
    private ArrayList<String> displaySupport = new ArrayList<>();
    /**
     * Caches the position of value in support; -1 means it has not been looked up yet.
     */
    public int mCurrentIndex = -1;

    public DetectorSettingInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; displayValue is not parcelled
     * and is rebuilt from the lists when requested.
     */
    protected DetectorSettingInfo(Parcel in) {
        deviceSerial = in.readString();
        detectoreSerial = in.readString();
        key = in.readString();
        value = in.readInt();
        support = new ArrayList<>();
        in.readList(support, Integer.class.getClassLoader());
        displaySupport = in.createStringArrayList();
        mCurrentIndex = in.readInt();
    }

    public static final Creator<DetectorSettingInfo> CREATOR = new Creator<DetectorSettingInfo>() {
        @Override
        public DetectorSettingInfo createFromParcel(Parcel in) {
            return new DetectorSettingInfo(in);
        }

        @Override
        public DetectorSettingInfo[] newArray(int size) {
            return new DetectorSettingInfo[size];
        }
    };

    public String getDisplayValue() {
        // Throws IndexOutOfBoundsException when displaySupport has no entry at the current index,
        // for instance when it is empty, because the index falls back to 0.
        displayValue = getDisplaySupport().get(getCurrentIndex());
        return displayValue;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDetectoreSerial() {
        return detectoreSerial;
    }

    public void setDetectoreSerial(String detectoreSerial) {
        this.detectoreSerial = detectoreSerial;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getValue() {
        return value;
    }

    public ArrayList<Integer> getSupport() {
        return support;
    }

    public void setSupport(ArrayList<Integer> support) {
        this.support = support;
    }

    public ArrayList<String> getDisplaySupport() {
        return displaySupport;
    }

    public void setDisplaySupport(ArrayList<String> displaySupport) {
        this.displaySupport = displaySupport;
    }

    /**
     * Clearing the cache forces a fresh lookup, so the index follows the new value; setSupport on
     * its own does not reset the cache.
     */
    public void setValue(int value) {
        this.value = value;
        mCurrentIndex = -1;
        getCurrentIndex();
    }

    /**
     * Scans support for the first entry equal to value and caches its position, storing 0 if
     * support is null or has no match. Example: support [1, 3, 5] with value 5 gives 2, while
     * value 4 gives 0. Once a position is set, later calls return the cached value.
     */
    public int getCurrentIndex() {
        if (mCurrentIndex < 0) {
            if (support != null) {
                for (int i = 0; i < support.size(); i++) {
                    if (support.get(i) == value) {
                        mCurrentIndex = i;
                        break;
                    }
                }
            }
        }
        if (mCurrentIndex < 0) {
            mCurrentIndex = 0;
        }
        return mCurrentIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerial);
        dest.writeString(detectoreSerial);
        dest.writeString(key);
        dest.writeInt(value);
        dest.writeList(support);
        dest.writeStringList(displaySupport);
        dest.writeInt(mCurrentIndex);
    }
}
