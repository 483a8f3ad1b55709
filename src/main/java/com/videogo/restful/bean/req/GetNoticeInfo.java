package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class GetNoticeInfo extends BaseInfo {
    @HttpParam(a = "clientRatio")
    private String clientRatio;

    public String getClientRatio() {
        return clientRatio;
    }

    public void setClientRatio(String clientRatio) {
        this.clientRatio = clientRatio;
    }
}
