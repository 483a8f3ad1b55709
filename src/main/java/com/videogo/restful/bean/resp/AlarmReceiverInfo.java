/*
 * Holds one alarm receiver's area code, name, phone and two int switches for phone and SMS alerts,
 * and carries them as a Parcelable.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No public constructor is declared; the protected Parcel constructor is the only one.
 */
public class AlarmReceiverInfo implements Parcelable {
    private String areaCode;
    /**
     * Stored and parcelled as plain ints; this class puts no range on them.
     */
    private int enablePhone;
    private int enableSms;
    private String name;
    private String phone;

    public int getEnablePhone() {
        return enablePhone;
    }

    public void setEnablePhone(int enablePhone) {
        this.enablePhone = enablePhone;
    }

    public int getEnableSms() {
        return enableSms;
    }

    public void setEnableSms(int enableSms) {
        this.enableSms = enableSms;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the contract with the Parcel constructor: area code, the two
        // switches, name, phone. Changing one side alone shifts every later read.
        dest.writeString(this.areaCode);
        dest.writeInt(this.enablePhone);
        dest.writeInt(this.enableSms);
        dest.writeString(this.name);
        dest.writeString(this.phone);
    }

    protected AlarmReceiverInfo(Parcel in) {
        this.areaCode = in.readString();
        this.enablePhone = in.readInt();
        this.enableSms = in.readInt();
        this.name = in.readString();
        this.phone = in.readString();
    }

    /**
     * Lets Android rebuild single receivers and arrays of them from a Parcel.
     */
    public static final Creator<AlarmReceiverInfo> CREATOR = new Creator<AlarmReceiverInfo>() {
        @Override
        public AlarmReceiverInfo createFromParcel(Parcel source) {
            return new AlarmReceiverInfo(source);
        }

        @Override
        public AlarmReceiverInfo[] newArray(int size) {
            return new AlarmReceiverInfo[size];
        }
    };
}
