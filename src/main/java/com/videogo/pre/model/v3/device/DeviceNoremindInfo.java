/*
 * Groups a device serial, an integer enable value and a list of DeviceDefenceBasic entries behind
 * plain accessors.
 */
package com.videogo.pre.model.v3.device;

import java.util.List;

public class DeviceNoremindInfo {

    String  deviceSerial;
    int enable;
    List<DeviceDefenceBasic> deviceDefenceBasicInfos;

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

    public List<DeviceDefenceBasic> getDeviceDefenceBasicInfos() {
        return deviceDefenceBasicInfos;
    }

    /**
     * The list reference is kept as given, so later changes to the caller's list show through the
     * getter, and null is accepted.
     */
    public void setDeviceDefenceBasicInfos(List<DeviceDefenceBasic> deviceDefenceBasicInfos) {
        this.deviceDefenceBasicInfos = deviceDefenceBasicInfos;
    }
}
