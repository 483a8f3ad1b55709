/*
 * Parses a reply whose payload is the data member and returns it as a String.
 */
package com.videogo.restful.model;

import com.videogo.exception.VideoGoNetSDKException;

import org.json.JSONException;
import org.json.JSONObject;

public class DataResponse extends BaseResponse {
    private static final String DATA = "data";

    /*
     * (non-Javadoc)
     * 
     * @see com.videogo.restful.model.BaseResponse#paser(java.lang.String)
     */
    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        // Returns null only when paserCode returns false. Error codes throw before data is read,
        // and a missing data member throws JSONException.
        if (paserCode(json)) {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getString(DATA);
        }
        return null;
    }
}
