/*
 * Parses the picture-comment reply into this object's own fields. It reads a total from
 * data.totalProperty and the comment records from data.records, and returns this. Callers then
 * read getComments and getTotal. It returns null when paserCode rejects the content.
 */
package com.videogo.restful.model.square;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.SquareCommentInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSquarePicCommentListResp extends BaseResponse {
    public static final String DATA = "data";
    public static final String TOTAL="totalProperty";
    public static final String RECORDS="records";

    /**
     * Stays null when the reply has no "data" object; an empty list means "data" was present but
     * had no records.
     */
    private List<SquareCommentInfo> comments;
    /**
     * Read with optInt, so a missing "totalProperty" gives 0.
     */
    private int total;

    public GetSquarePicCommentListResp() {
        mobileStatKey = 5108;
    }

    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {

        if(paserCode(content)){
            JSONObject jsonObject = new JSONObject(content);
            JSONObject data=jsonObject.optJSONObject(DATA);
            if(data!=null) {
                total = data.optInt(TOTAL);
                JSONArray dataJson = data.optJSONArray(RECORDS);
                // Created only after "data" was found, so a reply without "data" leaves comments
                // null rather than empty.
                comments=new ArrayList<SquareCommentInfo>();
                if(dataJson!=null){
                    for(int i=0;i < dataJson.length();i ++){
                        // getJSONObject throws JSONException for a non-object record, which aborts
                        // the parse.
                        JSONObject dataJsonObject = dataJson.getJSONObject(i);
                        SquareCommentInfo squareCommentInfo = new SquareCommentInfo();
                        ReflectionUtils.fillFromJson(dataJsonObject,squareCommentInfo);
                        comments.add(squareCommentInfo);
                    }
                }
            }
            // Returns the response itself, so the parsed values are reached through the getters.
            return this;
        }
        return null;
    }

    public List<SquareCommentInfo> getComments() {
        return comments;
    }

    public int getTotal() {
        return total;
    }
}
