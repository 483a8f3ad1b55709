/*
 * Once the code check passes, returns the days array as a list of strings; a failed check returns
 * null.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有云录像的日期列表
 */
public class SearchCloudHasDateTimeResp extends BaseResponse {
    private static final String KEY = "days";

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        if (paserCode(json)) {
            List<String> list = new ArrayList<String>();
            // If days is absent, optJSONArray returns null and the loop guard leaves the list
            // empty; for ["a","b"] the list is [a, b].
            JSONArray array = new JSONObject(json).optJSONArray(KEY);
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        }
        return null;
    }
}
