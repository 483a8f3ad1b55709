/*
 * Turns an update-share reply into a Boolean that is true when paserCode accepts the content and
 * false when it does not; the body carries no other data.
 */
package com.videogo.restful.model.social;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class UpdateSquareShareResp extends BaseResponse {

    public UpdateSquareShareResp() {
        mobileStatKey = 4565;
    }

    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {
        if (paserCode(content)){
            return true;
        }
        return false;
    }
}
