// Stand-in registry of the devices the device SDK stand-ins can reach, and of the files sent to
// cloud storage. The start command and tests add devices here; nothing is preset.
package standin;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Devices {
    private static final Map<String, Device> DEVICES = new LinkedHashMap<>();
    /** Files uploaded to cloud storage, in upload order. */
    public static final List<Upload> UPLOADS = Collections.synchronizedList(new ArrayList<Upload>());

    private Devices() {
    }

    /** Adds a device (or returns the one with this serial). */
    public static synchronized Device add(String serial, int channels) {
        Device device = DEVICES.get(serial);
        if (device == null) {
            device = new Device(serial);
            DEVICES.put(serial, device);
        }
        device.channels = channels;
        return device;
    }

    public static synchronized Device get(String serial) {
        return serial == null ? null : DEVICES.get(serial.trim());
    }

    /** The device at this address on the phone's network, or null. */
    public static synchronized Device at(String ip, int port) {
        for (Device device : DEVICES.values()) {
            if (device.lan && device.ip != null && device.ip.equals(ip) && device.port == port) {
                return device;
            }
        }
        return null;
    }

    public static synchronized List<Device> all() {
        return new ArrayList<>(DEVICES.values());
    }

    public static synchronized void clear() {
        DEVICES.clear();
        UPLOADS.clear();
    }

    public static class Upload {
        public final String fileId;
        public final String fileName;
        public final int fileType;
        public final ByteArrayOutputStream data = new ByteArrayOutputStream();
        public boolean complete;

        public Upload(String fileId, String fileName, int fileType) {
            this.fileId = fileId;
            this.fileName = fileName;
            this.fileType = fileType;
        }
    }
}
