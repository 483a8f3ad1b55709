/*
 * Reads needAgree only after the code check passes; a false check yields null instead of a
 * Boolean.
 */
package com.videogo.restful.model;

import com.videogo.exception.VideoGoNetSDKException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查是否需要展示重要通知: needAgree 为 true 时需要
 */
public class PolicyResponse extends BaseResponse {
    private static final String KEY = "needAgree";

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        if (paserCode(json)) {
            // optBoolean gives false when needAgree is missing from the reply.
            return new JSONObject(json).optBoolean(KEY);
        }
        return null;
    }
}
