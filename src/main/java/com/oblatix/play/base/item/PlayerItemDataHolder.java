/*
 * Contract for the data behind one player preview item: device and camera records, capability and
 * sharing queries, fish-eye view state, playback flags, and the list of player operations with
 * their statuses. CloudItemDataHolder implements it by building operations from cached device
 * records. There, the holder loads its data when constructed and refreshes operation statuses
 * whenever operations are read.
 */
package com.oblatix.play.base.item;

import android.graphics.PointF;
import android.support.annotation.WorkerThread;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import java.util.List;

/**
 * 预览item的数据持有者
 */
public interface PlayerItemDataHolder {

    DeviceInfoEx getDeviceInfoEx();

    CameraInfoEx getCameraInfoEx();

    /**
     * In CloudItemDataHolder, this is true only when both device and camera records are loaded;
     * operations can be built only then.
     */
    boolean isValid();

    boolean isPlayActiveByUser();

    void setPlayActiveFlag(boolean flag);

    /**
     * 预览holder通过构造函数初始化时调用
     */
    void initData();

    /**
     * 从服务器同步数据，需要放在后台线程调用
     */
    @WorkerThread
    void getDataFromServerSync() throws Exception;

    boolean isOnline();
    /**
     * The two flags say what changed: device status and stream state.
     */
    void updateData(boolean hasStatusChange, boolean hasStreamStateChange);

    String getVersion();

    boolean isShared();

    int getSupportRelatedDeviceType();

    int getShareStatus();

    String getShareName();

    int getDeviceStatus();

    String getDeviceSerial();

    String getCameraId();

    int getChannelNo();

    int getVideoLevel();

    int getStreamType();

    String getDeviceName();

    String getCameraName();

    PlayerDataType getPlayerDataType();

    int getPrivacyStatus();

    void updatePrivacyStatus(int status);

    boolean needToShowSdFormatDialog();

    int getSoundLocalizationStatus();

    int getSupportTalk();

    boolean supportFishEyeMode();

    boolean supportHorizontalPanoramic();

    boolean supportVerticalPanoramic();

    int supportChildSong();

    boolean supportV17();

    boolean supportRemoteAuthRandCode();

    boolean supportRateLimit();

    boolean supportCloud();

    int getCloudStatus();

    // 上一次的矫正模式
    int getLastFecCorrectMode();
    // 上一次的视图模式
    int getLastFecPlaceMode();
    // 上一次的ptz模式坐标
    PointF[] getLastFecPtzLoc();

    String getOfflineTime();

    int getFecViewCount();
    void setFecViewCount(int count);
    /**
     * In CloudItemDataHolder, the first argument is the place mode and the second the correction
     * mode, applied to the fish-eye entry or the panoramic entry.
     */
    void updateFecMode(int mode, int correctionMode);
    void updateFecLoc(PointF[] fecPtzLoc);
    /**
     * Reports a latched correction-mode change; the flag stays set until
     * resetCorrectModeChangeFlag is called.
     */
    boolean isCorrectModeChange();
    void resetCorrectModeChangeFlag();
    void savePlayData();
    void saveDeviceInfo(boolean saveDeviceInfo, boolean saveCameraInfo);
    void saveDeviceCameraInfo();

    void updateAlarmTime(long time);
    PlayStatus getPlayStatus();
    void setPlayStatus(PlayStatus playStatus);
    boolean isOpenSound();
    void setOpenSound(boolean openSound);
    boolean isPause();
    boolean isShowDelayFlag();
    void setShowDelayFlag(boolean flag);

    int getOfflineNotifyStatus();
    void updateOfflineNotifyStatus(int status);
    int getDeviceAliveTime();
    long getPlayStartTime();
    void setPlayStartTime(long startTime);
    /**
     * In CloudItemDataHolder, reading the list or a single operation also refreshes statuses. A
     * single lookup never yields null and falls back to a NOT_SUPPORT object.
     */
    List<OperationInfo> getOperationInfoList();
    OperationInfo getOperationInfo(OperationType operationType);
    List<OperationInfo> initOperationInfoList();
    void updateOperationInfo(OperationType operationType);
    void updateOperationInfo();
    OperationStatus getOperationStatus(OperationType operationType);
    void setOperationStatus(OperationType operationType, OperationStatus operationStatus);
    boolean isStopByLifeCycle();
    void setStopByLifeCycle(boolean isStopByLifeCycle);

    int getDeviceBatteryStatus();

    int getSupportDefence();

    int getSupportHumanService();

    void handleDeviceNotExist();

    boolean isStreamTransmit();

    boolean isDoorVideo();

    boolean isHardDisk();

    /**
     * CloudItemDataHolder ignores all three arguments and returns a fresh random UUID on each
     * call.
     */
    String generatePtzUuid(int channelNo, int ptzType, boolean needNewUuid);

    void logPtzCommandEnd(String traceId);

    /**
     * A false value on a shared device makes CloudItemDataHolder offer no operations.
     */
    void setSharePermission(boolean permission);

    void setSupportPtzExtraInfo(boolean support);

    boolean supportPtzExtraInfo();

    void clearPtzLog();
}
