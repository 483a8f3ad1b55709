/*
 * Parses a top-list reply, converting each object in its videos array into a VideoInfo through
 * reflection.
 */
package com.videogo.restful.model.vod;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.VideoInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取排行榜的视频列表
 */
public class GetVodTopListResp extends BaseResponse {

	/**
	 * 返回结果json
	 * */
	public static final String VIDEOS = "videos";

	@Override
	public Object paser(String response) throws VideoGoNetSDKException, JSONException {
		if (paserCode(response))
		{
			JSONObject jsonObject = new JSONObject(response);
			// A missing videos key makes getJSONArray throw JSONException; null is returned only
			// when paserCode rejects the response.
			return  optVideoInfoList(jsonObject.getJSONArray(VIDEOS));
		}
		return null;
	}
	
	/**
	 * Preserves array order; a null array gives an empty list, and an element that is not an
	 * object makes getJSONObject throw.
	 */
	public static List<VideoInfo> optVideoInfoList(JSONArray array) throws JSONException {
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				VideoInfo info = new VideoInfo();
		        ReflectionUtils.fillFromJson(array.getJSONObject(i), info);
		        list.add(info);
		    }
		}
		return list;
	}
}
