/*
 * Builds the parameters for removing a camera's share from the square, sending cameraId and
 * squareId after the public parameters.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DeleteSquareShare;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 删除广场中的分享
 *
 */
public class DeleteSquareShareReq extends BaseRequest {

	public static final String URL = "/api/square/delete";
	
	private static final String CAMERA_ID = "cameraId";
	private static final String SQUARE_ID = "squareId";

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		this.addPublicParams(baseInfo);
		
		// Any argument other than a DeleteSquareShare yields null. String.valueOf renders the
		// square id as text, so an id of 12 is sent as "12".
		if (baseInfo instanceof DeleteSquareShare) {
			DeleteSquareShare info = (DeleteSquareShare) baseInfo;
			
			nvps.add(new NameValuePair(CAMERA_ID, info.getCameraId()));
			nvps.add(new NameValuePair(SQUARE_ID, String.valueOf(info.getSquareId())));
			return nvps;
		}
		
		return null;
	}

}
