/*
 * Reports the result of the invite quit call as a Boolean that mirrors paserCode; no body fields
 * are read.
 */
package com.videogo.restful.model.social;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class QuitInviteResp extends BaseResponse {

    public QuitInviteResp() {
        mobileStatKey = 4563;
    }

    @Override
    public Boolean paser(String szResult) throws VideoGoNetSDKException, JSONException {
        if (paserCode(szResult)) {
            return true;
        }
        return false;
    }
}
