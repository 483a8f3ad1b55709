/*
 * Maps the switch reply to a Boolean: true when paserCode accepts it, otherwise false. It never
 * returns null, unlike UploadFilesToR1Resp.
 */
package com.videogo.restful.model.push;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
* @ClassName: SetPushOnResp
* @Description: 推送开关
*
*/
public class SetPushOnResp extends BaseResponse{

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        if (this.paserCode(json)) {
            return true;
        }
        return false;
    }

}
