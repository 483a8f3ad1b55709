/*
 * Builds the form parameters for the token request at URL: addPublicParams runs first, then count
 * and featureCode are taken from a BatchGetTokens.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.BatchGetTokens;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 获取配置 验证码 或者token 请求协议request
 */
public class BatchGetTokensReq extends BaseRequest {
    @Override
    public List<NameValuePair> buidParams(BaseInfo baseRequestInfo) {
        addPublicParams(baseRequestInfo);
        // Any other BaseInfo type yields null, although addPublicParams has already run.
        if (baseRequestInfo instanceof BatchGetTokens) {
            batchGetTokens = (BatchGetTokens) baseRequestInfo;
            // The int count is sent as its decimal text, so 5 becomes "5".
            nvps.add(new NameValuePair(COUNT, Integer.toString(batchGetTokens.getCount())));
            nvps.add(new NameValuePair(FEATURE_CODE, batchGetTokens.getFeatureCode()));
            return nvps;
        }
        return null;
    }

    public static final String URL = "/api/user/token/get";
    private BatchGetTokens batchGetTokens;
    private static final String COUNT = "count";
    public static final String FEATURE_CODE = "featureCode";
}
