/*
 * Serializable base holding a device's serial, display name and model through plain getters and
 * setters. The serial starts as an empty string, while the name and model start as null.
 */
package com.videogo.device;

import java.io.Serializable;

/**
 * 设备基本信息: 序列号、名称和型号
 */
public class DeviceInfo implements Serializable {

    /** 空串而非 null: 列表的邀请入口只有型号和数量, 相邻行仍按序列号比较 */
    private String deviceID = "";
    private String deviceName;
    private String model;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
