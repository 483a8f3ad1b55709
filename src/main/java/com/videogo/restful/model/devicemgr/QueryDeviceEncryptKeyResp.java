/*
 * Returns the "encryptkey" string when paserCode(json) passes, else null. optString gives an empty
 * string, not null, when the key is missing.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryDeviceEncryptKeyResp extends BaseResponse {
    private static final String KEY = "encryptkey";

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        if (paserCode(json)) {
            return new JSONObject(json).optString(KEY);
        }
        return null;
    }
}
