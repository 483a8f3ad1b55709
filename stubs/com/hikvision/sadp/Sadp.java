// Stand-in for the LAN discovery SDK. While started it announces, about once a second, each
// device in standin.Devices that is on the phone's network, and it activates such devices.
package com.hikvision.sadp;

import java.nio.charset.StandardCharsets;

import standin.Device;
import standin.Devices;

public class Sadp {
    public static final int SADP_NOT_START_ERROR = 2002;
    public static final int SADP_PARAMETER_ERROR = 2005;
    public static final int SADP_TIMEOUT = 2011;
    public static final int SADP_RISK_PASSWORD = 2020;
    public static final int SADP_HAS_ACTIVATED = 2021;

    private volatile DeviceFindCallBack callback;
    private Thread announcer;
    private volatile int lastError;

    public boolean SADP_SetLogToFile(int level, String path, boolean autoDelete) {
        return true;
    }

    public synchronized boolean SADP_Start_V30(DeviceFindCallBack callback) {
        this.callback = callback;
        if (announcer == null) {
            announcer = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!Thread.currentThread().isInterrupted()) {
                        announce();
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }, "sadp");
            announcer.setDaemon(true);
            announcer.start();
        }
        lastError = 0;
        return true;
    }

    public synchronized boolean SADP_Stop() {
        if (announcer != null) {
            announcer.interrupt();
            announcer = null;
        }
        callback = null;
        return true;
    }

    public boolean SADP_Clearup() {
        return true;
    }

    public boolean SADP_SendInquiry() {
        if (callback == null) {
            lastError = SADP_NOT_START_ERROR;
            return false;
        }
        announce();
        return true;
    }

    public int SADP_GetLastError() {
        return lastError;
    }

    /** 1 when the device took the password, 0 otherwise (see SADP_GetLastError). */
    public int SADP_ActivateDevice(String serial, String password) {
        Device device = Devices.get(serial);
        if (device == null || !device.lan) {
            lastError = SADP_TIMEOUT;
            return 0;
        }
        if (device.activated) {
            lastError = SADP_HAS_ACTIVATED;
            return 0;
        }
        if (password == null || password.length() < 8) {
            lastError = SADP_RISK_PASSWORD;
            return 0;
        }
        device.password = password;
        device.activated = true;
        lastError = 0;
        return 1;
    }

    private void announce() {
        DeviceFindCallBack target = callback;
        if (target == null) {
            return;
        }
        for (Device device : Devices.all()) {
            if (device.lan && device.ip != null) {
                target.fDeviceFindCallBack(describe(device));
            }
        }
    }

    private static SADP_DEVICE_INFO describe(Device device) {
        SADP_DEVICE_INFO info = new SADP_DEVICE_INFO();
        put(device.serial, info.szSerialNO);
        put(device.mac, info.szMAC);
        put(device.ip, info.szIPv4Address);
        // The subnet mask, HTTP port, DHCP flag and digital channel count set below are fixed
        // values in this stub. The discovery SDK instead reports what each device announces.
        // Fields such as the gateway and IPv6 addresses stay zero-filled here.
        put("255.255.255.0", info.szIPv4SubnetMask);
        put(device.version, info.szDeviceSoftwareVersion);
        put(device.model, info.szDevDesc);
        info.dwPort = device.port;
        info.dwNumberOfEncoders = device.channels;
        info.dwNumberOfHardDisk = device.disks.size();
        info.wDigitalChannelNum = 0;
        info.wHttpPort = 80;
        info.byDhcpEnabled = 1;
        info.byActivated = (byte) (device.activated ? 0 : 1);
        return info;
    }

    private static void put(String value, byte[] into) {
        if (value != null) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(bytes, 0, into, 0, Math.min(bytes.length, into.length));
        }
    }
}
