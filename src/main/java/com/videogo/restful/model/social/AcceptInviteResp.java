/*
 * Parses the reply to accepting an invite into a DeviceCameraInfo. A CameraItem is filled from
 * "cameraInfo" and a DeviceItem from "deviceInfo" through ReflectionUtils.fillFromJson. The method
 * returns null when paserCode reports failure.
 */
package com.videogo.restful.model.social;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.DeviceCameraInfo;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.model.BaseResponse;
import com.videogo.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AcceptInviteResp extends BaseResponse {

	public AcceptInviteResp() {
		this.mobileStatKey = 4562;
	}

	public static final String CAMERA_INFO = "cameraInfo";

	public static final String DEVICE_INFO = "deviceInfo";

	@Override
	public DeviceCameraInfo paser(String json) throws VideoGoNetSDKException,
			JSONException {

		if (paserCode(json)) {
			LogUtil.debugLog("AcceptInviteResp >>>", json);
			JSONObject object = new JSONObject(json);
			
			DeviceCameraInfo cameraInfo = new DeviceCameraInfo();
			
			// Each part is optional. When its key is missing or not an object, the setter is
			// skipped, so the caller can receive a DeviceCameraInfo with neither item set.
			JSONObject cameraObj = object.optJSONObject(CAMERA_INFO);
			if (cameraObj != null) {
				CameraItem infos = new CameraItem();
				ReflectionUtils.fillFromJson(cameraObj, infos);
				cameraInfo.setCameraItem(infos);
			}
			
			JSONObject deviceObj = object.optJSONObject(DEVICE_INFO);
			if (deviceObj != null) {
				DeviceItem tmpDeviceItem = new DeviceItem();
				ReflectionUtils.fillFromJson(deviceObj, tmpDeviceItem);
				cameraInfo.setDeviceItem(tmpDeviceItem);
			}

			return cameraInfo;
		}
		return null;
	}

}
