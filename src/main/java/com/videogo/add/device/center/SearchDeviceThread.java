/*
 * Polls the server on a background thread for a device by serial number, and reports the outcome
 * by posting a success or failure Runnable to the activity's UI thread. run picks one of two
 * schedules. With a positive timeout it waits 3 s, then queries every 3 s until a query succeeds
 * or the elapsed time exceeds the timeout; otherwise it makes maxRetries attempts 5 s apart. Each
 * attempt goes through queryDevice, which leaves the result or error in package-visible fields for
 * the callbacks to read.
 */
package com.videogo.add.device.center;

import android.app.Activity;

import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.SearchDeviceInfo;
import com.videogo.exception.ExtraException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

public class SearchDeviceThread extends Thread {


    private Activity activity;
    private Runnable successCallback;
    private Runnable failCallback;
    private String serialNo;
    /**
     * Static, so it is shared by all instances; with the value 2, the fixed-retry mode makes two
     * queries 5 s apart before failing.
     */
    private static int maxRetries = 2;

    /**
     * Written by queryDevice on the worker thread and read afterwards; errorCode is reset on each
     * attempt, but errorDesc and deviceInfo keep the value from the last attempt that set them.
     */
    int errorCode = 0;
    String errorDesc = null;
    SearchDeviceInfo deviceInfo = null;
    /**
     * Zero, as left by the first constructor, selects the fixed-retry mode.
     */
    private long timeoutMillis = 0;
    boolean found = false;

    public SearchDeviceThread(Activity activity, String serialNo, Runnable succ, Runnable fail) {
        this.activity = activity;
        this.serialNo = serialNo;
        this.successCallback = succ;
        this.failCallback = fail;
    }

    public SearchDeviceThread(Activity activity, String serialNo, Runnable succ, Runnable fail, long timeoutMillis) {
        this.activity = activity;
        this.serialNo = serialNo;
        this.successCallback = succ;
        this.failCallback = fail;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        LogUtil.infoLog("SearchDeviceThread", "正在从服务器获取设备信息 serialNo = " + serialNo);
        // Example with a 10000 ms timeout: queries run at about 3, 6, 9 and 12 s; the failure at 9
        // s is under the limit so polling continues, and the failure at 12 s exceeds it and posts
        // the failure callback.
        if (timeoutMillis > 0)
        {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            while(!found)
            {
                if (queryDevice() && !found)
                {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            successCallback.run();
                        }
                    });
                    return;
                }
                if (System.currentTimeMillis() - startTime > timeoutMillis && !found)
                {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            failCallback.run();
                        }
                    });
                    return;
                }
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }else{
            for (int i = 0; i < maxRetries; i++) {
                if (queryDevice())
                {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            successCallback.run();
                        }
                    });
                    return;
                }
                // Trace with maxRetries 2: attempt i=0 fails and sleeps 5 s, attempt i=1 fails and
                // reaches this branch, so exactly one failure callback is posted.
                if (i >= maxRetries-1) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            failCallback.run();
                        }
                    });
                    return;
                }

                if (i < maxRetries-1) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private boolean queryDevice() {
        errorCode = 0;
        long start = System.currentTimeMillis();
        try {
            // Assigned only on success; either caught exception leaves deviceInfo unchanged and
            // records the error code instead.
            deviceInfo = CameraMgtCtrl.queryCameraBySN(serialNo);
            LogUtil.infoLog("SearchDeviceThread", "取得设备信息成功的时间 " + " = " + (System.currentTimeMillis() - start) + "ms,次数 = ");
            return true;
        } catch (VideoGoNetSDKException e) {
            errorCode = e.getErrorCode();
            // ExtraException supplies only a code, so errorDesc is not updated on that path.
            errorDesc = e.getResultDes();
        } catch (ExtraException e) {
            e.printStackTrace();
            errorCode = e.getErrorCode();
        }
        LogUtil.d("SearchDeviceThread", "searchCameraBySN-> query camera fail by series no:" + serialNo + ",errorcode =" + errorCode);
        LogUtil.infoLog("SearchDeviceThread", "取得设备信息失败 costtime " + " = " + (System.currentTimeMillis() - start) + "ms,次数 = ");
        return false;
    }

}
