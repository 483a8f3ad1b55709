/*
 * Logs the raw response text, then, if paserCode accepts it, turns each object in the cameraShares
 * array into a ShareInfo using ReflectionUtils.populate. The result is a list in array order.
 */
package com.videogo.restful.model.social;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.model.BaseResponse;
import com.videogo.share.ShareInfo;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShareResp extends BaseResponse {

    public static final String CAMERA_SHARES = "cameraShares";
    public static final String SHARE_LIST = "shareList";

    @Override
    public List<ShareInfo> paser(String reponse) throws VideoGoNetSDKException, JSONException {
        // The full response body goes to the debug log before any check.
        LogUtil.debug("MyShareResp", "reponse = " + reponse);
        if (paserCode(reponse)) {
            // Created up front, so a missing cameraShares array gives an empty list. Only a
            // rejected response gives null.
            List<ShareInfo> shareInfos = new ArrayList<>();
            JSONObject object = new JSONObject(reponse);
            JSONArray shareArray = object.optJSONArray(CAMERA_SHARES);
            if (null != shareArray) {
                for (int i = 0; i < shareArray.length(); i++) {
                    // getJSONObject throws JSONException if an element is not an object, which
                    // ends the parse.
                    JSONObject shareObject = shareArray.getJSONObject(i);
                    if (null != shareObject) {
                        ShareInfo shareInfo = new ShareInfo();
                        ReflectionUtils.populate(shareObject, shareInfo);
                        shareInfos.add(shareInfo);
                    }
                }
            }

            return shareInfos;
        }
        return null;
    }
}
