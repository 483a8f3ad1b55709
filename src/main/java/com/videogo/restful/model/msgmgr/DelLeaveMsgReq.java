/*
 * Builds parameters for the leave-message delete call: the common ones from addPublicParams(info),
 * then the message ids under messageId.
 */
package com.videogo.restful.model.msgmgr;

import android.text.TextUtils;
import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DelLeaveMsg;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class DelLeaveMsgReq extends BaseRequest {

    public static final String URL = "/api/message/leave/delete";
    private static final String MESSAGE_ID = "messageId";

    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        addPublicParams(info);
        // Info that isn't DelLeaveMsg yields null.
        if (!(info instanceof DelLeaveMsg)) {
            return null;
        }
        DelLeaveMsg delLeaveMsg = (DelLeaveMsg) info;
        // Several ids become one comma-separated value, so 5 and 9 give "5,9". A null id
        // collection is sent as an empty value.
        nvps.add(new NameValuePair(MESSAGE_ID, delLeaveMsg.getMessageId() == null ? "" : TextUtils.join(",", delLeaveMsg.getMessageId())));
        return nvps;
    }
}
