/*
 * Carries a camera id, a channel number, a device serial and an int video level, each tagged with
 * an @HttpParam name.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class SetVideoLevel extends BaseInfo {
    /**
     * The field cameraID is tagged "cameraId" and the field deviceSerial is tagged
     * "deviceSerialNo", so those parameter names differ from the Java names in case or suffix.
     */
    @HttpParam(name = "cameraId")
    private String cameraID;

    @HttpParam(name = "channelNo")
    private int channelNo;

    @HttpParam(name = "deviceSerialNo")
    private String deviceSerial;

    /**
     * videoLevel is an int with no range check; it stays 0 until set.
     */
    @HttpParam(name = "videoLevel")
    private int videoLevel;

    public String getCameraID() {
        return cameraID;
    }

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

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

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }
}
