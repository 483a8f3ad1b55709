package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class AddIpc extends BaseInfo {
    public AddIpc(String deviceSerial, String ipcSerial, int channelNo) {
        this(deviceSerial, ipcSerial, channelNo, null);
    }

    public AddIpc(String deviceSerial, String ipcSerial, int channelNo, String ipcPassword) {
        this.deviceSerial = deviceSerial;
        this.ipcSerial = ipcSerial;
        this.channelNo = channelNo;
        this.ipcPassword = ipcPassword;
    }

    @HttpParam(a = "channelNo")
    private int channelNo;

    @HttpParam(a = "deviceSerial")
    private String deviceSerial;

    @HttpParam(a = "ipcPassword")
    private String ipcPassword;

    @HttpParam(a = "ipcSerial")
    private String ipcSerial;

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

    public String getIpcPassword() {
        return ipcPassword;
    }

    public void setIpcPassword(String ipcPassword) {
        this.ipcPassword = ipcPassword;
    }

    public String getIpcSerial() {
        return ipcSerial;
    }

    public void setIpcSerial(String ipcSerial) {
        this.ipcSerial = ipcSerial;
    }
}
