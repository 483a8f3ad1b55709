/*
 * Carries a LoginSession across an Android Parcel as a single identity int from Parceler's
 * IdentityCollection. None of the session's state is serialized, so the receiving side gets a
 * default-constructed LoginSession. The static write()/read() pair takes the collection as a
 * parameter, so callers that pass one shared collection get an object referenced twice back as one
 * object.
 */
package com.videogo.pre.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LoginSession$$Parcelable
    implements Parcelable, ParcelWrapper<LoginSession>
{

    public static final android.os.Parcelable.Creator<LoginSession$$Parcelable> CREATOR = new android.os.Parcelable.Creator<LoginSession$$Parcelable>() {


        public LoginSession$$Parcelable createFromParcel(Parcel parcel)
        {
            // A fresh collection per top-level unparcel keeps identity numbers local to that
            // parcel.
            return new LoginSession$$Parcelable(LoginSession$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public LoginSession$$Parcelable[] newArray(int size)
        {
            return new LoginSession$$Parcelable[size];
        }

    }
;
    private LoginSession loginSession$$0;

    public LoginSession$$Parcelable(LoginSession loginsession)
    {
        loginSession$$0 = loginsession;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(loginSession$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(LoginSession loginsession, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        int key = identitycollection.getKey(loginsession);
        if (key != -1)
        {
            parcel.writeInt(key);
            return;
        } else
        {
            // put() registers the instance and returns its new key, and only that key reaches the
            // parcel.
            parcel.writeInt(identitycollection.put(loginsession));
            return;
        }
    }

    public LoginSession getParcel()
    {
        return loginSession$$0;
    }

    public static LoginSession read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        if (identitycollection.containsKey(identity))
        {
            if (identitycollection.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (LoginSession)identitycollection.get(identity);
        } else
        {
            // The slot is reserved before construction and filled at once, so the isReserved check
            // above only fires if an identity is read while its slot is still open.
            int reservation = identitycollection.reserve();
            LoginSession loginsession = new LoginSession();
            identitycollection.put(reservation, loginsession);
            identitycollection.put(identity, loginsession);
            return loginsession;
        }
    }
}
