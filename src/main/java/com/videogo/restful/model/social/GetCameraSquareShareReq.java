/*
 * Builds the parameters to look up a camera's square listing by device, sending deviceSerial and
 * channelNo after the public parameters.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CameraShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 根据设备查询被分享到广场的摄像机的信息
 *
 */
public class GetCameraSquareShareReq extends BaseRequest {

	public static final String URL = "/api/square/getSquareCamera";
	
	/**
	 * This request and GetCameraAllShareReq send the serial under "deviceSerial", while
	 * GetCameraCurrentShareInfoReq uses "deviceSN", though all three read it from getDeviceSN.
	 */
	private static final String DEVICESN = "deviceSerial";
	private static final String CHANNELNO = "channelNo";

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		this.addPublicParams(baseInfo);
		
		// A non-CameraShareInfo argument yields null.
		if (baseInfo instanceof CameraShareInfo) {
			CameraShareInfo info = (CameraShareInfo) baseInfo;
			
			nvps.add(new NameValuePair(DEVICESN, info.getDeviceSN()));
			nvps.add(new NameValuePair(CHANNELNO, String.valueOf(info.getChannelNo())));
			return nvps;
		}
		return null;
	}

}
