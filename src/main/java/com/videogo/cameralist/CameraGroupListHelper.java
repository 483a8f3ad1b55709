/*
 * Resets the loading state of every camera group held by CameraManager so that all list data can
 * be discarded. clearGroupData walks each group, marks the devices it was loading as failed,
 * returns the group to STATUS_INIT and wakes one waiter on its lock. It then clears the helper's
 * pending group ids and finally empties the manager's group cache.
 */
package com.videogo.cameralist;

import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraGroupListHelper {

    private VideoGoNetSDK sdk = null;

    private CameraManager cameraManager = null;

    private DeviceManager deviceManager = null;

    private Thread executeThread = null;

    private List<Integer> executeGroupIds = null;

    private static CameraGroupListHelper instance;

    private CameraGroupListHelper() {
        sdk = VideoGoNetSDK.getInstance();
        cameraManager = CameraManager.getInstance();
        deviceManager = DeviceManager.getInstance();
        executeGroupIds = new ArrayList<Integer>();
    }

    public static CameraGroupListHelper getInstance() {
        if (instance == null) {
            instance = new CameraGroupListHelper();
        }
        return instance;
    }

    public final synchronized void clearGroupData() {
        List<CameraGroupEx> allOldGroups = cameraManager.getCameraGroupList();
        for (CameraGroupEx oldGroup : allOldGroups) {
            oldGroup.executeThread = null;
            LogUtil.debugLog("CameraGroupEx", oldGroup.getId() + " clearExecuteDevice size:" + oldGroup.executeDevices.size());
            synchronized (oldGroup.executeDevices) {
                for (String deviceId : oldGroup.executeDevices) {
                    DeviceInfoEx oldDevice = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
                    if (oldDevice != null) {
                        // Each device still in the group's load list is marked as not loading
                        // cameras for this group and not loading detectors, both with error code
                        // 400031.
                        oldDevice.setLoadCamerasStatus(oldGroup.getId(), false, 400031);
                        oldDevice.setLoadingDetector(false);
                        oldDevice.setLoadDetectorsErrorCode(400031);
                    }
                }
                oldGroup.executeDevices.clear();
            }
            oldGroup.deviceLoading = false;
            oldGroup.loadedCount = 0;
            int status = CameraGroupEx.STATUS_INIT;
            LogUtil.debugLog("CameraGroupEx", oldGroup.getId() + " setPageStatus pageStatus:" + oldGroup.pageStatus + " to " + status);
            // The status is written under the group's lock. notify wakes at most one thread
            // waiting on that lock, which then sees STATUS_INIT.
            synchronized (oldGroup.lock) {
                oldGroup.pageStatus = status;
                oldGroup.lock.notify();
            }
            oldGroup.cacheLoaded = false;
            LogUtil.debugLog("CameraGroupEx", "clearCacheData");
        }
        clearExecuteGroups();
        CameraManager manager = this.cameraManager;
        // The group cache is cleared under its own monitor, and only after every group and pending
        // id has been reset.
        synchronized (manager.cameraGroupCache) {
            manager.cameraGroupCache.clear();
        }
    }

    private void clearExecuteGroups() {
        executeThread = null;
        LogUtil.debugLog("CameraGroupListHelper", "clearExecuteGroup size:" + executeGroupIds.size());
        synchronized (executeGroupIds) {
            // Every group whose id is pending is marked not loading with error code 400032. Ids
            // with no group in CameraManager are skipped, and then the list is emptied.
            for (Integer groupId : executeGroupIds) {
                CameraGroupEx oldGroup = cameraManager.getCameraGroup(groupId.intValue());
                if (oldGroup != null) {
                    oldGroup.groupLoading = false;
                    oldGroup.loadErrorCode = 400032;
                }
            }
            executeGroupIds.clear();
        }
    }
}
