package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class PresetConfig extends BaseInfo {
    @HttpParam(a = "configPreset")
    private String configPreset;

    @HttpParam(a = "subSerial")
    private String subSerial;

    @HttpParam(a = "channelNo")
    private String channelNo;

    @HttpParam(a = "index")
    private String index;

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

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
