/*
 * Parses a device status reply: once paserCode accepts the text, fillFromJson copies the nested
 * status object onto a new DeviceStatus; a rejected reply gives null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备状态
 */
public class DeviceStatusResp extends BaseResponse {
    private static final String STATUS = "status";
    private static final String ALARM_LIGHT = "Alarm_Light";

    @Override
    public Object paser(String jsonString) throws VideoGoNetSDKException, JSONException {
        if (!paserCode(jsonString)) {
            return null;
        }
        DeviceStatus status = new DeviceStatus();
        JSONObject jsonObject = new JSONObject(jsonString);
        // getJSONObject throws JSONException when status is missing or is not an object, so such a
        // reply fails instead of producing an empty DeviceStatus.
        JSONObject statusObject = jsonObject.getJSONObject(STATUS);
        ReflectionUtils.fillFromJson(statusObject, status);
        return status;
    }
}
