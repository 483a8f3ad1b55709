/*
 * Adds deviceSerial and peripheralSerial to BaseInfo's common parameters. Both are plain strings
 * set through setters, sent under their field names, and listed with a null value when never set.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class BaseDetectorInfo extends BaseInfo {
    @HttpParam(name = "deviceSerial")
    private String deviceSerial;

    @HttpParam(name = "peripheralSerial")
    private String peripheralSerial;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getPeripheralSerial() {
        return peripheralSerial;
    }

    public void setPeripheralSerial(String peripheralSerial) {
        this.peripheralSerial = peripheralSerial;
    }
}
