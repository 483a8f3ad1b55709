/*
 * Returns a DeleteCloudRespInfo unless a JSONException escapes from paserCode, the JSONObject
 * constructor or reading a failIds entry.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.bean.resp.DeleteCloudRespInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteCloudFilesResp extends BaseResponse {
    private static final String FAIL_IDS = "failIds";

    /**
     * 失败不抛异常: 返回的结果里带结果码、错误码和删除失败的文件id
     */
    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        DeleteCloudRespInfo info = new DeleteCloudRespInfo();
        try {
            paserCode(json);
        } catch (VideoGoNetSDKException e) {
            // errorCode is set only on this VideoGoNetSDKException path.
            info.setErrorCode(e.getErrorCode());
        }
        // Read after paserCode whether it threw or not.
        info.setResultCode(getResultCode());
        List<String> failIds = new ArrayList<String>();
        // Missing failIds gives an empty list; for ["x","y"] failids becomes [x, y].
        JSONArray array = new JSONObject(json).optJSONArray(FAIL_IDS);
        for (int i = 0; array != null && i < array.length(); i++) {
            failIds.add(array.getString(i));
        }
        info.setFailids(failIds);
        return info;
    }
}
