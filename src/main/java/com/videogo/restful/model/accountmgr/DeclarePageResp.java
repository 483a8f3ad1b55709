/*
 * Reads the announcement image URL from a successful response into a LoadImageResp, and returns
 * null when paserCode rejects the response.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.bean.resp.LoadImageResp;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告图片响应接口
 */
public class DeclarePageResp extends BaseResponse {
    /**
     * Sets the inherited mobileStatKey to this response's fixed value.
     */
    public DeclarePageResp() {
        mobileStatKey = 4106;
    }
    private static final String PIC_URL = "picUrl";
    @Override
    public Object paser(String response) throws VideoGoNetSDKException, JSONException {
        if (paserCode(response)) {
            JSONObject jsonObjectResponse = new JSONObject(response);
            LoadImageResp loadImageResp = new LoadImageResp();
            // getString makes picUrl required, so a missing value throws JSONException rather than
            // producing an empty URL.
            loadImageResp.setPicUrl(jsonObjectResponse.getString(PIC_URL));
            return loadImageResp;
        }
        return null;
    }
}
