// Stand-in for a camera, hub or recorder on the user's network. The device SDK stand-ins
// (com.hik.CASClient, com.hikvision.*) read and change it, so what the app writes to a device is
// what it reads back; the start command and tests set devices up through Devices.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Device {
    public final String serial;
    public String model = "";
    public String version = "";
    /** Firmware an upgrade installs; null keeps the version as it is. */
    public String newVersion;
    public int channels = 1;
    /** Device login (LAN and AP mode); activation sets the password. */
    public String user = "admin";
    public String password = "";
    public boolean activated = true;
    /** Code on the device label: encryption password, and the AP-mode login. */
    public String verifyCode = "";
    public boolean encrypted;
    public String ip;
    public int port = 8000;
    public String mac = "";
    /** Reachable on the phone's network (LAN search, LAN login). */
    public boolean lan;
    /** Registered with the cloud service. */
    public boolean online;
    /** Waiting to be given a Wi-Fi network (smart config, AP mode). */
    public boolean configMode;
    public String wifiSsid = "";
    public String wifiPassword = "";
    public int wifiSecurity;
    /** Joined the Wi-Fi it was given. */
    public boolean wifiLinked;
    /** Networks the device sees. */
    public final List<Wifi> nearbyWifi = Collections.synchronizedList(new ArrayList<Wifi>());
    public final List<Record> records = Collections.synchronizedList(new ArrayList<Record>());
    public final List<Detector> detectors = Collections.synchronizedList(new ArrayList<Detector>());
    public final List<Disk> disks = Collections.synchronizedList(new ArrayList<Disk>());
    /** Switches by type, as the app turns them on and off. */
    public final Map<Integer, Boolean> switches = Collections.synchronizedMap(new LinkedHashMap<Integer, Boolean>());
    /** Other settings the app writes (defence plans, modes ...), by name. */
    public final Map<String, Object> settings = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
    /** Capabilities the device reports to the service: by position ('|' between values) and by name (JSON); empty when not set. */
    public String supportExtShort = "", supportExt = "";
    /** Ability documents the device answers, by ability type. */
    public final Map<Integer, String> abilities = Collections.synchronizedMap(new LinkedHashMap<Integer, String>());
    /** Latest picture of each channel, as JPEG. */
    public final Map<Integer, byte[]> snapshots = Collections.synchronizedMap(new LinkedHashMap<Integer, byte[]>());
    public String ftpUser = "ftp";
    public String ftpPassword = "";
    public int ftpPort = 21;
    /** Operation code and key handed to the app for device commands; a new code voids the old. */
    public String operationCode = UUID.randomUUID().toString();
    public String key = UUID.randomUUID().toString().substring(0, 8);

    /** Start of a running firmware upgrade, 0 when none runs. */
    private long upgradeStart;
    static final long UPGRADE_MILLIS = 10000;

    public Device(String serial) {
        this.serial = serial;
    }

    /** Starts a firmware upgrade; it takes UPGRADE_MILLIS and then installs newVersion. */
    public synchronized void startUpgrade() {
        upgradeStart = System.currentTimeMillis();
    }

    /** Upgrade progress 0..100, or -1 when no upgrade was started. */
    public synchronized int upgradeProgress() {
        if (upgradeStart == 0) {
            return -1;
        }
        long done = (System.currentTimeMillis() - upgradeStart) * 100 / UPGRADE_MILLIS;
        if (done >= 100) {
            if (newVersion != null) {
                version = newVersion;
                newVersion = null;
            }
            return 100;
        }
        return (int) done;
    }

    public static class Wifi {
        public final String ssid;
        public final int signal;
        /** 0 open, 1 WEP, 2..4 WPA kinds. */
        public final int security;
        /** The network's key; null takes any. */
        public String password;

        public Wifi(String ssid, int signal, int security) {
            this.ssid = ssid;
            this.signal = signal;
            this.security = security;
        }
    }

    /** A recording on the device's storage. Times are in milliseconds. */
    /** Joins a network: linked when the device sees it (or sees none) and the key fits. */
    public synchronized void joinWifi(String ssid, String key, int security) {
        wifiSsid = ssid;
        wifiPassword = key;
        wifiSecurity = security;
        wifiLinked = nearbyWifi.isEmpty();
        synchronized (nearbyWifi) {
            for (Wifi wifi : nearbyWifi) {
                if (wifi.ssid.equals(ssid) && (wifi.password == null || wifi.password.equals(key))) {
                    wifiLinked = true;
                }
            }
        }
        if (wifiLinked) {
            configMode = false;
            online = true;
        }
    }

    public static class Record {
        public final int channel;
        public final long start;
        public final long stop;
        public int type = 0;
        public String fileName;
        public long size = 1024 * 1024;

        public Record(int channel, long start, long stop) {
            this.channel = channel;
            this.start = start;
            this.stop = stop;
            this.fileName = "rec_" + channel + "_" + start;
        }
    }

    public static class Detector {
        public final String serial;
        public final String type;
        public String name = "";

        public Detector(String serial, String type) {
            this.serial = serial;
            this.type = type;
        }
    }

    public static class Disk {
        public final String index;
        public String type = "SD";
        /** Megabytes. */
        public int capacity;
        /** '0' normal, '3' formatting; other codes as the device reports them. */
        public char status = '0';
        long formatStart;
        static final long FORMAT_MILLIS = 5000;

        public Disk(String index, int capacity) {
            this.index = index;
            this.capacity = capacity;
        }

        /** Format progress 0..100; a disk that finished formatting is normal again. */
        public synchronized int formatRate() {
            if (status != '3') {
                return 0;
            }
            long rate = (System.currentTimeMillis() - formatStart) * 100 / FORMAT_MILLIS;
            if (rate >= 100) {
                status = '0';
                return 100;
            }
            return (int) rate;
        }

        /** Starts formatting; it takes FORMAT_MILLIS. */
        public synchronized void format() {
            status = '3';
            formatStart = System.currentTimeMillis();
        }
    }
}
