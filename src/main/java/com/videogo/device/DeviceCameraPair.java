/*
 * Pairs a device with one of its camera channels and adds that pair's sharing settings: a
 * permission int, a list of timed windows, a validity period string and a list of share plans. The
 * class is Parcelable so Android components can pass it to each other. writeToParcel and the
 * protected Parcel constructor must process the fields in the same order: camera, device,
 * permission, time list, period, plan list. The nested ShareTime holds start and end strings and
 * also carries a defence-plan helper, which is not written to the Parcel.
 */
package com.videogo.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.camera.CameraInfoEx;
import com.videogo.devicemgt.CalculateDefencePlan;
import com.videogo.pre.http.bean.share.SharePlan;

import java.util.List;

/**
 * 设备通道对象
 */
public class DeviceCameraPair implements Parcelable {

    private CameraInfoEx camera;
    private DeviceInfoEx device;
    /**
     * 分享权限
     */
    private int permission;
    /**
     * 分享定时
     */
    private List<ShareTime> shareTime;
    /**
     * 分享有效期
     */
    private String sharePeriod;
    /**
     * 分享计划
     */
    private List<SharePlan> sharePlanList;

    /**
     * Only device and camera are set here, so permission starts at 0 and the lists and the period
     * start as null until their setters run.
     */
    public DeviceCameraPair(DeviceInfoEx device, CameraInfoEx camera) {
        super();
        this.device = device;
        this.camera = camera;
    }

    public CameraInfoEx getCamera() {
        return camera;
    }

    public DeviceInfoEx getDevice() {
        return device;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public List<ShareTime> getShareTime() {
        return shareTime;
    }

    public void setShareTime(List<ShareTime> shareTime) {
        this.shareTime = shareTime;
    }

    public String getSharePeriod() {
        return sharePeriod;
    }

    public void setSharePeriod(String sharePeriod) {
        this.sharePeriod = sharePeriod;
    }

    public List<SharePlan> getSharePlanList() {
        return sharePlanList;
    }

    public void setSharePlanList(List<SharePlan> sharePlanList) {
        this.sharePlanList = sharePlanList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the Parcel layout. The Parcel constructor reads in exactly this order, so
        // any new field must be added at the same position in both places.
        parcel.writeParcelable(this.camera, i);
        parcel.writeParcelable(this.device, i);
        parcel.writeInt(this.permission);
        // writeTypedList accepts a null list, and createTypedArrayList then reads it back as null,
        // so unset lists stay null after a round trip.
        parcel.writeTypedList(this.shareTime);
        parcel.writeString(this.sharePeriod);
        parcel.writeTypedList(this.sharePlanList);
    }

    /**
     * Android uses this to rebuild instances from a Parcel; createFromParcel hands off to the
     * protected Parcel constructor.
     */
    public static final Creator<DeviceCameraPair> CREATOR = new Creator() {
        public DeviceCameraPair createFromParcel(Parcel source) {
            return new DeviceCameraPair(source);
        }

        public DeviceCameraPair[] newArray(int size) {
            return new DeviceCameraPair[size];
        }
    };

    protected DeviceCameraPair(Parcel parcel) {
        // The concrete classes' loaders are passed so that readParcelable can find each type's
        // CREATOR.
        this.camera = parcel.readParcelable(CameraInfoEx.class.getClassLoader());
        this.device = parcel.readParcelable(DeviceInfoEx.class.getClassLoader());
        this.permission = parcel.readInt();
        this.shareTime = parcel.createTypedArrayList(ShareTime.CREATOR);
        this.sharePeriod = parcel.readString();
        this.sharePlanList = parcel.createTypedArrayList(SharePlan.CREATOR);
    }

    /**
     * 定时对象
     */
    public static class ShareTime implements Parcelable {

        private String startTime;
        private String endTime;
        /**
         * Neither Java serialization (transient) nor writeToParcel stores this field, so a
         * ShareTime rebuilt from a Parcel has a null plan until setCalculateDefencePlan is called.
         */
        private transient CalculateDefencePlan calculateDefencePlan;

        public ShareTime(String startTime, String endTime) {
            super();
            this.endTime = endTime;
            this.startTime = startTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public CalculateDefencePlan getCalculateDefencePlan() {
            return calculateDefencePlan;
        }

        public void setCalculateDefencePlan(CalculateDefencePlan calculateDefencePlan) {
            this.calculateDefencePlan = calculateDefencePlan;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.startTime);
            parcel.writeString(this.endTime);
        }

        public static final Creator<ShareTime> CREATOR = new Creator() {
            public ShareTime createFromParcel(Parcel source) {
                return new ShareTime(source);
            }

            public ShareTime[] newArray(int size) {
                return new ShareTime[size];
            }
        };

        /**
         * Leaves both times null.
         */
        public ShareTime() {
        }

        /**
         * Reads the start time and then the end time, the same order writeToParcel writes them.
         */
        protected ShareTime(Parcel parcel) {
            this.startTime = parcel.readString();
            this.endTime = parcel.readString();
        }
    }
}
