/*
 * Bean holding a device serial plus three int flags: upgradeAvailable, unnormalStatus and
 * offlineNotify. Parceler BEAN mode moves it through the getters and setters, so renaming an
 * accessor changes what the wrapper calls.
 */
package com.videogo.pre.model.v3.device;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class DeviceStatusExtInfo {
    private String deviceSerial;
    private int upgradeAvailable;
    private int unnormalStatus;
    private int offlineNotify;

    public DeviceStatusExtInfo(){}

    /**
     * The int fields start at 0 here, the same as with the no-argument constructor.
     */
    public DeviceStatusExtInfo(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getUpgradeAvailable() {
        return upgradeAvailable;
    }

    public void setUpgradeAvailable(int upgradeAvailable) {
        this.upgradeAvailable = upgradeAvailable;
    }

    public int getUnnormalStatus() {
        return unnormalStatus;
    }

    public void setUnnormalStatus(int unnormalStatus) {
        this.unnormalStatus = unnormalStatus;
    }

    public int getOfflineNotify() {
        return offlineNotify;
    }

    public void setOfflineNotify(int offlineNotify) {
        this.offlineNotify = offlineNotify;
    }
}
