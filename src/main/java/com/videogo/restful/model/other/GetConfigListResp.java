/*
 * Parses a configuration list reply: once paserCode accepts the body, each entry of the
 * "configInfo" array is filled into a ConfigInfo through ReflectionUtils and then filtered by its
 * client type.
 */
package com.videogo.restful.model.other;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.ConfigInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetConfigListResp extends BaseResponse{
	public static final String CONFIGINFO = "configInfo";


	@Override
	public Object paser(String jsonData) throws VideoGoNetSDKException,
			JSONException {
		if(paserCode(jsonData)){
			JSONObject mObject = new JSONObject(jsonData);
			// getJSONArray throws JSONException when the key is missing or not an array, so a
			// success reply without it fails instead of returning null.
			JSONArray mArray = mObject.getJSONArray(CONFIGINFO);
			
			return optConfigInfoList(mArray);
		}else{
			return null;
		}
		
	}

	
	
	public static List<ConfigInfo> optConfigInfoList(JSONArray array) throws JSONException {
		
		List<ConfigInfo> configInfoList = new ArrayList<ConfigInfo>();
		
		if (array != null) {
			for (int i=0; i<array.length(); i++) {
				
				ConfigInfo item = new ConfigInfo();
				ReflectionUtils.jsonToObject(array.getJSONObject(i), item);

				//只保留客户端类型为358的配置
				if (358 == item.getClientType()) {
					configInfoList.add(item);
				}
			}
		}
		
		// The list is never null: a null array gives an empty list, and so does an array with no
		// entry of client type 358.
		return configInfoList;
	}
}
