/*
 * Builds the parameters for querying every share of one camera: cameraId, deviceSerial and
 * channelNo, sent after the public parameters.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CameraShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetCameraAllShareReq extends BaseRequest
{
	public static final String URL = "/api/social/camera/share/getAllShare";
	
	private static final String CAMERAID = "cameraId";
	
	/**
	 * The constant is named DEVICESN but sends "deviceSerial", while GetCameraCurrentShareInfoReq
	 * sends "deviceSN" from the same getter.
	 */
	private static final String DEVICESN = "deviceSerial";
	
	private static final String CHANNELNO = "channelNo";
	
	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo)
	{
		this.addPublicParams(baseInfo);
		
		// A BaseInfo other than CameraShareInfo gets null back, even though the public parameters
		// were already added.
		if(baseInfo instanceof CameraShareInfo)
		{
			CameraShareInfo cameraShareInfo = (CameraShareInfo)baseInfo;
			nvps.add(new NameValuePair(CAMERAID, cameraShareInfo.getCameraId()));
			nvps.add(new NameValuePair(DEVICESN, cameraShareInfo.getDeviceSN()));
			nvps.add(new NameValuePair(CHANNELNO, String.valueOf(cameraShareInfo.getChannelNo())));
			return nvps;
		}
		
		return null;
	}
	
}
