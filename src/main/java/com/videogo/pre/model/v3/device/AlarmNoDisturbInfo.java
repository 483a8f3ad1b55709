/*
 * Plain model pairing a device serial with its alarm no-disturb switch and its calling-linkage
 * switch.
 */
package com.videogo.pre.model.v3.device;

import org.parceler.Parcel;

/**
 * FIELD serialization makes the generated wrapper read and write these package-private fields
 * directly, bypassing the accessors, so renaming a field breaks it.
 */
@Parcel(Parcel.Serialization.FIELD)
public class AlarmNoDisturbInfo {
    /**
     * 设备序列号
     */
    String deviceSerial;
    /**
     * 告警免打扰开关
     */
    int enable;

    // 设备呼叫联动
    int callingEnable;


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

    public int getCallingEnable() {
        return callingEnable;
    }

    public void setCallingEnable(int callingEnable) {
        this.callingEnable = callingEnable;
    }
}
