/*
 * Builds the parameter list for fetching the platform's invites. Only the public parameters are
 * sent, so baseInfo is passed straight to addPublicParams.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 获取平台所有的邀请函
 *
 */
public class GetAllInviteInfoReq extends BaseRequest {

	public static final String URL = "/api/invite/getInitInfo";
	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		this.addPublicParams(baseInfo);
		return nvps;
	}

}
