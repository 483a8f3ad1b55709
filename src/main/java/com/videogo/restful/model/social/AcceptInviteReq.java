/*
 * Builds the form parameters for the invite-accept request at URL: the public parameters, then the
 * invite id.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.InviteIdInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class AcceptInviteReq extends BaseRequest {

	public static final String URL = "/api/invite/accept";
	
	private static final String INVITE_ID = "inviteId";

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		this.addPublicParams(baseInfo);
		
		// Only an InviteIdInfo supplies an invite id. Any other BaseInfo makes the method return
		// null instead of the list.
		if (baseInfo instanceof InviteIdInfo) {
			InviteIdInfo info = (InviteIdInfo) baseInfo;
			
			nvps.add(new NameValuePair(INVITE_ID, info.getInviteId()));
			return nvps;
		}
		
		return null;
	}

}
