/*
 * Carries a DeviceStatusExtInfo across a Parcel as one string followed by three ints, going
 * through the bean getters and setters rather than the fields. writeToParcel and CREATOR each open
 * a fresh IdentityCollection. The static write and read can take a shared one, so the same
 * instance inside a larger graph is written once and later referenced by its int key.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DeviceStatusExtInfo$$Parcelable implements Parcelable, ParcelWrapper<com.videogo.pre.model.v3.device.DeviceStatusExtInfo> {

    private DeviceStatusExtInfo deviceStatusExtInfo$$0;

    public DeviceStatusExtInfo$$Parcelable(DeviceStatusExtInfo info) {
        deviceStatusExtInfo$$0 = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(deviceStatusExtInfo$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(DeviceStatusExtInfo object, Parcel parcel$$1, int flags, IdentityCollection identity$$0) {
        int identityKey = identity$$0.getKey(object);
        // A key other than -1 means this instance was already written into this parcel. Only the
        // key goes out, and the reader resolves it from its own collection.
        if (identityKey != -1) {
            parcel$$1.writeInt(identityKey);
        } else {
            int parcelableKey$$0 = identity$$0.put(object);
            parcel$$1.writeInt(parcelableKey$$0);
            parcel$$1.writeString(object.getDeviceSerial());
            // The ints go out as unnormalStatus, offlineNotify, upgradeAvailable, which differs
            // from the declaration order in the model. read must consume them in this same order,
            // or values shift between fields.
            parcel$$1.writeInt(object.getUnnormalStatus());
            parcel$$1.writeInt(object.getOfflineNotify());
            parcel$$1.writeInt(object.getUpgradeAvailable());
        }
    }

    @Override
    public DeviceStatusExtInfo getParcel() {
        return deviceStatusExtInfo$$0;
    }

    public static DeviceStatusExtInfo read(Parcel parcel$$0, IdentityCollection identity$$1) {
        int identityKey = parcel$$0.readInt();
        if (identity$$1.containsKey(identityKey)) {
            if (identity$$1.isReserved(identityKey)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (DeviceStatusExtInfo) identity$$1.get(identityKey);
        } else {
            // Reserving a slot and placing the empty object in it before the setters run lets a
            // back-reference be caught by isReserved instead of building the object twice.
            int key$$0 = identity$$1.reserve();
            DeviceStatusExtInfo deviceStatusExtInfo$$1 = new DeviceStatusExtInfo();
            identity$$1.put(key$$0, deviceStatusExtInfo$$1);

            deviceStatusExtInfo$$1.setDeviceSerial(parcel$$0.readString());
            deviceStatusExtInfo$$1.setUnnormalStatus(parcel$$0.readInt());
            deviceStatusExtInfo$$1.setOfflineNotify(parcel$$0.readInt());
            deviceStatusExtInfo$$1.setUpgradeAvailable(parcel$$0.readInt());

            // Registers the finished object under the key read from the parcel, so a later
            // occurrence of that key returns this instance.
            identity$$1.put(identityKey, deviceStatusExtInfo$$1);
            return deviceStatusExtInfo$$1;
        }
    }

    public static final Creator<DeviceStatusExtInfo$$Parcelable> CREATOR = new Creator<DeviceStatusExtInfo$$Parcelable>() {
        @Override
        public DeviceStatusExtInfo$$Parcelable createFromParcel(Parcel parcel$$3) {
            // Each top-level unparcel starts with an empty collection, so keys never carry over
            // between parcels.
            return new DeviceStatusExtInfo$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public DeviceStatusExtInfo$$Parcelable[] newArray(int size) {
            return new DeviceStatusExtInfo$$Parcelable[size];
        }
    };
}
