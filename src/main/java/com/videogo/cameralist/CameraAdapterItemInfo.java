/*
 * Holds one row of the camera list: a device and its cameras, plus an item type and an invite
 * list. It can pass between Android components as a Parcelable.
 */
package com.videogo.cameralist;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.resp.InviteInfo;

import java.util.ArrayList;
import java.util.List;

public class CameraAdapterItemInfo implements Parcelable {
    public List<CameraInfoEx> cameraList;
    public DeviceInfoEx deviceInfo;
    private int itemType = 0;
    private List<InviteInfo> inviteInfos;

    /**
     * Both public constructors leave itemType at 0 and inviteInfos null.
     */
    public CameraAdapterItemInfo(DeviceInfoEx deviceInfoEx) {
        this.deviceInfo = deviceInfoEx;
    }

    public CameraAdapterItemInfo(List<CameraInfoEx> cameraInfoExs, DeviceInfoEx deviceInfo) {
        this.cameraList = cameraInfoExs;
        this.deviceInfo = deviceInfo;
    }


    protected CameraAdapterItemInfo(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them: type, cameras, device,
        // invites. Changing one side without the other misreads every later field.
        itemType = in.readInt();
        cameraList = in.createTypedArrayList(CameraInfoEx.CREATOR);
        deviceInfo = in.readParcelable(DeviceInfoEx.class.getClassLoader());
        // inviteInfos is created fresh here because readList fills an existing list rather than
        // returning a new one.
        this.inviteInfos = new ArrayList<>();
        in.readList(inviteInfos, List.class.getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeTypedList(cameraList);
        dest.writeParcelable(deviceInfo, 0);
        dest.writeList(inviteInfos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CameraAdapterItemInfo> CREATOR = new Creator<CameraAdapterItemInfo>() {
        @Override
        public CameraAdapterItemInfo createFromParcel(Parcel in) {
            return new CameraAdapterItemInfo(in);
        }

        @Override
        public CameraAdapterItemInfo[] newArray(int size) {
            return new CameraAdapterItemInfo[size];
        }
    };
}
