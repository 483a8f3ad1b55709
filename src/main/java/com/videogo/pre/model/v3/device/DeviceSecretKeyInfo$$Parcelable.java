/*
 * Wraps a DeviceSecretKeyInfo so it can cross an Android Parcel, writing and reading its three
 * string fields in a fixed order. writeToParcel and CREATOR each start a fresh IdentityCollection
 * and then hand off to the static write and read. Other wrappers can call those two with a shared
 * collection. Each object is prefixed by an int key, and a key seen before in the same parcel
 * stands in for the whole object.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DeviceSecretKeyInfo$$Parcelable implements Parcelable, ParcelWrapper<com.videogo.pre.model.v3.device.DeviceSecretKeyInfo> {

    /**
     * Wrapped instance that getParcel returns and writeToParcel serializes.
     */
    private DeviceSecretKeyInfo deviceSecretKeyInfo$$0;

    public DeviceSecretKeyInfo$$Parcelable(DeviceSecretKeyInfo deviceSecretKeyInfo$$2) {
        deviceSecretKeyInfo$$0 = deviceSecretKeyInfo$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(deviceSecretKeyInfo$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(DeviceSecretKeyInfo object, Parcel parcel$$1, int flags, IdentityCollection identity$$0) {
        // getKey gives -1 for an object not yet recorded in this collection. Otherwise the earlier
        // key is reused, so a repeated reference costs one int.
        int identityKey = identity$$0.getKey(object);
        if (identityKey != -1) {
            parcel$$1.writeInt(identityKey);
        } else {
            int parcelableKey$$0 = identity$$0.put(object);
            parcel$$1.writeInt(parcelableKey$$0);
            // These writes must stay in the same order as the reads in read. For example, swapping
            // secretKey and version here alone would load each value into the other's field.
            parcel$$1.writeString(object.deviceSerial);
            parcel$$1.writeString(object.secretKey);
            parcel$$1.writeString(object.version);
        }
    }

    @Override
    public DeviceSecretKeyInfo getParcel() {
        return deviceSecretKeyInfo$$0;
    }

    public static DeviceSecretKeyInfo read(Parcel parcel$$0, IdentityCollection identity$$1) {
        int identityKey = parcel$$0.readInt();
        if (identity$$1.containsKey(identityKey)) {
            if (identity$$1.isReserved(identityKey)) {
                // Reached when the parcel key maps to a slot that is still reserved, meaning the
                // object is referenced while it is still being built.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (DeviceSecretKeyInfo) identity$$1.get(identityKey);
        } else {
            // The new empty instance sits in a reserved slot while its fields are read. Once it is
            // fully read, it is registered again under the key taken from the parcel, so later
            // references to that key return it.
            int key$$0 = identity$$1.reserve();
            DeviceSecretKeyInfo deviceSecretKeyInfo$$1 = new DeviceSecretKeyInfo();
            identity$$1.put(key$$0, deviceSecretKeyInfo$$1);

            deviceSecretKeyInfo$$1.deviceSerial = parcel$$0.readString();
            deviceSecretKeyInfo$$1.secretKey = parcel$$0.readString();
            deviceSecretKeyInfo$$1.version = parcel$$0.readString();

            identity$$1.put(identityKey, deviceSecretKeyInfo$$1);
            return deviceSecretKeyInfo$$1;
        }
    }

    public static final Creator<DeviceSecretKeyInfo$$Parcelable> CREATOR = new Creator<DeviceSecretKeyInfo$$Parcelable>() {
        @Override
        public DeviceSecretKeyInfo$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new DeviceSecretKeyInfo$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public DeviceSecretKeyInfo$$Parcelable[] newArray(int size) {
            return new DeviceSecretKeyInfo$$Parcelable[size];
        }
    };
}
