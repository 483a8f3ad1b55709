/*
 * Parses the device-info reply: once paserCode(json) passes, it reads the "deviceInfo" object and
 * fills a new DeviceItem from it via ReflectionUtils.fillFromJson.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDevInfoResp extends BaseResponse {
    private static final String KEY = "deviceInfo";

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        if (paserCode(json)) {
            JSONObject obj = new JSONObject(json).optJSONObject(KEY);
            // optJSONObject gives null when the key is absent or not an object, so such a reply
            // yields null, as a failed code check does.
            if (obj != null) {
                DeviceItem info = new DeviceItem();
                ReflectionUtils.fillFromJson(obj, info);
                return info;
            }
        }
        return null;
    }
}
