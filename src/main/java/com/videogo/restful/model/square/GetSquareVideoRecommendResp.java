/*
 * Parses the recommended-videos reply into this object's own fields. It reads a list of
 * SquareVideoInfo from data.videoes and one SquareRecommend from data.recommend, both filled by
 * reflection, and returns this. Callers use getVideos and getRecommend, and a rejected reply
 * yields null.
 */
package com.videogo.restful.model.square;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.square.SquareRecommend;
import com.videogo.restful.bean.resp.square.SquareVideoInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSquareVideoRecommendResp extends BaseResponse {
    public static final String DATA = "data";
    /**
     * The wire key is spelled "videoes" and must match the reply exactly.
     */
    public static final String VIDEOES = "videoes";
    public static final String RECOMMEND = "recommend";

    /**
     * Stays null when the reply has no "data" object; it is an empty list when "data" has no video
     * array.
     */
    private List<SquareVideoInfo> videos;
    /**
     * Stays null unless "data" holds a "recommend" object.
     */
    private SquareRecommend recommend;

    public GetSquareVideoRecommendResp() {
        mobileStatKey = 5105;
    }

    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {
        if(paserCode(content)){
            JSONObject jsonObject = new JSONObject(content);
            JSONObject data=jsonObject.optJSONObject(DATA);
            if(data!=null){
                JSONArray videosjson=data.optJSONArray(VIDEOES);
                videos=new ArrayList<SquareVideoInfo>();
                if(videosjson!=null){
                    for(int i=0;i<videosjson.length();i++){
                        // A non-object entry in the video array throws JSONException and aborts
                        // the parse.
                        JSONObject dataJsonObject = videosjson.getJSONObject(i);
                        SquareVideoInfo videoInfo=new SquareVideoInfo();
                        ReflectionUtils.fillFromJson(dataJsonObject,videoInfo);
                        videos.add(videoInfo);
                    }
                }
                JSONObject recommendjson=data.optJSONObject(RECOMMEND);
                // The recommend object is optional; its absence does not affect the parsed videos.
                if(recommendjson!=null){
                    recommend=new SquareRecommend();
                    ReflectionUtils.fillFromJson(recommendjson,recommend);
                }
            }
            // Returns the response itself; the fields keep their values from earlier parses if
            // this call finds no "data".
            return this;
        }
        return null;
    }

    public List<SquareVideoInfo> getVideos() {
        return videos;
    }

    public SquareRecommend getRecommend() {
        return recommend;
    }
}
