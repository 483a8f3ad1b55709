/*
 * Parses the "notices" array of a successful response into a List of BaseMessageInfo whose
 * elements are NoticeInfo objects; null is returned when paserCode rejects the response.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.alarm.BaseMessageInfo;
import com.videogo.alarm.NoticeInfo;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNoticeInfoResp extends BaseResponse {
    /**
     * Sets the inherited mobileStatKey to this response's fixed value.
     */
    public GetNoticeInfoResp() {
        mobileStatKey = 4104;
    }
    private static final String NOTICES = "notices";

    @Override
    public Object paser(String response) throws VideoGoNetSDKException, JSONException {
        if (paserCode(response)) {
            JSONObject jsonObjectResponse = new JSONObject(response);
            // getJSONArray makes the array required, so a missing notices entry throws
            // JSONException.
            JSONArray jsonArray = jsonObjectResponse.getJSONArray(NOTICES);
            List<BaseMessageInfo> infos = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BaseMessageInfo baseMessageInfo = new NoticeInfo();
                ReflectionUtils.fillFromJson(jsonObject, baseMessageInfo);
                // This is set after reflection filling, so 4 replaces any infoType the JSON
                // supplied.
                baseMessageInfo.infoType = 4;
                infos.add(baseMessageInfo);
            }
            return infos;
        }
        return null;
    }
}
