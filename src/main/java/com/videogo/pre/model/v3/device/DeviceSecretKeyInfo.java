/*
 * Holds a device serial, a secret key and a version string, and makes them Parcelable directly
 * through writeToParcel, the protected Parcel constructor and CREATOR. The Parceler FIELD
 * annotation lets the companion wrapper read and write the package-private fields without using
 * the setters.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcelable;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.FIELD)
public class DeviceSecretKeyInfo implements Parcelable {
    String deviceSerial;
    String secretKey;
    String version;

    /**
     * No-argument constructor that the companion wrapper's read uses before it assigns the fields.
     */
    public DeviceSecretKeyInfo() {
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(this.deviceSerial);
        dest.writeString(this.secretKey);
        dest.writeString(this.version);
    }

    protected DeviceSecretKeyInfo(android.os.Parcel in) {
        this.deviceSerial = in.readString();
        this.secretKey = in.readString();
        this.version = in.readString();
    }

    public static final Creator<DeviceSecretKeyInfo> CREATOR = new Creator<DeviceSecretKeyInfo>() {
        @Override
        public DeviceSecretKeyInfo createFromParcel(android.os.Parcel source) {
            return new DeviceSecretKeyInfo(source);
        }

        @Override
        public DeviceSecretKeyInfo[] newArray(int size) {
            return new DeviceSecretKeyInfo[size];
        }
    };
}
