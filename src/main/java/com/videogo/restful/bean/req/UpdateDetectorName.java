/*
 * Holds a channel serial, a device serial and a name, each tagged with an @HttpParam name equal to
 * its field.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class UpdateDetectorName extends BaseInfo {
    @HttpParam(name = "channelSerial")
    private String channelSerial;

    /**
     * Unlike SearchInfo and UpadateDevName, whose deviceSerial fields are tagged "deviceSerialNo",
     * this field is tagged "deviceSerial", so the same Java name maps to different parameter names
     * across these beans.
     */
    @HttpParam(name = "deviceSerial")
    private String deviceSerial;

    @HttpParam(name = "name")
    private String name;

    public String getChannelSerial() {
        return channelSerial;
    }

    public void setChannelSerial(String channelSerial) {
        this.channelSerial = channelSerial;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
