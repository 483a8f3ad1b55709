/*
 * Parses the motion-detection area response by copying the data object of the JSON body into a new
 * AlarmMotionDetectAreaInfo through reflection. A body that paserCode rejects gives null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: AlarmMotionDetectAreaResp
 * @Description: 获取移动侦测区域信息
 */
public class AlarmMotionDetectAreaResp extends BaseResponse {

	@Override
	public Object paser(String data) throws VideoGoNetSDKException, JSONException {
		if (paserCode(data)) {
			JSONObject jsonObject = new JSONObject(data);
			AlarmMotionDetectAreaInfo areaInfo = new AlarmMotionDetectAreaInfo();
            // optJSONObject returns null when data is absent or not an object, and that null is
            // passed straight to fillFromJson.
            ReflectionUtils.fillFromJson(jsonObject.optJSONObject("data"), areaInfo);
			return areaInfo;
		}
		return null;
	}

}
