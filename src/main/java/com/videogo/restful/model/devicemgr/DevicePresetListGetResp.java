/*
 * Parses a preset-list response: after the code check, the data array is read and each object in
 * it is filled by reflection into a DevicePreset. The static helper can also be called on its own
 * with any array.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DevicePreset;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备预置点列表数据解析
 *
 */
public class DevicePresetListGetResp extends BaseResponse {
    public static final String DATA = "data";

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        if (!paserCode(result)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(result);
        // optJSONArray gives null when data is missing or is not an array, and the helper turns
        // that into an empty list.
        JSONArray jsonArray = jsonObject.optJSONArray(DATA);

        return optDevicePresetList(jsonArray);
    }

    public static List<DevicePreset> optDevicePresetList(JSONArray jsonArray) throws JSONException {
        List<DevicePreset> list = new ArrayList<>();

        if (jsonArray == null) {
            return list;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            // A non-object element makes getJSONObject throw JSONException, which aborts the whole
            // list.
            JSONObject item = jsonArray.getJSONObject(i);
            DevicePreset preset = new DevicePreset();
            ReflectionUtils.fillFromJson(item, preset);
            list.add(preset);
        }
        return list;
    }

}
