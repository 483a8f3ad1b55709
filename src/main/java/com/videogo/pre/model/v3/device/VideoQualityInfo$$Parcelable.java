/*
 * Carries a VideoQualityInfo across Parcels with Parceler's identity tracking. write emits an int
 * key and, the first time an object appears in the IdentityCollection, the name, stream type and
 * level through the getters. read consumes the key and either returns the instance already built
 * for it or creates one and fills it through the setters in that order. createFromParcel and
 * writeToParcel each start a fresh IdentityCollection, so shared instances are recognised only
 * within one pass.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VideoQualityInfo$$Parcelable
    implements Parcelable, ParcelWrapper<VideoQualityInfo>
{

    private VideoQualityInfo videoQualityInfo$$0;
    public static final android.os.Parcelable.Creator<VideoQualityInfo$$Parcelable> CREATOR = new Creator<VideoQualityInfo$$Parcelable>() {


        public VideoQualityInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new VideoQualityInfo$$Parcelable(VideoQualityInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public VideoQualityInfo$$Parcelable[] newArray(int i) {
            return new VideoQualityInfo$$Parcelable[i];
        }

    }
    ;

    public VideoQualityInfo$$Parcelable(VideoQualityInfo videoQualityInfo$$2) {
        videoQualityInfo$$0 = videoQualityInfo$$2;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        write(videoQualityInfo$$0, parcel, i, new IdentityCollection());
    }

    /**
     * The string and then the two ints must stay in the order read expects. The parcel carries no
     * names, so swapping the two ints would swap stream type and level unnoticed.
     */
    public static void write(VideoQualityInfo videoQualityInfo, Parcel parcel, int i, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(videoQualityInfo);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            parcel.writeInt(identityCollection.put(videoQualityInfo));
            parcel.writeString(videoQualityInfo.getVideoQualityName());
            parcel.writeInt(videoQualityInfo.getStreamType());
            parcel.writeInt(videoQualityInfo.getVideoLevel());
        }
    }

    public VideoQualityInfo getParcel() {
        return videoQualityInfo$$0;
    }

    public static VideoQualityInfo read(Parcel parcel, IdentityCollection identityCollection) {
        int readInt = parcel.readInt();
        // A known key returns the earlier instance, but a key whose slot is still reserved names
        // an object being built and stops the read with ParcelerRuntimeException.
        if (identityCollection.containsKey(readInt)) {
            if (identityCollection.isReserved(readInt)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (VideoQualityInfo) identityCollection.get(readInt);
        } else {
            int reserve = identityCollection.reserve();
            VideoQualityInfo videoQualityInfo = new VideoQualityInfo();
            identityCollection.put(reserve, videoQualityInfo);
            videoQualityInfo.setVideoQualityName(parcel.readString());
            videoQualityInfo.setStreamType(parcel.readInt());
            videoQualityInfo.setVideoLevel(parcel.readInt());
            identityCollection.put(readInt, videoQualityInfo);
            return videoQualityInfo;
        }
    }

}
