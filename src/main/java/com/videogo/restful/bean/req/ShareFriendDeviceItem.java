/*
 * Holds one device channel shared with a friend: its permission, share time window and weekly
 * timing plan. It travels between Android components as a Parcelable. setDeviceCamera fills most
 * fields from a DeviceCameraPair, and the nested ShareTimingPlan and ShareTime are parcelled as
 * nested Parcelables. Fields marked with @Serializable carry the key used for them, while
 * shareTime, cover, camera and device carry no such mark. Each writeToParcel and its Parcel
 * constructor must handle fields in the same order, or every later field is read from the wrong
 * position.
 */
package com.videogo.restful.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceCameraPair;
import com.videogo.device.DeviceInfoEx;
import com.videogo.devicemgt.CalculateDefencePlan;
import com.videogo.pre.http.bean.share.SharePlan;
import com.videogo.restful.annotation.Serializable;

import java.util.List;

@Serializable
public class ShareFriendDeviceItem implements Parcelable {

    /**
     * Wraps the list of weekly SharePlan entries so it can be parcelled as one object; the
     * typed-list calls write a null list and read it back as null.
     */
    @Serializable
    public static class ShareTimingPlan implements Parcelable {
        @Serializable(key = "weekPlans")
        private List<SharePlan> weekPlans;

        public List<SharePlan> getWeekPlans() {
            return weekPlans;
        }

        public void setWeekPlans(List<SharePlan> weekPlans) {
            this.weekPlans = weekPlans;
        }

        public ShareTimingPlan(List<SharePlan> weekPlans) {
            this.weekPlans = weekPlans;
        }

        public static final Creator<ShareTimingPlan> CREATOR = new Creator<ShareTimingPlan>() {
            @Override
            public ShareTimingPlan createFromParcel(Parcel in) {
                return new ShareTimingPlan(in);
            }

            @Override
            public ShareTimingPlan[] newArray(int size) {
                return new ShareTimingPlan[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This pairs with createTypedArrayList in the Parcel constructor, which rebuilds each
            // entry through SharePlan.CREATOR.
            dest.writeTypedList(weekPlans);
        }

        protected ShareTimingPlan(Parcel in) {
            this.weekPlans = in.createTypedArrayList(SharePlan.CREATOR);
        }
    }

    /**
     * Keeps the start, end and period of a share, all as strings; the CalculateDefencePlan it
     * holds is not parcelled.
     */
    @Serializable
    public static class ShareTime implements Parcelable {

        @Serializable(key = "startTime")
        private String startTime;

        @Serializable(key = "endTime")
        private String endTime;

        @Serializable(key = "sharePeriod")
        private String sharePeriod;

        /**
         * The transient keyword keeps this out of Java serialization, and writeToParcel skips it
         * too, so a ShareTime rebuilt from a Parcel always has it null.
         */
        private transient CalculateDefencePlan calculateDefencePlan;

        public ShareTime() {

        }

        public ShareTime(String startTime, String endTime, String sharePeriod) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.sharePeriod = sharePeriod;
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

        public String getSharePeriod() {
            return sharePeriod;
        }

        public void setSharePeriod(String sharePeriod) {
            this.sharePeriod = sharePeriod;
        }

        public static final Creator<ShareTime> CREATOR = new Creator<ShareTime>() {
            @Override
            public ShareTime createFromParcel(Parcel in) {
                return new ShareTime(in);
            }

            @Override
            public ShareTime[] newArray(int size) {
                return new ShareTime[size];
            }
        };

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
        public void writeToParcel(Parcel dest, int flags) {
            // The three strings go out as start, end, period, and the Parcel constructor reads
            // them in that same order.
            dest.writeString(startTime);
            dest.writeString(endTime);
            dest.writeString(sharePeriod);
        }

        protected ShareTime(Parcel in) {
            startTime = in.readString();
            endTime = in.readString();
            sharePeriod = in.readString();
        }
    }

    /**
     * Tagged with the key subSerial, not deviceSerial.
     */
    @Serializable(key = "subSerial")
    private String deviceSerial;

    @Serializable(key = "channelNo")
    private int channelNo;

    private ShareTime shareTime;

    @Serializable(key = "permission")
    private int permission;

    @Serializable(key = "shareTimingPlan")
    private ShareTimingPlan shareTimingPlan;

    private String cover;

    /**
     * These two have getters but no setters; besides unparcelling, setDeviceCamera is the only
     * shown way to set them.
     */
    private CameraInfoEx camera;
    private DeviceInfoEx device;

    public ShareFriendDeviceItem() {

    }

    /**
     * Android uses this to rebuild single items and arrays of items from a Parcel.
     */
    public static final Creator<ShareFriendDeviceItem> CREATOR = new Creator<ShareFriendDeviceItem>() {
        @Override
        public ShareFriendDeviceItem createFromParcel(Parcel in) {
            return new ShareFriendDeviceItem(in);
        }

        @Override
        public ShareFriendDeviceItem[] newArray(int size) {
            return new ShareFriendDeviceItem[size];
        }
    };

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public ShareTime getShareTime() {
        return shareTime;
    }

    public void setShareTime(ShareTime shareTime) {
        this.shareTime = shareTime;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public CameraInfoEx getCamera() {
        return camera;
    }

    public DeviceInfoEx getDevice() {
        return device;
    }

    public ShareTimingPlan getShareTimingPlan() {
        return shareTimingPlan;
    }

    public void setShareTimingPlan(ShareTimingPlan shareTimingPlan) {
        this.shareTimingPlan = shareTimingPlan;
    }

    /**
     * pair must not be null. deviceSerial becomes null when the pair has no device, and channelNo
     * becomes 0 when it has no camera. The timing plan is always replaced with a new wrapper
     * around the pair's plan list, while shareTime and cover keep their earlier values.
     */
    public void setDeviceCamera(DeviceCameraPair pair) {
        this.device = pair.getDevice();
        this.camera = pair.getCamera();
        this.deviceSerial = device == null ? null : device.getDeviceID();
        this.channelNo = camera == null ? 0 : camera.getChannelNo();
        this.shareTimingPlan = new ShareTimingPlan(pair.getSharePlanList());
        this.permission = pair.getPermission();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eight values. Each nested object goes through writeParcelable, which records its
     * class name, so a null object is read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerial);
        dest.writeInt(channelNo);
        dest.writeParcelable(shareTime, flags);
        dest.writeInt(permission);
        dest.writeParcelable(shareTimingPlan, flags);
        dest.writeString(cover);
        dest.writeParcelable(camera, flags);
        dest.writeParcelable(device, flags);
    }

    /**
     * Reads in write order; each readParcelable gets the class loader of the expected type so that
     * the matching CREATOR can be found.
     */
    protected ShareFriendDeviceItem(Parcel in) {
        deviceSerial = in.readString();
        channelNo = in.readInt();
        shareTime = in.readParcelable(ShareTime.class.getClassLoader());
        permission = in.readInt();
        shareTimingPlan = in.readParcelable(ShareTimingPlan.class.getClassLoader());
        cover = in.readString();
        camera = in.readParcelable(CameraInfoEx.class.getClassLoader());
        device = in.readParcelable(DeviceInfoEx.class.getClassLoader());
    }
}
