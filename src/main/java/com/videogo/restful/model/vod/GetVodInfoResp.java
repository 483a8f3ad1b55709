/*
 * Parses a single video reply into a VodInfo filled from its videoRecord object.
 */
package com.videogo.restful.model.vod;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.VodInfo;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVodInfoResp extends BaseResponse {

	/**
	 * 返回结果json
	 * */
	public static final String VOD_INFO= "videoRecord";
	/**
	 * Persists between calls and is replaced only when videoRecord is present, so a rejected or
	 * empty reply returns the last stored value, which is null initially.
	 */
	private VodInfo mVodInfo = null;
	
	public GetVodInfoResp() {
		this.mobileStatKey = 4566;
	}

	@Override
	public Object paser(String response) throws VideoGoNetSDKException, JSONException {
		if (paserCode(response))
		{
			JSONObject jsonObject = new JSONObject(response);
			JSONObject videoInfo = jsonObject.optJSONObject(VOD_INFO);
			if (videoInfo != null)
			{
				mVodInfo = new VodInfo();
				ReflectionUtils.fillFromJson(videoInfo, mVodInfo);
			}
			return mVodInfo;
		}
		else
		{
			return mVodInfo;	
		}
	
	}

}
