/*
 * The wrapper holds one bean, and both writeToParcel and CREATOR go through the static write and
 * read, each starting with a fresh IdentityCollection. write gives every instance a key, so an
 * object met twice in one parcel is sent only once. read rebuilds the fields in the same order
 * (sn, desc, fileUrl, hidden) and rejects keys that are still only reserved. Any change to the
 * fields means editing write and read together.
 */
package com.videogo.pre.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper of DeviceBaseCofigVoListBean, writing its fields in declaration order.
 */
public class DeviceBaseCofigVoListBean$$Parcelable implements Parcelable, ParcelWrapper<DeviceBaseCofigVoListBean> {

    /**
     * Each unparcel starts a new IdentityCollection, so keys never carry over from one parcel to
     * another.
     */
    public static final Parcelable.Creator<DeviceBaseCofigVoListBean$$Parcelable> CREATOR = new Parcelable.Creator<DeviceBaseCofigVoListBean$$Parcelable>() {
        @Override
        public DeviceBaseCofigVoListBean$$Parcelable createFromParcel(Parcel parcel) {
            return new DeviceBaseCofigVoListBean$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public DeviceBaseCofigVoListBean$$Parcelable[] newArray(int size) {
            return new DeviceBaseCofigVoListBean$$Parcelable[size];
        }
    };

    private final DeviceBaseCofigVoListBean deviceBaseCofigVoListBean;

    public DeviceBaseCofigVoListBean$$Parcelable(DeviceBaseCofigVoListBean deviceBaseCofigVoListBean) {
        this.deviceBaseCofigVoListBean = deviceBaseCofigVoListBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(deviceBaseCofigVoListBean, parcel, flags, new IdentityCollection());
    }

    @Override
    public DeviceBaseCofigVoListBean getParcel() {
        return deviceBaseCofigVoListBean;
    }

    /**
     * -1 marks null; an instance already in the collection is written as its key only.
     */
    public static void write(DeviceBaseCofigVoListBean deviceBaseCofigVoListBean, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result of -1 means the instance has not been seen yet. Any other key means it was
        // already written, so only the key is sent and read returns the object it built earlier.
        int key = identityMap.getKey(deviceBaseCofigVoListBean);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            // put returns the new key, which is written ahead of the fields so that read can
            // register the rebuilt object under the same key.
            parcel.writeInt(identityMap.put(deviceBaseCofigVoListBean));
            parcel.writeString(deviceBaseCofigVoListBean.sn);
            parcel.writeString(deviceBaseCofigVoListBean.desc);
            parcel.writeString(deviceBaseCofigVoListBean.fileUrl);
            parcel.writeInt(deviceBaseCofigVoListBean.hidden);
        }
    }

    public static DeviceBaseCofigVoListBean read(Parcel parcel, IdentityCollection identityMap) {
        // The first int is always the key that write sent.
        int identity = parcel.readInt();
        // A known key that is still only reserved means reading this object led back to itself.
        // That is reported as a loop instead of returning a half-built bean.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected while building Parcelable.");
            }
            return (DeviceBaseCofigVoListBean) identityMap.get(identity);
        }
        // The new bean is entered under a reserved slot before its fields are read, and under the
        // parcel's key once they are read. Later references to that key then return this same
        // instance.
        int reserved = identityMap.reserve();
        DeviceBaseCofigVoListBean deviceBaseCofigVoListBean = new DeviceBaseCofigVoListBean();
        identityMap.put(reserved, deviceBaseCofigVoListBean);
        // Same order as write: three strings, then one int. Reading in any other order would shift
        // every value that follows.
        deviceBaseCofigVoListBean.sn = parcel.readString();
        deviceBaseCofigVoListBean.desc = parcel.readString();
        deviceBaseCofigVoListBean.fileUrl = parcel.readString();
        deviceBaseCofigVoListBean.hidden = parcel.readInt();
        identityMap.put(identity, deviceBaseCofigVoListBean);
        return deviceBaseCofigVoListBean;
    }
}
