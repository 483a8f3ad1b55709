/*
 * Holds the network state parsed from the server's netType, ssid and signal keys.
 */
package com.videogo.device;

import com.videogo.restful.annotation.Serializable;

/**
 * 设备当前的网络: 连接方式("wire"、"wifi"、"4G")、Wi-Fi名称和信号强度(0到100)
 */
@Serializable
public class DeviceWifiInfo implements java.io.Serializable {

    @Serializable(key = "netType")
    private String netType;

    @Serializable(key = "ssid")
    private String ssid;

    @Serializable(key = "signal")
    private int signal;

    public String getNetType() {
        // A missing type comes back as an empty string, so callers can compare it without a null
        // check.
        return netType == null ? "" : netType;
    }

    public String getSsid() {
        return ssid;
    }

    public int getSignal() {
        return signal;
    }
}
