/*
 * Holds a channel number, a device serial and an int state, each stored under a Java name that
 * differs from its @HttpParam name.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class StatusSwitch extends BaseInfo {
    /**
     * channel maps to "channelNo", deviceSerial to "deviceid" and enable to "type", so the getter
     * names do not match the parameter names.
     */
    @HttpParam(name = "channelNo")
    private int channel;

    @HttpParam(name = "deviceid")
    private String deviceSerial;

    @HttpParam(name = "type")
    private int enable;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
