/*
 * Reads the canFreeOpen flag from the response body and returns it as a Boolean. When paserCode
 * rejects the body, the result is false, the same as an ineligible reply.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查是否可免费开通
 */
public class CheckFreeopenResp extends BaseResponse {
	private final String CAN_FREE_OPEN = "canFreeOpen";

	@Override
	public Object paser(String data) throws VideoGoNetSDKException, JSONException {
		if (paserCode(data)) {
            JSONObject jsonObject = new JSONObject(data);
			return jsonObject.getBoolean(CAN_FREE_OPEN);
		}
		return false;
	}

}
