/*
 * Parses the channel-map "all videos" reply into a List of SquareVideoInfo, one per object in the
 * top-level "data" array, filled by reflection. When paserCode rejects the content the result is
 * null. When "data" is absent the result is an empty list.
 */
package com.videogo.restful.model.square;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.square.SquareVideoInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSquareChannelMapAllVideoResp extends BaseResponse {
    public static final String DATA = "data";

    public GetSquareChannelMapAllVideoResp() {
        mobileStatKey = 5106;
    }

    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {
        if(paserCode(content)){
            JSONObject jsonObject = new JSONObject(content);
            // optJSONArray returns null when "data" is missing or is not an array, leaving the
            // result empty.
            JSONArray dataJson = jsonObject.optJSONArray(DATA);
            List<SquareVideoInfo> squareVideoInfos=new ArrayList<SquareVideoInfo>();
            if(dataJson!=null){
                for(int i=0;i < dataJson.length();i ++){
                    // A non-object element throws JSONException here and fails the whole parse.
                    JSONObject dataJsonObject = dataJson.getJSONObject(i);
                    SquareVideoInfo squareVideoInfo = new SquareVideoInfo();
                    ReflectionUtils.fillFromJson(dataJsonObject,squareVideoInfo);
                    squareVideoInfos.add(squareVideoInfo);
                }
            }
            // On an accepted reply the list is always non-null, though it may be empty.
            return squareVideoInfos;
        }
        return null;
    }
}
