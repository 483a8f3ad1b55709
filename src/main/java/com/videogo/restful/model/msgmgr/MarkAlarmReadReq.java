/*
 * Builds the parameters that mark one alarm as read: the public parameters from addPublicParams,
 * followed by an alarmId pair read from a MarkAlarmRead bean, sent to the path in URL.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.MarkAlarmRead;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class MarkAlarmReadReq extends BaseRequest{
	
	public static final String URL = "/api/message/alarm/read";
	public static final String ALARMID = "alarmId";
	private MarkAlarmRead markAlarmRead;
	
	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		
		if(baseInfo instanceof MarkAlarmRead){
			
			this.markAlarmRead = (MarkAlarmRead) baseInfo;
			nvps.add(new NameValuePair(ALARMID, markAlarmRead.getAlarmId()));
			
			return nvps;
		}
		
		// A bean of another type yields null rather than the partly filled list.
		return null;
	}

}
