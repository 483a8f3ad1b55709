/*
 * Writes a VoiceInfo into an Android Parcel and rebuilds it from one. writeToParcel and CREATOR
 * each start a fresh IdentityCollection and call the static write and read. Both use one field
 * order: voiceUrl, deviceSerial, voiceId, voiceName, time, isChecked, key, status. An instance met
 * a second time is written as its id alone and read back as the same object.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VoiceInfo$$Parcelable
implements Parcelable,
ParcelWrapper<VoiceInfo> {
    private VoiceInfo voiceInfo;
    public static final Parcelable.Creator<VoiceInfo$$Parcelable> CREATOR = new Parcelable.Creator<VoiceInfo$$Parcelable>(){

        public VoiceInfo$$Parcelable createFromParcel(Parcel parcel) {
            // Ids in the IdentityCollection only have meaning within one parcel, because this
            // method starts a new one each time.
            return new VoiceInfo$$Parcelable(VoiceInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public VoiceInfo$$Parcelable[] newArray(int size) {
            return new VoiceInfo$$Parcelable[size];
        }
    };

    public VoiceInfo$$Parcelable(VoiceInfo voiceInfo) {
        this.voiceInfo = voiceInfo;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        VoiceInfo$$Parcelable.write(this.voiceInfo, parcel, flags, new IdentityCollection());
    }

    public static void write(VoiceInfo voiceInfo, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 for an instance not yet written. Otherwise only its id is written, and
        // read returns the object it built earlier.
        int key = identityCollection.getKey(voiceInfo);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        parcel.writeInt(identityCollection.put(voiceInfo));
        parcel.writeString(voiceInfo.realmGet$voiceUrl());
        parcel.writeString(voiceInfo.realmGet$deviceSerial());
        parcel.writeInt(voiceInfo.realmGet$voiceId());
        parcel.writeString(voiceInfo.realmGet$voiceName());
        parcel.writeLong(voiceInfo.realmGet$time());
        // The boolean is written as 1 or 0, and read treats only 1 as true.
        parcel.writeInt(voiceInfo.realmGet$isChecked() ? 1 : 0);
        parcel.writeString(voiceInfo.realmGet$key());
        parcel.writeInt(voiceInfo.realmGet$status());
    }

    public VoiceInfo getParcel() {
        return this.voiceInfo;
    }

    public static VoiceInfo read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (VoiceInfo)identityCollection.get(identity);
        }
        // The id is reserved and the empty object stored before any field is read. Reaching an id
        // that is still reserved at the check above means a loop, and read throws.
        int reservedId = identityCollection.reserve();
        VoiceInfo voiceInfo = new VoiceInfo();
        identityCollection.put(reservedId, voiceInfo);
        voiceInfo.realmSet$voiceUrl(parcel.readString());
        voiceInfo.realmSet$deviceSerial(parcel.readString());
        voiceInfo.realmSet$voiceId(parcel.readInt());
        voiceInfo.realmSet$voiceName(parcel.readString());
        voiceInfo.realmSet$time(parcel.readLong());
        voiceInfo.realmSet$isChecked(parcel.readInt() == 1);
        voiceInfo.realmSet$key(parcel.readString());
        voiceInfo.realmSet$status(parcel.readInt());
        // Stores the finished object under the id from the parcel, so later references with that
        // id return this object.
        identityCollection.put(identity, voiceInfo);
        return voiceInfo;
    }

}
