/*
 * Parses the square channel-list reply into a List of SquareChannel, one per object in the
 * top-level "data" array, each filled by reflection. When paserCode rejects the content the result
 * is null. When "data" is absent the result is an empty list.
 */
package com.videogo.restful.model.square;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.square.SquareChannel;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSquareChannelListResp extends BaseResponse {
    public static final String DATA = "data";

    public GetSquareChannelListResp() {
        mobileStatKey = 5100;
    }

    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {
        if(paserCode(content)){
            JSONObject jsonObject = new JSONObject(content);
            // optJSONArray yields null for a missing or non-array value, which the check below
            // turns into an empty result.
            JSONArray dataJson = jsonObject.optJSONArray(DATA);
            List<SquareChannel> squareChannels=new ArrayList<SquareChannel>();
            if(dataJson!=null){
                for(int i=0;i < dataJson.length();i ++){
                    // getJSONObject throws JSONException for a non-object element, which aborts
                    // the whole parse.
                    JSONObject dataJsonObject = dataJson.getJSONObject(i);
                    SquareChannel squareChannel = new SquareChannel();
                    ReflectionUtils.fillFromJson(dataJsonObject,squareChannel);
                    squareChannels.add(squareChannel);
                }
            }
            // Never null on an accepted reply, so callers only need to test for null when the
            // reply was rejected.
            return squareChannels;
        }
        return null;
    }


}
