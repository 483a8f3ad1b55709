// Stand-in for the LAN device SDK. Logins reach the devices in standin.Devices that are on the
// phone's network (a device in AP mode answers its verify code); configuration, abilities,
// upgrades and PTZ act on that device.
package com.hikvision.netsdk;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Device;
import standin.Devices;

public class HCNetSDK {
    public static final int NET_DVR_PASSWORD_ERROR = 1;
    public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
    public static final int NET_DVR_PARAMETER_ERROR = 17;
    public static final int NET_DVR_NOSUPPORT = 23;
    public static final int NET_DVR_FILEFORMAT_ERROR = 39;
    public static final int NET_DVR_NOT_ACTIVATED = 250;
    public static final int NET_DVR_USERNOTEXIST = 47;
    public static final int NET_DVR_BUFFER_TOO_SMALL = 1001;

    private static final HCNetSDK INSTANCE = new HCNetSDK();

    private final ThreadLocal<Integer> lastError = new ThreadLocal<>();
    private final AtomicInteger nextHandle = new AtomicInteger(0);
    private final Map<Integer, Device> logins = Collections.synchronizedMap(new HashMap<Integer, Device>());
    private final Map<Integer, Device> upgrades = Collections.synchronizedMap(new HashMap<Integer, Device>());

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    private boolean fail(int error) {
        lastError.set(error);
        return false;
    }

    private boolean ok() {
        lastError.set(0);
        return true;
    }

    public int NET_DVR_GetLastError() {
        Integer error = lastError.get();
        return error == null ? 0 : error;
    }

    public String NET_DVR_GetErrorMsg(INT_PTR error) {
        switch (error.iValue) {
            case 0: return "no error";
            case NET_DVR_PASSWORD_ERROR: return "user name or password error";
            case NET_DVR_NETWORK_FAIL_CONNECT: return "connect to device failed";
            case NET_DVR_PARAMETER_ERROR: return "parameter error";
            case NET_DVR_NOSUPPORT: return "not supported";
            case NET_DVR_USERNOTEXIST: return "user not logged in";
            case NET_DVR_NOT_ACTIVATED: return "device not activated";
            case NET_DVR_BUFFER_TOO_SMALL: return "buffer too small";
            default: return "error " + error.iValue;
        }
    }

    /**
     * The timeout is ignored in this stub, while the real SDK sets how long it waits for device
     * replies.
     */
    public boolean NET_DVR_SetRecvTimeOut(int millis) {
        return ok();
    }

    /** Logs in to the device at ip:port; the user id, or -1. */
    public int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 info) {
        Device device = Devices.at(ip, port);
        if (device == null) {
            fail(NET_DVR_NETWORK_FAIL_CONNECT);
            return -1;
        }
        if (!device.activated) {
            fail(NET_DVR_NOT_ACTIVATED);
            return -1;
        }
        String expected = device.configMode ? device.verifyCode : device.password;
        if (!device.user.equals(user) || !expected.equals(password)) {
            fail(NET_DVR_PASSWORD_ERROR);
            return -1;
        }
        byte[] serial = device.serial.getBytes(StandardCharsets.UTF_8);
        java.util.Arrays.fill(info.sSerialNumber, (byte) 0);
        System.arraycopy(serial, 0, info.sSerialNumber, 0, Math.min(serial.length, info.sSerialNumber.length));
        info.byChanNum = (byte) device.channels;
        info.byStartChan = 1;
        info.byIPChanNum = 0;
        info.byStartDChan = 0;
        info.byDiskNum = (byte) device.disks.size();
        info.byAudioChanNum = 1;
        int userId = nextHandle.getAndIncrement();
        logins.put(userId, device);
        ok();
        return userId;
    }

    public boolean NET_DVR_Logout_V30(int userId) {
        return logins.remove(userId) != null ? ok() : fail(NET_DVR_USERNOTEXIST);
    }

    /** The device logged in under this user id, or null; for the other LAN SDK stand-ins. */
    public Device loggedIn(int userId) {
        return logins.get(userId);
    }

    private Device login(int userId) {
        Device device = logins.get(userId);
        if (device == null) {
            fail(NET_DVR_USERNOTEXIST);
        }
        return device;
    }

    private static String text(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }

    private static void put(String value, byte[] into) {
        java.util.Arrays.fill(into, (byte) 0);
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, into, 0, Math.min(bytes.length, into.length));
    }

    /** 307 Wi-Fi configuration, 310 Wi-Fi status, 305 networks in sight, 1040 compression. */
    public boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, NET_DVR_CONFIG config) {
        Device device = login(userId);
        if (device == null) {
            return false;
        }
        if (command == 307 && config instanceof NET_DVR_WIFI_CFG) {
            NET_DVR_WIFI_CFG cfg = (NET_DVR_WIFI_CFG) config;
            put(device.wifiSsid, cfg.sEssid);
            cfg.dwSecurity = device.wifiSecurity;
            put(device.wifiPassword, cfg.wpa_psk.sKeyInfo);
            cfg.wpa_psk.dwKeyLength = device.wifiPassword.length();
            String[] mac = device.mac.split(":");
            for (int i = 0; i < mac.length && i < 6 && mac[i].length() > 0; i++) {
                cfg.struEtherNet.byMACAddr[i] = (byte) Integer.parseInt(mac[i], 16);
            }
            return ok();
        }
        if (command == 310 && config instanceof NET_DVR_WIFI_CONNECT_STATUS) {
            NET_DVR_WIFI_CONNECT_STATUS status = (NET_DVR_WIFI_CONNECT_STATUS) config;
            status.byCurStatus = (byte) (device.wifiLinked ? 1 : 0);
            status.dwErrorCode = 0;
            return ok();
        }
        if (command == 305 && config instanceof NET_DVR_AP_INFO_LIST) {
            NET_DVR_AP_INFO_LIST list = (NET_DVR_AP_INFO_LIST) config;
            synchronized (device.nearbyWifi) {
                list.dwCount = Math.min(device.nearbyWifi.size(), list.struApInfo.length);
                for (int i = 0; i < list.dwCount; i++) {
                    Device.Wifi wifi = device.nearbyWifi.get(i);
                    NET_DVR_AP_INFO ap = new NET_DVR_AP_INFO();
                    put(wifi.ssid, ap.sSsid);
                    ap.dwSecurity = wifi.security;
                    ap.dwSignalStrength = wifi.signal;
                    list.struApInfo[i] = ap;
                }
            }
            return ok();
        }
        if (command == 1040 && config instanceof NET_DVR_COMPRESSIONCFG_V30) {
            return channel >= 1 && channel <= device.channels ? ok() : fail(NET_DVR_PARAMETER_ERROR);
        }
        return fail(NET_DVR_NOSUPPORT);
    }

    /** 306 joins the given Wi-Fi network, 1041 sets compression. */
    public boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, NET_DVR_CONFIG config) {
        Device device = login(userId);
        if (device == null) {
            return false;
        }
        if (command == 306 && config instanceof NET_DVR_WIFI_CFG) {
            NET_DVR_WIFI_CFG cfg = (NET_DVR_WIFI_CFG) config;
            String key = cfg.dwSecurity == 1 ? text(cfg.wep.sKeyInfo[cfg.wep.dwActive])
                    : cfg.dwSecurity == 0 ? "" : text(cfg.wpa_psk.sKeyInfo);
            device.joinWifi(text(cfg.sEssid), key, cfg.dwSecurity);
            return ok();
        }
        if (command == 1041 && config instanceof NET_DVR_COMPRESSIONCFG_V30) {
            return channel >= 1 && channel <= device.channels ? ok() : fail(NET_DVR_PARAMETER_ERROR);
        }
        return fail(NET_DVR_NOSUPPORT);
    }

    /** Answers the ability document the device holds for this type. */
    public boolean NET_DVR_GetDeviceAbility(int userId, int type, byte[] in, int inLength, byte[] out, int outLength) {
        Device device = login(userId);
        if (device == null) {
            return false;
        }
        String ability = device.abilities.get(type);
        if (ability == null) {
            return fail(NET_DVR_NOSUPPORT);
        }
        byte[] bytes = ability.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > Math.min(outLength, out.length)) {
            return fail(NET_DVR_BUFFER_TOO_SMALL);
        }
        java.util.Arrays.fill(out, (byte) 0);
        System.arraycopy(bytes, 0, out, 0, bytes.length);
        return ok();
    }

    private boolean channel(int userId, int channel) {
        Device device = login(userId);
        if (device == null) {
            return false;
        }
        return channel >= 1 && channel <= device.channels ? ok() : fail(NET_DVR_PARAMETER_ERROR);
    }

    /**
     * Only the login and the channel range are checked here. The real SDK moves the camera to the
     * preset, and this stub moves nothing.
     */
    public boolean NET_DVR_PTZPreset_Other(int userId, int channel, int command, int presetIndex) {
        return channel(userId, channel);
    }

    /**
     * As with presets, only the login and the channel are checked. The real SDK starts or stops
     * the camera's movement at the given speed.
     */
    public boolean NET_DVR_PTZControlWithSpeed_Other(int userId, int channel, int command, int stop, int speed) {
        return channel(userId, channel);
    }

    /**
     * Only the login and the channel are checked. The real SDK asks the device for a key frame on
     * the main stream, and this stub sends no request.
     */
    public boolean NET_DVR_MakeKeyFrame(int userId, int channel) {
        return channel(userId, channel);
    }

    public boolean NET_DVR_MakeKeyFrameSub(int userId, int channel) {
        return channel(userId, channel);
    }

    /**
     * Sends a firmware file to the device; the upgrade handle, or -1. The device reads the file's
     * head ("firmware MODEL VERSION"), refuses a file it cannot read or one for another model, and
     * installs the version the file carries.
     */
    public int NET_DVR_Upgrade(int userId, String file) {
        Device device = login(userId);
        if (device == null) {
            return -1;
        }
        if (file == null || !new File(file).isFile()) {
            fail(NET_DVR_PARAMETER_ERROR);
            return -1;
        }
        String[] head;
        try (java.io.BufferedReader in = java.nio.file.Files.newBufferedReader(new File(file).toPath(), StandardCharsets.UTF_8)) {
            String line = in.readLine();
            head = line == null ? new String[0] : line.split(" ", 3);
        } catch (java.io.IOException e) {
            head = new String[0];
        }
        if (head.length < 3 || !head[0].equals("firmware") || !device.model.isEmpty() && !head[1].equals(device.model)) {
            fail(NET_DVR_FILEFORMAT_ERROR);
            return -1;
        }
        device.newVersion = head[2];
        device.startUpgrade();
        int handle = nextHandle.getAndIncrement();
        upgrades.put(handle, device);
        ok();
        return handle;
    }

    /** 1 done, 2 upgrading, -1 unknown handle. */
    public int NET_DVR_GetUpgradeState(int handle) {
        Device device = upgrades.get(handle);
        if (device == null) {
            fail(NET_DVR_PARAMETER_ERROR);
            return -1;
        }
        ok();
        return device.upgradeProgress() >= 100 ? 1 : 2;
    }

    public int NET_DVR_GetUpgradeProgress(int handle) {
        Device device = upgrades.get(handle);
        if (device == null) {
            fail(NET_DVR_PARAMETER_ERROR);
            return -1;
        }
        ok();
        return device.upgradeProgress();
    }

    public int NET_DVR_GetUpgradeStepProgress(int handle, byte step) {
        return NET_DVR_GetUpgradeProgress(handle);
    }

    public boolean NET_DVR_CloseUpgradeHandle(int handle) {
        return upgrades.remove(handle) != null ? ok() : fail(NET_DVR_PARAMETER_ERROR);
    }

    /**
     * Only the login is checked. The real SDK reboots the device, and this stub leaves the device
     * untouched.
     */
    public boolean NET_DVR_RebootDVR(int userId) {
        return login(userId) != null && ok();
    }
}
