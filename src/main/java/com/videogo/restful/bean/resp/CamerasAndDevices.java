/*
 * Response holder for two lists keyed cameraItemList and deviceItemList; each CameraItem in the
 * first can be converted with convToCameraInfo. Either list is null until it is set, and the
 * setters store the given list without copying it.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

import java.util.List;

public class CamerasAndDevices {
    @Serializable(key = "cameraItemList")
    private List<CameraItem> cameraItemList;

    @Serializable(key = "deviceItemList")
    private List<DeviceItem> deviceItemList;

    public List<CameraItem> getCameraItemList() {
        return cameraItemList;
    }

    public void setCameraItemList(List<CameraItem> cameraItemList) {
        this.cameraItemList = cameraItemList;
    }

    public List<DeviceItem> getDeviceItemList() {
        return deviceItemList;
    }

    public void setDeviceItemList(List<DeviceItem> deviceItemList) {
        this.deviceItemList = deviceItemList;
    }
}
