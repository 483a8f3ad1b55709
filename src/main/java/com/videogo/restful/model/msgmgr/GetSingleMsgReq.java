/*
 * Builds the form parameters for fetching one leave message by its id: the inherited public
 * parameters come first, then a messageId pair read from a GetSingleMsg bean, and URL holds the
 * path they are sent to.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetSingleMsg;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetSingleMsgReq extends BaseRequest{
	public static final String URL = "/api/message/leave/get";
	public static final String MESSAGEID = "messageId";
	private GetSingleMsg getSingleMsg;
	
	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		
		if(baseInfo instanceof GetSingleMsg){
			this.getSingleMsg = (GetSingleMsg) baseInfo;
			
			nvps.add(new NameValuePair(MESSAGEID, getSingleMsg.getMessageId()));
			return nvps;
		}
		
		// A bean of any other type gives null, so the caller gets no list even though
		// addPublicParams has already run.
		return null;
	}

}
