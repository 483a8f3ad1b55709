/*
 * Builds parameters for a video like request: the common parameters followed by the videoId taken
 * from a VodLike.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.VodLike;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class VodLikeReq extends BaseRequest
{
    public static final String URL = "/vod/api/square/statfavour";
    private static final String VIDEO_ID = "videoId";
    
    @Override
    public List<NameValuePair> buidParams(BaseInfo baseinfo)
    {
    	addPublicParams(baseinfo);
    	// Unchecked cast: any BaseInfo that is not a VodLike throws ClassCastException.
    	VodLike vodLike = (VodLike)baseinfo;
    	nvps.add(new NameValuePair(VIDEO_ID, vodLike.videoId));
    	return nvps;
    }

}
