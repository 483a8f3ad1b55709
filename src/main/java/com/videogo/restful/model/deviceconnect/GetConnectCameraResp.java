/*
 * Parses the connected-camera list response, reading the ipcCameras array into ConnectCameraItem
 * objects once paserCode accepts the body. When paserCode does not accept it, paser returns null.
 */
package com.videogo.restful.model.deviceconnect;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.ConnectCameraItem;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * camera列表请求响应消息
 */
public class GetConnectCameraResp extends BaseResponse {
    public final static String IPCCAMERAS = "ipcCameras";

    @Override
    public Object paser(String data) throws VideoGoNetSDKException, JSONException {
        if (paserCode(data)) {

            JSONObject jsonObject = new JSONObject(data);

            // A missing or non-array ipcCameras field gives null from optJSONArray, which becomes
            // an empty list, so an accepted response does not yield null here.
            return optCameraItemList(jsonObject.optJSONArray(IPCCAMERAS));

        }
        return null;
    }

    /**
     * Each element is read with getJSONObject and copied into a fresh ConnectCameraItem by
     * ReflectionUtils.fillFromJson. A non-object element throws JSONException, and no partial list
     * is returned.
     */
    public static List<ConnectCameraItem> optCameraItemList(JSONArray cameraList) throws JSONException {
        List<ConnectCameraItem> dataList = new ArrayList<ConnectCameraItem>();
        if (cameraList == null) {
            return dataList;
        }
        for(int i = 0, len = cameraList.length(); i < len;i++){
            ConnectCameraItem data = new ConnectCameraItem();
            ReflectionUtils.fillFromJson(cameraList.getJSONObject(i), data);
            dataList.add(data);

        }
        return dataList;
    }
}
