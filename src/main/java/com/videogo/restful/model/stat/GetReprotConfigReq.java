package com.videogo.restful.model.stat;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetReprotConfigReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        return null;
    }
}
