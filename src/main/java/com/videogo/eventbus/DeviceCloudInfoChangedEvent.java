package com.videogo.eventbus;

/** A device's cloud storage settings changed. */
public class DeviceCloudInfoChangedEvent {
}
