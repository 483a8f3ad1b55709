/*
 * Extracts the sign string from a reply that paserCode accepts.
 */
package com.videogo.restful.model.vod;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUpLoadAliCloudResp extends BaseResponse {

    private static final String SIGN = "sign";

    @Override
    public Object paser(String response) throws VideoGoNetSDKException,
            JSONException
    {
        // Stays null on a rejected response; an accepted one without the key gives the empty
        // string from optString.
        String sign = null;
        if (paserCode(response))
        {
            JSONObject jsonObject = new JSONObject(response);
            sign = jsonObject.optString(SIGN);
        }

        return sign;
    }
}
