/*
 * Parses the bound-camera list response. Once paserCode accepts the body, the ipcBindList array is
 * turned into BindCameraItem objects, each filled by reflection from one JSON element.
 */
package com.videogo.restful.model.deviceconnect;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.BindCameraItem;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * camera列表请求响应消息
 */
public class GetBindCameraListResp extends BaseResponse {
    public final static String IPCBINDLIST = "ipcBindList";

    @Override
    public Object paser(String data) throws VideoGoNetSDKException, JSONException {
        if (paserCode(data)) {

            JSONObject jsonObject = new JSONObject(data);

            // optJSONArray yields null when ipcBindList is absent or not an array, and
            // optCameraItemList turns that into an empty list rather than null.
            return optCameraItemList(jsonObject.optJSONArray(IPCBINDLIST));

        }
        return null;
    }

    /**
     * Walks the array in order, so a two-element array gives a two-item list in the same order.
     * getJSONObject throws JSONException if an element is not an object.
     */
    public static List<BindCameraItem> optCameraItemList(JSONArray cameraList) throws JSONException {
        List<BindCameraItem> dataList = new ArrayList<BindCameraItem>();
        if (cameraList == null) {
            return dataList;
        }
        for(int i = 0, len = cameraList.length(); i < len;i++){
            BindCameraItem data = new BindCameraItem();
            ReflectionUtils.fillFromJson(cameraList.getJSONObject(i), data);
            dataList.add(data);

        }
        return dataList;
    }
}
