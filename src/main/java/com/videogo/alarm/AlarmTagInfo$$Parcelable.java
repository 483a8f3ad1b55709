/*
 * Wraps an AlarmTagInfo so it can pass through an Android Parcel, writing and reading its fields
 * directly in one fixed order. writeToParcel and the CREATOR each start a fresh IdentityCollection
 * and hand it to the static write and read, which also pass it to FaceRect$$Parcelable for the
 * nested face rectangles. The collection gives each object an integer key, so an object met again
 * in the same pass is written as its key alone and read back as the same instance. Any change to
 * the field order in write must be mirrored in read, or every later value is read into the wrong
 * field.
 */
package com.videogo.alarm;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class AlarmTagInfo$$Parcelable
    implements Parcelable, ParcelWrapper<com.videogo.alarm.AlarmTagInfo>
{

    /**
     * The wrapped object, kept as the very reference given to the constructor and returned
     * unchanged by getParcel.
     */
    private com.videogo.alarm.AlarmTagInfo alarmTagInfo$$0;

    public static final android.os.Parcelable.Creator<AlarmTagInfo$$Parcelable> CREATOR = new android.os.Parcelable.Creator<AlarmTagInfo$$Parcelable>() {


        @Override
        public AlarmTagInfo$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each incoming parcel gets its own identity collection, so shared references are
            // restored only within that one parcel.
            return new AlarmTagInfo$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public AlarmTagInfo$$Parcelable[] newArray(int size) {
            return new AlarmTagInfo$$Parcelable[size];
        }
    }
    ;

    public AlarmTagInfo$$Parcelable(com.videogo.alarm.AlarmTagInfo alarmTagInfo$$2) {
        alarmTagInfo$$0 = alarmTagInfo$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(alarmTagInfo$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
    }

    /**
     * Writes an identity int first: an object already in the collection gets only its existing
     * key, while a new one gets the key from put followed by all its fields. The map goes out as
     * its size, or -1 for null, then for each entry the key string, the list size (-1 for a null
     * list) and each FaceRect. Example: {"a": [r1, r2]} writes 1, "a", 2, then r1 and r2; a null
     * map writes only -1.
     */
    public static void write(com.videogo.alarm.AlarmTagInfo alarmTagInfo$$1, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection identityMap$$0) {
        int identity$$2 = identityMap$$0.getKey(alarmTagInfo$$1);
        if (identity$$2 != -1) {
            parcel$$1 .writeInt(identity$$2);
        } else {
            // Registering the object before its fields are written means any later occurrence of
            // this same object in this pass is written as its key alone.
            parcel$$1 .writeInt(identityMap$$0.put(alarmTagInfo$$1));
            parcel$$1 .writeString(alarmTagInfo$$1.tagCode);
            parcel$$1 .writeString(alarmTagInfo$$1.showInfo);
            parcel$$1 .writeInt(alarmTagInfo$$1.isSubmit);
            parcel$$1 .writeString(alarmTagInfo$$1.extendInfo);
            parcel$$1 .writeString(alarmTagInfo$$1.detailPageShowInfo);
            parcel$$1 .writeString(alarmTagInfo$$1.detailPageShowColor);
            if (alarmTagInfo$$1.extendInfoAnalysis == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(alarmTagInfo$$1.extendInfoAnalysis.size());
                for (java.util.Map.Entry<java.lang.String, java.util.List<com.videogo.alarm.FaceRect>> e$$2 : alarmTagInfo$$1.extendInfoAnalysis.entrySet()) {
                    parcel$$1 .writeString(e$$2 .getKey());
                    if (e$$2 .getValue() == null) {
                        parcel$$1 .writeInt(-1);
                    } else {
                        parcel$$1 .writeInt(e$$2 .getValue().size());
                        for (com.videogo.alarm.FaceRect item$$3 : e$$2 .getValue()) {
                            FaceRect$$Parcelable.write(item$$3, parcel$$1 , flags, identityMap$$0);
                        }
                    }
                }
            }
            parcel$$1 .writeInt(alarmTagInfo$$1.feedBackMessageShowType);
        }
    }

    @Override
    public com.videogo.alarm.AlarmTagInfo getParcel() {
        return alarmTagInfo$$0;
    }

    /**
     * Mirrors write: reads the identity int and, if that identity is already known, returns the
     * stored instance; otherwise it builds a new AlarmTagInfo from the values that follow, in
     * write's order.
     */
    public static com.videogo.alarm.AlarmTagInfo read(android.os.Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$4) {
        int identity$$5 = parcel$$3 .readInt();
        if (identityMap$$4.containsKey(identity$$5)) {
            // A reserved identity belongs to an instance still being built, which read cannot hand
            // out, so it throws instead of returning a half-read object.
            if (identityMap$$4.isReserved(identity$$5)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.videogo.alarm.AlarmTagInfo) identityMap$$4.get(identity$$5));
        } else {
            // The new, empty instance is stored under a freshly reserved key before any field is
            // read.
            int key$$12 = identityMap$$4.reserve();
            com.videogo.alarm.AlarmTagInfo alarmTagInfo$$5 = new com.videogo.alarm.AlarmTagInfo();
            identityMap$$4.put(key$$12, alarmTagInfo$$5);
            alarmTagInfo$$5.tagCode = parcel$$3 .readString();
            alarmTagInfo$$5.showInfo = parcel$$3 .readString();
            alarmTagInfo$$5.isSubmit = parcel$$3 .readInt();
            alarmTagInfo$$5.extendInfo = parcel$$3 .readString();
            alarmTagInfo$$5.detailPageShowInfo = parcel$$3 .readString();
            alarmTagInfo$$5.detailPageShowColor = parcel$$3 .readString();
            java.util.Map<java.lang.String, java.util.List<com.videogo.alarm.FaceRect>> map$$3;
            int count$$5 = parcel$$3 .readInt();
            // A negative count is the -1 that write emits for a null map, so null is restored
            // rather than an empty map.
            if (count$$5 < 0) {
                map$$3 = null;
            } else {
                map$$3 = new java.util.HashMap<java.lang.String, java.util.List<com.videogo.alarm.FaceRect>>(count$$5);
                for (int i$$6 = 0; i$$6 < count$$5; i$$6++) {
                    java.lang.String key$$14 = parcel$$3 .readString();
                    java.util.List<com.videogo.alarm.FaceRect> list$$5;
                    int count$$6 = parcel$$3 .readInt();
                    // In the same way, -1 restores a null list, and the key is still put into the
                    // map with that null value.
                    if (count$$6 < 0) {
                        list$$5 = null;
                    } else {
                        list$$5 = new java.util.ArrayList<com.videogo.alarm.FaceRect>(count$$6);
                        for (int i$$7 = 0; i$$7 < count$$6; i$$7++) {
                            list$$5 .add(FaceRect$$Parcelable.read(parcel$$3 , identityMap$$4));
                        }
                    }
                    map$$3 .put(key$$14, list$$5);
                }
            }
            alarmTagInfo$$5.extendInfoAnalysis = map$$3;
            alarmTagInfo$$5.feedBackMessageShowType = parcel$$3 .readInt();
            // Storing the finished instance under the identity read from the parcel lets later
            // occurrences of that identity return this same object.
            identityMap$$4.put(identity$$5, alarmTagInfo$$5);
            return alarmTagInfo$$5;
        }
    }
}
