// Stand-in for the device access SDK (commands to devices through the access server or the LAN).
// It acts on the devices in standin.Devices: records, storage, detectors, upgrades and pictures
// are those of the device, and uploads to cloud storage land in Devices.UPLOADS.
package com.hik.CASClient;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Device;
import standin.Devices;

public class CASClient {
    /** Error codes, as getLastError reports them (the app adds 380000). */
    public static final int ERROR_PARAMETER = 2;
    public static final int ERROR_OPERATION_CODE = 42;
    public static final int ERROR_NO_DEVICE = 45;
    public static final int ERROR_NO_SESSION = 50;
    public static final int ERROR_BUFFER_SMALL = 51;
    public static final int ERROR_OFFLINE = 121;

    private static final CASClient INSTANCE = new CASClient();

    private final ThreadLocal<Integer> lastError = new ThreadLocal<>();
    private final AtomicInteger nextSession = new AtomicInteger(1);
    private final Map<Integer, Devices.Upload> sessions = Collections.synchronizedMap(new HashMap<Integer, Devices.Upload>());

    public static CASClient getInstance() {
        return INSTANCE;
    }

    public int getLastError() {
        Integer error = lastError.get();
        return error == null ? 0 : error;
    }

    public boolean getLastDetailError(LastDetailError detail) {
        detail.error_id = getLastError();
        detail.ssl_error = 0;
        detail.sys_error = 0;
        return true;
    }

    private boolean fail(int error) {
        lastError.set(error);
        return false;
    }

    private boolean ok() {
        lastError.set(0);
        return true;
    }

    /** The device a command is for, when it can be reached and the operation code is current. */
    private Device reach(ST_DEV_INFO devInfo) {
        Device device = devInfo == null ? null : Devices.get(devInfo.szDevSerial);
        if (device == null) {
            fail(ERROR_NO_DEVICE);
        } else if (!device.online && !device.lan) {
            fail(ERROR_OFFLINE);
            device = null;
        } else if (!device.operationCode.equals(devInfo.szOperationCode)) {
            fail(ERROR_OPERATION_CODE);
            device = null;
        }
        return device;
    }

    public boolean getDevOperationCodeEx(ST_SERVER_INFO server, String session, String hardwareCode,
                                         String[] serials, int count, List<ST_DEV_INFO> out) {
        if (serials == null || session == null || session.isEmpty()) {
            return fail(ERROR_PARAMETER);
        }
        for (int i = 0; i < count && i < serials.length; i++) {
            Device device = Devices.get(serials[i]);
            if (device == null) {
                continue;
            }
            ST_DEV_INFO info = new ST_DEV_INFO();
            info.szDevSerial = device.serial;
            info.szOperationCode = device.operationCode;
            info.szKey = device.key;
            info.enEncryptType = 1;
            out.add(info);
        }
        return out.isEmpty() ? fail(ERROR_NO_DEVICE) : ok();
    }

    /**
     * Takes a picture of a channel. Through the access server (cas) the buffer gets the path the
     * picture server keeps it under; directly it gets the JPEG itself.
     */
    public boolean capturePicture(String session, ST_SERVER_INFO server, ST_DEV_INFO devInfo,
                                  ST_CAPTURE_PIC_INFO picInfo, byte[] buffer, int bufferLength, boolean cas) {
        Device device = reach(devInfo);
        if (device == null) {
            return false;
        }
        if (picInfo.iChannel < 0 || picInfo.iChannel > device.channels) {
            return fail(ERROR_PARAMETER);
        }
        // Each channel's picture is made once and kept on the device, so every later capture
        // returns the same image rather than a new frame from the camera.
        byte[] jpeg = device.snapshots.get(picInfo.iChannel);
        if (jpeg == null) {
            jpeg = picture(device, picInfo.iChannel);
            device.snapshots.put(picInfo.iChannel, jpeg);
        }
        byte[] out = cas ? ("/snapshot/" + device.serial + "/" + picInfo.iChannel + ".jpg").getBytes() : jpeg;
        if (out.length > Math.min(bufferLength, buffer.length)) {
            return fail(ERROR_BUFFER_SMALL);
        }
        System.arraycopy(out, 0, buffer, 0, out.length);
        return ok();
    }

    /** A plain picture, one colour per channel. */
    private static byte[] picture(Device device, int channel) {
        Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.HSVToColor(new float[]{(channel * 67) % 360, 0.5f, 0.8f}));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    private static SimpleDateFormat timeFormat() {
        return new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
    }

    private static List<Device.Record> records(Device device, int channel) {
        List<Device.Record> list = new ArrayList<>();
        synchronized (device.records) {
            for (Device.Record record : device.records) {
                if (record.channel == channel) {
                    list.add(record);
                }
            }
        }
        Collections.sort(list, new Comparator<Device.Record>() {
            @Override
            public int compare(Device.Record a, Device.Record b) {
                return Long.compare(a.start, b.start);
            }
        });
        return list;
    }

    /** The days of the month that have recordings, as "1,5,12"; "" when none. */
    public String serchRecordByMounth(ST_SERVER_INFO server, String session, ST_DEV_INFO devInfo,
                                      ST_SEARCH_RECORD_INFO search, boolean cas) {
        Device device = reach(devInfo);
        if (device == null) {
            return null;
        }
        TreeSet<Integer> days = new TreeSet<>();
        Calendar calendar = Calendar.getInstance();
        for (Device.Record record : records(device, search.iChannelNo)) {
            for (long time = record.start; time < record.stop; time += 3600 * 1000L) {
                calendar.setTimeInMillis(time);
                if (calendar.get(Calendar.YEAR) == search.iYear && calendar.get(Calendar.MONTH) + 1 == search.iMonth) {
                    days.add(calendar.get(Calendar.DAY_OF_MONTH));
                }
            }
        }
        StringBuilder out = new StringBuilder();
        for (Integer day : days) {
            out.append(out.length() > 0 ? "," : "").append(day);
        }
        ok();
        return out.toString();
    }

    /**
     * Finds up to max recordings that end after the search start and begin before its stop.
     * Returns 1 when these are all, 0 when more follow, -1 on error.
     */
    public int serchRecordFileEx(ST_SERVER_INFO server, String session, ST_DEV_INFO devInfo,
                                 ST_SEARCH_RECORD_INFO search, int max, List<ST_FINDFILE_V17> out, boolean cas) {
        Device device = reach(devInfo);
        if (device == null) {
            return -1;
        }
        long start;
        long stop;
        try {
            start = timeFormat().parse(search.szStartTime).getTime();
            stop = timeFormat().parse(search.szStopTime).getTime();
        } catch (ParseException | NullPointerException e) {
            fail(ERROR_PARAMETER);
            return -1;
        }
        int found = 0;
        for (Device.Record record : records(device, search.iChannelNo)) {
            if (record.stop <= start || record.start >= stop
                    || (search.iRecordType != 0xFF && search.iRecordType != record.type)) {
                continue;
            }
            if (found == max) {
                ok();
                return 0;
            }
            ST_FINDFILE_V17 file = new ST_FINDFILE_V17();
            file.szFileName = record.fileName;
            file.szStartTime = timeFormat().format(record.start);
            file.szStopTime = timeFormat().format(record.stop);
            file.iFileType = record.type;
            file.iFileSize = (int) record.size;
            file.iIsCrypt = device.encrypted ? 1 : 0;
            out.add(file);
            found++;
        }
        ok();
        return 1;
    }

    public boolean getDevStorageStatus(String session, ST_SERVER_INFO server, ST_DEV_INFO devInfo,
                                       List<ST_STORAGE_STATUS> out, boolean cas) {
        Device device = reach(devInfo);
        if (device == null) {
            return false;
        }
        synchronized (device.disks) {
            for (Device.Disk disk : device.disks) {
                ST_STORAGE_STATUS status = new ST_STORAGE_STATUS();
                int rate = disk.formatRate();
                status.szStorageIndex = disk.index;
                status.szStorageType = disk.type;
                status.szStatus = String.valueOf(disk.status);
                status.nCapacity = disk.capacity;
                status.nFormatingRate = rate;
                out.add(status);
            }
        }
        return ok();
    }

    /** Formats a disk; its recordings are gone. */
    public boolean formatDisk(ST_SERVER_INFO server, String session, ST_DEV_INFO devInfo, int diskIndex, boolean cas) {
        Device device = reach(devInfo);
        if (device == null) {
            return false;
        }
        synchronized (device.disks) {
            for (Device.Disk disk : device.disks) {
                if (disk.index.equals(String.valueOf(diskIndex))) {
                    disk.format();
                    device.records.clear();
                    return ok();
                }
            }
        }
        return fail(ERROR_PARAMETER);
    }

    public boolean devUpgrade(String session, ST_SERVER_INFO server, ST_DEV_INFO devInfo, boolean cas) {
        Device device = reach(devInfo);
        if (device == null) {
            return false;
        }
        device.startUpgrade();
        return ok();
    }

    public boolean delDetector(String session, ST_SERVER_INFO server, ST_DEV_INFO devInfo, String detectorSerial,
                               int channel, String reserved, String detectorType, String detectorKey, boolean cas) {
        Device device = reach(devInfo);
        if (device == null) {
            return false;
        }
        synchronized (device.detectors) {
            for (Device.Detector detector : new ArrayList<>(device.detectors)) {
                if (detector.serial.equals(detectorSerial)) {
                    device.detectors.remove(detector);
                }
            }
        }
        return ok();
    }

    /** The FTP server of a device on the phone's network. */
    public boolean getDevFtpInfo(ST_SERVER_INFO server, ST_DEV_INFO devInfo, ST_DEV_FTP_INFO ftpInfo) {
        Device device = reach(devInfo);
        if (device == null) {
            return false;
        }
        if (!device.lan || device.ip == null) {
            return fail(ERROR_OFFLINE);
        }
        ftpInfo.szFtpIP = device.ip;
        ftpInfo.iFtpPort = device.ftpPort;
        ftpInfo.szUserName = device.ftpUser;
        ftpInfo.szPassword = device.ftpPassword;
        return ok();
    }

    /**
     * The callback is never stored or called, so no P2P status, message or data callbacks arrive
     * here as they do from the SDK.
     */
    public int createSession(CASClientCallback callback) {
        int handle = nextSession.getAndIncrement();
        sessions.put(handle, null);
        ok();
        return handle;
    }

    public boolean destroySession(int handle) {
        sessions.remove(handle);
        return ok();
    }

    public boolean cloudUploadStart(int handle, ST_SERVER_INFO server, ST_CLOUDFILE_INFO fileInfo) {
        if (!sessions.containsKey(handle)) {
            return fail(ERROR_NO_SESSION);
        }
        Devices.Upload upload = new Devices.Upload(fileInfo.szFileID, fileInfo.szFileName, fileInfo.iFileType);
        sessions.put(handle, upload);
        Devices.UPLOADS.add(upload);
        return ok();
    }

    public boolean cloudInputData(int handle, byte[] data, int length) {
        Devices.Upload upload = sessions.get(handle);
        if (upload == null) {
            return fail(ERROR_NO_SESSION);
        }
        upload.data.write(data, 0, length);
        return ok();
    }

    public boolean cloudUploadStop(int handle) {
        Devices.Upload upload = sessions.get(handle);
        if (upload == null) {
            return fail(ERROR_NO_SESSION);
        }
        upload.complete = true;
        return ok();
    }
}
