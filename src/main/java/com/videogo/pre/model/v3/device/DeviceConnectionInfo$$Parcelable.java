/*
 * Writes a DeviceConnectionInfo into an Android Parcel and rebuilds it, going through the object's
 * getters and setters rather than its fields. Parceler's IdentityCollection lets an instance seen
 * twice in one pass be written once and afterwards referenced only by its index. write emits an
 * identity index and then twelve values in a fixed order, and read must consume them in exactly
 * that order before storing the result under the parcel's index. CREATOR starts each read with a
 * fresh identity map.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DeviceConnectionInfo$$Parcelable implements Parcelable, ParcelWrapper<com.videogo.pre.model.v3.device.DeviceConnectionInfo> {

    private com.videogo.pre.model.v3.device.DeviceConnectionInfo deviceConnectionInfo$$0;

    public DeviceConnectionInfo$$Parcelable(com.videogo.pre.model.v3.device.DeviceConnectionInfo deviceConnectionInfo$$2) {
        deviceConnectionInfo$$0 = deviceConnectionInfo$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        // Each top-level write gets its own identity map, so back references only span this one
        // call.
        write(deviceConnectionInfo$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(com.videogo.pre.model.v3.device.DeviceConnectionInfo object$$1, Parcel parcel$$3, int parcelableFlags$$0, IdentityCollection identityMap$$0) {
        // -1 means this object has not been written yet; any other value is written alone as a
        // back reference with no fields after it.
        int mappedValue$$0 = identityMap$$0.getKey(object$$1);

        if (mappedValue$$0 != -1) {
            parcel$$3.writeInt(mappedValue$$0);
            return;
        }

        // The index returned by put comes first, so read can tell a full record from a back
        // reference.
        parcel$$3.writeInt(identityMap$$0.put(object$$1));

        // Values are taken through the getters, so whatever a getter returns is what gets stored;
        // this order must match the setter calls in read.
        parcel$$3.writeString(object$$1.getDeviceSerial());
        parcel$$3.writeString(object$$1.getWanIp());
        parcel$$3.writeString(object$$1.getNatIp());
        parcel$$3.writeInt(object$$1.getNatStreamPort());
        parcel$$3.writeInt(object$$1.getNatType());
        parcel$$3.writeInt(object$$1.getLocalCmdPort());
        parcel$$3.writeInt(object$$1.getNatCmdPort());
        parcel$$3.writeInt(object$$1.getLocalStreamPort());
        parcel$$3.writeString(object$$1.getLocalIp());
        parcel$$3.writeInt(object$$1.getLocalRtspPort());
        parcel$$3.writeInt(object$$1.getNatRtspPort());
        // The boolean travels as an int, 1 for true and 0 for false.
        parcel$$3.writeInt(object$$1.isUpnp() ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.videogo.pre.model.v3.device.DeviceConnectionInfo getParcel() {
        return deviceConnectionInfo$$0;
    }

    public static final Parcelable.Creator<DeviceConnectionInfo$$Parcelable> CREATOR = new Parcelable.Creator<DeviceConnectionInfo$$Parcelable>() {
        @Override
        public DeviceConnectionInfo$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new DeviceConnectionInfo$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public DeviceConnectionInfo$$Parcelable[] newArray(int size) {
            return new DeviceConnectionInfo$$Parcelable[size];
        }
    };

    public static com.videogo.pre.model.v3.device.DeviceConnectionInfo read(Parcel parcel$$6, IdentityCollection identityMap$$1) {
        int mappingIndex$$0 = parcel$$6.readInt();
        // A known index means the instance was already rebuilt in this parcel and is returned
        // without reading any fields.
        if (identityMap$$1.containsKey(mappingIndex$$0)) {
            // A still-reserved slot marks an instance whose building has not finished, so read
            // stops with an exception.
            if (identityMap$$1.isReserved(mappingIndex$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.videogo.pre.model.v3.device.DeviceConnectionInfo) identityMap$$1.get(mappingIndex$$0);
        }

        // The next slot is reserved and filled with the empty instance before its values are read.
        int key2 = identityMap$$1.reserve();
        com.videogo.pre.model.v3.device.DeviceConnectionInfo deviceConnectionInfo$$1 = new com.videogo.pre.model.v3.device.DeviceConnectionInfo();
        identityMap$$1.put(key2, deviceConnectionInfo$$1);

        // Setters run in the same order the getters were written; reordering only one side shifts
        // every later value.
        deviceConnectionInfo$$1.setDeviceSerial(parcel$$6.readString());
        deviceConnectionInfo$$1.setWanIp(parcel$$6.readString());
        deviceConnectionInfo$$1.setNatIp(parcel$$6.readString());
        deviceConnectionInfo$$1.setNatStreamPort(parcel$$6.readInt());
        deviceConnectionInfo$$1.setNatType(parcel$$6.readInt());
        deviceConnectionInfo$$1.setLocalCmdPort(parcel$$6.readInt());
        deviceConnectionInfo$$1.setNatCmdPort(parcel$$6.readInt());
        deviceConnectionInfo$$1.setLocalStreamPort(parcel$$6.readInt());
        deviceConnectionInfo$$1.setLocalIp(parcel$$6.readString());
        deviceConnectionInfo$$1.setLocalRtspPort(parcel$$6.readInt());
        deviceConnectionInfo$$1.setNatRtspPort(parcel$$6.readInt());
        // Only exactly 1 maps to true; any other int, such as 0 or 2, gives false.
        deviceConnectionInfo$$1.setUpnp(parcel$$6.readInt() == 1);

        // The finished object is stored under the index read from the parcel, which later back
        // references look up.
        identityMap$$1.put(mappingIndex$$0, deviceConnectionInfo$$1);
        return deviceConnectionInfo$$1;
    }

}
