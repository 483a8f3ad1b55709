/*
 * Resolves a cloud device channel, given by serial and channel number, into the cached
 * DeviceInfoEx and CameraInfoEx records and answers the player's queries from them, falling back
 * to fixed defaults or the base class when a record is missing. Its central job is the set of
 * player operations. initOperationInfoList decides which operations exist: from device capability
 * flags for owned devices, or from per-index share permissions for shared ones.
 * getOperationInfoList caches them as a list plus a type-keyed map holding the same objects. Every
 * read runs updateOperationInfo, which recomputes each entry's status from online state, the
 * inherited playStatus and privacy status.
 */
package com.oblatix.play.base.item;

import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.util.GlobalVariable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CloudItemDataHolder extends BasePlayerItemDataHolder {

    /**
     * Together with channelNo, this is the lookup key for both cached records; a null serial makes
     * initData skip loading entirely.
     */
    private String deviceSerial;
    /**
     * A value of -1 also makes initData skip loading. Some getters read this field directly, while
     * getChannelNo reads the camera record instead.
     */
    private int channelNo;

    /**
     * Stays null until the device manager's cache holds this serial; isValid and every capability
     * check depend on it.
     */
    private DeviceInfoEx deviceInfoEx;
    private CameraInfoEx cameraInfoEx;

    private List<OperationInfo> operationInfoList;
    /**
     * Indexes the same OperationInfo objects as operationInfoList by type, so a status change made
     * through one is visible through the other.
     */
    private Map<OperationType,OperationInfo> operationInfoMap;

    /**
     * Public so callers can fill it; savePlayData publishes it and fecPtzLocMap to GlobalVariable
     * only when they are non-null.
     */
    public HashMap<String, String> fecModeMap = null;
    public HashMap<String, String> fecPtzLocMap = null;
    /**
     * Latched true by updateFecMode on certain correction changes and cleared only by
     * resetCorrectModeChangeFlag.
     */
    private boolean fecCorrectChangeFlag = false;
    /**
     * When false on a shared device, getOperationInfoList returns an empty list.
     */
    private boolean sharePermissionCheck = true;
    private boolean supportPtzExtraInfo = false;

    /**
     * Loading runs straight from the constructor, so the holder may come out invalid if the caches
     * are not yet populated.
     */
    public CloudItemDataHolder(String deviceSerial, int channelNo) {
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
        initData();
    }

    @Nullable
    @Override
    public DeviceInfoEx getDeviceInfoEx() {
        return deviceInfoEx;
    }

    @Nullable
    @Override
    public CameraInfoEx getCameraInfoEx() {
        return cameraInfoEx;
    }

    @Override
    public boolean isValid() {
        // Both records are needed because initOperationInfoList dereferences each without null
        // checks once validity passes.
        return deviceInfoEx != null && cameraInfoEx != null;
    }

    @Override
    public void initData() {
        // An unset serial or the -1 channel sentinel leaves both records null, so isValid stays
        // false.
        if (deviceSerial == null || channelNo == -1) {
            return;
        }
        // Reads local manager caches only; getDataFromServerSync is the path that fills them from
        // the server first.
        deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(deviceSerial);
        cameraInfoEx = CameraManager.getInstance().getCameraInfoEx(deviceSerial, channelNo);
        this.playerDataType = PlayerDataType.NORMAL;
        if (!isValid()) {
            updateData(true, true);
        }
    }

    @Override
    public void getDataFromServerSync() throws Exception {
        // Loads this serial's cameras into the managers, then re-reads both records; any exception
        // propagates to the caller, which must be on a worker thread.
        CameraMgtCtrl.loadCamerasByGroup(deviceSerial);
        initData();
    }

    @Override
    public boolean isOnline() {
        if (getDeviceInfoEx() != null) {
            return getDeviceInfoEx().isOnline();
        }
        return false;
    }

    @Override
    public void updateData(boolean hasStatuChange, boolean hasStreamStateChange) {

    }

    @Override
    public String getVersion() {
        if (getDeviceInfoEx() != null) {
            return getDeviceInfoEx().getVersion();
        }
        return "";
    }

    @Override
    public boolean isShared() {
        // The device record takes priority; the camera's share flag is consulted only when no
        // device record is loaded.
        if (getDeviceInfoEx() != null) {
            return getDeviceInfoEx().isShared();
        }
        if (getCameraInfoEx() != null) {
            return getCameraInfoEx().isShared();
        }
        return false;
    }

    @Override
    public int getSupportRelatedDeviceType() {
        return super.getSupportRelatedDeviceType();
    }

    @Override
    public int getShareStatus() {
        if (getCameraInfoEx() != null) {
            return getCameraInfoEx().shareStatus;
        }
        return 0;
    }

    @Override
    public String getShareName() {
        if (getCameraInfoEx() != null) {
            return getCameraInfoEx().shareName;
        }
        return "";
    }

    @Override
    public int getDeviceStatus() {
        if (getDeviceInfoEx() != null) {
            return getDeviceInfoEx().getDeviceStatus();
        }
        return 0;
    }

    @Override
    public String getDeviceSerial() {
        return deviceSerial;
    }

    @Override
    public String getCameraId() {
        if (getCameraInfoEx() != null) {
            return getCameraInfoEx().getCameraId();
        }
        return "";
    }

    @Override
    public int getChannelNo() {
        if (getCameraInfoEx() != null) {
            return getCameraInfoEx().getChannelNo();
        }
        // Defaults to 1, not to the constructor's channelNo, when no camera record is loaded.
        return 1;
    }

    @Override
    public int getVideoLevel() {
        if (getCameraInfoEx() != null) {
            return getCameraInfoEx().getVideoLevel();
        }
        return 0;
    }

    @Override
    public String getDeviceName() {
        if (getDeviceInfoEx() != null) {
            return getDeviceInfoEx().getDeviceName();
        }
        return "";
    }

    @Override
    public String getCameraName() {
        if (getCameraInfoEx() != null) {
            return getCameraInfoEx().getCameraName();
        }
        return "";
    }

    @NonNull
    @Override
    public List<OperationInfo> getOperationInfoList() {
        // Rebuilds when the list is missing or empty. An invalid holder, or one emptied by the
        // share-permission clear below, is therefore rebuilt on the next call.
        if(operationInfoList == null || operationInfoList.size() <= 0) {
            operationInfoList = initOperationInfoList();
            operationInfoMap = new ArrayMap<>();
            for (OperationInfo operationInfo : operationInfoList) {
                operationInfoMap.put(operationInfo.getOperationType(), operationInfo);
            }
        }
        // Statuses are refreshed on every call, not only after a rebuild, so callers always see
        // the current online, play and privacy state.
        updateOperationInfo();
        // Clearing both collections keeps the list and map consistent. The returned list is the
        // cached instance itself, now empty.
        if(isShared() && !sharePermissionCheck) {
            operationInfoMap.clear();
            operationInfoList.clear();
        }
        return operationInfoList;
    }

    @NonNull
    @Override
    public OperationInfo getOperationInfo(OperationType operationType) {
        // Only a null list triggers a build here, so an empty list from the share clear stays
        // empty and every lookup falls through to NOT_SUPPORT.
        if(operationInfoList == null) {
            getOperationInfoList();
        }
        updateOperationInfo(operationType);
        OperationInfo operationInfo = null;
        if(operationInfoMap != null) {
            operationInfo = operationInfoMap.get(operationType);
        }
        // Never returns null. A type absent from the map yields a new NOT_SUPPORT object that is
        // not stored, so changes made to it are lost.
        if(operationInfo == null) {
            operationInfo = new OperationInfo(operationType);
            operationInfo.setOperationStatus(OperationStatus.NOT_SUPPORT);
        }
        return operationInfo;
    }

    @Override
    public List<OperationInfo> initOperationInfoList() {
        List<OperationInfo> operationInfoList = new ArrayList<>();
        // An invalid holder gets an empty list, and getOperationInfoList will try again on its
        // next call.
        if (!isValid()) {
            return operationInfoList;
        }

        OperationInfo operationInfo;

        // ENLARGE is the only operation added for every valid holder, owned or shared.
        operationInfo = new OperationInfo(OperationType.ENLARGE);
        operationInfoList.add(operationInfo);

        // Owned devices are gated by DeviceInfoEx capability flags equal to 1. Shared devices are
        // gated by CameraInfoEx.getPermission(index) equal to 1, plus shareStatus not equal to 4.
        if (!isShared()) {
            OperationInfo captureInfo = null;
            OperationInfo recordInfo = null;
            OperationInfo ptzInfo = null;

            captureInfo = new OperationInfo(OperationType.CAPTURE);
            recordInfo = new OperationInfo(OperationType.RECORD);
            operationInfoList.add(captureInfo);
            operationInfoList.add(recordInfo);

            // Channel 0 gets neither VIDEO_LEVEL nor PLAY_BACK. initData always sets the data type
            // to NORMAL, so here the EXPERIENCE test depends only on the channel.
            if (getPlayerDataType() != PlayerDataType.EXPERIENCE && getChannelNo() != 0) {
                operationInfoList.add(new OperationInfo(OperationType.VIDEO_LEVEL));
            }

            if (getChannelNo() != 0) {
                operationInfo = new OperationInfo(OperationType.PLAY_BACK);
                operationInfoList.add(operationInfo);
            }

            if (getDeviceInfoEx().getSupportFlowStatistics() == 1) {
                operationInfo = new OperationInfo(OperationType.FLOW_STATISTIC);
                operationInfoList.add(operationInfo);
            }

            if (getDeviceInfoEx().getSupportMicroscope() == 1) {
                operationInfo = new OperationInfo(OperationType.MICROSCOPE);
                operationInfoList.add(operationInfo);
            }

            if (getDeviceInfoEx().getSupportMusic() == 1) {
                operationInfo = new OperationInfo(OperationType.MUSIC);
                operationInfo.setDeviceSerial(deviceSerial);
                operationInfoList.add(operationInfo);
            }

            // Talk support values 1 and 3 both add TALK, and only 1 marks it duplex: for example,
            // 3 gives a half-duplex TALK. Capture and record infos are attached so the talk UI can
            // reach them.
            if (getDeviceInfoEx().getSupportTalk() == 3 || getDeviceInfoEx().getSupportTalk() == 1) {
                operationInfo = new OperationInfo(OperationType.TALK);
                operationInfo.setExtendOperationInfo1(captureInfo);
                operationInfo.setExtendOperationInfo2(recordInfo);
                operationInfo.setDuplexTalk(getSupportTalk() == 1);
                operationInfoList.add(operationInfo);
            }

            if (getDeviceInfoEx().getSupportPtzPrivacy() == 1) {
                operationInfo = new OperationInfo(OperationType.PRIVACY);
                operationInfoList.add(operationInfo);
            }

            // PTZ appears when any one of four flags is 1. For example, a device with only preset
            // support still gets PTZ, with zoom off unless the zoom flag is also 1.
            if (getDeviceInfoEx().getSupportPtzLeftRight() == 1
                    || getDeviceInfoEx().getSupportPtzTopBottom() == 1
                    || getDeviceInfoEx().getSupportPreset() == 1
                    || getDeviceInfoEx().getSupportSsl() == 1) {
                ptzInfo = new OperationInfo(OperationType.PTZ);
                ptzInfo.setExtendOperationInfo1(captureInfo);
                ptzInfo.setExtendOperationInfo2(recordInfo);
                ptzInfo.setDeviceSerial(deviceSerial);
                ptzInfo.setChannelNo(channelNo);
                ptzInfo.setPlayerDataType(getPlayerDataType());
                operationInfoList.add(ptzInfo);

                if (getDeviceInfoEx().getSupportPtzZoom() == 1) {
                    ptzInfo.setZoomable(true);
                } else {
                    ptzInfo.setZoomable(false);
                }

                // Preset collection requires preset support without full-screen PTZ: preset=1 with
                // fullScreenPtz=1 gives false.
                if (getDeviceInfoEx().getSupportPreset() == 1 && getDeviceInfoEx().getSupportFullScreenPtz() != 1) {
                    ptzInfo.setPtzCollect(true);
                } else {
                    ptzInfo.setPtzCollect(false);
                }
            }

            if (getDeviceInfoEx().getSupportFisheyeMode() == 1) {
                operationInfo = new OperationInfo(OperationType.FISH_EYE);
                operationInfoList.add(operationInfo);
            }

            if (getDeviceInfoEx().getSupportHorizontalPanoramic() == 1) {
                operationInfo = new OperationInfo(OperationType.HORIZONTAL_PANORAMIC);
                operationInfoList.add(operationInfo);
            }

        } else {
            // Shared devices keep fish-eye and panoramic views without any permission check.
            if (getDeviceInfoEx().getSupportFisheyeMode() == 1) {
                operationInfo = new OperationInfo(OperationType.FISH_EYE);
                operationInfoList.add(operationInfo);
            }

            if (getDeviceInfoEx().getSupportHorizontalPanoramic() == 1) {
                operationInfo = new OperationInfo(OperationType.HORIZONTAL_PANORAMIC);
                operationInfoList.add(operationInfo);
            }

            if (getCameraInfoEx().getPermission(1) == 1 && getCameraInfoEx().shareStatus != 4) {
                operationInfo = new OperationInfo(OperationType.PLAY_BACK);
                operationInfoList.add(operationInfo);
            }

            // Declared here so TALK and PTZ can attach it. It stays null when the capture
            // permission is absent, and that null is what gets attached.
            OperationInfo captureInfo = null;
            if (getCameraInfoEx().getPermission(5) == 1 && getCameraInfoEx().shareStatus != 4) {
                captureInfo = new OperationInfo(OperationType.CAPTURE);
                operationInfoList.add(captureInfo);
            }

            OperationInfo recordInfo = null;
            if (getCameraInfoEx().getPermission(6) == 1 && getCameraInfoEx().shareStatus != 4) {
                recordInfo = new OperationInfo(OperationType.RECORD);
                operationInfoList.add(recordInfo);
            }

            if (getCameraInfoEx().getPermission(3) == 1 && getCameraInfoEx().shareStatus != 4) {
                operationInfo = new OperationInfo(OperationType.TALK);
                operationInfo.setExtendOperationInfo1(captureInfo);
                operationInfo.setExtendOperationInfo2(recordInfo);
                operationInfo.setDuplexTalk(getSupportTalk() == 1);
                operationInfoList.add(operationInfo);
            }

            getCameraInfoEx();
            // This branch tests the channelNo field, while the owned branch tests getChannelNo()
            // from the camera record.
            if (getCameraInfoEx().getPermission(4) == 1 && getCameraInfoEx().shareStatus != 4 && channelNo != 0) {
                operationInfo = new OperationInfo(OperationType.VIDEO_LEVEL);
                operationInfoList.add(operationInfo);
            }

            // Shared PTZ never sets ptzCollect, unlike the owned branch.
            if (getCameraInfoEx().getPermission(8) == 1 && getCameraInfoEx().shareStatus != 4) {
                OperationInfo ptzInfo = new OperationInfo(OperationType.PTZ);
                ptzInfo.setExtendOperationInfo1(captureInfo);
                ptzInfo.setExtendOperationInfo2(recordInfo);
                ptzInfo.setDeviceSerial(deviceSerial);
                ptzInfo.setChannelNo(channelNo);
                ptzInfo.setPlayerDataType(getPlayerDataType());
                operationInfoList.add(ptzInfo);

                if (getDeviceInfoEx().getSupportPtzZoom() == 1) {
                    ptzInfo.setZoomable(true);
                } else {
                    ptzInfo.setZoomable(false);
                }
            }

            if (getCameraInfoEx().getPermission(13) == 1 && getCameraInfoEx().shareStatus != 4) {
                operationInfo = new OperationInfo(OperationType.FLOW_STATISTIC);
                operationInfoList.add(operationInfo);
            }
        }

        return operationInfoList;
    }

    @Override
    public void updateOperationInfo(OperationType operationType) {
        // Types not in the map are ignored, so detached NOT_SUPPORT objects returned by
        // getOperationInfo are never refreshed.
        if(operationInfoMap == null) {
            return;
        }
        OperationInfo operationInfo = operationInfoMap.get(operationType);
        if(operationInfo == null) {
            return;
        }
        // Feature-specific values are refreshed first; the availability rules below then override
        // the status.
        if (operationType == OperationType.VIDEO_LEVEL) {
            operationInfoMap.get(OperationType.VIDEO_LEVEL).setVideoLevel(getVideoLevel());
        } else if (operationType == OperationType.PRIVACY) {
            operationInfoMap.get(OperationType.PRIVACY).setOnPrivacy(getPrivacyStatus() == 1);
        } else if (operationType == OperationType.HORIZONTAL_PANORAMIC) {
            // Both view types take the fixed last-mode values returned by getLastFecCorrectMode
            // and getLastFecPlaceMode, replacing anything updateFecMode wrote.
            operationInfoMap.get(OperationType.HORIZONTAL_PANORAMIC).setFecCorrect(getLastFecCorrectMode());
            operationInfoMap.get(OperationType.HORIZONTAL_PANORAMIC).setFecPlace(getLastFecPlaceMode());
        } else if (operationType == OperationType.FISH_EYE) {
            operationInfoMap.get(OperationType.FISH_EYE).setFecCorrect(getLastFecCorrectMode());
            operationInfoMap.get(OperationType.FISH_EYE).setFecPlace(getLastFecPlaceMode());
        } else if (operationType == OperationType.ALARM
                && System.currentTimeMillis() - operationInfo.getLastOperationTime() > 60000
                && operationInfo.getOperationStatus() == OperationStatus.OPERATING) {
            operationInfo.setOperationStatus(OperationStatus.STOPPED);
        }

        // Offline devices keep only PLAY_BACK and FLOW_STATISTIC, because both work without the
        // live stream.
        if (!isOnline()) {
            if (operationInfo.getOperationType() != OperationType.PLAY_BACK && operationInfo.getOperationType() != OperationType.FLOW_STATISTIC) {
                operationInfo.setOperationStatus(OperationStatus.DISABLE);
            }
        } else if (playStatus != PlayStatus.STATUS_PLAY) {
            // An encrypted stream leaves only PLAY_BACK usable.
            if (playStatus == PlayStatus.STATUS_ENCRYPT) {
                if (operationInfo.getOperationType() != OperationType.PLAY_BACK) {
                    operationInfo.setOperationStatus(OperationStatus.DISABLE);
                }
            } else {
                // In other non-playing states, entries that are OPERATING keep their status, so an
                // action already in progress is not cut off.
                if (operationInfo.getOperationType() != OperationType.PRIVACY
                        && operationInfo.getOperationType() != OperationType.PLAY_BACK
                        && operationInfo.getOperationType() != OperationType.VIDEO_LEVEL //视频质量
                        && operationInfo.getOperationType() != OperationType.FLOW_STATISTIC //数据统计
                        && operationInfo.getOperationStatus() != OperationStatus.OPERATING
                        ) {
                    operationInfo.setOperationStatus(OperationStatus.DISABLE);
                }
            }
        } else if (getPrivacyStatus() == 1) {
            if (operationInfo.getOperationType() != OperationType.PRIVACY) {
                operationInfo.setOperationStatus(OperationStatus.DISABLE);
            }
        }

        // Runs last, so a DISABLE left from an earlier offline or non-playing refresh is reset to
        // INIT once playback runs, unless privacy mode is on.
        if (playStatus == PlayStatus.STATUS_PLAY && getPrivacyStatus() != 1
                && operationInfo.getOperationStatus() == OperationStatus.DISABLE) {
            operationInfo.setOperationStatus(OperationStatus.INIT);
        }
    }

    @Override
    public void updateOperationInfo() {
        if(operationInfoMap == null || operationInfoList == null) {
            return;
        }
        OperationInfo operationInfo;
        // Walks the list rather than the map, so refresh order follows build order.
        for (int i = 0; i < operationInfoList.size(); i++) {
            operationInfo = operationInfoList.get(i);
            updateOperationInfo(operationInfo.getOperationType());

        }
    }

    @Override
    public int getPrivacyStatus() {
        if (getDeviceInfoEx() != null) {
            return getDeviceInfoEx().getPrivacyStatus();
        }
        return 0;
    }

    @Override
    public void updatePrivacyStatus(int status) {
        if (getDeviceInfoEx() != null) {
            getDeviceInfoEx().setPrivacyStatus(status);
        }
    }

    @Override
    public boolean needToShowSdFormatDialog() {
        return false;
    }

    @Override
    public int getSoundLocalizationStatus() {
        if (getDeviceInfoEx() != null) {
            return getDeviceInfoEx().getSoundLocalizationStatus();
        }
        return 0;
    }

    @Override
    public int getSupportTalk() {
        if (getDeviceInfoEx() != null) {
            return getDeviceInfoEx().getSupportTalk();
        }
        return super.getSupportTalk();
    }

    @Override
    public boolean supportFishEyeMode() {
        return getDeviceInfoEx() != null && getDeviceInfoEx().getSupportFisheyeMode() == 1;
    }

    @Override
    public boolean supportHorizontalPanoramic() {
        return getDeviceInfoEx() != null && getDeviceInfoEx().getSupportHorizontalPanoramic() == 1;
    }

    @Override
    public boolean supportVerticalPanoramic() {
        return getDeviceInfoEx() != null && getDeviceInfoEx().getSupportVerticalPanoramic() == 1;
    }

    @Override
    public int supportChildSong() {
        if (getDeviceInfoEx() != null) {
            return getDeviceInfoEx().getSupportMusic();
        }
        return super.supportChildSong();
    }

    @Override
    public boolean supportV17() {
        return getDeviceInfoEx() != null && getDeviceInfoEx().isSupportV17();
    }

    @Override
    public boolean supportRemoteAuthRandCode() {
        return getDeviceInfoEx() != null && getDeviceInfoEx().getSupportRemoteAuthRandcode() == 1;
    }

    @Override
    public boolean supportRateLimit() {
        return getDeviceInfoEx() != null && getDeviceInfoEx().getSupportRateLimit() == 1;
    }

    @Override
    public boolean supportCloud() {
        return true;
    }

    /**
     * Fixed value here; updateOperationInfo copies it into the fish-eye and panoramic entries on
     * every refresh.
     */
    @Override
    public int getLastFecCorrectMode() {
        return 0;
    }

    @Override
    public int getLastFecPlaceMode() {
        return 3;
    }

    @Nullable
    @Override
    public PointF[] getLastFecPtzLoc() {
        return null;
    }

    @Override
    public String getOfflineTime() {
        return super.getOfflineTime();
    }

    @Override
    public void updateFecMode(int fecPlace, int fecCorrect) {
        // Fish-eye takes precedence; the panoramic entry is used only when fish-eye is not
        // supported. If neither is supported, the writes go to a detached object.
        OperationInfo fecInfo = getOperationInfo(OperationType.FISH_EYE);
        if (fecInfo.getOperationStatus() == OperationStatus.NOT_SUPPORT) {
            fecInfo = getOperationInfo(OperationType.HORIZONTAL_PANORAMIC);
        }
        if (fecInfo != null) {
            // && binds before ||. Examples: old 2 to new -1 sets the flag; old 0 to -1 does not;
            // -1 to 0 does not; 2 to 0 does; and 0 to 0 also does.
            if (fecInfo.getFecCorrect() != fecCorrect && fecCorrect == -1 && fecInfo.getFecCorrect() != 0
                || fecCorrect == 0 && fecInfo.getFecCorrect() != -1) {
              fecCorrectChangeFlag = true;
            }
            fecInfo.setFecPlace(fecPlace);
            fecInfo.setFecCorrect(fecCorrect);
        }
    }

    @Override
    public void updateFecLoc(PointF[] locs) {

    }

    @Override
    public boolean isCorrectModeChange() {
        return fecCorrectChangeFlag;
    }

    @Override
    public void resetCorrectModeChangeFlag() {
        fecCorrectChangeFlag = false;
    }

    /**
     * Publishes the two maps to GlobalVariable settings; a null map leaves its previous saved
     * value untouched.
     */
    @Override
    public void savePlayData() {
        if (fecModeMap != null) {
            GlobalVariable.FEC_PLAY_MODE.set(fecModeMap);
        }
        if (fecPtzLocMap != null) {
            GlobalVariable.FEC_PTZ_LOC.set(fecPtzLocMap);
        }
    }

    @Override
    public void saveDeviceInfo(boolean saveDeviceInfo, boolean saveCameraInfo) {

    }

    @Override
    public void saveDeviceCameraInfo() {

    }

    /**
     * The device record gets the time even when no ALARM entry exists. The entry's timestamp
     * drives the 60-second expiry in updateOperationInfo.
     */
    @Override
    public void updateAlarmTime(long alarmTime) {
        if(deviceInfoEx != null) {
            deviceInfoEx.setAlarmTime(alarmTime);
        }
        OperationInfo operationInfo = getOperationInfo(OperationType.ALARM);
        // The NOT_SUPPORT check skips detached fallback objects returned by getOperationInfo.
        if(operationInfo.getOperationStatus() != OperationStatus.NOT_SUPPORT) {
            operationInfo.setLastOperationTime(alarmTime);
        }
    }

    @Override
    public int getOfflineNotifyStatus() {
        return super.getOfflineNotifyStatus();
    }

    @Override
    public void updateOfflineNotifyStatus(int status) {

    }

    @Override
    public int getDeviceAliveTime() {
        return super.getDeviceAliveTime();
    }

    @Override
    public int getDeviceBatteryStatus() {
        return 1;
    }

    @Override
    public int getSupportDefence() {
        if (getDeviceInfoEx() != null) {
            return getDeviceInfoEx().getSupportDefence();
        }
        return super.getSupportDefence();
    }

    @Override
    public int getSupportHumanService() {
        return super.getSupportHumanService();
    }

    @Override
    public void handleDeviceNotExist() {

    }

    @Override
    public boolean isStreamTransmit() {
        if (getDeviceInfoEx() != null) {
            return getDeviceInfoEx().isRtspTransmit();
        }
        return false;
    }

    @Override
    public boolean isDoorVideo() {
        return false;
    }

    @Override
    public boolean isHardDisk() {
        return false;
    }

    /**
     * All arguments are ignored, and every call returns a new random UUID.
     */
    @Override
    public String generatePtzUuid(int channelNo, int from, boolean needNewUuid) {
        return UUID.randomUUID().toString();
    }

    @Override
    public void logPtzCommandEnd(String cmd) {

    }

    @Override
    public void setSharePermission(boolean permission) {
        // Takes effect on the next getOperationInfoList call, and only for shared devices.
        this.sharePermissionCheck = permission;
    }

    @Override
    public void setSupportPtzExtraInfo(boolean support) {
        this.supportPtzExtraInfo = support;
    }

    @Override
    public boolean supportPtzExtraInfo() {
        return supportPtzExtraInfo;
    }

    @Override
    public void clearPtzLog() {

    }

}
