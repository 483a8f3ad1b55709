/*
 * Parses the square recommendation reply into SquareCameraInfo objects, logging the raw response
 * before checking it with paserCode.
 */
package com.videogo.restful.model.vod;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.SquareCameraInfo;
import com.videogo.restful.model.BaseResponse;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广场推荐榜单
 */
public class GetSquareTopListResp extends BaseResponse
{

    /**
     * 返回结果json
     */
    public static final String SUGGEST_CAMERAS = "suggestCameras";

    @Override
    public Object paser(String response)
            throws VideoGoNetSDKException, JSONException
    {
        LogUtil.infoLog("getSquareTopListResp", "getSquareTopList reponse:" + response);
        if (paserCode(response))
        {
            JSONObject jsonObject = new JSONObject(response);
            // getJSONArray throws JSONException when suggestCameras is missing, so an accepted
            // response without the key fails instead of returning an empty list.
            return optVideoInfoList(jsonObject.getJSONArray(SUGGEST_CAMERAS));
        }
        return null;
    }

    /**
     * Fills one SquareCameraInfo per array element by reflection; a null array, which paser never
     * passes, gives an empty list, and a non-object element throws JSONException.
     */
    public static List<SquareCameraInfo> optVideoInfoList(JSONArray array)
            throws JSONException
    {
        List<SquareCameraInfo> list = new ArrayList<SquareCameraInfo>();
        if (array != null)
        {
            for (int i = 0; i < array.length(); i++)
            {
                SquareCameraInfo info = new SquareCameraInfo();
                ReflectionUtils.fillFromJson(array.getJSONObject(i), info);
                list.add(info);
            }
        }
        return list;
    }
}
