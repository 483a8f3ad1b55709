package com.videogo.eventbus.reactnative;

import com.videogo.pre.model.v3.device.DeviceInfo;

/** A script page changed a device; carries the new device info. */
public class UpdateDeviceInfoV3Event {

    public DeviceInfo deviceInfo;
}
