/*
 * Returns the "percent" value boxed as an Integer when paserCode(json) passes, else null.
 */
package com.videogo.restful.model.vod;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号迁移进度 (百分比)
 */
public class PercentResponse extends BaseResponse {
    private static final String KEY = "percent";

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        if (paserCode(json)) {
            // optInt gives 0 when the key is missing or not numeric, so a reply without "percent"
            // reads as 0.
            return new JSONObject(json).optInt(KEY);
        }
        return null;
    }
}
