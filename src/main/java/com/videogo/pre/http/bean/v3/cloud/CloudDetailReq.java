/*
 * Mutable bean with a getter and a setter for each field: one deviceSerial and channelNo, plus the
 * CloudVideoGeneral entries on that channel. setVideos keeps the very list it is given rather than
 * a copy, so later edits to that list show up in the request.
 */
package com.videogo.pre.http.bean.v3.cloud;

import java.util.List;

/**
 * Body naming cloud videos of one camera, to fetch or delete them.
 */
public class CloudDetailReq {
    private String deviceSerial;
    private int channelNo;
    private List<CloudVideoGeneral> videos;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public List<CloudVideoGeneral> getVideos() {
        return videos;
    }

    public void setVideos(List<CloudVideoGeneral> videos) {
        this.videos = videos;
    }
}
