/*
 * Builds the parameters for /api/cloud/streamServer/get: the public parameters plus ispType, taken
 * from a GetStreamServer and sent as text by String.valueOf. Any other BaseInfo type gets null
 * back after addPublicParams has run.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetStreamServer;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetStreamServerReq extends BaseRequest {
    public static final String ISPTYPE = "ispType";

    public static final String URL = "/api/cloud/streamServer/get";

    private GetStreamServer getStreamServer;

    @Override
    public List<com.videogo.restful.NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof GetStreamServer) {
            getStreamServer = (GetStreamServer) baseInfo;
            nvps.add(new NameValuePair(ISPTYPE, String.valueOf(getStreamServer.getISPType())));
            return nvps;
        }
        return null;
    }


}
