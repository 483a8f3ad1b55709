/*
 * Builds the parameters for the announcement image request at URL, appending the DeclarePageInfo's
 * type after addPublicParams has run.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DeclarePageInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 获取公告图片接口
 */
public class DeclarePageReq extends BaseRequest {
    public static final String URL = "/api/config/loadImage";
    public static final String TYPE = "type";

    DeclarePageInfo declarePageInfo;

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseRequestInfo) {
        addPublicParams(baseRequestInfo);
        // A request object of another type returns null instead of the list.
        if (baseRequestInfo instanceof DeclarePageInfo) {
            declarePageInfo = (DeclarePageInfo) baseRequestInfo;
            // Concatenating with an empty string turns the type value into text.
            nvps.add(new NameValuePair(TYPE,""+declarePageInfo.getType()));
            return nvps;
        }
        return null;
    }
}
