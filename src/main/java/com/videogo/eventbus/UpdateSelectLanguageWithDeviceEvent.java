package com.videogo.eventbus;

/** The language of a device was changed. */
public class UpdateSelectLanguageWithDeviceEvent {

    public String deviceId;
    public String language;

    public UpdateSelectLanguageWithDeviceEvent(String deviceId, String language) {
        this.deviceId = deviceId;
        this.language = language;
    }
}
