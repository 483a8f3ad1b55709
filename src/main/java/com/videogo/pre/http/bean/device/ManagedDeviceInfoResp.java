package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The device that manages (hosts) a device, such as the router a camera hangs on.
 */
public class ManagedDeviceInfoResp extends BaseRespV3 {
    public ManagedDeviceInfo managedDeviceInfo;

    public static class ManagedDeviceInfo {
        public String deviceSerial;
        public String deviceName;
    }
}
