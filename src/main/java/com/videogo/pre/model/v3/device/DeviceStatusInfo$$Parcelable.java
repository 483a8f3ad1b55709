/*
 * Parcels a DeviceStatusInfo as a flat sequence of strings and ints, which read restores in the
 * same order through the setters. The nested DeviceStatusOptionals is written inline by its own
 * wrapper. The static write and read share one IdentityCollection with that nested wrapper, so a
 * repeated instance anywhere in the graph is written once and then referenced by an int key.
 * writeToParcel and CREATOR are the Android entry points, and each starts a fresh collection.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DeviceStatusInfo$$Parcelable implements Parcelable, ParcelWrapper<com.videogo.pre.model.v3.device.DeviceStatusInfo> {

    private DeviceStatusInfo deviceStatusInfo$$0;

    public DeviceStatusInfo$$Parcelable(DeviceStatusInfo deviceStatusInfo$$2) {
        deviceStatusInfo$$0 = deviceStatusInfo$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(deviceStatusInfo$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(DeviceStatusInfo object, Parcel parcel$$1, int flags, IdentityCollection identity$$0) {
        int identityKey = identity$$0.getKey(object);
        // The key is already assigned, so only it is emitted, and the reader maps it back to the
        // instance it built earlier.
        if (identityKey != -1) {
            parcel$$1.writeInt(identityKey);
        } else {
            int parcelableKey$$0 = identity$$0.put(object);
            parcel$$1.writeInt(parcelableKey$$0);

            // The sequence of writes below defines the parcel layout. Each writeString or writeInt
            // must line up with the matching call in read, so a new field has to be added at the
            // same position on both sides.
            parcel$$1.writeString(object.getOsd());
            parcel$$1.writeInt(object.getUpdateProcess());
            parcel$$1.writeInt(object.getPrivacyStatus());
            parcel$$1.writeString(object.getCommandPort());
            parcel$$1.writeInt(object.getDiskNum());
            parcel$$1.writeString(object.getEncryptPwd());
            parcel$$1.writeInt(object.getGlobalStatus());
            // getVoiceId returns the optionals value when optionals is non-null, so that value is
            // what gets written here.
            parcel$$1.writeInt(object.getVoiceId());
            parcel$$1.writeString(object.getDiskState());
            parcel$$1.writeInt(object.getSuperDeviceChannelNo());
            parcel$$1.writeInt(object.getCloudType());
            parcel$$1.writeString(object.getLevelPicUrl());
            parcel$$1.writeInt(object.getAlarmSoundMode());
            parcel$$1.writeInt(object.getKeepAliveTime());
            parcel$$1.writeInt(object.getIsManualConfig());
            parcel$$1.writeString(object.getStreamPort());
            // Passing the same identity collection lets the nested optionals object take its key
            // from the same sequence as its parent.
            DeviceStatusOptionals$$Parcelable.write(object.getOptionals(), parcel$$1, flags, identity$$0);
            parcel$$1.writeInt(object.getWorkTime());
            parcel$$1.writeInt(object.getPirStatus());
            parcel$$1.writeString(object.getDeviceSerial());
            parcel$$1.writeString(object.getSuperDeviceSerial());
            parcel$$1.writeInt(object.getBatteryStatus());
            parcel$$1.writeInt(object.getUpdateStatus());
            parcel$$1.writeString(object.getDiskStatus());
            parcel$$1.writeInt(object.getIsEncrypt());

        }
    }

    @Override
    public DeviceStatusInfo getParcel() {
        return deviceStatusInfo$$0;
    }

    /**
     * The leading int either names an instance already built from this parcel or starts a new one.
     */
    public static DeviceStatusInfo read(Parcel parcel$$0, IdentityCollection identity$$1) {
        int identityKey = parcel$$0.readInt();
        if (identity$$1.containsKey(identityKey)) {
            if (identity$$1.isReserved(identityKey)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (DeviceStatusInfo) identity$$1.get(identityKey);
        } else {
            // The empty instance sits in a reserved slot while its fields are read, so a nested
            // read that loops back to it is caught by isReserved.
            int key$$0 = identity$$1.reserve();
            DeviceStatusInfo deviceStatusInfo$$1 = new DeviceStatusInfo();
            identity$$1.put(key$$0, deviceStatusInfo$$1);

            // The setters run in the same order as write. A new DeviceStatusInfo starts with
            // updateStatus at -1, but setUpdateStatus below always overwrites it from the parcel.
            deviceStatusInfo$$1.setOsd(parcel$$0.readString());
            deviceStatusInfo$$1.setUpdateProcess(parcel$$0.readInt());
            deviceStatusInfo$$1.setPrivacyStatus(parcel$$0.readInt());
            deviceStatusInfo$$1.setCommandPort(parcel$$0.readString());
            deviceStatusInfo$$1.setDiskNum(parcel$$0.readInt());
            deviceStatusInfo$$1.setEncryptPwd(parcel$$0.readString());
            deviceStatusInfo$$1.setGlobalStatus(parcel$$0.readInt());
            // optionals is still null at this step, so setVoiceId stores into the plain voiceId
            // field. Once setOptionals runs below, getVoiceId returns the optionals value instead.
            deviceStatusInfo$$1.setVoiceId(parcel$$0.readInt());
            deviceStatusInfo$$1.setDiskState(parcel$$0.readString());
            deviceStatusInfo$$1.setSuperDeviceChannelNo(parcel$$0.readInt());
            deviceStatusInfo$$1.setCloudType(parcel$$0.readInt());
            deviceStatusInfo$$1.setLevelPicUrl(parcel$$0.readString());
            deviceStatusInfo$$1.setAlarmSoundMode(parcel$$0.readInt());
            deviceStatusInfo$$1.setKeepAliveTime(parcel$$0.readInt());
            deviceStatusInfo$$1.setIsManualConfig(parcel$$0.readInt());
            deviceStatusInfo$$1.setStreamPort(parcel$$0.readString());
            // Reads the nested optionals with the same collection, so keys assigned during write
            // resolve here.
            deviceStatusInfo$$1.setOptionals(DeviceStatusOptionals$$Parcelable.read(parcel$$0, identity$$1));
            deviceStatusInfo$$1.setWorkTime(parcel$$0.readInt());
            deviceStatusInfo$$1.setPirStatus(parcel$$0.readInt());
            deviceStatusInfo$$1.setDeviceSerial(parcel$$0.readString());
            deviceStatusInfo$$1.setSuperDeviceSerial(parcel$$0.readString());
            deviceStatusInfo$$1.setBatteryStatus(parcel$$0.readInt());
            deviceStatusInfo$$1.setUpdateStatus(parcel$$0.readInt());
            deviceStatusInfo$$1.setDiskStatus(parcel$$0.readString());
            deviceStatusInfo$$1.setIsEncrypt(parcel$$0.readInt());

            // Registers the completed object under its parcel key, so later references to that key
            // return it.
            identity$$1.put(identityKey, deviceStatusInfo$$1);
            return deviceStatusInfo$$1;
        }
    }

    public static final Creator<DeviceStatusInfo$$Parcelable> CREATOR = new Creator<DeviceStatusInfo$$Parcelable>() {
        @Override
        public DeviceStatusInfo$$Parcelable createFromParcel(Parcel parcel$$3) {
            // A fresh collection per unparcel means keys from one parcel never resolve against
            // another.
            return new DeviceStatusInfo$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public DeviceStatusInfo$$Parcelable[] newArray(int size) {
            return new DeviceStatusInfo$$Parcelable[size];
        }
    };
}
