/*
 * Parses a friend activity reply into a list of BaseVideoInfo, reading the userDynamics array only
 * when paserCode accepts the response. Each element is filled from either its demoCamera object or
 * its videoRecord object, using the key names held by the live-info and video-info response
 * classes.
 */
package com.videogo.restful.model.vod;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.BaseVideoInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFriendVideoListResp extends BaseResponse {

	/**
	 * 返回结果json
	 * */
	public static final String UserDynamics = "userDynamics";

	@Override
	public Object paser(String response) throws VideoGoNetSDKException, JSONException {
		if (paserCode(response))
		{
			JSONObject jsonObject = new JSONObject(response);
			return  optVideoInfoList(jsonObject.optJSONArray(UserDynamics));
		}
		return null;
	}

	public static List<BaseVideoInfo> optVideoInfoList(JSONArray array) throws JSONException {
		List<BaseVideoInfo> list = new ArrayList<BaseVideoInfo>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				BaseVideoInfo info = new BaseVideoInfo();
				JSONObject jsonObject = array.getJSONObject(i);
				// A demoCamera object wins when both are present; an element with neither still
				// adds an unfilled BaseVideoInfo, so the list length always equals the array
				// length.
				if (jsonObject.optJSONObject(GetLiveInfoResp.SQUARE_CAMERA) != null) {
					ReflectionUtils.fillFromJson(jsonObject.optJSONObject(GetLiveInfoResp.SQUARE_CAMERA), info);
				} else if (jsonObject.optJSONObject(GetVodInfoResp.VOD_INFO) != null) {
					ReflectionUtils.fillFromJson(jsonObject.optJSONObject(GetVodInfoResp.VOD_INFO), info);
				}
				list.add(info);
			}
		}

		return list;
	}
}
