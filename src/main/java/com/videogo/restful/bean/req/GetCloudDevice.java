/*
 * Identifies one device channel by serial and channel number.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class GetCloudDevice extends BaseInfo {
    /**
     * int; an unset value reads 0.
     */
    @HttpParam(name = "channelNo")
    private int channelNo;

    /**
     * Tagged "serial" rather than "deviceSerial".
     */
    @HttpParam(name = "serial")
    private String serial;

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
