package com.videogo.pre.model.v3.device;

/**
 * The Wi-Fi a device is on and its signal strength.
 */
public class DeviceWifiInfo {
    private int signal;
    private String ssid;

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
