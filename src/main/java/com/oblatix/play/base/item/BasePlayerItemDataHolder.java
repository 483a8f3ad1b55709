/*
 * Supplies default behaviour for a player item's data holder: most queries return fixed constants
 * such as false, 0, null or an empty string, and most update calls do nothing, so a subclass
 * overrides only what its device type needs. A small set of fields carries per-item playback
 * state: play status, sound switch, FEC view count, lifecycle-stop flag, delay flag, start time
 * and activation flag. Each of these is read and written through a plain getter and setter pair.
 * Operation support is delegated: status lookups go through getOperationInfo, and a type with no
 * info counts as unsupported.
 */
package com.oblatix.play.base.item;

import android.graphics.PointF;

public abstract class BasePlayerItemDataHolder implements PlayerItemDataHolder {

    /**
     * Protected so subclasses can switch the type. Defaults to NORMAL.
     */
    protected PlayerDataType playerDataType = PlayerDataType.NORMAL;
    /**
     * Package-private, starting at STATUS_INIT. isPause is derived from it rather than stored
     * separately.
     */
    PlayStatus playStatus = PlayStatus.STATUS_INIT;
    private boolean isOpenSound = true;
    /**
     * Stored as given, with no range check.
     */
    private int fecViewCount = 0;
    /**
     * Only stored and returned; nothing in this class reacts to it.
     */
    private boolean stopByLifeCycle = false;
    private boolean showDelayFlag = true;
    /**
     * Zero until setPlayStartTime is called. The unit is whatever the caller passes.
     */
    private long playStartTime = 0;
    /**
     * Backs isPlayActiveByUser. The getter and setter have different names but share this field.
     */
    private boolean playActiveFlag = false;

    @Override
    public void savePlayData() {

    }

    @Override
    public PlayerDataType getPlayerDataType() {
        return playerDataType;
    }

    @Override
    public void saveDeviceCameraInfo() {

    }

    @Override
    public int getFecViewCount() {
        return fecViewCount;
    }

    @Override
    public void setFecViewCount(int count) {
        fecViewCount = count;
    }

    @Override
    public OperationStatus getOperationStatus(OperationType type) {
        OperationInfo info = getOperationInfo(type);
        // A type with no OperationInfo is reported as NOT_SUPPORT.
        if(info == null){
            return OperationStatus.NOT_SUPPORT;
        }
        return info.getOperationStatus();
    }

    @Override
    public void setOperationStatus(OperationType type, OperationStatus status) {
        OperationInfo info = getOperationInfo(type);
        // Setting the status of an unsupported type is silently ignored, so a later get still
        // returns NOT_SUPPORT.
        if(info == null){
            return;
        }
        info.setOperationStatus(status);
    }

    @Override
    public int getCloudStatus() {
        return 0;
    }

    @Override
    public int getSupportTalk() {
        return 0;
    }

    @Override
    public boolean supportCloud() {
        return false;
    }

    /**
     * Fixed defaults: device status 1, online true, battery status 1. A subclass must override
     * them to report live device state.
     */
    @Override
    public int getDeviceStatus() {
        return 1;
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public int getDeviceBatteryStatus() {
        return 1;
    }

    @Override
    public boolean supportRemoteAuthRandCode() {
        return true;
    }

    @Override
    public int getDeviceAliveTime() {
        return 0;
    }

    @Override
    public void handleDeviceNotExist() {

    }

    @Override
    public int getSupportDefence() {
        return 0;
    }

    @Override
    public boolean isOpenSound() {
        return isOpenSound;
    }

    @Override
    public void setOpenSound(boolean isOpen) {
        this.isOpenSound = isOpen;
    }

    @Override
    public void updateAlarmTime(long time) {

    }

    @Override
    public void updateOfflineNotifyStatus(int status) {

    }

    @Override
    public int getOfflineNotifyStatus() {
        return 0;
    }

    @Override
    public String getOfflineTime() {
        // Returns null, not an empty string as getShareName and getVersion do, so callers must
        // null-check it.
        return null;
    }

    @Override
    public boolean isStopByLifeCycle() {
        return stopByLifeCycle;
    }

    @Override
    public void setStopByLifeCycle(boolean stopByLifeCycle) {
        this.stopByLifeCycle = stopByLifeCycle;
    }

    @Override
    public boolean supportV17() {
        return true;
    }

    @Override
    public String getShareName() {
        return "";
    }

    @Override
    public void updatePrivacyStatus(int status) {

    }

    @Override
    public int getPrivacyStatus() {
        return 0;
    }

    @Override
    public int getSupportHumanService() {
        return 0;
    }

    @Override
    public int getShareStatus() {
        return 0;
    }

    @Override
    public void setSharePermission(boolean isSharePermission) {

    }

    @Override
    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    @Override
    public void setPlayStatus(PlayStatus playStatus) {
        this.playStatus = playStatus;
    }

    @Override
    public boolean isPause() {
        // True only for STATUS_PAUSE. Any other status, including STATUS_INIT, counts as not
        // paused.
        return playStatus == PlayStatus.STATUS_PAUSE;
    }

    @Override
    public boolean isShowDelayFlag() {
        return showDelayFlag;
    }

    @Override
    public void setShowDelayFlag(boolean flag) {
        this.showDelayFlag = flag;
    }

    @Override
    public long getPlayStartTime() {
        return playStartTime;
    }

    @Override
    public void setPlayStartTime(long time) {
        this.playStartTime = time;
    }

    @Override
    public boolean supportRateLimit() {
        return false;
    }

    @Override
    public boolean isPlayActiveByUser() {
        return playActiveFlag;
    }

    @Override
    public void setPlayActiveFlag(boolean flag) {
        playActiveFlag = flag;
    }

    @Override
    public boolean supportVerticalPanoramic() {
        return false;
    }

    @Override
    public boolean supportHorizontalPanoramic() {
        return false;
    }

    @Override
    public boolean supportPtzExtraInfo() {
        return false;
    }

    /**
     * Ignores its argument, so supportPtzExtraInfo stays false unless both methods are overridden.
     */
    @Override
    public void setSupportPtzExtraInfo(boolean support) { }

    @Override
    public int getSoundLocalizationStatus() {
        return 0;
    }

    @Override
    public boolean isHardDisk() {
        return false;
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public boolean needToShowSdFormatDialog() {
        return false;
    }

    @Override
    public int getStreamType() {
        return 0;
    }

    @Override
    public void clearPtzLog() {

    }

    @Override
    public String generatePtzUuid(int channelNo, int command, boolean isCommandStop) {
        // No UUID is generated by default, so callers get null.
        return null;
    }

    @Override
    public void logPtzCommandEnd(String command) {

    }

    @Override
    public int getSupportRelatedDeviceType() {
        return 0;
    }

    @Override
    public void updateFecMode(int fecCorrectMode, int fecPlaceMode) {

    }

    @Override
    public boolean isCorrectModeChange() {
        // Always false here, so resetCorrectModeChangeFlag has nothing to clear.
        return false;
    }

    @Override
    public void resetCorrectModeChangeFlag() {

    }

    @Override
    public void updateFecLoc(PointF[] pointFS) {

    }

    @Override
    public int getLastFecCorrectMode() {
        return 0;
    }

    @Override
    public int getLastFecPlaceMode() {
        return 0;
    }

    @Override
    public PointF[] getLastFecPtzLoc() {
        // Null rather than an empty array when no FEC location is kept.
        return null;
    }

    @Override
    public int supportChildSong() {
        return 0;
    }

    @Override
    public boolean supportFishEyeMode() {
        return false;
    }

    @Override
    public boolean isShared() {
        return false;
    }

    @Override
    public boolean isDoorVideo() {
        return false;
    }

    @Override
    public boolean isStreamTransmit() {
        return false;
    }
}
