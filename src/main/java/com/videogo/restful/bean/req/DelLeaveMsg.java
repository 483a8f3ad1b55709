/*
 * Names the leave messages to delete as a list of id strings.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

import java.util.List;

public class DelLeaveMsg extends BaseInfo {
    /**
     * The tag is singular "messageId" though it holds a list; GetSingleMsg uses the same tag for a
     * single String.
     */
    @HttpParam(name = "messageId")
    private List<String> messageId;

    public List<String> getMessageId() {
        return messageId;
    }

    public void setMessageId(List<String> messageId) {
        this.messageId = messageId;
    }
}
