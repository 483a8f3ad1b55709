/*
 * Parses the reply to a saved comment into one SquareCommentInfo, filled from the comment object
 * by ReflectionUtils.populate.
 */
package com.videogo.restful.model.social;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.SquareCommentInfo;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布评论
 * @ClassName SaveSquareCommentResp
 */
public class SaveSquareCommentResp extends BaseResponse {

    public static final String COMMENT = "comment";

    public SaveSquareCommentResp(){
        mobileStatKey = 4568;
    }

    @Override
    public SquareCommentInfo paser(String szResult)
            throws VideoGoNetSDKException, JSONException {

        if(paserCode(szResult)){
            JSONObject object = new JSONObject(szResult);
            // optJSONObject gives null when comment is absent or not an object. The method then
            // falls through and returns null, just as it does for a rejected response.
            JSONObject commentObj = object.optJSONObject(COMMENT);
            if(null != commentObj){
                SquareCommentInfo info = new SquareCommentInfo();
                ReflectionUtils.populate(commentObj, info);
                return info;
            }

        }

        return null;
    }

}
