/*
 * Maps the like response to a Boolean that mirrors paserCode. No fields of the body are read.
 */
package com.videogo.restful.model.social;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class AddSquareLikeResp extends BaseResponse {
	
	public AddSquareLikeResp() {
		mobileStatKey = 4567;
	}

	@Override
	public Boolean paser(String json) throws VideoGoNetSDKException,
			JSONException {
		
		if (paserCode(json)) {
			return true;
		}
		return false;
	}

}
