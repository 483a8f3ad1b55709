/*
 * Fills one DeviceModelConfig from a successful reply using ReflectionUtils.fillFromJson, and
 * returns null when paserCode returns false.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DeviceModelConfig;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取型号配置参数
 */
public class ModelConfigResp extends BaseResponse {

    @Override
    public DeviceModelConfig paser(String raw) throws VideoGoNetSDKException, JSONException
    {
        if (paserCode(raw))
        {
            JSONObject jsonObject = new JSONObject(raw);
            DeviceModelConfig info = new DeviceModelConfig();
            // The whole root object is passed in, so the config fields are read from the top level
            // of the reply, not from a nested key.
            ReflectionUtils.fillFromJson(jsonObject, info);
            return info;
        }
        return null;
    }
}
