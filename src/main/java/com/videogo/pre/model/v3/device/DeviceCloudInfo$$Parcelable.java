/*
 * Writes a DeviceCloudInfo into an Android Parcel and rebuilds it, using Parceler's
 * IdentityCollection so an instance met twice in one pass is written once and afterwards
 * referenced only by its index. write emits an identity index followed by ten field values in a
 * fixed order, and read must consume them in exactly that order. CREATOR starts each read with a
 * fresh identity map, and the wrapper itself only holds the object that getParcel returns.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DeviceCloudInfo$$Parcelable implements Parcelable, ParcelWrapper<com.videogo.pre.model.v3.device.DeviceCloudInfo> {

    private com.videogo.pre.model.v3.device.DeviceCloudInfo deviceCloudInfo$$0;

    public DeviceCloudInfo$$Parcelable(com.videogo.pre.model.v3.device.DeviceCloudInfo deviceCloudInfo$$2) {
        deviceCloudInfo$$0 = deviceCloudInfo$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        // A new identity map for each top-level write means repeated instances are detected only
        // within this one call.
        write(deviceCloudInfo$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(com.videogo.pre.model.v3.device.DeviceCloudInfo object$$1, Parcel parcel$$3, int parcelableFlags$$0, IdentityCollection identityMap$$0) {
        // getKey gives -1 for an object not yet written; any other value is written alone as a
        // back reference, and no fields follow it.
        int mappedValue$$0 = identityMap$$0.getKey(object$$1);

        if (mappedValue$$0 != -1) {
            parcel$$3.writeInt(mappedValue$$0);
            return;
        }

        // put records the object and returns its new index, which is written ahead of the fields
        // so read can tell a full record from a back reference.
        parcel$$3.writeInt(identityMap$$0.put(object$$1));

        // This order of strings and ints must match read line for line; swapping two entries here
        // alone would make every later read take the wrong value.
        parcel$$3.writeString(object$$1.deviceSerial);
        parcel$$3.writeString(object$$1.promotionLogo);
        parcel$$3.writeInt(object$$1.channelNo);
        parcel$$3.writeInt(object$$1.totalDays);
        parcel$$3.writeString(object$$1.cameraId);
        parcel$$3.writeString(object$$1.expiredLogo);
        parcel$$3.writeString(object$$1.cloudClickUrl);
        parcel$$3.writeString(object$$1.timerLogo);
        parcel$$3.writeInt(object$$1.status);
        parcel$$3.writeInt(object$$1.validDays);

        
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.videogo.pre.model.v3.device.DeviceCloudInfo getParcel() {
        return deviceCloudInfo$$0;
    }

    public static final Parcelable.Creator<DeviceCloudInfo$$Parcelable> CREATOR = new Parcelable.Creator<DeviceCloudInfo$$Parcelable>() {
        @Override
        public DeviceCloudInfo$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new DeviceCloudInfo$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public DeviceCloudInfo$$Parcelable[] newArray(int size) {
            return new DeviceCloudInfo$$Parcelable[size];
        }
    };

    public static com.videogo.pre.model.v3.device.DeviceCloudInfo read(Parcel parcel$$6, IdentityCollection identityMap$$1) {
        int mappingIndex$$0 = parcel$$6.readInt();
        // A known index means this object was already rebuilt earlier in the same parcel, so the
        // stored instance is returned and no fields are read.
        if (identityMap$$1.containsKey(mappingIndex$$0)) {
            // A slot that is still reserved belongs to an instance whose building has not
            // finished, so read stops with an exception instead of returning it.
            if (identityMap$$1.isReserved(mappingIndex$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.videogo.pre.model.v3.device.DeviceCloudInfo) identityMap$$1.get(mappingIndex$$0);
        }

        // The next slot is reserved and filled with the empty instance before any field is read.
        int key2 = identityMap$$1.reserve();
        com.videogo.pre.model.v3.device.DeviceCloudInfo deviceCloudInfo$$1 = new com.videogo.pre.model.v3.device.DeviceCloudInfo();
        identityMap$$1.put(key2, deviceCloudInfo$$1);

        deviceCloudInfo$$1.deviceSerial = parcel$$6.readString();
        deviceCloudInfo$$1.promotionLogo = parcel$$6.readString();
        deviceCloudInfo$$1.channelNo = parcel$$6.readInt();
        deviceCloudInfo$$1.totalDays = parcel$$6.readInt();
        deviceCloudInfo$$1.cameraId = parcel$$6.readString();
        deviceCloudInfo$$1.expiredLogo = parcel$$6.readString();
        deviceCloudInfo$$1.cloudClickUrl = parcel$$6.readString();
        deviceCloudInfo$$1.timerLogo = parcel$$6.readString();
        deviceCloudInfo$$1.status = parcel$$6.readInt();
        deviceCloudInfo$$1.validDays = parcel$$6.readInt();

        // The finished object is stored under the index read from the parcel, the key that later
        // back references look up.
        identityMap$$1.put(mappingIndex$$0, deviceCloudInfo$$1);
        return deviceCloudInfo$$1;
    }

}
