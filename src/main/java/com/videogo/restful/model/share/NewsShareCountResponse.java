/*
 * Reads the integer "count" from a successful response. The count stays 0 when paserCode(content)
 * returns false, and optInt also yields 0 when the key is missing or not numeric.
 */
package com.videogo.restful.model.share;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * (获取最新分享消息个数)<br>
 */
public class NewsShareCountResponse extends BaseResponse {

	@Override
	public Object paser(String content) throws VideoGoNetSDKException,
			JSONException {
		int count = 0;
		if (paserCode(content)) {
			JSONObject json = new JSONObject(content);
			count = json.optInt("count");
		}
		return count;
	}

}
