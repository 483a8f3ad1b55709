/*
 * Holds in memory the LAN devices, their DeviceInfoEx wrappers and their cameras, shared through
 * one lazily created instance. addDevice and addDeviceManual register a discovered or typed-in
 * device with an empty ability set. After a login, updateDevice rebuilds that device's cameras
 * from the SDK channel counts. getLanDevice and getLanCamera search the lists and memoize their
 * hits in two ArrayMaps, which the removal paths and clear must keep in step with the lists. The
 * serial number links everything: it is the device ID, the device map key and the prefix of every
 * camera map key.
 */
package com.oblatix.localmgt.landevice;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.oblatix.R;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceAbility;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.LanDeviceInfo;
import com.videogo.device.VideoQualityInfo;
import com.videogo.util.LocalInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LanDeviceManage {
    private static LanDeviceManage lanDeviceManage;
    private List<DeviceInfoEx> deviceInfoExList;
    private List<CameraInfoEx> cameraInfoExList;
    private List<LanDeviceInfo> lanDeviceInfoList;
    /**
     * Keyed by device ID joined to the channel number, so device "ABC" channel 1 is stored under
     * "ABC1".
     */
    private ArrayMap<String, CameraInfoEx> cameraInfoArrayMap;
    /**
     * Keyed by serial number; a failed lookup stores null here, which the next call treats as a
     * miss and rescans.
     */
    private ArrayMap<String, DeviceInfoEx> deviceInfoExArrayMap;

    private LanDeviceManage() {
        deviceInfoExList = new ArrayList<>();
        cameraInfoExList = new ArrayList<>();
        lanDeviceInfoList = new ArrayList<>();
        cameraInfoArrayMap = new ArrayMap<>();
        deviceInfoExArrayMap = new ArrayMap<>();
    }

    /**
     * Created on the first call; every later call returns the same object, so all screens share
     * these lists.
     */
    public static LanDeviceManage getInstance(){
        if(lanDeviceManage == null){
            lanDeviceManage = new LanDeviceManage();
        }
        return lanDeviceManage;
    }

    /**
     * The live backing lists are returned, not copies, so callers see and change the shared state
     * directly.
     */
    public List<DeviceInfoEx> getDeviceList(){
        return deviceInfoExList;
    }

    public List<CameraInfoEx> getCameraList(){
        return cameraInfoExList;
    }

    public List<LanDeviceInfo> getLandeviceList(){
        return lanDeviceInfoList;
    }

    /**
     * Returns null for an empty ID or an unknown serial; otherwise the first device whose
     * LanDeviceInfo serial equals the ID.
     */
    public DeviceInfoEx getLanDevice(String deviceID){
        if(TextUtils.isEmpty(deviceID)) return null;
        DeviceInfoEx deviceInfoEx = deviceInfoExArrayMap.get(deviceID);
        if(deviceInfoEx != null){
            return deviceInfoEx;
        }
        for (DeviceInfoEx device: deviceInfoExList) {
            if(device.getLandevice() != null && deviceID.equals(device.getLandevice().getSzSerialNO())){
                deviceInfoEx = device;
                break;
            }
        }
        deviceInfoExArrayMap.put(deviceID,deviceInfoEx);
        return deviceInfoEx;
    }

    /**
     * Builds a new list on each call by scanning every camera, so the result may be empty but is
     * never null for a non-empty ID.
     */
    public List<CameraInfoEx> getLanCameras(String deviceID){
        if(TextUtils.isEmpty(deviceID)) return null;
        List<CameraInfoEx> camreras = new ArrayList<>();
        for (CameraInfoEx cameraInfoEx: cameraInfoExList) {
            if(deviceID.equals(cameraInfoEx.getDeviceID())){
                camreras.add(cameraInfoEx);
            }
        }
        return camreras;
    }

    /**
     * On a cache miss, finds the camera for this device and channel, then decorates it once and
     * caches it, so later calls skip the decoration.
     */
    public CameraInfoEx getLanCamera(String deviceID,int channel){
        if(TextUtils.isEmpty(deviceID)) return null;
        CameraInfoEx cameraInfoEx = null;
        cameraInfoEx = cameraInfoArrayMap.get(deviceID+channel);
        if(cameraInfoEx != null){
            return cameraInfoEx;
        }
        // There is no break, so with duplicate device and channel pairs the last match wins.
        for (CameraInfoEx camera: cameraInfoExList) {
            if(deviceID.equals(camera.getDeviceID()) && channel == camera.getChannelNo()){
                cameraInfoEx = camera;
            }
        }
        if(cameraInfoEx == null) return cameraInfoEx;
        DeviceInfoEx lanDevice = LanDeviceManage.this.getLanDevice(deviceID);
        // A device with one channel in total, or one not registered, keeps the plain name; a
        // device with, say, 4 analog and 0 IP channels gets "name@serial" so channels of different
        // devices stay distinguishable.
        if(lanDevice == null || lanDevice.getLandevice().getByChanNum() + lanDevice.getLandevice().getByIPChanNum() <= 1 ) {
            cameraInfoEx.setCameraName(cameraInfoEx.getCameraName());
        }else{
            cameraInfoEx.setCameraName(cameraInfoEx.getCameraName()+"@"+cameraInfoEx.getDeviceID());
        }

        cameraInfoEx.setEncryption(2);
        // Every LAN camera gets the same two quality entries: fluency at level 0 on stream type 2,
        // and high definition at level 2 on stream type 1.
        List<VideoQualityInfo> videoQualityInfos = new ArrayList<>();
        Context context = LocalInfo.getInstance().context;
        String strSmooth = context.getString( R.string.fluency_definition);
        String strBalance = context.getString(R.string.high_definition);
        VideoQualityInfo SmoothVideoQuality = new VideoQualityInfo();
        SmoothVideoQuality.setVideoLevel(0);
        SmoothVideoQuality.setStreamType(2);
        SmoothVideoQuality.setVideoQualityName(strSmooth);

        VideoQualityInfo BalanceVideoQuality = new VideoQualityInfo();
        BalanceVideoQuality.setVideoLevel(2);
        BalanceVideoQuality.setStreamType(1);
        BalanceVideoQuality.setVideoQualityName(strBalance);

        videoQualityInfos.add(SmoothVideoQuality);
        videoQualityInfos.add(BalanceVideoQuality);
        cameraInfoEx.videoQualityInfoList = videoQualityInfos;
        cameraInfoArrayMap.put(deviceID+channel,cameraInfoEx);
        return cameraInfoEx;
    }

    public void addDevice(LanDeviceInfo lanDeviceInfo){
        addDevice(lanDeviceInfo,false);
    }

    public void addDeviceManual(LanDeviceInfo lanDeviceInfo){
        addDevice(lanDeviceInfo,true);
    }

    /**
     * Manual adds replace any entry with the same serial and go to the front of both lists;
     * discovered adds are ignored when the serial already exists and are appended.
     */
    private void addDevice(LanDeviceInfo lanDeviceInfo,boolean isAddManual){
        if (isAddManual){
            for (DeviceInfoEx deviceInfoEx: deviceInfoExList) {
                if(deviceInfoEx.getLandevice().getSzSerialNO().equals(lanDeviceInfo.getSzSerialNO())){
                    // The loop stops right after removing, since continuing a for-each over a list
                    // just modified would throw ConcurrentModificationException.
                    deviceInfoExList.remove(deviceInfoEx);
                    // The cached lookup is dropped along with the list entry so getLanDevice
                    // cannot return the replaced wrapper.
                    deviceInfoExArrayMap.remove(lanDeviceInfo.getSzSerialNO());
                    break;
                }
            }
            Iterator<LanDeviceInfo> iterator = lanDeviceInfoList.iterator();
            while (iterator.hasNext()) {
                LanDeviceInfo lanDevice = iterator.next();
                if(lanDevice.getSzSerialNO().equals(lanDeviceInfo.getSzSerialNO())){
                    lanDeviceInfoList.remove(lanDevice);
                    break;
                }
            }
        }else {
            for (DeviceInfoEx deviceInfoEx: deviceInfoExList) {
                if(deviceInfoEx.getLandevice().getSzSerialNO().equals(lanDeviceInfo.getSzSerialNO())){
                    return;
                }
            }
        }
        if(isAddManual){
            lanDeviceInfoList.add(0,lanDeviceInfo);
        }else {
            lanDeviceInfoList.add(lanDeviceInfo);
        }
        // The wrapper uses the serial as both name and ID; getLanDevice and getLanCameras rely on
        // that equality.
        DeviceInfoEx deviceInfoEx = new DeviceInfoEx();
        deviceInfoEx.setDeviceName(lanDeviceInfo.getSzSerialNO());
        deviceInfoEx.setDeviceID(lanDeviceInfo.getSzSerialNO());
        deviceInfoEx.setModel(lanDeviceInfo.getSzDevDesc());
        deviceInfoEx.setDeviceStatus(1);
        deviceInfoEx.setVersion(lanDeviceInfo.getSzDeviceSoftwareVersion());
        deviceInfoEx.setLandevice(lanDeviceInfo);
        deviceInfoEx.setDeviceAbility(new DeviceAbility());
        if(isAddManual){
            deviceInfoExList.add(0,deviceInfoEx);
        }else {
            deviceInfoExList.add(deviceInfoEx);
        }
    }

    /**
     * Applies a successful login to the registered device with the matching serial and regenerates
     * its cameras; returns null, changing nothing, if the device was never added.
     */
    public LanDeviceInfo updateDevice(NET_DVR_DEVICEINFO_V30 deviceInfo, int userID) {
        LanDeviceInfo lanDeviceInfo = null;
        // String.trim drops every character at or below U+0020, which strips the NUL padding of
        // the fixed-size serial buffer.
        String serialNO = new String(deviceInfo.sSerialNumber).trim();
        for (DeviceInfoEx deviceInfoEx: deviceInfoExList) {
            LanDeviceInfo landevice = deviceInfoEx.getLandevice();
            if(serialNO.equals(landevice.getSzSerialNO())){
                lanDeviceInfo = landevice;
                lanDeviceInfo.updateLoginData(deviceInfo,userID);
                // the ability requests read the login from the device
                deviceInfoEx.setLoginID(userID);
                break;
            }
        }
        if (lanDeviceInfo == null) return null;


        // Stepping the index and the count back after each removal keeps the loop on the element
        // that slid into the freed slot; removing entries 2 and 3 of 5 visits indices 0, 1, 2, 2,
        // 3.
        int cameraCount = cameraInfoExList.size();
        for (int index=0;index<cameraCount;index++){
            if(serialNO.equals(cameraInfoExList.get(index).getDeviceID())){
                // The cache entry goes too, so getLanCamera rebuilds and re-decorates the new
                // camera object.
                cameraInfoArrayMap.remove(serialNO + cameraInfoExList.get(index).getChannelNo());
                cameraInfoExList.remove(index);
                index--;
                cameraCount--;
            }
        }

        // With byStartChan 1 and byChanNum 4, analog channels 1 to 4 are created; a single analog
        // channel is named after the serial instead of the numbered resource string.
        int cameraNum = deviceInfo.byChanNum;
        int startChannel = deviceInfo.byStartChan;
        /// 模拟通道
        for(int index = 0;index < cameraNum ;index++) {
            CameraInfoEx camera = new CameraInfoEx();
            camera.setDeviceID(lanDeviceInfo.getSzSerialNO());
            camera.setCameraType(1);
            camera.setChannelNo(startChannel + index);
            if(cameraNum == 1 ){
                camera.setCameraName(serialNO);
            }else {
                camera.setCameraName(LocalInfo.getInstance().context.getString(R.string.lan_camera_name, String.valueOf(startChannel + index)));
            }
            cameraInfoExList.add(camera);
        }



        /// 数字通道
        int ipChannel = deviceInfo.byIPChanNum;

        int digStartChannel = deviceInfo.byStartDChan;
        // The number of digital cameras is byIPChanNum, so 4 gives 4 cameras
        // numbered from byStartDChan. Zero or less adds none.
        for(int index = 0;index < ipChannel;index++) {
            CameraInfoEx camera = new CameraInfoEx();
            camera.setDeviceID(lanDeviceInfo.getSzSerialNO());
            camera.setChannelNo(digStartChannel + index);
            camera.setCameraName(LocalInfo.getInstance().context.getString(R.string.lan_camera_name, String.valueOf(digStartChannel + index)));
            cameraInfoExList.add(camera);
        }
        return lanDeviceInfo;

    }

    /**
     * Lists and both caches are emptied together so no cached entry outlives its list.
     */
    public void clear(){
        deviceInfoExList.clear();
        lanDeviceInfoList.clear();
        cameraInfoExList.clear();
        cameraInfoArrayMap.clear();
        deviceInfoExArrayMap.clear();
    }
}
