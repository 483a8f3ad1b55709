/*
 * Builds the parameters for saving a favorite at URL from a SquareFavoriteInfo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SquareFavoriteInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class SaveSquareFavoriteReq extends BaseRequest {
    public static final String URL = "/api/square/favorite/save";

    private static final String VIDEO_ID = "videoId";
    private static final String TYPE = "type";
    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        addPublicParams(info);
        // This cast is unchecked, so any other BaseInfo throws ClassCastException.
        SquareFavoriteInfo squareFavoriteInfo = (SquareFavoriteInfo)info;
        // The videoId parameter carries the value of getSquareId, turned into text with
        // String.valueOf. The type parameter is sent the same way.
        nvps.add(new NameValuePair(VIDEO_ID,String.valueOf(squareFavoriteInfo.getSquareId())));
        nvps.add(new NameValuePair(TYPE,String.valueOf(squareFavoriteInfo.getType())));
        return nvps;
    }
}
