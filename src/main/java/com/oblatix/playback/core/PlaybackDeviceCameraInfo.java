/*
 * Resolves the device and channel records for one serial and channel number, then answers playback
 * capability questions from them. The constructor picks the lookup source by mode: LAN lookups go
 * to LanDeviceManage, the rest to CameraManager and DeviceManager. Either field may stay null, and
 * every query checks for that first.
 */
package com.oblatix.playback.core;

import com.oblatix.localmgt.landevice.LanDeviceManage;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.util.Utils;

public class PlaybackDeviceCameraInfo {

    public boolean isLan;
    public DeviceInfoEx deviceInfo;//设备对象
    public CameraInfoEx cameraInfo;//设备通道对象
    /**
     * 检查当前通道是否支持鱼眼模式
     */
    public boolean isSupportFisheyeMode() {
        return deviceInfo != null && deviceInfo.getSupportFisheyeMode() == 1;
    }


    /**
     * 检查当前通道是否支持水平全景模式
     */
    public boolean isSupportHorizontalPanoramic() {
        return deviceInfo != null && deviceInfo.getSupportHorizontalPanoramic() == 1;
    }

    /**
     * 检查当前通道是否支持多画面模式
     */
    public boolean isSupportFecPlay() {
        // True when either fisheye or horizontal panoramic is flagged; vertical panoramic is not
        // counted here.
        return  isSupportFisheyeMode() || isSupportHorizontalPanoramic();
    }

    /**
     * 检查当前通道是否支持垂直全景模式
     */
    public boolean isSupportVerticalPanoramic() {
        return deviceInfo != null && deviceInfo.getSupportVerticalPanoramic() == 1;
    }

    /**
     * 当前通道是否是分享通道
     */
    public boolean isSharedCamera() {
        // A missing channel record counts as shared, unlike isShared, which answers false when the
        // device record is missing.
        return cameraInfo == null || cameraInfo.isShared();
    }

    /**
     * 当前设备是否是分享设备
     */
    public boolean isShared() {
        if (deviceInfo == null)
            return false;
        return deviceInfo.isShared();
    }

    /**
     * 检查当前通道是否支持云回放,局域网设备不支持云回放
     */
    public boolean isSupportCloudPlayback() {
        // All must hold: not LAN; the channel is not a shared one whose getPermission(1) differs
        // from 1 or whose shareType is 4; the device exists with V17, cloud and cloud version
        // support; the channel, if known, has cloud status above zero. A null channel passes both
        // channel checks.
        return !isLan
                && !(cameraInfo != null
                && cameraInfo.isShared()
                && (cameraInfo.getPermission(1) != 1 || cameraInfo.shareType == 4))
                &&deviceInfo != null
                && deviceInfo.isSupportV17()
                && deviceInfo.getSupportCloud() == 1
                && deviceInfo.getSupportCloudVersion() == 1
                && (cameraInfo == null || cameraInfo.getCloudStatus() > 0);
    }

    /**
     * 检查当前设备是否在线
     */
    public boolean isOnline() {
        return deviceInfo != null && deviceInfo.isOnline();
    }

    /**
     * 设备是否有存储能力
     */
    public boolean hasDeviceStorage(){

        // A LAN device with no ability data is assumed to have storage.
        if (isLan) {
            // 局域网设备
            if (deviceInfo == null || deviceInfo.getDeviceAbility() == null) {
                return true;
            } else {
                return deviceInfo.getDeviceAbility().getHardDiskNum() > 0;
            }
        } else {
            if (deviceInfo == null)
                return false;
            //是否有硬盘
            if (deviceInfo.getDiskNum() == 0) {
                // With no disks, storage can still come from the device it belongs to: when belong
                // state is 1 and a belong serial is set, that device's disk count decides, and an
                // unknown one gives false.
                if (deviceInfo.getBelongState() == 1
                        && !Utils.isEmpty(deviceInfo.getBelongSerial())) {
                    DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(
                            deviceInfo.getBelongSerial());
                    return deviceInfoEx != null && deviceInfoEx.getDiskNum() > 0;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
    }

    public PlaybackDeviceCameraInfo(String deviceSerial, int cameraNo, boolean isLanMode){
         isLan = isLanMode;

        if (isLanMode) {
            deviceInfo = LanDeviceManage.getInstance().getLanDevice(deviceSerial);
            cameraInfo = LanDeviceManage.getInstance().getLanCamera(deviceSerial, cameraNo);
        } else {
            cameraInfo = CameraManager.getInstance().getCameraInfoEx(deviceSerial, cameraNo);
            // The device is found by the channel's own serial, so an unknown channel leaves
            // deviceInfo null too.
            if (cameraInfo != null) {
                deviceInfo = DeviceManager.getInstance()
                        .getDeviceInfoExById(cameraInfo.getDeviceSerial());
            }
        }
    }
}
