/*
 * Writes a DeviceFaceInfo into an Android Parcel and rebuilds it, copying its package-visible
 * fields directly. Parceler's IdentityCollection lets an instance met twice in one pass be written
 * once and afterwards referenced only by its index. write emits an identity index and then five
 * values, a string, three ints and a string, and read must take them in that same order. CREATOR
 * begins each read with a fresh identity map, and getParcel returns the object the wrapper holds.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DeviceFaceInfo$$Parcelable implements Parcelable, ParcelWrapper<com.videogo.pre.model.v3.device.DeviceFaceInfo> {

    private com.videogo.pre.model.v3.device.DeviceFaceInfo deviceFaceInfo$$0;

    public DeviceFaceInfo$$Parcelable(com.videogo.pre.model.v3.device.DeviceFaceInfo deviceFaceInfo$$2) {
        deviceFaceInfo$$0 = deviceFaceInfo$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        // A new identity map per top-level write limits back references to this one call.
        write(deviceFaceInfo$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(com.videogo.pre.model.v3.device.DeviceFaceInfo object$$1, Parcel parcel$$3, int parcelableFlags$$0, IdentityCollection identityMap$$0) {
        // -1 means the object has not been written yet; any other index is written alone as a back
        // reference.
        int mappedValue$$0 = identityMap$$0.getKey(object$$1);

        if (mappedValue$$0 != -1) {
            parcel$$3.writeInt(mappedValue$$0);
            return;
        }

        // The new index precedes the fields so read can tell a full record from a reference.
        parcel$$3.writeInt(identityMap$$0.put(object$$1));

        // This order must match read exactly; a mismatch would make each later read take the wrong
        // value.
        parcel$$3.writeString(object$$1.deviceSerial);
        parcel$$3.writeInt(object$$1.missedDoorbell);
        parcel$$3.writeInt(object$$1.strangerDynamic);
        parcel$$3.writeInt(object$$1.faceServiceStatus);
        parcel$$3.writeString(object$$1.doorBellCoverUrl);

        
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.videogo.pre.model.v3.device.DeviceFaceInfo getParcel() {
        return deviceFaceInfo$$0;
    }

    public static final Parcelable.Creator<DeviceFaceInfo$$Parcelable> CREATOR = new Parcelable.Creator<DeviceFaceInfo$$Parcelable>() {
        @Override
        public DeviceFaceInfo$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new DeviceFaceInfo$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public DeviceFaceInfo$$Parcelable[] newArray(int size) {
            return new DeviceFaceInfo$$Parcelable[size];
        }
    };

    public static com.videogo.pre.model.v3.device.DeviceFaceInfo read(Parcel parcel$$6, IdentityCollection identityMap$$1) {
        int mappingIndex$$0 = parcel$$6.readInt();
        // A known index returns the instance already rebuilt from this parcel, and a slot that is
        // still reserved means that instance is unfinished, so read throws.
        if (identityMap$$1.containsKey(mappingIndex$$0)) {
            if (identityMap$$1.isReserved(mappingIndex$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.videogo.pre.model.v3.device.DeviceFaceInfo) identityMap$$1.get(mappingIndex$$0);
        }

        // The next slot is reserved and filled with the empty instance before its fields are read.
        int key2 = identityMap$$1.reserve();
        com.videogo.pre.model.v3.device.DeviceFaceInfo deviceFaceInfo$$1 = new com.videogo.pre.model.v3.device.DeviceFaceInfo();
        identityMap$$1.put(key2, deviceFaceInfo$$1);

        deviceFaceInfo$$1.deviceSerial = parcel$$6.readString();
        deviceFaceInfo$$1.missedDoorbell = parcel$$6.readInt();
        deviceFaceInfo$$1.strangerDynamic = parcel$$6.readInt();
        deviceFaceInfo$$1.faceServiceStatus = parcel$$6.readInt();
        deviceFaceInfo$$1.doorBellCoverUrl = parcel$$6.readString();

        // The result is stored under the index read from the parcel, which later back references
        // use.
        identityMap$$1.put(mappingIndex$$0, deviceFaceInfo$$1);
        return deviceFaceInfo$$1;
    }

}
