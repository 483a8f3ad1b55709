/*
 * Parses the square topic-list reply into a List of SquareTopic, one per object in the top-level
 * "data" array, filled by reflection. When paserCode rejects the content the result is null. When
 * "data" is absent the result is an empty list.
 */
package com.videogo.restful.model.square;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.square.SquareTopic;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSquareTopicListResp extends BaseResponse {
    public static final String DATA = "data";

    public GetSquareTopicListResp() {
        mobileStatKey = 5101;
    }

    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {
        if(paserCode(content)){
            JSONObject jsonObject = new JSONObject(content);
            // optJSONArray returns null when "data" is missing or is not an array, leaving the
            // list empty.
            JSONArray dataJson = jsonObject.optJSONArray(DATA);
            List<SquareTopic> squareTopics=new ArrayList<SquareTopic>();
            if(dataJson!=null){
                for(int i=0;i < dataJson.length();i ++){
                    // A non-object element makes getJSONObject throw JSONException, failing the
                    // whole parse.
                    JSONObject dataJsonObject = dataJson.getJSONObject(i);
                    SquareTopic squareTopic = new SquareTopic();
                    ReflectionUtils.fillFromJson(dataJsonObject,squareTopic);
                    squareTopics.add(squareTopic);
                }
            }
            // On an accepted reply the result is always non-null, though it may be empty.
            return squareTopics;
        }
        return null;
    }


}
