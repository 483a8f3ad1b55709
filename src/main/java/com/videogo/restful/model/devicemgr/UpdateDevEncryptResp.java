/*
 * Handles the reply to an encryption update. Error code 101014 yields the encryptPwd string from
 * the reply, and any other error code is rethrown. When paserCode throws nothing, the result is
 * null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改设备加密设置
 */
public class UpdateDevEncryptResp extends BaseResponse {
    public static final String ENCRYPTPWD = "encryptPwd";

    public UpdateDevEncryptResp() {
        mobileStatKey = 4208;
    }
    @Override
    public Object paser(String raw) throws VideoGoNetSDKException, JSONException {
        VideoGoNetSDKException exception = null;
        try {
            paserCode(raw);
        } catch (VideoGoNetSDKException exception2) {
            // 101014 时返回加密密码，其余错误继续抛出
            if (exception2.getErrorCode() == 101014)
                exception = exception2;
            else
                throw exception2;
        }

        // Only the 101014 path reaches this point. optString gives an empty string when encryptPwd
        // is missing.
        if (exception != null) {
            JSONObject root = new JSONObject(raw);
            return root.optString(ENCRYPTPWD);
        }

        // Reached whenever paserCode did not throw, whether it returned true or false.
        return null;
    }

}
