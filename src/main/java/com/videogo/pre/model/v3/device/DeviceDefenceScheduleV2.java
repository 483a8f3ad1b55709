/*
 * Pairs a device serial with an integer enable value, both in package-visible fields and passed
 * unchanged through plain accessors.
 */
package com.videogo.pre.model.v3.device;

public class DeviceDefenceScheduleV2 {
    String deviceSerial;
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
