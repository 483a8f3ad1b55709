package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class PresetConfig extends BaseInfo {
    @HttpParam(a = "configPreset")
    private String configPreset;

    @HttpParam(a = "subSerial")
    private String subSerial;

    @HttpParam(a = "channelNo")
    private int channelNo;

    @HttpParam(a = "index")
    private int index;

    public String getConfigPreset() {
        return configPreset;
    }

    public void setConfigPreset(String configPreset) {
        this.configPreset = configPreset;
    }

    public String getSubSerial() {
        return subSerial;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }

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
}
