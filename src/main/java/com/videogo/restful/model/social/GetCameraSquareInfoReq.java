/*
 * Builds the parameters to fetch a square entry by id. Only squareId is taken from a
 * CameraShareInfo, after the public parameters.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CameraShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetCameraSquareInfoReq extends BaseRequest {
	public static final String URL = "/api/square/get";
	
	private static final String SQUAREID = "squareId";

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		this.addPublicParams(baseInfo);
		// Other BaseInfo types return null. The device serial and channel fields of the info are
		// not sent by this request.
		if (baseInfo instanceof CameraShareInfo) {
			CameraShareInfo info = (CameraShareInfo) baseInfo;
			nvps.add(new NameValuePair(SQUAREID, String.valueOf(info.getSquareId())));
			return nvps;
		}
		return null;
	}

}
