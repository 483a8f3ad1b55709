/*
 * Bundles a command number, a target serial and an XML payload string into one request object.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class DeviceProtocolTransmit extends BaseInfo {
    @HttpParam(name = "cmd")
    private int cmd;

    /**
     * The field deviceSerial goes out under "subSerial", the tag DefencePlan uses for its
     * subSerial.
     */
    @HttpParam(name = "subSerial")
    private String deviceSerial;

    /**
     * Held as an opaque String; nothing here parses or checks the XML.
     */
    @HttpParam(name = "transferXml")
    private String transferXml;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getTransferXml() {
        return transferXml;
    }

    public void setTransferXml(String transferXml) {
        this.transferXml = transferXml;
    }
}
