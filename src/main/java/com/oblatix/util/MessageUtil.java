/*
 * Reports a tap on a push alarm by building a PushAlarmClickEvent from the alarm's fields and the
 * current cloud id, then logging it through OblatixLog.
 */
package com.oblatix.util;

import android.content.Intent;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.log.PushAlarmClickEvent;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

/**
 *
 * 消息推送相关
 */
public class MessageUtil {

    private static final String TAG = MessageUtil.class.getName();

    /**
     * 上报推送点击日志.
     */
    public static void reportPushClickLog(Intent intent, AlarmLogInfoEx alarmInfoEx) {

        String cguid = "";

        // A null alarm logs nothing. Any exception, including a null callingInfo when infoType is
        // 14, is logged and swallowed.
        try {
            if (null != alarmInfoEx) {

                // For infoType 14, the serial, view key and key type come from callingInfo (device
                // serial, calling id and calling type) instead of the alarm's own fields.
                String deviceSerial = alarmInfoEx.infoType == 14 ? alarmInfoEx.callingInfo.getDeviceSerial() : alarmInfoEx.deviceSerial;
                int infoType = alarmInfoEx.infoType;
                String viewKey = alarmInfoEx.infoType == 14 ? alarmInfoEx.callingInfo.getCallingId() : alarmInfoEx.viewKey;
                int viewKeyType = alarmInfoEx.infoType == 14 ? alarmInfoEx.callingInfo.getCallingType() : alarmInfoEx.viewKeyType;
                String oblatixCloudId = LocalInfo.getInstance().getOblatixCloudId();
                PushAlarmClickEvent pushAlarmClickEvent = new PushAlarmClickEvent(cguid, deviceSerial, viewKey, infoType,
                        viewKeyType, oblatixCloudId);
                OblatixLog.log(pushAlarmClickEvent);
            }
        } catch (Exception e) {
            LogUtil.errorLog(TAG, e.getMessage());
        }

    }


}
