/*
 * Converts a DeviceConfigInfo to and from an Android Parcel, writing and reading its fields in one
 * fixed order that must stay identical on both sides. write and read share an IdentityCollection.
 * An instance already handled in the same pass is written as just its integer key, and read
 * returns the same object for that key. List entries go through
 * DeviceBaseCofigVoListBean$$Parcelable with the same collection. writeToParcel and CREATOR each
 * start a new collection for one top-level write or read.
 */
package com.videogo.pre.model.device;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DeviceConfigInfo$$Parcelable
    implements Parcelable, ParcelWrapper<com.videogo.pre.model.device.DeviceConfigInfo>
{

  /**
   * The wrapped instance: set by the constructor, returned by getParcel and serialized by
   * writeToParcel.
   */
  private com.videogo.pre.model.device.DeviceConfigInfo deviceConfigInfo$$0;

  public DeviceConfigInfo$$Parcelable(com.videogo.pre.model.device.DeviceConfigInfo p1) {
    deviceConfigInfo$$0 = p1;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    // A new IdentityCollection here means key tracking covers only this one top-level write.
    write(deviceConfigInfo$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(com.videogo.pre.model.device.DeviceConfigInfo deviceConfigInfo$$1, android.os.Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
    // getKey gives -1 for an object not yet written in this pass. Otherwise only its key is
    // written, and read maps that key back to the earlier instance.
    int identity$$0 = identityMap$$0.getKey(deviceConfigInfo$$1);
    if (identity$$0 != -1) {
      parcel$$0.writeInt(identity$$0);
    } else {
      // put assigns a new key, which is written before the fields so read can register the object
      // under it before reading them.
      parcel$$0.writeInt(identityMap$$0.put(deviceConfigInfo$$1));
      parcel$$0.writeString(deviceConfigInfo$$1.supportQrcodeWifiModels);
      parcel$$0.writeString(deviceConfigInfo$$1.supportExtShort);
      // Booleans travel as 1 or 0, and read treats only 1 as true.
      parcel$$0.writeInt(deviceConfigInfo$$1.supportSoundTips ? 1 : 0);
      parcel$$0.writeInt(deviceConfigInfo$$1.supportLightTips ? 1 : 0);
      // -1 marks a null list, so read can tell it apart from an empty list, which is written as
      // size 0.
      if (deviceConfigInfo$$1.deviceBaseConfigInfos == null) {
        parcel$$0.writeInt(-1);
      } else {
        parcel$$0.writeInt(deviceConfigInfo$$1.deviceBaseConfigInfos.size());
        for (com.videogo.pre.model.device.DeviceBaseCofigVoListBean deviceBaseCofigVoListBean$$0 : deviceConfigInfo$$1.deviceBaseConfigInfos) {
          com.videogo.pre.model.device.DeviceBaseCofigVoListBean$$Parcelable.write(deviceBaseCofigVoListBean$$0, parcel$$0, flags, identityMap$$0);
        }
      }
      parcel$$0.writeString(deviceConfigInfo$$1.routerNamePre);
      parcel$$0.writeInt(deviceConfigInfo$$1.supportLANLine ? 1 : 0);
      parcel$$0.writeString(deviceConfigInfo$$1.devicePreUrl);
      parcel$$0.writeString(deviceConfigInfo$$1.routerPasswordPre);
      parcel$$0.writeInt(deviceConfigInfo$$1.supportQrcodeWifi ? 1 : 0);
      parcel$$0.writeInt(deviceConfigInfo$$1.support5GWifi ? 1 : 0);
      parcel$$0.writeString(deviceConfigInfo$$1.supportExt);
      parcel$$0.writeInt(deviceConfigInfo$$1.supportNewSoundCapcity ? 1 : 0);
      // Same -1 convention as the list, so a null array comes back as null and not as an empty
      // array.
      if (deviceConfigInfo$$1.supportExtValues == null) {
        parcel$$0.writeInt(-1);
      } else {
        parcel$$0.writeInt(deviceConfigInfo$$1.supportExtValues.length);
        for (String string$$0 : deviceConfigInfo$$1.supportExtValues) {
          parcel$$0.writeString(string$$0);
        }
      }
    }
  }

  @Override
  public com.videogo.pre.model.device.DeviceConfigInfo getParcel() {
    return deviceConfigInfo$$0;
  }

  public static final android.os.Parcelable.Creator<com.videogo.pre.model.device.DeviceConfigInfo$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.videogo.pre.model.device.DeviceConfigInfo$$Parcelable>() {
  @Override
  public com.videogo.pre.model.device.DeviceConfigInfo$$Parcelable[] newArray(int size) {
    return new com.videogo.pre.model.device.DeviceConfigInfo$$Parcelable[size];
  }
  @Override
  public com.videogo.pre.model.device.DeviceConfigInfo$$Parcelable createFromParcel(android.os.Parcel parcel$$1) {
    // A new IdentityCollection matches the new one used by writeToParcel, so keys line up between
    // the two sides.
    return new com.videogo.pre.model.device.DeviceConfigInfo$$Parcelable(read(parcel$$1, new IdentityCollection()));
  }
};

  public static com.videogo.pre.model.device.DeviceConfigInfo read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int int$$0 = parcel$$2.readInt();
    // A known key means the object is either complete, and is returned, or still being built
    // (reserved), which would create a cycle.
    if (identityMap$$1.containsKey(int$$0)) {
      if (identityMap$$1.isReserved(int$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }return (com.videogo.pre.model.device.DeviceConfigInfo) identityMap$$1.get(int$$0);
    }int identity$$1 = identityMap$$1.reserve();
    com.videogo.pre.model.device.DeviceConfigInfo deviceConfigInfo$$2 = new com.videogo.pre.model.device.DeviceConfigInfo();
    identityMap$$1.put(identity$$1, deviceConfigInfo$$2);
    deviceConfigInfo$$2.supportQrcodeWifiModels = parcel$$2.readString();
    deviceConfigInfo$$2.supportExtShort = parcel$$2.readString();
    deviceConfigInfo$$2.supportSoundTips = parcel$$2.readInt()==1;
    deviceConfigInfo$$2.supportLightTips = parcel$$2.readInt()==1;
    int int$$1 = parcel$$2.readInt();
    java.util.ArrayList<com.videogo.pre.model.device.DeviceBaseCofigVoListBean> list$$0;
    // A negative count is the null marker written by write.
    if (int$$1<0) {
      list$$0 = null;
    } else {
      list$$0 = new java.util.ArrayList<com.videogo.pre.model.device.DeviceBaseCofigVoListBean>(int$$1);
      for (int int$$2 = 0;int$$2<int$$1; int$$2++)
      {
        com.videogo.pre.model.device.DeviceBaseCofigVoListBean deviceBaseCofigVoListBean$$1;
        deviceBaseCofigVoListBean$$1 = com.videogo.pre.model.device.DeviceBaseCofigVoListBean$$Parcelable.read(parcel$$2, identityMap$$1);
        list$$0.add(deviceBaseCofigVoListBean$$1);
      }
    }
    deviceConfigInfo$$2.deviceBaseConfigInfos = list$$0;
    deviceConfigInfo$$2.routerNamePre = parcel$$2.readString();
    deviceConfigInfo$$2.supportLANLine = parcel$$2.readInt()==1;
    deviceConfigInfo$$2.devicePreUrl = parcel$$2.readString();
    deviceConfigInfo$$2.routerPasswordPre = parcel$$2.readString();
    deviceConfigInfo$$2.supportQrcodeWifi = parcel$$2.readInt()==1;
    deviceConfigInfo$$2.support5GWifi = parcel$$2.readInt()==1;
    deviceConfigInfo$$2.supportExt = parcel$$2.readString();
    deviceConfigInfo$$2.supportNewSoundCapcity = parcel$$2.readInt()==1;
    int int$$3 = parcel$$2.readInt();
    String[] stringArray$$0;
    if (int$$3<0) {
      stringArray$$0 = null;
    } else {
      stringArray$$0 = new String[int$$3];
      for (int int$$4 = 0;int$$4<int$$3; int$$4++)
      {
        String string$$1;
        string$$1 = parcel$$2.readString();
        stringArray$$0[int$$4] = string$$1;
      }
    }
    deviceConfigInfo$$2.supportExtValues = stringArray$$0;
    // Registers the finished instance again under the key read first, replacing the reserved
    // entry.
    identityMap$$1.put(int$$0, deviceConfigInfo$$2);
    return deviceConfigInfo$$2;
  }

}
