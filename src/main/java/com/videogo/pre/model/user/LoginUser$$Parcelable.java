/*
 * Makes a LoginUser Parcelable by wrapping it, with Parceler's IdentityCollection mapping the
 * instance to an int. Only that int is parcelled, so the unparcelled LoginUser is whatever the
 * no-argument constructor produces, not a copy of the sender's data.
 */
package com.videogo.pre.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LoginUser$$Parcelable
    implements Parcelable, ParcelWrapper<LoginUser>
{

    public static final android.os.Parcelable.Creator<LoginUser$$Parcelable> CREATOR = new android.os.Parcelable.Creator<LoginUser$$Parcelable>() {


        public LoginUser$$Parcelable createFromParcel(Parcel parcel)
        {
            return new LoginUser$$Parcelable(LoginUser$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public LoginUser$$Parcelable[] newArray(int size)
        {
            return new LoginUser$$Parcelable[size];
        }

    }
;
    private LoginUser loginUser$$0;

    public LoginUser$$Parcelable(LoginUser loginuser)
    {
        loginUser$$0 = loginuser;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(loginUser$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(LoginUser loginuser, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // -1 marks an instance this collection has not seen. Otherwise the earlier key is reused
        // so shared references stay shared after read().
        int key = identitycollection.getKey(loginuser);
        if (key != -1)
        {
            parcel.writeInt(key);
            return;
        } else
        {
            parcel.writeInt(identitycollection.put(loginuser));
            return;
        }
    }

    public LoginUser getParcel()
    {
        return loginUser$$0;
    }

    public static LoginUser read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        if (identitycollection.containsKey(identity))
        {
            // A reserved slot means the object under that identity is still being built, so
            // returning it would hand out a half-read instance. Parceler throws instead.
            if (identitycollection.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (LoginUser)identitycollection.get(identity);
        } else
        {
            int reservation = identitycollection.reserve();
            // Built with the no-argument constructor. No fields are read from the parcel.
            LoginUser loginuser = new LoginUser();
            identitycollection.put(reservation, loginuser);
            identitycollection.put(identity, loginuser);
            return loginuser;
        }
    }
}
