/*
 * Parses the add-device response into an AddData holding the device's channel list and its device
 * record. Both are filled by reflection, from the cameraInfos array and the deviceInfo object.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.AddData;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加设备响应消息
 */
public class AddDevResp extends BaseResponse {
	public final static String CAMERAINFOS = "cameraInfos";
	public final static String DEVICEINFO = "deviceInfo";

	/**
	 * Sets the inherited mobileStatKey for this response type.
	 */
	public AddDevResp(){
		mobileStatKey = 4209;
	}

	@Override
	public Object paser(String data) throws VideoGoNetSDKException, JSONException {
		if (paserCode(data)) {
			AddData addData = new AddData();
			List<CameraItem> cameraItems = new ArrayList<CameraItem>();
			JSONObject jsonObject = new JSONObject(data);
			// 获取设备通道列表
			JSONArray cameraInfos = jsonObject.getJSONArray(CAMERAINFOS);
			// cameraInfos is read with getJSONArray, which throws JSONException when the field is
			// missing rather than giving an empty list. A three-element array yields three
			// CameraItem objects in array order.
			for (int i = 0; i < cameraInfos.length(); i++) {
				CameraItem item = new CameraItem();
				ReflectionUtils.fillFromJson(cameraInfos.getJSONObject(i), item);
				cameraItems.add(item);
			}
			DeviceItem deviceItem = new DeviceItem();
			// deviceInfo is likewise required: getJSONObject throws JSONException when it is
			// absent or not an object.
			JSONObject deviceInfo = jsonObject.getJSONObject(DEVICEINFO);
			ReflectionUtils.fillFromJson(deviceInfo, deviceItem);

			addData.setDeviceItem(deviceItem);
			addData.setCameraItems(cameraItems);
			return addData;
		}
		return null;
	}

}
