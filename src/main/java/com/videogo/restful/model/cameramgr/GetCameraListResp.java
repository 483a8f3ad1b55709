/*
 * Parses the reply listing channels into a List of CameraItem beans. The constructor sets
 * mobileStatKey to 4300. paser reads cameraInfos after paserCode accepts the body, and the static
 * optCameraItemList does the per-element work so that GetCamerasAndDevicesResp can reuse it.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取通道列表应答
 */
public class GetCameraListResp extends BaseResponse
{
    public static final String CAMERAINFOS = "cameraInfos";

    public GetCameraListResp()
    {
        this.mobileStatKey = 4300;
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
            // optJSONArray returns null when cameraInfos is missing, and optCameraItemList then
            // returns an empty list, so an accepted reply never yields null here.
            JSONArray arr = dataObj.optJSONArray(CAMERAINFOS);
            return optCameraItemList(arr);
        }
        return null;
    }

    /**
     * Public and static so other replies can convert a cameraInfos array. Order is kept, and a
     * null or empty array gives an empty list; a non-object element throws JSONException.
     */
    public static List<CameraItem> optCameraItemList(JSONArray arr) throws JSONException
    {
        List<CameraItem> cameraItemList = new ArrayList<CameraItem>();
        if (arr != null)
        {
            for (int i = 0; i < arr.length(); i++)
            {
                JSONObject dataObj = arr.getJSONObject(i);
                CameraItem cameraItem = new CameraItem();
                ReflectionUtils.fillFromJson(dataObj, cameraItem);
                cameraItemList.add(cameraItem);
            }
        }
        return cameraItemList;
    }
}
