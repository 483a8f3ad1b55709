/*
 * Parses the cameras array of an accepted reply into a list of CameraItem, one per element and in
 * array order. Each element's JSON is logged before it is filled. A rejected reply gives null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.model.BaseResponse;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDVRCamersResp extends BaseResponse {
    public static final String CAMERAS = "cameras";

    public GetDVRCamersResp() {
        // Each response class here assigns its own mobileStatKey in its constructor; this one is
        // 4205.
        mobileStatKey = 4205;
    }

    @Override
    public Object paser(String jsonString) throws VideoGoNetSDKException, JSONException {
        if (paserCode(jsonString)) {
            List<CameraItem> cameraList = new ArrayList<CameraItem>();
            JSONObject jsonObject = new JSONObject(jsonString);
            // getJSONArray throws JSONException when cameras is absent. An empty array yields an
            // empty list, not null.
            JSONArray jsonArray = jsonObject.getJSONArray(CAMERAS);
            for (int i = 0; i < jsonArray.length(); i++) {
                CameraItem camera = new CameraItem();
                // An element that is not an object makes getJSONObject throw, which aborts the
                // whole list.
                JSONObject json = jsonArray.getJSONObject(i);
                LogUtil.infoLog("GetDVRCamersResp", json.toString());
                ReflectionUtils.fillFromJson(json, camera);
                cameraList.add(camera);
            }
            return cameraList;
        }
        return null;
    }
}
