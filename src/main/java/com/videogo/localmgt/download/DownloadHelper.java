/*
 * Keeps a singleton queue of cloud recording downloads and runs one downloader at a time. addTask
 * rejects a file that is already waiting or downloading, and rejects a full queue. Otherwise it
 * records the destination in the local album, appends the task and calls next, which starts a
 * CloudDownloader on the first waiting task when none is running. The dispatcher forwards each
 * downloader event to the current screen listener and calls next on finish, error or cancel, so
 * the queue advances by itself. countChanged reports running and waiting counts to the playback
 * screen.
 */
package com.videogo.localmgt.download;

import android.content.Context;

import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.resp.CloudFile;
import com.oblatix.stream.DownloadCloudParam;
import com.oblatix.stream.EZStreamCallback;
import com.oblatix.stream.EZStreamClient;
import com.videogo.exception.EZStreamClientException;
import com.videogo.main.AppManager;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 云存储下载管理: 任务排队, 一次下载一个; 下载的录像进入本地相册.
 */
public class DownloadHelper {

    private static final String TAG = "DownloadHelper";

    /** addTask: 同一文件已在下载 */
    public static final int ERROR_DOWNLOADING = 1002;
    /** addTask: 下载任务已满 */
    public static final int ERROR_MAX_COUNT = 1001;
    /**
     * The cap counts only tasks in state 1 (running) or 5 (waiting); finished or failed tasks stay
     * in the list until removeTask or stop and do not count.
     */
    private static final int MAX_COUNT = 20;

    private static DownloadHelper instance;

    /** 相册/我的页面的下载事件 */
    public MyDownloadListener listener;

    /** 回放页面的下载数量 */
    public CloundDownloadListener progressListener;

    /**
     * Guarded by this: every read and write of tasks and downloader happens inside a synchronized
     * block or method.
     */
    private final List<TaskBean> tasks = new ArrayList<>();
    private CloudDownloader downloader;

    public interface CloundDownloadListener {
        void countChangged(int runningCount, int runningWaitingCount, int totalCount);
    }

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    /** Tasks waiting or downloading. */
    public synchronized int getPendingCount() {
        int count = 0;
        for (TaskBean task : tasks) {
            if (task.state == 1 || task.state == 5) {
                count++;
            }
        }
        return count;
    }

    /**
     * Queues a cloud file for download into the local album.
     *
     * @return 0, or {@link #ERROR_DOWNLOADING} / {@link #ERROR_MAX_COUNT}
     */
    public int addTask(DeviceInfoEx device, CloudFile file) {
        synchronized (this) {
            for (TaskBean task : tasks) {
                // Duplicates are matched by file id only among running or waiting tasks, so a file
                // whose earlier task ended can be queued again; a null id never matches.
                if ((task.state == 1 || task.state == 5) && task.cloudFile.getFileId() != null
                        && task.cloudFile.getFileId().equals(file.getFileId())) {
                    return ERROR_DOWNLOADING;
                }
            }
            // getPendingCount is itself synchronized on this; the lock is reentrant, so calling it
            // here while holding the lock is fine.
            if (getPendingCount() >= MAX_COUNT) {
                return ERROR_MAX_COUNT;
            }
        }
        CameraInfoEx camera = CameraManager.getInstance().getAddedCamera(file.getSerial(), file.getChannelNo());
        // Without an added camera the id is the serial followed by the channel number, e.g. serial
        // ABC and channel 1 give ABC1.
        String cameraId = camera != null ? camera.getCameraId() : file.getSerial() + file.getChannelNo();
        String filePath = GenerateFilePath.generateFilePath(LocalInfo.getInstance().getRecordPath(), cameraId, device.getDeviceID(), null);
        // A missing path is reported with the same ERROR_MAX_COUNT code as a full queue.
        if (filePath == null) {
            return ERROR_MAX_COUNT;
        }
        // One base path yields both names: the recording gets .mp4 and its thumbnail path gets
        // .jpg.
        TaskBean task = new TaskBean(file, filePath + ".mp4", GenerateFilePath.generateThumbnailPath(filePath) + ".jpg");
        Context context = LocalInfo.getInstance().context;
        // The album row is inserted at queue time, before any data arrives.
        DatabaseUtil.insertImageDatabase(context, cameraId, device.getDeviceID(), Calendar.getInstance(),
                task.filePath, task.thumbPath, 1);
        synchronized (this) {
            tasks.add(task);
        }
        next();
        return 0;
    }

    public synchronized TaskBean findTaskByPath(String path) {
        for (TaskBean task : tasks) {
            if (task.filePath.equals(path)) {
                return task;
            }
        }
        return null;
    }

    public void removeTask(TaskBean task) {
        synchronized (this) {
            tasks.remove(task);
            // Only a running downloader whose own task is removed is terminated; removing a
            // waiting task just drops it. The downloader field stays set until next finds it no
            // longer running.
            if (downloader != null && downloader.task == task) {
                downloader.terminate();
            }
        }
        countChanged();
    }

    /** Queues a failed or cancelled task again. */
    public void resumeTask(TaskBean task) {
        // State 5 makes the task eligible for next, and the byte count restarts from zero; the
        // task must still be in the list, since next only scans tasks.
        task.setState(5);
        task.downloadedSize = 0;
        next();
    }

    /** Cancels every task (logout). */
    public void stop() {
        synchronized (this) {
            if (downloader != null) {
                downloader.terminate();
                downloader = null;
            }
            // With the list empty, countChanged below reports zeros.
            tasks.clear();
        }
        countChanged();
    }

    /** Starts the first waiting task when nothing downloads. */
    private void next() {
        synchronized (this) {
            // A finished downloader may still be referenced; once isRunning is false it is dropped
            // and replaced.
            if (downloader == null || !downloader.isRunning()) {
                downloader = null;
                // Tasks are kept in insertion order, so the earliest-added waiting task starts
                // first, and break keeps it to one downloader.
                for (TaskBean task : tasks) {
                    if (task.state == 5) {
                        downloader = new CloudDownloader();
                        downloader.assignTask(task, dispatcher);
                        downloader.start();
                        break;
                    }
                }
            }
        }
        countChanged();
    }

    private void countChanged() {
        // The listener is read once into a local so a concurrent change cannot null it between the
        // check and the call.
        CloundDownloadListener l = progressListener;
        if (l != null) {
            int running = 0;
            int waiting = 0;
            synchronized (this) {
                for (TaskBean task : tasks) {
                    if (task.state == 1) {
                        running++;
                    } else if (task.state == 5) {
                        waiting++;
                    }
                }
            }
            // The second and third arguments are both running plus waiting; e.g. one running and
            // three waiting tasks report 1, 4, 4.
            l.countChangged(running, running + waiting, running + waiting);
        }
    }

    /** Hands each event on to whichever screen listens now, then moves the queue on. */
    private final MyDownloadListener dispatcher = new MyDownloadListener() {
        @Override
        public void ready(TaskBean bean) {
            // Each handler reads listener once into a local for the same reason as countChanged,
            // so events are dropped quietly while no screen listens.
            MyDownloadListener l = listener;
            if (l != null) l.ready(bean);
        }

        @Override
        public void started(TaskBean bean) {
            // Counts are refreshed before the screen hears of the start, so the playback screen
            // sees the new running task.
            countChanged();
            MyDownloadListener l = listener;
            if (l != null) l.started(bean);
        }

        @Override
        public void paused(TaskBean bean) {
            MyDownloadListener l = listener;
            if (l != null) l.paused(bean);
        }

        @Override
        public void resumed(TaskBean bean) {
            MyDownloadListener l = listener;
            if (l != null) l.resumed(bean);
        }

        @Override
        public void onProgressChanged(TaskBean bean, long totalSize, long downloadSize) {
            MyDownloadListener l = listener;
            if (l != null) l.onProgressChanged(bean, totalSize, downloadSize);
        }

        @Override
        public void onCoverDownloadFinished(TaskBean bean) {
            MyDownloadListener l = listener;
            if (l != null) l.onCoverDownloadFinished(bean);
        }

        @Override
        public void finished(TaskBean bean) {
            // Each terminal event, finished, error or canceled, calls next to try the following
            // waiting task before the screen is told.
            next();
            MyDownloadListener l = listener;
            if (l != null) l.finished(bean);
        }

        @Override
        public void error(TaskBean bean, int status) {
            next();
            MyDownloadListener l = listener;
            if (l != null) l.error(bean, status);
        }

        @Override
        public void canceled(TaskBean bean) {
            next();
            MyDownloadListener l = listener;
            if (l != null) l.canceled(bean);
        }
    };

    /**
     * Fetches one file from the cloud stream server ("host:port" in the file's download path)
     * through the stream library: a header block, then the data, then the end.
     */
    private static class CloudDownloader extends Downloader {

        @Override
        protected void downloadFile(String fileUrl) throws IOException {
            // A one-element array so the anonymous callback can set it; once an end or error has
            // been handled, further data and messages are ignored.
            final boolean[] done = new boolean[1];
            EZStreamClient client = AppManager.getInstance().getEZStreamClientManager().createCASClient();
            if (client == null) {
                // Without a client the error is reported and no download is attempted.
                handleError(10005);
                return;
            }
            client.setCallback(new EZStreamCallback() {
                @Override
                public void onMessageCallBack(int msg, int err) {
                    // Only message 1 is passed to handleError, and only the first time, after its
                    // code is converted.
                    if (msg == 1 && !done[0]) {
                        done[0] = true;
                        handleError(EZStreamClientException.convertErrorCode(err));
                    }
                }

                @Override
                public void onStatisticsCallBack(int type, String statistics) {
                }

                @Override
                public void onDataCallBack(int dataType, byte[] data, int size) {
                    if (done[0]) {
                        return;
                    }
                    // Type 100 ends the download and type 1 carries the header, which is copied
                    // before it is handed on; any other type with data and a positive size is file
                    // data, and empty blocks are skipped.
                    if (dataType == 100) {
                        done[0] = true;
                        receiveEnd();
                    } else if (dataType == 1) {
                        receiveHeader(Utils.copyBytes(data), size);
                    } else if (data != null && size > 0) {
                        receiveData(data, size);
                    }
                }
            });
            DownloadCloudParam param = new DownloadCloudParam();
            // The download path is split on ':' into host and port, e.g. "abc:6000" gives host abc
            // and port 6000. A path without a port, or with more than one colon, gives port 0, and
            // a null path gives an empty host and port 0.
            String[] address = fileUrl == null ? new String[0] : fileUrl.split(":");
            param.szServerIP = address.length > 0 ? address[0] : "";
            param.iServerPort = address.length == 2 && Utils.isNumeric(address[1]) ? Integer.parseInt(address[1]) : 0;
            param.szFileID = task.cloudFile.getFileId();
            param.szCamera = task.cloudFile.getSerial();
            // The file's start and stop millis are turned into calendars and formatted for the
            // stream request.
            param.szBeginTime = RemoteListUtil.formatStreamTime(DateTimeUtil.millisToCalendar(task.cloudFile.getStartMillis()));
            param.szEndTime = RemoteListUtil.formatStreamTime(DateTimeUtil.millisToCalendar(task.cloudFile.getStopMillis()));
            param.iFileType = task.cloudFile.getFileType();
            param.iStreamTimeOut = 10000;
            try {
                int ret = client.startDownloadFromCloud(param);
                // When starting fails, the converted error is reported and the finally block still
                // releases the client.
                if (ret != 0) {
                    handleError(EZStreamClientException.convertErrorCode(ret));
                    return;
                }
                // Polls every 100 ms until an end or error sets done, or the downloader stops
                // running; an interrupt also ends the wait.
                while (running && !done[0]) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                // Reached however the wait ended, so the download is always stopped before the
                // client is released.
                client.stopDownloadFromCloud();
            } finally {
                client.release();
            }
        }

        @Override
        protected void afterDownload() {
            LogUtil.debugLog(TAG, task.cloudFile.getFileId() + " afterDownload " + task.state);
            // One thread per task: it ends after this pass instead of waiting.
            running = false;
        }
    }
}
