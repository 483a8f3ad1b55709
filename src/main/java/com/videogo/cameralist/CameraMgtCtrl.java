/*
 * Static helpers move device and camera data from the server into the local caches. addQueryCamera
 * adds a device by serial and validate code through VideoGoNetSDK and fills in local fields. For
 * devices that report getSupportVis 1, it renames or drops intercom channels, then stores the
 * cameras in CameraManager and the device in DeviceManager. queryCameraBySN searches by serial,
 * converts the reply, queues the device picture download and rethrows any SDK error with the
 * converted result attached. loadCamerasByGroup fetches the device and its cameras again, replaces
 * the cached cameras and carries group IDs over from matching cached cameras before re-adding the
 * device. setMultiScreenName names channel 0 of multi-screen devices.
 */
package com.videogo.cameralist;

import android.content.Context;

import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DevicePicManager;
import com.videogo.device.SearchDeviceInfo;
import com.videogo.exception.ExtraException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.SearchInfo;
import com.videogo.restful.bean.resp.SearchDevice;
import com.videogo.restful.model.devicemgr.SearchBySerialReq;
import com.videogo.restful.model.devicemgr.SearchBySerialResp;
import com.videogo.util.CollectionUtil;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.renririx.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: CameraMgtCtrl
 */
public class CameraMgtCtrl {

    /**
     * 添加设备并保存其摄像机
     *
     * @return 添加的设备，未返回设备时为null
     */
    public static DeviceInfoEx addQueryCamera(String serialNo, String validateCode)
            throws VideoGoNetSDKException, ExtraException {
        // A null or empty serial fails with code 410027 before any network call.
        if (serialNo == null || serialNo.equals("")) {
            LogUtil.errorLog("CameraMgtCtrl", "addQueryCamera-> camera is null");
            throw new ExtraException("camera is null", 410027);
        }

        CameraManager cameraManger = CameraManager.getInstance();

        // Both lists are passed to addDevice to be filled; only the first device is used below.
        List<CameraInfoEx> listCameraInfo = new ArrayList<CameraInfoEx>();
        List<DeviceInfoEx> listDevices = new ArrayList<DeviceInfoEx>();

        // 添加到用户设备
        VideoGoNetSDK.getInstance().addDevice(serialNo, validateCode, listCameraInfo, listDevices);

        // When no device comes back, the result is null rather than an exception, so callers must
        // check for it.
        if (CollectionUtil.isEmpty(listDevices)) {
            return null;
        }

        DeviceInfoEx deviceInfo = listDevices.get(0);
        if (CollectionUtil.isNotEmpty(listCameraInfo)) {
            // The shared flag comes from the first camera; with no cameras the device keeps its
            // own value.
            deviceInfo.setShared(listCameraInfo.get(0).isShared());
        }
        deviceInfo.setPassword(validateCode);
        deviceInfo.setUserDeviceCreateTime(DateTimeUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        // Only channels 1 up to the online channel count are kept. Channel 1 becomes the master
        // door station, and channel n becomes sub door station n-1; for example, channel 3 is
        // named sub station 2.
        if (1 == deviceInfo.getSupportVis()) {
            int size = listCameraInfo.size();
            for (int i = 0; i < size; i++) {
                if (listCameraInfo.get(i).getChannelNo() > 0 &&
                        listCameraInfo.get(i).getChannelNo() <= deviceInfo.getOnlineChannelNum()) {
                    if (listCameraInfo.get(i).getChannelNo() == 1) {
                        listCameraInfo.get(i).setCameraName(
                                LocalInfo.getInstance().context.getResources().getString(R.string.video_intercom_master_door_station));
                    } else {
                        listCameraInfo.get(i).setCameraName(
                                LocalInfo.getInstance().context.getResources().getString(R.string.video_intercom_sub_door_station,
                                        listCameraInfo.get(i).getChannelNo() - 1));
                    }
                } else {
                    // After a removal the next element moves into index i, so size and i are both
                    // lowered to test that index again. For example, with size 3 and index 1
                    // removed, size becomes 2 and i returns to 1 on the next pass.
                    listCameraInfo.remove(i);
                    size -= 1;
                    i -= 1;
                }
            }
        }
        deviceInfo.isShared();

        // The cameras go into CameraManager first, then the device's list is rebuilt from
        // CameraManager by serial. The device therefore holds the manager's cameras for that ID
        // rather than the raw reply.
        cameraManger.addCameraList(listCameraInfo);

        deviceInfo.clearCameraList();
        deviceInfo.setCameraList(cameraManger.getCameraListByDeviceId(serialNo));

        DeviceManager.getInstance().addDeviceInfo(deviceInfo, true);
        // Records this device's ID in LocalInfo as the last one added.
        LocalInfo.getInstance().lastAddedDeviceId = deviceInfo.getDeviceID();
        LogUtil.debugLog("addcam", "finish");
        return deviceInfo;
    }

    /**
     * Does nothing if either argument is null or the device does not report getSupportMultiScreen
     * 1; only the cached camera on channel 0 is renamed.
     */
    public static void setMultiScreenName(Context context, DeviceInfoEx deviceInfo) {
        if (context == null || deviceInfo == null) {
            return;
        }
        if (deviceInfo.getSupportMultiScreen() == 1) {
            CameraInfoEx cameraInfo = CameraManager.getInstance().getCameraInfo(deviceInfo.getDeviceID(), 0);
            if (cameraInfo != null) {
                // The name is the multi_screen string formatted with the device name.
                cameraInfo.setCameraName(context.getString(R.string.multi_screen, deviceInfo.getDeviceName()));
            }
        }
    }

    /**
     * 根据序列号查询摄像机
     *
     * @return {@link SearchDeviceInfo} 搜索到的设备信息
     */
    public static SearchDeviceInfo queryCameraBySN(String serialNo) throws ExtraException, VideoGoNetSDKException {
        // A null or empty serial fails with code 410026.
        if (serialNo == null || serialNo.equals("")) {
            LogUtil.errorLog("CameraMgtCtrl", "queryCameraBySN-> serial number is null");
            throw new ExtraException("serial number is null", 410026);
        }
        SearchDeviceInfo searchDeviceInfo = new SearchDeviceInfo();

        VideoGoNetSDK.getInstance();
        SearchInfo searchInfo = new SearchInfo();
        searchInfo.setDeviceSerial(serialNo);
        SearchDevice camera = null;
        VideoGoNetSDKException exp = null;
        // If the request throws, the object attached to the exception is used as the reply, so a
        // partial answer is still converted below.
        try {
            camera = (SearchDevice) RestfulUtils.sendRequest(
                    new SearchBySerialReq().buidParams(searchInfo), "/api/device/search", new SearchBySerialResp());
        } catch (VideoGoNetSDKException e) {
            exp = e;
            camera = (SearchDevice) e.getObject();
        }
        if (camera != null) {
            // The download task takes the model and preview URL from the converted info, so
            // conversion must come first.
            camera.convToSearchDeviceInfo(searchDeviceInfo);
            // 提交下载图片任务
            DevicePicManager.getInstance().submitDownloadTask(searchDeviceInfo.getModel(),
                    searchDeviceInfo.getDevicePreUrl());
        }
        // The original exception is rethrown with its object replaced by the converted
        // SearchDeviceInfo, so a catcher gets the same type this method returns. If nothing was
        // converted, that object is the empty new instance.
        if (exp != null) {
            exp.setObject(searchDeviceInfo);
            throw exp;
        }
        return searchDeviceInfo;
    }

    /**
     * 从server加载设备在该组下的摄像机列表
     */
    public static void loadCamerasByGroup(String deviceId) throws VideoGoNetSDKException, ExtraException {
        // group is never reassigned, so each comparison with STATUS_TIMEOUT later in this method
        // is true.
        int group = CameraGroupEx.STATUS_TIMEOUT;

        if (deviceId == null || deviceId.equals("")) {
            throw new ExtraException("serial number is null", 410026);
        }
        VideoGoNetSDK.getInstance();
        // Device info comes fresh from the server; if it is null, nothing below runs and the
        // caches stay as they were.
        DeviceInfoEx deviceInfoEx = VideoGoNetSDK.getDeviceInfo(deviceId);
        if (deviceInfoEx != null) {
            List<CameraInfoEx> curCameraList = VideoGoNetSDK.getInstance().getCameraInfosByGroup(deviceId, group);
            // 按设备过滤返回的摄像机
            curCameraList = CameraListCtrl.filterCamerasByDevice(curCameraList, deviceInfoEx);

            List<CameraInfoEx> cachCameraList = null;

            DeviceInfoEx cacheDevice = DeviceManager.getInstance().getDeviceInfoExById(deviceId);

            if (cacheDevice != null) {
                // The old group list is read before both the device's group list and
                // CameraManager's entries are cleared, because it is the only source for
                // inheriting group IDs below.
                cachCameraList = cacheDevice.getCameraListByGroupId(group);

                // 删除设备下所有摄像机
                cacheDevice.clearCameraList(group);
                CameraManager.getInstance().deleteCamerasByGroup(deviceId, group);
            }

            if (curCameraList != null && curCameraList.size() > 0) {

                deviceInfoEx.setShared(curCameraList.get(0).isShared());
                LocalInfo.getInstance();

                // Cameras match on device ID, ignoring case, and on channel number. A match copies
                // the cached groupId; a camera with no match gets STATUS_FAILED.
                if (cachCameraList != null && cachCameraList.size() > 0 && group == CameraGroupEx.STATUS_TIMEOUT) {// 只在取所有摄像机时，才需要遗传原组
                    for (CameraInfoEx curInfo : curCameraList) {
                        String curId = curInfo.getDeviceId();
                        int curNo = curInfo.getChannelNo();
                        boolean isFinded = false;// 是否有寻找到对应摄像机
                        for (CameraInfoEx cachInfo : cachCameraList) {
                            if (cachInfo.getDeviceId().equalsIgnoreCase(curId)
                                    && cachInfo.getChannelNo() == curNo) {
                                curInfo.groupId = cachInfo.groupId;// 保存组号

                                isFinded = true;
                                break;
                            }
                        }
                        if (!isFinded) {
                            curInfo.groupId = CameraGroupEx.STATUS_FAILED;// 保存组号
                        }
                    }
                }
                // Applies the same channel rule as addQueryCamera, keeping channels 1 up to the
                // online count and renaming them as door stations.
                if (1 == deviceInfoEx.getSupportVis()) {
                    {
                        int size = curCameraList.size();
                        for (int i = 0; i < size; i++) {
                            if (curCameraList.get(i).getChannelNo() > 0 &&
                                    curCameraList.get(i).getChannelNo() <= deviceInfoEx.getOnlineChannelNum()) {
                                if (curCameraList.get(i).getChannelNo() == 1) {
                                    curCameraList.get(i).setCameraName(
                                            LocalInfo.getInstance().context.getResources().getString(
                                                    R.string.video_intercom_master_door_station));
                                } else {
                                    curCameraList.get(i).setCameraName(
                                            LocalInfo.getInstance().context.getResources().getString(
                                                    R.string.video_intercom_sub_door_station,
                                                    curCameraList.get(i).getChannelNo() - 1));
                                }
                            } else {
                                // Lowering size and i re-tests the index that now holds the next
                                // camera.
                                curCameraList.remove(i);
                                size -= 1;
                                i -= 1;
                            }
                        }
                    }
                }
                // The device's list is rebuilt from CameraManager after storing, so it reflects
                // the manager's cameras for this ID.
                CameraManager.getInstance().addCameraList(curCameraList);
                deviceInfoEx.clearCameraList();
                deviceInfoEx.setCameraList(CameraManager.getInstance().getCameraListByDeviceId(deviceId));
            } else {// 在取不到摄像机列表的情况下，仍然保存分组号
                // With no cameras returned, the group number is still stored on the device through
                // setGroupIdEx.
                deviceInfoEx.setGroupIdEx(group);
            }

            if (group == CameraGroupEx.STATUS_TIMEOUT) {
                // This lookup runs before addDeviceInfo below, so a device not yet in
                // DeviceManager is stored with STATUS_FAILED as its group ID.
                if (DeviceManager.getInstance().getDeviceInfoExById(deviceInfoEx.getDeviceID()) == null) {
                    deviceInfoEx.setGroupId(CameraGroupEx.STATUS_FAILED);
                }
            }
            DeviceManager.getInstance().addDeviceInfo(deviceInfoEx, false);
        }
    }


}
