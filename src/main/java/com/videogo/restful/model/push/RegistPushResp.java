/*
 * Turns a successful push-registration reply into a PushRegistInfo. After the inherited paserCode
 * accepts the text, paser parses it again and passes the whole object with a new PushRegistInfo to
 * ReflectionUtils.fromJson. It then returns that same instance, and returns null when paserCode
 * fails.
 */
package com.videogo.restful.model.push;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.push.PushRegistInfo;
import com.videogo.restful.model.PushResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
* @ClassName: RegistPushResp
* @Description: 注册推送信息
*
*/
public class RegistPushResp extends PushResponse{

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        if (this.paserCode(json)) {
            JSONObject obj = new JSONObject(json);
            PushRegistInfo pushRegistInfo = new PushRegistInfo();
            ReflectionUtils.fromJson(obj , pushRegistInfo);
            return pushRegistInfo;
        }
        return null;
    }

}
