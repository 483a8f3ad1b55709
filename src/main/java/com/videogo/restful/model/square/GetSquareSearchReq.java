/*
 * Builds the parameters for a square video search. The public parameters come first. The keyword
 * and the paging values are appended only when the argument is a SquareSearchInfo.
 */
package com.videogo.restful.model.square;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SquareSearchInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetSquareSearchReq extends BaseRequest {
    public static final String URL = "/api/square/video/search";

    private static final String KEY_WORD = "keyWord";
    private static final String PAGE_NO = "pageNo";
    private static final String PAGE_SIZE = "pageSize";

    private SquareSearchInfo mSquareSearchInfo;

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        // Shared parameters are added first, whatever the argument type.
        addPublicParams(baseInfo);
        if (baseInfo instanceof SquareSearchInfo) {
            mSquareSearchInfo = (SquareSearchInfo) baseInfo;
            // The keyword is added as returned by the getter, while the page values are turned
            // into text by concatenation.
            nvps.add(new NameValuePair(KEY_WORD, mSquareSearchInfo.getKeyWord()));
            nvps.add(new NameValuePair(PAGE_NO, mSquareSearchInfo.getPageNo() + ""));
            nvps.add(new NameValuePair(PAGE_SIZE, mSquareSearchInfo.getPageSize() + ""));
            return nvps;
        }
        // For any other argument the list holds only the public parameters and is still returned.
        return nvps;
    }

}
