/*
 * Builds the form parameters for the protocol transmit call. The public parameters come first,
 * then the sub-serial, the transfer XML and the command number taken from a
 * DeviceProtocolTransmit.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DeviceProtocolTransmit;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 协议透传
 *
 */
public class DeviceProtocolTransmitReq extends BaseRequest {
    public static final String URL = "/api/device/protocol/transmit";
    public static final String TRANSFERXML = "transferXml";
    public static final String SUBSERIAL = "subSerial";
    public static final String CMD = "cmd";

    private DeviceProtocolTransmit deviceProtocolTransmit;

    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        this.addPublicParams(info);
        // Any other BaseInfo type returns null, though the public parameters have already been
        // added to nvps by then.
        if (info instanceof DeviceProtocolTransmit) {
            deviceProtocolTransmit = (DeviceProtocolTransmit) info;
            // The subSerial parameter is filled from the info's device serial.
            nvps.add(new NameValuePair(SUBSERIAL, deviceProtocolTransmit.getDeviceSerial()));
            nvps.add(new NameValuePair(TRANSFERXML, deviceProtocolTransmit.getTransferXml()));
            nvps.add(new NameValuePair(CMD, String.valueOf(deviceProtocolTransmit.getCmd())));
        } else {
            return null;
        }
        return nvps;
    }
}
