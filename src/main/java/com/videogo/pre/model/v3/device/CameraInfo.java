/*
 * Holds one camera channel's properties as bean getters and setters, which CameraInfo$$Parcelable
 * copies one by one. The permission field is an integer bit mask. setPermission caches its binary
 * text, and the per-feature getters each read one bit of that text through the private
 * getPermission(int). isSharedCamera classifies the isShared code, and clone makes a shallow copy.
 */
package com.videogo.pre.model.v3.device;

import io.realm.RealmList;
import io.realm.annotations.Ignore;

import java.util.List;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class CameraInfo implements Cloneable {

    private String cameraId;
    private String cameraName;
    private int channelNo;
    private String cameraCover;
    @Ignore
    private CameraShareInfo shareInfo;//分享信息
    private VTMInfo vtmInfo;
    /**
     * isShow starts at 1 and groupId at -2, and they keep these values until a setter or the
     * parcel overwrites them.
     */
    private int isShow = 1;

    private String deviceSerial;

    private int isShared;
    private int groupId = -2;
    private String inviterName;//分享者的名称
    private int videoLevel;//视频质量
    private int permission;//权限
    @Ignore
    private String permissionBinary;//权限二进制
    private int signalStatus;//信号状态
    private boolean isExperience;//是否是体验设备
    private String streamBizUrl;

    @Ignore
    private DeviceCloudInfo cloudInfo;
    /**
     * Package-private RealmList with no setter in this class; it is not part of the parcel record.
     */
    RealmList<VideoQualityInfo> videoQualityInfos;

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

    public String getCameraCover() {
        return cameraCover;
    }

    public void setCameraCover(String cameraCover) {
        this.cameraCover = cameraCover;
    }


    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }


    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    /**
     * Returns the list itself rather than a copy, or null while it is unassigned.
     */
    public List<VideoQualityInfo> getVideoQualityInfos() {
        return videoQualityInfos;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
        // Updating the cache together with the value keeps the bit getters consistent; for
        // example, 5 gives "101".
        permissionBinary = Integer.toBinaryString(permission);
    }

    public boolean isExperience() {
        return isExperience;
    }

    public void setExperience(boolean experience) {
        isExperience = experience;
    }

    public int getIsShared() {
        return isShared;
    }

    public void setIsShared(int isShared) {
        this.isShared = isShared;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getInviterName() {
        return inviterName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public String getStreamBizUrl() {
        return streamBizUrl;
    }

    public void setStreamBizUrl(String streamBizUrl) {
        this.streamBizUrl = streamBizUrl;
    }

    public int getSignalStatus() {
        return signalStatus;
    }

    public void setSignalStatus(int signalStatus) {
        this.signalStatus = signalStatus;
    }

    public VTMInfo getVtmInfo() {
        return vtmInfo;
    }

    public void setVtmInfo(VTMInfo vtmInfo) {
        this.vtmInfo = vtmInfo;
    }

    public DeviceCloudInfo getCloudInfo() {
        return cloudInfo;
    }

    public void setCloudInfo(DeviceCloudInfo cloudInfo) {
        this.cloudInfo = cloudInfo;
    }

    public CameraShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(CameraShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public boolean isSharedCamera() {
        // True only for the isShared codes 2, 4 and 5; for example, 3 or 0 gives false.
        return getIsShared() == 2 || getIsShared() == 4 || getIsShared() == 5;
    }

    /**
     * 读取权限二进制中从低位数起第 index 位，1 表示有权限
     */
    private int getPermission(int index) {
        // A null cache means permission was never passed through setPermission, as on a fresh
        // instance; rebuilding it from the current value makes the lookup match the field.
        if (permissionBinary == null) {
            setPermission(permission);
        }
        // toBinaryString drops leading zeros, so an index past the end counts as a 0 bit; for
        // example, permission 5 is "101" and index 3 gives 0.
        if (permissionBinary == null || index >= permissionBinary.length()) {
            return 0;
        }
        // Counts from the right end of the string. For "101", index 0 reads position 2 ('1'),
        // index 1 reads position 1 ('0') and index 2 reads position 0 ('1'). A negative permission
        // yields all 32 bits, so indexes 0 to 31 all resolve.
        return permissionBinary.charAt(permissionBinary.length() - 1 - index) == '1' ? 1 : 0;
    }

    /**
     * 取流实时预览
     */
    public int getRealPlayPermission() {
        // Each getter below returns 1 or 0 for one fixed bit of permission, from bit 0 here up to
        // bit 13.
        return getPermission(0);
    }

    /**
     * 远程回放
     */
    public int getRemotePlayPermission() {
        return getPermission(1);
    }

    /**
     * 消息
     */
    public int getMessagePermission() {
        return getPermission(2);
    }

    /**
     * 对讲
     */
    public int getTalkPermission() {
        return getPermission(3);
    }

    /**
     * 清晰度
     */
    public int getQualityPermission() {
        return getPermission(4);
    }

    /**
     * 抓图
     */
    public int getCapturePermission() {
        return getPermission(5);
    }

    /**
     * 录像
     */
    public int getRecordPermission() {
        return getPermission(6);
    }

    /**
     * 分享
     */
    public int getSharePermission() {
        return getPermission(7);
    }

    /**
     * 云台控制
     */
    public int getPtzPermission() {
        return getPermission(8);
    }

    /**
     * 语音
     */
    public int getSpeechPermission() {
        return getPermission(9);
    }

    /**
     * 镜像
     */
    public int getMirrorPermission() {
        return getPermission(10);
    }

    /**
     * 预置点
     */
    public int getPresetPointPermission() {
        return getPermission(11);
    }

    public int getAcousticLocaltionPermission() {
        return getPermission(12);
    }

    public int getPassengerPermission() {
        return getPermission(13);
    }

    /**
     * 显微镜
     */
    public int getMicroscopePermission() {
        return 0;
    }

    /**
     * 放音乐
     */
    public int getMusicPermission() {
        return 0;
    }

    /**
     * 隐私遮蔽
     */
    public int getPrivacyPermission() {
        return 0;
    }

    @Override
    public CameraInfo clone() {
        CameraInfo cameraInfo = null;
        try {
            // Object.clone copies fields shallowly, so the clone shares shareInfo, vtmInfo,
            // cloudInfo and videoQualityInfos with this object, and changes inside those nested
            // objects show in both.
            cameraInfo = (CameraInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not expected, since the class implements Cloneable; if it did happen, the method
            // would return null.
            e.printStackTrace();
        }
        return cameraInfo;
    }
}
