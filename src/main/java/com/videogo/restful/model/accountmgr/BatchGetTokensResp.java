/*
 * After the code check passes, collects each entry of tokenArray into a string list; a failed
 * check returns null.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchGetTokensResp extends BaseResponse {
    private static final String KEY = "tokenArray";

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        if (paserCode(json)) {
            List<String> list = new ArrayList<String>();
            // A missing tokenArray makes optJSONArray return null, and the loop guard then yields
            // an empty list rather than null.
            JSONArray array = new JSONObject(json).optJSONArray(KEY);
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        }
        return null;
    }
}
