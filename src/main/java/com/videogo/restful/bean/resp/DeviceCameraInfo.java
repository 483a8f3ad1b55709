/*
 * Pairs one CameraItem and one DeviceItem from the same response object, each under its own
 * @Serializable key; both are null until set, and the getters return them as stored.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class DeviceCameraInfo {
    @Serializable(key = "cameraItem")
    private CameraItem cameraItem;

    @Serializable(key = "deviceItem")
    private DeviceItem deviceItem;

    public CameraItem getCameraItem() {
        return cameraItem;
    }

    public void setCameraItem(CameraItem cameraItem) {
        this.cameraItem = cameraItem;
    }

    public DeviceItem getDeviceItem() {
        return deviceItem;
    }

    public void setDeviceItem(DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
    }
}
