/*
 * Parses a single live camera reply into a LiveInfo filled from its demoCamera object.
 */
package com.videogo.restful.model.vod;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.LiveInfo;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLiveInfoResp extends BaseResponse {

	/**
	 * 返回结果json
	 * */
	public static final String SQUARE_CAMERA = "demoCamera";
	/**
	 * Kept across calls and replaced only when a demoCamera object is found, so a rejected or
	 * empty reply returns whatever an earlier paser call on this instance stored, or null on a
	 * fresh instance.
	 */
	private LiveInfo mLiveInfo = null;

	public GetLiveInfoResp() {
		this.mobileStatKey = 4566;
	}

	@Override
	public Object paser(String response) throws VideoGoNetSDKException, JSONException {
		if (paserCode(response))
		{
			JSONObject jsonObject = new JSONObject(response);
			JSONObject videoInfo = jsonObject.optJSONObject(SQUARE_CAMERA);
			if (videoInfo != null)
			{
				mLiveInfo = new LiveInfo();
				ReflectionUtils.fillFromJson(videoInfo, mLiveInfo);
			}
			return mLiveInfo;
		}
		else
		{
			return mLiveInfo;	
		}
			
	}

}
