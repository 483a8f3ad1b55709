/*
 * Holds one VTMInfo, and writeToParcel and CREATOR both go through the static write and read, each
 * with a fresh IdentityCollection. write sends a key and then forceStreamType, or the key alone
 * for an instance already written. read mirrors that order and returns the earlier object for a
 * repeated key.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper of VTMInfo, writing its fields in declaration order.
 */
public class VTMInfo$$Parcelable implements Parcelable, ParcelWrapper<VTMInfo> {

    /**
     * Every unparcel begins with a new IdentityCollection, so keys from other parcels never apply.
     */
    public static final Parcelable.Creator<VTMInfo$$Parcelable> CREATOR = new Parcelable.Creator<VTMInfo$$Parcelable>() {
        @Override
        public VTMInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new VTMInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public VTMInfo$$Parcelable[] newArray(int size) {
            return new VTMInfo$$Parcelable[size];
        }
    };

    private final VTMInfo vTMInfo;

    public VTMInfo$$Parcelable(VTMInfo vTMInfo) {
        this.vTMInfo = vTMInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(vTMInfo, parcel, flags, new IdentityCollection());
    }

    @Override
    public VTMInfo getParcel() {
        return vTMInfo;
    }

    /**
     * -1 marks null; an instance already in the collection is written as its key only.
     */
    public static void write(VTMInfo vTMInfo, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result of -1 means this instance has not been written yet; any other value is the key
        // it was given earlier.
        int key = identityMap.getKey(vTMInfo);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            // The key returned by put goes first, so read can map it to the rebuilt object before
            // reading the field.
            parcel.writeInt(identityMap.put(vTMInfo));
            parcel.writeInt(vTMInfo.forceStreamType);
        }
    }

    public static VTMInfo read(Parcel parcel, IdentityCollection identityMap) {
        // The first int is the key that write put ahead of the field.
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A key that is only reserved means this object's own read is still in progress, so it
            // is treated as a loop.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected while building Parcelable.");
            }
            return (VTMInfo) identityMap.get(identity);
        }
        // The bean is entered under a reserved slot before its field is read and under the
        // parcel's key afterwards, so repeated keys return this same instance.
        int reserved = identityMap.reserve();
        VTMInfo vTMInfo = new VTMInfo();
        identityMap.put(reserved, vTMInfo);
        // Read as an int, matching the single writeInt in write.
        vTMInfo.forceStreamType = parcel.readInt();
        identityMap.put(identity, vTMInfo);
        return vTMInfo;
    }
}
