package com.videogo.eventbus;

/** The picture of a device model was downloaded. */
public class DevicePicEvent {

    public String deviceType;
    public String deviceId;

    public DevicePicEvent(String deviceType) {
        this.deviceType = deviceType;
    }
}
