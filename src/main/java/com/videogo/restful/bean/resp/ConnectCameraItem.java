/*
 * Holds a single text field keyed deviceSubSerial, with a plain getter and setter and no checks.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class ConnectCameraItem {
    @Serializable(key = "deviceSubSerial")
    private String deviceSubSerial;

    public String getDeviceSubSerial() {
        return deviceSubSerial;
    }

    public void setDeviceSubSerial(String deviceSubSerial) {
        this.deviceSubSerial = deviceSubSerial;
    }
}
