/*
 * Carries an OfflinePlanInfo across Android Parcels using Parceler's identity tracking. write
 * emits an int key and, the first time an object appears in the IdentityCollection, its five
 * fields through the getters. read consumes the key and either returns the instance already built
 * for it or creates one and fills it through the setters in the same order. createFromParcel and
 * writeToParcel each start a fresh IdentityCollection, so repeated instances are shared only
 * within one pass.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OfflinePlanInfo$$Parcelable
    implements Parcelable, ParcelWrapper<OfflinePlanInfo>
{

    private OfflinePlanInfo offlinePlanInfo$$0;
    public static final android.os.Parcelable.Creator<OfflinePlanInfo$$Parcelable> CREATOR = new Creator<OfflinePlanInfo$$Parcelable>() {


        public OfflinePlanInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new OfflinePlanInfo$$Parcelable(OfflinePlanInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public OfflinePlanInfo$$Parcelable[] newArray(int i) {
            return new OfflinePlanInfo$$Parcelable[i];
        }

    }
    ;

    public OfflinePlanInfo$$Parcelable(OfflinePlanInfo offlinePlanInfo$$2) {
        offlinePlanInfo$$0 = offlinePlanInfo$$2;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        write(offlinePlanInfo$$0, parcel, i, new IdentityCollection());
    }

    /**
     * Fields go out as serial, begin time, plan flag, week, end time. read must take them back in
     * this same order and type, because the parcel stores no names.
     */
    public static void write(OfflinePlanInfo offlinePlanInfo, Parcel parcel, int i, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(offlinePlanInfo);
        // A key other than -1 means this object was already written in this pass, so only the key
        // is emitted and read will hand back the same instance.
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            parcel.writeInt(identityCollection.put(offlinePlanInfo));
            parcel.writeString(offlinePlanInfo.getDeviceSerial());
            parcel.writeString(offlinePlanInfo.getOnlineBeginTime());
            parcel.writeInt(offlinePlanInfo.getEnablePlan());
            parcel.writeString(offlinePlanInfo.getOnlineWeek());
            parcel.writeString(offlinePlanInfo.getOnlineEndTime());
        }
    }

    public OfflinePlanInfo getParcel() {
        return offlinePlanInfo$$0;
    }

    public static OfflinePlanInfo read(Parcel parcel, IdentityCollection identityCollection) {
        int readInt = parcel.readInt();
        // A key already present refers to an instance read earlier. If its slot is still only
        // reserved, that object is mid-construction and the read stops with
        // ParcelerRuntimeException.
        if (identityCollection.containsKey(readInt)) {
            if (identityCollection.isReserved(readInt)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (OfflinePlanInfo) identityCollection.get(readInt);
        } else {
            int reserve = identityCollection.reserve();
            OfflinePlanInfo offlinePlanInfo = new OfflinePlanInfo();
            identityCollection.put(reserve, offlinePlanInfo);
            offlinePlanInfo.setDeviceSerial(parcel.readString());
            offlinePlanInfo.setOnlineBeginTime(parcel.readString());
            offlinePlanInfo.setEnablePlan(parcel.readInt());
            offlinePlanInfo.setOnlineWeek(parcel.readString());
            offlinePlanInfo.setOnlineEndTime(parcel.readString());
            identityCollection.put(readInt, offlinePlanInfo);
            return offlinePlanInfo;
        }
    }

}
