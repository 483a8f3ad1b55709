package com.videogo.restful.model;

import com.videogo.exception.VideoGoNetSDKException;

import org.json.JSONException;

public class PolicyResponse extends BaseResponse {

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        return null;
    }
}
