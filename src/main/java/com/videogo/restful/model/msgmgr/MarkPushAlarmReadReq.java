/*
 * Builds the parameters that mark a pushed alarm as read. The alarm is identified by its device
 * serial, channel number, alarm type and alarm start time, all read from a MarkPushAlarmRead bean
 * and appended after the public parameters in that order.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.MarkPushAlarmRead;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class MarkPushAlarmReadReq extends BaseRequest{
	
	public static final String URL = "/api/message/alarm/readPush";
	public static final String DEVICESERIAL = "deviceSerial";
	public static final String CHANNELNO = "channelNo";
	public static final String ALARMTYPE = "alarmType";
	public static final String ALARMSTARTTIME = "alarmStartTime";
	private MarkPushAlarmRead markPushAlarmRead;

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		
		if(baseInfo instanceof MarkPushAlarmRead){
			this.markPushAlarmRead = (MarkPushAlarmRead) baseInfo;
			
			nvps.add(new NameValuePair(DEVICESERIAL, markPushAlarmRead.getDeviceSerial()));
			// Concatenating with "" renders the channel number and the alarm type as text, because
			// every pair carries a string value.
			nvps.add(new NameValuePair(CHANNELNO, markPushAlarmRead.getChannelNo()+""));
			nvps.add(new NameValuePair(ALARMTYPE, markPushAlarmRead.getAlarmType()+""));
			nvps.add(new NameValuePair(ALARMSTARTTIME, markPushAlarmRead.getAlarmStartTime()));

			return nvps;
		}
		
		return null;
	}

}
