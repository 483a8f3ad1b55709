/*
 * Builds the parameters for a camera's current share, sending deviceSN and channelNo after the
 * public parameters. A BaseInfo that is not a CameraShareInfo makes it return null.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CameraShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 *  获取某个设备的当前分享信息
 * 
 */
public class GetCameraCurrentShareInfoReq extends BaseRequest {
	public static final String URL = "/api/social/camera/share/get";
	private static final String DEVICESN = "deviceSN";
	private static final String CHANNELNO = "channelNo";
	
	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		this.addPublicParams(baseInfo);
		
		if (baseInfo instanceof CameraShareInfo) {
			CameraShareInfo info = (CameraShareInfo) baseInfo;
			
			nvps.add(new NameValuePair(DEVICESN, info.getDeviceSN()));
			// String.valueOf turns the channel number into text, so channel 1 is sent as "1".
			nvps.add(new NameValuePair(CHANNELNO, String.valueOf(info.getChannelNo())));
			return nvps;
		}
		return null;
	}

}
