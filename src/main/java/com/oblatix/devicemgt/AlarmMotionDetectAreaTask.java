/*
 * Fetches motion-detection area info for the activity's device off the UI thread and hands it to
 * the activity, querying channel 1 with the serial the activity supplies.
 */
package com.oblatix.devicemgt;

import com.videogo.common.HikAsyncTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;

class AlarmMotionDetectAreaTask extends HikAsyncTask<Object, Object, AlarmMotionDetectAreaInfo>
{
    AlarmMotionDetectAreaTask(C3aAlarmSensitivitySettingActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    protected AlarmMotionDetectAreaInfo doInBackground(Object... params) {
        try {
            return VideoGoNetSDK.getInstance().getMotionDetectArea(activity.getDeviceSerial(), 1);
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(AlarmMotionDetectAreaInfo result) {
        // A null result, returned when the SDK call throws, leaves the activity's stored info
        // unchanged.
        if(result == null)
            return;
        activity.setAlarmMotionDetectAreaInfo(result);
    }

    final C3aAlarmSensitivitySettingActivity activity;
}
