/*
 * Pairs a java.io.File under the parameter name "filedata" with a name, a sub serial and a channel
 * number, each tagged with @HttpParam.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

import java.io.File;

public class PresetSet extends BaseInfo {
    /**
     * Only a File reference is held; nothing here opens, reads or checks that the file exists, so
     * setFiledata accepts any File, including null.
     */
    @HttpParam(name = "filedata")
    private File filedata;

    @HttpParam(name = "name")
    private String name;

    @HttpParam(name = "subSerial")
    private String subSerial;

    /**
     * channelNo is an int and stays 0 until setChannelNo runs.
     */
    @HttpParam(name = "channelNo")
    private int channelNo;

    public File getFiledata() {
        return filedata;
    }

    public void setFiledata(File filedata) {
        this.filedata = filedata;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
