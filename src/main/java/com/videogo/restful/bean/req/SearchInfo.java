/*
 * Holds one device serial, stored in the field deviceSerial but tagged by @HttpParam with the
 * different name "deviceSerialNo".
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class SearchInfo extends BaseInfo {
    @HttpParam(name = "deviceSerialNo")
    private String deviceSerial;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
