/*
 * Adds channelNo and deviceSerial to BaseInfo's common parameters and is the base of AddIpc, whose
 * constructor fills both through these setters. channelNo is an int, so it is sent as 0 when
 * unset.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class BaseCameraInfo extends BaseInfo {
    @HttpParam(name = "channelNo")
    private int channelNo;

    @HttpParam(name = "deviceSerial")
    private String deviceSerial;

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
