/*
 * Coordinates loading the camera and device lists and joining them. getCameraList fetches both
 * lists in one server call and binds them. refreshCameraList instead delegates to the owned-list
 * and shared-list controllers and records progress in volatile flags. bindCamerasToDevices drops
 * duplicate cameras, attaches each device's cameras, drops empty single-channel devices, registers
 * both lists with the managers and renames video-intercom channels. getCameraList and
 * refreshCameraList are synchronized on the instance, so only one of them runs at a time.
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
import com.videogo.util.CollectionUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.renririx.R;

import java.util.ArrayList;
import java.util.List;

public class CameraListCtrl {

    private VideoGoNetSDK sdk = null;

    private Context context = null;

    private CameraListHelper cameraListHelper = null;

    private CameraGroupListHelper groupListHelper = null;

    private CameraManager cameraManager = null;

    private DeviceManager deviceManager = null;

    private static CameraListCtrl instance;

    /**
     * True only after a refresh in which both the owned and the shared lists report loaded. It is
     * cleared at the start of every refresh.
     */
    public volatile boolean allListsReady = false;

    /**
     * 标识查询到设备列表, 设备第一次加载成功后该值置为false
     */
    public volatile boolean firstLoad = true;

    /**
     * 设备列表缓存是否可用
     */
    public volatile boolean cacheValid = true;

    /**
     * 是否正在加载设备列表
     */
    public volatile boolean loading = false;

    public static CameraListCtrl getInstance() {
        if (instance == null) {
            instance = new CameraListCtrl();
        }
        return instance;
    }

    private CameraListCtrl() {
        sdk = VideoGoNetSDK.getInstance();
        // The context is captured once here and later used to load the intercom name strings.
        context = LocalInfo.getInstance().context;
        cameraListHelper = CameraListHelper.getInstance();
        groupListHelper = CameraGroupListHelper.getInstance();
        cameraManager = CameraManager.getInstance();
        deviceManager = DeviceManager.getInstance();
    }


    /**
     * 从服务器获取设备列表.
     *
     * @throws VideoGoNetSDKException 异常
     */
    private synchronized void loadCameraListFromServer() throws VideoGoNetSDKException {
        // Fetches cameras and devices together, binds them, then initialises the alarm log manager
        // with the stored context.
        LogUtil.debugLog("CameraListCtrl", "getCameraListFromServer");
        List<CameraInfoEx> allCameraList = new ArrayList<CameraInfoEx>();
        List<DeviceInfoEx> allDeviceList = new ArrayList<DeviceInfoEx>();
        try {
            List<CameraInfoEx> cameraInfoExs = new ArrayList<CameraInfoEx>();
            List<DeviceInfoEx> deviceInfoExs = new ArrayList<DeviceInfoEx>();
            VideoGoNetSDK.getCameraAndDeviceList(cameraInfoExs, deviceInfoExs);
            if (cameraInfoExs.size() > 0) {
                allCameraList.addAll(cameraInfoExs);
            }
            if (deviceInfoExs.size() > 0) {
                allDeviceList.addAll(deviceInfoExs);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        bindCamerasToDevices(allCameraList, allDeviceList);
        AlarmLogInfoManager.getInstance().init(context);
    }

    /**
     * 获取所有设备列表.
     *
     * @return 返回所有设备列表
     * @throws VideoGoNetSDKException 异常
     */
    public final synchronized ArrayList<CameraInfoEx> getCameraList() throws VideoGoNetSDKException {
        LogUtil.debugLog("CameraListCtrl", "getAllCameraList");

        // Always goes to the server. The returned list is a fresh copy of CameraManager's list, so
        // callers may modify it.
        loadCameraListFromServer();
        List<CameraInfoEx> allCameraList = cameraManager.getCameraList();

        return new ArrayList<CameraInfoEx>(allCameraList);
    }

    /**
     * 从设备列表和云列表中解析拥有的摄像头列表.
     *
     * @return 返回解析后的摄像头封装类
     */
    public static List<CameraInfoEx> filterCamerasByDevice(List<CameraInfoEx> cameraInfoList,
                                                           DeviceInfoEx deviceInfoEx) {
        // Either argument being null gives null rather than an empty list. bindCamerasToDevices
        // treats both results the same way.
        if (cameraInfoList == null || deviceInfoEx == null) {
            return null;
        }
        CameraManager manager = CameraManager.getInstance();
        List<CameraInfoEx> deviceCameraList = new ArrayList<CameraInfoEx>();
        for (CameraInfoEx cameraInfoEx : cameraInfoList) {
            // Serials are compared ignoring case. Each matching camera is overwritten from
            // CameraManager's entry for the same serial and channel. Inside bindCamerasToDevices,
            // this lookup runs before addCameraList.
            if (cameraInfoEx.getDeviceSerial().equalsIgnoreCase(deviceInfoEx.getDeviceID())) {
                deviceCameraList.add(cameraInfoEx);
                cameraInfoEx.copyFrom(manager.getCamera(cameraInfoEx.getDeviceSerial(), cameraInfoEx.getChannelNo()));
            }
        }
        return deviceCameraList;
    }

    public final synchronized ArrayList<CameraInfoEx> refreshCameraList(boolean silence) throws VideoGoNetSDKException {
        LogUtil.debugLog("CameraListCtrl", "getAllCameraList");

        VideoGoNetSDKException ex = null;

        // The flags are set before loading starts, so readers see the refresh as in progress.
        loading = true;
        allListsReady = false;

        // A visible refresh marks the cache unusable. Nothing in this method sets it back to true.
        if (!silence) {
            cacheValid = false;
        }

        // Each controller is tried even if the other fails. If both throw, the shared-list
        // exception is the one rethrown.
        try {
            MyCameraListCtrl.getInstance().loadCameraList(silence, firstLoad);
        } catch (VideoGoNetSDKException e) {
            ex = e;
        }
        try {
            ShareCameraListCtrl.getInstance().loadCameraList(silence, firstLoad);
        } catch (VideoGoNetSDKException e) {
            ex = e;
        }

        if (MyCameraListCtrl.cameraListLoaded && ShareCameraListCtrl.shareListLoaded) {
            allListsReady = true;
        }
        // firstLoad stays true until a refresh leaves DeviceManager with at least one device.
        if (firstLoad) {
            if (!CollectionUtil.isEmpty(deviceManager.getDeviceList())) {
                firstLoad = false;
            }
        }

        // loading is cleared before any rethrow, so a failed refresh does not leave it set.
        loading = false;

        if (ex != null) {
            throw ex;
        }

        List<CameraInfoEx> allCameraList = cameraManager.getCameraList();

        return new ArrayList<CameraInfoEx>(allCameraList);
    }

    /**
     * 拉取完摄像机列表与设备列表之后, 需要绑定该列表中的摄像机与设备
     *
     * @param cameraList 摄像机列表
     * @param deviceList 设备列表
     */
    public final void bindCamerasToDevices(List<CameraInfoEx> cameraList, List<DeviceInfoEx> deviceList) {
        // 先把重复的摄像机删除

        if (cameraList.size() > 0) {
            // Removes duplicates by serial and channel, keeping the earliest createTime; on a tie,
            // the earlier list position wins. For example, in [A(X,1,t5), B(X,1,t3)], A is
            // removed, and B moves to slot 0 and is rechecked as outer.
            for (int i = 0, len = cameraList.size(); i < len; ++i) {
                CameraInfoEx outer = cameraList.get(i);

                for (int j = i + 1; j < len; ++j) {

                    CameraInfoEx inner = cameraList.get(j);
                    if (outer.getDeviceSerial().equals(inner.getDeviceSerial())) {
                        if (outer.getChannelNo() == inner.getChannelNo()) {
                            if (inner.createTime < outer.createTime) {
                                cameraList.remove(i);
                                --len;
                                // Steps back so the element that shifted into slot i is the next outer.
                                --i;
                                break;
                            }
                            // The inner camera is not older, so it is removed, and j steps back to
                            // recheck the element that shifted into its slot.
                            cameraList.remove(j);
                            --len;
                            --j;
                        }
                    }
                }
            }
        }

        for (int i = 0, len = deviceList.size(); i < len; ++i) {
            DeviceInfoEx deviceInfoEx = deviceList.get(i);
            List<CameraInfoEx> deviceCameraList = filterCamerasByDevice(cameraList, deviceInfoEx);
            if (deviceCameraList != null && deviceCameraList.size() > 0) {
                // The device's shared flag is taken from its first matched camera.
                deviceInfoEx.setShared(deviceCameraList.get(0).getShared());
                deviceInfoEx.clearCameraList();
                deviceInfoEx.setCameraList(deviceCameraList);
            } else {
                // A single-channel device with no matching camera is dropped. Multi-channel
                // devices stay even with none, and i steps back so no device is skipped.
                if (deviceInfoEx.getSupportChannelNum() == 1) {
                    deviceList.remove(i);
                    --len;
                    --i;
                }
            }

        }
        cameraManager.addCameraList(cameraList);
        deviceManager.addDeviceList(deviceList, false);
        for (DeviceInfoEx deviceInfo : deviceList) {
            // For devices with supportVis 1, cameras are pruned and named by channel. With
            // onlineChannelNum 3, channels 1 to 3 stay. Channel 1 gets the master door station
            // string, and channel 3 gets the sub door station string formatted with 2.
            if (deviceInfo.getSupportVis() == 1 && deviceInfo.getCameraList() != null) {
                List<CameraInfoEx> tempList = deviceInfo.getCameraList();
                for (int j = 0, length = tempList.size(); j < length; ++j) {
                    if ((!tempList.get(j).getDeviceSerial().equals(deviceInfo.getDeviceID()))
                            || tempList.get(j).getChannelNo() <= 0
                            || tempList.get(j).getChannelNo() > deviceInfo.getOnlineChannelNum()) {
                        tempList.remove(j);
                        --length;
                        --j;
                        continue;
                    }
                    if (tempList.get(j).getChannelNo() == 1) {
                        tempList.get(j).setCameraName(context.getResources().getString(R.string.video_intercom_master_door_station));
                    } else {
                        tempList.get(j).setCameraName(context.getResources().getString(R.string.video_intercom_sub_door_station, tempList.get(j).getChannelNo() - 1));
                    }
                }
            }
        }
    }

    /**
     * 功能: 添加多通道设备摄像机.
     *
     * @throws VideoGoNetSDKException 异常
     */
    public final void addMultiChannelCameras(List<CameraInfoEx> allCameraList, List<DeviceInfoEx> allDeviceList)
            throws VideoGoNetSDKException {
        // Issues one server request for each device with more than one channel and appends its
        // cameras to allCameraList. Single-channel devices add nothing, and allDeviceList is not
        // changed.
        if (allDeviceList.size() > 0) {
            for (DeviceInfoEx deviceInfoEx : allDeviceList) {
                if (deviceInfoEx.getSupportChannelNum() > 1) {
                    List<CameraInfoEx> deviceCameras = sdk.getCameraInfos(deviceInfoEx.getDeviceID());
                    allCameraList.addAll(deviceCameras);
                }
            }
        }
    }

}
