/*
 * Loads the user's own cameras and devices from the server page by page and hands each page to the
 * CameraListCtrl instance to register multi-channel cameras and bind cameras to devices. When the
 * last page is reached or the load stops, it refreshes the alarm logs. One lazily created instance
 * serves all callers, and loadCameraList is synchronized, so two loads through it never overlap.
 * In index-fire mode each page is bound and reported to the listener as it arrives. Otherwise
 * pages are collected and bound once at the end.
 */
package com.videogo.cameralist;

import android.content.Context;

import com.videogo.alarm.AlarmLogInfoManager;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MyCameraListCtrl {
    private static final String logTag = "MyCameraListCtrl";
    private static MyCameraListCtrl instance;
    /**
     * Cleared at the start of every load and set true only when a short page ends the loop, so it
     * stays false if an OutOfMemoryError or an SDK exception cuts the load short.
     */
    public static volatile boolean cameraListLoaded = false;
    /**
     * Index of the next page to request, kept across calls so a later call with fireFromIndex
     * resumes there instead of at page 0.
     */
    private static volatile int currentPage = 0;

    public final VideoGoNetSDK sdk = VideoGoNetSDK.getInstance();
    public OnGetCameraListListener listener;
    private final CameraListCtrl cameraListCtrl;
    private final Context context;

    public static MyCameraListCtrl getInstance() {
        synchronized (MyCameraListCtrl.class) {
            if (instance == null) {
                instance = new MyCameraListCtrl();
            }
            return instance;
        }
    }

    private MyCameraListCtrl() {
        context = LocalInfo.getInstance().context;
        cameraListCtrl = CameraListCtrl.getInstance();
    }

    /**
     * A VideoGoNetSDKException from getDevicePageList leaves this method at once, so the alarm-log
     * refresh at the end is skipped in that case.
     */
    public final synchronized void loadCameraList(boolean fireFromIndex, boolean isIndexFire) throws VideoGoNetSDKException {
        LogUtil.debugLog(logTag, "getCameraListFromServer");
        cameraListLoaded = false;
        try {
            int page = fireFromIndex ? currentPage : 0;
            List<CameraInfoEx> totalCameraList = new ArrayList<>();
            List<DeviceInfoEx> totalDeviceList = new ArrayList<>();
            // One-shot flag: getAndSet below returns true only on the first page, so the managers
            // are cleared exactly once. The old list stays in place until the first new page has
            // arrived.
            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            if (isIndexFire) {
                atomicBoolean.set(true);
            }
            while (true) {
                List<CameraInfoEx> cameraList = new ArrayList<>();
                List<DeviceInfoEx> deviceList = new ArrayList<>();
                // The SDK fills the two fresh lists in place; they are new each pass so every
                // page's binding and listener call see only that page.
                sdk.getDevicePageList("S1", page, cameraList, deviceList);

                cameraListCtrl.addMultiChannelCameras(cameraList, deviceList);

                if (cameraList.size() > 0) {
                    totalCameraList.addAll(cameraList);
                }
                if (deviceList.size() > 0) {
                    totalDeviceList.addAll(deviceList);
                }

                if (isIndexFire) {
                    boolean clearFlag = atomicBoolean.getAndSet(false);
                    if (clearFlag) {
                        CameraManager.getInstance().clearCameraList();
                        DeviceManager.getInstance().clearDeviceList();
                    }
                    cameraListCtrl.bindCamerasToDevices(cameraList, deviceList);

                    boolean hasUpdate = deviceList.size() > 0 || cameraList.size() > 0;

                    if (listener != null) {
                        // While cacheValid is false, the first page is passed to
                        // onGetFirstLoadCamera with its data and the cache is marked valid. Later
                        // pages only trigger onGetCameraSuccess, and only if they are non-empty.
                        if (!cameraListCtrl.cacheValid) {
                            listener.onGetFirstLoadCamera(cameraList, deviceList);
                            cameraListCtrl.cacheValid = true;
                        } else if (hasUpdate) {
                            listener.onGetCameraSuccess();
                        }
                    }
                }

                // A page with fewer than 10 devices counts as the last. For example, pages of 10,
                // 10 and 4 devices fetch pages 0, 1 and 2 and stop. A page of exactly 10 always
                // causes one more request, even if that next page is empty.
                if (deviceList.size() < 10) {
                    if (!isIndexFire) {
                        // In non-index mode binding waits until every page is in, so the whole
                        // list is bound in one call.
                        cameraListCtrl.bindCamerasToDevices(totalCameraList, totalDeviceList);
                    }
                    cameraListLoaded = true;
                    break;
                }

                // Stored before the next request, so after full pages 0 and 1 currentPage is 2.
                currentPage = ++page;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        AlarmLogInfoManager.getInstance().refreshAlarmLogs(context);
    }
}
