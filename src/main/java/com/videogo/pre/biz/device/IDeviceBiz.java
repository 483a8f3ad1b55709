package com.videogo.pre.biz.device;

import io.reactivex.Observable;

/**
 * Device settings sent to the device through the transmission API.
 */
public interface IDeviceBiz {
    Observable<Integer> getDeviceVideoMode(String deviceSerial);

    Observable<Boolean> setDeviceVideoMode(String deviceSerial, int mode);

    Observable<Integer> getDeviceBatteryMode(String deviceSerial, int channelNum);

    Observable<Boolean> setDeviceBatteryMode(String deviceSerial, int channel, int mode);
}
