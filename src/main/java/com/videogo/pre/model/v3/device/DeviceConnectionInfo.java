/*
 * Describes how to reach one device over the network: its serial, its local and NAT addresses, the
 * command, stream and RTSP ports on each side, a NAT type, a UPnP flag and a WAN address. BEAN
 * serialization makes the Parcel wrapper copy every value through these getters and setters, so
 * renaming or removing an accessor changes what gets parcelled.
 */
package com.videogo.pre.model.v3.device;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class DeviceConnectionInfo {
    private String deviceSerial;
    private String localIp;
    private String natIp;
    private int natStreamPort;
    private int localCmdPort;
    private int localStreamPort;
    private int natCmdPort;
    private int localRtspPort;
    private int natRtspPort;
    private int natType;//nat类型
    /**
     * The field is called isUpnp, but its accessors are isUpnp() and setUpnp(boolean), and the
     * Parcel wrapper calls exactly those names.
     */
    private boolean isUpnp;
    private String wanIp;

    /**
     * The wrapper's read calls this no-argument constructor and then fills each value through the
     * setters.
     */
    public DeviceConnectionInfo() {

    }

    /**
     * Only the serial is set; every other field stays null, 0 or false until its setter runs.
     */
    public DeviceConnectionInfo(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public String getNatIp() {
        return natIp;
    }

    public void setNatIp(String natIp) {
        this.natIp = natIp;
    }

    public int getLocalRtspPort() {
        return localRtspPort;
    }

    public void setLocalRtspPort(int localRtspPort) {
        this.localRtspPort = localRtspPort;
    }

    public int getNatRtspPort() {
        return natRtspPort;
    }

    public void setNatRtspPort(int natRtspPort) {
        this.natRtspPort = natRtspPort;
    }

    public int getLocalCmdPort() {
        return localCmdPort;
    }

    public void setLocalCmdPort(int localCmdPort) {
        this.localCmdPort = localCmdPort;
    }

    public int getNatCmdPort() {
        return natCmdPort;
    }

    public void setNatCmdPort(int natCmdPort) {
        this.natCmdPort = natCmdPort;
    }

    public int getLocalStreamPort() {
        return localStreamPort;
    }

    public void setLocalStreamPort(int localStreamPort) {
        this.localStreamPort = localStreamPort;
    }

    public int getNatStreamPort() {
        return natStreamPort;
    }

    public void setNatStreamPort(int natStreamPort) {
        this.natStreamPort = natStreamPort;
    }

    public int getNatType() {
        return natType;
    }

    public void setNatType(int natType) {
        this.natType = natType;
    }

    public boolean isUpnp() {
        return isUpnp;
    }

    public void setUpnp(boolean upnp) {
        isUpnp = upnp;
    }

    public String getWanIp() {
        return wanIp;
    }

    public void setWanIp(String wanIp) {
        this.wanIp = wanIp;
    }
}
