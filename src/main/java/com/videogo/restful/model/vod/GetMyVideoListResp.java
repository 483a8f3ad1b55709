/*
 * Builds the user's video list by concatenating BaseVideoInfo entries parsed from the demoCameras
 * array and then from the videoRecords array. paser passes each array to optVideoInfoList and
 * stores the combined result in a field.
 */
package com.videogo.restful.model.vod;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.BaseVideoInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyVideoListResp extends BaseResponse
{

    /**
     * 返回结果json
     */
    public static final String DemoCameras = "demoCameras";
    public static final String VideoRecords = "videoRecords";
    /**
     * Replaced with a new list on each accepted response and left unchanged when paserCode rejects
     * one.
     */
    private List<BaseVideoInfo> mMyVideList = null;

    @Override
    public Object paser(String response)
            throws VideoGoNetSDKException, JSONException
    {
        if (paserCode(response))
        {
        	mMyVideList = new ArrayList<BaseVideoInfo>();
            JSONObject jsonObject = new JSONObject(response);
            List<BaseVideoInfo> DemoCameraInfoList = optVideoInfoList(jsonObject.optJSONArray(DemoCameras));
            // The cast holds because optVideoInfoList builds an ArrayList; a missing array adds
            // nothing, so demo cameras always come before video records.
            mMyVideList.addAll((ArrayList<BaseVideoInfo>) DemoCameraInfoList);
            List<BaseVideoInfo> VideoRecordInfoList = optVideoInfoList(jsonObject.optJSONArray(VideoRecords));
            mMyVideList.addAll((ArrayList<BaseVideoInfo>) VideoRecordInfoList);
            return mMyVideList;
        }
        // Null marks a rejected response, while an accepted one with no videos yields an empty
        // list.
        return null;
    }

    public static List<BaseVideoInfo> optVideoInfoList(JSONArray array)
            throws JSONException
    {
        List<BaseVideoInfo> list = new ArrayList<BaseVideoInfo>();
        if (array != null)
        {
            for (int i = 0; i < array.length(); i++)
            {
                BaseVideoInfo info = new BaseVideoInfo();
                ReflectionUtils.fillFromJson(array.getJSONObject(i), info);
                list.add(info);
            }
        }
        return list;
    }
}
