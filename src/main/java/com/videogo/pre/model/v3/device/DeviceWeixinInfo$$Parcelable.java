/*
 * Lets a DeviceWeixinInfo travel in an Android Parcel through its getters and setters, in a fixed
 * order: serial, then weixinQrcode. The write and read paths share an IdentityCollection per
 * operation. A first sighting writes a new id followed by the fields, and a repeat writes only the
 * id, so one instance referenced twice is restored as one object. CREATOR rebuilds the wrapper by
 * calling read with a fresh collection.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class DeviceWeixinInfo$$Parcelable
    implements Parcelable, ParcelWrapper<com.videogo.pre.model.v3.device.DeviceWeixinInfo>
{

    private com.videogo.pre.model.v3.device.DeviceWeixinInfo deviceWeixinInfo$$0;

    public DeviceWeixinInfo$$Parcelable(com.videogo.pre.model.v3.device.DeviceWeixinInfo deviceWeixinInfo$$2) {
        deviceWeixinInfo$$0 = deviceWeixinInfo$$2;
    }

    @Override
    public com.videogo.pre.model.v3.device.DeviceWeixinInfo getParcel() {
        return deviceWeixinInfo$$0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(deviceWeixinInfo$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.videogo.pre.model.v3.device.DeviceWeixinInfo deviceWeixinInfo$$1, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection identityMap$$0) {
        // A result of -1 means this instance has not been written yet in the current operation.
        int identity$$0 = identityMap$$0 .getKey(deviceWeixinInfo$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // The new id goes ahead of the fields so that read can register the object before it
            // reads them.
            parcel$$1 .writeInt(identityMap$$0 .put(deviceWeixinInfo$$1));
            parcel$$1 .writeString(deviceWeixinInfo$$1 .getDeviceSerial());
            // read calls the setters in this same order. The two strings must stay in step, or the
            // serial and QR-code values would swap.
            parcel$$1 .writeString(deviceWeixinInfo$$1 .getWeixinQrcode());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static com.videogo.pre.model.v3.device.DeviceWeixinInfo read(android.os.Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$1) {
        com.videogo.pre.model.v3.device.DeviceWeixinInfo deviceWeixinInfo$$4;
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved id marks an object that is still being built, so seeing it again means a
            // self-reference, and reading cannot go on.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            deviceWeixinInfo$$4 = ((com.videogo.pre.model.v3.device.DeviceWeixinInfo) identityMap$$1 .get(identity$$1));
        } else {
            // The slot is reserved and filled with the empty object before the setters run, so a
            // nested reference during reading is detected instead of looping.
            int key$$0 = identityMap$$1 .reserve();
            deviceWeixinInfo$$4 = new com.videogo.pre.model.v3.device.DeviceWeixinInfo();
            identityMap$$1 .put(key$$0, deviceWeixinInfo$$4);
            deviceWeixinInfo$$4 .setDeviceSerial(parcel$$3 .readString());
            deviceWeixinInfo$$4 .setWeixinQrcode(parcel$$3 .readString());
            // The object is stored under the stream's id so that later id-only entries return this
            // instance.
            identityMap$$1 .put(identity$$1, deviceWeixinInfo$$4);
        }
        return deviceWeixinInfo$$4;
    }

    public static final Parcelable.Creator<com.videogo.pre.model.v3.device.DeviceWeixinInfo$$Parcelable> CREATOR = new Parcelable.Creator<com.videogo.pre.model.v3.device.DeviceWeixinInfo$$Parcelable>() {


        @Override
        public com.videogo.pre.model.v3.device.DeviceWeixinInfo$$Parcelable[] newArray(int size) {
            return new com.videogo.pre.model.v3.device.DeviceWeixinInfo$$Parcelable[size];
        }

        @Override
        public com.videogo.pre.model.v3.device.DeviceWeixinInfo$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
            // A new collection for each read keeps ids from separate parcels apart.
            return new com.videogo.pre.model.v3.device.DeviceWeixinInfo$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
        }

    }
    ;

}
