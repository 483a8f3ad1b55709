/*
 * Adapter that binds a login id and camera to the stream config library's write callback, ignoring
 * the channel argument in favor of the camera.
 */
package com.videogo.deviceability;

import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;
import com.mobile.streamconfig.ISetCompressCfg;
import com.videogo.camera.CameraInfoEx;

/**
 * Writes a channel's compression settings for the StreamConfig that refreshAbility creates.
 */
class CompressionConfigSetter implements ISetCompressCfg {
    private final int loginID;
    private final CameraInfoEx cameraInfo;

    CompressionConfigSetter(int loginID, CameraInfoEx cameraInfo) {
        this.loginID = loginID;
        this.cameraInfo = cameraInfo;
    }

    @Override
    public int SetCompressCfgImpl(int channel, NET_DVR_COMPRESSIONCFG_V30 config) {
        // Passes config through and returns DeviceAbilityRequest's result unchanged.
        return DeviceAbilityRequest.setCompressionConfig(loginID, cameraInfo, config);
    }
}
