/*
 * Parses the search reply into a SearchResultInfo holding the server's currentTime and the
 * matching videos. The "data" value is parsed as a JSON object, and its "records" array is mapped
 * by reflection into SquareVideoInfo objects. It returns null when paserCode rejects the content.
 */
package com.videogo.restful.model.square;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.square.SearchResultInfo;
import com.videogo.restful.bean.resp.square.SquareVideoInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSquareSearchResp extends BaseResponse {
    public static final String DATA = "data";
    private static final String CURRENT_TIME="currentTime";
    private static final String RECORDS="records";


    public GetSquareSearchResp() {
        mobileStatKey = 4202;
    }

    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {
        if(paserCode(content)){
            JSONObject jsonObject = new JSONObject(content);
            SearchResultInfo searchResultInfo=new SearchResultInfo();
            // getLong throws JSONException when "currentTime" is absent.
            searchResultInfo.setCurrentTime(jsonObject.getLong(CURRENT_TIME));
            // "data" is read as text and parsed again, so it must be present and hold JSON object
            // text; otherwise JSONException aborts the parse.
            JSONObject data = new JSONObject(jsonObject.getString(DATA));
            JSONArray dataJson = data.optJSONArray(RECORDS);
            // A missing "records" array gives null, which optHotMessageItemList maps to an empty
            // list.
            List<SquareVideoInfo> searchResultInfos=optHotMessageItemList(dataJson);
            searchResultInfo.setmSquareVideoInfoList(searchResultInfos);
            return searchResultInfo;
        }
        return null;
    }

    /**
     * Always returns a new list, empty for a null array; a non-object element throws
     * JSONException.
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
