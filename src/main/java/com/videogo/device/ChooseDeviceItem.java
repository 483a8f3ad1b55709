/*
 * Holds one entry in a device-choice list: a display name, an int drawable resource for its logo,
 * and a flag for Wi-Fi support. All three can be changed later through plain getters and setters.
 */
package com.videogo.device;

public class ChooseDeviceItem {

    /**
     * 设备类型logo
     */
    private int deviceBgRes;
    /**
     * 设备类型名称
     */
    private String deviceName;

    /**
     * 设备是否支持wifi
     */
    private boolean isSupportWifi;

    public ChooseDeviceItem(String deviceName, int deviceBgRes) {
        // Delegates with Wi-Fi support set to false, so items built with two arguments start
        // without Wi-Fi.
        this(deviceName, deviceBgRes, false);
    }

    public ChooseDeviceItem(String deviceName, int deviceBgRes,boolean isSupportWifi) {
        // The name is set through its setter while the other two fields are assigned directly.
        setDeviceName(deviceName);
        this.deviceBgRes = deviceBgRes;
        this.isSupportWifi = isSupportWifi;
    }

    public int getDeviceBgRes() {
        return deviceBgRes;
    }

    public void setDeviceBgRes(int deviceBgRes) {
        this.deviceBgRes = deviceBgRes;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isSupportWifi() {
        return isSupportWifi;
    }

    public void setSupportWifi(boolean supportWifi) {
        isSupportWifi = supportWifi;
    }
}
