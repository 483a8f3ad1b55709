/*
 * Parses a comment-list response into this object: totalCount plus a list of SquareCommentInfo
 * beans, one per commentList element. Success returns this, so the results are read through the
 * two getters afterwards. A failed check returns null and leaves both fields untouched.
 */
package com.videogo.restful.model.social;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.SquareCommentInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取评论列表 返回结果
 *
 */
public class GetSquareCommentWithPicResp extends BaseResponse {

    public static final String COMMENT_LIST = "commentList";
    public static final String TOTAL_COUNT = "totalCount";

    public GetSquareCommentWithPicResp() {
        mobileStatKey = 4569;
    }


    /**
     * optInt yields 0 when totalCount is missing. The value is not derived from the list size.
     */
    private int totalCount;

    private List<SquareCommentInfo> commentInfos;

    @Override
    public Object paser(String szResult) throws VideoGoNetSDKException,
            JSONException {
        if (paserCode(szResult)) {
            JSONObject object = new JSONObject(szResult);
            totalCount = object.optInt(TOTAL_COUNT);
            JSONArray array = object.optJSONArray(COMMENT_LIST);
            // Rebuilt on every successful parse. If commentList is absent, the getter returns an
            // empty list, not null.
            commentInfos = new ArrayList<SquareCommentInfo>();
            if (null != array) {
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws JSONException for a non-object element. The fields then
                    // hold the partial results of this call.
                    JSONObject commentObj = array.getJSONObject(i);
                    SquareCommentInfo info = new SquareCommentInfo();
                    ReflectionUtils.populate(commentObj, info);
                    commentInfos.add(info);
                }
            }

            return this;
        }

        return null;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<SquareCommentInfo> getCommentInfos() {
        return commentInfos;
    }

}
