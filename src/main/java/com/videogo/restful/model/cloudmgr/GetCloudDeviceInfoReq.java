/*
 * Builds the parameters for /api/cloud/cloudDevice/get: the public parameters, then serial and
 * channelNo from a GetCloudDevice, with the channel number sent as decimal text. Any other
 * BaseInfo type gets null back after the public parameters have been added.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetCloudDevice;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetCloudDeviceInfoReq extends BaseRequest {
    public static final String SERIAL = "serial";
    public static final String CHANNELNO = "channelNo";

    public static final String URL = "/api/cloud/cloudDevice/get";

    private GetCloudDevice getCloudDevice;

    @Override
    public List<com.videogo.restful.NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof GetCloudDevice) {
            getCloudDevice = (GetCloudDevice) baseInfo;
            nvps.add(new NameValuePair(SERIAL, getCloudDevice.getSerial()));
            nvps.add(new NameValuePair(CHANNELNO, String.valueOf(getCloudDevice.getChannelNo())));
            return nvps;
        }
        return null;
    }
}
