/*
 * Builds the parameters for the invite quit call at URL: the common set plus the camera id from a
 * CameraIdInfo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CameraIdInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class QuitInviteReq extends BaseRequest {
	public static final String URL = "/api/invite/quit";
	private static final String CAMERA_ID = "cameraId"; 
	
	@Override
	public List<NameValuePair> buidParams(BaseInfo req) {
		addPublicParams(req);
		if (req instanceof CameraIdInfo) {
			CameraIdInfo idInfo = (CameraIdInfo) req;
			nvps.add(new NameValuePair(CAMERA_ID , idInfo.getCameraId()));
			return nvps;
		}
		// Returned for any other BaseInfo type, after the common parameters were already added.
		return null;
	}
}
