/*
 * Turns an accepted reply into a DeviceConfigInfo by handing the deviceConfigInfo member to Gson;
 * a rejected reply gives null.
 */
package com.videogo.restful.model.devicemgr;

import com.google.gson.Gson;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSupportRep extends BaseResponse {
    private static final String DEVICE_CONFIGINFO = "deviceConfigInfo";

    @Override
    public Object paser(String jsonString) throws VideoGoNetSDKException, JSONException {

        if (paserCode(jsonString)) {
            JSONObject jsonObject = new JSONObject(jsonString);
            Gson gson = new Gson();
            // optString returns the member as JSON text, or an empty string when the member is
            // absent, which Gson.fromJson turns into null rather than throwing.
            return gson.fromJson(jsonObject.optString(DEVICE_CONFIGINFO), DeviceConfigInfo.class);
        }
        return null;
    }
}
