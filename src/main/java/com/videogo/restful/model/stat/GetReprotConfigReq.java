/*
 * Builds parameters for the report config call at URL from addPublicParams(info) alone.
 */
package com.videogo.restful.model.stat;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetReprotConfigReq extends BaseRequest {

    public static final String URL = "/api/gather/config";

    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        addPublicParams(info);
        return nvps;
    }
}
