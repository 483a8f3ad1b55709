/*
 * Builds the parameters for raising a video's viewed count: the public parameters plus videoId.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AddViewdCountInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class AddViewdCountReq extends BaseRequest {

	public static final String URL = "/api/square/addViewdCount";
	
	private static final String VIDEO_ID = "videoId";
	
	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		this.addPublicParams(baseInfo);
		
		AddViewdCountInfo info = (AddViewdCountInfo) baseInfo;
		// Concatenating with "" gives the string form of whatever getVideoId returns. The cast
		// above throws ClassCastException for any other BaseInfo type.
		nvps.add(new NameValuePair(VIDEO_ID, info.getVideoId() + ""));
		
		return nvps;
	}

}
