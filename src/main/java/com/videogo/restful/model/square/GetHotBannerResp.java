/*
 * Parses the hot-banner reply into a list of HotBannerItem. Each element of the top-level "data"
 * array fills one item by reflection. When an item's video text is present, it is parsed a second
 * time into a SquareVideoInfo and attached to that item. A rejected reply yields null, while a
 * missing array yields an empty list.
 */
package com.videogo.restful.model.square;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.square.HotBannerItem;
import com.videogo.restful.bean.resp.square.SquareVideoInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHotBannerResp extends BaseResponse {

    public static final String DATA = "data";

    public GetHotBannerResp() {
        mobileStatKey = 4202;
    }

    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {
        if(paserCode(content)){
            JSONObject jsonObject = new JSONObject(content);
            // optJSONArray returns null when "data" is absent or not an array;
            // optHotBannerItemList turns that into an empty list.
            JSONArray dataJson = jsonObject.optJSONArray(DATA);
            return optHotBannerItemList(dataJson);
        }
        return null;
    }

    /**
     * Static so other parsers can reuse it; it returns a new list in every case and never returns
     * null.
     */
    public static List<HotBannerItem> optHotBannerItemList(JSONArray arry) throws JSONException{
        List<HotBannerItem> list = new ArrayList<HotBannerItem>();
        if (arry==null){
            return list;
        }
        for(int i=0;i < arry.length();i ++){
            // getJSONObject throws JSONException if an element is not an object, so one bad entry
            // fails the whole list.
            JSONObject jsonObject = arry.getJSONObject(i);
            HotBannerItem hotBannerItem = new HotBannerItem();
            ReflectionUtils.fillFromJson(jsonObject,hotBannerItem);
            // the banner's video arrives as a nested JSON string
            if(hotBannerItem.getVideo()!=null&&!hotBannerItem.getVideo().equals("null")){
                // The video text must be valid JSON object text, or JSONException aborts the whole
                // parse.
                JSONObject jsonObject1=new JSONObject(hotBannerItem.getVideo());
                SquareVideoInfo squareVideoInfo=new SquareVideoInfo();
                ReflectionUtils.fillFromJson(jsonObject1,squareVideoInfo);
                hotBannerItem.setSquareVideoInfo(squareVideoInfo);
            }
            // Banners without a video are still added, just with no SquareVideoInfo set.
            list.add(hotBannerItem);
        }
        return list;
    }
}
