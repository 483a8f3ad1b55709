/*
 * Flattens a CameraInfo into an Android Parcel and rebuilds it. Each property is written through
 * its getter and restored through its setter, in the same fixed order both ways. The nested share,
 * VTM and cloud objects go to their own wrappers' static write and read, which receive the same
 * IdentityCollection, so an object met twice in one pass is written once and afterwards referred
 * to by its key. The CREATOR and writeToParcel each start a fresh collection, so this sharing only
 * spans a single top-level parcel operation.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class CameraInfo$$Parcelable
    implements Parcelable, ParcelWrapper<com.videogo.pre.model.v3.device.CameraInfo>
{

    /**
     * The wrapped instance; set by the constructor and returned unchanged by getParcel.
     */
    private com.videogo.pre.model.v3.device.CameraInfo cameraInfo$$0;

    public static final Parcelable.Creator<CameraInfo$$Parcelable> CREATOR = new Parcelable.Creator<CameraInfo$$Parcelable>() {


        @Override
        public CameraInfo$$Parcelable createFromParcel(Parcel parcel$$0) {
            // A new IdentityCollection for each top-level read, so back-references resolve only
            // inside this one parcel.
            return new CameraInfo$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        @Override
        public CameraInfo$$Parcelable[] newArray(int size) {
            return new CameraInfo$$Parcelable[size] ;
        }

    }
    ;

    /**
     * Wraps an instance so it can be passed as a Parcelable; nothing is copied until writeToParcel
     * runs.
     */
    public CameraInfo$$Parcelable(com.videogo.pre.model.v3.device.CameraInfo cameraInfo$$2) {
        cameraInfo$$0 = cameraInfo$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(cameraInfo$$0, parcel$$1, flags, new IdentityCollection());
    }

    /**
     * Appends one CameraInfo record. videoQualityInfos and permissionBinary are not part of it:
     * read rebuilds permissionBinary through setPermission and leaves videoQualityInfos at its
     * default null.
     */
    public static void write(com.videogo.pre.model.v3.device.CameraInfo cameraInfo$$3, Parcel parcel$$2, int flags, IdentityCollection identityMap$$0) {
        // getKey gives -1 for an instance not yet written in this pass; any other value means its
        // fields are already in the parcel.
        int key$$0 = identityMap$$0 .getKey(cameraInfo$$3);
        if (key$$0!= (- 1)) {
            // Repeat occurrence: only the key is written, and read maps it back to the instance it
            // built first, so shared references stay shared.
            parcel$$2 .writeInt(key$$0);
        } else {
            // First occurrence: the newly assigned key comes before the fields, which must follow
            // in exactly the order read consumes them; adding, removing or reordering a line here
            // needs the same change in read.
            parcel$$2 .writeInt(identityMap$$0 .put(cameraInfo$$3));
            CameraShareInfo$$Parcelable.write(cameraInfo$$3 .getShareInfo(), parcel$$2, flags, identityMap$$0);
            parcel$$2 .writeInt(cameraInfo$$3 .getChannelNo());
            parcel$$2 .writeInt(cameraInfo$$3 .getGroupId());
            parcel$$2 .writeString(cameraInfo$$3 .getStreamBizUrl());
            VTMInfo$$Parcelable.write(cameraInfo$$3 .getVtmInfo(), parcel$$2, flags, identityMap$$0);
            parcel$$2 .writeInt(cameraInfo$$3 .getPermission());
            // The boolean travels as 1 or 0, and read treats only 1 as true.
            parcel$$2 .writeInt(cameraInfo$$3 .isExperience() ? 1 : 0);
            parcel$$2 .writeString(cameraInfo$$3 .getInviterName());
            parcel$$2 .writeInt(cameraInfo$$3 .getSignalStatus());
            parcel$$2 .writeInt(cameraInfo$$3 .getIsShow());
            parcel$$2 .writeString(cameraInfo$$3 .getDeviceSerial());
            parcel$$2 .writeString(cameraInfo$$3 .getCameraId());
            parcel$$2 .writeInt(cameraInfo$$3 .getVideoLevel());
            DeviceCloudInfo$$Parcelable.write(cameraInfo$$3 .getCloudInfo(), parcel$$2, flags, identityMap$$0);
            parcel$$2 .writeString(cameraInfo$$3 .getCameraCover());
            parcel$$2 .writeString(cameraInfo$$3 .getCameraName());
            parcel$$2 .writeInt(cameraInfo$$3 .getIsShared());
        }
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors.
        return  0;
    }

    @Override
    public com.videogo.pre.model.v3.device.CameraInfo getParcel() {
        return cameraInfo$$0;
    }

    public static com.videogo.pre.model.v3.device.CameraInfo read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        // Every record starts with the key that write put first, so this must be the first value
        // consumed for each CameraInfo.
        int key$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(key$$1)) {
            // A key that is known but still only reserved belongs to an object whose construction
            // has not finished, so rather than hand back a partly built instance the read stops.
            if (identityMap$$1 .isReserved(key$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // Key already filled: return the existing instance instead of building a copy.
            return ((com.videogo.pre.model.v3.device.CameraInfo) identityMap$$1 .get(key$$1));
        } else {
            // Registering the empty instance under a reserved key before any nested read lets a
            // nested record that refers back to it resolve to this same object.
            int key$$2 = identityMap$$1 .reserve();
            com.videogo.pre.model.v3.device.CameraInfo cameraInfo$$1 = new com.videogo.pre.model.v3.device.CameraInfo();
            identityMap$$1 .put(key$$2, cameraInfo$$1);
            cameraInfo$$1 .setShareInfo(((CameraShareInfo) CameraShareInfo$$Parcelable.read(parcel$$3, identityMap$$1)));
            cameraInfo$$1 .setChannelNo(parcel$$3 .readInt());
            cameraInfo$$1 .setGroupId(parcel$$3 .readInt());
            cameraInfo$$1 .setStreamBizUrl(parcel$$3 .readString());
            cameraInfo$$1 .setVtmInfo(((VTMInfo) VTMInfo$$Parcelable.read(parcel$$3, identityMap$$1)));
            // setPermission also rebuilds permissionBinary, so the bit getters work on the
            // restored object.
            cameraInfo$$1 .setPermission(parcel$$3 .readInt());
            cameraInfo$$1 .setExperience(parcel$$3 .readInt() == 1);
            cameraInfo$$1 .setInviterName(parcel$$3 .readString());
            cameraInfo$$1 .setSignalStatus(parcel$$3 .readInt());
            cameraInfo$$1 .setIsShow(parcel$$3 .readInt());
            cameraInfo$$1 .setDeviceSerial(parcel$$3 .readString());
            cameraInfo$$1 .setCameraId(parcel$$3 .readString());
            cameraInfo$$1 .setVideoLevel(parcel$$3 .readInt());
            cameraInfo$$1 .setCloudInfo(((DeviceCloudInfo) DeviceCloudInfo$$Parcelable.read((Parcel) parcel$$3 , (IdentityCollection) identityMap$$1)));
            cameraInfo$$1 .setCameraCover(parcel$$3 .readString());
            cameraInfo$$1 .setCameraName(parcel$$3 .readString());
            cameraInfo$$1 .setIsShared(parcel$$3 .readInt());
            com.videogo.pre.model.v3.device.CameraInfo cameraInfo$$0 = cameraInfo$$1;
            // Files the finished object under the key read from the parcel, so later records that
            // carry only that key return this same instance.
            identityMap$$1 .put(key$$1, cameraInfo$$0);
            return cameraInfo$$0;
        }
    }

}
