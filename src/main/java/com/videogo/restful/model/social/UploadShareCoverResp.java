/*
 * Parses the reply to a cover upload and returns the cover URL string, or null when paserCode
 * rejects the content.
 */
package com.videogo.restful.model.social;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadShareCoverResp extends BaseResponse {
    private final String COVERURL = "coverURL";

    public UploadShareCoverResp() {
        mobileStatKey = 5001;
    }

    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {
        if(paserCode(content)){
            JSONObject jsonObject = new JSONObject(content);
            // The reply key is "coverURL"; getString throws JSONException if it is absent.
            return jsonObject.getString(COVERURL);
        }
        return null;
    }
}
