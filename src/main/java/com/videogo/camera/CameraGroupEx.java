/*
 * Extends a camera group with mutable loading state. CameraGroupListHelper.clearGroupData resets
 * this state and notifies a thread waiting on lock after returning pageStatus to STATUS_INIT.
 */
package com.videogo.camera;

import android.util.SparseArray;

import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.CameraGroup;
import com.videogo.restful.bean.resp.CameraGroupDefenceMode;

import java.util.ArrayList;
import java.util.List;

public class CameraGroupEx extends CameraGroup {

    /**
     * Values for pageStatus. The negative values mark failure or timeout.
     */
    public static int STATUS_INIT = 0;

    public static int STATUS_SUCCESS = 1;

    public static int STATUS_LOADING = 2;

    public static int STATUS_FAILED = -1;

    public static int STATUS_TIMEOUT = -2;

    public int pageStatus = STATUS_INIT;

    public int loadedCount = 0;

    public boolean deviceLoading = false;

    public Thread executeThread = null;

    /**
     * Ids of the devices being loaded for this group. clearGroupData locks this list itself while
     * walking and clearing it.
     */
    public List<String> executeDevices = null;

    private VideoGoNetSDK sdk = null;

    private CameraManager cameraManager = null;

    private DeviceManager deviceManager = null;

    private CameraGroupDefenceMode defenceMode = null;

    public boolean groupLoading = false;

    public int loadErrorCode = 0;

    public boolean cacheLoaded = false;

    private boolean ready = false;

    private List<DeviceInfoEx> devices = null;

    private SparseArray<String> channelNameMap = null;


    /**
     * Monitor guarding pageStatus changes. clearGroupData calls notify on it after writing a new
     * status.
     */
    public Object lock = new Object();

    public CameraGroupEx() {
        sdk = VideoGoNetSDK.getInstance();
        cameraManager = CameraManager.getInstance();
        deviceManager = DeviceManager.getInstance();
        executeDevices = new ArrayList<String>();
        channelNameMap = new SparseArray<String>();
    }
}
