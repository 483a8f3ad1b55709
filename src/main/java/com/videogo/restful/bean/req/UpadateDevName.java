/*
 * Holds a new device name and a device serial, both tagged with @HttpParam names.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class UpadateDevName extends BaseInfo {
    @HttpParam(name = "deviceName")
    private String deviceName;

    /**
     * The field deviceSerial is tagged "deviceSerialNo", the same parameter name that SearchInfo
     * and SetVideoLevel use.
     */
    @HttpParam(name = "deviceSerialNo")
    private String deviceSerial;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
