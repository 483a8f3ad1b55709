/*
 * A bean for a request with cameraId, channelNo, deviceSerial and squareId, filled through setters
 * and sent after BaseInfo's common parameters. channelNo goes out as 0 if never set.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class CameraShareInfo extends BaseInfo {
    @HttpParam(name = "cameraId")
    private String cameraId;

    @HttpParam(name = "channelNo")
    private int channelNo;

    /**
     * The field and its accessors are named deviceSN, but the parameter is sent as deviceSerial,
     * the same name BaseDevInfo and BaseCameraInfo use.
     */
    @HttpParam(name = "deviceSerial")
    private String deviceSN;

    @HttpParam(name = "squareId")
    private String squareId;

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getSquareId() {
        return squareId;
    }

    public void setSquareId(String squareId) {
        this.squareId = squareId;
    }
}
