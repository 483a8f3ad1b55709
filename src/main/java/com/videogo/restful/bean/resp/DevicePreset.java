/*
 * Describes one preset of a device: its channel number, index, name, picture URL and sub serial,
 * each bound to a @Serializable key of the same name through a plain getter and setter pair.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class DevicePreset {
    @Serializable(key = "channelNo")
    private int channelNo;

    /**
     * Both ints read 0 when never assigned, so a preset with index 0 looks the same as one whose
     * index was absent.
     */
    @Serializable(key = "index")
    private int index;

    @Serializable(key = "name")
    private String name;

    @Serializable(key = "picUrl")
    private String picUrl;

    @Serializable(key = "subSerial")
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
