/*
 * Parses the alarm list reply: each element of the "alarmLogs" array becomes an AlarmItem filled
 * by ReflectionUtils.fillFromJson, and the whole list is wrapped in a new AlarmData.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.AlarmData;
import com.videogo.restful.bean.resp.AlarmItem;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAlarmListResp extends BaseResponse {
    private static final String KEY = "alarmLogs";

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        if (paserCode(json)) {
            List<AlarmItem> list = new ArrayList<AlarmItem>();
            JSONArray array = new JSONObject(json).optJSONArray(KEY);
            // A missing array leaves the list empty, so AlarmData still comes back with zero
            // items. A non-object element makes getJSONObject throw JSONException.
            for (int i = 0; array != null && i < array.length(); i++) {
                AlarmItem item = new AlarmItem();
                ReflectionUtils.fillFromJson(array.getJSONObject(i), item);
                list.add(item);
            }
            AlarmData data = new AlarmData();
            data.setAlarmItems(list);
            return data;
        }
        // A failed paserCode check returns null rather than an empty AlarmData.
        return null;
    }
}
