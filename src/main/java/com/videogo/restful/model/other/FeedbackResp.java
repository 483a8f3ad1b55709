/*
 * Reads the feedback reply as a bare string rather than JSON: paser returns Boolean true only when
 * the body is exactly "1", and null for anything else, a null body included.
 */
package com.videogo.restful.model.other;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class FeedbackResp extends BaseResponse {
	public FeedbackResp() {
		mobileStatKey = 4709;
	}

	@Override
	public Object paser(String jsonData) throws VideoGoNetSDKException,
			JSONException {
		
		if (jsonData != null && jsonData.equals("1")) {
			return true;
		}
		return null;
	}

}
