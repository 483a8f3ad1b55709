package com.videogo.restful.model.other;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetEmailCodeForRegisterReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        return null;
    }
}
