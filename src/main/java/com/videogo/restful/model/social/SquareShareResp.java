/*
 * Parses the reply to a square-share request into an integer status. When paserCode accepts the
 * content, the status field is read from the top-level JSON. The same object is returned in every
 * case, so callers read the result with getStatus.
 */
package com.videogo.restful.model.social;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SquareShareResp extends BaseResponse{
    public static final String STATUS = "status";
    private int status;
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SquareShareResp(){
        mobileStatKey = 4564;
    }
    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {
        if(paserCode(content)){
            JSONObject jsonObject = new JSONObject(content);
            // getInt throws JSONException if "status" is missing or not numeric, which aborts
            // parsing.
            setStatus(jsonObject.getInt(STATUS));
        }
        // Returned even when paserCode rejects the content; status then keeps its previous value,
        // which is 0 on a new object.
        return SquareShareResp.this;
    }
}
