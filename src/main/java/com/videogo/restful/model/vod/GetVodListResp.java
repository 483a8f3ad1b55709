/*
 * Parses a video playlist reply by converting the playLists array into VodInfo objects through
 * reflection.
 */
package com.videogo.restful.model.vod;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.VodInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVodListResp extends BaseResponse {

	/**
	 * 返回结果json
	 * */
	public static final String PLAYLIST = "playLists";

	@Override
	public Object paser(String response) throws VideoGoNetSDKException, JSONException {
		if (paserCode(response))
		{
			JSONObject jsonObject = new JSONObject(response);
			// getJSONArray throws JSONException when playLists is missing, so an accepted reply
			// without it fails rather than giving an empty list.
			return  optVideoInfoList(jsonObject.getJSONArray(PLAYLIST));
		}
		return null;
	}
	
	/**
	 * Public and static; a null array yields an empty list, and each element must be a JSON
	 * object.
	 */
	public static List<VodInfo> optVideoInfoList(JSONArray array) throws JSONException {
		List<VodInfo> list = new ArrayList<VodInfo>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				VodInfo info = new VodInfo();
		        ReflectionUtils.fillFromJson(array.getJSONObject(i), info);
		        list.add(info);
		    }
		}
		return list;
	}
}
