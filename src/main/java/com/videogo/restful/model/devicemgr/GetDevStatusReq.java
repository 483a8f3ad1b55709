/*
 * Builds the parameters for the device status request: the public parameters plus the device
 * serial under deviceSerialNo.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetDevStatus;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 获取设备状态
 */
public class GetDevStatusReq extends BaseRequest {

    public static final String URL = "/api/device/getStatus";
    public static final String DEVICESERIAL = "deviceSerialNo";

    GetDevStatus getDevStatus;

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Returns null for any BaseInfo other than GetDevStatus. The public parameters are added
        // before this check in either case.
        if (baseInfo instanceof GetDevStatus) {
            getDevStatus = (GetDevStatus) baseInfo;
            nvps.add(new NameValuePair(DEVICESERIAL, getDevStatus
                    .getDeviceSerial()));
        } else {
            return null;
        }
        return nvps;
    }
}
