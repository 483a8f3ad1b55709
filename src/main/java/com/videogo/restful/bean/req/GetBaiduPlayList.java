/*
 * Carries a device id and two int values tagged st and et.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class GetBaiduPlayList extends BaseInfo {
    @HttpParam(name = "deviceid")
    private String deviceid;

    /**
     * int here, while GetBdCloudFiles sends the same "et" and "st" tags as Strings.
     */
    @HttpParam(name = "et")
    private int et;

    /**
     * Defaults to 0 when unset, as et does.
     */
    @HttpParam(name = "st")
    private int st;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public int getEt() {
        return et;
    }

    public void setEt(int et) {
        this.et = et;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }
}
