/*
 * Builds paging parameters for the leave-message list call: addPublicParams(info) runs first, then
 * lastTime, pageSize, queryType and senderType are appended from a GetLeaveList.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetLeaveList;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetLeaveMsgListReq extends BaseRequest {

    public static final String URL = "/api/message/leaves/get";
    private static final String LAST_TIME = "lastTime";
    private static final String PAGE_SIZE = "pageSize";
    private static final String QUERY_TYPE = "queryType";
    private static final String SENDER_TYPE = "senderType";

    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        addPublicParams(info);
        // Info that isn't GetLeaveList returns null.
        if (!(info instanceof GetLeaveList)) {
            return null;
        }
        GetLeaveList getLeaveList = (GetLeaveList) info;
        // lastTime is passed through unchanged. pageSize, queryType and senderType go through
        // String.valueOf, so a sender type of 2 is sent as "2".
        nvps.add(new NameValuePair(LAST_TIME, getLeaveList.getLastTime()));
        nvps.add(new NameValuePair(PAGE_SIZE, String.valueOf(getLeaveList.getPageSize())));
        nvps.add(new NameValuePair(QUERY_TYPE, String.valueOf(getLeaveList.getQueryType())));
        nvps.add(new NameValuePair(SENDER_TYPE, String.valueOf(getLeaveList.getSenderType())));
        return nvps;
    }
}
