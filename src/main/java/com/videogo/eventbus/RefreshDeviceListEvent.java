package com.videogo.eventbus;

/** The device list is to be fetched again. */
public class RefreshDeviceListEvent {

    public boolean refresh = true;
}
