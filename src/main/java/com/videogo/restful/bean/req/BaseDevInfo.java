/*
 * Adds a single deviceSerial parameter to BaseInfo's common ones. It is set through the setter and
 * listed as null if never set.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class BaseDevInfo extends BaseInfo {
    @HttpParam(name = "deviceSerial")
    private String deviceSerial;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
