/*
 * Builds the parameters for the notice request at URL: addPublicParams runs, then clientRatio is
 * taken from a GetNoticeInfo.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetNoticeInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetNoticeInfoReq extends BaseRequest {
    @Override
    public List<NameValuePair> buidParams(BaseInfo baseRequestInfo) {
        addPublicParams(baseRequestInfo);
        // Any other request type returns null, after addPublicParams has run.
        if (baseRequestInfo instanceof GetNoticeInfo) {
            GetNoticeInfo getNoticeInfo = (GetNoticeInfo) baseRequestInfo;
            // The clientRatio value is sent exactly as its getter returns it.
            nvps.add(new NameValuePair(CLIENT_RATIO, getNoticeInfo.getClientRatio()));
            return nvps;
        }
        return null;
    }

    public static final String URL = "/api/user/notices/get";
    private static final String CLIENT_RATIO = "clientRatio";
}
