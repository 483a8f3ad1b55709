package com.videogo.eventbus;

/** The socket state of a smart plug changed. */
public class UpdateSmartPowerPlugWithDeviceEvent {

    public String deviceId;
    public int plugStatus;

    public UpdateSmartPowerPlugWithDeviceEvent(String deviceId, int plugStatus) {
        this.deviceId = deviceId;
        this.plugStatus = plugStatus;
    }
}
