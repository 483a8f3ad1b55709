/*
 * Builds the form parameters for the alarm delete call at URL: whatever addPublicParams(info)
 * appends to the inherited nvps, followed by alarmIds.
 */
package com.videogo.restful.model.msgmgr;

import android.text.TextUtils;
import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DelAlarms;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class DelAlarmReq extends BaseRequest {

    public static final String URL = "/api/message/alarms/delete";
    private static final String ALARM_IDS = "alarmIds";

    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        addPublicParams(info);
        // Info of any other type yields null instead of a list.
        if (!(info instanceof DelAlarms)) {
            return null;
        }
        DelAlarms delAlarms = (DelAlarms) info;
        // The ids are joined with commas, so ids 12 and 34 give "12,34". A null id collection
        // sends an empty value.
        nvps.add(new NameValuePair(ALARM_IDS, delAlarms.getAlarmIds() == null ? "" : TextUtils.join(",", delAlarms.getAlarmIds())));
        return nvps;
    }
}
