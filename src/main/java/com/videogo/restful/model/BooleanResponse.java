/*
 * Returns paserCode's boolean as the parsed result; any exception paserCode throws reaches the
 * caller unchanged.
 */
package com.videogo.restful.model;

import com.videogo.exception.VideoGoNetSDKException;

import org.json.JSONException;

/**
 * 只有结果码的响应: 成功时返回 true
 */
public class BooleanResponse extends BaseResponse {

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        return paserCode(json);
    }
}
