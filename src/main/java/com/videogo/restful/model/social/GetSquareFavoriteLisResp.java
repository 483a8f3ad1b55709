/*
 * Parses a favorites response into a SquareLikeInfo that holds the server's currentTime and a list
 * of SquareVideoInfo beans built from the data array. Each array element becomes one bean, filled
 * by ReflectionUtils.populate.
 */
package com.videogo.restful.model.social;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.square.SquareLikeInfo;
import com.videogo.restful.bean.resp.square.SquareVideoInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSquareFavoriteLisResp extends BaseResponse {
    /**
     * The video records sit under the data key.
     */
    private static final String RECORDS = "data";
    private static final String CURRENT_TIME = "currentTime";
    @Override
    public Object paser(String szResult) throws VideoGoNetSDKException, JSONException {
        if(paserCode(szResult)){
            JSONObject jsonObject = new JSONObject(szResult);
            SquareLikeInfo likeInfo = new SquareLikeInfo();
            // getLong throws JSONException when currentTime is missing or not numeric, so this
            // field is required even when data is empty.
            likeInfo.setCurrentTime(jsonObject.getLong(CURRENT_TIME));
            JSONArray jsonArray = jsonObject.optJSONArray(RECORDS);
            // The list is always attached on success, even when data is absent. A successful parse
            // therefore never leaves the video list null; it is simply empty.
            List<SquareVideoInfo> squareVideoInfos = new ArrayList<>();
            if(null != jsonArray){
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject videoInofObj = jsonArray.getJSONObject(i);
                    SquareVideoInfo info = new SquareVideoInfo();
                    ReflectionUtils.populate(videoInofObj,info);
                    squareVideoInfos.add(info);
                }
            }
            likeInfo.setmSquareVideoInfoList(squareVideoInfos);
            return likeInfo;
        }
        return null;
    }
}
