/*
 * Getter-only bean. With no setters and only the implicit constructor, its fields can be set only
 * by reflection, as a JSON mapper would do; otherwise they keep null or 0. Its seqId,
 * storageVersion, startTime and stopTime have the same names and types as in CloudVideoGeneral,
 * which needs only those four to name a video.
 */
package com.videogo.pre.http.bean.v3.cloud;

/**
 * One cloud video as the server lists it.
 */
public class CloudVideoV3 {
    private long seqId;
    private String devSerial;
    private int channelNo;
    /**
     * The length is kept as a string, so any arithmetic needs the caller to parse it first.
     */
    private String videoLong;
    private int videoType;
    private String storageVersion;
    private String cloudType;
    private String coverPic;
    private String createTime;
    private int crypt;
    private String streamUrl;
    private String fileIndex;
    /**
     * A long, so sizes above the int limit of 2,147,483,647 bytes still fit.
     */
    private long fileSize;
    private int fileType;
    private String keyChecksum;
    /**
     * A string rather than a boolean; it holds whatever text the server sends.
     */
    private String locked;
    private String ownerId;
    private String startTime;
    private String stopTime;

    public long getSeqId() {
        return seqId;
    }

    public String getDevSerial() {
        return devSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getVideoLong() {
        return videoLong;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getStorageVersion() {
        return storageVersion;
    }

    public String getCloudType() {
        return cloudType;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCrypt() {
        return crypt;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getFileIndex() {
        return fileIndex;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public String getKeyChecksum() {
        return keyChecksum;
    }

    public String getLocked() {
        return locked;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }
}
