/*
 * Holds a comment's text, a reply id and a square id, each tagged with an @HttpParam name equal to
 * its field.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class SaveSquareComment extends BaseInfo {
    @HttpParam(name = "content")
    private String content;

    /**
     * replyId is a String and stays null unless setReplyId is called; nothing in this class
     * requires it to be set.
     */
    @HttpParam(name = "replyId")
    private String replyId;

    @HttpParam(name = "squareId")
    private String squareId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getSquareId() {
        return squareId;
    }

    public void setSquareId(String squareId) {
        this.squareId = squareId;
    }
}
