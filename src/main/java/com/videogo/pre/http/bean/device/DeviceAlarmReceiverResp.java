/*
 * Body returned by A1SDataSource.getReceivers, listing the receivers as AlarmReceiverInfo entries.
 */
package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.restful.bean.resp.AlarmReceiverInfo;
import java.util.List;

public class DeviceAlarmReceiverResp extends BaseRespV3 {
    public List<AlarmReceiverInfo> alarmReceivers;
}
