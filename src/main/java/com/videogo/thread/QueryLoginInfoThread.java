/*
 * Builds a request that carries only the public parameters, posts it as a form to the login-record
 * path, and parses the JSON reply into LoginInfoItem objects. The result goes to the Handler as
 * the obj of the success message. A thrown VideoGoNetSDKException becomes the failure message,
 * with its error code in arg1. Nothing is posted when not connected.
 */
package com.videogo.thread;

import android.content.Context;
import android.os.Handler;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.NameValuePair;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.resp.LoginInfoItem;
import com.videogo.restful.model.BaseRequest;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Fetches the account's recent logins; reports 69 with the list, 70 with the error code. */
public class QueryLoginInfoThread extends BaseThread {

    public static final int MSG_SUCCESS = 69;
    public static final int MSG_FAIL = 70;
    private static final String URL = "/api/user/loginRecord/list";

    private final Handler handler;

    public QueryLoginInfoThread(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!connected) {
            return;
        }
        BaseRequest request = new BaseRequest() {
            @Override
            public List<NameValuePair> buidParams(BaseInfo info) {
                addPublicParams(info);
                return nvps;
            }
        };
        BaseResponse response = new BaseResponse() {
            @Override
            public Object paser(String json) throws VideoGoNetSDKException, JSONException {
                // When paserCode returns false, null is returned and still sent as a success
                // message, so the receiver must allow a null obj.
                if (!paserCode(json)) {
                    return null;
                }
                List<LoginInfoItem> items = new ArrayList<>();
                JSONArray array = new JSONObject(json).optJSONArray("loginRecords");
                // A missing loginRecords array gives an empty list, and optString fills each
                // absent field with an empty string.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    LoginInfoItem item = new LoginInfoItem();
                    item.cuName = o.optString("cuName");
                    item.ip = o.optString("ip");
                    item.location = o.optString("location");
                    item.useTime = o.optString("useTime");
                    items.add(item);
                }
                return items;
            }
        };
        try {
            // postForm joins the parameters from the anonymous request with the URL and returns
            // what the anonymous response's paser produced.
            Object items = RestfulUtils.postForm(request.buidParams(new BaseInfo()), URL, response);
            handler.obtainMessage(MSG_SUCCESS, items).sendToTarget();
        } catch (VideoGoNetSDKException e) {
            handler.obtainMessage(MSG_FAIL, e.getErrorCode(), 0).sendToTarget();
        }
    }
}
