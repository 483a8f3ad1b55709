/*
 * Builds parameters for the single pushed-alarm delete call: addPublicParams(info) runs first,
 * then type, channel, device serial and start time are appended to nvps.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DelPushMsg;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class DelPushMsgReq extends BaseRequest {

    public static final String URL = "/api/message/alarm/delete";
    private static final String ALARM_TYPE = "alarmType";
    private static final String CHANNEL_NO = "channelNo";
    private static final String DEVICE_SERIAL = "deviceSerial";
    private static final String START_TIME = "alarmStartTime";

    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        addPublicParams(info);
        // Any info other than DelPushMsg yields null, and no alarm fields are added.
        if (!(info instanceof DelPushMsg)) {
            return null;
        }
        DelPushMsg delPushMsg = (DelPushMsg) info;
        // alarmType and channelNo go through String.valueOf, so channel 1 becomes "1". Serial and
        // start time are added exactly as the getters return them.
        nvps.add(new NameValuePair(ALARM_TYPE, String.valueOf(delPushMsg.getAlarmType())));
        nvps.add(new NameValuePair(CHANNEL_NO, String.valueOf(delPushMsg.getChannelNo())));
        nvps.add(new NameValuePair(DEVICE_SERIAL, delPushMsg.getSerial()));
        nvps.add(new NameValuePair(START_TIME, delPushMsg.getStartTime()));
        return nvps;
    }
}
