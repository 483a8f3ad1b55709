/*
 * Builds the parameters for the single-device lookup at URL, adding deviceSerialNo after the
 * public parameters.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetDevInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetDevInfoReq extends BaseRequest {

    public static final String URL = "/api/device/get";
    public static final String DEVICESERIAL = "deviceSerialNo";

    private GetDevInfo getDevInfo;

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
    	addPublicParams(baseInfo);
    	
        // A BaseInfo of any other type returns null, with addPublicParams already called on it.
        if (baseInfo instanceof GetDevInfo) {
            getDevInfo = (GetDevInfo) baseInfo;
            nvps.add(new NameValuePair(DEVICESERIAL, getDevInfo
                    .getDeviceSerial()));
        } else {
            return null;
        }
        return nvps;
    }
}
