package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class DevicePreset {
    @Serializable(a = "channelNo")
    private int channelNo;

    @Serializable(a = "index")
    private int index;

    @Serializable(a = "name")
    private String name;

    @Serializable(a = "picUrl")
    private String picUrl;

    @Serializable(a = "subSerial")
    private String subSerial;

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSubSerial() {
        return subSerial;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }
}
