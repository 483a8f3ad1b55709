/*
 * Parses a live camera list reply by reading the demoCameras array and filling one LiveInfo per
 * element.
 */
package com.videogo.restful.model.vod;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.LiveInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLiveListResp extends BaseResponse {

	/**
	 * 返回结果json
	 * */
	public static final String LIVELIST = "demoCameras";

	@Override
	public Object paser(String response) throws VideoGoNetSDKException, JSONException {
		if (paserCode(response))
		{
			JSONObject jsonObject = new JSONObject(response);
			return  optVideoInfoList(jsonObject.optJSONArray(LIVELIST));
		}
		// Returned when paserCode rejects the response; a missing array instead yields an empty
		// list.
		return null;
	}
	
	/**
	 * Public and static, so it can be called without an instance; a null array gives an empty
	 * list, and getJSONObject throws JSONException for any element that is not an object.
	 */
	public static List<LiveInfo> optVideoInfoList(JSONArray array) throws JSONException {
		List<LiveInfo> list = new ArrayList<LiveInfo>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				LiveInfo info = new LiveInfo();
		        ReflectionUtils.fillFromJson(array.getJSONObject(i), info);
		        list.add(info);
		    }
		}
		return list;
	}
}
