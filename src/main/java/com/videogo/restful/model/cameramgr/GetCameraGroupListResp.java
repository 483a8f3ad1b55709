/*
 * Parses the reply listing camera groups into a List of CameraGroup beans. paser checks the body
 * with paserCode, takes the groupList array and passes it to optCameraGroupList, which builds one
 * bean per element.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraGroup;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取分组信息应答
 */
public class GetCameraGroupListResp extends BaseResponse
{
    public static final String GROUP_LIST = "groupList";

    public GetCameraGroupListResp()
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
            // getJSONArray throws JSONException when groupList is missing, unlike the optJSONArray
            // used by the sibling list replies, so here a missing array fails instead of giving an
            // empty list.
            JSONArray arr = dataObj.getJSONArray(GROUP_LIST);
            return optCameraGroupList(arr);
        }
        return null;
    }

    /**
     * Keeps array order and builds one bean per element; for example, three group objects give a
     * three-item list, and an empty array gives an empty list.
     */
    private List<CameraGroup> optCameraGroupList(JSONArray arr) throws JSONException
    {
        List<CameraGroup> cameraGroupList = new ArrayList<CameraGroup>();
        if (arr != null)
            for (int i = 0; i < arr.length(); i++)
            {
                // getJSONObject(i) throws if an element is not an object, which aborts the whole
                // parse rather than skipping that entry.
                JSONObject dataObj = arr.getJSONObject(i);
                CameraGroup cameraGroup = new CameraGroup();
                ReflectionUtils.fillFromJson(dataObj, cameraGroup);
                cameraGroupList.add(cameraGroup);
            }
        return cameraGroupList;
    }
}
