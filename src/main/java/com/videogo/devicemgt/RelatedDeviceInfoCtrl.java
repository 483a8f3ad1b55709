/*
 * Fetches a device's related analog cameras, related devices and detectors from the SDK and folds
 * the results into the locally cached DeviceInfoEx and CameraInfoEx objects. Each fetch fills a
 * fresh list, lets an SDK error with code 99998 pass and rethrows any other. When DeviceManager
 * knows the device, the result is then merged into or stored on the cached device.
 */
package com.videogo.devicemgt;

import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.PeripheralInfo;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.VideoGoNetSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联的设备相关操作
 */
public class RelatedDeviceInfoCtrl {
    /**
     * 获取关联的模拟探头
     *
     * @throws VideoGoNetSDKException
     */
    public static List<CameraInfoEx> getRelatedCameras(String deviceSerial) throws VideoGoNetSDKException {
        // The SDK call fills this list in place; after a swallowed 99998 error the list is used as
        // it stands, which may be empty.
        List<CameraInfoEx> relatedCameras = new ArrayList<CameraInfoEx>();
        // 错误码为99998时直接忽略这个异常
        try {
            VideoGoNetSDK.getInstance();
            VideoGoNetSDK.getAnalogCameras(relatedCameras, deviceSerial);
        } catch (VideoGoNetSDKException e) {
            if (e.getErrorCode() != 99998) {
                throw e;
            }
        }

        // Without a cached device for this serial, the fetched cameras are returned untouched and
        // nothing local changes.
        DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(deviceSerial);
        if (deviceInfo != null) {
            // 用服务器返回的数据更新本地的探头信息
            for (CameraInfoEx camera : relatedCameras) {
                // Matches on each fetched camera's own serial and channel number; a camera not yet
                // added locally is skipped, and only the seven fields below are copied onto the
                // local object.
                CameraInfoEx device = CameraManager.getInstance().getAddedCamera(camera.getDeviceSerial(), camera.getChannelNo());
                if (device != null) {
                    device.setCameraName(camera.getCameraName());
                    device.setStatus(camera.getStatus());
                    device.shareStatus = camera.shareStatus;
                    device.setPicUrl(camera.getPicUrl());
                    device.setIsEncrypt(camera.getIsEncrypt());
                    device.setVideoLevel(camera.getVideoLevel());
                    device.setDefence(camera.getDefence());
                }
            }
            // The related camera list is set to the whole fetched list, including cameras that had
            // no local match.
            deviceInfo.setRelatedCameraList(relatedCameras);
        }

        return relatedCameras;
    }

    public static List<DeviceInfoEx> getRelatedDevices(String srcDeviceSerial) throws VideoGoNetSDKException {
        List<DeviceInfoEx> relatedDevices = new ArrayList<DeviceInfoEx>();
        // 错误码为99998时直接忽略这个异常
        try {
            VideoGoNetSDK.getInstance();
            VideoGoNetSDK.getDigitalCameras(relatedDevices, srcDeviceSerial);
        } catch (VideoGoNetSDKException e) {
            if (e.getErrorCode() != 99998) {
                throw e;
            }
        }

        // 对于同时存在于服务器和本地的设备，合并本地与服务器的数据
        DeviceInfoEx device;
        for (DeviceInfoEx relatedDevice : relatedDevices) {
            // The local lookup uses the fetched device's ID; devices unknown locally are returned
            // as the server sent them.
            device = DeviceManager.getInstance().getDeviceInfoExById(relatedDevice.getDeviceID());
            if (device != null) {
                // These local values go onto the server object before copy is called with it, so
                // they are part of what is passed to the local device.
                relatedDevice.setCameraList(device.getCameraList());
                relatedDevice.setCloudServiceStatus(device.getCloudServiceStatus());
                relatedDevice.setCloudExpireDay(device.getCloudExpireDay());
                int srcDeviceSleepStatus = device.getDeviceSleepStatus();//目前使用原设备休眠状态
                int srcDeviceSoundStatus = device.getDeviceSoundStatus();
                // copy runs only after both statuses are saved; calling it earlier would lose the
                // local sleep and sound values that are written back next.
                device.copy(relatedDevice);
                device.setDeviceSleepStatus(srcDeviceSleepStatus);//设置回原值
                device.setDeviceSoundStatus(srcDeviceSoundStatus);
            }
        }

        // The source device's list is set even after a swallowed 99998 error, in which case it
        // gets whatever the list holds.
        device = DeviceManager.getInstance().getDeviceInfoExById(srcDeviceSerial);
        if (device != null) {
            // 关联的子设备使用服务器返回的数据
            device.setRelatedDeviceList(relatedDevices);
        }
        return relatedDevices;
    }

    /**
     * Public entry that only delegates to loadRelatedDetectors.
     */
    public static List<PeripheralInfo> getRelatedDetectors(String deviceSerial) throws VideoGoNetSDKException {
        return loadRelatedDetectors(deviceSerial);
    }

    /**
     * 同步获取设备的外设列表。
     * 外设列表缓存在DeviceInfoEx中。
     * 用法说明：
     * 调用该方法后，按照指定的设备序列号查询和返回探测器。如果设备没有探测器，则返回结果集为空。
     *
     * @throws VideoGoNetSDKException
     */
    private static List<PeripheralInfo> loadRelatedDetectors(String deviceSerial) throws VideoGoNetSDKException {
        List<PeripheralInfo> detectorList = new ArrayList<>();
        DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(deviceSerial);
        // The loading flag is raised before the network call, so code reading the cached device
        // can tell a fetch is running.
        if (deviceInfo != null)
            deviceInfo.setLoadingDetector(true);
        try {
            VideoGoNetSDK.getInstance();
            VideoGoNetSDK.getDetectors(detectorList, deviceSerial);
        } catch (VideoGoNetSDKException e) {
            // Any other failure records its code on the cached device and clears the loading flag
            // before rethrowing, so the flag does not stay raised.
            if (e.getErrorCode() != 99998) {
                if (deviceInfo != null) {
                    deviceInfo.setLoadDetectorsErrorCode(e.getErrorCode());
                    deviceInfo.setLoadingDetector(false);
                }
                throw e;
            }
        }
        // Success and a swallowed 99998 both end here: the list is stored, the error code is reset
        // to 0 and loading is cleared.
        if (deviceInfo != null) {
            deviceInfo.setRelatedDetectorList(detectorList);
            deviceInfo.setLoadDetectorsErrorCode(0);
            deviceInfo.setLoadingDetector(false);
        }
        return detectorList;
    }

}
