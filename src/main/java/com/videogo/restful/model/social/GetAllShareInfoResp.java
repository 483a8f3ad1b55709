/*
 * Parses the user's share list into a ShareCameraInfo holding the server time and one
 * ShareCameraItem per "shareArray" element. Each item field is copied explicitly through the key
 * constants. Returns null when paserCode fails.
 */
package com.videogo.restful.model.social;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.bean.resp.ShareCameraInfo;
import com.videogo.restful.bean.resp.ShareCameraItem;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取循环分享
 *
 */
public class GetAllShareInfoResp extends BaseResponse {

	public static final String SHAREARRAY = "shareArray";
	public static final String UUID = "uuid";
	public static final String BEGINTIME = "beginTime";
	public static final String ENDTIME = "endTime";
	public static final String DEVICESN = "deviceSN";
	public static final String CHANNELNO = "channelNo";
	public static final String PASSWORD = "password";
	public static final String VIEWEDCOUNT = "viewedCount";
	public static final String VIEWINGCOUNT = "viewingCount";
	public static final String LIKECOUNT = "likeCount";
	/**
	 * Here URL is the JSON key "url" of each share item, not an endpoint path as in the request
	 * classes. Renaming it or reusing it as a path would break item parsing.
	 */
	public static final String URL = "url";
	public static final String SERVERTIME = "serverTime";

	public GetAllShareInfoResp() {
		this.mobileStatKey = 4550;
	}

	@Override
	public Object paser(String json) throws VideoGoNetSDKException,
			JSONException {
		if (paserCode(json)) {
			JSONObject object = new JSONObject(json);
			ShareCameraInfo shareCameraInfo = new ShareCameraInfo();
			// getString and getJSONArray are strict: a missing "serverTime" or "shareArray" throws
			// JSONException. The item fields below are read leniently.
			shareCameraInfo.setServerTime(object.getString(SERVERTIME));

			JSONArray array = object.getJSONArray(SHAREARRAY);
			List<ShareCameraItem> list = new ArrayList<ShareCameraItem>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				ShareCameraItem shareCameraItem = new ShareCameraItem();
				// optString and optInt fill absent item fields with an empty string or 0. For
				// example, the item {"uuid":"a"} yields uuid "a", channelNo 0, likeCount 0 and url
				// "".
				shareCameraItem.setUuid(jsonObject.optString(UUID));
				shareCameraItem.setBeginTime(jsonObject.optString(BEGINTIME));
				shareCameraItem.setEndTime(jsonObject.optString(ENDTIME));
				shareCameraItem.setDeviceSN(jsonObject.optString(DEVICESN));
				shareCameraItem.setChannelNo(jsonObject.optInt(CHANNELNO));
				shareCameraItem.setPassword(jsonObject.optString(PASSWORD));
				shareCameraItem.setViewedCount(jsonObject.optInt(VIEWEDCOUNT));
				shareCameraItem.setViewingCount(jsonObject.optInt(VIEWINGCOUNT));
				shareCameraItem.setLikeCount(jsonObject.optInt(LIKECOUNT));
				shareCameraItem.setUrl(jsonObject.optString(URL));
				list.add(shareCameraItem);
			}
			shareCameraInfo.setList(list);
			return shareCameraInfo;
		}

		return null;
	}

}
