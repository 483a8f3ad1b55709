/*
 * Parses a device search reply into a SearchDevice whether or not paserCode succeeds. On failure,
 * the filled SearchDevice is attached to the caught exception through setObject, and that
 * exception is rethrown. Callers can then read the device data from the error.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.SearchDevice;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索设备
 */
public class SearchBySerialResp extends BaseResponse {

    public SearchBySerialResp() {
        mobileStatKey = 4200;
    }

    @Override
    public Object paser(String raw) throws VideoGoNetSDKException, JSONException {

        VideoGoNetSDKException exception = null;
        try {
            // The boolean result is not used; here only a thrown exception marks failure.
            paserCode(raw);
        } catch (VideoGoNetSDKException exception2) {
           exception = exception2;
        }

        // The reply is parsed even after a failure, so raw text that is not valid JSON raises a
        // JSONException instead of the saved exception.
        JSONObject root = new JSONObject(raw);
        SearchDevice deviceList = new SearchDevice();

        ReflectionUtils.fillFromJson(root, deviceList);
        if (exception != null) {
            exception.setObject(deviceList);
            throw exception;
        }
        return deviceList;
    }

}
