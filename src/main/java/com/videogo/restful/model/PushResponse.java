/*
 * Its paser hands back the boolean from paserCode; exceptions from that call pass through to the
 * caller.
 */
package com.videogo.restful.model;

import com.videogo.exception.VideoGoNetSDKException;

import org.json.JSONException;

/**
 * 推送服务接口响应基类
 */
public class PushResponse extends BaseResponse {

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        return paserCode(json);
    }
}
