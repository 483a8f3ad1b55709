package com.videogo.remoteplayback;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_FINDFILE_V17;
import com.hik.CASClient.ST_SEARCH_RECORD_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.CloudFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The records of one camera over a span of time, from the cloud and from the SD card, as the
 * playback screens lay them on their time bars.
 */
public class RemoteFileSearch {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public List<CloudFile> cloudFileList = new ArrayList<CloudFile>();
    public List<RemoteFileInfo> localFileList = new ArrayList<RemoteFileInfo>();
    /** Files found by searchFiles. */
    public List<RemoteFileInfo> fileList = new ArrayList<RemoteFileInfo>();
    public Calendar startTime;
    public Calendar stopTime;
    public boolean cloudSearch;
    public boolean historyMode;
    /** The result may be shown again for the same day. */
    public boolean reusable;
    public volatile boolean abort;

    public void setCloudFileList(List<CloudFile> files) {
        cloudFileList = files == null ? new ArrayList<CloudFile>() : files;
    }

    public void setLocalFileList(List<RemoteFileInfo> files) {
        localFileList = files == null ? new ArrayList<RemoteFileInfo>() : files;
    }

    public boolean hasCloudFile() {
        return cloudFileList != null && !cloudFileList.isEmpty();
    }

    public boolean hasLocalFile() {
        return localFileList != null && !localFileList.isEmpty();
    }

    /** Spans the whole day of date. */
    public void setSearchDate(Calendar date) {
        Calendar start = (Calendar) date.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        setSpan(start);
    }

    /** Spans from time to the end of its day. */
    public void setStartTime(Calendar time) {
        setSpan((Calendar) time.clone());
    }

    private void setSpan(Calendar start) {
        startTime = start;
        Calendar stop = (Calendar) start.clone();
        stop.set(Calendar.HOUR_OF_DAY, 23);
        stop.set(Calendar.MINUTE, 59);
        stop.set(Calendar.SECOND, 59);
        stop.set(Calendar.MILLISECOND, 999);
        stopTime = stop;
    }

    /** The earlier of time and the end of the search; time when the search has no end. */
    public Calendar getStopTime(Calendar time) {
        if (time == null) {
            return stopTime;
        }
        if (stopTime != null && stopTime.before(time)) {
            return stopTime;
        }
        return time;
    }

    /**
     * The time at a position on a time bar of the given width that shows the day; orientation 2
     * (landscape) shows the same day on its own width.
     */
    public Calendar getTimeByPosition(int position, int orientation, float barWidth) {
        if (startTime == null || barWidth <= 0) {
            return null;
        }
        long offset = (long) (Math.max(0, Math.min(position, barWidth)) * DAY_MILLIS / barWidth);
        Calendar time = (Calendar) startTime.clone();
        time.setTimeInMillis(startTime.getTimeInMillis() + Math.min(offset, DAY_MILLIS - 1));
        return time;
    }

    /** Where a time (ms) lies on a time bar of the given width that shows the day. */
    public float getPositionByTime(long time, int orientation, int barWidth) {
        if (startTime == null || barWidth <= 0) {
            return 0;
        }
        long offset = Math.max(0, Math.min(DAY_MILLIS, time - startTime.getTimeInMillis()));
        return offset * (float) barWidth / DAY_MILLIS;
    }

    /** Searches the device's SD card for records between start and stop; the result goes to fileList. */
    public void searchFiles(DeviceInfoEx deviceInfo, int channelNo, Calendar start, Calendar stop) {
        fileList = new ArrayList<RemoteFileInfo>();
        if (deviceInfo == null || start == null || stop == null) {
            return;
        }
        SimpleDateFormat format = streamTimeFormat();
        CASClient casClient = CASClient.getInstance();
        ST_SERVER_INFO server = new ST_SERVER_INFO();
        server.szServerIP = deviceInfo.getLocalDeviceIp();
        server.nServerPort = deviceInfo.getLocalCmdPort();
        ST_DEV_INFO devInfo = new ST_DEV_INFO();
        devInfo.szDevSerial = deviceInfo.getDeviceID();
        devInfo.szOperationCode = deviceInfo.getOperationCode();
        devInfo.szKey = deviceInfo.getEncryptKey();
        devInfo.enEncryptType = deviceInfo.getEncryptType();
        ST_SEARCH_RECORD_INFO search = new ST_SEARCH_RECORD_INFO();
        search.szDevSerial = deviceInfo.getDeviceID();
        search.iChannelNo = channelNo;
        search.iRecordType = 0xFF;
        search.iSearchType = 1;
        search.szStartTime = format.format(start.getTime());
        search.szStopTime = format.format(stop.getTime());
        while (!abort) {
            List<ST_FINDFILE_V17> page = new ArrayList<ST_FINDFILE_V17>();
            int ret = casClient.serchRecordFileEx(server, VideoGoNetSDK.getSessionId(), devInfo, search, 100, page, false);
            if (ret == -1) {
                return;
            }
            for (ST_FINDFILE_V17 file : page) {
                RemoteFileInfo info = toFileInfo(file, format);
                if (info != null) {
                    fileList.add(info);
                }
            }
            if (ret == 1 || page.isEmpty()) {
                return;
            }
            search.szStartTime = page.get(page.size() - 1).szStopTime;
        }
    }

    private static RemoteFileInfo toFileInfo(ST_FINDFILE_V17 file, SimpleDateFormat format) {
        RemoteFileInfo info = new RemoteFileInfo();
        try {
            info.startTime = Calendar.getInstance();
            info.startTime.setTime(format.parse(file.szStartTime));
            info.stopTime = Calendar.getInstance();
            info.stopTime.setTime(format.parse(file.szStopTime));
        } catch (ParseException e) {
            return null;
        }
        info.fileName = file.szFileName;
        info.fileSize = file.iFileSize;
        info.fileType = file.iFileType;
        info.crypt = file.iIsCrypt;
        info.keyChecksum = file.szCheckSum;
        return info;
    }

    private static SimpleDateFormat streamTimeFormat() {
        return new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
    }

    /** End of the last cloud file, null for none. */
    public static Calendar getCloudFileStopTime(List<CloudFile> files) {
        if (files == null || files.isEmpty()) {
            return null;
        }
        long end = 0;
        for (CloudFile file : files) {
            end = Math.max(end, file.getStopMillis());
        }
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(end);
        return time;
    }

    /** End of the last local file, null for none. */
    public static Calendar getLocalFileStopTime(List<RemoteFileInfo> files) {
        if (files == null || files.isEmpty()) {
            return null;
        }
        Calendar end = null;
        for (RemoteFileInfo file : files) {
            if (file.stopTime != null && (end == null || file.stopTime.after(end))) {
                end = file.stopTime;
            }
        }
        return end;
    }
}
