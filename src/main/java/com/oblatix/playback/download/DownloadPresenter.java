/*
 * Starts cloud video downloads for one device camera through the DownloadHelper from getInstance
 * and keeps the view's pending-count badge current. Encrypted files are queued only when the
 * device's login password or cloud safe-mode password, hashed twice with MD5, matches the file's
 * key checksum. Free external storage is then checked before the task is added. The constructor
 * registers a count listener on the helper and release removes it, so release must be called when
 * the view goes away.
 */
package com.oblatix.playback.download;

import android.os.Environment;
import android.text.TextUtils;

import com.oblatix.R;
import com.oblatix.playback.core.PlaybackDeviceCameraInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.localmgt.download.DownloadHelper;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.ui.BasePresenter;
import com.videogo.util.MD5Util;
import com.videogo.util.MemoryUtil;

public class DownloadPresenter extends BasePresenter implements DownloadContract.Presenter {

    private static final String TAG = "DownloadPresenter";


    private DownloadContract.View mView;

    private DownloadHelper mDownloadHelper;

    private DownloadHelper.CloundDownloadListener cloundDownloadListener;

    private PlaybackDeviceCameraInfo mDeviceCameraInfo;

    DownloadPresenter(DownloadContract.View view, PlaybackDeviceCameraInfo deviceCameraInfo) {
        this.mView = view;
        this.mDeviceCameraInfo = deviceCameraInfo;

        mDownloadHelper = DownloadHelper.getInstance();

        // Pushed once up front so the badge reflects tasks already pending before any change event
        // arrives.
        mView.displayVideoDownload(mDownloadHelper.getPendingCount());
        cloundDownloadListener = new DownloadHelper.CloundDownloadListener() {
            @Override
            public void countChangged(int runningCount, int runningWaitingCount, int totalCount) {
                // Only the total count reaches the view; the running and waiting counts are not
                // used.
                mView.displayVideoDownload(totalCount);
            }
        };
        // Stored in the helper's single progressListener field, replacing whatever listener was
        // set there before.
        mDownloadHelper.progressListener = cloundDownloadListener;
    }


    @Override
    public int getDownloadingCount() {
        return mDownloadHelper.getPendingCount();
    }

    @Override
    public void startVideoDownload(final CloudFile cloudFile) {
        if (cloudFile == null) {
            return;
        }

        // Crypt 0 or an empty checksum skips the password check entirely.
        if (cloudFile.getCrypt() == 0 || TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
            // 不加密的直接下载
            doVideoDownload(cloudFile);
            return;
        }

        DeviceInfoEx deviceInfoEx = mDeviceCameraInfo.deviceInfo;

        String loginPwd = deviceInfoEx.getPassword();

        // The checksum is compared against MD5(MD5(password)) case-insensitively, so a hex
        // checksum in upper or lower case matches.
        String loginPwdMd5 = MD5Util.getMD5String(MD5Util.getMD5String(loginPwd));

        // 安全口令
        String cloudSafeModePwd = deviceInfoEx.getCloudSafeModePasswd();
        String cloudSafeModePwdMd5 = MD5Util.getMD5String(MD5Util.getMD5String(cloudSafeModePwd));

        // Either password may match; if neither is set or neither hash matches, the method returns
        // with no download and no message to the view.
        if ((!TextUtils.isEmpty(loginPwd) && loginPwdMd5.equalsIgnoreCase(cloudFile.getKeyChecksum())) ||
                (!TextUtils.isEmpty(cloudSafeModePwd) && cloudSafeModePwdMd5.equalsIgnoreCase(cloudFile.getKeyChecksum()))) {
            doVideoDownload(cloudFile);
        }

    }

    private void doVideoDownload(final CloudFile cloudFile) {
        // Needs mounted external storage and free space greater than twice the file size plus 100
        // * 1024; for a file size of 1,000,000 the space must exceed 2,102,400, otherwise the
        // space-full dialog is shown.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)
                && MemoryUtil.getAvailableExternalMemorySize() > cloudFile.getFileSize() + cloudFile.getFileSize() + 100 * 1024L) {

            int result = mDownloadHelper.addTask(mDeviceCameraInfo.deviceInfo, cloudFile);

            // The addTask result picks the outcome: already queued, queue limit reached, or, for
            // any other value, the shake animation plus an updated count.
            if (result == DownloadHelper.ERROR_DOWNLOADING) {
                mView.showToast(R.string.already_downloading);
            } else if (result == DownloadHelper.ERROR_MAX_COUNT) {
                mView.showToast(R.string.downcount_max);
            } else {
                mView.displayStartDownloadingVideo();
                mView.displayVideoDownload(mDownloadHelper.getPendingCount());

            }
        } else {
            mView.displayDownloadSpaceFull();
        }
    }

    @Override
    public void release() {
        // Cleared only if the helper still holds this presenter's listener, so a listener
        // installed later by another presenter stays in place.
        if (mDownloadHelper.progressListener == cloundDownloadListener) {
            mDownloadHelper.progressListener = null;
        }
        super.release();
    }



}
