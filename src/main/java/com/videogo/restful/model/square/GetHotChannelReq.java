/*
 * Builds the paging parameters for the hot-channel video request. The public parameters come
 * first. pageNo and pageSize are added only when the argument is a HotVideoInfo.
 */
package com.videogo.restful.model.square;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.HotVideoInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetHotChannelReq extends BaseRequest {
    public static final String URL = "/api/square/video/special";
    private static final String PAGE_NO="pageNo";
    private static final String PAGE_SIZE="pageSize";

    private HotVideoInfo mHotVideoInfo;

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo){
        // Adds the shared parameters before the paging values.
        addPublicParams(baseInfo);
        if(baseInfo instanceof HotVideoInfo){
            mHotVideoInfo = (HotVideoInfo)baseInfo;
            nvps.add(new NameValuePair(PAGE_NO,mHotVideoInfo.getPageNo()+""));
            nvps.add(new NameValuePair(PAGE_SIZE,mHotVideoInfo.getPageSize()+""));
            return nvps;
        }
        // For a non-HotVideoInfo argument the list holds only the public parameters and is
        // returned anyway, unlike SquareShareReq, which returns null in that case.
        return nvps;
    }

}
