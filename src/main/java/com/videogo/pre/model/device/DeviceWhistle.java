/*
 * A Parcelable holder for a device serial and three int values: duration, status and volume.
 * writeToParcel and the Parcel constructor must agree on field order, and CREATOR lets Android
 * rebuild instances through that constructor.
 */
package com.videogo.pre.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceWhistle implements Parcelable {
    
    private String deviceSerial;
    
    private int duration;
    
    private int status;
    
    private int volume;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as the string first and then the three ints; the Parcel constructor reads them
        // back in this exact order.
        dest.writeString(this.deviceSerial);
        dest.writeInt(this.duration);
        dest.writeInt(this.status);
        dest.writeInt(this.volume);
    }

    public DeviceWhistle() {
    }

    /**
     * Must mirror writeToParcel. Changing the order in only one place would swap values, for
     * example putting volume into status.
     */
    protected DeviceWhistle(Parcel in) {
        this.deviceSerial = in.readString();
        this.duration = in.readInt();
        this.status = in.readInt();
        this.volume = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate typed arrays
     * of the given size.
     */
    public static final Parcelable.Creator<DeviceWhistle> CREATOR = new Parcelable.Creator<DeviceWhistle>() {
        @Override
        public DeviceWhistle createFromParcel(Parcel source) {
            return new DeviceWhistle(source);
        }

        @Override
        public DeviceWhistle[] newArray(int size) {
            return new DeviceWhistle[size];
        }
    };
}
