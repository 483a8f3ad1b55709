/*
 * Carries a P2PServerInfo across Parcels with Parceler's identity tracking, separate from the
 * class's own Parcelable methods. write emits an int key and, the first time an object appears in
 * the IdentityCollection, the port then the ip, reading the fields directly. read takes the key
 * and either returns the instance built for it or builds one and sets the same two fields in that
 * order. Each createFromParcel and each writeToParcel pass uses a new IdentityCollection.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class P2PServerInfo$$Parcelable
    implements Parcelable, ParcelWrapper<P2PServerInfo>
{

    private P2PServerInfo p2PServerInfo$$0;
    public static final android.os.Parcelable.Creator<P2PServerInfo$$Parcelable> CREATOR = new Creator<P2PServerInfo$$Parcelable>() {


        public P2PServerInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new P2PServerInfo$$Parcelable(P2PServerInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public P2PServerInfo$$Parcelable[] newArray(int i) {
            return new P2PServerInfo$$Parcelable[i];
        }

    }
    ;

    public P2PServerInfo$$Parcelable(P2PServerInfo p2PServerInfo$$2) {
        p2PServerInfo$$0 = p2PServerInfo$$2;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        write(p2PServerInfo$$0, parcel, i, new IdentityCollection());
    }

    public static void write(P2PServerInfo p2PServerInfo, Parcel parcel, int i, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(p2PServerInfo);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            parcel.writeInt(identityCollection.put(p2PServerInfo));
            // Port goes before ip here, the reverse of P2PServerInfo.writeToParcel, so a parcel
            // written by one path can only be read by that same path's reader.
            parcel.writeInt(p2PServerInfo.port);
            parcel.writeString(p2PServerInfo.ip);
        }
    }

    public P2PServerInfo getParcel() {
        return p2PServerInfo$$0;
    }

    public static P2PServerInfo read(Parcel parcel, IdentityCollection identityCollection) {
        int readInt = parcel.readInt();
        if (identityCollection.containsKey(readInt)) {
            // A key whose slot is still reserved names an instance that is not yet finished, so
            // reading stops with ParcelerRuntimeException.
            if (identityCollection.isReserved(readInt)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (P2PServerInfo) identityCollection.get(readInt);
        } else {
            int reserve = identityCollection.reserve();
            P2PServerInfo p2PServerInfo = new P2PServerInfo();
            identityCollection.put(reserve, p2PServerInfo);
            p2PServerInfo.port = parcel.readInt();
            p2PServerInfo.ip = parcel.readString();
            identityCollection.put(readInt, p2PServerInfo);
            return p2PServerInfo;
        }
    }

}
