/*
 * Builds the parameters that mark one leave message as read, appending a messageId pair from a
 * MarkLeaveReadMsg bean after the public parameters; the path is in URL.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.MarkLeaveReadMsg;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class MarkLeaveReadReq extends BaseRequest{
	public static final String URL = "/api/message/leave/read";
	public static final String MESSAGEID = "messageId";
	private MarkLeaveReadMsg markLeaveReadMsg;

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		
		if(baseInfo instanceof MarkLeaveReadMsg){
			
			this.markLeaveReadMsg = (MarkLeaveReadMsg) baseInfo;
			nvps.add(new NameValuePair(MESSAGEID, markLeaveReadMsg.getMessageId()));
			
			return nvps;
			
		}
		// Any other bean type returns null, so the caller must check the result before sending.
		return null;
	}
	
}
