/*
 * Maps each element of the detectors array to a DetectorItem filled by
 * ReflectionUtils.fillFromJson and returns them in array order; returns null if paserCode rejects
 * the reply.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DetectorItem;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备探头列表
 */
public class GetDevDetectorResp extends BaseResponse {
    public static final String DETECTORS = "detectors";

    public GetDevDetectorResp() {
        // Gives this response its own mobileStatKey, distinct from the values set by the other
        // response constructors shown.
        mobileStatKey = 4204;
    }

    @Override
    public Object paser(String jsonString) throws VideoGoNetSDKException, JSONException {
        if (paserCode(jsonString)) {
            List<DetectorItem> cameraList = new ArrayList<DetectorItem>();
            JSONObject jsonObject = new JSONObject(jsonString);
            // A missing detectors member makes getJSONArray throw JSONException. An element that
            // is not an object fails at getJSONObject, so one bad entry aborts the whole list.
            JSONArray jsonArray = jsonObject.getJSONArray(DETECTORS);
            for (int i = 0; i < jsonArray.length(); i++) {
                DetectorItem camera = new DetectorItem();
                JSONObject json = jsonArray.getJSONObject(i);
                ReflectionUtils.fillFromJson(json, camera);
                cameraList.add(camera);
            }
            return cameraList;
        }
        return null;
    }
}
