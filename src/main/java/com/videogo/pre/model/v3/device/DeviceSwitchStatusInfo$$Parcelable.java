/*
 * Lets a DeviceSwitchStatusInfo travel in an Android Parcel by writing and reading its four fields
 * directly, in a fixed order. write and read each use one IdentityCollection per operation. An
 * instance seen for the first time is written as a new id followed by its fields, and a repeat is
 * written as the id alone, so reading rebuilds references to one shared object. CREATOR rebuilds
 * the wrapper from a Parcel by calling read with a fresh collection.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class DeviceSwitchStatusInfo$$Parcelable
    implements Parcelable, ParcelWrapper<com.videogo.pre.model.v3.device.DeviceSwitchStatusInfo>
{

    private com.videogo.pre.model.v3.device.DeviceSwitchStatusInfo deviceSwitchStatusInfo$$0;

    public DeviceSwitchStatusInfo$$Parcelable(com.videogo.pre.model.v3.device.DeviceSwitchStatusInfo deviceSwitchStatusInfo$$2) {
        deviceSwitchStatusInfo$$0 = deviceSwitchStatusInfo$$2;
    }

    @Override
    public com.videogo.pre.model.v3.device.DeviceSwitchStatusInfo getParcel() {
        return deviceSwitchStatusInfo$$0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        // Each top-level write starts a fresh identity collection, so ids are unique only within
        // one parcel operation.
        write(deviceSwitchStatusInfo$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.videogo.pre.model.v3.device.DeviceSwitchStatusInfo deviceSwitchStatusInfo$$1, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection identityMap$$0) {
        // getKey returns -1 for an instance not yet written in this operation. Any other value is
        // the id it received earlier.
        int identity$$0 = identityMap$$0 .getKey(deviceSwitchStatusInfo$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // The field order is deviceSerial, enable, type, key, and read must consume them in
            // exactly that order. Reordering either side would shift every later value.
            parcel$$1 .writeInt(identityMap$$0 .put(deviceSwitchStatusInfo$$1));
            parcel$$1 .writeString(deviceSwitchStatusInfo$$1.deviceSerial);
            // The boolean travels as 1 or 0. read treats only 1 as true.
            parcel$$1 .writeInt(deviceSwitchStatusInfo$$1 .enable ? 1 : 0);
            parcel$$1 .writeInt(deviceSwitchStatusInfo$$1 .type);
            parcel$$1 .writeString(deviceSwitchStatusInfo$$1 .key);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static com.videogo.pre.model.v3.device.DeviceSwitchStatusInfo read(android.os.Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$1) {
        com.videogo.pre.model.v3.device.DeviceSwitchStatusInfo deviceSwitchStatusInfo$$4;
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved id belongs to an object still being filled in. Meeting it again means an
            // object refers back to itself during construction, so reading stops with an
            // exception.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            deviceSwitchStatusInfo$$4 = ((com.videogo.pre.model.v3.device.DeviceSwitchStatusInfo) identityMap$$1 .get(identity$$1));
        } else {
            // The slot is reserved before the fields are read, so a nested reference to this
            // object during reading can be detected.
            int key$$0 = identityMap$$1 .reserve();
            deviceSwitchStatusInfo$$4 = new com.videogo.pre.model.v3.device.DeviceSwitchStatusInfo();
            identityMap$$1 .put(key$$0, deviceSwitchStatusInfo$$4);
            deviceSwitchStatusInfo$$4.deviceSerial = parcel$$3 .readString();
            deviceSwitchStatusInfo$$4.enable = (parcel$$3 .readInt() == 1);
            deviceSwitchStatusInfo$$4.type = parcel$$3 .readInt();
            // key is taken from the parcel, not rebuilt by generateKey, so the restored object
            // keeps exactly the key that was written.
            deviceSwitchStatusInfo$$4.key = parcel$$3 .readString();
            // Registers the object under the id read from the stream, so later id-only entries
            // resolve to this same instance.
            identityMap$$1 .put(identity$$1, deviceSwitchStatusInfo$$4);
        }
        return deviceSwitchStatusInfo$$4;
    }

    public static final Parcelable.Creator<com.videogo.pre.model.v3.device.DeviceSwitchStatusInfo$$Parcelable> CREATOR = new Parcelable.Creator<com.videogo.pre.model.v3.device.DeviceSwitchStatusInfo$$Parcelable>() {


        @Override
        public com.videogo.pre.model.v3.device.DeviceSwitchStatusInfo$$Parcelable[] newArray(int size) {
            return new com.videogo.pre.model.v3.device.DeviceSwitchStatusInfo$$Parcelable[size];
        }

        @Override
        public com.videogo.pre.model.v3.device.DeviceSwitchStatusInfo$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
            // A fresh collection means ids from earlier reads never leak into this one.
            return new com.videogo.pre.model.v3.device.DeviceSwitchStatusInfo$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
        }

    }
    ;

}
