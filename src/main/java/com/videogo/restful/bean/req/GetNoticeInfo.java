package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

/**
 * Holds a client ratio string for a notice request, plus an account fixed at construction.
 */
public class GetNoticeInfo extends BaseInfo {
    /** 请求公告的账号, 只在本地使用, 不提交 */
    private final String account;

    /**
     * This is the only constructor, so every instance must be given the account up front, and the
     * account cannot change afterwards.
     */
    public GetNoticeInfo(String account) {
        this.account = account;
    }

    @HttpParam(name = "clientRatio")
    private String clientRatio;

    public String getClientRatio() {
        return clientRatio;
    }

    public void setClientRatio(String clientRatio) {
        this.clientRatio = clientRatio;
    }
}
