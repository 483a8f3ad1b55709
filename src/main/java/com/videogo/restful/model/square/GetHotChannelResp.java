/*
 * Parses the hot-channel reply into a HotChannelInfo. The top-level "currentTime" is stored first.
 * Every object in the "data" array is then filled by reflection into a SquareVideoInfo and
 * attached as the list. It returns null when paserCode rejects the content.
 */
package com.videogo.restful.model.square;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.square.HotChannelInfo;
import com.videogo.restful.bean.resp.square.SquareVideoInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHotChannelResp extends BaseResponse {
    public static final String DATA = "data";
    private static final String CURRENT_TIME="currentTime";


    public GetHotChannelResp() {
        mobileStatKey = 4202;
    }

    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {
        if(paserCode(content)){
            JSONObject jsonObject = new JSONObject(content);
            HotChannelInfo hotChannelInfo=new HotChannelInfo();
            // getLong throws JSONException when "currentTime" is absent, so that key is required
            // here even though "data" is optional.
            hotChannelInfo.setCurrentTime(jsonObject.getLong(CURRENT_TIME));
            // A missing or non-array "data" gives null, which optHotMessageItemList maps to an
            // empty list.
            JSONArray dataJson = jsonObject.optJSONArray(DATA);
            List<SquareVideoInfo> hotMessges=optHotMessageItemList(dataJson);
            hotChannelInfo.setmSquareVideoInfoList(hotMessges);
            return hotChannelInfo;
        }
        return null;
    }

    /**
     * Returns a fresh list, empty for a null array; any element that is not a JSON object throws
     * and stops the loop.
     */
    public static List<SquareVideoInfo> optHotMessageItemList(JSONArray arry) throws JSONException{
        List<SquareVideoInfo> list = new ArrayList<SquareVideoInfo>();
        if (arry==null){
            return list;
        }
        for(int i=0;i < arry.length();i ++){
            JSONObject jsonObject = arry.getJSONObject(i);
            SquareVideoInfo squareVidoInfo = new SquareVideoInfo();
            ReflectionUtils.fillFromJson(jsonObject,squareVidoInfo);
            list.add(squareVidoInfo);
        }
        return list;
    }

}
