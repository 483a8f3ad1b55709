/*
 * Fetches cover snapshots for cameras on a shared background pool and stores them as files under
 * captureDir and in an in-memory bitmap cache. startCapture allows one request per camera id
 * through pendingTasks, and each task runs doCapturePicture. That call captures either through the
 * CAS server, where the buffer returns a picture path that Glide then downloads over HTTP, or
 * straight from the device on the LAN or via UPnP, where the buffer holds the image bytes. A fresh
 * capture is written to the '_2' path, and replaceOldCapture later renames it over the '_1' legacy
 * path, which the display and lookup helpers read first. Results reach the UI through the public
 * handler and an optional DownloadCoverListener, and the shared LocalInfo.captureCancelled flag
 * stops work at submission, at task start and before each retry.
 */
package com.videogo.cameralist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_CAPTURE_PIC_INFO;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.AppManager;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.stat.HikStat;
import com.videogo.util.BitmapUtils;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.renririx.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

public class CaptureManager {

    /**
     * Computed once at class load from LocalInfo's file path; each capture file sits directly in
     * this folder, named by getCapturePath or getLegacyCapturePath.
     */
    public static final String captureDir = LocalInfo.getInstance().getFilePath()+ "/CaptureImage";
    /**
     * Taken from AppManager in the constructor and used for operation-code lookups, captures and
     * getLastError after a failed call.
     */
    private CASClient casClient;
    /**
     * 句柄，用于刷新封面和发送抓图失败消息
     */
    public Handler handler = null;
    /**
     * Built lazily by getInstance and shared by all callers.
     */
    private static CaptureManager instance;
    private LocalInfo localInfo = null;
    /**
     * Read once in the constructor and sent with every operation-code request, so the value in
     * effect when getInstance first ran is the one used.
     */
    private String sessionId;
    /**
     * Created lazily in submitTask and dropped by release, after which the next submission builds
     * a new pool.
     */
    private com.videogo.util.ThreadManager.ThreadPoolProxy threadPool;
    /**
     * Maps camera id to its queued or running task; read and written under this instance's lock in
     * startCapture, submitTask and removePending, and a task removes its own entry when it ends.
     */
    private HashMap<String, Future<?>> pendingTasks;

    private CaptureManager() {
        pendingTasks = new HashMap<String, Future<?>>();
        localInfo = LocalInfo.getInstance();
        sessionId = localInfo.getSessionId();
        casClient = AppManager.getInstance().getCASClientSDKInstance();
    }

    /**
     * Lazily builds the shared instance under the class lock, so every caller gets the same map
     * and pool.
     */
    public static synchronized CaptureManager getInstance() {
        if (instance == null) {
            instance = new CaptureManager();
            instance.pendingTasks = new HashMap<String, Future<?>>();
        }
        return instance;
    }

    /**
     * Returns null when either info is missing, when the network is unavailable, or when captures
     * are cancelled (via submitTask); otherwise returns the Future of the existing or newly queued
     * task for this camera id. Tagging imageView with cameraInfo lets the finished task check
     * through isTagExpire that the view still shows the same camera, for example after a list row
     * was reused for another camera.
     */
    public final Future<?> startCapture(final CameraInfoEx cameraInfo, final DeviceInfoEx deviceInfoEx, final ImageView imageView, final DownloadCoverListener listener) {
        if (cameraInfo == null || deviceInfoEx == null)
            return null;
        if(ConnectionDetector.isNetworkUnavailable(localInfo.context))
            return null;
        HikStat.onEvent(6004,0,System.currentTimeMillis(),0);

        if (imageView != null) {
            imageView.setTag(cameraInfo);
        }
        // 查找任务是否已经存在
        Future<?> future = null;
        // This early lookup avoids building the Runnable for a duplicate; submitTask repeats the
        // check under the same lock, so the check and the insert happen as one step.
        synchronized (this) {
            future = pendingTasks.get(cameraInfo.getCameraId());
        }
        // 如果存在，不添加
        if (future != null) {
            return future;
        }
        LogUtil.debugLog("CaptureManager", "添加抓图任务:" + cameraInfo.getCameraName());
        return submitTask(new Runnable() {

            @Override
            public void run() {
                // Checked again at run time because cancellation may be set while the task waits
                // in the pool queue; the pending entry is removed so that a later request can
                // queue again.
                if (localInfo.captureCancelled) {
                    LogUtil.infoLog("CaptureManager", "抓图任务已取消:" + cameraInfo.getCameraName());
                    removePending(cameraInfo.getCameraId());
                    return;
                }
                final ST_CAPTURE_PIC_INFO picInfo = new ST_CAPTURE_PIC_INFO();
                // Receives either the picture path (CAS mode) or the raw image bytes (direct
                // mode); its size matches the length passed to capturePicture.
                final byte[] picBuffer = new byte[819200];
                try {
                    // Mode chosen from device reachability: 1 when on the same LAN, 2 when
                    // reachable via UPnP, and 0 otherwise, meaning the capture goes through the
                    // CAS server; doCapturePicture maps these values to the address it connects
                    // to.
                    int inLan = 0;
                    if (deviceInfoEx.getInLan() == 1) {
                        inLan = 1;
                    } else if (deviceInfoEx.getInUpnp() == 1) {
                        inLan = 2;
                    } else {
                        inLan = 0;
                    }
                    // false means cancellation was seen between retries; failures arrive as
                    // exceptions handled below.
                    if (!doCapturePicture(deviceInfoEx, cameraInfo, picInfo, picBuffer, inLan)) {
                        LogUtil.infoLog("CaptureManager", "抓图任务已取消:" + cameraInfo.getCameraName());
                        removePending(cameraInfo.getCameraId());
                        return;
                    }
                    if(inLan == 0) {
                        String url = new String(picBuffer).trim();
                        ServerInfo serverInfo = AppManager.getInstance().getServerInfo();
                        if (serverInfo != null) {
                            url = "http://" + serverInfo.getPmsAddr() + ":" + serverInfo.getPmsPort() + url;
                        }
                        LogUtil.debugLog("CaptureManager", "CAS抓图" + url);
                        Bitmap bmp = null;
                        try {
                            // Blocks this pool thread until Glide finishes the download. Any
                            // failure is printed and leaves bmp null, which skips saving and
                            // refreshing, but the listener is still called with success.
                            bmp = Glide.with(localInfo.context).asBitmap().load(url).submit().get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bmp != null)
                            LogUtil.debugLog("CaptureManager", "cameraid:" + cameraInfo.getDeviceSerial() + ",CAS非局域网取图   " + "with = " + bmp.getWidth() + ",height = " + bmp.getHeight());
                        if (bmp != null) {
                            // Written to the '_2' path and cached with that path as key;
                            // replaceOldCapture later moves both the file and the cache entry to
                            // the '_1' path.
                            cameraInfo.hasNewCapture = true;
                            BitmapUtils.saveBitmap(bmp, getCapturePath(cameraInfo));
                            CameraCaptureCache.getInstance().putBitmap(getCapturePath(cameraInfo), bmp);
                        }
                        if (handler != null) {
                            final Bitmap bitmap = bmp;
                            // View work runs on the handler's thread. The view is refreshed only
                            // while its tag still refers to this camera, and only then is the new
                            // file promoted over the legacy one.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (imageView == null || bitmap == null) {
                                        LogUtil.debugLog("CaptureManager", "只下载图 不刷新");
                                    } else if (isTagExpire(imageView, cameraInfo, null)) {
                                        LogUtil.debugLog("CaptureManager", "图片已经过期无需再刷");
                                    } else {
                                        imageView.setImageBitmap(bitmap);
                                        replaceOldCapture(cameraInfo);
                                        LogUtil.debugLog("CaptureManager", "刷新图片成功");
                                    }
                                }
                            });
                        }
                    }else{
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 1;
                        // In direct mode the buffer holds the image bytes themselves, decoded at
                        // full size (inSampleSize 1).
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(picBuffer, 0, 819200, options);
                        if (bitmap != null)
                            LogUtil.debugLog("CaptureManager", "cameraid:" + cameraInfo.getDeviceSerial() + ",直连局域网取图   " + "with = " + bitmap.getWidth() + ",height = " + bitmap.getHeight());
                        if (bitmap != null) {
                            cameraInfo.hasNewCapture = true;
                            BitmapUtils.saveBitmap(bitmap, getCapturePath(cameraInfo));
                            CameraCaptureCache.getInstance().putBitmap(getCapturePath(cameraInfo), bitmap);
                        }
                        if (handler != null) {
                            // Same refresh rule as the CAS branch: skip when there is no view or
                            // no bitmap, or when the view's tag no longer refers to this camera.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (imageView == null || bitmap == null) {
                                        LogUtil.debugLog("CaptureManager", "只下载图 不刷新");
                                    } else if (isTagExpire(imageView, cameraInfo, null)) {
                                        LogUtil.debugLog("CaptureManager", "图片已经过期无需再刷");
                                    } else {
                                        imageView.setImageBitmap(bitmap);
                                        replaceOldCapture(cameraInfo);
                                        LogUtil.debugLog("CaptureManager", "刷新图片成功");
                                    }
                                }
                            });
                        }
                    }
                    // Reached after either branch, even when no bitmap was produced.
                    if (listener != null) {
                        listener.onFinish(cameraInfo.getCameraId(), true, 0);
                    }
                } catch (CASClientSDKException e) {
                    // Failure from the operation-code lookup or from the last capture attempt: the
                    // listener and the handler each get the error code, and the handler's message
                    // uses what=100.
                    e.printStackTrace();
                    LogUtil.errorLog("test_capture", e.toString() + "," + e.getErrorCode());

                    if (listener != null) {
                        listener.onFinish(cameraInfo.getCameraId(), false, e.getErrorCode());
                    }
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 100;
                        msg.arg1 = e.getErrorCode();
                        handler.sendMessage(msg);
                    }
                } catch (VideoGoNetSDKException e) {
                    // Same reporting as above, in the opposite order: handler first, then
                    // listener.
                    e.printStackTrace();
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 100;
                        msg.arg1 = e.getErrorCode();
                        handler.sendMessage(msg);
                    }
                    if (listener != null) {
                        listener.onFinish(cameraInfo.getCameraId(), false, e.getErrorCode());
                    }
                } catch (RuntimeException e) {
                    // Any other runtime failure clears the pending entry before propagating,
                    // because the cleanup after the try block would otherwise be skipped.
                    removePending(cameraInfo.getCameraId());
                    throw e;
                }
                // Runs after success or after a reported SDK failure, so the next startCapture for
                // this camera can queue a fresh task.
                removePending(cameraInfo.getCameraId());
                LogUtil.infoLog("CaptureManager", "完成抓图任务:" + cameraInfo.getCameraName());
            }
        }, cameraInfo.getCameraId());
    }

    /**
     * New-capture file: serial ABC and channel 1 give captureDir/ABC_1_2, while the legacy file
     * for the same camera is captureDir/ABC_1_1.
     */
    public static String getCapturePath(CameraInfoEx cameraInfo) {
        return captureDir + "/" + cameraInfo.getDeviceSerial() + "_" + cameraInfo.getChannelNo() + "_2";
    }

    /**
     * Path of the promoted cover, which the display and lookup helpers read first.
     */
    public static String getLegacyCapturePath(CameraInfoEx cameraInfo) {
        return captureDir + "/" + cameraInfo.getDeviceSerial() + "_" + cameraInfo.getChannelNo() + "_1";
    }

    /**
     * Tries the capture up to 3 times. Inside each attempt, a missing operation code is fetched
     * from CAS up to 3 times. Returns false only when captures were cancelled, and true after a
     * successful capture. Exhausting the capture attempts throws the last attempt's
     * VideoGoNetSDKException, or else CASClientSDKException.
     */
    private boolean doCapturePicture(DeviceInfoEx deviceInfoEx, CameraInfoEx cameraInfo, ST_CAPTURE_PIC_INFO picInfo, byte[] picBuffer, int inLan) throws CASClientSDKException, VideoGoNetSDKException {
        // Bounds both the capture attempts and the operation-code fetches inside each attempt.
        final int errorRetryCount = 3;

        // These objects are reused across attempts; stServerInfo first points at CAS for the code
        // lookup and is then pointed at the capture address.
        ST_DEV_INFO stDevInfo = new ST_DEV_INFO();
        List<ST_DEV_INFO> list = new ArrayList<ST_DEV_INFO>();
        ST_SERVER_INFO stServerInfo = new ST_SERVER_INFO();
        // Holds the SDK error of the most recent failed call, offset by 380000; the thrown
        // exceptions and the stat event carry this value.
        int errorCode = 0;
        // 抓图，失败时重试
        for (int i = 0; i < errorRetryCount; i++) {
            boolean cas = false;
            if (localInfo.captureCancelled) {
                LogUtil.infoLog("CaptureManager", "抓图任务已取消:" + cameraInfo.getCameraName());
                return false;
            }

            // 获取设备操作码
            if (deviceInfoEx.getOperationCode() == null || deviceInfoEx.getEncryptKey() == null) {
                // Code and key are missing on first use, or after a capture failed with one of the
                // codes that clear them. A successful lookup stores code, key and encryption type
                // on the device info, so later attempts and tasks skip this step.
                stServerInfo.szServerIP = deviceInfoEx.getCasIp();
                stServerInfo.nServerPort = deviceInfoEx.getCasPort();
                for (int j = 0; j < errorRetryCount; j++) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Asks the CAS server for one device's operation data; list receives the
                    // results.
                    boolean deviceOperationCodeEx = casClient.getDevOperationCodeEx(stServerInfo, VideoGoNetSDK.getInstance().getLocalSetting(), sessionId, new String[] { deviceInfoEx.getDeviceID() }, 1, list);
                    long currentTimeMillis2 = System.currentTimeMillis();
                    errorCode = casClient.getLastError() + 380000;
                    LogUtil.debugLog("CaptureManager", "getDevOperationCodeEx " + (currentTimeMillis2 - currentTimeMillis));
                    if (deviceOperationCodeEx && list.size() > 0) {
                        deviceInfoEx.setOperationCode(list.get(0).szOperationCode);
                        deviceInfoEx.setEncryptKey(list.get(0).szKey);
                        deviceInfoEx.setEncryptType(list.get(0).enEncryptType);
                        LogUtil.debugLog("CaptureManager", "获得设备操作码成功");
                        break;
                    }
                }
                // 再次检查操作码是否为空
                if (deviceInfoEx.getOperationCode() == null || deviceInfoEx.getEncryptKey() == null) {
                    // All lookups failed, so the whole attempt loop ends at once with the last
                    // lookup error and no capture is tried.
                    throw new CASClientSDKException("设备操作码获取失败..", errorCode);
                }
            }
            // inLan 1 connects to the device's local IP and command port, 2 to its public IP and
            // command port, and any other value to the CAS server with cas set to true.
            switch (inLan) {
                case 1:
                    cas = false;
                    stServerInfo.szServerIP = deviceInfoEx.getLocalDeviceIp();
                    stServerInfo.nServerPort = deviceInfoEx.getLocalCmdPort();
                    break;

                case 2:
                    cas = false;
                    stServerInfo.szServerIP = deviceInfoEx.getDeviceIP();
                    stServerInfo.nServerPort = deviceInfoEx.getCmdPort();
                    break;

                default:
                    cas = true;
                    stServerInfo.szServerIP = deviceInfoEx.getCasIp();
                    stServerInfo.nServerPort = deviceInfoEx.getCasPort();
                    break;
            }
            stDevInfo.szDevSerial = cameraInfo.getDeviceSerial();
            stDevInfo.szOperationCode = deviceInfoEx.getOperationCode();
            stDevInfo.szKey = deviceInfoEx.getEncryptKey();
            stDevInfo.enEncryptType = deviceInfoEx.getEncryptType();
            boolean capturePicture = false;
            try {
                picInfo.bEncrypted = false;
                picInfo.iChannel = cameraInfo.getChannelNo();
                ServerInfo serverInfo = AppManager.getInstance().getServerInfo();
                // The fixed host and port are used only when AppManager has no server info.
                picInfo.szPmsAddr = serverInfo != null ? serverInfo.getPmsAddr() : "snap.example";
                picInfo.iPmsPort = serverInfo != null ? serverInfo.getPmsPort() : 99;
                picInfo.iQuality = 3;
                picInfo.iResolution = 1;
                picInfo.szType = "JPEG";
                LogUtil.debugLog("CaptureManager", "抓图pms 服务器地址：" + picInfo.szPmsAddr + ",端口：" + picInfo.iPmsPort);
                // Fills picBuffer, up to 819200 bytes, with either a path or image bytes depending
                // on cas.
                capturePicture = casClient.capturePicture(VideoGoNetSDK.getInstance().getLocalSetting(), stServerInfo, stDevInfo, picInfo, picBuffer, 819200, cas);
                LogUtil.debugLog("CaptureManager", deviceInfoEx.getDeviceName() + " :" + (cas ? "CAS抓图," : "设备直连抓图,") + (capturePicture ? "抓封面图片流成功" : "抓封面图片流失败  "));
                if (capturePicture) {
                    break;
                }
                errorCode = casClient.getLastError() + 380000;
                LogUtil.debugLog("CaptureManager", "errorCode = " + errorCode);
                // These three codes clear the stored operation code and key, so the next attempt
                // fetches them again before capturing.
                if (errorCode == 380042 || errorCode == 380003 || errorCode == 380205) {
                    LogUtil.debugLog("CaptureManager", "设备操作码过期，正在重新获取操作码");
                    // 过期解码需要重新获取设备操作码
                    deviceInfoEx.setOperationCode(null);
                    deviceInfoEx.setEncryptKey(null);
                }

                // 如果是最后一次循环,则抛出异常
                if (i + 1 >= errorRetryCount) {
                    // Only the third failed attempt (i = 2) throws; earlier failures fall through
                    // to the next attempt.
                    throw new CASClientSDKException("capturePicture fail", errorCode);
                }
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                LogUtil.errorLog("CaptureManager", "抓图失败" + e.toString() + ":" + e.getErrorCode());
                if (i + 1 >= errorRetryCount) {
                    throw e;
                }
            } catch (RuntimeException e) {
                // A runtime failure in the SDK call is retried like any other failure; on the last
                // attempt it is reported as CASClientSDKException with the last recorded error
                // code.
                e.printStackTrace();
                if (i + 1 >= errorRetryCount) {
                    throw new CASClientSDKException("capturePicture fail", errorCode);
                }
            } finally {
               // Records one stat event per attempt, with 0 on success or the current error code
               // otherwise.
               HikStat.onEvent(6004,1,System.currentTimeMillis(),capturePicture?0: errorCode);
            }

        }
        // Reached only through the break after a successful capture, since a failure on the last
        // attempt always throws.
        return true;
    }

    /**
     * Holding the lock across the cancel check, duplicate check, submit and put makes them one
     * step. A task that finishes quickly blocks in removePending until its entry has been stored,
     * so its removal always finds the entry. Returns null when cancelled.
     */
    private Future<?> submitTask(Runnable r, String cameraId) {
        synchronized (this) {
            if (localInfo.captureCancelled) {
                return null;
            }
            Future<?> existing = pendingTasks.get(cameraId);
            if (existing != null) {
                return existing;
            }
            if (threadPool == null) {
                threadPool = ThreadManager.getThreadPool("CaptureManager");
            }
            Future<?> submit = threadPool.submit(r);
            LogUtil.infoLog("CaptureManager", "executorService.submit ret:" + submit);
            pendingTasks.put(cameraId, submit);
            return submit;
        }
    }

    /**
     * Synchronized like submitTask, so a removal cannot interleave with a check-and-insert.
     */
    private synchronized void removePending(String cameraId) {
        pendingTasks.remove(cameraId);
    }

    /**
     * Prefers a new capture: when the '_2' file exists it is promoted via replaceOldCapture and
     * the legacy path is shown, or the '_2' path if promotion fails; without a '_2' file the
     * legacy path is used. A cached bitmap is set at once; otherwise the view is tagged with the
     * file path and a BitmapWorkerTask decodes the file in the background.
     */
    public static void showCameraCover(final Context context, final ImageView cameraCover, final CameraInfoEx deviceInfoEx) {
        LogUtil.verboseLog("CaptureManager", "setCameraBg deviceInfoEx = 111" + "CameraCaptureCache.getInstance()");
        if (deviceInfoEx == null)
            return;
        File tempFile = new File(getCapturePath(deviceInfoEx));
        LogUtil.verboseLog("CaptureManager", "setCameraBg deviceInfoEx = 222" + "CameraCaptureCache.getInstance().getCoverCache(tempFile.getAbsolutePath());" + " = " + tempFile.getAbsolutePath());
        if (tempFile.exists()) {
            if (CaptureManager.replaceOldCapture(deviceInfoEx)) {
                tempFile = new File(CaptureManager.getLegacyCapturePath(deviceInfoEx));
            }
        }else{
            tempFile = new File(CaptureManager.getLegacyCapturePath(deviceInfoEx));
        }
        LogUtil.verboseLog("CaptureManager", "setCameraBg " + "tempFile = 333" + "  " + tempFile.getAbsolutePath());
        LogUtil.verboseLog("CaptureManager", "setCameraBg deviceInfoEx = 333 " + "tempFile.exists() = " + tempFile.exists() + " tempFile.isFile()" + tempFile.isFile());
        if (tempFile != null && tempFile.exists() && tempFile.isFile()) {
            Bitmap cacheBitmap = CameraCaptureCache.getInstance().getBitmap(tempFile.getAbsolutePath());
            if (cacheBitmap != null) {
                LogUtil.verboseLog("CaptureManager", "setCameraBg deviceInfoEx = " + "CameraCaptureCache.getInstance().getCoverCache(tempFile.getAbsolutePath());" + " = " + tempFile.getAbsolutePath());
                cameraCover.setImageBitmap(cacheBitmap);
            } else {
                // Both tags are set on the view before execute, so they are already in place when
                // the task starts.
                int key = R.id.tag_key_capture_bitmap;
                cameraCover.setTag(key, tempFile.getAbsolutePath());
                LogUtil.verboseLog("CaptureManager", "setCameraBg deviceInfoEx = 444" + "CameraCaptureCache.getInstance().getCoverCache(tempFile.getAbsolutePath());" + " = " + tempFile.getAbsolutePath());
                BitmapWorkerTask newTask = new BitmapWorkerTask(context, cameraCover, tempFile.getAbsolutePath());
                AsyncBitmapTaskTag newTag = new AsyncBitmapTaskTag(newTask);
                cameraCover.setTag(R.id.tag_key_capture_task, newTag);
                newTask.execute();
            }
        }
    }

    /**
     * Same cache-or-load path as showCameraCover, but only for the legacy file and without
     * promoting a new capture; does nothing when that file is missing.
     */
    public static void loadLegacyCover(final Context context, final ImageView cameraCover, final CameraInfoEx deviceInfoEx) {
        if (deviceInfoEx == null)
            return;
        File tempFile = new File(CaptureManager.getLegacyCapturePath(deviceInfoEx));
        if (tempFile != null && tempFile.exists() && tempFile.isFile()) {
            Bitmap cacheBitmap = CameraCaptureCache.getInstance().getBitmap(tempFile.getAbsolutePath());
            if (cacheBitmap != null) {
                LogUtil.verboseLog("CaptureManager", "setCameraBg deviceInfoEx = " + "CameraCaptureCache.getInstance().getCoverCache(tempFile.getAbsolutePath());" + " = " + tempFile.getAbsolutePath());
                cameraCover.setImageBitmap(cacheBitmap);
            } else {
                int key = R.id.tag_key_capture_bitmap;
                cameraCover.setTag(key, tempFile.getAbsolutePath());
                BitmapWorkerTask newTask = new BitmapWorkerTask(context, cameraCover, tempFile.getAbsolutePath());
                AsyncBitmapTaskTag newTag = new AsyncBitmapTaskTag(newTask);
                cameraCover.setTag(R.id.tag_key_capture_task, newTag);
                newTask.execute();
            }
        }
    }

    /**
     * Decodes the legacy cover on the calling thread and skips files of 819200 bytes or more;
     * decode errors, including out-of-memory, give null.
     */
    public static Bitmap getCaptureBitmap(CameraInfoEx deviceInfoEx) {
        if (deviceInfoEx == null)
            return null;
        Bitmap bitmap = null;
        File coverFile = new File(getLegacyCapturePath(deviceInfoEx));
        if (coverFile != null && coverFile.exists() && coverFile.length() < 819200L) {
            try {
                bitmap = BitmapFactory.decodeFile(coverFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Promotes the '_2' file to the '_1' path. It returns false when there is no '_2' file;
     * otherwise it deletes the old legacy file and its cache entry, moves the cached bitmap from
     * the new key to the legacy key, and renames the file. The return value is the result of the
     * rename.
     */
    public static boolean replaceOldCapture(CameraInfoEx deviceInfoEx) {
        if (deviceInfoEx == null) {
            return false;
        }
        boolean ret = false;
        File newFile = new File(getCapturePath(deviceInfoEx));
        if (!newFile.exists()) {
            return false;
        }
        File oldFile = new File(getLegacyCapturePath(deviceInfoEx));
        if (oldFile.exists()) {
            // 删除老图，换新图
            CameraCaptureCache.getInstance().removeBitmap(oldFile.getAbsolutePath());
            if (!oldFile.delete())
                LogUtil.debugLog("CaptureManager", "oldFile.delete fail");
        }
        if (newFile.exists()) {
            CameraCaptureCache.getInstance().putBitmap(oldFile.getAbsolutePath(), CameraCaptureCache.getInstance().getBitmap(newFile.getAbsolutePath()));
            CameraCaptureCache.getInstance().removeBitmap(newFile.getAbsolutePath());
            ret = newFile.renameTo(new File(getLegacyCapturePath(deviceInfoEx)));
            if (ret) {
                if (!newFile.delete())
                    LogUtil.debugLog("CaptureManager", "newFile.delete fail");
            }
        }
        if (ret) {
            LogUtil.debugLog("CaptureManager", "删除老图，换新图成功.." + getLegacyCapturePath(deviceInfoEx));
        } else {
            LogUtil.debugLog("CaptureManager", "换新图失败..");
        }
        return ret;

    }

    /**
     * Shuts down the pool and forgets all pending entries; a later startCapture creates a new pool
     * through submitTask.
     */
    public final void release() {
        if (threadPool != null) {
            threadPool.shutdown();
            threadPool = null;
        }
        if (pendingTasks != null) {
            pendingTasks.clear();
        }

    }

    /**
     * Unlike getCaptureBitmap, falls back to the '_2' file when no legacy file exists, and applies
     * no size limit.
     */
    public static Bitmap getCoverBitmap(CameraInfoEx deviceInfoEx) {
        if (deviceInfoEx == null)
            return null;

        Bitmap bitmap = null;
        String filePath = getLegacyCapturePath(deviceInfoEx);
        File file1 = new File(filePath);
        if (!file1.exists()) {
            filePath = getCapturePath(deviceInfoEx);
        }
        File coverFile = new File(filePath);
        if (coverFile.exists()) {
            try {
                bitmap = BitmapFactory.decodeFile(coverFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * A coverPic inside external storage maps to a file URL of the camera's new capture path. A
     * non-empty coverPic outside the two bundled asset folders is returned as is, and anything
     * else, including an empty string, gives null.
     */
    public static String getCoverUrl(CameraInfoEx deviceInfoEx) {

        if (deviceInfoEx == null)
            return null;
        String ret = null;
        String coverPic = deviceInfoEx.getCoverPic();
        String newCapturePath = deviceInfoEx.getNewCapturePath();
        if (coverPic.length() > 0 && (coverPic.indexOf(Environment.getExternalStorageDirectory().getPath()) >= 0)) {
            ret = "file://"+newCapturePath;
        } else if (coverPic.length() > 0 && coverPic.indexOf("/assets/imgs/public/homeDevice") == -1 && coverPic.indexOf("/assets/imgs/public/companyDevice") == -1) {
            ret = coverPic;
        }

        return ret;
    }

    /**
     * Expired unless the view's tag is the very same camera object (identity, not equals) or a
     * String equal to coverPath. startCapture passes a null coverPath, so only the camera check
     * applies; glideListener passes a null camera, so only the URL check applies.
     */
    private static boolean isTagExpire(ImageView imageView, CameraInfoEx deviceInfoEx, String coverPath) {
        boolean isTagExpire = false;
        Object tag = imageView.getTag();
        if ((deviceInfoEx == null || !(tag instanceof CameraInfoEx) || deviceInfoEx != tag) && (!(tag instanceof String) || !tag.equals(coverPath))) {
            isTagExpire = true;
        }
        return isTagExpire;
    }

    /**
     * Removes both capture files for one camera, evicting the cache entry only for the '_2' file;
     * always returns true, whatever the deletes did.
     */
    public static boolean deleteCaptureFiles(CameraInfoEx deviceInfoEx) {
        File fileLegacy = new File(getLegacyCapturePath(deviceInfoEx));
        if (fileLegacy != null && fileLegacy.exists() && fileLegacy.delete()) {
            LogUtil.debugLog("CaptureManager", "删除旧图文件成功." + "path = " + getLegacyCapturePath(deviceInfoEx));
        }
        File fileNew = new File(getCapturePath(deviceInfoEx));
        if (fileNew != null && fileNew.exists()) {
            CameraCaptureCache.getInstance().removeBitmap(fileNew.getAbsolutePath());
            if (fileNew.delete()) {
                LogUtil.debugLog("CaptureManager", "删除新图文件成功." + "path = " + getLegacyCapturePath(deviceInfoEx));
            }
        }
        return true;
    }

    /**
     * Applies deleteCaptureFiles to each camera listed under the device serial.
     */
    public static void deleteCapturesFor(String deviceSerial) {
        List<CameraInfoEx> list = CameraManager.getInstance().getCameraList(deviceSerial);
        for(int i = 0; i < list.size();i++) {
            deleteCaptureFiles(list.get(i));
        }
    }
    /**
     * 下载图片后刷新封面
     */
    public RequestListener<Bitmap> glideListener = new RequestListener<Bitmap>() {

        // Expects the target view's tag to hold the requested URL string, since isTagExpire
        // compares the two. Returning false here lets Glide handle the failure on the target as
        // usual.
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            return false;
        }

        // Returning true tells Glide the resource was handled, so Glide never sets the bitmap
        // itself; this listener sets it only when the view is an ImageView whose tag still equals
        // the requested URL.
        @Override
        public boolean onResourceReady(Bitmap resource, Object what, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            Bitmap result = resource;
            if(target != null && target instanceof ImageViewTarget) {
                View view = ((ImageViewTarget)target).getView();
                if(view != null && (view instanceof ImageView) && (what instanceof String)) {
                        ImageView imageView = (ImageView)view;
                        String url = (String)what;
                        if(imageView != null && result != null) {
                            if (!isTagExpire(imageView, null, url)) {
                                imageView.setImageBitmap(result);
                                replaceOldCapture(null);
                                LogUtil.debugLog("CaptureManager", "刷新图片成功");
                            } else {
                                LogUtil.debugLog("CaptureManager", "图片已经过期无需再刷");
                            }
                        } else {
                            LogUtil.debugLog("CaptureManager", "只下载图 不刷新");
                        }
                    }

            }
            return true;
        }
    };
}
