/*
 * Turns a cover upload reply into a Boolean that mirrors paserCode, with mobileStatKey set to its
 * own value in the constructor.
 */
package com.videogo.restful.model.vod;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class UploadVideoCoverResp extends BaseResponse {

	public UploadVideoCoverResp() {
		this.mobileStatKey = 4901;
	}

	@Override
	public Object paser(String response) throws VideoGoNetSDKException, JSONException {
		
		if (paserCode(response))
		{
			return Boolean.TRUE;
		}
		else
		{
			return Boolean.FALSE;	
		}	
	}

}
