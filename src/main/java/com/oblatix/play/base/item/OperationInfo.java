/*
 * Holds the mutable state of one player operation around a fixed OperationType. Its fields cover
 * PTZ, zoom and enlarge scales, fec settings, file paths, device and channel, video level and
 * privacy. Access is through plain getters and setters with no checks, except setEnlargeScale,
 * which also stamps the time. Two further OperationInfo objects can be attached as extensions.
 */
package com.oblatix.play.base.item;

/**
 * One operation of a player and its state, with what that operation keeps: the last PTZ command
 * and zoom, the saved files, the fisheye mode, and for talk whether it is duplex.
 */
public class OperationInfo {
    /**
     * Fixed at construction; every other field can change.
     */
    private final OperationType operationType;
    /**
     * Every operation starts as INIT until setOperationStatus moves it on.
     */
    private OperationStatus operationStatus = OperationStatus.INIT;
    private long lastOperationTime;
    /**
     * Only setEnlargeScale writes this, using System.currentTimeMillis(), so it stays 0 until the
     * first enlarge.
     */
    private long lastEnlargeTime;
    /**
     * -1 is the starting value before any command is stored.
     */
    private int lastPtzCommand = -1;
    /**
     * A plain flag with no synchronization; it changes only through setSendingPtzCommand.
     */
    private boolean sendingPtzCommand;
    private float zoomScale;
    /**
     * Starts at 1, an unscaled picture, while zoomScale starts at 0.
     */
    private float enlargeScale = 1f;
    private int fecCorrect;
    private int fecPlace;
    /**
     * Null until a capture path is set; recordPath likewise.
     */
    private String capturePath;
    private String recordPath;
    private String deviceSerial;
    private boolean duplexTalk;
    /**
     * Extra OperationInfo objects attached by callers. They are null until set and are stored as
     * given, without being copied or checked.
     */
    private OperationInfo extendOperationInfo1;
    private OperationInfo extendOperationInfo2;
    private int channelNo;
    private PlayerDataType playerDataType;
    private int videoLevel;
    private boolean onPrivacy;
    private boolean zoomable;
    private boolean ptzCollect;

    public OperationInfo(OperationType operationType) {
        this.operationType = operationType;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public OperationStatus getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(OperationStatus operationStatus) {
        this.operationStatus = operationStatus;
    }

    public long getLastOperationTime() {
        return lastOperationTime;
    }

    public void setLastOperationTime(long lastOperationTime) {
        this.lastOperationTime = lastOperationTime;
    }

    public long getLastEnlargeTime() {
        return lastEnlargeTime;
    }

    public int getLastPtzCommand() {
        return lastPtzCommand;
    }

    public void setLastPtzCommand(int lastPtzCommand) {
        this.lastPtzCommand = lastPtzCommand;
    }

    public boolean isSendingPtzCommand() {
        return sendingPtzCommand;
    }

    public void setSendingPtzCommand(boolean sendingPtzCommand) {
        this.sendingPtzCommand = sendingPtzCommand;
    }

    public float getZoomScale() {
        return zoomScale;
    }

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    public float getEnlargeScale() {
        return enlargeScale;
    }

    /** Also notes when the picture was last enlarged. */
    public void setEnlargeScale(float enlargeScale) {
        this.enlargeScale = enlargeScale;
        // The time is stamped on every call, even when the scale does not change: setting 1f on a
        // picture already at 1f still updates lastEnlargeTime.
        lastEnlargeTime = System.currentTimeMillis();
    }

    public int getFecCorrect() {
        return fecCorrect;
    }

    public void setFecCorrect(int fecCorrect) {
        this.fecCorrect = fecCorrect;
    }

    public int getFecPlace() {
        return fecPlace;
    }

    public void setFecPlace(int fecPlace) {
        this.fecPlace = fecPlace;
    }

    public String getCapturePath() {
        return capturePath;
    }

    public void setCapturePath(String capturePath) {
        this.capturePath = capturePath;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public boolean isDuplexTalk() {
        return duplexTalk;
    }

    public void setDuplexTalk(boolean duplexTalk) {
        this.duplexTalk = duplexTalk;
    }

    public OperationInfo getExtendOperationInfo1() {
        return extendOperationInfo1;
    }

    public void setExtendOperationInfo1(OperationInfo info) {
        extendOperationInfo1 = info;
    }

    public OperationInfo getExtendOperationInfo2() {
        return extendOperationInfo2;
    }

    public void setExtendOperationInfo2(OperationInfo info) {
        extendOperationInfo2 = info;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public PlayerDataType getPlayerDataType() {
        return playerDataType;
    }

    public void setPlayerDataType(PlayerDataType playerDataType) {
        this.playerDataType = playerDataType;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public boolean isOnPrivacy() {
        return onPrivacy;
    }

    public void setOnPrivacy(boolean onPrivacy) {
        this.onPrivacy = onPrivacy;
    }

    /** PTZ can zoom the lens. */
    public boolean isZoomable() {
        return zoomable;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    /** PTZ positions can be saved. */
    public boolean isPtzCollect() {
        return ptzCollect;
    }

    public void setPtzCollect(boolean ptzCollect) {
        this.ptzCollect = ptzCollect;
    }
}
