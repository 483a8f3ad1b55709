/*
 * Converts the reply to a like request into a Boolean result that is true only when paserCode
 * accepts the response.
 */
package com.videogo.restful.model.vod;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class VodLikeResp extends BaseResponse {

	public VodLikeResp() {
		this.mobileStatKey = 4566;
	}

	@Override
	public Object paser(String response) throws VideoGoNetSDKException, JSONException {
		if (paserCode(response))
		{
			return true;
		}
		else
		{
			return false;
		}	
	}

}
