// Stand-in for the smart-config SDK's announcement of a device on the network.
package com.hikvision.wifi.configuration;

public class DeviceInfo {
    /** WIFI: joined the network; PLAT: registered with the cloud service. */
    public enum State { WIFI, PLAT }

    private final String serialNo;
    private final State state;

    public DeviceInfo(String serialNo, State state) {
        this.serialNo = serialNo;
        this.state = state;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public State getState() {
        return state;
    }
}
