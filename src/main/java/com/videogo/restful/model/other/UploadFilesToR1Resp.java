/*
 * Reads the shared-file notify reply without calling paserCode: paser returns Boolean true only
 * when the body is exactly "1", and null for anything else, including a null body.
 */
package com.videogo.restful.model.other;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class UploadFilesToR1Resp extends BaseResponse{

    public UploadFilesToR1Resp() {
        super();
        this.mobileStatKey = 4417;
    }
    
    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        if(json != null && json.equals("1")){
            return true;
        }else{
            return null;
        }
        
    }
}
