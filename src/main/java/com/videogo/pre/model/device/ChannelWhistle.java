/*
 * Parcelable bean. writeToParcel writes deviceSerial, channel and status in that order, and the
 * Parcel constructor reads them back in the same order, so a new field must go in at the same
 * place in both. Only status has a setter; the serial and channel come from a parcel or stay null
 * and 0.
 */
package com.videogo.pre.model.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whistle (siren) switch of one channel of a device: status 1 is on.
 */
public class ChannelWhistle implements Parcelable {

    private String deviceSerial;

    private int channel;

    private int status;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getChannel() {
        return channel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceSerial);
        dest.writeInt(this.channel);
        dest.writeInt(this.status);
    }

    public ChannelWhistle() {
    }

    protected ChannelWhistle(Parcel in) {
        this.deviceSerial = in.readString();
        this.channel = in.readInt();
        this.status = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<ChannelWhistle> CREATOR = new Creator<ChannelWhistle>() {
        @Override
        public ChannelWhistle createFromParcel(Parcel source) {
            return new ChannelWhistle(source);
        }

        @Override
        public ChannelWhistle[] newArray(int size) {
            return new ChannelWhistle[size];
        }
    };
}
