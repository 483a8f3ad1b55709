/*
 * Turns the reply to an add-comment call into a Boolean: true when paserCode accepts the response,
 * false otherwise.
 */
package com.videogo.restful.model.vod;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class AddVodCommentResp extends BaseResponse {

	public AddVodCommentResp() {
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
