/*
 * Builds the query parameters for the analog camera list at URL: the public parameters first, then
 * the device serial under deviceSerialNo.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetDVRCamers;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetDVRCamersReq extends BaseRequest {

    public static final String URL = "/api/device/cameras/analog";
    public static final String DEVICESERIAL = "deviceSerialNo";

    private GetDVRCamers getDVRCamers;

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);

        // For any other BaseInfo type this returns null, even though addPublicParams has already
        // run on that input.
        if (baseInfo instanceof GetDVRCamers) {
            getDVRCamers = (GetDVRCamers) baseInfo;
            nvps.add(new NameValuePair(DEVICESERIAL, getDVRCamers
                    .getDeviceSerial()));
        } else {
            return null;
        }
        return nvps;
    }
}
