/*
 * Builds the parameters for saving a square comment at URL. It sends the common parameters, then
 * squareId, replyId and content from a SaveSquareComment.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SaveSquareComment;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 保存评论 请求参数
 * @ClassName SaveSquareCommentReq
 */
public class SaveSquareCommentReq extends BaseRequest {

    public static final String URL = "/api/square/comment/save";

    private static final String SQUARE_ID = "squareId";
    private static final String REPLY_ID = "replyId";
    private static final String CONTENT = "content";

    @Override
    public List<NameValuePair> buidParams(BaseInfo req) {

        addPublicParams(req);

        // This cast is unchecked, so a BaseInfo of any other type throws ClassCastException.
        SaveSquareComment comment = (SaveSquareComment) req;
        // String.valueOf renders the square id as text, while replyId and content are passed
        // through unchanged.
        nvps.add(new NameValuePair(SQUARE_ID, String.valueOf(comment.getSquareId())));
        nvps.add(new NameValuePair(REPLY_ID, comment.getReplyId()));
        nvps.add(new NameValuePair(CONTENT, comment.getContent()));

        return nvps;
    }
}
