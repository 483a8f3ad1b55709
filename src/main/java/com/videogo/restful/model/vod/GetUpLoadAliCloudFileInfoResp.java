/*
 * Parses an upload file info reply by filling an UpLoadAliCloudFileInfoResp bean from the
 * top-level JSON object.
 */
package com.videogo.restful.model.vod;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.UpLoadAliCloudFileInfoResp;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUpLoadAliCloudFileInfoResp extends BaseResponse
{

    @Override
    public Object paser(String response) throws VideoGoNetSDKException, JSONException
    {
        if (paserCode(response))
        {
            JSONObject jsonObject = new JSONObject(response);
            UpLoadAliCloudFileInfoResp info = new UpLoadAliCloudFileInfoResp();
            // The whole response object is mapped rather than a nested one; null is returned when
            // paserCode rejects the response.
            ReflectionUtils.fillFromJson(jsonObject, info);
            return info;
        }
        return null;
    }
}
