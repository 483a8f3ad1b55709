/*
 * Reads a video upload reply and returns a single string taken from it.
 */
package com.videogo.restful.model.vod;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadVideoResp extends BaseResponse {

	
	/**
	 * 返回结果json
	 * */
	public static final String VIDEO_ID = "videoId";
	public static final String UPLOADSIZE = "uploadSize";

	
	public UploadVideoResp() {
		this.mobileStatKey = 4900;
	}

	/**
	 * Narrows the return type to String. uploadSize takes precedence over videoId; a rejected
	 * response returns null, while a missing videoId returns an empty string.
	 */
	@Override
	public String paser(String response) throws VideoGoNetSDKException, JSONException {
		String name = null;
		if (paserCode(response))
		{
			JSONObject jsonObject = new JSONObject(response);
			if(jsonObject.has(UPLOADSIZE))
			{
				name = jsonObject.optString(UPLOADSIZE);
			}
			else
			{
				name = jsonObject.optString(VIDEO_ID);
			}
		}
		return name;	
	}

}
