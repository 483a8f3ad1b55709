/*
 * Wraps a FaceRect so it can cross an Android Parcel using Parceler's identity tracking: each
 * instance is written once with its fields, and later occurrences are written only as a key. read
 * mirrors write, so the four doubles must stay in the same order on both sides.
 */
package com.videogo.alarm;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper of FaceRect, writing its fields in declaration order.
 */
public class FaceRect$$Parcelable implements Parcelable, ParcelWrapper<FaceRect> {

    public static final Parcelable.Creator<FaceRect$$Parcelable> CREATOR = new Parcelable.Creator<FaceRect$$Parcelable>() {
        @Override
        public FaceRect$$Parcelable createFromParcel(Parcel parcel) {
            return new FaceRect$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public FaceRect$$Parcelable[] newArray(int size) {
            return new FaceRect$$Parcelable[size];
        }
    };

    private final FaceRect faceRect;

    public FaceRect$$Parcelable(FaceRect faceRect) {
        this.faceRect = faceRect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(faceRect, parcel, flags, new IdentityCollection());
    }

    @Override
    public FaceRect getParcel() {
        return faceRect;
    }

    /**
     * -1 marks null; an instance already in the collection is written as its key only.
     */
    public static void write(FaceRect faceRect, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A key other than -1 means this instance was already written to this parcel, so only the
        // key is sent and the reader returns the earlier object.
        int key = identityMap.getKey(faceRect);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            parcel.writeInt(identityMap.put(faceRect));
            parcel.writeDouble(faceRect.x);
            parcel.writeDouble(faceRect.y);
            parcel.writeDouble(faceRect.width);
            parcel.writeDouble(faceRect.height);
        }
    }

    public static FaceRect read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected while building Parcelable.");
            }
            return (FaceRect) identityMap.get(identity);
        }
        // Reserving a slot before reading the fields lets a reference back to this same identity
        // during construction be caught as an instance loop instead of recursing.
        int reserved = identityMap.reserve();
        FaceRect faceRect = new FaceRect();
        identityMap.put(reserved, faceRect);
        faceRect.x = parcel.readDouble();
        faceRect.y = parcel.readDouble();
        faceRect.width = parcel.readDouble();
        faceRect.height = parcel.readDouble();
        // Storing the object under the written identity lets later keys in the same parcel resolve
        // to this same object.
        identityMap.put(identity, faceRect);
        return faceRect;
    }
}
