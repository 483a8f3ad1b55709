/*
 * Builds a DevicePreset from the Preset object of a successful reply via
 * ReflectionUtils.fillFromJson, and returns null when paserCode returns false.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DevicePreset;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 预置点设置返回数据
 * 
 * 
 */
public class PresetSetResp extends BaseResponse {

    /**
     * The key is matched case-sensitively as written. getJSONObject throws JSONException when the
     * reply has no object under it.
     */
    public static final String PRESET = "Preset";

    @Override
    public Object paser(String raw) throws VideoGoNetSDKException, JSONException {
        if (paserCode(raw)) {
            JSONObject jsonObject = new JSONObject(raw).getJSONObject(PRESET);
            DevicePreset info = new DevicePreset();
            ReflectionUtils.fillFromJson(jsonObject, info);
            return info;
        }
        return null;
    }

}
