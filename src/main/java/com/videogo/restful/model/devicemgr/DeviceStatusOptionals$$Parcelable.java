/*
 * Wraps a DeviceStatusOptionals so it can travel in an Android Parcel, with write and read as
 * mirror images. write emits an identity int and then a fixed sequence of ints and strings taken
 * from the bean's getters. read consumes that same sequence in the same order and hands each value
 * to the matching setter. The parcel carries no field names, so any change to one sequence must be
 * made to the other as well.
 */
package com.videogo.restful.model.devicemgr;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DeviceStatusOptionals$$Parcelable implements Parcelable, ParcelWrapper<DeviceStatusOptionals> {

    /**
     * The wrapped bean, set once by the constructor; getParcel returns it and writeToParcel
     * serialises it.
     */
    private DeviceStatusOptionals deviceStatusOptionals$$0;

    public static final Creator<DeviceStatusOptionals$$Parcelable> CREATOR = new Creator<DeviceStatusOptionals$$Parcelable>() {
        @Override
        public DeviceStatusOptionals$$Parcelable createFromParcel(Parcel parcel) {
            // Each unparcel starts a fresh IdentityCollection, so identities resolve only against
            // instances read from the same parcel.
            return new DeviceStatusOptionals$$Parcelable(DeviceStatusOptionals$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public DeviceStatusOptionals$$Parcelable[] newArray(int size) {
            return new DeviceStatusOptionals$$Parcelable[size];
        }
    };

    public DeviceStatusOptionals$$Parcelable(DeviceStatusOptionals deviceStatusOptionals) {
        deviceStatusOptionals$$0 = deviceStatusOptionals;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(deviceStatusOptionals$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(DeviceStatusOptionals deviceStatusOptionals, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey yields -1 when this bean has not been written under this collection yet;
        // otherwise only its identity int is written, and read resolves it from its own map.
        int identity = identityMap.getKey(deviceStatusOptionals);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The identity goes first because read uses the first int to choose between a
            // back-reference and a full record.
            parcel.writeInt(identityMap.put(deviceStatusOptionals));
            // Values come from the derived getters, not the raw fields. A bean with empty alarm
            // light text writes luminance 1, so after a round trip it holds { "luminance": 1 }
            // instead of empty text.
            parcel.writeInt(deviceStatusOptionals.getLuminance());
            parcel.writeString(deviceStatusOptionals.getOsd());
            parcel.writeString(deviceStatusOptionals.getOperationInfo());
            parcel.writeString(deviceStatusOptionals.getDiskHealth());
            parcel.writeInt(deviceStatusOptionals.getDoorBellTone());
            parcel.writeInt(deviceStatusOptionals.getHoleSensitivity());
            parcel.writeInt(deviceStatusOptionals.getStoryBreLight());
            parcel.writeString(deviceStatusOptionals.getChimeMusic());
            parcel.writeInt(deviceStatusOptionals.getIntCustomVoiceName());
            parcel.writeString(deviceStatusOptionals.getPRelStatus());
            parcel.writeInt(deviceStatusOptionals.getSignalStatus());
            parcel.writeInt(deviceStatusOptionals.getCurtainType());
            parcel.writeInt(deviceStatusOptionals.getDoorFingerStore());
            parcel.writeInt(deviceStatusOptionals.getPowerStatus());
            parcel.writeInt(deviceStatusOptionals.getLockStatus());
            parcel.writeInt(deviceStatusOptionals.getDoorPromptTone());
            parcel.writeInt(deviceStatusOptionals.getIntelligencePir());
            parcel.writeInt(deviceStatusOptionals.getIcrStatus());
            parcel.writeString(deviceStatusOptionals.getPRelSerial());
            parcel.writeInt(deviceStatusOptionals.getDoorStatus());
            parcel.writeString(deviceStatusOptionals.getTalkMode());
            parcel.writeString(deviceStatusOptionals.getPRelChannelNo());
            // The volume was already written as an int above; this raw string follows, and read
            // applies it last.
            parcel.writeString(deviceStatusOptionals.getCustomVoiceName());
            parcel.writeInt(deviceStatusOptionals.getStoryMaxVol());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public DeviceStatusOptionals getParcel() {
        return deviceStatusOptionals$$0;
    }

    public static DeviceStatusOptionals read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                // A reserved identity without a finished instance means the record points back to
                // a bean still being built, so reading stops with an exception.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (DeviceStatusOptionals) identityMap.get(identity);
        } else {
            // The key is reserved and the empty bean stored under it before any field is read, so
            // the map already holds an instance while it is filled.
            int key = identityMap.reserve();
            DeviceStatusOptionals deviceStatusOptionals;
            deviceStatusOptionals = new DeviceStatusOptionals();
            identityMap.put(key, deviceStatusOptionals);
            deviceStatusOptionals.setLuminance(parcel.readInt());
            deviceStatusOptionals.setOsd(parcel.readString());
            deviceStatusOptionals.setOperationInfo(parcel.readString());
            deviceStatusOptionals.setDiskHealth(parcel.readString());
            deviceStatusOptionals.setDoorBellTone(parcel.readInt());
            deviceStatusOptionals.setHoleSensitivity(parcel.readInt());
            deviceStatusOptionals.setStoryBreLight(parcel.readInt());
            deviceStatusOptionals.setChimeMusic(parcel.readString());
            deviceStatusOptionals.setIntCustomVoiceName(parcel.readInt());
            deviceStatusOptionals.setPRelStatus(parcel.readString());
            deviceStatusOptionals.setSignalStatus(parcel.readInt());
            deviceStatusOptionals.setCurtainType(parcel.readInt());
            deviceStatusOptionals.setDoorFingerStore(parcel.readInt());
            deviceStatusOptionals.setPowerStatus(parcel.readInt());
            deviceStatusOptionals.setLockStatus(parcel.readInt());
            deviceStatusOptionals.setDoorPromptTone(parcel.readInt());
            deviceStatusOptionals.setIntelligencePir(parcel.readInt());
            deviceStatusOptionals.setIcrStatus(parcel.readInt());
            deviceStatusOptionals.setPRelSerial(parcel.readString());
            deviceStatusOptionals.setDoorStatus(parcel.readInt());
            deviceStatusOptionals.setTalkMode(parcel.readString());
            deviceStatusOptionals.setPRelChannelNo(parcel.readString());
            // This raw string replaces the { "volume": n } text set from the int earlier, so the
            // bean ends up with the original string.
            deviceStatusOptionals.setCustomVoiceName(parcel.readString());
            deviceStatusOptionals.setStoryMaxVol(parcel.readInt());
            // The bean is also registered under the identity read from the parcel, so a later
            // back-reference carrying that int returns this same object.
            identityMap.put(identity, deviceStatusOptionals);
            return deviceStatusOptionals;
        }
    }
}
