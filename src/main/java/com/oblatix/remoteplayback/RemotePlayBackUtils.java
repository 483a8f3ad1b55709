/*
 * Opens the remote playback screen for an alarm record. It picks which alarm record to use and
 * logs a remote-play statistics event. It then puts that record's start time, device serial and
 * channel number, the calling activity's class name and the flow-limit flag into an Intent, and
 * starts the playback activity from the given activity.
 */
package com.oblatix.remoteplayback;

import android.app.Activity;
import android.content.Intent;

import com.videogo.alarm.AlarmLogInfo;
import com.videogo.alarm.AlarmType;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;

public class RemotePlayBackUtils {

    /**
     * 进入云视频界面
     */
    public static void goToMessageVideoActivity(Activity activity, AlarmLogInfo alarmInfo, boolean bLimitFlow) {
        // Only a linked alarm of type DETECTOR_IPC_LINK replaces the outer record; a linked alarm
        // of any other type is ignored.
        if (alarmInfo.linkedAlarmInfo != null) {
            if (alarmInfo.linkedAlarmInfo.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
                alarmInfo = alarmInfo.linkedAlarmInfo;
            }
        }

        HikStat.onEvent(HikAction.EM_remotePlay);
        Intent intent = new Intent(activity, RemotePlayBackActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_ALARM_TIME", alarmInfo.alarmStartTime);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", alarmInfo.deviceSerial);
        intent.putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", alarmInfo.channelNo);
        intent.putExtra("com.mculaviewone.EXTRA_ACTIVITY_NAME", activity.getClass().getName());
        intent.putExtra("com.mculaviewone.EXTRA_NETWORK_TIP", bLimitFlow);

        activity.startActivity(intent);
    }

}
