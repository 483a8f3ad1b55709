/*
 * Holds a device serial, a channel number and a search date as the fields of one request.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class CloudPartInfo extends BaseInfo {
    /**
     * int, so it reads 0 when unset.
     */
    @HttpParam(name = "channelNo")
    private int channelNo;

    /**
     * Sent under "serial", not "deviceSerial".
     */
    @HttpParam(name = "serial")
    private String deviceSerial;

    /**
     * Kept as a plain String; its date format is left to the caller.
     */
    @HttpParam(name = "searchDate")
    private String searchDate;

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

    public String getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }
}
