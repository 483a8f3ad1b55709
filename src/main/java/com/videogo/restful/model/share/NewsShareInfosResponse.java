/*
 * Builds a list of NewShareInfo from the "shareInfos" array by copying each entry's keys into
 * setters one by one. The list comes back empty, not null, when paserCode fails or the array is
 * absent.
 */
package com.videogo.restful.model.share;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.bean.resp.share.NewShareInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * (获取拉取最新设备分享消息列表)<br>
 */
public class NewsShareInfosResponse extends BaseResponse {

	@Override
	public Object paser(String content) throws VideoGoNetSDKException,
			JSONException {
		List<NewShareInfo> shareInfos = new ArrayList<NewShareInfo>();
		if (paserCode(content)) {
			JSONObject json = new JSONObject(content);
			JSONArray shareArray = json.optJSONArray("shareInfos");
			if (shareArray != null) {
				for (int i = 0; i < shareArray.length(); i++) {
					// optJSONObject returns null for entries that are not objects, and those are
					// skipped, so the result can be shorter than the array. Missing keys become 0
					// for shareId and an empty string for the text fields.
					JSONObject obj = shareArray.optJSONObject(i);
					if (obj != null) {
						NewShareInfo info = new NewShareInfo();
						info.setShareId(obj.optLong("shareId"));
						info.setSubSerial(obj.optString("subSerial"));
						info.setDeviceName(obj.optString("deviceName"));
						info.setDevicePic(obj.optString("devicePic"));
						info.setShareTime(obj.optString("shareTime"));
						info.setOwner(obj.optString("owner"));
						shareInfos.add(info);
					}
				}
			}
		}
		return shareInfos;
	}

}
