/*
 * A bean for a request with cameraId, chan, data, puid and uploadType, filled through setters.
 * Each is sent under its field name after BaseInfo's common parameters. The two int fields are
 * sent as 0 when unset, and the strings as null.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class CameraCover extends BaseInfo {
    @HttpParam(name = "cameraId")
    private String cameraId;

    /**
     * This bean uses the parameter name chan where others, such as CameraShareInfo, use channelNo,
     * so the server receives chan.
     */
    @HttpParam(name = "chan")
    private int chan;

    @HttpParam(name = "data")
    private String data;

    @HttpParam(name = "puid")
    private String puid;

    @HttpParam(name = "uploadType")
    private int uploadType;

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public int getChan() {
        return chan;
    }

    public void setChan(int chan) {
        this.chan = chan;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }
}
