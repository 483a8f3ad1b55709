/*
 * Builds the parameters for the device search: the public parameters, then the serial from a
 * SearchInfo under deviceSerialNo. Any other BaseInfo gives null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SearchInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 搜索设备
 */
public class SearchBySerialReq extends BaseRequest {
    public static final String URL = "/api/device/search";

    public static final String DEVICESERIAL = "deviceSerialNo";

    private SearchInfo searchInfo;

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);

        if (baseInfo instanceof SearchInfo) {
            // The cast input is kept in a field, so the instance holds the last SearchInfo it was
            // given.
            searchInfo = (SearchInfo) baseInfo;
            nvps.add(new NameValuePair(DEVICESERIAL, searchInfo.getDeviceSerial()));
        } else {
            return null;
        }

        return nvps;
    }

}
