/*
 * Pulls the rule text out of a push-rule reply once the inherited PushResponse paserCode accepts
 * it.
 */
package com.videogo.restful.model.push;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.PushResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
* @ClassName: GetPushRuleResp
* @Description: 获取告警推送规则
*
*/
public class GetPushRuleResp extends PushResponse{
    public static final String RULE = "rule";

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        if (paserCode(json)) {
            JSONObject obj = new JSONObject(json);
            // optString gives an empty string when rule is absent, so callers get "" in that case
            // and null only when paserCode fails.
            return obj.optString(RULE);
        }
        return null;
    }

}
