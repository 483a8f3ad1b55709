/*
 * Runs the upload work as an Android service that activities start and bind to, handing them the
 * service object through LocalBinder. Upload calls go straight to the shared UploadManager, and
 * the service registers itself as that manager's task listener. Each progress or state event it
 * receives is forwarded to whichever activity listener is stored under the task's ID. The service
 * stops itself once uploads for the last started device are done and no client is bound. A
 * connectivity receiver registered in onCreate reports Wi-Fi, mobile or lost connections to an
 * optional NetChangeInterface.
 */
package com.oblatix.fileupdate;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;

import com.oblatix.fileupdate.util.FtpServerInfo;
import com.oblatix.fileupdate.util.NetChangeInterface;
import com.oblatix.fileupdate.util.UploadFile;
import com.oblatix.fileupdate.util.UploadManager;
import com.oblatix.fileupdate.util.UploadTaskManager;
import com.oblatix.fileupdate.util.UploadTaskManager.UploadManagerTaskLisenter;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadService extends Service implements UploadManagerTaskLisenter {

    private static final int UPLOAD_NITIFICATION_ID = 3;
    private String TAG = "UploadService";
    /**
     * START_NOT_STICKY means the system does not recreate the service if it is killed while
     * started; bound clients must start it again.
     */
    private int mStartMode = START_NOT_STICKY;
    private IBinder mBinder = null;// 用于Activity和service通信
    private UploadManager uploadManager = null;
    /**
     * Raised by onBind and onRebind and reset to zero in onUnbind; doWhenNoTask only stops the
     * service while this is zero.
     */
    private int bindedCount = 0;
    private NotificationManager notifymanager = null;
    private NetChangeInterface netChangeLisnter;
    /**
     * Keyed by task ID, which is the same ID passed to getTaskMananger and startUpload; one
     * listener per ID, so a second put replaces the first.
     */
    private HashMap<String, UploadManagerTaskLisenter> uploadTaskLisenterMap = new HashMap<String, UploadManagerTaskLisenter>();

    /**
     * Returns null when no activity listener is stored for the ID, so every forwarding callback
     * below checks for null before dispatching.
     */
    private UploadManagerTaskLisenter getLisenter(String id) {
        UploadManagerTaskLisenter lisenter = null;
        if (uploadTaskLisenterMap.containsKey(id)) {
            lisenter = uploadTaskLisenterMap.get(id);
        }
        return lisenter;
    }

    /**
     * Set only by startUpload; doWhenNoClient and doWhenNoTask compare against it to decide
     * whether the finished work belongs to the last started device.
     */
    private String deviceID = "";
    boolean isNotificationShow = false;

    private BroadcastReceiver mReceiver;

    @Override
    public int onStartCommand(Intent i, int flags, int startId) {
        LogUtil.d(TAG, "uploadservice onStartCommand");
        return (mStartMode);
    }

    @Override
    public void onCreate() {
        // From API 26 a service started with startForegroundService must call startForeground, so
        // a low-importance channel named after TAG is created first and a minimal upload
        // notification is posted.
        if(android.os.Build.VERSION.SDK_INT >= 26){
            NotificationManager channelManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            channelManager.createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_LOW));
            // The notification ID is the current time modulo 10000, so a clock reading ending in
            // ...12345678 gives ID 5678.
            startForeground((int) (System.currentTimeMillis()%10000), new Notification.Builder(this, TAG)
                    .setSmallIcon(android.R.drawable.stat_sys_upload).setContentTitle(TAG).build());
        }
        notifymanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBinder = new LocalBinder();
        // The shared manager instance holds the queues; every upload, log and percent query of
        // this service delegates to it.
        uploadManager = UploadManager.getInstance(this);
        registerBroadcast();
        LogUtil.infoLog(TAG, "UploadService onCreate ... ");
    }

    /**
     * Starts the service before binding so it stays alive after the activity unbinds until
     * stopSelf runs; returns false without doing anything when either argument is null, otherwise
     * the result of bindService.
     */
    public static boolean bindToUploadService(Activity activity,
                                              ServiceConnection connection) {
        if (activity == null || connection == null) {
            return false;
        }

        // startservice

        if(android.os.Build.VERSION.SDK_INT >= 26){
            // On API 26 and above the service must be started with startForegroundService, which
            // onCreate answers with startForeground.
            activity.startForegroundService(new Intent(
                    activity, UploadService.class));
        }else{
            activity.startService(new Intent(
                    activity, UploadService.class));
        }

        // bindService
        return activity.bindService(
                new Intent().setClass(activity, UploadService.class), connection,
                android.content.Context.BIND_AUTO_CREATE);
    }

    public static void unbindUploadService(Activity activity,
                                           ServiceConnection connection) {
        if (activity == null || connection == null) {
            return;
        }
        activity.unbindService(connection);
    }

    /**
     * 上传transport
     *
     * @param uploadTaskManager
     */
    @Override
    public void uploadProgress(UploadTaskManager uploadTaskManager) {
        // 更新notification
        updateUploadNotification(uploadTaskManager);
        // Each callback follows the same pattern: look up the listener by the task's ID and
        // forward the event unchanged, so events for IDs without a listener are dropped.
        if (null != getLisenter(uploadTaskManager.getTaskID())) {
            getLisenter(uploadTaskManager.getTaskID())
                    .uploadProgress(uploadTaskManager);
        }
    }

    @Override
    public void uploadBegin(UploadTaskManager uploadTaskManager,
                            UploadFile uploadFile) {
        if (null != getLisenter(uploadTaskManager.getTaskID())) {
            getLisenter(uploadTaskManager.getTaskID()).uploadBegin(
                    uploadTaskManager, uploadFile);
        }
    }

    @Override
    public void uploadUpdate(UploadTaskManager uploadTaskManager,
                             UploadFile uploadFile) {
        if (null != getLisenter(uploadTaskManager.getTaskID())) {
            getLisenter(uploadTaskManager.getTaskID()).uploadUpdate(
                    uploadTaskManager, uploadFile);
        }
    }

    @Override
    public void uploadError(UploadTaskManager uploadTaskManager,
                            UploadFile uploadFile) {
        if (null != getLisenter(uploadTaskManager.getTaskID())) {
            getLisenter(uploadTaskManager.getTaskID()).uploadError(
                    uploadTaskManager, uploadFile);
        }
    }

    @Override
    public void uploadEnd(UploadTaskManager uploadTaskManager,
                          UploadFile uploadFile) {
        if (null != getLisenter(uploadTaskManager.getTaskID())) {
            getLisenter(uploadTaskManager.getTaskID()).uploadEnd(
                    uploadTaskManager, uploadFile);
        }
    }

    @Override
    public void uploadWorkBegin(UploadTaskManager uploadTaskManager) {
        // 添加一个notification
        if (!isNotificationShow) {
            showUploadNotification();
        }
        if (null != getLisenter(uploadTaskManager.getTaskID())) {
            getLisenter(uploadTaskManager.getTaskID()).uploadWorkBegin(
                    uploadTaskManager);
        }
    }

    @Override
    public void uploadAllWorkDone(UploadTaskManager uploadTaskManager) {
        if (null != getLisenter(uploadTaskManager.getTaskID())) {
            getLisenter(uploadTaskManager.getTaskID()).uploadAllWorkDone(
                    uploadTaskManager);
        }
        // The listener is told first, then the notification is cleared, and only then may the
        // service stop itself.
        cancelUploadNotification();
        // 如果没有绑定的客户端且是该设备的任务,则退出服务
        doWhenNoTask(uploadTaskManager.getTaskID());
    }

    /**
     * Only stores the listener; unlike setUploadManagerTaskLisenter it does not register this
     * service with UploadManager, so events reach it only if that registration was made for the
     * same ID.
     */
    public void setUploadManagerLisenter(String id,
                                         UploadManagerTaskLisenter uploadManagerTaskLisenter) {
        uploadTaskLisenterMap.put(id, uploadManagerTaskLisenter);
    }

    public UploadTaskManager getTaskMananger(String deviceId) {
        return uploadManager.getTaskMananger(deviceId);
    }

    /**
     * 用于Activity和service通信的通道类,在Service里面生成并返回，当执行绑定操作后，Activity里面会获得这个Ibind。
     *
     * @see #onBind(Intent)
     */
    public class LocalBinder extends Binder {
        public UploadService getService() {
            return UploadService.this;
        }
    }

    /**
     * (绑定的时候需要传入service连接)
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Returns the same LocalBinder for every bind; clients call getService on it to reach this
        // instance.
        bindedCount++;
        LogUtil.infoLog(TAG, "UploadService onBind + bindedCount = " + bindedCount);
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        // Called on later binds because onUnbind returns true.
        bindedCount++;
        LogUtil.infoLog(TAG, "UploadService onRebind + bindedCount = " + bindedCount);
    }

    /**
     * (解除绑定的时候传入前面的service连接)
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // All clients are treated as gone on unbind, so the service may stop right away if the
        // last started device has no work left.
        bindedCount = 0;
        doWhenNoClient();
        LogUtil.infoLog(TAG, "UploadService onUnbind + bindedCount = " + bindedCount);
        // Returning true asks the system to call onRebind rather than onBind when a client binds
        // again.
        return true;
    }

    /**
     * 没有客户端连接时,若上传已完成则停止服务
     */
    private void doWhenNoClient() {
        if (uploadManager.isUploadWorkDone(deviceID)) {
            stopSelf();
        }
    }

    public boolean isUploadWorkDone(String deviceID) {
        return uploadManager.isUploadWorkDone(deviceID);
    }

    /**
     * Stops only when no client is bound and the finished task's ID matches deviceID; work
     * finishing for another device leaves the service running.
     */
    private void doWhenNoTask(String deviceID) {
        if (bindedCount == 0) {
            if (deviceID.equals(this.deviceID)) {
                stopSelf();
            }
        }
    }

    public UploadFile addFtpUploadPath(String rootPath, String path,
                                       FtpServerInfo ftpServerInfo, Object attachedObj) throws FileNotFoundException {
        return uploadManager.addFtpUploadPath(rootPath, path, ftpServerInfo, attachedObj);
    }

    public boolean removeTask(String deviceId, UploadFile uploadFile) {
        return uploadManager.removeUploadFileInQueue(deviceId, uploadFile);
    }

    /**
     * Maps each logged UploadFile to its path; when the manager returns null the result is an
     * empty list.
     */
    public List<String> getUploadLogPath(String deviceId) {
        List<UploadFile> list = uploadManager.getUploadLog(deviceId);
        List<String> temp = new ArrayList<String>();
        if (list != null) {
            for (UploadFile uploadFile : list) {
                temp.add(uploadFile.getPath());
            }
        }
        return temp;
    }

    public List<UploadFile> getUploadLogFiles(String deviceId) {
        return uploadManager.getUploadLog(deviceId);
    }

    public List<UploadFile> getUploadLogAndInQueueFiles(String deviceId) {
        return uploadManager.getUploadLogAndInQueueFiles(deviceId);
    }

    public List<UploadFile> getUploadFilesInQueue(String deviceId) {
        return uploadManager.getUploadFilesInQueue(deviceId);
    }

    public void startUpload(String devId) {
        // Remembered before the manager is started so later end-of-work checks compare against
        // this device.
        deviceID = devId;
        if (uploadManager != null) {
            uploadManager.startUpload(devId);
        }
    }

    public void stopUpload(String devId) {
        if (uploadManager != null) {
            uploadManager.stopUpload(devId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered and all uploads stopped, so no callbacks or transfers
        // continue after destruction.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (uploadManager != null) {
            uploadManager.stopAllUpload();
        }
        if (notifymanager != null) {
            notifymanager.cancel(UPLOAD_NITIFICATION_ID);
        }
        mBinder = null;
        notifymanager = null;
        LogUtil.infoLog(TAG, "UploadService onDestroy()");
    }

    public void removeUploadManagerTaskLisenter(String id) {
        uploadTaskLisenterMap.remove(id);
    }

    /**
     * 在Activity里添加消息回调
     *
     * @param tempLisenter
     */
    public void setUploadManagerTaskLisenter(String id,
                                             UploadManagerTaskLisenter tempLisenter) {
        // Stores the activity listener and registers this service with UploadManager under the
        // same ID, so manager events pass through the forwarding methods above.
        uploadTaskLisenterMap.put(id, tempLisenter);
        uploadManager.setUploadManagerTaskLisenter(id, this);
    }

    public int getUploadPercent(String devId) {
        return uploadManager.getUploadPercent(devId);
    }

    public void removeAllUploadManagerTaskLisenter() {
        uploadTaskLisenterMap.clear();
    }

    private void cancelUploadNotification() {
    }

    private void showUploadNotification() {
    }

    private void updateUploadNotification(UploadTaskManager uploadTaskManager) {
    }

    /**
     * 监听网络变化并通知netChangeLisnter
     */
    private void registerBroadcast() {
        // Only CONNECTIVITY_ACTION is handled; MOBILE and MOBILE_FAST both report
        // mobileNetConnected, and any other connection type reports connectLost.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    // Each branch checks netChangeLisnter again because it can be set or cleared
                    // at any time through setNetChangeLisnter.
                    int netType = ConnectionDetector.getConnectionType(context);
                    if (netType == ConnectionDetector.WIFI) {
                        if (UploadService.this.netChangeLisnter != null)
                            UploadService.this.netChangeLisnter.wifiConnected();
                    } else if (netType == ConnectionDetector.MOBILE) {
                        if (UploadService.this.netChangeLisnter != null)
                            UploadService.this.netChangeLisnter.mobileNetConnected();
                    } else if (netType == ConnectionDetector.MOBILE_FAST) {
                        if (UploadService.this.netChangeLisnter != null)
                            UploadService.this.netChangeLisnter.mobileNetConnected();
                    }else {
                        if (UploadService.this.netChangeLisnter != null)
                            UploadService.this.netChangeLisnter.connectLost();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(1000);
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
        // long as the service.
        registerReceiver(mReceiver, filter);
    }

    public NetChangeInterface getNetChangeLisnter() {
        return netChangeLisnter;
    }

    public void setNetChangeLisnter(NetChangeInterface netChangeInterface) {
        this.netChangeLisnter = netChangeInterface;
    }
}
