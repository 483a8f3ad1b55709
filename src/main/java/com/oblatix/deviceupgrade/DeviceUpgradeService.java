/*
 * Upgrades firmware on a queue of devices one at a time. For each online device it looks up a
 * version entry, downloads an optional interim package and a main package over FTP into a local
 * Device folder, checks their MD5 sums, then sends the package to the device through the network
 * SDK and polls until success, failure or a stall. Worker pools do the blocking work and post
 * message codes to a Handler, which picks the next step. The current device, its version entry,
 * the interim flag and the SDK upgrade handle are fields shared across these steps. Once the queue
 * is empty, packages that no waiting device needs are deleted and the service stops.
 */
package com.oblatix.deviceupgrade;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.hikvision.netsdk.HCNetSDK;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.deviceupgrade.DeviceUpgradeManager;
import com.videogo.exception.ExtraException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.AppManager;
import com.videogo.restful.bean.resp.FtpInfo;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.bean.resp.VersionItem;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DESHelper;
import com.videogo.util.FTPContinue;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DeviceUpgradeService extends Service {
    private static final String TAG = "DeviceUpgradeService";
    /**
     * Relative package URLs are appended to this folder as they are, so they are expected to start
     * with a separator. For example, "/fw/a.dav" becomes ".../Device/fw/a.dav".
     */
    private static final String mSDcardUpgradePath = (String.valueOf(LocalInfo.getInstance()
        .getFilePath()) + "/Device");
    private Context mContext = null;
    private DeviceUpgradeManager mDeviceUpgradeManager = null;
    private FTPContinue mFTPContinue = null;
    /**
     * Holds the connection type read most recently. Each stage fails unless this equals
     * ConnectionDetector.WIFI.
     */
    private int mNetType = -1;
    /**
     * Set in onStartCommand and cleared in stopDeviceUpgrade, so a second start intent cannot
     * launch a second pass over the queue.
     */
    private boolean mIsRunning = false;
    private boolean mUnmounted = false;
    private HCNetSDK mNetSDK = null;
    private DeviceInfoEx mUpgradeDeviceInfoEx = null;
    private VersionItem mDeviceVersionInfo = null;
    private UpgradeData mDeviceUpgradeInfo = null;
    /**
     * True while the interim package is the one being downloaded. When a download completes, the
     * Handler reads it to choose between fetching the main package next and going on to the MD5
     * check.
     */
    private boolean mIsDownloadInterim = false;
    /**
     * The SDK upgrade handle, or -1 when none is open. It is closed before a new upgrade starts
     * and on every terminal outcome of a poll.
     */
    private int mUpgradeHandle = -1;
    /**
     * Counts consecutive polls that read the same progress. At 5 seconds per poll, more than 30
     * such polls (about two and a half minutes) is treated as a stall.
     */
    private int mProgressNoChanges = 0;
    /**
     * These internal codes are all 1000 or higher, so they never collide with the status codes 1
     * to 9 that FTPContinue posts to the same Handler.
     */
    private static final int UPGRADE_FILE_CHECKED = 1002;
    private static final int DEVICE_UPGRADE_FAIL = 1001;
    private static final int DEVICE_UPGRADE_SUCCESS = 1003;
    private static final int DEVICE_UPGRADE_DONE = 1004;
    private static final int UPGRADE_DOWNLOAD_FAIL = 1005;
    /**
     * This is the only public code. onStartCommand compares it with the intent's flags, not with a
     * message code.
     */
    public static final int DEVICE_UPGRADE_START = 1000;
    /**
     * A Handler built without a Looper binds to the thread that constructs the service. Every
     * state change is therefore decided there, even though workers post from pool threads.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            LogUtil.debugLog(
                DeviceUpgradeService.TAG, "handleMessage:" + msg.what);
            switch (msg.what) {
                // Status messages 1..9 come from FTPContinue
                case 2:
                case 9:
                    if (mIsDownloadInterim) {
                        downloadFile();
                    } else {
                        checkUpgradeLocalFiles();
                    }
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    // Codes 400012 and 400014 pass through unchanged, status 6 maps to 400007, and
                    // any other failure maps to 400006. The device is then reported with result 4
                    // and the queue moves on.
                    if (msg.arg1 == 400012 || msg.arg1 == 400014) {
                        setDeviceUpgradeFail(msg.arg1);
                    } else if (msg.what == 6) {
                        setDeviceUpgradeFail(400007);
                    } else {
                        setDeviceUpgradeFail(400006);
                    }
                    mHandler.sendEmptyMessage(DeviceUpgradeService.UPGRADE_DOWNLOAD_FAIL);
                    break;
                case 1:
                    // arg1 carries the download percentage from FTPContinue.
                    setDownProgress(msg.arg1);
                    break;
                // setDeviceUpgradeFail has already removed the device from the queue, so
                // startUpgradeDevice picks up the next one.
                case DeviceUpgradeService.DEVICE_UPGRADE_FAIL:
                    reportUpgradeOperationInfo(mUpgradeDeviceInfoEx, 3);
                    startUpgradeDevice();
                    break;
                case DeviceUpgradeService.DEVICE_UPGRADE_SUCCESS:
                    reportUpgradeOperationInfo(mUpgradeDeviceInfoEx, 2);
                    startUpgradeDevice();
                    break;
                // Posted by deleteDownloadFiles after cleanup, or by this queue when it finds no
                // device and no upgrade data. A device that has appeared since is still served
                // before the service stops.
                case DeviceUpgradeService.DEVICE_UPGRADE_DONE:
                    mUpgradeDeviceInfoEx = getNextUpgradeDevice();
                    if (mUpgradeDeviceInfoEx == null) {
                        stopDeviceUpgrade();
                    } else {
                        startUpgradeDevice();
                    }
                    break;
                case DeviceUpgradeService.UPGRADE_DOWNLOAD_FAIL:
                    reportUpgradeOperationInfo(mUpgradeDeviceInfoEx, 4);
                    startUpgradeDevice();
                    break;
                // Both required packages matched their MD5 sums, so the device can be flashed.
                case DeviceUpgradeService.UPGRADE_FILE_CHECKED:
                    upgradeDevice();
                    break;
            }
        }
    };

    /**
     * Status 3 marks failure. The device is removed from the queue here, so it must run before the
     * follow-up message is posted, or the same device would be picked again.
     */
    private void setDeviceUpgradeFail(final int errorCode) {
        mUpgradeDeviceInfoEx.setUpgradeProgress(0);
        mUpgradeDeviceInfoEx.setUpgradeErrorCode(errorCode);
        mUpgradeDeviceInfoEx.setUpgradeStatus(3);
        mDeviceUpgradeManager.removeDevice(mUpgradeDeviceInfoEx);
    }

    /**
     * Records the version that was just installed and clears the need-upgrade flag before status 2
     * marks success. The device is then removed from the queue.
     */
    private void setDeviceUpgradeSuccess() {
        mUpgradeDeviceInfoEx.setUpgradeProgress(0);
        mUpgradeDeviceInfoEx.setNeedUpgrade(0);
        mUpgradeDeviceInfoEx.setUpgradeErrorCode(0);
        mUpgradeDeviceInfoEx.setVersion(mDeviceVersionInfo.getVersion());
        mUpgradeDeviceInfoEx.setUpgradeStatus(2);
        mDeviceUpgradeManager.removeDevice(mUpgradeDeviceInfoEx);
    }

    /**
     * Status 15 marks the download phase, as opposed to status 0 used while the device itself is
     * being flashed.
     */
    private void setDownProgress(final int progress) {
        mUpgradeDeviceInfoEx.setUpgradeProgress(progress);
        mUpgradeDeviceInfoEx.setUpgradeErrorCode(0);
        mUpgradeDeviceInfoEx.setUpgradeStatus(15);
    }

    private void setUpgradeProgress(final int progress) {
        mUpgradeDeviceInfoEx.setUpgradeProgress(progress);
        mUpgradeDeviceInfoEx.setUpgradeErrorCode(0);
        mUpgradeDeviceInfoEx.setUpgradeStatus(0);
        LogUtil.infoLog(
            "DeviceUpgradeService", "setUpgradeProgress: " + progress);
    }

    /**
     * Takes the device as a parameter because the Handler reassigns mUpgradeDeviceInfoEx right
     * after this call. Every caller here passes 2, 3 or 4, so the report is followed by a logout
     * of the device on the upgrade pool.
     */
    private void reportUpgradeOperationInfo(
        final DeviceInfoEx deviceInfoEx, final int result) {
        ThreadManager.getUpgradePool()
            .execute(new Runnable() {
                @Override
                public void run() {
                    mDeviceUpgradeManager.reportUpgradeOperation(
                        deviceInfoEx, result);
                    if ((result == 2) || (result == 3)
                        || (result == 4)) {
                        deviceInfoEx.logoutDevice();
                    }
                }
            });
    }

    /**
     * For each version item, deletes its interim and main local files unless some device in the
     * download-upgrade wait list has the same model, compared without case. For example, with
     * items for models A and B and one waiting device of model A, only B's files are deleted.
     * DEVICE_UPGRADE_DONE is posted in every branch.
     */
    private void deleteDownloadFiles() {
        ThreadManager.getFilePool()
            .execute(new Runnable() {
                @Override
                public void run() {
                    if (mHandler == null) {
                        return;
                    }
                    // If upgrade data was never loaded, nothing was downloaded, so cleanup is
                    // skipped.
                    if (mDeviceUpgradeInfo == null) {
                        mHandler.sendEmptyMessage(
                            DeviceUpgradeService.DEVICE_UPGRADE_DONE);
                        return;
                    }
                    final List<VersionItem> versionItems = mDeviceUpgradeInfo.getVersionItems();
                    final List<DeviceInfoEx> waitList = DeviceManager.getInstance()
                        .getDownloadUpgradeDeviceList();

                    for (int i = 0; i < versionItems.size(); i++) {
                        boolean isForbid = true;
                        final VersionItem item = versionItems.get(i);
                        for (int j = 0; j < waitList.size(); j++) {
                            final DeviceInfoEx deviceInfo = waitList.get(j);
                            if ((deviceInfo != null)
                                && (item != null)
                                && deviceInfo.getModel()
                                    .equalsIgnoreCase(item.getModel())) {
                                isForbid = false;
                                break;
                            }
                        }
                        if (isForbid) {
                            String fileUrl = item.getInterimUrl();
                            if ((fileUrl != null) && (fileUrl.length() > 0)) {
                                // getLocalUpgradeFile returns null for a path outside the Device
                                // folder, and nothing is deleted in that case.
                                final String filePath = getLocalUpgradeFile(fileUrl);
                                final File file = filePath == null ? null : new File(filePath);
                                if ((file != null) && file.exists()) {
                                    final boolean delete = file.delete();
                                    LogUtil.debugLog(
                                        "DeviceUpgradeService",
                                        "deleteDownloadFiles delete:"
                                            + delete);
                                }
                            }
                            fileUrl = item.getUrl();
                            if ((fileUrl != null) && (fileUrl.length() > 0)) {
                                final String filePath = getLocalUpgradeFile(fileUrl);
                                final File file = filePath == null ? null : new File(filePath);
                                if ((file != null) && file.exists()) {
                                    final boolean delete = file.delete();
                                    LogUtil.debugLog(
                                        "DeviceUpgradeService",
                                        "deleteDownloadFiles delete:"
                                            + delete);
                                }
                            }
                        }
                    }
                    mHandler.sendEmptyMessage(
                        DeviceUpgradeService.DEVICE_UPGRADE_DONE);
                }
            });
    }

    /**
     * Builds the local path and returns it only when its canonical form lies strictly under the
     * Device folder. Otherwise it returns null. For example, "/../x" or "fw" (with no leading
     * separator, giving ".../Devicefw") both yield null. An IOException while resolving the path
     * also yields null.
     */
    private static String getLocalUpgradeFile(final String fileUrl) {
        if (fileUrl == null) {
            return null;
        }
        final String filePath = mSDcardUpgradePath + fileUrl;
        try {
            final String basePath = new File(mSDcardUpgradePath).getCanonicalPath();
            final String canonicalPath = new File(filePath).getCanonicalPath();
            if (canonicalPath.startsWith(basePath + File.separator)) {
                return filePath;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Drops offline devices from the front of the queue one by one, then returns the first online
     * device, or null once the queue runs out.
     */
    public DeviceInfoEx getNextUpgradeDevice() {
        DeviceInfoEx tempDeviceInfoEx = mDeviceUpgradeManager.getFirstDevice();
        while (true) {
            if (tempDeviceInfoEx == null) {
                return null;
            }
            if (tempDeviceInfoEx.isOnline()) {
                break;
            }
            mDeviceUpgradeManager.removeDevice(tempDeviceInfoEx);
            tempDeviceInfoEx = mDeviceUpgradeManager.getFirstDevice();
        }
        return tempDeviceInfoEx;
    }

    /**
     * With no device left it starts file cleanup. If the device has no matching version entry, it
     * fails with 400003, which reports result 3 and comes back here for the next device. Otherwise
     * the interim flag is reset so that downloadFile fetches the interim package first when the
     * device needs one.
     */
    private void startUpgradeDevice() {
        mUpgradeDeviceInfoEx = getNextUpgradeDevice();
        if (mUpgradeDeviceInfoEx == null) {
            deleteDownloadFiles();
        } else {
            mDeviceVersionInfo = mDeviceUpgradeManager.findVersionItem(mUpgradeDeviceInfoEx);
            if (mDeviceVersionInfo == null) {
                setDeviceUpgradeFail(400003);
                mHandler.sendEmptyMessage(DeviceUpgradeService.DEVICE_UPGRADE_FAIL);
            } else {
                mIsDownloadInterim = false;
                downloadFile();
            }
        }
    }

    /**
     * Acts only while the service is running. It cancels any FTP transfer still in progress and
     * stops the service.
     */
    private void stopDeviceUpgrade() {
        if (mIsRunning) {
            mIsRunning = false;
            mHandler.removeMessages(
                0);
            mFTPContinue.cancel();
            stopSelf();
        }
    }

    /**
     * The interim package is checked only when the device needs it, and the main package only if
     * the interim one passed. A null local path counts as a mismatch. Any failure is reported as
     * 400004 with result 4. Because checkFileMD5 deletes bad files, a later attempt downloads them
     * again.
     */
    private void checkUpgradeLocalFiles() {
        ThreadManager.getFilePool()
            .execute(new Runnable() {
                @Override
                public void run() {

                    boolean mPackageRight = true;
                    boolean mPacketRight = true;

                    if (mUpgradeDeviceInfoEx.isNeedUpgradeInterim()) {

                        final String interimPath = getLocalUpgradeFile(mDeviceVersionInfo.getInterimUrl());
                        final String interimMD5 = mDeviceVersionInfo.getInterimMd5();

                        mPackageRight = (interimPath != null) && checkFileMD5(interimPath, interimMD5);
                    }

                    if (mPackageRight) {

                        final String path = getLocalUpgradeFile(mDeviceVersionInfo.getUrl());
                        final String md5 = mDeviceVersionInfo.getMd5();
                        mPacketRight = (path != null) && checkFileMD5(path, md5);
                    }

                    if (mPackageRight && mPacketRight) {

                        mHandler.sendEmptyMessage(
                            DeviceUpgradeService.UPGRADE_FILE_CHECKED);
                    }
                    else {

                        setDeviceUpgradeFail(400004);
                        mHandler.sendEmptyMessage(
                            DeviceUpgradeService.UPGRADE_DOWNLOAD_FAIL);
                    }
                }
            });
    }

    /**
     * The result is true only when the file exists, hashing succeeds, and the hash equals the
     * expected value, ignoring case and any whitespace around the expected value. A null expected
     * MD5 fails. Any file that fails is deleted.
     */
    private boolean checkFileMD5(final String sDFileMD5, final String deviceMD5) {

        final File file = new File(sDFileMD5);
        String fileMD5 = null;
        boolean fault = true;
        LogUtil.debugLog(
            "DeviceUpgradeService", "checkFileMD5:" + sDFileMD5);
        LogUtil.debugLog(
            "DeviceUpgradeService", "deviceMD5:" + deviceMD5);
        if (file.exists()) {
            try {
                fileMD5 = MD5Util.getFileMD5(file);
                LogUtil.debugLog(
                    "DeviceUpgradeService", "fileMD5:" + fileMD5);
            } catch (IOException e) {
                e.printStackTrace();
                fault = false;
                LogUtil.debugLog(
                    "DeviceUpgradeService", "checkUpgradeLocalFiles IOException");
            } catch (Exception e) {
                e.printStackTrace();
                fault = false;
                LogUtil.debugLog(
                    "DeviceUpgradeService", "checkUpgradeLocalFiles Exception");
            }
        } else {
            LogUtil.debugLog(
                "DeviceUpgradeService", "file not exists");
            fault = false;
        }
        // This check also runs after a read error, when fileMD5 is still null, so a null hash
        // always ends as false.
        if ((deviceMD5 == null) || (fileMD5 == null)
            || !fileMD5.equalsIgnoreCase(deviceMD5.trim())) {
            fault = false;
        }
        // A file that fails the check is removed so it gets downloaded again
        if (!fault && file.exists()) {
            final boolean delete = file.delete();
            LogUtil.debugLog(
                "DeviceUpgradeService",
                "checkUpgradeLocalFiles MD5 not equal,so delete:"
                    + delete);
        }
        return fault;
    }

    /**
     * Runs on the upgrade pool. It checks for Wi-Fi (400014) and for mounted storage (400024),
     * logs in to the device if needed, resolves the local package, then starts the SDK upgrade. It
     * polls every 5 seconds until getUpgradeProgress returns false, and every outcome ends with a
     * message to the Handler.
     */
    private void upgradeDevice() {
        ThreadManager.getUpgradePool()
            .execute(new Runnable() {
                @Override
                public void run() {
                    mProgressNoChanges = 0;
                    setUpgradeProgress(
                        0);
                    mUnmounted = !Environment.getExternalStorageState()
                        .equals(
                            "mounted");

                    mNetType = ConnectionDetector.getConnectionType(mContext);
                    LogUtil.debugLog(
                        "DeviceUpgradeService", "onStartCommand mUnmounted:" + mUnmounted
                            + ", mNetType:"
                            + mNetType);

                    if (mNetType != ConnectionDetector.WIFI) {
                        setDeviceUpgradeFail(400014);
                        mHandler
                            .sendEmptyMessage(
                                DeviceUpgradeService.DEVICE_UPGRADE_FAIL);
                        return;
                    }

                    if (mUnmounted) {
                        setDeviceUpgradeFail(400024);
                        mHandler
                            .sendEmptyMessage(
                                DeviceUpgradeService.DEVICE_UPGRADE_FAIL);
                        return;
                    }

                    LogUtil.debugLog(
                        "DeviceUpgradeService", "startUpgradeThread upgradeDeviceInfo:"
                            + mUpgradeDeviceInfoEx.getDeviceID() + "/"
                            + mUpgradeDeviceInfoEx.getModel() + "/"
                            + mUpgradeDeviceInfoEx.getDeviceIP() + "/"
                            + mUpgradeDeviceInfoEx.getLocalDeviceIp() + "/"
                            + mUpgradeDeviceInfoEx.getLocalDevicePort());

                    final String localFile;
                    // The interim package is sent when the device is flagged as needing it;
                    // otherwise the main package is sent.
                    final boolean isDownloadInterim = mUpgradeDeviceInfoEx.isNeedUpgradeInterim();
                    long loginID = mUpgradeDeviceInfoEx.getLoginID();
                    // SDK errors are reported offset by 330000. For example, SDK error 7 becomes
                    // 330007. This base value stays in place if no login is attempted.
                    int errorCode = 330000;

                    LogUtil.debugLog(
                        "DeviceUpgradeService", "startUpgradeThread deiviceInfo.getLoginID:"
                            + loginID);

                    // A login is attempted only when there is no session and the device is online.
                    // A login exception leaves loginID at -1 and records the SDK error code.
                    if ((loginID == -1)
                        && mUpgradeDeviceInfoEx.isOnline()) {
                        try {
                            loginID = mUpgradeDeviceInfoEx.loginDevice();
                            LogUtil.debugLog(
                                "DeviceUpgradeService", "get loginID:"
                                    + loginID);
                        } catch (HCNetSDKException deviceEx) {
                            deviceEx.printStackTrace();
                            errorCode = deviceEx.getErrorCode();
                        }
                        LogUtil.debugLog(
                            "DeviceUpgradeService",
                            "startUpgradeThread DeviceManager.getLoginID:"
                                + loginID);
                    }
                    if (isDownloadInterim) {
                        localFile = getLocalUpgradeFile(mDeviceVersionInfo.getInterimUrl());
                    }
                    else {
                        localFile = getLocalUpgradeFile(mDeviceVersionInfo.getUrl());
                    }
                    if (localFile == null) {
                        setDeviceUpgradeFail(400004);
                        mHandler.sendEmptyMessage(
                            DeviceUpgradeService.DEVICE_UPGRADE_FAIL);
                        return;
                    }
                    // A failed login is reported as 400010 for an online device and 400020 for an
                    // offline one.
                    if (loginID == -1) {
                        LogUtil.debugLog(
                            "DeviceUpgradeService", "startUpgradeThread loginID is -1:"
                                + errorCode);
                        if (mUpgradeDeviceInfoEx.isOnline()) {
                            setDeviceUpgradeFail(400010);
                        }
                        else {
                            setDeviceUpgradeFail(400020);
                        }
                        mHandler.sendEmptyMessage(
                            DeviceUpgradeService.DEVICE_UPGRADE_FAIL);
                        return;
                    }
                    LogUtil.debugLog("DeviceUpgradeService", "startUpgradeThread deivice localFile:" + localFile);
                    // A handle left open by an earlier device is closed first, so only one upgrade
                    // session is open at a time.
                    if (mUpgradeHandle != -1) {
                        final boolean StopResult = mNetSDK.NET_DVR_CloseUpgradeHandle(mUpgradeHandle);
                        mUpgradeHandle = -1;
                        LogUtil.debugLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_CloseUpgradeHandle:" + StopResult);
                    }

                    final int upgradeHandle = mNetSDK.NET_DVR_Upgrade((int) loginID, localFile);
                    if (upgradeHandle == -1) {
                        errorCode = (330000 + mNetSDK.NET_DVR_GetLastError());
                        LogUtil.debugLog("DeviceUpgradeService", "startUpgradeThread NET_DVR_GetLastError:" + errorCode);
                        setDeviceUpgradeFail(errorCode);
                        mHandler.sendEmptyMessage(DeviceUpgradeService.DEVICE_UPGRADE_FAIL);
                        return;
                    }
                    mUpgradeHandle = upgradeHandle;
                    LogUtil.debugLog("DeviceUpgradeService", "startUpgradeThread mUpgradeHandle:" + mUpgradeHandle);

                    // Poll the device until the upgrade finishes or fails
                    while (getUpgradeProgress()) {
                        try {
                            Thread.sleep(5000L);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
    }

    // Returns true while the upgrade is still running and should be polled again
    private boolean getUpgradeProgress() {

        // Each poll first checks for Wi-Fi again, then reads the SDK state. States 1, 2 and 7
        // count as in progress. Any other state that is not an error ends with upgradeProgress
        // still 0, so the poll continues.
        final boolean progress = true;
        mNetType = ConnectionDetector.getConnectionType(mContext);
        LogUtil.debugLog("DeviceUpgradeService", "onStartCommand mNetType:" + mNetType);
        if (mNetType != ConnectionDetector.WIFI) {
            setDeviceUpgradeFail(400014);
            mHandler.sendEmptyMessage(DeviceUpgradeService.DEVICE_UPGRADE_FAIL);
            return false;
        }

        final int upgradeState = mNetSDK.NET_DVR_GetUpgradeState(mUpgradeHandle);
        int upgradeProgress = 0;
        LogUtil.debugLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_GetUpgradeState:" + upgradeState);
        if ((upgradeState == 1) || (upgradeState == 2) || (upgradeState == 7)) {
            // Model D1 reports one overall percentage. Other models split the work into two
            // halves: step 7 maps 0–100 to 0–50, and the other states map overall progress to
            // 50–100. For example, a step progress of 60 gives 30, and an overall progress of 60
            // in state 1 gives 80. A value of -1 stays -1 so that it is caught as an error below.
            if (mUpgradeDeviceInfoEx.getEnumModel() == DeviceModel.D1) {
                upgradeProgress = mNetSDK.NET_DVR_GetUpgradeProgress(mUpgradeHandle);
                LogUtil.debugLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_GetUpgradeProgress:" + upgradeProgress);
            }
            else {
                if (upgradeState == 7) {
                    upgradeProgress = mNetSDK.NET_DVR_GetUpgradeStepProgress(mUpgradeHandle, (byte) 7);
                    upgradeProgress = upgradeProgress == -1 ? -1 : upgradeProgress / 2;
                    LogUtil.debugLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_GetUpgradeStepProgress:" + upgradeProgress);
                }
                else {
                    upgradeProgress = mNetSDK.NET_DVR_GetUpgradeProgress(mUpgradeHandle);
                    upgradeProgress = upgradeProgress == -1 ? -1 : upgradeProgress / 2 + 50;
                    LogUtil.debugLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_GetUpgradeProgress:" + upgradeProgress);
                }
            }
        }
        // A progress of -1, a state of -1, or states 3 to 6 end the upgrade. The handle is closed,
        // then state 4 maps to 400022, state 6 to 330048, and any other case to the SDK's last
        // error plus 330000.
        if ((upgradeProgress == -1) || (upgradeState == -1) || (upgradeState == 3) || (upgradeState == 4)
            || (upgradeState == 5) || (upgradeState == 6)) {
            final int last_error = 330000 + mNetSDK.NET_DVR_GetLastError();
            LogUtil.errorLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_GetLastError:" + last_error);
            if (mUpgradeHandle != -1) {
                final boolean closeResult = mNetSDK.NET_DVR_CloseUpgradeHandle(mUpgradeHandle);
                mUpgradeHandle = -1;
                LogUtil.debugLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_CloseUpgradeHandle:" + closeResult);
            }
            if (upgradeState == 4) {
                setDeviceUpgradeFail(400022);
                mHandler.sendEmptyMessage(DeviceUpgradeService.DEVICE_UPGRADE_FAIL);
            }
            else if (upgradeState == 6) {
                setDeviceUpgradeFail(330048);
                mHandler.sendEmptyMessage(DeviceUpgradeService.DEVICE_UPGRADE_FAIL);
            }
            else {
                setDeviceUpgradeFail(last_error);
                mHandler.sendEmptyMessage(DeviceUpgradeService.DEVICE_UPGRADE_FAIL);
            }
            return false;
        }
        else {
            LogUtil.debugLog(
                "DeviceUpgradeService", "mUpdateProgressTask mUpgradeProcess:"
                    + mUpgradeDeviceInfoEx.getUpgradeProgress());

            // The value is compared before setUpgradeProgress overwrites it, so the counter counts
            // unchanged readings in a row.
            if (upgradeProgress == mUpgradeDeviceInfoEx.getUpgradeProgress()) {
                ++mProgressNoChanges;
            }
            else {
                mProgressNoChanges = 0;
            }
            setUpgradeProgress(upgradeProgress);

            if (mProgressNoChanges > 30) {
                LogUtil.debugLog(
                    "DeviceUpgradeService", "progressNoChanges:" + mProgressNoChanges);
                mProgressNoChanges = 0;
                final int error = 330000 + mNetSDK.NET_DVR_GetLastError();
                LogUtil.errorLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_GetLastError:" + error);
                if (mUpgradeHandle != -1) {
                    final boolean result = mNetSDK.NET_DVR_CloseUpgradeHandle(mUpgradeHandle);
                    mUpgradeHandle = -1;
                    LogUtil.debugLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_CloseUpgradeHandle:" + result);
                }
                setDeviceUpgradeFail(error);
                mHandler.sendEmptyMessage(DeviceUpgradeService.DEVICE_UPGRADE_FAIL);
                return false;
            }
            else if (upgradeProgress == 100) {
                if (upgradeState == 1) {
                    boolean result = false;
                    int times = 0;
                    while ((!result) && (times < 3)) {
                        ++times;
                        result = mNetSDK
                            .NET_DVR_RebootDVR(mUpgradeDeviceInfoEx.getLoginID());
                        LogUtil.debugLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_RebootDVR:" + result);
                        if (!result) {
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    try {
                        // Reload failures are only logged and do not change the result.
                        CameraMgtCtrl.loadCamerasByGroup(mUpgradeDeviceInfoEx.getDeviceID());
                    } catch (VideoGoNetSDKException e) {
                        e.printStackTrace();
                    } catch (ExtraException e) {
                        e.printStackTrace();
                    }
                    if (mUpgradeHandle != -1) {
                        mNetSDK.NET_DVR_CloseUpgradeHandle(mUpgradeHandle);
                        mUpgradeHandle = -1;
                    }
                    setDeviceUpgradeSuccess();
                    mHandler.sendEmptyMessage(DeviceUpgradeService.DEVICE_UPGRADE_SUCCESS);
                    return false;
                }
            }
        }
        // Reaching this point means the upgrade is still running, so the caller sleeps and polls
        // again.
        return progress;
    }

    @Override
    public void onCreate() {
        LogUtil.debugLog(
            "DeviceUpgradeService", "onCreate");
        this.mContext = this;
        this.mDeviceUpgradeManager = DeviceUpgradeManager.getInstance(
            this.getApplication());
        this.mIsRunning = false;
        this.mFTPContinue = new FTPContinue(this.mHandler);
        this.mNetSDK = AppManager.getInstance()
            .getNetSDKInstance();
        this.mNetSDK.NET_DVR_SetRecvTimeOut(15000);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }

        if (intent.getFlags() == DEVICE_UPGRADE_START) {
            if (!this.mIsRunning) {
                this.mIsRunning = true;
                if (getNextUpgradeDevice() == null) {
                    this.mIsRunning = false;
                } else {
                    startUpgradeDevice();
                }
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Runs on the download pool. It checks for Wi-Fi, mounted storage and loaded upgrade data
     * (400023), connects to FTP if needed, then chooses the interim or the main package. The
     * transfer itself is asynchronous: FTPContinue reports progress, completion or failure through
     * the Handler. Every early exit posts UPGRADE_DOWNLOAD_FAIL.
     */
    private void downloadFile() {
        ThreadManager.getDownloadPool()
            .execute(new Runnable() {
                @Override
                public void run() {
                    setDownProgress(
                        0);

                    mUnmounted = !Environment.getExternalStorageState()
                        .equals(
                            "mounted");

                    mNetType = ConnectionDetector.getConnectionType(
                        mContext);
                    LogUtil.debugLog(
                        "DeviceUpgradeService", "onStartCommand mUnmounted:" + mUnmounted
                            + ", mNetType:"
                            + mNetType);

                    if (mNetType != ConnectionDetector.WIFI) {
                        setDeviceUpgradeFail(400014);
                        mHandler
                            .sendEmptyMessage(
                                DeviceUpgradeService.UPGRADE_DOWNLOAD_FAIL);
                        return;
                    }

                    if (mUnmounted) {
                        setDeviceUpgradeFail(400024);
                        mHandler
                            .sendEmptyMessage(
                                DeviceUpgradeService.UPGRADE_DOWNLOAD_FAIL);
                        return;
                    }

                    mDeviceUpgradeInfo = mDeviceUpgradeManager.upgradeData;

                    if (mDeviceUpgradeInfo == null) {

                        setDeviceUpgradeFail(400023);
                        mHandler
                            .sendEmptyMessage(
                                DeviceUpgradeService.UPGRADE_DOWNLOAD_FAIL);
                        return;
                    }

                    // An existing FTP connection is reused, so the second package downloaded for a
                    // device skips logging in again.
                    boolean hasConnected = mFTPContinue.ftpClient.isConnected();
                    if (!hasConnected) {
                        final FtpInfo ftpInfo = mDeviceUpgradeInfo.getFtpinfo();
                        LogUtil.debugLog("DeviceUpgradeService",
                                "mDeviceUpgradeInfo.getPassword:" + (ftpInfo.getPassword() != null));

                        // The stored password is decrypted before use. A null result or a missing
                        // user name fails with 400013.
                        final String password = DESHelper.decrypt(ftpInfo.getPassword(),
                                "DES_KEY_PLACEHOLDER");

                        if ((password == null) || (ftpInfo.getUserName() == null)) {
                            setDeviceUpgradeFail(400013);
                            mHandler.sendEmptyMessage(DeviceUpgradeService.UPGRADE_DOWNLOAD_FAIL);
                            return;
                        }

                        mFTPContinue.setServer(
                            ftpInfo.getDomain(), ftpInfo.getPort(), ftpInfo.getUserName(), password);
                        int times = 0;
                        try {
                            hasConnected = mFTPContinue.connectAndLogin();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        // One first attempt plus up to three retries, 3 seconds apart, gives at
                        // most four connection attempts.
                        while ((!hasConnected) && (times < 3)) {
                            ++times;
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }

                            try {
                                hasConnected = mFTPContinue.connectAndLogin();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    if (!hasConnected) {
                        LogUtil.debugLog(
                            "DeviceUpgradeService", "downloadFile Exception");
                        setDeviceUpgradeFail(400013);
                        mHandler
                            .sendEmptyMessage(
                                DeviceUpgradeService.UPGRADE_DOWNLOAD_FAIL);
                        return;
                    }

                    String remoteFilePath = "";
                    final FtpInfo ftpInfo = mDeviceUpgradeInfo.getFtpinfo();
                    // A null remote path becomes an empty prefix, so the URL alone is used as the
                    // remote path.
                    if (ftpInfo.getPath() != null) {
                        remoteFilePath = ftpInfo.getPath();
                    }

                    String fileUrl = "";

                    // For a device that needs an interim package, the first call sets the flag and
                    // fetches the interim file. After it completes, the Handler calls here again
                    // with the flag set, so the else branch clears it and fetches the main file. A
                    // device that needs no interim package goes straight to the main file.
                    if (!mIsDownloadInterim
                        && mUpgradeDeviceInfoEx.isNeedUpgradeInterim()) {
                        mIsDownloadInterim = true;
                        fileUrl = mDeviceVersionInfo.getInterimUrl();
                        remoteFilePath += fileUrl;
                        fileUrl = mDeviceVersionInfo.getInterimUrl();

                        fileUrl = getLocalUpgradeFile(fileUrl);
                    }
                    else {
                        mIsDownloadInterim = false;
                        fileUrl = mDeviceVersionInfo.getUrl();
                        remoteFilePath += fileUrl;
                        fileUrl = mDeviceVersionInfo.getUrl();

                        fileUrl = getLocalUpgradeFile(fileUrl);
                    }
                    // A null value here means the URL resolved outside the Device folder, and this
                    // is reported as 400005.
                    if (fileUrl == null) {
                        setDeviceUpgradeFail(400005);
                        mHandler.sendEmptyMessage(DeviceUpgradeService.UPGRADE_DOWNLOAD_FAIL);
                        return;
                    }
                    try {
                        // Only an IOException thrown while starting the transfer is handled here,
                        // reported as 400005. Later failures arrive as status codes 3 to 8.
                        mFTPContinue.startDownload(remoteFilePath, fileUrl);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        LogUtil.debugLog("DeviceUpgradeService", "downloadFile IOException");
                        setDeviceUpgradeFail(400005);
                        mHandler.sendEmptyMessage(DeviceUpgradeService.UPGRADE_DOWNLOAD_FAIL);
                    }
                }
            });
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
