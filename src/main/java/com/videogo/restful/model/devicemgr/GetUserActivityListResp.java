/*
 * Parses the list array of a successful reply into UserActivityInfo objects, one per element in
 * array order, each filled by ReflectionUtils.fillFromJson. Returns null when paserCode returns
 * false.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.UserActivityInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户活动列表
 */
public class GetUserActivityListResp extends BaseResponse {
    private static final String LIST = "list";

    @Override
    public List<UserActivityInfo> paser(String raw) throws VideoGoNetSDKException, JSONException {
        if (paserCode(raw)) {
            JSONObject root = new JSONObject(raw);
            List<UserActivityInfo> list = new ArrayList<UserActivityInfo>();
            // getJSONArray throws JSONException when list is missing, so such a reply fails
            // instead of giving an empty list. An empty array gives an empty list.
            JSONArray array = root.getJSONArray(LIST);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                UserActivityInfo info = new UserActivityInfo();
                ReflectionUtils.fillFromJson(array.getJSONObject(i), info);
                list.add(info);
            }
            return list;
        }
        return null;
    }

}
