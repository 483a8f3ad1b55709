/*
 * Parses the reply to a group creation into one CameraGroup bean, read from the cameraGroup object
 * in the body once paserCode has accepted the response. When paserCode returns false, paser
 * returns null.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraGroup;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建分组应答
 */
public class AddCameraGroupResp extends BaseResponse
{
    private static final String CAMERA_GROUP = "cameraGroup";

    public AddCameraGroupResp()
    {
    }

    /**
     * 
     * @see com.videogo.restful.model.BaseResponse#paser(String
     *      responseStr)
     */
    @Override
    public Object paser(String responseStr) throws VideoGoNetSDKException, JSONException
    {
        if (paserCode(responseStr))
        {
            JSONObject dataObj = new JSONObject(responseStr);
            // getJSONObject throws JSONException when cameraGroup is absent or not an object, so
            // that case surfaces as an exception rather than as null.
            JSONObject cameraGroupObj = dataObj.getJSONObject(CAMERA_GROUP);
            // A new bean is built on every call and handed to ReflectionUtils.fillFromJson
            // together with cameraGroupObj before it is returned.
            CameraGroup cameraGroup = new CameraGroup();
            ReflectionUtils.fillFromJson(cameraGroupObj, cameraGroup);
            return cameraGroup;
        }
        return null;
    }
}
