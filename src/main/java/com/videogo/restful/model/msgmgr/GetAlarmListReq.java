/*
 * Builds paging parameters for the alarm list call: the common ones from addPublicParams(info),
 * then lastTime, pageSize and queryType taken from a GetAlarmList.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetAlarmList;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetAlarmListReq extends BaseRequest {

    public static final String URL = "/api/message/alarms/get";
    private static final String LAST_TIME = "lastTime";
    private static final String PAGE_SIZE = "pageSize";
    private static final String QUERY_TYPE = "queryType";

    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        addPublicParams(info);
        // Info of another type yields null.
        if (!(info instanceof GetAlarmList)) {
            return null;
        }
        GetAlarmList getAlarmList = (GetAlarmList) info;
        // lastTime is sent as given. The two numeric fields become decimal strings, so a page size
        // of 20 is sent as "20".
        nvps.add(new NameValuePair(LAST_TIME, getAlarmList.getLastTime()));
        nvps.add(new NameValuePair(PAGE_SIZE, String.valueOf(getAlarmList.getPageSize())));
        nvps.add(new NameValuePair(QUERY_TYPE, String.valueOf(getAlarmList.getQueryType())));
        return nvps;
    }
}
