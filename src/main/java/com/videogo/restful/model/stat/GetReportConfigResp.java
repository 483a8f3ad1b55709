/*
 * Parses the statistics report config reply: once paserCode(json) passes, the "config" object
 * fills a new StatReportConfigInfo through ReflectionUtils.fillFromJson.
 */
package com.videogo.restful.model.stat;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.StatReportConfigInfo;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetReportConfigResp extends BaseResponse {
    private static final String KEY = "config";

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        if (paserCode(json)) {
            JSONObject obj = new JSONObject(json).optJSONObject(KEY);
            // A missing or non-object "config" value leaves obj null, so the method returns null.
            if (obj != null) {
                StatReportConfigInfo info = new StatReportConfigInfo();
                ReflectionUtils.fillFromJson(obj, info);
                return info;
            }
        }
        return null;
    }
}
