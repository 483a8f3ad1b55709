/*
 * Holds one message id for a request, tagged by @HttpParam as "messageId"; the accessors read and
 * write the field with no checks.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class MarkLeaveReadMsg extends BaseInfo {
    @HttpParam(name = "messageId")
    private String messageId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
