/*
 * Adapter that binds a login id and camera to the stream config library's read callback. The
 * channel argument is not passed on; DeviceAbilityRequest gets the camera instead.
 */
package com.videogo.deviceability;

import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;
import com.mobile.streamconfig.IGetCompressCfg;
import com.videogo.camera.CameraInfoEx;

/**
 * Reads a channel's compression settings for the StreamConfig that refreshAbility creates.
 */
class CompressionConfigGetter implements IGetCompressCfg {
    private final int loginID;
    private final CameraInfoEx cameraInfo;

    CompressionConfigGetter(int loginID, CameraInfoEx cameraInfo) {
        this.loginID = loginID;
        this.cameraInfo = cameraInfo;
    }

    @Override
    public int GetCompressCfgImpl(int channel, NET_DVR_COMPRESSIONCFG_V30 config) {
        // Returns whatever DeviceAbilityRequest reports, after it fills config in place.
        return DeviceAbilityRequest.getCompressionConfig(loginID, cameraInfo, config);
    }
}
