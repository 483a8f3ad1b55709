/*
 * Reports whether a terminal opening reply passed paserCode, returning Boolean.TRUE or
 * Boolean.FALSE without reading any other field.
 */
package com.videogo.restful.model.vod;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class OpenTerminalResp extends BaseResponse {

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
