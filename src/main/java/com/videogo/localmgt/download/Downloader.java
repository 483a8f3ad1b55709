/*
 * Worker thread that downloads one cloud-storage recording at a time and turns the received stream
 * into a local file through a stream converter. A controller calls assignTask before start or
 * resumeTask. Each pass of run then checks storage and network, fetches file details when the task
 * has no download URL, saves the cover image, prepares the target folder and calls the subclass's
 * downloadFile. While downloadFile runs, the subclass reports back through receiveHeader,
 * receiveData, receiveEnd and handleError, which feed or stop the converter and set the task
 * state. After each pass the outcome is posted to the listener on a pool thread, and the thread
 * waits until resumeTask or terminate wakes it.
 */
package com.videogo.localmgt.download;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.oblatix.stream.SystemTransformSim;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.AppManager;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.BitmapUtils;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.MemoryUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 云存储下载
 */
public abstract class Downloader extends Thread implements ICloudDownloader {

    private static final String TAG = "Downloader";

    /**
     * Created from the first non-empty chunk that feedStreamData receives and cleared again by
     * stopStream; both of those methods are synchronized on this object.
     */
    private SystemTransformSim streamConverter;
    /**
     * Last header buffer given to receiveHeader, together with its length; only a copy of it is
     * passed on to the converter.
     */
    private byte[] header;
    private int headerLen;

    /** 运行状态 */
    protected volatile boolean running;

    /** 错误码 */
    protected int errorCode;

    /** 是否空闲 */
    private boolean idle;

    /** 待命前收到的恢复请求 */
    private boolean resumeRequested;

    /** 当前下载任务 */
    protected TaskBean task;

    /** 对应事件监听 */
    MyDownloadListener listener;
    protected AppManager appManager;

    /**
     * 构造函数
     */
    public Downloader() {
        // A new downloader starts idle and running; transformMode 4 makes feedStreamData look up a
        // decryption key for encrypted files.
        running = true;
        errorCode = 0;
        idle = true;
        appManager = null;
        streamConverter = null;
        appManager = AppManager.getInstance();
        transformMode = 4;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.videogo.localmgt.download.ICloudDownloader#isRunning
     */
    @Override
    public final boolean isRunning() {
        return running;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.videogo.localmgt.download.ICloudDownloader#assignTask(com.videogo.localmgt.download.TaskBean)
     */
    @Override
    public final void assignTask(TaskBean task, MyDownloadListener listener) {
        // Must be called before start or resumeTask, because run, resumeTask and the receive
        // callbacks dereference task and listener without null checks.
        this.task = task;
        this.listener = listener;
        // 当前正在处理一个任务
        idle = false;
        LogUtil.debugLog(TAG, task.cloudFile.getFileId() + " assignTask");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.videogo.localmgt.download.ICloudDownloader#resumeTask()
     */
    @Override
    public final void resumeTask() {
        LogUtil.debugLog(TAG, task.cloudFile.getFileId() + " recovery");
        // 状态改成下载中
        task.setState(1);
        listener.resumed(task);
        // The flag is set under the monitor so that a resume arriving before run reaches its wait
        // is not lost: run skips the wait when the flag is set and then clears it.
        synchronized (this) {
            resumeRequested = true;
            notify();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.videogo.localmgt.download.ICloudDownloader#terminate()
     */
    @Override
    public final void terminate() {
        LogUtil.debugLog(TAG, task != null ? task.cloudFile.getFileId() : " kill");
        // Only the flag is cleared here; a waiting run wakes and leaves its loop, while a pass
        // inside downloadFile sees the change once that call returns (subclasses can also read the
        // volatile field).
        synchronized (this) {
            running = false;
            notify();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.videogo.localmgt.download.ICloudDownloader#isIdle()
     */
    @Override
    public final boolean isIdle() {
        return idle;
    }

    @Override
    public void start() {
        // Logs the assigned file id, or " start" when no task has been assigned yet.
        LogUtil.debugLog(TAG, task != null ? task.cloudFile.getFileId() : " start");
        super.start();
    }

    /**
     * 下载线程执行函数
     */
    @Override
    public void run() {
        idle = false;
        LogUtil.debugLog(TAG, task.cloudFile.getFileId() + " isIdle: " + idle);
        errorCode = 0;
        // One pass handles the current task once; another pass follows each wake-up while running
        // stays true.
        while (running) {
            try {
                LogUtil.infoLog(TAG, "Downloader : Thread start!");

                // 状态改成下载中
                task.setState(1);
                listener.started(task);
                // 检查存储卡
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // Each failed check stores an error code and throws IOException; the catch
                    // below sets state 6 and stops the converter, and run later reports that code
                    // to the listener.
                    errorCode = 10002;
                    throw new IOException("无内存卡 或内存卡未加载 " + errorCode);
                }

                // 检查网络
                if (!ConnectionDetector.isNetworkAvailable(LocalInfo.getInstance().context)) {
                    errorCode = 10004;
                    throw new IOException("当前无可用网络.." + errorCode);
                }

                // 如果task没有下载url,则需要发送获得云存储地址请求
                String downloadUrl = task.cloudFile.getDownLoadPath();
                // Without a URL the details are requested by file id: V3 cloud files use the
                // detail query with the cloud type, others use the by-ids query built in info. The
                // first returned entry becomes task.cloudFile after copy is called on the old
                // object with it; an empty or null list fails with 10003.
                if (TextUtils.isEmpty(downloadUrl)) {
                    CloudDetailInfo info = new CloudDetailInfo();
                    info.setFileIds(task.cloudFile.getFileId());
                    info.setDeviceSerial(task.cloudFile.getSerial());
                    info.setChannelNo(task.cloudFile.getChannelNo());

                    List<CloudFile> infoList;
                    try {
                        if (task.cloudFile.isCloudV3()) {
                            infoList = VideoGoNetSDK.getInstance().getCloudVideoDetail(task.cloudFile, task.cloudFile.getSerial(),task.cloudType);
                        } else {
                            infoList = VideoGoNetSDK.getInstance().getCloudFilesByIds(info);
                        }
                    } catch (VideoGoNetSDKException e) {
                        // Keeps the SDK's own error code for the listener, then rethrows it to the
                        // outer handler, which sets state 6.
                        errorCode = e.getErrorCode();
                        LogUtil.debugLog(TAG, "获得云存储信息失败...");
                        throw e;
                    }
                    if (infoList != null && infoList.size() > 0) {
                        CloudFile cloudFile = infoList.get(0);
                        if (task.cloudFile != null && cloudFile != null) {
                            task.cloudFile.copy(cloudFile);
                        }
                        task.cloudFile = cloudFile;
                    } else {
                        errorCode = 10003;
                        throw new IOException("云存储文件不存在..." + errorCode);
                    }
                }

                // 是否有图片需要下载
                if (!TextUtils.isEmpty(task.cloudFile.getCoverPic())) {
                    // 图片地址
                    String iconUrl = null;
                    String encryPW = RemoteListUtil.getDevicePassword(task.cloudFile.getSerial(), task.cloudFile.getKeyChecksum());
                    String coverPic = task.cloudFile.getCoverPic();
                    String keyChecksum = task.cloudFile.getKeyChecksum();

                    // A cover URL is built only when the file has no key checksum, or when a
                    // device password is found for it. For example, a non-empty checksum with no
                    // stored password leaves iconUrl null, so the cover is skipped and the task
                    // carries on.
                    boolean isLocalKeyValid = !TextUtils.isEmpty(coverPic) && (TextUtils.isEmpty(keyChecksum) || !TextUtils.isEmpty(encryPW));// 判断localKey是否失效
                    if (isLocalKeyValid) {
                        iconUrl = RemoteListUtil.getCoverUrl(task.cloudFile.getCoverPic(), task.cloudFile.getKeyChecksum(), encryPW);
                    }
                    if (!TextUtils.isEmpty(iconUrl) ) {
                        // A failed cover download is only logged; it does not fail the task.
                        if (downloadCover(task.coverPath, iconUrl)) {
                            LogUtil.debugLog(TAG, "图片封面下载成功...");
                            listener.onCoverDownloadFinished(task);
                        } else {
                            LogUtil.debugLog(TAG, "图片封面下载失败...");
                        }
                    }
                } else {
                    LogUtil.debugLog(TAG, "该视频无封面图片..." + task.cloudFile.getFileName());
                }

                // 本地文件路径为空丢异常
                if (TextUtils.isEmpty(task.filePath)) {
                    errorCode = 10001;
                    throw new IOException("本地文件创建失败..." + errorCode);
                }

                // 检查空间
                if (MemoryUtil.getAvailableSize() <= task.cloudFile.getFileSize()) {
                    errorCode = 10002;
                    throw new IOException("内存卡未加载或者内存空间不足 " + errorCode);
                }

                // 创建文件夹
                File file = new File(task.filePath);
                File dir = new File(file.getParent());
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // 向界面发送下载就绪
                listener.ready(task);

                // 下载文件
                downloadFile(downloadUrl);

                // downloadFile above blocks until the subclass is done. If terminate cleared
                // running while the task was still in state 1, it is moved to 4 so the end notice
                // reports a cancel rather than an error.
                if (!running) {
                    // 手动停止时把状态改为取消
                    if (task.state == 1) {
                        task.setState(4);
                    }
                }
            } catch (IOException e) {
                // 状态改成异常
                task.setState(6);
                // Stops and releases the converter so that a later pass creates a fresh one.
                stopStream();
                LogUtil.errorLog(TAG, e.toString());
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                task.setState(6);
                LogUtil.errorLog(TAG, e.toString());
            }

            // The subclass hook runs after every pass, whether it succeeded or failed, and before
            // the thread is marked idle.
            afterDownload();
            // 线程空闲
            idle = true;
            LogUtil.debugLog(TAG, task.cloudFile.getFileId() + " isIdle: " + idle);

            // 通知下载结束消息
            ThreadManager.getDefaultPool().execute(new Runnable() {

                @Override
                public void run() {
                    // Runs on a pool thread and reads task, listener and errorCode when it
                    // executes. State 3 maps to finished and 4 to canceled; every other state,
                    // including a task left in 1, is reported as an error with errorCode.
                    if (listener == null || task == null) {
                        return;
                    }
                    LogUtil.debugLog(TAG, task.cloudFile.getFileId() + " downloadEnd: " + task.state);
                    if (task.state == 3) {
                        listener.finished(task);
                    } else if (task.state == 4) {
                        listener.canceled(task);
                    } else {
                        listener.error(task, errorCode);
                        LogUtil.debugLog(TAG, "下载错误 " + errorCode);
                    }
                }
            });

            // 如果运行中,进入待命状态
            LogUtil.debugLog(TAG, "wait isAlive:" + running);
            synchronized (this) {
                // Waits only if still running and no resume came in during this pass. The flag is
                // cleared in every case, so one resumeTask causes one more pass. An interrupt just
                // ends the wait, and the loop checks running again.
                if (running && !resumeRequested) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        LogUtil.errorLog(TAG, e.toString());
                    }
                }
                resumeRequested = false;
            }
        }
        LogUtil.infoLog(TAG, "Downloader : Thread exist!");
    }

    /**
     * Loads the cover synchronously on this thread via Glide's submit().get(). A load error leaves
     * bitmap null, and the result is whatever saveBitmap returns for it; an empty path or URL
     * returns false without loading.
     */
    private static boolean downloadCover(String path, String coverUrl) {
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(coverUrl)) {

            LogUtil.debugLog(TAG, "coverDownload.path：" + path);
            LogUtil.debugLog(TAG, "coverDownload.coverUrl：" + coverUrl);

            Bitmap bitmap = null;
            try {
                bitmap = Glide.with(LocalInfo.getInstance().context).asBitmap().load(coverUrl).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return BitmapUtils.saveBitmap(bitmap, path);
        } else {
            LogUtil.debugLog(TAG, "coverDownload .. failed.path or url 为空");
            return false;
        }
    }

    /**
     * 下载文件喝啊数
     */
    protected abstract void downloadFile(String fileUrl) throws IOException;

    /**
     * 接收到视频头部时调用此函数
     */
    protected final void receiveHeader(byte[] data, int length) {
        LogUtil.debugLog(TAG, task.cloudFile.getFileId() + " data head");

        // Resets the progress baseline, then feeds a copy of the header, which creates and starts
        // the converter if none exists; the header bytes count toward downloadedSize.
        percent = 0;
        header = data;
        headerLen = length;
        feedStreamData(Utils.copyBytes(header), headerLen);

        task.downloadedSize += length;

        // Reports only when progress has moved at least one whole percent past the last report.
        // For example, 5,000,000 of 10,000,000 bytes gives 50.0; with percent at 49 the listener
        // fires and percent becomes 50.
        if ((float)task.downloadedSize * 1.0f * 100.f / task.cloudFile.getFileSize() - percent >= 1.0f) {
            percent = (int) (((float)task.downloadedSize * 1.0f * 100.f) / task.cloudFile.getFileSize());
            listener.onProgressChanged(task, task.downloadedSize, task.cloudFile.getFileSize());

            LogUtil.debugLog(TAG, task.cloudFile.getFileId() + " percent:" + percent + "%");
        }
    }

    /**
     * 接收到视频数据时调用此函数
     */
    protected final void receiveData(byte[] data, int length) {
        // The chunk is fed without a copy; the boolean from feedStreamData is not checked, so the
        // bytes count toward downloadedSize either way.
        feedStreamData(data, length);
        task.downloadedSize += length;

        if ((float)task.downloadedSize * 1.0f * 100.f / task.cloudFile.getFileSize() - percent >= 1.0f) {
            percent = (int) (((float)task.downloadedSize * 1.0f * 100.f) / task.cloudFile.getFileSize());
            listener.onProgressChanged(task, task.downloadedSize, task.cloudFile.getFileSize());

            LogUtil.debugLog(TAG, task.cloudFile.getFileId() + " percent:" + percent + "%,complete " + task.downloadedSize + "/" + task.cloudFile.getFileSize());
        }
    }

    /**
     * 下载结束时调用此函数
     */
    protected final void receiveEnd() {
        LogUtil.debugLog(TAG, task.cloudFile.getFileId() + " receiveEnd ..");
        // Records the finished file in the download database, then sets state 3, which run reports
        // as finished, and closes the converter.
        LogUtil.debugLog(TAG, "update .." + DatabaseUtil.updateDownloadFile(LocalInfo.getInstance().context, task.filePath));
        // 下载结束,状态改为,结束
        task.setState(3);
        stopStream();
    }

    /**
     * 出现Error
     */
    protected final void handleError(int error) {
        // Stores the code for the end notice, marks the task 6 and stops the converter; run later
        // passes this code to listener.error.
        errorCode = error;
        task.setState(6);
        LogUtil.errorLog(TAG, task.cloudFile.getFileId() + " onMessageCallBack 云存储下载出错.. " + error);
        stopStream();
    }

    /**
     * Called by run after every pass, before the thread goes idle.
     */
    protected abstract void afterDownload();

    /**
     * @param data 录像流数据
     * @return true表示写数据成功， false表示写数据失败
     */
    private synchronized boolean feedStreamData(byte[] data, int length) {
        // Synchronized with stopStream, so a chunk cannot be fed while the converter is being
        // released. Null data or zero length returns false.
        if (data == null || length == 0) {
            LogUtil.debugLog(TAG, "startSave, hikHeader is null" + " or headerLen is " + length);
            return false;
        }
        // Once a converter exists, each call only passes the data on and succeeds when inputData
        // returns 0.
        if (streamConverter != null) {
            return streamConverter == null || streamConverter.inputData(0, data,
                    length) == 0;
        }

        // The first non-empty chunk goes to create together with the target path rather than to
        // inputData.
        streamConverter = SystemTransformSim.create(data, length, 2, task.filePath);
        if (streamConverter == null) {
            LogUtil.debugLog(TAG, "StreamConvert Create failed!");
            return false;
        }

        String localKey = null;
        // The key is null when crypt is 0 or there is no checksum. Otherwise it is the device
        // password, or an empty string when none is found, and start is still attempted.
        if (transformMode == 4) {
            localKey = task.cloudFile.getKeyChecksum();
            if (!(task.cloudFile.getCrypt() == 0 || TextUtils.isEmpty(localKey))) {
                localKey = RemoteListUtil.getDevicePassword(task.cloudFile.getSerial(), task.cloudFile.getKeyChecksum());
                if (TextUtils.isEmpty(localKey)) {
                    LogUtil.debugLog(TAG, task.cloudFile.getFileId() + " 下载云存储 startSave 错误...");
                    localKey = "";
                }
            } else {
                localKey = null;
            }
        }
        // A non-zero start releases the converter and resets it to null, so the next chunk tries
        // to create it again.
        if (streamConverter.start(localKey) != 0) {
            streamConverter.release();
            streamConverter = null;
            LogUtil.debugLog(TAG, "StreamConvert start failed");
            return false;
        }

        return true;
    }

    /**
     * 停止数据录像流转储.
     */
    private synchronized boolean stopStream() {
        // Can be called repeatedly: after the first call the converter is null and nothing further
        // happens. Always returns true.
        if (streamConverter != null) {
            streamConverter.stop();
            streamConverter.release();
            streamConverter = null;
        }

        return true;
    }

    /**
     * Last whole percent reported to the listener; receiveHeader sets it back to 0.
     */
    private int percent;
    /**
     * Set to 4 in the constructor; that value selects the key lookup in feedStreamData.
     */
    private int transformMode;

}
