package com.videogo.restful.model.msgmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class DelPushMsgReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        return null;
    }
}
