/*
 * Parses the algorithm-config reply into a List of AlgorithmInfo, one per element of the
 * "algorithmConfig" array, each filled by ReflectionUtils.fillFromJson. It returns null when
 * paserCode(json) is false.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.AlgorithmInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryAlgorithmConfigResp extends BaseResponse {
    private static final String KEY = "algorithmConfig";

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        if (paserCode(json)) {
            List<AlgorithmInfo> list = new ArrayList<AlgorithmInfo>();
            JSONArray array = new JSONObject(json).optJSONArray(KEY);
            // A missing array ends the loop at once, so the result is an empty list rather than
            // null. An element that isn't an object makes getJSONObject throw JSONException.
            for (int i = 0; array != null && i < array.length(); i++) {
                AlgorithmInfo item = new AlgorithmInfo();
                ReflectionUtils.fillFromJson(array.getJSONObject(i), item);
                list.add(item);
            }
            return list;
        }
        return null;
    }
}
