/*
 * Parses the version check reply: once paserCode(json) passes, the "version" object fills a new
 * RemoteVersion via ReflectionUtils.fillFromJson.
 */
package com.videogo.restful.model.other;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionResp extends BaseResponse {
    private static final String KEY = "version";

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        if (paserCode(json)) {
            JSONObject obj = new JSONObject(json).optJSONObject(KEY);
            // A missing or non-object "version" entry makes the method return null, as a failed
            // code check does.
            if (obj != null) {
                RemoteVersion info = new RemoteVersion();
                ReflectionUtils.fillFromJson(obj, info);
                return info;
            }
        }
        return null;
    }
}
