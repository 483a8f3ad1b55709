/*
 * Holds the result of accepting a share: the shared device's DeviceItem and the list of its
 * CameraItem entries, stored and returned by plain accessors.
 */
package com.videogo.restful.bean.resp.share;

import com.videogo.restful.annotation.Serializable;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.DeviceItem;

import java.util.List;

public class AcceptShareInfo {
    /**
     * The camera list may be null when never set; the getter returns the stored list itself, not a
     * copy.
     */
    @Serializable(key = "cameraInfos")
    private List<CameraItem> cameraInfos;

    @Serializable(key = "deviceInfo")
    private DeviceItem deviceInfo;

    public List<CameraItem> getCameraInfos() {
        return cameraInfos;
    }

    public void setCameraInfos(List<CameraItem> cameraInfos) {
        this.cameraInfos = cameraInfos;
    }

    public DeviceItem getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceItem deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
