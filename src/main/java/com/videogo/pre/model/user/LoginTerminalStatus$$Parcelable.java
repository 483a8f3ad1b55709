/*
 * Serializes a LoginTerminalStatus reference into an Android Parcel and restores it, through
 * Parceler's identity bookkeeping only. write() stores one int per reference. read() turns the
 * first occurrence of each int into a new LoginTerminalStatus, and every later occurrence into
 * that same instance, so no field values survive the round trip.
 */
package com.videogo.pre.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LoginTerminalStatus$$Parcelable
    implements Parcelable, ParcelWrapper<LoginTerminalStatus>
{

    public static final android.os.Parcelable.Creator<LoginTerminalStatus$$Parcelable> CREATOR = new android.os.Parcelable.Creator<LoginTerminalStatus$$Parcelable>() {


        public LoginTerminalStatus$$Parcelable createFromParcel(Parcel parcel)
        {
            return new LoginTerminalStatus$$Parcelable(LoginTerminalStatus$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public LoginTerminalStatus$$Parcelable[] newArray(int size)
        {
            return new LoginTerminalStatus$$Parcelable[size];
        }

    }
;
    private LoginTerminalStatus loginTerminalStatus$$0;

    public LoginTerminalStatus$$Parcelable(LoginTerminalStatus loginterminalstatus)
    {
        loginTerminalStatus$$0 = loginterminalstatus;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // A new IdentityCollection per call makes this wrapper's parcel self-contained. A reader
        // must likewise start from an empty collection, as CREATOR does.
        write(loginTerminalStatus$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(LoginTerminalStatus loginterminalstatus, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        int key = identitycollection.getKey(loginterminalstatus);
        if (key != -1)
        {
            parcel.writeInt(key);
            return;
        } else
        {
            parcel.writeInt(identitycollection.put(loginterminalstatus));
            return;
        }
    }

    /**
     * Returns the wrapped object itself, which on the receiving side is the instance read()
     * produced.
     */
    public LoginTerminalStatus getParcel()
    {
        return loginTerminalStatus$$0;
    }

    public static LoginTerminalStatus read(Parcel parcel, IdentityCollection identitycollection)
    {
        // For example, reading keys k, k in one collection: the first k is unknown, so a new
        // instance is created and stored under k. The second k is found, not reserved, and returns
        // that same object.
        int identity = parcel.readInt();
        if (identitycollection.containsKey(identity))
        {
            if (identitycollection.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (LoginTerminalStatus)identitycollection.get(identity);
        } else
        {
            int reservation = identitycollection.reserve();
            LoginTerminalStatus loginterminalstatus = new LoginTerminalStatus();
            identitycollection.put(reservation, loginterminalstatus);
            identitycollection.put(identity, loginterminalstatus);
            return loginterminalstatus;
        }
    }
}
