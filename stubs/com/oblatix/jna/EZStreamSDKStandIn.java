// Stand-in for the native stream library behind com.oblatix.jna.EZStreamSDKJNA, which cannot be
// had here. It hands out client handles and serves streams from the devices in standin.Devices:
// live view of an online device (a direct client takes it from a device logged in through the LAN
// SDK stand-in), its recordings, talk, and cloud files (the uploads kept in Devices, or a camera's
// recording between two times). A stream is a header block, then frames of
// FRAME_BYTES at FRAME_RATE a second; the header tells the player the stream's start time and, for
// an encrypted device, the checksum of its verification code. No device is reached over P2P: every
// transfer fails with an empty response, so callers go on with their HTTP path.
package com.oblatix.jna;

import com.sun.jna.Memory;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import standin.Device;
import standin.Devices;

public class EZStreamSDKStandIn implements EZStreamSDKJNA {
    /** Returned by a transfer when no P2P link to the device can be made. */
    public static final int ERROR_NO_P2P_LINK = -1;
    /** Library error codes (the app adds 240000). */
    public static final int ERROR_PARAMETER = 2, ERROR_DEVICE_NOT_EXIST = 5402, ERROR_DEVICE_OFFLINE = 5404,
            ERROR_NO_RECORD = 5405, ERROR_DEVICE_BUSY = 5410, ERROR_ORDER = 5500;
    public static final int DATA_HEADER = 1, DATA_STREAM = 2, DATA_END = 100;
    public static final int FRAME_BYTES = 4096;
    public static final int FRAME_RATE = 25;
    /** Cloud files come this many times faster than they play. */
    static final int DOWNLOAD_SPEED = 4;
    /** Devices with a talk open, by serial. */
    static final Map<String, Long> TALKS = new ConcurrentHashMap<>();

    private final AtomicLong mNextHandle = new AtomicLong(1);
    private final Map<Long, Client> mClients = new ConcurrentHashMap<>();

    private static class Client {
        long handle;
        String serial;
        int channel;
        int source;
        DataCallback data;
        MessageCallback message;
        volatile Thread stream;
        boolean talking;
    }

    @Override
    public long ezstream_createEZCASClient(boolean sync) {
        return ezstream_createClient(null, 0, 0, 3, null);
    }

    @Override
    public void ezstream_destroyEZCASClient(long casClient) {
        ezstream_destroyClient(casClient);
    }

    @Override
    public int ezstream_transferViaP2P(long casClient, EZ_P2PTRANSREQ_INFO.ByReference request,
                                       EZ_P2PTRANSRSP_INFO.ByReference response) {
        response.iContentLen = 0;
        response.write();
        return ERROR_NO_P2P_LINK;
    }

    @Override
    public long ezstream_createClient(String devSerial, int channelNo, int streamType, int streamSource,
                                      String clientSession) {
        Client client = new Client();
        client.serial = devSerial;
        client.channel = channelNo;
        client.source = streamSource;
        long handle = mNextHandle.getAndIncrement();
        client.handle = handle;
        mClients.put(handle, client);
        return handle;
    }

    @Override
    public long ezstream_createDirectClient(int netSdkUserId, int channelNo, int streamType) {
        Device device = com.hikvision.netsdk.HCNetSDK.getInstance().loggedIn(netSdkUserId);
        return device == null ? -1 : ezstream_createClient(device.serial, channelNo, streamType, 0, null);
    }

    @Override
    public void ezstream_destroyClient(long client) {
        ezstream_stopPreview(client);
        ezstream_stopVoiceTalk(client);
        mClients.remove(client);
    }

    @Override
    public int ezstream_setCallback(long client, DataCallback data, MessageCallback message) {
        Client c = mClients.get(client);
        if (c == null) {
            return ERROR_PARAMETER;
        }
        c.data = data;
        c.message = message;
        return 0;
    }

    /** The device of the client when it can stream now, else null with the error in code[0]. */
    private static Device reach(Client c, int[] code) {
        Device device = c == null ? null : Devices.get(c.serial);
        code[0] = c == null ? ERROR_PARAMETER : device == null ? ERROR_DEVICE_NOT_EXIST
                : !device.online && !device.lan ? ERROR_DEVICE_OFFLINE : 0;
        return code[0] == 0 ? device : null;
    }

    @Override
    public int ezstream_startPreview(long client) {
        Client c = mClients.get(client);
        int[] code = new int[1];
        Device device = reach(c, code);
        if (device == null) {
            return code[0];
        }
        return start(c, device, System.currentTimeMillis(), Long.MAX_VALUE, 1);
    }

    @Override
    public int ezstream_stopPreview(long client) {
        Client c = mClients.get(client);
        if (c != null) {
            c.stream = null;
        }
        return 0;
    }

    @Override
    public int ezstream_startPlayback(long client, String startTime, String stopTime) {
        Client c = mClients.get(client);
        int[] code = new int[1];
        long start = parse(startTime);
        long stop = parse(stopTime);
        if (c == null || start < 0 || stop <= start) {
            return ERROR_PARAMETER;
        }
        if (c.source == 3) {
            Device device = Devices.get(c.serial);
            return device == null ? ERROR_DEVICE_NOT_EXIST : start(c, device, start, stop, 1);
        }
        Device device = reach(c, code);
        if (device == null) {
            return code[0];
        }
        // The device's storage holds only what it recorded: play from the first recording in the range.
        long from = -1;
        long to = -1;
        synchronized (device.records) {
            for (Device.Record record : device.records) {
                if (record.channel == c.channel && record.stop > start && record.start < stop) {
                    from = from < 0 ? Math.max(start, record.start) : Math.min(from, Math.max(start, record.start));
                    to = Math.max(to, Math.min(stop, record.stop));
                }
            }
        }
        return from < 0 ? ERROR_NO_RECORD : start(c, device, from, to, 1);
    }

    @Override
    public int ezstream_stopPlayback(long client) {
        return ezstream_stopPreview(client);
    }

    @Override
    public int ezstream_startVoiceTalk(long client) {
        Client c = mClients.get(client);
        int[] code = new int[1];
        Device device = reach(c, code);
        if (device == null) {
            return code[0];
        }
        Long other = TALKS.putIfAbsent(device.serial, client);
        if (other != null && other != client) {
            return ERROR_DEVICE_BUSY;
        }
        c.talking = true;
        return 0;
    }

    @Override
    public int ezstream_stopVoiceTalk(long client) {
        Client c = mClients.get(client);
        if (c != null && c.talking) {
            c.talking = false;
            TALKS.remove(c.serial, client);
        }
        return 0;
    }

    /** Whether a talk to this device is open. */
    public static boolean isTalking(String serial) {
        return TALKS.containsKey(serial);
    }

    /** No cloud storage server is reached here: its address, the session and the tokens are not checked. */
    @Override
    public int ezstream_startDownloadFromCloud(long client, String serverIp, int serverPort, String clientSession,
                                               String authorization, String ticketToken, String fileId, String camera,
                                               String beginTime, String endTime) {
        Client c = mClients.get(client);
        if (c == null) {
            return ERROR_PARAMETER;
        }
        synchronized (Devices.UPLOADS) {
            for (Devices.Upload upload : Devices.UPLOADS) {
                if (upload.complete && upload.fileId.equals(fileId)) {
                    // a video clip (file type 4) of a device comes as its recordings do, frame by frame
                    Device device = Devices.get(camera);
                    if (upload.fileType == 4 && device != null) {
                        long now = System.currentTimeMillis();
                        return start(c, device, now - upload.data.size() * 1000L / FRAME_BYTES / FRAME_RATE, now, 1);
                    }
                    final byte[] bytes = upload.data.toByteArray();
                    return send(c, bytes);
                }
            }
        }
        long start = parse(beginTime);
        long stop = parse(endTime);
        Device device = Devices.get(camera != null ? camera : c.serial);
        if (device == null || start < 0 || stop <= start) {
            return ERROR_NO_RECORD;
        }
        return start(c, device, start, stop, DOWNLOAD_SPEED);
    }

    @Override
    public int ezstream_stopDownloadFromCloud(long client) {
        return ezstream_stopPreview(client);
    }

    /** Sends a whole file as one block, then the end. */
    private int send(final Client c, final byte[] bytes) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(c, DATA_STREAM, bytes, bytes.length);
                deliver(c, DATA_END, null, 0);
            }
        }, "stream-standin");
        c.stream = thread;
        thread.setDaemon(true);
        thread.start();
        return 0;
    }

    /** Streams the header, then a frame every 1/FRAME_RATE s (speed times faster) from start to stop. */
    private int start(final Client c, final Device device, final long start, final long stop, final int speed) {
        if (c.stream != null) {
            return ERROR_ORDER;
        }
        final String header = "STANDIN-STREAM start=" + start + " crypt=" + (device.encrypted ? 1 : 0)
                + " check=" + (device.encrypted ? md5(md5(device.verifyCode)) : "") + "\n";
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] head = header.getBytes(StandardCharsets.UTF_8);
                deliver(c, DATA_HEADER, head, head.length);
                byte[] frame = new byte[FRAME_BYTES];
                long frames = stop == Long.MAX_VALUE ? Long.MAX_VALUE : (stop - start) * FRAME_RATE / 1000;
                for (long i = 0; i < frames && c.stream == Thread.currentThread(); i++) {
                    frame[(int) (i % FRAME_BYTES)]++;
                    deliver(c, DATA_STREAM, frame, frame.length);
                    try {
                        Thread.sleep(1000 / FRAME_RATE / speed);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (c.stream == Thread.currentThread()) {
                    c.stream = null;
                    deliver(c, DATA_END, null, 0);
                }
            }
        }, "stream-standin-" + device.serial);
        c.stream = thread;
        thread.setDaemon(true);
        thread.start();
        return 0;
    }

    private static void deliver(Client c, int type, byte[] bytes, int size) {
        DataCallback callback = c.data;
        if (callback == null) {
            return;
        }
        Memory memory = null;
        if (size > 0) {
            memory = new Memory(size);
            memory.write(0, bytes, 0, size);
        }
        callback.invoke(c.handle, type, memory, size);
    }

    private static long parse(String time) {
        if (time == null || time.isEmpty()) {
            return -1;
        }
        try {
            return new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
