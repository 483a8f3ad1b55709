/*
 * Parses the leave-message list reply: each element of "leaveMsgs" becomes a LeaveItem filled via
 * ReflectionUtils.fillFromJson, and the list is wrapped in a LeaveData. GetLeavesBySerialResp
 * builds on this result.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.LeaveData;
import com.videogo.restful.bean.resp.LeaveItem;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLeaveMsgListResp extends BaseResponse {
    private static final String KEY = "leaveMsgs";

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        if (paserCode(json)) {
            List<LeaveItem> list = new ArrayList<LeaveItem>();
            JSONArray array = new JSONObject(json).optJSONArray(KEY);
            // With no "leaveMsgs" array the loop never runs, so the LeaveData holds an empty list.
            // A non-object element throws JSONException.
            for (int i = 0; array != null && i < array.length(); i++) {
                LeaveItem item = new LeaveItem();
                ReflectionUtils.fillFromJson(array.getJSONObject(i), item);
                list.add(item);
            }
            LeaveData data = new LeaveData();
            data.setLeaveItems(list);
            return data;
        }
        // null here means paserCode(json) was false, and subclasses check for it.
        return null;
    }
}
