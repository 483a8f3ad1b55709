/*
 * Two callbacks for loading the device list: the first batch of cameras and devices, then the
 * signal that loading is complete.
 */
package com.videogo.cameralist;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import java.util.List;

/**
 * 设备列表加载回调：首屏数据到达、全部加载完成
 */
public interface OnGetCameraListListener {
    void onGetFirstLoadCamera(List<CameraInfoEx> cameras, List<DeviceInfoEx> devices);

    void onGetCameraSuccess();
}
