/*
 * Parses the storage-status reply: once paserCode(json) passes, the "storageStatus" object fills a
 * new StorageStatus through ReflectionUtils.fillFromJson.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.StorageStatus;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryStorageStatusResp extends BaseResponse {
    private static final String KEY = "storageStatus";

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        if (paserCode(json)) {
            JSONObject obj = new JSONObject(json).optJSONObject(KEY);
            // A missing or non-object "storageStatus" leaves obj null, and the method falls
            // through to return null.
            if (obj != null) {
                StorageStatus info = new StorageStatus();
                ReflectionUtils.fillFromJson(obj, info);
                return info;
            }
        }
        return null;
    }
}
