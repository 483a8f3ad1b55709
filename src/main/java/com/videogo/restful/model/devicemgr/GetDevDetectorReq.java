/*
 * Builds the parameters for the detector list request: the public parameters, then the device
 * serial and the sort value.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetDetectrosInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 获取设备探头列表
 */
public class GetDevDetectorReq extends BaseRequest {

    public static final String URL = "/api/device/detectors";
    public static final String DEVICESERIAL = "deviceSerialNo";
    public static final String SORT = "sort";

    GetDetectrosInfo getDetectrosInfo;

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Input that is not GetDetectrosInfo returns null after the public parameters have already
        // been added.
        if (baseInfo instanceof GetDetectrosInfo) {
            getDetectrosInfo = (GetDetectrosInfo) baseInfo;
            nvps.add(new NameValuePair(DEVICESERIAL, getDetectrosInfo
                    .getDeviceSerial()));
            // sort is read directly as a field and turned into text with String.valueOf, so a
            // value of 1 is sent as "1".
            nvps.add(new NameValuePair(SORT, String
                    .valueOf(getDetectrosInfo.sort)));
        } else {
            return null;
        }
        return nvps;
    }
}
