/*
 * Holds the recorded-file fields shared by CloudFile and CloudVideo, each keyed by the
 * Serializable annotation; the subclasses add their own channel number. Start and stop times come
 * in three forms: text times, V3 text variants and millisecond values. CloudFile overrides the
 * millisecond getters to parse the text when the stored value is zero. copy(BaseCloudFile) moves
 * every field declared here from another instance, and each subclass copy calls it before copying
 * its channel number. The class extends JsonParcelable; CloudFile gets its CREATOR from the
 * inherited creator helper.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

/**
 * 云存储录像的公共字段 (通道号除外, 见 CloudFile 与 CloudVideo)
 */
public abstract class BaseCloudFile extends JsonParcelable {
    @Serializable(key = "serial")
    private String serial;

    @Serializable(key = "fileId")
    private String fileId;

    @Serializable(key = "fileSingleId")
    private String fileSingleId;

    @Serializable(key = "fileName")
    private String fileName;

    @Serializable(key = "fileType")
    private int fileType;

    @Serializable(key = "fileSize")
    private long fileSize;

    @Serializable(key = "startTime")
    private String startTime;

    @Serializable(key = "stopTime")
    private String stopTime;

    @Serializable(key = "startTimeV3")
    private String startTimeV3;

    @Serializable(key = "stopTimeV3")
    private String stopTimeV3;

    /**
     * This field is package-private rather than private so that CloudFile can read the raw value
     * directly. A value of 0 makes CloudFile.getStartMillis parse startTime instead.
     */
    @Serializable(key = "startMillis")
    long startMillis;

    /**
     * Package-private for the same reason as startMillis; a value of 0 makes
     * CloudFile.getStopMillis fall back to parsing stopTime.
     */
    @Serializable(key = "stopMillis")
    long stopMillis;

    @Serializable(key = "coverPic")
    private String coverPic;

    @Serializable(key = "downLoadPath")
    private String downLoadPath;

    @Serializable(key = "crypt")
    private int crypt;

    @Serializable(key = "keyChecksum")
    private String keyChecksum;

    @Serializable(key = "storageVersion")
    private String storageVersion;

    @Serializable(key = "videoType")
    private int videoType;

    @Serializable(key = "positionFlag")
    private String positionFlag;

    @Serializable(key = "position")
    private int position;

    @Serializable(key = "createTime")
    private String createTime;

    @Serializable(key = "cloudType")
    private String cloudType;

    @Serializable(key = "fileIndex")
    private String fileIndex;

    @Serializable(key = "ownerId")
    private String ownerId;

    @Serializable(key = "locked")
    private String locked;

    @Serializable(key = "videoLong")
    private String videoLong;

    /** 是否为云存储文件 (否则为设备本地录像) */
    @Serializable(key = "cloud")
    private boolean cloud;

    /** 是否由新版云存储接口查询得到 */
    @Serializable(key = "cloudV3")
    private boolean cloudV3;

    /**
     * 复制另一文件除通道号外的全部信息
     */
    protected void copy(BaseCloudFile other) {
        // A null source returns at once and leaves every field of this object unchanged rather
        // than clearing it.
        if (other == null) {
            return;
        }
        // The fields are all Strings, ints, longs or booleans, so after the copy the two objects
        // share no mutable state.
        serial = other.serial;
        fileId = other.fileId;
        fileSingleId = other.fileSingleId;
        fileName = other.fileName;
        fileType = other.fileType;
        fileSize = other.fileSize;
        startTime = other.startTime;
        stopTime = other.stopTime;
        startTimeV3 = other.startTimeV3;
        stopTimeV3 = other.stopTimeV3;
        startMillis = other.startMillis;
        stopMillis = other.stopMillis;
        coverPic = other.coverPic;
        downLoadPath = other.downLoadPath;
        crypt = other.crypt;
        keyChecksum = other.keyChecksum;
        storageVersion = other.storageVersion;
        videoType = other.videoType;
        positionFlag = other.positionFlag;
        position = other.position;
        createTime = other.createTime;
        cloudType = other.cloudType;
        fileIndex = other.fileIndex;
        ownerId = other.ownerId;
        locked = other.locked;
        videoLong = other.videoLong;
        // The cloud and cloudV3 flags are copied too, so the copy reports the same two flags as
        // its source.
        cloud = other.cloud;
        cloudV3 = other.cloudV3;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * There is no matching setter; within this class only copy writes fileSingleId.
     */
    public String getFileSingleId() {
        return fileSingleId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getStartTimeV3() {
        return startTimeV3;
    }

    public void setStartTimeV3(String startTimeV3) {
        this.startTimeV3 = startTimeV3;
    }

    public String getStopTimeV3() {
        return stopTimeV3;
    }

    public void setStopTimeV3(String stopTimeV3) {
        this.stopTimeV3 = stopTimeV3;
    }

    /**
     * Returns the stored value as is, which may be 0; CloudFile overrides this to parse startTime
     * in that case.
     */
    public long getStartMillis() {
        return startMillis;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    /**
     * Returns the stored value unchanged; CloudFile overrides this to parse stopTime when the
     * value is 0.
     */
    public long getStopMillis() {
        return stopMillis;
    }

    public void setStopMillis(long stopMillis) {
        this.stopMillis = stopMillis;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    public void setDownLoadPath(String downLoadPath) {
        this.downLoadPath = downLoadPath;
    }

    public int getCrypt() {
        return crypt;
    }

    public void setCrypt(int crypt) {
        this.crypt = crypt;
    }

    public String getKeyChecksum() {
        return keyChecksum;
    }

    public void setKeyChecksum(String keyChecksum) {
        this.keyChecksum = keyChecksum;
    }

    public String getStorageVersion() {
        return storageVersion;
    }

    public void setStorageVersion(String storageVersion) {
        this.storageVersion = storageVersion;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getPositionFlag() {
        return positionFlag;
    }

    public void setPositionFlag(String positionFlag) {
        this.positionFlag = positionFlag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCloudType() {
        return cloudType;
    }

    public void setCloudType(String cloudType) {
        this.cloudType = cloudType;
    }

    public String getFileIndex() {
        return fileIndex;
    }

    public void setFileIndex(String fileIndex) {
        this.fileIndex = fileIndex;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getLocked() {
        return locked;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public String getVideoLong() {
        return videoLong;
    }

    public void setVideoLong(String videoLong) {
        this.videoLong = videoLong;
    }

    public boolean isCloud() {
        return cloud;
    }

    /**
     * setCloud and setIsCloud both write the same cloud field, so a call to either is seen by
     * isCloud.
     */
    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }

    /**
     * Same effect as setCloud; there is only one cloud flag behind both names.
     */
    public void setIsCloud(boolean cloud) {
        this.cloud = cloud;
    }

    public boolean isCloudV3() {
        return cloudV3;
    }

    /**
     * Only this setter and copy write cloudV3.
     */
    public void setCloudV3(boolean cloudV3) {
        this.cloudV3 = cloudV3;
    }
}
