/*
 * Takes the required "terminalList" array from a successful response, hands it to
 * LoginResp.optBindTerminalList and returns that result; it returns null when paserCode rejects
 * the response.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserTerminalListResp extends BaseResponse {
    @Override
    public Object paser(String response) throws VideoGoNetSDKException, JSONException {
        if (paserCode(response)) {
            JSONObject jsonObjectResponse = new JSONObject(response);
            // A missing terminalList makes getJSONArray throw JSONException.
            JSONArray jsonArray = jsonObjectResponse.getJSONArray(TERMINAL_LIST);
            return LoginResp.optBindTerminalList(jsonArray);
        }
        return null;
    }

    public static final String TERMINAL_LIST = "terminalList";

}
