/*
 * Lets a LinkedCamera travel in an Android Parcel through its getters and setters. The write and
 * read paths share an IdentityCollection per operation: a first sighting writes a new id followed
 * by four strings, and a repeat writes only the id. CREATOR rebuilds the wrapper by calling read
 * with a fresh collection.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class LinkedCamera$$Parcelable
    implements Parcelable, ParcelWrapper<com.videogo.pre.model.v3.device.LinkedCamera>
{

    private com.videogo.pre.model.v3.device.LinkedCamera linkedCamera$$0;

    public LinkedCamera$$Parcelable(com.videogo.pre.model.v3.device.LinkedCamera linkedCamera$$2) {
        linkedCamera$$0 = linkedCamera$$2;
    }

    @Override
    public com.videogo.pre.model.v3.device.LinkedCamera getParcel() {
        return linkedCamera$$0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(linkedCamera$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.videogo.pre.model.v3.device.LinkedCamera linkedCamera$$1, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection identityMap$$0) {
        // A value of -1 means this instance has not been written in this operation, so its fields
        // must follow.
        int identity$$0 = identityMap$$0 .getKey(linkedCamera$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // The id goes first so that read can register the object before it consumes the
            // fields.
            parcel$$1 .writeInt(identityMap$$0 .put(linkedCamera$$1));
            // The order here is detectorSubSerial, devSubSerial, ptzPos, channel, which is not the
            // order the fields are declared in. read mirrors this exact order, and changing only
            // one side would swap ptzPos and channel.
            parcel$$1 .writeString(linkedCamera$$1 .getDetectorSubSerial());
            parcel$$1 .writeString(linkedCamera$$1 .getDevSubSerial());
            parcel$$1 .writeString(linkedCamera$$1 .getPtzPos());
            parcel$$1 .writeString(linkedCamera$$1 .getChannel());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static com.videogo.pre.model.v3.device.LinkedCamera read(android.os.Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$1) {
        com.videogo.pre.model.v3.device.LinkedCamera linkedCamera$$4;
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved id means this object is still under construction, so a repeat reference
            // to it stops reading with an exception.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            linkedCamera$$4 = ((com.videogo.pre.model.v3.device.LinkedCamera) identityMap$$1 .get(identity$$1));
        } else {
            // The slot is reserved before the setters run, so a nested reference to this object is
            // caught.
            int key$$0 = identityMap$$1 .reserve();
            linkedCamera$$4 = new com.videogo.pre.model.v3.device.LinkedCamera();
            identityMap$$1 .put(key$$0, linkedCamera$$4);
            linkedCamera$$4 .setDetectorSubSerial(parcel$$3 .readString());
            linkedCamera$$4 .setDevSubSerial(parcel$$3 .readString());
            linkedCamera$$4 .setPtzPos(parcel$$3 .readString());
            linkedCamera$$4 .setChannel(parcel$$3 .readString());
            // The object is registered under the stream's id so that later id-only entries resolve
            // to this instance.
            identityMap$$1 .put(identity$$1, linkedCamera$$4);
        }
        return linkedCamera$$4;
    }

    public static final Parcelable.Creator<com.videogo.pre.model.v3.device.LinkedCamera$$Parcelable> CREATOR = new Parcelable.Creator<com.videogo.pre.model.v3.device.LinkedCamera$$Parcelable>() {


        @Override
        public com.videogo.pre.model.v3.device.LinkedCamera$$Parcelable[] newArray(int size) {
            return new com.videogo.pre.model.v3.device.LinkedCamera$$Parcelable[size];
        }

        @Override
        public com.videogo.pre.model.v3.device.LinkedCamera$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
            // A fresh collection per read keeps ids from separate parcels apart.
            return new com.videogo.pre.model.v3.device.LinkedCamera$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
        }

    }
    ;

}
