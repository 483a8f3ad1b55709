/*
 * Turns an AboutDeviceInfo into an Android Parcel and back, so the model can travel as an Intent
 * extra. writeToParcel and the CREATOR each start a fresh IdentityCollection and hand off to the
 * static write and read methods. Those two methods must handle the fields in exactly the same
 * order: eight strings and four booleans, with each boolean stored as the int 1 or 0. The identity
 * collection lets an instance met twice in one pass be written once, then later only as its
 * integer key, which read resolves back to the same object. getParcel returns the wrapped model,
 * for example to Parcels.unwrap.
 */
package com.oblatix.devicemgt.aboutdevice;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AboutDeviceInfo$$Parcelable implements Parcelable, ParcelWrapper<com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo> {

    /**
     * Model that writeToParcel serializes and getParcel returns; after a read it is the newly
     * built instance.
     */
    private com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo aboutDeviceInfo$$0;

    public AboutDeviceInfo$$Parcelable(com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo aboutDeviceInfo$$2) {
        aboutDeviceInfo$$0 = aboutDeviceInfo$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A new IdentityCollection per call means identity keys only mean something within this
        // single write.
        write(aboutDeviceInfo$$0, parcel$$0, flags, new IdentityCollection());
    }

	/**
	 * The sequence of writes below is the wire format, and read consumes values in the same order.
	 * A new field must therefore go at the same position in both methods, or every later value is
	 * read into the wrong field.
	 */
	public static void write(com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo aboutDeviceInfo$$1, Parcel parcel$$1, int flags, IdentityCollection identityCollection$$0) {
        int identity$$0 = identityCollection$$0.getKey(aboutDeviceInfo$$1);
        // getKey gives -1 for an unseen instance. A known instance is written as its key alone,
        // with no fields, and read returns the object it already built for that key.
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            // put assigns a new key. The key is written first so that read can check it before
            // reading any fields.
            parcel$$1.writeInt(identityCollection$$0.put(aboutDeviceInfo$$1));
            parcel$$1.writeString(aboutDeviceInfo$$1.deviceMacAddress);
            parcel$$1.writeString(aboutDeviceInfo$$1.deviceIp);
            parcel$$1.writeString(aboutDeviceInfo$$1.fullModel);
            parcel$$1.writeString(aboutDeviceInfo$$1.deviceOldTradeName);
            // Booleans go out as ints: true becomes 1 and false becomes 0.
            parcel$$1.writeInt(aboutDeviceInfo$$1.showDeviceOldTradeName ? 1 : 0);
            parcel$$1.writeString(aboutDeviceInfo$$1.fullSerial);
            parcel$$1.writeInt(aboutDeviceInfo$$1.isShowDeviceMac ? 1 : 0);
            parcel$$1.writeInt(aboutDeviceInfo$$1.isShowDeviceTradeName ? 1 : 0);
            parcel$$1.writeString(aboutDeviceInfo$$1.deviceTradeName);
            parcel$$1.writeString(aboutDeviceInfo$$1.deviceVersion);
            parcel$$1.writeString(aboutDeviceInfo$$1.deviceId);
            parcel$$1.writeInt(aboutDeviceInfo$$1.showDeviceIp ? 1 : 0);
        }
    }

    @Override
    public com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo getParcel() {
        return aboutDeviceInfo$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

	/**
	 * Reads the key that write emitted. A known key returns the earlier object; an unknown key
	 * causes a new instance to be built and filled from the following values.
	 */
	public static com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo read(Parcel parcel$$2, IdentityCollection identityCollection$$1) {
        int identity$$1 = parcel$$2.readInt();
        if (identityCollection$$1.containsKey(identity$$1)) {
            // A key still marked reserved belongs to an instance that is being built, so reaching
            // it again is a loop and reading stops with ParcelerRuntimeException.
            if (identityCollection$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo) identityCollection$$1.get(identity$$1);
        } else {
            // The empty instance is registered under a reserved slot before its fields are read,
            // so any back-reference met during the read resolves to this object.
            int aboutDeviceInfo$$3$$0 = identityCollection$$1.reserve();
            com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo aboutDeviceInfo$$3 = new com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo();
            identityCollection$$1.put(aboutDeviceInfo$$3$$0, aboutDeviceInfo$$3);
            aboutDeviceInfo$$3.deviceMacAddress = parcel$$2.readString();
            aboutDeviceInfo$$3.deviceIp = parcel$$2.readString();
            aboutDeviceInfo$$3.fullModel = parcel$$2.readString();
            aboutDeviceInfo$$3.deviceOldTradeName = parcel$$2.readString();
            // Only an int of exactly 1 gives true; 0, or any other value, gives false.
            aboutDeviceInfo$$3.showDeviceOldTradeName = parcel$$2.readInt() == 1;
            aboutDeviceInfo$$3.fullSerial = parcel$$2.readString();
            aboutDeviceInfo$$3.isShowDeviceMac = parcel$$2.readInt() == 1;
            aboutDeviceInfo$$3.isShowDeviceTradeName = parcel$$2.readInt() == 1;
            aboutDeviceInfo$$3.deviceTradeName = parcel$$2.readString();
            aboutDeviceInfo$$3.deviceVersion = parcel$$2.readString();
            aboutDeviceInfo$$3.deviceId = parcel$$2.readString();
            aboutDeviceInfo$$3.showDeviceIp = parcel$$2.readInt() == 1;
            // Also maps the key read from the parcel to the finished instance, so a later
            // occurrence of that key returns it.
            identityCollection$$1.put(identity$$1, aboutDeviceInfo$$3);
            return aboutDeviceInfo$$3;
        }
    }

    /**
     * Android looks up this static CREATOR to rebuild the wrapper; each createFromParcel uses its
     * own IdentityCollection.
     */
    public static final Parcelable.Creator<com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo$$Parcelable> CREATOR = new Parcelable.Creator<com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo$$Parcelable>() {
        @Override
        public final com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public final com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo$$Parcelable[] newArray(int size) {
            // Only allocates an array of the requested size, with every slot null.
            return new com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo$$Parcelable[size];
        }
    };
}
