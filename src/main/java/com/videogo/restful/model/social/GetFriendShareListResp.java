/*
 * Turns a share-list response into a List of FriendShareInfo, with one bean per element of the
 * shareList array, each filled with ReflectionUtils.populate.
 */
package com.videogo.restful.model.social;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.FriendShareInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFriendShareListResp extends BaseResponse {
    private static final String SHARE_LIST = "shareList";

    @Override
    public Object paser(String szResult) throws VideoGoNetSDKException, JSONException {
        if (paserCode(szResult)) {
            JSONObject object = new JSONObject(szResult);
            // A missing shareList gives null, the same result as a rejected response, so callers
            // cannot tell the two cases apart from the return value alone.
            JSONArray array = object.optJSONArray(SHARE_LIST);
            if (null != array) {
                List<FriendShareInfo> infos = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws JSONException if any element is not an object, which
                    // aborts the whole list.
                    JSONObject jsonObject = array.getJSONObject(i);
                    FriendShareInfo shareInfo = new FriendShareInfo();
                    ReflectionUtils.populate(jsonObject, shareInfo);
                    infos.add(shareInfo);
                }
                return infos;
            }
        }

        return null;
    }
}
