/*
 * Groups a configPreset string with a sub serial, a channel number and an index, each tagged with
 * an @HttpParam name; the accessors store and return values unchanged.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class PresetConfig extends BaseInfo {
    @HttpParam(name = "configPreset")
    private String configPreset;

    @HttpParam(name = "subSerial")
    private String subSerial;

    /**
     * channelNo and index are primitive ints and default to 0, which cannot be told apart from an
     * explicit 0 once read back through the getters.
     */
    @HttpParam(name = "channelNo")
    private int channelNo;

    @HttpParam(name = "index")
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
