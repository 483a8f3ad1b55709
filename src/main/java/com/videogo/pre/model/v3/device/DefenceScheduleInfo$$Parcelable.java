/*
 * Writes a DefenceScheduleInfo bean into an Android Parcel and rebuilds it, reading the properties
 * through getters and restoring them through setters. The record layout is key, serial, stop time,
 * period, plan enable flag, then start time. This differs from the class's field order, so write
 * and read must be edited together.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class DefenceScheduleInfo$$Parcelable
    implements Parcelable, ParcelWrapper<com.videogo.pre.model.v3.device.DefenceScheduleInfo>
{

    private com.videogo.pre.model.v3.device.DefenceScheduleInfo defenceScheduleInfo$$0;

    public static final Parcelable.Creator<DefenceScheduleInfo$$Parcelable> CREATOR = new Parcelable.Creator<DefenceScheduleInfo$$Parcelable>() {


        @Override
        public DefenceScheduleInfo$$Parcelable createFromParcel(Parcel parcel$$0) {
            // A fresh IdentityCollection for each top-level read.
            return new DefenceScheduleInfo$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        @Override
        public DefenceScheduleInfo$$Parcelable[] newArray(int size) {
            return new DefenceScheduleInfo$$Parcelable[size] ;
        }

    }
    ;

    public DefenceScheduleInfo$$Parcelable(com.videogo.pre.model.v3.device.DefenceScheduleInfo defenceScheduleInfo$$2) {
        defenceScheduleInfo$$0 = defenceScheduleInfo$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(defenceScheduleInfo$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(com.videogo.pre.model.v3.device.DefenceScheduleInfo defenceScheduleInfo$$3, Parcel parcel$$2, int flags, IdentityCollection identityMap$$0) {
        int key$$0 = identityMap$$0 .getKey(defenceScheduleInfo$$3);
        // -1 marks an instance not yet written in this pass; otherwise only its key goes out.
        if (key$$0!= (- 1)) {
            parcel$$2 .writeInt(key$$0);
        } else {
            parcel$$2 .writeInt(identityMap$$0 .put(defenceScheduleInfo$$3));
            // Strings may be null: Parcel.writeString records that, and readString returns null.
            parcel$$2 .writeString(defenceScheduleInfo$$3 .getDeviceSerial());
            parcel$$2 .writeString(defenceScheduleInfo$$3 .getDefenceStopTime());
            parcel$$2 .writeString(defenceScheduleInfo$$3 .getDefencePeriod());
            parcel$$2 .writeInt(defenceScheduleInfo$$3 .getDefencePlanEnable());
            parcel$$2 .writeString(defenceScheduleInfo$$3 .getDefenceStartTime());
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.videogo.pre.model.v3.device.DefenceScheduleInfo getParcel() {
        return defenceScheduleInfo$$0;
    }

    public static com.videogo.pre.model.v3.device.DefenceScheduleInfo read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        // The key that write put first.
        int key$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(key$$1)) {
            // A key that is reserved but not yet filled belongs to an object still under
            // construction, so the read stops.
            if (identityMap$$1 .isReserved(key$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.videogo.pre.model.v3.device.DefenceScheduleInfo) identityMap$$1 .get(key$$1));
        } else {
            int key$$2 = identityMap$$1 .reserve();
            // The default constructor sets the schedule defaults, but every setter below
            // overwrites them. A null string in the parcel therefore comes back as null rather
            // than the default; for example, a null start time reads back as null, not "00:00".
            com.videogo.pre.model.v3.device.DefenceScheduleInfo defenceScheduleInfo$$1 = new com.videogo.pre.model.v3.device.DefenceScheduleInfo();
            identityMap$$1 .put(key$$2, defenceScheduleInfo$$1);
            defenceScheduleInfo$$1 .setDeviceSerial(parcel$$3 .readString());
            defenceScheduleInfo$$1 .setDefenceStopTime(parcel$$3 .readString());
            defenceScheduleInfo$$1 .setDefencePeriod(parcel$$3 .readString());
            defenceScheduleInfo$$1 .setDefencePlanEnable(parcel$$3 .readInt());
            defenceScheduleInfo$$1 .setDefenceStartTime(parcel$$3 .readString());
            com.videogo.pre.model.v3.device.DefenceScheduleInfo defenceScheduleInfo$$0 = defenceScheduleInfo$$1;
            // Filed under the parcel's key for later key-only references.
            identityMap$$1 .put(key$$1, defenceScheduleInfo$$0);
            return defenceScheduleInfo$$0;
        }
    }

}
