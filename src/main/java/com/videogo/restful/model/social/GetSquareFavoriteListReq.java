/*
 * Builds the paging parameters for the favorites list request sent to URL.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetFavoriteList;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetSquareFavoriteListReq extends BaseRequest{
    public static final String URL = "/api/square/favorite/list";

    private static final String PAGE_START = "pageStart";
    private static final String PAGE_SIZE = "pageSize";

    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        // Common parameters go in first, then the two paging values are appended to the same nvps
        // list.
        addPublicParams(info);

        // This cast is unchecked: any BaseInfo that is not a GetFavoriteList throws
        // ClassCastException here.
        GetFavoriteList favoriteList = (GetFavoriteList)info;

        nvps.add(new NameValuePair(PAGE_START, String.valueOf(favoriteList.getPageStart())));
        nvps.add(new NameValuePair(PAGE_SIZE, String.valueOf(favoriteList.getPageSize())));

        return nvps;
    }
}
