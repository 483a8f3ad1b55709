/*
 * Wraps a LoginArea so it can travel through an Android Parcel, using Parceler's
 * IdentityCollection to give each instance a numeric identity. No LoginArea fields are written.
 * write() emits only the identity int, and read() answers it with a newly constructed LoginArea,
 * or with the instance already built for that identity in the same collection. The creator and
 * writeToParcel each start a fresh collection, so identities never carry across separate parcels.
 */
package com.videogo.pre.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LoginArea$$Parcelable
    implements Parcelable, ParcelWrapper<LoginArea>
{

    public static final android.os.Parcelable.Creator<LoginArea$$Parcelable> CREATOR = new android.os.Parcelable.Creator<LoginArea$$Parcelable>() {


        public LoginArea$$Parcelable createFromParcel(Parcel parcel)
        {
            return new LoginArea$$Parcelable(LoginArea$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public LoginArea$$Parcelable[] newArray(int size)
        {
            return new LoginArea$$Parcelable[size];
        }

    }
;
    private LoginArea loginArea$$0;

    public LoginArea$$Parcelable(LoginArea loginarea)
    {
        loginArea$$0 = loginarea;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(loginArea$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(LoginArea loginarea, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // A result of -1 marks an instance not yet seen in this collection. A repeat gets its
        // earlier key, so writing the same object twice yields the same int twice and read()
        // rebuilds one shared instance.
        int key = identitycollection.getKey(loginarea);
        if (key != -1)
        {
            parcel.writeInt(key);
            return;
        } else
        {
            parcel.writeInt(identitycollection.put(loginarea));
            return;
        }
    }

    public LoginArea getParcel()
    {
        return loginArea$$0;
    }

    public static LoginArea read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        if (identitycollection.containsKey(identity))
        {
            if (identitycollection.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (LoginArea)identitycollection.get(identity);
        } else
        {
            int reservation = identitycollection.reserve();
            LoginArea loginarea = new LoginArea();
            identitycollection.put(reservation, loginarea);
            identitycollection.put(identity, loginarea);
            return loginarea;
        }
    }
}
