/*
 * Parses the reply to a group defence mode query into a CameraGroupDefenceMode bean, read from the
 * defence object in the body. When paserCode returns false, paser returns null.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraGroupDefenceMode;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询单个设备是否处于分组模式的应答
 */
public class QueryCameraGroupDefenceModeResp extends BaseResponse
{

    public static final String DEFENCE = "defence";

    public QueryCameraGroupDefenceModeResp()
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
            // getJSONObject throws JSONException when defence is absent or not an object, so a
            // reply without it fails instead of returning an empty bean.
            JSONObject defenceObj = dataObj.getJSONObject(DEFENCE);
            CameraGroupDefenceMode defence = new CameraGroupDefenceMode();
            ReflectionUtils.fillFromJson(defenceObj, defence);
            return defence;
        }
        return null;
    }
}
