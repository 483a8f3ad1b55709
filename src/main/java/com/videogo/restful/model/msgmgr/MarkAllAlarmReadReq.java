/*
 * Builds parameters for the mark-all-alarms-read call. Only addPublicParams(info) contributes, so
 * info of any type is accepted.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class MarkAllAlarmReadReq extends BaseRequest {

    public static final String URL = "/api/message/alarms/readAll";

    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        addPublicParams(info);
        return nvps;
    }
}
