/*
 * Keeps one lazily created instance that holds the net SDK and manager handles plus camera-list
 * loading state: page status, load and error counters, loading and cancelled flags, a load thread
 * and the IDs of devices being processed. reset returns all of that to its start values. Each
 * tracked device still found in DeviceManager is first marked as no longer loading cameras or
 * detectors, with error code 400031. It then sets the page status to 0 under pageLock and wakes
 * one waiting thread.
 */
package com.videogo.cameralist;

import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/*
* 加载辅助 类实现
* */
public class CameraListHelper {
    private static CameraListHelper instance;
    private VideoGoNetSDK netSdk = null;
    private CameraManager cameraManager = null;
    private DeviceManager deviceManager = null;

    private int pageStatus = 0;
    private int loadCount = 0;
    private boolean loading = false;
    private int errorCount = 0;
    private boolean cancelled = false;
    private Thread loadThread = null;
    private List<String> executeDevices = null;

    /**
     * Monitor for pageStatus; reset changes the status and calls notify while holding it, so a
     * thread waiting on this lock wakes once the status is 0.
     */
    private Object pageLock = new Object();


    private CameraListHelper() {
        netSdk = VideoGoNetSDK.getInstance();
        cameraManager = CameraManager.getInstance();
        deviceManager = DeviceManager.getInstance();
        executeDevices = new ArrayList<String>();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CameraListHelper getInstance() {
        if (instance == null) {
            instance = new CameraListHelper();
        }
        return instance;
    }

    /**
     * 清除所有内部状态，可重新加载
     */
    public final synchronized void reset() {
        loadThread = null;
        LogUtil.debugLog("CameraListHelper", "clearExecuteDevice size:" + executeDevices.size());
        // Holding the list's own monitor makes the walk and the clear one step for any code that
        // also locks executeDevices.
        synchronized (executeDevices) {
            for (String deviceId : executeDevices) {
                // IDs that DeviceManager no longer knows get no status update; the clear below
                // drops them anyway.
                DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
                if (deviceInfo != null) {
                    // The camera load and detector load are both ended with the same code 400031,
                    // so anything reading either status sees the same result.
                    deviceInfo.setLoadCamerasStatus(false, 400031);
                    deviceInfo.setLoadingDetector(false);
                    deviceInfo.setLoadDetectorsErrorCode(400031);
                }
            }
            executeDevices.clear();
        }
        // Flags and counters go back to their start values only after the device statuses are
        // written.
        loading = false;
        loadCount = 0;
        cancelled = false;
        errorCount = 0;
        LogUtil.debugLog("CameraListHelper", "setPageStatus pageStatus:" + pageStatus + " to " + 0);
        synchronized (pageLock) {
            pageStatus = 0;
            pageLock.notify();
        }
        LogUtil.debugLog("CameraListHelper", "clearCacheData");
    }
}
