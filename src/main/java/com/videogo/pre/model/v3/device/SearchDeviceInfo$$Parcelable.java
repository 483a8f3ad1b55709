/*
 * Carries a SearchDeviceInfo across Parcels with Parceler's identity tracking. write emits an int
 * key and, the first time an object appears in the IdentityCollection, fifteen values through the
 * getters. read consumes the key and either returns the instance already built for it or creates
 * one and fills it through the setters in the same order. The cached ysDeviceCategory and
 * enumModel are not written, so a read copy rebuilds them on first use. createFromParcel and
 * writeToParcel each begin a fresh IdentityCollection.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SearchDeviceInfo$$Parcelable
    implements Parcelable, ParcelWrapper<SearchDeviceInfo>
{

    private SearchDeviceInfo searchDeviceInfo$$0;
    public static final android.os.Parcelable.Creator<SearchDeviceInfo$$Parcelable> CREATOR = new Creator<SearchDeviceInfo$$Parcelable>() {


        public SearchDeviceInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new SearchDeviceInfo$$Parcelable(SearchDeviceInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public SearchDeviceInfo$$Parcelable[] newArray(int i) {
            return new SearchDeviceInfo$$Parcelable[i];
        }

    }
    ;

    public SearchDeviceInfo$$Parcelable(SearchDeviceInfo searchDeviceInfo$$2) {
        searchDeviceInfo$$0 = searchDeviceInfo$$2;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        write(searchDeviceInfo$$0, parcel, i, new IdentityCollection());
    }

    /**
     * The fifteen values go out in a fixed order of strings and ints with no names. read must use
     * the identical order, so a field added or moved here has to be added or moved there at the
     * same position.
     */
    public static void write(SearchDeviceInfo searchDeviceInfo, Parcel parcel, int i, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(searchDeviceInfo);
        // A key other than -1 means this object was written earlier in the pass; only the key is
        // emitted, so read returns the shared instance.
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            parcel.writeInt(identityCollection.put(searchDeviceInfo));
            parcel.writeString(searchDeviceInfo.getSubSerial());
            parcel.writeString(searchDeviceInfo.getDevicePicPrefix());
            parcel.writeString(searchDeviceInfo.getDisplayName());
            parcel.writeString(searchDeviceInfo.getReleaseVersion());
            parcel.writeString(searchDeviceInfo.getErrorCode());
            // relatedDeviceCount and availableChannelCount are sent as stored, so an unset -1
            // survives the round trip.
            parcel.writeInt(searchDeviceInfo.getRelatedDeviceCount());
            parcel.writeInt(searchDeviceInfo.getSupportWifi());
            parcel.writeString(searchDeviceInfo.getVersion());
            parcel.writeString(searchDeviceInfo.getFullSerial());
            parcel.writeString(searchDeviceInfo.getDeviceCategory());
            parcel.writeString(searchDeviceInfo.getDefaultPicPath());
            parcel.writeString(searchDeviceInfo.getSupportExt());
            parcel.writeString(searchDeviceInfo.getModel());
            parcel.writeInt(searchDeviceInfo.getAvailableChannelCount());
            parcel.writeInt(searchDeviceInfo.getStatus());
        }
    }

    public SearchDeviceInfo getParcel() {
        return searchDeviceInfo$$0;
    }

    public static SearchDeviceInfo read(Parcel parcel, IdentityCollection identityCollection) {
        int readInt = parcel.readInt();
        // A key seen before returns the earlier instance, unless its slot is still reserved, which
        // means that object is still being built; that case throws ParcelerRuntimeException.
        if (identityCollection.containsKey(readInt)) {
            if (identityCollection.isReserved(readInt)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (SearchDeviceInfo) identityCollection.get(readInt);
        } else {
            // The new object is registered under a reserved slot before any field is read, then
            // under the parcel's key once all fifteen setters have run.
            int reserve = identityCollection.reserve();
            SearchDeviceInfo searchDeviceInfo = new SearchDeviceInfo();
            identityCollection.put(reserve, searchDeviceInfo);
            searchDeviceInfo.setSubSerial(parcel.readString());
            searchDeviceInfo.setDevicePicPrefix(parcel.readString());
            searchDeviceInfo.setDisplayName(parcel.readString());
            searchDeviceInfo.setReleaseVersion(parcel.readString());
            searchDeviceInfo.setErrorCode(parcel.readString());
            searchDeviceInfo.setRelatedDeviceCount(parcel.readInt());
            searchDeviceInfo.setSupportWifi(parcel.readInt());
            searchDeviceInfo.setVersion(parcel.readString());
            searchDeviceInfo.setFullSerial(parcel.readString());
            searchDeviceInfo.setDeviceCategory(parcel.readString());
            searchDeviceInfo.setDefaultPicPath(parcel.readString());
            searchDeviceInfo.setSupportExt(parcel.readString());
            searchDeviceInfo.setModel(parcel.readString());
            searchDeviceInfo.setAvailableChannelCount(parcel.readInt());
            searchDeviceInfo.setStatus(parcel.readInt());
            identityCollection.put(readInt, searchDeviceInfo);
            return searchDeviceInfo;
        }
    }

}
