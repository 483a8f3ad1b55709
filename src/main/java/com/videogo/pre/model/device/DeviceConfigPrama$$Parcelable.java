/*
 * Turns a DeviceConfigPrama into an Android Parcel and back, one field at a time. write and read
 * must handle the fields in exactly the same order. A shared IdentityCollection gives each
 * instance an integer id, so an instance met again within one parcel is written as its id alone.
 * The nested DeviceConfigInfo is passed to its own wrapper with the same identity map. Android
 * rebuilds the wrapper through CREATOR, which calls read.
 */
package com.videogo.pre.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DeviceConfigPrama$$Parcelable implements Parcelable, ParcelWrapper<com.videogo.pre.model.device.DeviceConfigPrama> {

	/**
	 * The wrapped model instance: writeToParcel serialises it and getParcel hands it back.
	 */
	private com.videogo.pre.model.device.DeviceConfigPrama deviceConfigPrama$$0;

	public DeviceConfigPrama$$Parcelable(com.videogo.pre.model.device.DeviceConfigPrama deviceConfigPrama$$2) {
		deviceConfigPrama$$0 = deviceConfigPrama$$2;
	}

	@Override
	public void writeToParcel(Parcel parcel$$0, int flags) {
		// A new IdentityCollection for each top-level write keeps ids local to this one parcel.
		write(deviceConfigPrama$$0, parcel$$0, flags, new IdentityCollection());
	}

	public static void write(com.videogo.pre.model.device.DeviceConfigPrama deviceConfigPrama$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
		int identity$$0 = identityMap$$0.getKey(deviceConfigPrama$$1);
		// If this instance was already written into the parcel, only its id goes out and read
		// resolves it from its own map. For example, a second reference to the same object costs
		// one int.
		if (identity$$0 != -1) {
			parcel$$1.writeInt(identity$$0);
			return;
		}
		// put assigns the new id, which is written ahead of the fields. read relies on this
		// leading int to decide between looking up an instance and building one.
		parcel$$1.writeInt(identityMap$$0.put(deviceConfigPrama$$1));
		// Each value here has a matching read call at the same position below. Adding, removing or
		// reordering a field in only one of the two methods shifts every later value.
		parcel$$1.writeString(deviceConfigPrama$$1.deviceType);
		parcel$$1.writeInt(deviceConfigPrama$$1.chimeType);
		// Booleans travel as 1 or 0; read treats only 1 as true.
		parcel$$1.writeInt(deviceConfigPrama$$1.isSupportLine ? 1 : 0);
		parcel$$1.writeInt(deviceConfigPrama$$1.foceLineConnect ? 1 : 0);
		// The nested object shares identityMap, so a DeviceConfigInfo referenced more than once is
		// written in full only once.
		com.videogo.pre.model.device.DeviceConfigInfo$$Parcelable.write(deviceConfigPrama$$1.deviceConfigration, parcel$$1, flags, identityMap$$0);
		parcel$$1.writeString(deviceConfigPrama$$1.wiwiSSid);
		parcel$$1.writeInt(deviceConfigPrama$$1.isSupportWifi ? 1 : 0);
		parcel$$1.writeString(deviceConfigPrama$$1.wifiPassword);
		parcel$$1.writeInt(deviceConfigPrama$$1.mWifiStrength);
		parcel$$1.writeInt(deviceConfigPrama$$1.configMode);
		parcel$$1.writeString(deviceConfigPrama$$1.deviceVersion);
		parcel$$1.writeInt(deviceConfigPrama$$1.isSupportSoudWave ? 1 : 0);
		parcel$$1.writeString(deviceConfigPrama$$1.deviceId);
		parcel$$1.writeInt(deviceConfigPrama$$1.isFromAddDevice ? 1 : 0);
		parcel$$1.writeInt(deviceConfigPrama$$1.isFromDeviceSetting ? 1 : 0);
		parcel$$1.writeString(deviceConfigPrama$$1.verifycode);
		parcel$$1.writeInt(deviceConfigPrama$$1.mWifiSpeed);
		parcel$$1.writeInt(deviceConfigPrama$$1.isDebugSendSadp ? 1 : 0);
		parcel$$1.writeInt(deviceConfigPrama$$1.fromPage);
		parcel$$1.writeString(deviceConfigPrama$$1.deviceMac);
		parcel$$1.writeString(deviceConfigPrama$$1.wifiMac);
		parcel$$1.writeInt(deviceConfigPrama$$1.isSupportAp ? 1 : 0);
		parcel$$1.writeInt(deviceConfigPrama$$1.addFromQRcode ? 1 : 0);
		parcel$$1.writeInt(deviceConfigPrama$$1.manualVerifyCode ? 1 : 0);
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public com.videogo.pre.model.device.DeviceConfigPrama getParcel() {
		return deviceConfigPrama$$0;
	}

	public static final Parcelable.Creator<DeviceConfigPrama$$Parcelable> CREATOR = new Parcelable.Creator<DeviceConfigPrama$$Parcelable>() {
		@Override
		public DeviceConfigPrama$$Parcelable createFromParcel(Parcel parcel$$3) {
			// Each top-level read starts with an empty identity map that matches the one used by
			// writeToParcel.
			return new DeviceConfigPrama$$Parcelable(read(parcel$$3, new IdentityCollection()));
		}

		@Override
		public DeviceConfigPrama$$Parcelable[] newArray(int size) {
			return new DeviceConfigPrama$$Parcelable[size];
		}
	};

	public static com.videogo.pre.model.device.DeviceConfigPrama read(Parcel parcel$$4, IdentityCollection identityMap$$1) {
		int identity$$1 = parcel$$4.readInt();
		// A known id means the instance was already built in this parcel. If its slot is only
		// reserved, the object is still under construction and returning it would mean a loop, so
		// an exception is thrown.
		if (identityMap$$1.containsKey(identity$$1)) {
			if (identityMap$$1.isReserved(identity$$1)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (com.videogo.pre.model.device.DeviceConfigPrama) identityMap$$1.get(identity$$1);
		}
		// A key is reserved and the empty instance stored before any field is read, so nested
		// reads that point back to it can resolve it.
		int key = identityMap$$1.reserve();
		com.videogo.pre.model.device.DeviceConfigPrama deviceConfigPrama$$3 = new com.videogo.pre.model.device.DeviceConfigPrama();
		identityMap$$1.put(key, deviceConfigPrama$$3);
		deviceConfigPrama$$3.deviceType = parcel$$4.readString();
		deviceConfigPrama$$3.chimeType = parcel$$4.readInt();
		deviceConfigPrama$$3.isSupportLine = parcel$$4.readInt() == 1;
		deviceConfigPrama$$3.foceLineConnect = parcel$$4.readInt() == 1;
		// The nested read consumes its own id plus all of its values from the same stream
		// position.
		deviceConfigPrama$$3.deviceConfigration = com.videogo.pre.model.device.DeviceConfigInfo$$Parcelable.read(parcel$$4, identityMap$$1);
		deviceConfigPrama$$3.wiwiSSid = parcel$$4.readString();
		deviceConfigPrama$$3.isSupportWifi = parcel$$4.readInt() == 1;
		deviceConfigPrama$$3.wifiPassword = parcel$$4.readString();
		deviceConfigPrama$$3.mWifiStrength = parcel$$4.readInt();
		deviceConfigPrama$$3.configMode = parcel$$4.readInt();
		deviceConfigPrama$$3.deviceVersion = parcel$$4.readString();
		deviceConfigPrama$$3.isSupportSoudWave = parcel$$4.readInt() == 1;
		deviceConfigPrama$$3.deviceId = parcel$$4.readString();
		deviceConfigPrama$$3.isFromAddDevice = parcel$$4.readInt() == 1;
		deviceConfigPrama$$3.isFromDeviceSetting = parcel$$4.readInt() == 1;
		deviceConfigPrama$$3.verifycode = parcel$$4.readString();
		deviceConfigPrama$$3.mWifiSpeed = parcel$$4.readInt();
		deviceConfigPrama$$3.isDebugSendSadp = parcel$$4.readInt() == 1;
		deviceConfigPrama$$3.fromPage = parcel$$4.readInt();
		deviceConfigPrama$$3.deviceMac = parcel$$4.readString();
		deviceConfigPrama$$3.wifiMac = parcel$$4.readString();
		deviceConfigPrama$$3.isSupportAp = parcel$$4.readInt() == 1;
		deviceConfigPrama$$3.addFromQRcode = parcel$$4.readInt() == 1;
		deviceConfigPrama$$3.manualVerifyCode = parcel$$4.readInt() == 1;
		// Registers the finished instance under the id read from the parcel, so later references
		// to that id return this same object.
		identityMap$$1.put(identity$$1, deviceConfigPrama$$3);
		return deviceConfigPrama$$3;
	}
}
