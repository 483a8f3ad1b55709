/*
 * Parser for the OAuth bind reply that gives null when paserCode(json) is false, so callers can
 * test the result for null.
 */
package com.videogo.restful.model.social;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class OAuthBindResp extends BaseResponse {

    /**
     * 成功时返回本响应对象
     */
    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        return paserCode(json) ? this : null;
    }
}
