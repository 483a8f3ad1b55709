/*
 * Summarizes one device (serial, name, status, offline time, Wi-Fi details and no-remind
 * settings), built by copying selected values out of a DeviceInfoEx. The only constructor takes
 * that source; offlineTime and unRemindInfos are never filled by it and stay null until their
 * setters run.
 */
package com.videogo.pre.model.v3.device;

import com.videogo.device.DeviceInfoEx;

public class DeviceInfo {

    private String deviceSerial;
    private String name;
    private String offlineTime;
    private int status;
    private DeviceWifiInfo wifiInfo;
    private DeviceNoremindInfo unRemindInfos;

    public DeviceWifiInfo getWifiInfo() {
        return wifiInfo;
    }

    public void setWifiInfo(DeviceWifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOfflineTime() {
        return offlineTime;
    }

    public void setOfflineTime(String offlineTime) {
        this.offlineTime = offlineTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    /**
     * A null source leaves every field at null, or 0 for status.
     */
    public DeviceInfo(DeviceInfoEx deviceInfoEx){
        if(deviceInfoEx!=null){
            this.deviceSerial = deviceInfoEx.getDeviceID();
            this.name = deviceInfoEx.getDeviceName();
            this.status = deviceInfoEx.getDeviceStatus();
            // Without Wi-Fi info on the source, wifiInfo stays null, so callers of getWifiInfo
            // must handle null; otherwise a new DeviceWifiInfo gets only the signal and ssid.
            if(deviceInfoEx.getWifiInfo()!=null){
                this.wifiInfo = new DeviceWifiInfo();
                this.wifiInfo.setSignal(deviceInfoEx.getWifiInfo().getSignal());
                this.wifiInfo.setSsid(deviceInfoEx.getWifiInfo().getSsid());
            }

        }
    }

    public void setUnRemindInfos(DeviceNoremindInfo unRemindInfos) {
        this.unRemindInfos = unRemindInfos;
    }

    public DeviceNoremindInfo getUnRemindInfos() {
        return unRemindInfos;
    }
}
