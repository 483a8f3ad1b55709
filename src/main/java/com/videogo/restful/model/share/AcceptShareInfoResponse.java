/*
 * Turns a received-share response body into an AcceptShareInfo holding one DeviceItem and a list
 * of CameraItem objects, each filled by ReflectionUtils.fillFromJson from the matching JSON
 * object. Parsing runs only when paserCode(content) returns true. Otherwise the caller gets a
 * fresh, unfilled AcceptShareInfo rather than null.
 */
package com.videogo.restful.model.share;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.bean.resp.share.AcceptShareInfo;
import com.videogo.restful.model.BaseResponse;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * (获取接受的分享信息)<br>
 */
public class AcceptShareInfoResponse extends BaseResponse {
	@Override
	public Object paser(String content) throws VideoGoNetSDKException,
			JSONException {
		AcceptShareInfo acceptInfo = new AcceptShareInfo();
		if (paserCode(content)) {
			LogUtil.debugLog("AcceptShareInfoResponse >>> ", content);
			JSONObject json = new JSONObject(content);
			DeviceItem deviceInfo = new DeviceItem();
			List<CameraItem> cameraInfos = new ArrayList<CameraItem>();

			// The device item is set even when "deviceInfo" is absent, so callers cannot use a
			// null device to detect a missing object.
			ReflectionUtils.fillFromJson(json.optJSONObject("deviceInfo"), deviceInfo);

			JSONArray cameraArray = json.optJSONArray("cameraInfos");
			// The null check sits in the loop condition, so a missing or non-array "cameraInfos"
			// gives zero iterations and an empty list.
			for (int i = 0; cameraArray != null && i < cameraArray.length(); i++) {
				JSONObject camera = cameraArray.getJSONObject(i);
				CameraItem cameraInfo = new CameraItem();
				ReflectionUtils.fillFromJson(camera, cameraInfo);
				cameraInfos.add(cameraInfo);
			}
			acceptInfo.setCameraInfos(cameraInfos);
			acceptInfo.setDeviceInfo(deviceInfo);
		}
		return acceptInfo;
	}

}
