package com.videogo.eventbus.add;

/** The add-device flow switches to connecting the device by cable. */
public class AddLineConnectModeEvent {

    public String deviceSerial;
    public String deviceType;
}
