/*
 * Downloads device firmware upgrade files over FTP to external storage while the phone is on
 * Wi-Fi, as a started service driven by intent flags. A start or retry command fetches upgrade
 * info on a background thread and builds one version entry per matching device model. That thread
 * reports back through mHandler, which connects to FTP on a pool thread and then walks the list
 * one entry at a time. Each entry may have an interim file downloaded before its main file, and
 * transfer results return to the same handler, which moves to the next entry or stops the service.
 * The handler, the loading thread and the pool thread share the version list, the index and the
 * cached network and storage state.
 */
package com.oblatix.deviceupgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.FtpInfo;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.bean.resp.VersionItem;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DESHelper;
import com.videogo.util.FTPContinue;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceUpgradeAutoDownloadService extends Service {

    /**
     * Command values carried in the intent flags, not the action, of the intents read by
     * onStartCommand.
     */
    public static final int DEVICE_DOWNLOAD_START = 1000;
    public static final int DEVICE_DOWNLOAD_STOP = 1001;
    public static final int DEVICE_DOWNLOAD_RETRY = 1002;

    private final static String TAG = "DeviceUpgradeAutoDownloadService";
    private static final int UPGRADE_GET_DEVICELIST = 100;
    private static final int UPGRADE_DOWNLOAD_FAIL = 101;
    private static final int UPGRADE_FTP_CONNECT_FAIL = 102;
    /**
     * Computed once at class load from the record path; it is both the local root for each
     * download and the folder that isInsideFolder keeps downloads inside.
     */
    private static final String mSDcardUpgradePath = LocalInfo.getInstance().getRecordPath() + "/Device";
    private Context mContext = null;
    /**
     * Set when a retry command can't start a load right away; handleDownDone then loads the list
     * again once the current batch ends.
     */
    private boolean mIsRetry = false;
    private boolean mUnmounted;
    private VideoGoNetSDK mVideoGoNetSDK = null;
    private UpgradeData mDeviceUpgradeInfo = null;
    private FTPContinue mFTPContinue = null;
    /**
     * Cached connection type, refreshed only by START and RETRY commands; every Wi-Fi check on the
     * worker threads reads this cached value.
     */
    private int mNetType = -1;
    /**
     * Volatile because the loading thread polls it between steps; clearing it on the main thread
     * makes that thread return without posting a result.
     */
    private volatile boolean mLoadingUpgradeDeviceList = false;
    private List<VersionItem> mUpgradeDeviceVersionList = null;
    /**
     * Position in the version list of the entry being downloaded; downloadFile resets it to 0 and
     * handleDownDone advances it.
     */
    private int downloadingListIndex = 0;
    private int downloadSuccessCount = 0;
    /**
     * True while the current entry's interim file downloads, so the next completion fetches that
     * entry's main file instead of advancing.
     */
    private boolean mIsDownloadInterim = false;
    private Thread mLoadingThread = null;
    /**
     * Runs on the thread that created the service, so advancing the list, stopService and reloads
     * happen there; codes 1 to 9 are transfer results, with arg1 carrying progress or a status.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.debug(TAG, "handleMessage:" + msg.what);
            switch (msg.what) {
                case 1:
                    LogUtil.debug(TAG, "DOWN_UPDATE Progress:" + msg.arg1);
                    break;
                case 2:
                case 9:
                    // After an interim file the same entry's main file follows; after a main file
                    // the success count grows and control falls into handleDownDone.
                    if (mIsDownloadInterim) {
                        downloadNextFile();
                        return;
                    }
                    downloadSuccessCount++;
                    LogUtil.debug(TAG, "DOWN_OVER downloadSuccessCount:" + downloadSuccessCount);
                    // falls through to finish the current file
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    handleDownDone(msg.arg1);
                    break;
                case UPGRADE_GET_DEVICELIST:
                    mLoadingThread = null;
                    mLoadingUpgradeDeviceList = false;
                    // 400012 is what the loading thread sends when the cached network type isn't
                    // Wi-Fi.
                    if (msg.arg1 == 400012) {
                        stopService();
                        return;
                    }
                    // An empty list also covers a failed info fetch, which posts with arg1 0.
                    if (mUnmounted || mNetType != ConnectionDetector.WIFI || mUpgradeDeviceVersionList.size() <= 0) {
                        stopService();
                        return;
                    }
                    downloadFile();
                    break;
                case UPGRADE_DOWNLOAD_FAIL:
                    handleDownDone(msg.arg1);
                    break;
                case UPGRADE_FTP_CONNECT_FAIL:
                    stopService();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        LogUtil.debug(TAG, "onCreate");
        // From Android O a service started with startForegroundService must call startForeground
        // soon, and that needs a channel; the notification id comes from the clock and falls in 0
        // to 9999.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_LOW));
            startForeground((int) (System.currentTimeMillis()%10000), new Notification.Builder(this, TAG).build());
        }
        mContext = this;
        mIsRetry = false;
        mFTPContinue = new FTPContinue(mHandler);
        // Synchronized because the loading thread adds entries while the main thread reads and
        // clears the list.
        mUpgradeDeviceVersionList = Collections.synchronizedList(new ArrayList<VersionItem>());
    }

    @Override
    public void onDestroy() {
        LogUtil.debug(TAG, "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no command; START_NOT_STICKY keeps the system from recreating the
        // service after it is killed.
        if (null == intent) {
            return Service.START_NOT_STICKY;
        }
        // The command is read from the flags, for example DEVICE_DOWNLOAD_START is 1000.
        int action = intent.getFlags();
        switch (action) {
            case DEVICE_DOWNLOAD_START:
                mUnmounted = !Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                LogUtil.info(TAG, "onStartCommand mUnmounted:" + mUnmounted);
                mNetType = ConnectionDetector.getConnectionType(mContext);
                LogUtil.debug(TAG, "onStartCommand mNetType:" + mNetType);
                // Loads only when storage is mounted, the phone is on Wi-Fi, no load runs and the
                // list is empty; if only the last two tests fail, the command is ignored and the
                // running work goes on.
                if (!mUnmounted && mNetType == ConnectionDetector.WIFI && !mLoadingUpgradeDeviceList && mUpgradeDeviceVersionList.size() == 0) {
                    loadingUpgradeDeviceList();
                } else if (mUnmounted || mNetType != ConnectionDetector.WIFI) {
                    stopService();
                }
                break;
            case DEVICE_DOWNLOAD_STOP:
                LogUtil.debug(TAG, "onReceive DEVICE_DOWNLOAD_STOP mLoadingUpgradeDeviceList:" + mLoadingUpgradeDeviceList);
                // Clearing the flag makes a running loading thread return at its next check
                // without posting UPGRADE_GET_DEVICELIST.
                if (mLoadingThread != null) {
                    mLoadingUpgradeDeviceList = false;
                    mLoadingThread = null;
                }
                stopService();
                break;
            case DEVICE_DOWNLOAD_RETRY:
                mNetType = ConnectionDetector.getConnectionType(mContext);
                mUnmounted = !Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                // Same test as START, but a failed test never stops the service; it marks a retry
                // for handleDownDone instead.
                if (!mUnmounted && mNetType == ConnectionDetector.WIFI && !mLoadingUpgradeDeviceList && mUpgradeDeviceVersionList.size() == 0) {
                    loadingUpgradeDeviceList();
                } else {
                    // 等待网络连接上
                    // 或者等待卸载的sd卡插入
                    mIsRetry = true;
                }
                break;
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void stopService() {
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
        if (mFTPContinue != null) {
            mFTPContinue.cancel();
        }
        if (mUpgradeDeviceVersionList != null) {
            // Emptying the list matters because onStartCommand loads again only when the list is
            // empty.
            mUpgradeDeviceVersionList.clear();
        }
        cancelNotification();
        stopSelf();
    }

    /**
     * Called with the status of a finished entry, whatever its outcome; only 400012 stops at once.
     */
    private void handleDownDone(int status) {
        if (status == 400012) {
            stopService();
            return;
        }
        // Example: with 2 entries and index 0, 0+1<2 so entry 1 starts; at index 1, 2<2 fails and
        // the batch ends.
        if (downloadingListIndex + 1 < mUpgradeDeviceVersionList.size()) {
            // 继续下载
            downloadingListIndex++;
            // Reset so the new entry's interim file, if it has one, is fetched first.
            mIsDownloadInterim = false;
            downloadNextFile();
        } else {
            // 下载结束
            mFTPContinue.disconnect();
            mUpgradeDeviceVersionList.clear();
            // A retry that arrived during the batch gets one fresh load now instead of being
            // dropped.
            if (mIsRetry) {
                mIsRetry = false;
                if (!mUnmounted && mNetType == ConnectionDetector.WIFI && !mLoadingUpgradeDeviceList) {
                    loadingUpgradeDeviceList();
                } else {
                    // 等待网络连接上
                    // 或者等待卸载的sd卡插入
                    stopService();
                }
            } else {
                stopService();
            }
        }
    }

    /**
     * The volatile flag lets only one loading thread run; that thread fetches upgrade info,
     * matches it against the device list, and every path that isn't cancelled posts
     * UPGRADE_GET_DEVICELIST.
     */
    private void loadingUpgradeDeviceList() {
        if (mLoadingUpgradeDeviceList) {
            LogUtil.debug(TAG, "loadingUpgradeDeviceList has started");
            return;
        }
        LogUtil.debug(TAG, "loadingUpgradeDeviceList start");
        mLoadingUpgradeDeviceList = true;
        cancelNotification();
        mLoadingThread = new Thread() {

            @Override
            public void run() {
                if (mVideoGoNetSDK == null) {
                    mVideoGoNetSDK = VideoGoNetSDK.getInstance();
                }
                String lang = "";
                boolean bRet = false;
                int nReTry = 0;
                // At most 3 fetch attempts, with a 1 second pause after each failure except the
                // third; for example fail, wait, fail, wait, succeed ends on attempt 3.
                while (!bRet && nReTry < 3) {
                    // These paired checks repeat between steps so a stop command, or a non-Wi-Fi
                    // type cached by a later command, ends the work quickly.
                    if (!mLoadingUpgradeDeviceList) {
                        return;
                    }
                    if (mNetType != ConnectionDetector.WIFI) {
                        sendMessage(UPGRADE_GET_DEVICELIST, 400012);
                        return;
                    }
                    nReTry++;
                    try {
                        mDeviceUpgradeInfo = mVideoGoNetSDK.getDeviceUpgradeInfo(lang);
                        bRet = true;
                    } catch (VideoGoNetSDKException e) {
                        e.printStackTrace();
                        LogUtil.debug(TAG, "getDeviceUpgradeInfo VideoGoNetSDKException");
                        bRet = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.debug(TAG, "getDeviceUpgradeInfo Exception");
                        bRet = false;
                    }
                    if (!mLoadingUpgradeDeviceList) {
                        return;
                    }
                    if (mNetType != ConnectionDetector.WIFI) {
                        sendMessage(UPGRADE_GET_DEVICELIST, 400012);
                        return;
                    }
                    if (!bRet && nReTry < 3) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // With arg1 0 the handler finds the list empty and stops the service.
                if (mDeviceUpgradeInfo == null) {
                    LogUtil.debug(TAG, "mDeviceUpgradeInfo is null,return");
                    mHandler.sendEmptyMessage(UPGRADE_GET_DEVICELIST);
                    return;
                }
                LogUtil.debug(TAG, mDeviceUpgradeInfo.toString());
                List<VersionItem> deviceVersionArray = mDeviceUpgradeInfo.getVersionItems();
                if (!mLoadingUpgradeDeviceList) {
                    return;
                }
                if (mNetType != ConnectionDetector.WIFI) {
                    sendMessage(UPGRADE_GET_DEVICELIST, 400012);
                    return;
                }
                if (deviceVersionArray == null) {
                    LogUtil.debug(TAG, "deviceVersionArray is null,return");
                    mHandler.sendEmptyMessage(UPGRADE_GET_DEVICELIST);
                    return;
                }
                // Iterates over a copy of the device list taken here.
                List<DeviceInfoEx> allList = new ArrayList<DeviceInfoEx>(DeviceManager.getInstance().getDeviceList());
                int size = allList.size();
                DeviceInfoEx info = null;
                for (int i = 0; i < size; i++) {
                    if (!mLoadingUpgradeDeviceList) {
                        return;
                    }
                    if (mNetType != ConnectionDetector.WIFI) {
                        sendMessage(UPGRADE_GET_DEVICELIST, 400012);
                        return;
                    }
                    info = allList.get(i);
                    if (info != null) {
                        addToUpgradeDeviceVersionList(info, deviceVersionArray);
                    } else {
                        continue;
                    }
                    if (!mLoadingUpgradeDeviceList) {
                        return;
                    }
                    if (mNetType != ConnectionDetector.WIFI) {
                        sendMessage(UPGRADE_GET_DEVICELIST, 400012);
                        return;
                    }
                }
                if (!mLoadingUpgradeDeviceList) {
                    return;
                }
                if (mNetType != ConnectionDetector.WIFI) {
                    sendMessage(UPGRADE_GET_DEVICELIST, 400012);
                    return;
                }
                LogUtil.debug(TAG, "mUpgradeDeviceVersionList.size:" + mUpgradeDeviceVersionList.size());
                mHandler.sendEmptyMessage(UPGRADE_GET_DEVICELIST);
            }

        };
        mLoadingThread.start();
    }

    /**
     * Adds at most one entry per device, and only for devices that are not shared, support
     * upgrade, need one, are online and fail isSupportV17. The first version item whose model
     * matches case-insensitively is used, and it is skipped if an entry of that model is already
     * listed, so two cameras of one model yield one download.
     */
    private void addToUpgradeDeviceVersionList(DeviceInfoEx info, List<VersionItem> deviceUpgradeVersionArray) {
        int length = deviceUpgradeVersionArray.size();
        if (info != null && !info.isShared() && info.getSupportUpgrade() == 1 && info.getNeedUpgrade() > 0 && info.isOnline() && !info.isSupportV17()) {
            VersionItem upgradeItem = null;
            String deviceModel = info.getModel();
            String devSerial = info.getDeviceIP();
            int deviceNetType = info.getNetType();
            for (int j = 0; j < length; j++) {
                if (!mLoadingUpgradeDeviceList) {
                    return;
                }
                if (mNetType != ConnectionDetector.WIFI) {
                    sendMessage(UPGRADE_GET_DEVICELIST, 400012);
                    return;
                }
                upgradeItem = deviceUpgradeVersionArray.get(j);
                String versionModel = upgradeItem.getModel();
                LogUtil.debug(TAG, "model:" + deviceModel + ", " + "deviceIP:" + devSerial + ", " + "deviceNetType:" + deviceNetType);
                if (versionModel != null && deviceModel != null && versionModel.equalsIgnoreCase(deviceModel)) {
                    boolean isAdded = false;
                    int length1 = mUpgradeDeviceVersionList.size();
                    // An empty list needs no duplicate scan.
                    if (length1 == 0) {
                        mUpgradeDeviceVersionList.add(upgradeItem);
                        return;
                    }
                    for (int i = 0; i < length1; i++) {
                        if (mUpgradeDeviceVersionList.get(i).getModel().equalsIgnoreCase(versionModel)) {
                            isAdded = true;
                            break;
                        }
                    }
                    if (!isAdded) {
                        mUpgradeDeviceVersionList.add(upgradeItem);
                    }
                    // Only the first version item with a matching model is considered.
                    return;
                }
            }
        }
    }

    /**
     * Runs on the handler thread; it resets the batch state, then connects on a pool thread and
     * starts the first entry there.
     */
    private void downloadFile() {
        downloadingListIndex = 0;
        downloadSuccessCount = 0;
        mIsDownloadInterim = false;
        ThreadManager.getInstance().execute(new Runnable() {
            public void run() {
                if (mNetType != ConnectionDetector.WIFI) {
                    // handleDownDone treats 400014 as a finished entry, not as a stop code.
                    sendMessage(UPGRADE_DOWNLOAD_FAIL, 400014);
                    return;
                }
                FtpInfo ftpInfo = mDeviceUpgradeInfo.getFtpinfo();
                LogUtil.debug(TAG, "mDeviceUpgradeInfo.getPassword");
                // The FTP password comes encrypted in the upgrade info; a null result here or a
                // missing user name stops the service.
                String passWord = DESHelper.decrypt(ftpInfo.getPassword(), "DES_KEY_PLACEHOLDER");
                if (passWord == null || ftpInfo.getUserName() == null) {
                    mHandler.sendEmptyMessage(UPGRADE_FTP_CONNECT_FAIL);
                    return;
                }
                mFTPContinue.setServer(ftpInfo.getDomain(), ftpInfo.getPort(), ftpInfo.getUserName(), passWord);
                int retry = 0;
                boolean res = false;
                try {
                    res = mFTPContinue.connect();
                } catch (IOException e) {
                    e.printStackTrace();
                    res = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    res = false;
                }
                // One first attempt plus up to 3 retries 3 seconds apart, so at most 4 connects
                // and about 9 seconds of waiting.
                while (!res && retry < 3) {
                    retry++;
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }//wait 3s
                    try {
                        res = mFTPContinue.connect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (res)
                    downloadNextFile();
                else {
                    LogUtil.debug(TAG, "downloadFile Exception");
                    mHandler.sendEmptyMessage(UPGRADE_FTP_CONNECT_FAIL);
                }
            }
        });
    }

    /**
     * Called on the pool thread for the first entry and on the handler thread after that. It picks
     * the current entry's interim file first when there is one, otherwise its main file, and
     * starts that transfer.
     */
    private void downloadNextFile() {
        FtpInfo ftpInfo = mDeviceUpgradeInfo.getFtpinfo();
        String dir = "";
        if (ftpInfo.getPath() != null) {
            dir = ftpInfo.getPath();
        }
        String savePath = mSDcardUpgradePath;
        String remotePath = "";
        String downPath = "";
        // An index past the end of the list is reported as a failed entry with status 0.
        if (mUpgradeDeviceVersionList.size() <= downloadingListIndex) {
            LogUtil.debug(TAG, "downloadFile stop");
            mHandler.sendEmptyMessage(UPGRADE_DOWNLOAD_FAIL);
            return;
        }
        // The second call for the same entry finds the flag set, takes the main URL and clears the
        // flag.
        if (!mIsDownloadInterim && mUpgradeDeviceVersionList.get(downloadingListIndex).getInterimUrl() != null) {
            mIsDownloadInterim = true;
            remotePath = dir + mUpgradeDeviceVersionList.get(downloadingListIndex).getInterimUrl();
            downPath = savePath + mUpgradeDeviceVersionList.get(downloadingListIndex).getInterimUrl();
        } else {
            mIsDownloadInterim = false;
            remotePath = dir + mUpgradeDeviceVersionList.get(downloadingListIndex).getUrl();
            downPath = savePath + mUpgradeDeviceVersionList.get(downloadingListIndex).getUrl();
        }
        // Example: with base /sd/rec/Device, a URL "/../x.bin" resolves to /sd/rec/x.bin and
        // "fw.bin" gives /sd/rec/Devicefw.bin; both fail the prefix test and are reported as a
        // failed entry.
        if (!isInsideFolder(savePath, downPath)) {
            LogUtil.debug(TAG, "downloadFile invalid path");
            mHandler.sendEmptyMessage(UPGRADE_DOWNLOAD_FAIL);
            return;
        }
        try {
            mFTPContinue.download(remotePath, downPath);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.debug(TAG, "IOException");
            mHandler.sendEmptyMessage(UPGRADE_DOWNLOAD_FAIL);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debug(TAG, "Exception");
            mHandler.sendEmptyMessage(UPGRADE_DOWNLOAD_FAIL);
        }
    }

    /**
     * Compares canonical forms, so ".." segments and symlinks are resolved first; the added
     * separator keeps a sibling such as Device2 from passing, and an IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void cancelNotification() {
        // Removes the notification posted under tag TAG with id 1.
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(TAG, 1);
    }

    /**
     * Packs a code and a status into one message; sendEmptyMessage calls elsewhere leave arg1 at
     * 0.
     */
    private void sendMessage(int what, int arg1) {
        if (mHandler == null) {
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        mHandler.sendMessage(msg);
    }
}
