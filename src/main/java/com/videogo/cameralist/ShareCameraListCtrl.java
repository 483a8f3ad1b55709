/*
 * Loads shared cameras with the same paging rule as the own-camera list. loadCameraList picks the
 * start page and delegates to loadSharePages, which fetches pages until one has fewer than 10
 * devices. It binds them through CameraListCtrl either page by page with listener callbacks
 * (isStartUp) or all at once at the end. Unlike the own-camera load, it never clears the camera or
 * device managers. getInstance locks MyCameraListCtrl.class, so creating either singleton takes
 * the same lock.
 */
package com.videogo.cameralist;

import android.content.Context;

import com.videogo.alarm.AlarmLogInfoManager;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareCameraListCtrl {
    private static final String logTag = "ShareCameraListCtrl";
    private static ShareCameraListCtrl instance;
    /**
     * Index of the next shared page to fetch; fireFromIndex loads start from it.
     */
    private static volatile int currentPage = 0;
    public static volatile boolean shareListLoaded = false;

    private final VideoGoNetSDK sdk;
    public OnGetCameraListListener listener;
    private final CameraListCtrl cameraListCtrl;
    private final Context context;

    public static ShareCameraListCtrl getInstance() {
        synchronized (MyCameraListCtrl.class) {
            if (instance == null) {
                instance = new ShareCameraListCtrl();
            }
            return instance;
        }
    }

    private ShareCameraListCtrl() {
        sdk = VideoGoNetSDK.getInstance();
        context = LocalInfo.getInstance().context;
        cameraListCtrl = CameraListCtrl.getInstance();
    }

    /**
     * Returns true once a short page is reached. The only other way out is an exception, so
     * callers never see false. VideoGoNetSDKException is rethrown unchanged.
     */
    private boolean loadSharePages(int startPage, boolean isStartUp) throws VideoGoNetSDKException {
        List<CameraInfoEx> totalSharedCameras = new ArrayList<>();
        List<DeviceInfoEx> totalSharedDevices = new ArrayList<>();

        try {
            int page = startPage;
            while (true) {
                List<CameraInfoEx> currentPageCameras = new ArrayList<>();
                List<DeviceInfoEx> currentPageDevices = new ArrayList<>();
                sdk.getShareCameras(page, currentPageCameras, currentPageDevices);

                if (currentPageCameras.size() > 0) {
                    totalSharedCameras.addAll(currentPageCameras);
                }
                if (currentPageDevices.size() > 0) {
                    totalSharedDevices.addAll(currentPageDevices);
                }

                if (isStartUp) {
                    cameraListCtrl.bindCamerasToDevices(currentPageCameras, currentPageDevices);

                    boolean hasUpdate = currentPageDevices.size() > 0 || currentPageCameras.size() > 0;

                    if (listener != null) {
                        // While cacheValid is false, the first page goes to onGetFirstLoadCamera
                        // and the cache is marked valid. Later non-empty pages only raise
                        // onGetCameraSuccess.
                        if (!cameraListCtrl.cacheValid) {
                            listener.onGetFirstLoadCamera(currentPageCameras, currentPageDevices);
                            cameraListCtrl.cacheValid = true;
                        } else if (hasUpdate) {
                            listener.onGetCameraSuccess();
                        }
                    }
                }

                // Fewer than 10 devices ends paging: pages of 10 then 3 devices fetch pages 0 and
                // 1. A page of exactly 10 always triggers another request.
                if (currentPageDevices.size() < 10) {
                    break;
                }
                currentPage = ++page;
            }

            // Without isStartUp nothing was bound per page, so all collected cameras and devices
            // are bound here in one call.
            if (!isStartUp) {
                cameraListCtrl.bindCamerasToDevices(totalSharedCameras, totalSharedDevices);
            }

            return true;
        } catch (VideoGoNetSDKException e) {
            throw e;
        }
    }

    /**
     * fireFromIndex resumes at currentPage, otherwise paging starts at 0. isStartUp selects
     * per-page binding with listener callbacks.
     */
    public final synchronized void loadCameraList(boolean fireFromIndex, boolean isStartUp) throws VideoGoNetSDKException {
        LogUtil.debugLog(logTag, "getCameraListFromServer");
        shareListLoaded = false;
        try {
            int startPage = fireFromIndex ? currentPage : 0;
            // shareListLoaded becomes true only when the helper returns. An OutOfMemoryError
            // leaves it false, and an SDK exception propagates and skips the alarm refresh.
            shareListLoaded = loadSharePages(startPage, isStartUp);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        AlarmLogInfoManager.getInstance().refreshAlarmLogs(context);
    }

}
