/*
 * Holds one camera channel's server data (ids, name, status, sharing, permissions, stream and
 * cover settings) together with client state such as capture flags, cached presets and ability
 * data. A single deviceID field backs getDeviceID, getDeviceId and getDeviceSerial, and several
 * other getters are aliases of one another. copyFrom carries the client state over when a
 * refreshed object replaces a cached one, and the parcel form sends only the identity, status,
 * sharing and permission fields. Bit and string capability lookups return 0 for anything out of
 * range or unparsable.
 */
package com.videogo.camera;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;
import com.videogo.device.VideoQualityInfo;
import com.videogo.restful.bean.resp.DevicePreset;

import java.util.List;

/**
 * 摄像机(设备的一个通道)信息, 以及列表、预览和抓图时的运行状态
 */
public class CameraInfoEx extends CameraInfo implements Parcelable {

    /** 预置点列表过期时间 */
    private static final long PRESET_LIST_EXPIRE_MS = 5 * 60 * 1000;

    public int groupId = CameraGroupEx.STATUS_TIMEOUT;
    /** 通道类型, 如 1 为模拟通道 */
    public int cameraType;
    public long createTime;
    /** 状态, 1 为在线 */
    public int status;
    public int shareType;
    public String shareName;
    public String fromUserName;
    public int batteryLevel;
    public int batteryRemain;
    public int forceStreamType;
    public String extensionParas;
    public String ticket;
    public int alarmCount;
    public int leaveMessageCount;
    public boolean captured;
    /**
     * While true, supportsCapture returns false even for an online channel.
     */
    public boolean captureInProgress;
    public boolean coverLoaded;
    public boolean hasNewCapture;
    public CameraAbility cameraAbility;
    public List<DevicePreset> devicePresetList;
    /**
     * It is compared with System.currentTimeMillis in isPresetListExpired, so it must hold epoch
     * milliseconds.
     */
    public long presetListUpdateTime;
    public List<VideoQualityInfo> videoQualityInfoList;

    private String deviceID;
    private boolean shared;
    /**
     * Starts true, including for objects rebuilt from a parcel, since field initializers run in
     * every constructor.
     */
    private boolean visible = true;
    private CameraDetail cameraDetail;
    /** 本通道自己的设备信息(布防计划等) */
    private final DeviceInfoEx deviceInfoEx = new DeviceInfoEx();

    private String cameraId;
    private String cameraName;
    private int channelNo;
    private String cameraSerial;
    private String cameraSn;
    private int cloudStatus;
    private String coverPic = "";
    private int coverType;
    private int defence;
    private int defencePlanStatus;
    private int encryption;
    private int isEncrypt;
    private String newCapturePath;
    private String picUrl;
    /**
     * A bit field read through getPermission, one bit for each index from 0 to 31.
     */
    private int permission;
    private int playType;
    private int streamType;
    private String streamTypeConfig = "";
    /**
     * Parsed again on every getSupportValue call with nothing cached, so setSupportExt takes
     * effect at once.
     */
    private String supportExt;
    private String ticketToken;
    private int videoLevel;
    private String videoLevels;
    private boolean local;

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    /** 通道自己的序列号; 没有单独的序列号时就是设备的 */
    public String getCameraSerial() {
        // Falls back to deviceID only when no separate serial was set; an empty string is returned
        // as it is, so the field must be null, not empty, to get the fallback.
        return cameraSerial == null ? getDeviceSerial() : cameraSerial;
    }

    public void setCameraSerial(String cameraSerial) {
        this.cameraSerial = cameraSerial;
    }

    public String getCameraSn() {
        return cameraSn;
    }

    public void setCameraSn(String cameraSn) {
        this.cameraSn = cameraSn;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public int getCloudStatus() {
        return cloudStatus;
    }

    public void setCloudStatus(int cloudStatus) {
        this.cloudStatus = cloudStatus;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public int getDefence() {
        return defence;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    public int getDefencePlanStatus() {
        return defencePlanStatus;
    }

    public void setDefencePlanStatus(int defencePlanStatus) {
        this.defencePlanStatus = defencePlanStatus;
    }

    public void setEncryption(int encryption) {
        this.encryption = encryption;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public String getNewCapturePath() {
        return newCapturePath;
    }

    public void setNewCapturePath(String newCapturePath) {
        this.newCapturePath = newCapturePath;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public String getStreamTypeConfig() {
        return streamTypeConfig;
    }

    public void setStreamTypeConfig(String streamTypeConfig) {
        this.streamTypeConfig = streamTypeConfig;
    }

    public void setSupportExt(String supportExt) {
        this.supportExt = supportExt;
    }

    public String getTicketToken() {
        return ticketToken;
    }

    public void setTicketToken(String ticketToken) {
        this.ticketToken = ticketToken;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public void setVideoLevels(String videoLevels) {
        this.videoLevels = videoLevels;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }


    public CameraInfoEx() {
    }

    /**
     * 服务器刷新摄像机后, 从缓存里的旧对象带上本地状态(封面、抓图、能力集、预置点等)
     */
    public void copyFrom(CameraInfoEx old) {
        if (old == null || old == this) {
            return;
        }
        // Only client-side state moves; the server fields already on this object stay as loaded.
        // The lists and cameraAbility are shared by reference, so later changes made through
        // either object are seen by both.
        captured = old.captured;
        captureInProgress = old.captureInProgress;
        coverLoaded = old.coverLoaded;
        hasNewCapture = old.hasNewCapture;
        cameraAbility = old.cameraAbility;
        devicePresetList = old.devicePresetList;
        presetListUpdateTime = old.presetListUpdateTime;
        videoQualityInfoList = old.videoQualityInfoList;
        alarmCount = old.alarmCount;
        leaveMessageCount = old.leaveMessageCount;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceId() {
        return deviceID;
    }

    public String getDeviceSerial() {
        return deviceID;
    }

    /**
     * Writes the same field that setDeviceID sets.
     */
    public void setDeviceSerial(String deviceSerial) {
        this.deviceID = deviceSerial;
    }

    public String getName() {
        return getCameraName();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only status 1 counts as online; isCameraOnline, isDisabled, isAvailable,
     * isVideoLevelSupported and supportsCapture all derive from this.
     */
    public boolean isOnline() {
        return status == 1;
    }

    public boolean isCameraOnline() {
        return isOnline();
    }

    /** 离线的通道不参与预连接 */
    public boolean isDisabled() {
        return !isOnline();
    }

    public boolean isValid() {
        // A channel counts as valid when it has a non-empty device serial and a channel number of
        // 0 or more; channelNo defaults to 0, so a new object with only a serial set is valid.
        return !TextUtils.isEmpty(deviceID) && getChannelNo() >= 0;
    }

    public boolean isShared() {
        return shared;
    }

    public boolean getShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    /** 别人分享给我的摄像机 */
    public boolean isShareFrom() {
        // isShareFrom, canSetDetectArea and isPrivacyRestricted all read the same shared flag, so
        // setShared changes all three at once.
        return shared;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isShown() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** 在线且没有正在进行的抓图时可以抓图 */
    public boolean supportsCapture() {
        return isOnline() && !captureInProgress;
    }

    /** 只有自己的摄像机可以设置侦测区域 */
    public boolean canSetDetectArea() {
        return !shared;
    }

    public boolean isPresetListExpired() {
        // While presetListUpdateTime is still 0 the difference is the whole clock value, so a list
        // that was never stamped is always expired; after a stamp it stays fresh for 300000 ms,
        // which is five minutes.
        return System.currentTimeMillis() - presetListUpdateTime > PRESET_LIST_EXPIRE_MS;
    }

    /** 在线的通道可以操作(对讲、隐私遮蔽等) */
    public boolean isAvailable() {
        return isOnline();
    }

    public boolean isVideoLevelSupported() {
        return isOnline();
    }

    /** 分享来的通道不能操作隐私遮蔽 */
    public boolean isPrivacyRestricted() {
        return shared;
    }

    /** 上报了电量的通道 */
    public boolean isBatterySupported() {
        // A level of 0 or below, including the default, reads as no battery.
        return batteryLevel > 0;
    }

    /** 通道仍在摄像机列表中 */
    public boolean isExist() {
        // Looks the channel up again by deviceID and channel number, so an object for a channel
        // that has been removed from the list reports false even though it still holds its data.
        return CameraManager.getInstance().getCameraInfoEx(deviceID, getChannelNo()) != null;
    }

    /** 是否支持回放: 通道能力集第1位 */
    public int getPlaybackSupport() {
        // Position 1 of supportExt is its first value, values[0].
        return getSupportValue(1);
    }

    /** 同 {@link #getPermission(int)} */
    public int getAbility(int index) {
        return getPermission(index);
    }

    /** 第 index 位权限(从0开始), 1 为有权限 */
    public int getPermission(int index) {
        // The range check matters because Java masks the shift count to five bits, so without it
        // index 32 would act as index 0. With permission 5 (binary 101), index 0 gives 1, index 1
        // gives 0 and index 2 gives 1.
        if (index < 0 || index > 31) {
            return 0;
        }
        return (permission >> index) & 1;
    }

    /** 通道能力集: '|' 分隔, 位置从1开始, 没有或无法解析时为0 */
    public int getSupportValue(int index) {
        if (TextUtils.isEmpty(supportExt)) {
            return 0;
        }
        // split drops trailing empty strings, so "1|2|" has two values; a leading "|" gives an
        // empty first value, which fails to parse and returns 0.
        String[] values = supportExt.split("\\|");
        if (index < 1 || index > values.length) {
            return 0;
        }
        try {
            // With supportExt "1|0|2", index 3 reads values[2] and returns 2, and index 4 is out
            // of range and returns 0; a negative value such as "-1" is clamped to 0.
            return Math.max(Integer.parseInt(values[index - 1]), 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 支持的清晰度列表, 如 "0,1,2" */
    public String getVideoLevels() {
        return videoLevels;
    }

    /** 通道详情: 通道所属设备的序列号和通道状态 */
    public CameraDetail getCameraDetail() {
        return cameraDetail;
    }

    public void setCameraDetail(CameraDetail cameraDetail) {
        this.cameraDetail = cameraDetail;
    }

    public CameraDetail getStatusInfo() {
        return cameraDetail;
    }

    public CameraDetail getChannelInfo() {
        return cameraDetail;
    }

    /** 本通道自己的设备信息, 非单通道设备的布防计划存在这里 */
    public DeviceInfoEx getDeviceInfoEx() {
        // Created once with the object and final, so it is never null and edits to it stay on this
        // camera; neither copyFrom nor the parcel form carries it.
        return deviceInfoEx;
    }

    public DeviceInfoEx getDefenceInfo() {
        return deviceInfoEx;
    }

    public DeviceInfoEx getDefenceSetting() {
        return deviceInfoEx;
    }

    /** 通道详情 */
    public static class CameraDetail {
        private String channelSerial;
        private int globalStatus;
        private int infraredLightStatus;

        public String getChannelSerial() {
            return channelSerial;
        }

        public void setChannelSerial(String channelSerial) {
            this.channelSerial = channelSerial;
        }

        /** 布防状态, 1 为布防 */
        public int getGlobalStatus() {
            return globalStatus;
        }

        public void setGlobalStatus(int globalStatus) {
            this.globalStatus = globalStatus;
        }

        public int getInfraredLightStatus() {
            return infraredLightStatus;
        }

        public void setInfraredLightStatus(int infraredLightStatus) {
            this.infraredLightStatus = infraredLightStatus;
        }
    }

    /**
     * Reads the same fourteen fields in the order writeToParcel writes them; everything else keeps
     * its initial value. A rebuilt object therefore has no cameraSerial (getCameraSerial returns
     * deviceID), no supportExt (every support value is 0) and no ability, preset or capture state.
     */
    protected CameraInfoEx(Parcel in) {
        deviceID = in.readString();
        cameraId = in.readString();
        cameraName = in.readString();
        channelNo = in.readInt();
        status = in.readInt();
        groupId = in.readInt();
        shared = in.readInt() == 1;
        shareType = in.readInt();
        shareStatus = in.readInt();
        accessLevel = in.readInt();
        permission = in.readInt();
        videoLevel = in.readInt();
        isEncrypt = in.readInt();
        picUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceID);
        dest.writeString(cameraId);
        dest.writeString(cameraName);
        dest.writeInt(channelNo);
        dest.writeInt(status);
        dest.writeInt(groupId);
        dest.writeInt(shared ? 1 : 0);
        dest.writeInt(shareType);
        dest.writeInt(shareStatus);
        dest.writeInt(accessLevel);
        dest.writeInt(permission);
        dest.writeInt(videoLevel);
        dest.writeInt(isEncrypt);
        dest.writeString(picUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CameraInfoEx> CREATOR = new Creator<CameraInfoEx>() {
        @Override
        public CameraInfoEx createFromParcel(Parcel in) {
            return new CameraInfoEx(in);
        }

        @Override
        public CameraInfoEx[] newArray(int size) {
            return new CameraInfoEx[size];
        }
    };
}
