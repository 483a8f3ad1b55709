/*
 * Builds the parameters for the upgrade information request, adding the device serial only when it
 * is non-empty.
 */
package com.videogo.restful.model.devicemgr;

import android.text.TextUtils;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetDevInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 升级信息
 */
public class GetUpradeInfoReq extends BaseRequest {

    public static final String URL = "/api/device/upgrade/info/get";
    public static final String DEVICESERIAL = "deviceSerialNo";

    private GetDevInfo getDevInfo;

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);

        // Unlike the sibling requests, both branches return nvps, so input that is not GetDevInfo
        // still yields the public parameters rather than null.
        if (baseInfo instanceof GetDevInfo) {
            getDevInfo = (GetDevInfo) baseInfo;
            // TextUtils.isEmpty treats null and empty text alike, so in either case deviceSerialNo
            // is left out and only the public parameters go out.
            if (!TextUtils.isEmpty(getDevInfo.getDeviceSerial())) {
                nvps.add(new NameValuePair(DEVICESERIAL, getDevInfo.getDeviceSerial()));
            }
            return nvps;
        } else {
            return nvps;
        }
    }
}
