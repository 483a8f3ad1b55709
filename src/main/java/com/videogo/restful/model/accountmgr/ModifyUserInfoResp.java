/*
 * No payload is read; paser returns the boolean paserCode gives and passes its exceptions straight
 * through to callers.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class ModifyUserInfoResp extends BaseResponse {

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        return paserCode(json);
    }
}
