/*
 * Writes a ChimeMusic bean into an Android Parcel as three ints and rebuilds it, using the getters
 * on write and the setters on read. Each record begins with an IdentityCollection key. An instance
 * already written in the same pass is stored only as its key and read back as the same object.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class ChimeMusic$$Parcelable
    implements Parcelable, ParcelWrapper<com.videogo.pre.model.v3.device.ChimeMusic>
{

    private com.videogo.pre.model.v3.device.ChimeMusic chimeMusic$$0;

    public static final Parcelable.Creator<ChimeMusic$$Parcelable> CREATOR = new Parcelable.Creator<ChimeMusic$$Parcelable>() {


        @Override
        public ChimeMusic$$Parcelable createFromParcel(Parcel parcel$$0) {
            // A new collection for each top-level read.
            return new ChimeMusic$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        @Override
        public ChimeMusic$$Parcelable[] newArray(int size) {
            return new ChimeMusic$$Parcelable[size] ;
        }

    }
    ;

    public ChimeMusic$$Parcelable(com.videogo.pre.model.v3.device.ChimeMusic chimeMusic$$2) {
        chimeMusic$$0 = chimeMusic$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(chimeMusic$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(com.videogo.pre.model.v3.device.ChimeMusic chimeMusic$$3, Parcel parcel$$2, int flags, IdentityCollection identityMap$$0) {
        // -1 means this is the first time the instance is seen in this pass.
        int key$$0 = identityMap$$0 .getKey(chimeMusic$$3);
        if (key$$0!= (- 1)) {
            parcel$$2 .writeInt(key$$0);
        } else {
            // The fields follow in the order volume, doorbell, pir, and read must match it;
            // because all three are ints, swapping two lines on one side would silently exchange
            // their values.
            parcel$$2 .writeInt(identityMap$$0 .put(chimeMusic$$3));
            parcel$$2 .writeInt(chimeMusic$$3 .getVolume());
            parcel$$2 .writeInt(chimeMusic$$3 .getDoorbell());
            parcel$$2 .writeInt(chimeMusic$$3 .getPir());
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.videogo.pre.model.v3.device.ChimeMusic getParcel() {
        return chimeMusic$$0;
    }

    public static com.videogo.pre.model.v3.device.ChimeMusic read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int key$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(key$$1)) {
            // A key that is reserved but not yet filled means the object is still under
            // construction, so the read stops.
            if (identityMap$$1 .isReserved(key$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.videogo.pre.model.v3.device.ChimeMusic) identityMap$$1 .get(key$$1));
        } else {
            int key$$2 = identityMap$$1 .reserve();
            com.videogo.pre.model.v3.device.ChimeMusic chimeMusic$$1 = new com.videogo.pre.model.v3.device.ChimeMusic();
            // Registered before its fields are read, so a nested back-reference resolves to this
            // object.
            identityMap$$1 .put(key$$2, chimeMusic$$1);
            chimeMusic$$1 .setVolume(parcel$$3 .readInt());
            chimeMusic$$1 .setDoorbell(parcel$$3 .readInt());
            chimeMusic$$1 .setPir(parcel$$3 .readInt());
            com.videogo.pre.model.v3.device.ChimeMusic chimeMusic$$0 = chimeMusic$$1;
            // Stored under the parcel's key for later key-only references.
            identityMap$$1 .put(key$$1, chimeMusic$$0);
            return chimeMusic$$0;
        }
    }

}
