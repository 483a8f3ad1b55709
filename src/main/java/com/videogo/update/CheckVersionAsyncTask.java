/*
 * Asks the server for the app's latest version in the background and reports the outcome to a
 * callback as an integer code. checkVersion returns 10000 for an automatic check made within 12
 * hours of the last one, 1000 when no version or no download URL comes back, and 100 on a network
 * SDK error. Otherwise it returns the server's update type, and it stores the version and the MD5
 * match in fields that onPostExecute reads.
 */
package com.videogo.update;

import com.videogo.common.HikAsyncTask;
import com.videogo.eventbus.CheckVersionDoneEvent;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.restful.model.other.CheckVersionReq;
import com.videogo.restful.model.other.CheckVersionResp;
import com.videogo.util.LocalInfo;
import com.videogo.util.MD5Util;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class CheckVersionAsyncTask extends HikAsyncTask
{
	private ICheckVersionTaskCallBack callback;

    private RemoteVersion remoteVersion = null;

    private boolean apkMatchesRemote = false;

    private boolean autoCheck = false;

    public CheckVersionAsyncTask(ICheckVersionTaskCallBack callback, boolean autoCheck)
    {
        this.callback = callback;
        this.autoCheck = autoCheck;
    }

    @Override
    public Object doInBackground(Object[] values)
    {
        return checkVersion();
    }

    @Override
    public void onPostExecute(Object result)
    {
        Integer type = (Integer) result;
        // 10000: 距上次自动检测时间过短，未检测
        if(type.intValue() != 10000) {
            callback.callback(type, remoteVersion,apkMatchesRemote);
        }
        // Only automatic checks change the flag. Type 1 sets it unless the update is marked
        // silent, type 2 always sets it, 10000 keeps the old value, and every other code, such as
        // 100 or 1000, clears it.
        if(autoCheck) {
            switch (type) {
                case 1:
                    if(remoteVersion.getSilenceUpdate()!=1) {
                        LocalInfo.getInstance().newVersionFlag = 1;
                    }
                    break;
                case 2:
                    LocalInfo.getInstance().newVersionFlag = 1;
                    break;
                case 10000:
                    break;
                default:
                    LocalInfo.getInstance().newVersionFlag = 0;
                    break;
            }
            EventBus.getDefault().post(new CheckVersionDoneEvent());
        }
    }

    // 检测是否有更新版本
    private Integer checkVersion()
    {
        if(autoCheck) {
            long lastCheckTime = LocalInfo.getInstance().lastCheckVersionTime;
            long now = System.currentTimeMillis();
            // 12 * 60 * 60 * 1000 = 43,200,000 ms. A check 10 hours after the last one gives
            // 36,000,000, which is less, so it returns 10000 without sending a request.
            if (now - lastCheckTime < 12 * 60 * 60 * 1000) {
                return 10000;
            }
        }
        CheckUpateCtrl.init();
        try {
            CheckVersionReq checkVersionReq = new CheckVersionReq();
            BaseInfo baseInfo = new BaseInfo();
            remoteVersion = (RemoteVersion) RestfulUtils.request(checkVersionReq.buidParams(baseInfo), "/api/other/version/check",
                    new CheckVersionResp());
            if (remoteVersion == null || remoteVersion.getApkUrl() == null) {
                return 1000;
            }

        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            return 100;
        }
        apkMatchesRemote = isApkMd5Matching(remoteVersion.getMd5());
        // The time is stored only after a response with a download URL, so a failed check does not
        // start the 12-hour wait.
        if(autoCheck) {
            LocalInfo.getInstance().lastCheckVersionTime = System.currentTimeMillis();
        }
        return remoteVersion.getUpdateType();
    }

    /**
     * True only when a non-null remote MD5 equals, by case-sensitive compare, the MD5 of the
     * package file in the app's files directory. A missing file or a read error gives false.
     */
    private static boolean isApkMd5Matching(String remoteMd5)
    {
        if (remoteMd5 == null) {
            return false;
        }
        try {
            File defaultApkFile = new File(LocalInfo.getInstance().context.getFilesDir(), "Oblatix.apk");
            if(defaultApkFile.exists()) {
                String fileMd5 = MD5Util.getFileMd5(defaultApkFile);
                if (fileMd5.equals(remoteMd5)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
