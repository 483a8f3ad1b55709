/*
 * Pairs a device serial with an integer enable value, held in package-visible fields and read or
 * written through plain accessors with no checks.
 */
package com.videogo.pre.model.v3.device;

/**
 * 设备监控休眠信息
 */
public class DeviceDormancyInfo {

    String  deviceSerial;
    int enable;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
