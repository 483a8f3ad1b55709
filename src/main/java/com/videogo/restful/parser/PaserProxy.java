/*
 * Passes the reply through RestfulUtils.stripBom, then runs the given response's paser. Malformed
 * JSON is logged and rethrown as VideoGoNetSDKException carrying code 99993.
 */
package com.videogo.restful.parser;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.log.HttpApiEvent;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.model.BaseResponse;
import com.videogo.util.LogUtil;

import org.json.JSONException;

/**
 * 把接口返回的内容交给对应响应类解析, 记下业务返回码
 */
public class PaserProxy {

    public static Object parse(String json, BaseResponse response, HttpApiEvent event) throws VideoGoNetSDKException {
        try {
            return response.paser(RestfulUtils.stripBom(json));
        } catch (JSONException e) {
            LogUtil.d("PaserProxy", response.getClass().getSimpleName() + " parse error: " + e.getMessage());
            throw new VideoGoNetSDKException("Server Exception", 99993, response.getResultDes(99993, ""));
        } finally {
            // finally runs on success and on every exception, so event.bizResultCode still
            // receives getResultCode() after a failed parse. A null event skips this step.
            if (event != null) {
                event.bizResultCode = response.getResultCode();
            }
        }
    }
}
