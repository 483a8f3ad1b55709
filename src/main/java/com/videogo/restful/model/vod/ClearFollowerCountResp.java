/*
 * Reports as a Boolean whether a clear-follower-count reply passed paserCode; unlike most peers,
 * its constructor does not set mobileStatKey.
 */
package com.videogo.restful.model.vod;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class ClearFollowerCountResp extends BaseResponse {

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
