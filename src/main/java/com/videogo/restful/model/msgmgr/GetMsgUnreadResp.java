/*
 * Fills a MsgCount from the top level of the reply itself, not from a nested key, via
 * ReflectionUtils.fillFromJson once paserCode(json) passes.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.MsgCount;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMsgUnreadResp extends BaseResponse {
    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        if (paserCode(json)) {
            // Malformed JSON throws JSONException here. Otherwise null comes back only when the
            // code check fails.
            JSONObject obj = new JSONObject(json);
            if (obj != null) {
                MsgCount info = new MsgCount();
                ReflectionUtils.fillFromJson(obj, info);
                return info;
            }
        }
        return null;
    }
}
