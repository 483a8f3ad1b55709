package com.oblatix.open.common;

import com.videogo.device.DeviceInfo;
import com.videogo.exception.VideoGoNetSDKException;

/**
 * An open service that links a device to the third-party account.
 */
public interface IOpenDevice {
    boolean bindDevice(DeviceInfo device) throws VideoGoNetSDKException;
}
