/*
 * Asks for the cloud files of a device between a start and an end value, sent under the short tags
 * "deviceid", "st" and "et".
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class GetBdCloudFiles extends BaseInfo {
    @HttpParam(name = "deviceid")
    private String deviceId;

    /**
     * The field endTime goes out as "et"; it is a String, unlike the int et in GetBaiduPlayList.
     */
    @HttpParam(name = "et")
    private String endTime;

    /**
     * The field startTime goes out as "st".
     */
    @HttpParam(name = "st")
    private String startTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
