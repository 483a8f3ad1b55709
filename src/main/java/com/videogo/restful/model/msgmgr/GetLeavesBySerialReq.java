/*
 * Builds parameters for the per-device leave-message list call. The common ones come from
 * addPublicParams(info), then six call fields are appended to nvps in a fixed order: deviceSerial,
 * lastTime, pageSize, queryType, senderType and leaveMessageType.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetLeavesBySerialInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetLeavesBySerialReq extends BaseRequest {

    public static final String URL = "/api/message/leaves/getBySerial";
    private static final String DEVICE_SERIAL = "deviceSerial";
    private static final String LAST_TIME = "lastTime";
    private static final String PAGE_SIZE = "pageSize";
    private static final String QUERY_TYPE = "queryType";
    private static final String SENDER_TYPE = "senderType";
    private static final String LEAVE_MESSAGE_TYPE = "leaveMessageType";

    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        addPublicParams(info);
        // Only GetLeavesBySerialInfo is accepted; any other info returns null.
        if (!(info instanceof GetLeavesBySerialInfo)) {
            return null;
        }
        GetLeavesBySerialInfo getLeavesBySerialInfo = (GetLeavesBySerialInfo) info;
        // The serial and lastTime strings are added as the getters return them.
        nvps.add(new NameValuePair(DEVICE_SERIAL, getLeavesBySerialInfo.getSerial()));
        nvps.add(new NameValuePair(LAST_TIME, getLeavesBySerialInfo.getLastTime()));
        // The remaining four values are converted with String.valueOf, so a page size of 10
        // becomes "10".
        nvps.add(new NameValuePair(PAGE_SIZE, String.valueOf(getLeavesBySerialInfo.getPageSize())));
        nvps.add(new NameValuePair(QUERY_TYPE, String.valueOf(getLeavesBySerialInfo.getQueryType())));
        nvps.add(new NameValuePair(SENDER_TYPE, String.valueOf(getLeavesBySerialInfo.getSenderType())));
        nvps.add(new NameValuePair(LEAVE_MESSAGE_TYPE, String.valueOf(getLeavesBySerialInfo.getLeaveMessageType())));
        return nvps;
    }
}
