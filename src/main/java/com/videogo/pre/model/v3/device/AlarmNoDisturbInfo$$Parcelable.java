/*
 * Parcels an AlarmNoDisturbInfo field by field for Android, using Parceler's IdentityCollection so
 * each instance is written in full only once per collection. On a first sighting write() emits the
 * new identity key followed by deviceSerial, enable and callingEnable, while a repeat emits just
 * the earlier key. read() mirrors this. It rebuilds the object from the three values, or returns
 * the instance already restored under that key.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AlarmNoDisturbInfo$$Parcelable
    implements Parcelable, ParcelWrapper<AlarmNoDisturbInfo>
{

    public static final android.os.Parcelable.Creator<AlarmNoDisturbInfo$$Parcelable> CREATOR = new android.os.Parcelable.Creator<AlarmNoDisturbInfo$$Parcelable>() {


        public AlarmNoDisturbInfo$$Parcelable createFromParcel(Parcel parcel)
        {
            return new AlarmNoDisturbInfo$$Parcelable(AlarmNoDisturbInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public AlarmNoDisturbInfo$$Parcelable[] newArray(int size)
        {
            return new AlarmNoDisturbInfo$$Parcelable[size];
        }

    }
;
    private AlarmNoDisturbInfo alarmNoDisturbInfo$$0;

    public AlarmNoDisturbInfo$$Parcelable(AlarmNoDisturbInfo alarmnodisturbinfo)
    {
        alarmNoDisturbInfo$$0 = alarmnodisturbinfo;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // Example: wrapping one instance writes four values (key, serial string, enable,
        // callingEnable), because a fresh collection has never seen it.
        write(alarmNoDisturbInfo$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(AlarmNoDisturbInfo alarmnodisturbinfo, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        int key = identitycollection.getKey(alarmnodisturbinfo);
        if (key != -1)
        {
            parcel.writeInt(key);
            return;
        } else
        {
            parcel.writeInt(identitycollection.put(alarmnodisturbinfo));
            // These three writes define the wire layout. read() consumes them in exactly this
            // order, so adding or reordering a field must change both methods together.
            // deviceSerial may be null: Parcel.writeString accepts it and readString returns null.
            parcel.writeString(alarmnodisturbinfo.deviceSerial);
            parcel.writeInt(alarmnodisturbinfo.enable);
            parcel.writeInt(alarmnodisturbinfo.callingEnable);
            return;
        }
    }

    public AlarmNoDisturbInfo getParcel()
    {
        return alarmNoDisturbInfo$$0;
    }

    public static AlarmNoDisturbInfo read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        if (identitycollection.containsKey(identity))
        {
            if (identitycollection.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (AlarmNoDisturbInfo)identitycollection.get(identity);
        } else
        {
            int reservation = identitycollection.reserve();
            AlarmNoDisturbInfo alarmnodisturbinfo = new AlarmNoDisturbInfo();
            identitycollection.put(reservation, alarmnodisturbinfo);
            alarmnodisturbinfo.deviceSerial = parcel.readString();
            alarmnodisturbinfo.enable = parcel.readInt();
            alarmnodisturbinfo.callingEnable = parcel.readInt();
            // Storing under identity lets a later read of the same key return this instance
            // instead of building a second one.
            identitycollection.put(identity, alarmnodisturbinfo);
            return alarmnodisturbinfo;
        }
    }
}
