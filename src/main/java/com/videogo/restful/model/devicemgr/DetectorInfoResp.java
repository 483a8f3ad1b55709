/*
 * Turns a detector-list response into a list of DetectorInfo. After the shared code check passes,
 * each object in the ipcDetectorInfos array is filled by reflection into a new DetectorInfo, in
 * array order.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 探测器信息获取
 * 
 */
public class DetectorInfoResp extends BaseResponse {
	private static final String PIC_DETECTOR_INFOS = "ipcDetectorInfos";
	@Override
	public Object paser(String result) throws VideoGoNetSDKException, JSONException {
		if(!paserCode(result)){
			return null;
		}
		List<DetectorInfo> infoList = new ArrayList<DetectorInfo>();
		JSONObject jsonObject = new JSONObject(result);
		// getJSONArray throws JSONException when the key is missing, so an absent list fails the
		// parse instead of yielding an empty list.
		JSONArray jsonArray = jsonObject.getJSONArray(PIC_DETECTOR_INFOS);
		JSONObject item;
		for (int i = 0; i < jsonArray.length(); i++){
			item = jsonArray.getJSONObject(i);
			DetectorInfo din = new DetectorInfo();
			ReflectionUtils.fillFromJson(item, din);
			infoList.add(din);
		}
		
		return infoList;
	}

}
