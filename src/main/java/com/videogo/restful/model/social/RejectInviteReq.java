/*
 * Builds the parameters for rejecting an invite at URL: the common set plus inviteId taken from an
 * InviteIdInfo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.InviteIdInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class RejectInviteReq extends BaseRequest {
	public static final String URL = "/api/invite/reject";
	private static final String INVITE_ID = "inviteId"; 
	
	@Override
	public List<NameValuePair> buidParams(BaseInfo req) {
		addPublicParams(req);
		if (req instanceof InviteIdInfo) {
			InviteIdInfo idInfo = (InviteIdInfo) req;
			nvps.add(new NameValuePair(INVITE_ID , idInfo.getInviteId()));
			return nvps;
		}
		// Any other BaseInfo yields null, although nvps already holds the common parameters.
		return null;
	}
}
