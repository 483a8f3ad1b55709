/*
 * Builds the form for URL from the six public parameters alone; buidParams adds no pairs after
 * addPublicParams.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetDeviceListReq extends BaseRequest {

    public static final String URL = "/api/device/list";

    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        addPublicParams(info);
        return nvps;
    }
}
