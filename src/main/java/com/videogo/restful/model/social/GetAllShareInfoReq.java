/*
 * Builds the request for all of the user's shares. Only the public parameters are added, and
 * baseInfo is used for nothing else here.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * (获取用户的所有共享信息<br>
 */
public class GetAllShareInfoReq extends BaseRequest {
	public static final String URL = "/api/social/camera/share/getAll";
	
	
	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		this.addPublicParams(baseInfo);
		return nvps;
	}
}
