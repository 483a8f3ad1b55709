/*
 * A bean for a request with a device serial and a validate code, filled through setters because it
 * has no constructor. The deviceSerial field goes out under the name deviceSerialNo, and unset
 * values are listed as null.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class AddDev extends BaseInfo {
    @HttpParam(name = "deviceSerialNo")
    private String deviceSerial;

    @HttpParam(name = "validateCode")
    private String validateCode;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
