/*
 * Builds the parameters for saving a reply to a leave message. After the public parameters it
 * appends six pairs from a SaveLeaveReply bean: the message being answered, the device, the
 * reply's duration and content type, and the sender's type and name. A bean of any other type
 * gives null.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SaveLeaveReply;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class SaveLeaveReplyReq extends BaseRequest{
	public static final String URL="/api/message/leave/save";
	public static final String MESSAGEID = "messageId";
	public static final String DEVICESERIAL = "deviceSerial";
	public static final String DURATION = "duration";
	public static final String CONTENTTYPE = "contentType";
	public static final String SENDERTYPE = "senderType";
	public static final String SENDERNAME = "senderName";
	private SaveLeaveReply saveLeaveReply;
	
	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		
		if(baseInfo instanceof SaveLeaveReply){
			this.saveLeaveReply = (SaveLeaveReply) baseInfo;
			
			nvps.add(new NameValuePair(MESSAGEID, saveLeaveReply.getMessageId()));
			nvps.add(new NameValuePair(DEVICESERIAL, saveLeaveReply.getDeviceSerial()));
			// Duration, content type and sender type are turned into text by string concatenation;
			// the other three values go in as their getters return them.
			nvps.add(new NameValuePair(DURATION, saveLeaveReply.getDuration()+""));
			nvps.add(new NameValuePair(CONTENTTYPE, saveLeaveReply.getContentType()+""));
			nvps.add(new NameValuePair(SENDERTYPE, saveLeaveReply.getSenderType()+""));
			nvps.add(new NameValuePair(SENDERNAME, saveLeaveReply.getSenderName()));
			
			return nvps;
		}
		
		return null;
		
	}

}
