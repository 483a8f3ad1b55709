// Stand-in for the smart-config SDK. startConfig hands the Wi-Fi network to each device in
// standin.Devices that waits in config mode; startBonjour reports those devices as they join the
// network (WIFI) and then register with the cloud service (PLAT).
package com.hikvision.wifi.configuration;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import standin.Device;
import standin.Devices;

public class OneStepWifiConfigurationManager {
    public static final int CONFIG_SENDING = 1;
    public static final int CONFIG_STARTED = 2;
    public static final int CONFIG_PARAMETER_ERROR = 3;

    private volatile String ssid;
    private volatile String password;
    private Thread sender;
    private Thread listener;

    /**
     * The context and broadcast address are ignored. This stub sends nothing on the network,
     * unlike the SDK, and instead changes the devices in standin.Devices directly.
     */
    public OneStepWifiConfigurationManager(Context context, String maskIpAddress) {
    }

    /** Starts sending the network; the timing arguments of the real broadcast are not needed. */
    public synchronized int startConfig(String ssid, String password, int... timing) {
        if (ssid == null || ssid.isEmpty()) {
            return CONFIG_PARAMETER_ERROR;
        }
        if (sender != null) {
            return CONFIG_SENDING;
        }
        this.ssid = ssid;
        this.password = password == null ? "" : password;
        sender = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    for (Device device : Devices.all()) {
                        if (device.configMode) {
                            device.lan = true;
                            device.joinWifi(OneStepWifiConfigurationManager.this.ssid,
                                    OneStepWifiConfigurationManager.this.password, 4);
                        }
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "smart-config");
        sender.setDaemon(true);
        sender.start();
        return CONFIG_STARTED;
    }

    public synchronized void stopConfig() {
        if (sender != null) {
            sender.interrupt();
            sender = null;
        }
    }

    public synchronized void startBonjour(final DeviceDiscoveryListener discoveryListener) {
        stopBonjour();
        listener = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, DeviceInfo.State> told = new HashMap<>();
                while (!Thread.currentThread().isInterrupted()) {
                    for (Device device : Devices.all()) {
                        if (ssid == null || !device.wifiLinked || !ssid.equals(device.wifiSsid)) {
                            continue;
                        }
                        DeviceInfo.State state = device.online ? DeviceInfo.State.PLAT : DeviceInfo.State.WIFI;
                        if (told.get(device.serial) != state) {
                            if (state == DeviceInfo.State.PLAT && told.get(device.serial) == null) {
                                discoveryListener.onDeviceFound(new DeviceInfo(device.serial, DeviceInfo.State.WIFI));
                            }
                            told.put(device.serial, state);
                            discoveryListener.onDeviceFound(new DeviceInfo(device.serial, state));
                        }
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "bonjour");
        listener.setDaemon(true);
        listener.start();
    }

    public synchronized void stopBonjour() {
        if (listener != null) {
            listener.interrupt();
            listener = null;
        }
    }
}
