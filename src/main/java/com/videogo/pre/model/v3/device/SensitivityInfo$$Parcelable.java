/*
 * Carries a SensitivityInfo across Parcels with Parceler's identity tracking. write emits an int
 * key and, the first time an object appears in the IdentityCollection, its five fields read
 * directly. read takes the key and either returns the instance already built or creates one and
 * assigns the fields in the same order. Because the fields are assigned directly, the setters
 * never run, and key is restored from the parcel rather than regenerated.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SensitivityInfo$$Parcelable
    implements Parcelable, ParcelWrapper<SensitivityInfo>
{

    private SensitivityInfo sensitivityInfo$$0;
    public static final android.os.Parcelable.Creator<SensitivityInfo$$Parcelable> CREATOR = new Creator<SensitivityInfo$$Parcelable>() {


        public SensitivityInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new SensitivityInfo$$Parcelable(SensitivityInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public SensitivityInfo$$Parcelable[] newArray(int i) {
            return new SensitivityInfo$$Parcelable[i];
        }

    }
    ;

    public SensitivityInfo$$Parcelable(SensitivityInfo sensitivityInfo$$2) {
        sensitivityInfo$$0 = sensitivityInfo$$2;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        write(sensitivityInfo$$0, parcel, i, new IdentityCollection());
    }

    /**
     * Order is serial, channel, type, value, key; read assigns in this same order, so both lists
     * must change together.
     */
    public static void write(SensitivityInfo sensitivityInfo, Parcel parcel, int i, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(sensitivityInfo);
        // A key other than -1 means the object was written earlier in this pass; only the key is
        // sent.
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            parcel.writeInt(identityCollection.put(sensitivityInfo));
            parcel.writeString(sensitivityInfo.deviceSerial);
            parcel.writeInt(sensitivityInfo.channelNo);
            parcel.writeInt(sensitivityInfo.sensitivityType);
            parcel.writeInt(sensitivityInfo.vlaue);
            parcel.writeString(sensitivityInfo.key);
        }
    }

    public SensitivityInfo getParcel() {
        return sensitivityInfo$$0;
    }

    public static SensitivityInfo read(Parcel parcel, IdentityCollection identityCollection) {
        int readInt = parcel.readInt();
        // Seen keys return the earlier instance; a key whose slot is still reserved means an
        // unfinished object and throws ParcelerRuntimeException.
        if (identityCollection.containsKey(readInt)) {
            if (identityCollection.isReserved(readInt)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (SensitivityInfo) identityCollection.get(readInt);
        } else {
            int reserve = identityCollection.reserve();
            SensitivityInfo sensitivityInfo = new SensitivityInfo();
            identityCollection.put(reserve, sensitivityInfo);
            sensitivityInfo.deviceSerial = parcel.readString();
            sensitivityInfo.channelNo = parcel.readInt();
            sensitivityInfo.sensitivityType = parcel.readInt();
            sensitivityInfo.vlaue = parcel.readInt();
            // The saved key is restored exactly as sent, so it matches deviceSerial and channelNo
            // only if it matched them when written.
            sensitivityInfo.key = parcel.readString();
            identityCollection.put(readInt, sensitivityInfo);
            return sensitivityInfo;
        }
    }

}
