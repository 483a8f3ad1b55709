/*
 * Builds the parameters for the digital camera list at URL: the public parameters, then the device
 * serial under deviceSerialNo.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetNVRCamers;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetNVRCamersReq extends BaseRequest {

    public static final String URL = "/api/device/cameras/digital";
    public static final String DEVICESERIAL = "deviceSerialNo";

    private GetNVRCamers getNVRCamers;

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);

        // Any other BaseInfo type makes this return null, even though addPublicParams has already
        // run.
        if (baseInfo instanceof GetNVRCamers) {
            getNVRCamers = (GetNVRCamers) baseInfo;
            nvps.add(new NameValuePair(DEVICESERIAL, getNVRCamers
                    .getDeviceSerial()));
        } else {
            return null;
        }
        return nvps;
    }
}
