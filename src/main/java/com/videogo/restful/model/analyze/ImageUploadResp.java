/*
 * Turns the reply to a face-capture target image upload into the target image URL string. The
 * constructor sets mobileStatKey to 4801, and paser reads the body only after paserCode accepts
 * it.
 */
package com.videogo.restful.model.analyze;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸抓拍目标图上传应答
 * */
public class ImageUploadResp extends BaseResponse
{
    /**
     * 目标地址
     */
    public static final String TARGET_FACE_URL = "targetFaceUrl";

    public ImageUploadResp()
    {
        this.mobileStatKey = 4801;
    }

    /**
     * 
     * @see com.videogo.restful.model.BaseResponse#paser(String
     *      responseStr)
     */
    @Override
    public Object paser(String responseStr) throws VideoGoNetSDKException, JSONException
    {
        if (paserCode(responseStr))
        {
            JSONObject dataObj = new JSONObject(responseStr);
            // optString gives an empty string, not null, when targetFaceUrl is absent, so a null
            // result means only that paserCode returned false.
            return dataObj.optString(TARGET_FACE_URL);
        }
        return null;
    }
}
