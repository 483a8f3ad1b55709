/*
 * Builds the parameters for adding a like to a square camera: the public parameters, then
 * deviceSerial and channelNo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.BaseCameraInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class AddSquareLikeReq extends BaseRequest {

	public static final String URL = "/api/square/addLike";

	private static final String DEVICE_SERIAL = "deviceSerial";
	private static final String CHANNEL_NO = "channelNo";

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		this.addPublicParams(baseInfo);
		// The cast has no instanceof guard. Any BaseInfo that is not a BaseCameraInfo throws
		// ClassCastException, and addPublicParams has already run by then.
		BaseCameraInfo info = (BaseCameraInfo) baseInfo;
		
		nvps.add(new NameValuePair(DEVICE_SERIAL, info.getDeviceSerial()));
		nvps.add(new NameValuePair(CHANNEL_NO, String.valueOf(info.getChannelNo())));
		return nvps;
	}

}
