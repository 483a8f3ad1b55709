/*
 * Parses the cameras array of an accepted reply into DeviceItem objects in array order, whereas
 * the analog response builds CameraItem; a rejected reply gives null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNVRCamersResp extends BaseResponse {
    public static final String CAMERAS = "cameras";

    public GetNVRCamersResp() {
        mobileStatKey = 4206;
    }

    @Override
    public Object paser(String jsonString) throws VideoGoNetSDKException, JSONException {
        if (paserCode(jsonString)) {
            // The list is named for cameras but holds DeviceItem objects. An empty array yields an
            // empty list.
            List<DeviceItem> cameraList = new ArrayList<DeviceItem>();
            JSONObject jsonObject = new JSONObject(jsonString);
            // getJSONArray throws JSONException if cameras is missing, and a non-object element
            // fails at getJSONObject.
            JSONArray jsonArray = jsonObject.getJSONArray(CAMERAS);
            for (int i = 0; i < jsonArray.length(); i++) {
                DeviceItem camera = new DeviceItem();
                JSONObject json = jsonArray.getJSONObject(i);
                ReflectionUtils.fillFromJson(json, camera);
                cameraList.add(camera);
            }
            return cameraList;
        }
        return null;
    }

}
