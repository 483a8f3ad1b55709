/*
 * Parses a paged video reply into a SquareVideoInfoPageData. It takes currentTime from the top
 * level, and the total and the video records from the "data" object. Each record is filled by
 * reflection into a SquareVideoInfo. It returns null when paserCode rejects the content.
 */
package com.videogo.restful.model.square;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.square.SquareVideoInfo;
import com.videogo.restful.bean.resp.square.SquareVideoInfoPageData;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSquareVideoInfoPageDataResp extends BaseResponse{
    public static final String DATA = "data";
    public static final String CURRENT_TIME = "currentTime";
    public static final String RECORDS = "records";
    public static final String TOTAL = "totalProperty";

    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {
        if(paserCode(content)){
            JSONObject jsonObject = new JSONObject(content);
            SquareVideoInfoPageData pageData = new SquareVideoInfoPageData();
            JSONObject dataJson = jsonObject.optJSONObject(DATA);
            // optLong gives 0 when "currentTime" is missing, unlike the search and hot-channel
            // parsers, which use getLong and throw.
            pageData.currentTime = jsonObject.optLong(CURRENT_TIME);
            if(dataJson!=null){
                // optInt gives 0 when "totalProperty" is absent.
                pageData.total = dataJson.optInt(TOTAL);
                JSONArray records =  dataJson.optJSONArray(RECORDS);
                // Created only when "data" exists, so a reply without "data" leaves videos null,
                // while an empty list means no records.
                pageData.videos = new ArrayList<SquareVideoInfo>();
                if(records!=null){
                    for(int i=0;i < records.length();i ++){
                        // getJSONObject throws JSONException for a non-object record, which stops
                        // the parse.
                        JSONObject recordJson = records.getJSONObject(i);
                        SquareVideoInfo squareVideoInfo =new SquareVideoInfo();
                        ReflectionUtils.fillFromJson(recordJson,squareVideoInfo);
                        pageData.videos.add(squareVideoInfo);
                    }
                }

            }
            return pageData;
        }
        return null;
    }
}
