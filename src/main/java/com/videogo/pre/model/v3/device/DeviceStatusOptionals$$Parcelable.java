/*
 * Moves a DeviceStatusOptionals object through an Android Parcel by writing its values as a fixed
 * sequence of ints and strings and building a new object from that sequence. CREATOR and
 * writeToParcel each start a fresh IdentityCollection and hand off to the static read and write
 * methods. Those methods tag each object with an integer identity, so an instance already handled
 * in the same pass travels as its key alone. The parcel carries no field names, so the order of
 * writes in write must match the order of reads in read exactly.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DeviceStatusOptionals$$Parcelable implements Parcelable, ParcelWrapper<DeviceStatusOptionals> {

    /**
     * Android looks this field up by the name CREATOR when unparceling; createFromParcel wraps the
     * rebuilt object so callers reach it through getParcel.
     */
    public static final Parcelable.Creator<DeviceStatusOptionals$$Parcelable> CREATOR = new Parcelable.Creator<DeviceStatusOptionals$$Parcelable>() {
        @Override
        public DeviceStatusOptionals$$Parcelable createFromParcel(Parcel parcel) {
            return new DeviceStatusOptionals$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public DeviceStatusOptionals$$Parcelable[] newArray(int size) {
            return new DeviceStatusOptionals$$Parcelable[size];
        }
    };
    private DeviceStatusOptionals deviceStatusOptionals;

    public DeviceStatusOptionals$$Parcelable(DeviceStatusOptionals optionals) {
        deviceStatusOptionals = optionals;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(deviceStatusOptionals, parcel, flags, new IdentityCollection());
    }

    /**
     * The identity int always comes first: an object already in identityMap is written as that key
     * only, otherwise its new key is followed by 25 values. Values are taken through the getters,
     * so derived defaults are stored instead of raw fields; for example a null or empty alarm
     * light string is written as luminance 1 and comes back as the text { "luminance": 1 }.
     */
    public static void write(DeviceStatusOptionals optionals, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(optionals);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(optionals));
            parcel.writeInt(optionals.getLuminance());
            parcel.writeString(optionals.getOsd());
            parcel.writeString(optionals.getOperationInfo());
            parcel.writeInt(optionals.getDoorBellTone());
            parcel.writeInt(optionals.getHoleSensitivity());
            parcel.writeInt(optionals.getStoryBreLight());
            // The custom voice value is sent twice, once as the parsed volume here and once as the
            // raw string further down; on read the raw string is set second and replaces the
            // volume-only JSON.
            parcel.writeInt(optionals.getIntCustomVoiceName());
            parcel.writeInt(optionals.getSignalStatus());
            parcel.writeInt(optionals.getCurtainType());
            parcel.writeInt(optionals.getPowerStatus());
            parcel.writeInt(optionals.getVoiceId());
            parcel.writeInt(optionals.getLockStatus());
            parcel.writeInt(optionals.getDoorPromptTone());
            parcel.writeInt(optionals.getIntelligencePir());
            parcel.writeString(optionals.getPRelChannelNo());
            parcel.writeString(optionals.getCustomVoiceName());
            parcel.writeInt(optionals.getStoryMaxVol());
            parcel.writeString(optionals.getDiskHealth());
            parcel.writeString(optionals.getChimeMusic());
            parcel.writeString(optionals.getPRelStatus());
            parcel.writeInt(optionals.getDoorFingerStore());
            parcel.writeInt(optionals.getIcrStatus());
            parcel.writeString(optionals.getPRelSerial());
            parcel.writeInt(optionals.getDoorStatus());
            parcel.writeString(optionals.getTalkMode());
        }
    }

    @Override
    public DeviceStatusOptionals getParcel() {
        return deviceStatusOptionals;
    }

    public static DeviceStatusOptionals read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity means this object was already read, or is still being read; a reserved
        // entry is one whose fields are not yet filled, so returning it would give out a
        // half-built instance.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (DeviceStatusOptionals) identityMap.get(identity);
        } else {
            // The empty object is stored under a fresh reserved key before any field is read; the
            // final put files it under the identity taken from the parcel, which later occurrences
            // of that key look up.
            int key = identityMap.reserve();
            DeviceStatusOptionals optionals = new DeviceStatusOptionals();
            identityMap.put(key, optionals);
            // Each read mirrors one write in the same position; adding or moving a field on only
            // one side shifts every later value, so an int would be read where a string was
            // written.
            optionals.setLuminance(parcel.readInt());
            optionals.setOsd(parcel.readString());
            optionals.setOperationInfo(parcel.readString());
            optionals.setDoorBellTone(parcel.readInt());
            optionals.setHoleSensitivity(parcel.readInt());
            optionals.setStoryBreLight(parcel.readInt());
            optionals.setIntCustomVoiceName(parcel.readInt());
            optionals.setSignalStatus(parcel.readInt());
            optionals.setCurtainType(parcel.readInt());
            optionals.setPowerStatus(parcel.readInt());
            optionals.setVoiceId(parcel.readInt());
            optionals.setLockStatus(parcel.readInt());
            optionals.setDoorPromptTone(parcel.readInt());
            optionals.setIntelligencePir(parcel.readInt());
            optionals.setPRelChannelNo(parcel.readString());
            optionals.setCustomVoiceName(parcel.readString());
            optionals.setStoryMaxVol(parcel.readInt());
            optionals.setDiskHealth(parcel.readString());
            optionals.setChimeMusic(parcel.readString());
            optionals.setPRelStatus(parcel.readString());
            optionals.setDoorFingerStore(parcel.readInt());
            optionals.setIcrStatus(parcel.readInt());
            optionals.setPRelSerial(parcel.readString());
            optionals.setDoorStatus(parcel.readInt());
            optionals.setTalkMode(parcel.readString());
            identityMap.put(identity, optionals);
            return optionals;
        }
    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are flagged in this parcel's contents.
        return 0;
    }
}
