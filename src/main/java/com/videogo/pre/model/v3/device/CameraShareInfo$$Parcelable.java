/*
 * Writes a CameraShareInfo into an Android Parcel and rebuilds it by reading and assigning its
 * package-private fields directly, without getters or setters. Each record starts with an
 * IdentityCollection key, so one instance is stored only once per pass. It runs on its own through
 * CREATOR and writeToParcel, or nested inside CameraInfo's record through the static write and
 * read.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class CameraShareInfo$$Parcelable
    implements Parcelable, ParcelWrapper<com.videogo.pre.model.v3.device.CameraShareInfo>
{

    private com.videogo.pre.model.v3.device.CameraShareInfo cameraShareInfo$$0;

    public static final Parcelable.Creator<CameraShareInfo$$Parcelable> CREATOR = new Parcelable.Creator<CameraShareInfo$$Parcelable>() {


        @Override
        public CameraShareInfo$$Parcelable createFromParcel(Parcel parcel$$0) {
            // A fresh IdentityCollection for each top-level read.
            return new CameraShareInfo$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        @Override
        public CameraShareInfo$$Parcelable[] newArray(int size) {
            return new CameraShareInfo$$Parcelable[size] ;
        }

    }
    ;

    public CameraShareInfo$$Parcelable(com.videogo.pre.model.v3.device.CameraShareInfo cameraShareInfo$$2) {
        cameraShareInfo$$0 = cameraShareInfo$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(cameraShareInfo$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(com.videogo.pre.model.v3.device.CameraShareInfo cameraShareInfo$$3, Parcel parcel$$2, int flags, IdentityCollection identityMap$$0) {
        // -1 means this instance has not yet been written in this pass.
        int key$$0 = identityMap$$0 .getKey(cameraShareInfo$$3);
        if (key$$0!= (- 1)) {
            // Already written: only the key goes out, and read resolves it to the same instance.
            parcel$$2 .writeInt(key$$0);
        } else {
            // From here on, the field order is the record layout that read relies on, so both
            // methods must change together.
            parcel$$2 .writeInt(identityMap$$0 .put(cameraShareInfo$$3));
            // owner travels as 1 or 0.
            parcel$$2.writeInt(cameraShareInfo$$3.owner ? 1 : 0);
            parcel$$2 .writeString(cameraShareInfo$$3 .deviceSerial);
            parcel$$2 .writeLong(cameraShareInfo$$3 .weixinShareBeginTime);
            parcel$$2 .writeString(cameraShareInfo$$3 .ciphertext);
            parcel$$2 .writeLong(cameraShareInfo$$3 .weixinShareEndTime);
            parcel$$2 .writeInt(cameraShareInfo$$3 .serviceCount);
            parcel$$2 .writeInt(cameraShareInfo$$3 .channelNo);
            parcel$$2 .writeInt(cameraShareInfo$$3 .shareFriendLimit);
            parcel$$2 .writeInt(cameraShareInfo$$3 .limitCount);
            parcel$$2 .writeInt(cameraShareInfo$$3 .shareFriendCount);
            // The stored key is written as it is, so a key set through setKey survives the round
            // trip even if it no longer matches serial and channel.
            parcel$$2 .writeString(cameraShareInfo$$3 .key);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.videogo.pre.model.v3.device.CameraShareInfo getParcel() {
        return cameraShareInfo$$0;
    }

    public static com.videogo.pre.model.v3.device.CameraShareInfo read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        // Consumes the key that write placed first.
        int key$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(key$$1)) {
            // A key that is known but only reserved means the instance is still being built, so
            // the read stops.
            if (identityMap$$1 .isReserved(key$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.videogo.pre.model.v3.device.CameraShareInfo) identityMap$$1 .get(key$$1));
        } else {
            // The instance is registered before its fields are read, so a nested back-reference
            // finds it.
            int key$$2 = identityMap$$1 .reserve();
            com.videogo.pre.model.v3.device.CameraShareInfo cameraShareInfo$$1 = new com.videogo.pre.model.v3.device.CameraShareInfo();
            identityMap$$1 .put(key$$2, cameraShareInfo$$1);
            // Direct field assignment skips setDeviceSerial and setChannelNo, so generateKey never
            // runs here; key comes only from the parcel.
            cameraShareInfo$$1.owner = (parcel$$3 .readInt() == 1);
            cameraShareInfo$$1 .deviceSerial = parcel$$3 .readString();
            cameraShareInfo$$1 .weixinShareBeginTime = parcel$$3 .readLong();
            cameraShareInfo$$1 .ciphertext = parcel$$3 .readString();
            cameraShareInfo$$1 .weixinShareEndTime = parcel$$3 .readLong();
            cameraShareInfo$$1 .serviceCount = parcel$$3 .readInt();
            cameraShareInfo$$1 .channelNo = parcel$$3 .readInt();
            cameraShareInfo$$1 .shareFriendLimit = parcel$$3 .readInt();
            cameraShareInfo$$1 .limitCount = parcel$$3 .readInt();
            cameraShareInfo$$1 .shareFriendCount = parcel$$3 .readInt();
            cameraShareInfo$$1 .key = parcel$$3 .readString();
            com.videogo.pre.model.v3.device.CameraShareInfo cameraShareInfo$$0 = cameraShareInfo$$1;
            // Filed under the parcel's key, so later key-only records return this instance.
            identityMap$$1 .put(key$$1, cameraShareInfo$$0);
            return cameraShareInfo$$0;
        }
    }

}
