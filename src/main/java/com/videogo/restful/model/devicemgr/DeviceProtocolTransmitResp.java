/*
 * Returns the transferResponse text when the response's code check passes, or null when it fails.
 * A missing key gives an empty string from optString.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备协议透传
 *
 */
public class DeviceProtocolTransmitResp  extends BaseResponse {
    public static final String TRANSFER_RESPONSE = "transferResponse";

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        if(!paserCode(result)) {
            return null;
        }

        return new JSONObject(result).optString(TRANSFER_RESPONSE);
    }
}
