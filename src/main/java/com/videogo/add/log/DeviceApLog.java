package com.videogo.add.log;

/**
 * The device's own log of its last Wi-Fi join and platform registration, read from the device as
 * JSON over the LAN SDK.
 */
public class DeviceApLog {

    public InfoBean info;

    public static class InfoBean {
        public WifiLogBean wifiLog;
        public RegisterLogBean registerLog;
    }

    public static class WifiLogBean {
        public String ssidApp;
        public int encryptTypeApp;
        public String mac;
        public String ssidNear;
        public int encryptTypeNear;
        public int signalStrength;
        public int connectStatus;
        public String ip;
        public String ipSecondary;
        public String ipTertiary;
    }

    public static class RegisterLogBean {
        public String userId;
        public String lbsDomain;
        public String lbsIp;
        public String dasIp;
        public int dasPort;
        public int registerStatus;
    }
}
