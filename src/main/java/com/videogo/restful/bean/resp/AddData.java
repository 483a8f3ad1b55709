/*
 * Response holder with a cameraItems field, a list of CameraItem, and a deviceItem field, one
 * DeviceItem. Both stay null until filled, and the setters store the given objects without
 * copying.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

import java.util.List;

public class AddData {
    @Serializable(key = "cameraItems")
    private List<CameraItem> cameraItems;

    @Serializable(key = "deviceItem")
    private DeviceItem deviceItem;

    public List<CameraItem> getCameraItems() {
        return cameraItems;
    }

    public void setCameraItems(List<CameraItem> cameraItems) {
        this.cameraItems = cameraItems;
    }

    public DeviceItem getDeviceItem() {
        return deviceItem;
    }

    public void setDeviceItem(DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
    }
}
