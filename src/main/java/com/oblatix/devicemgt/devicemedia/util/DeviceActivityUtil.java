/*
 * Logs the bound custom tone ID and the sound ID that were passed in. It then gets the
 * device-media navigator from the router and opens the new reminder-voice screen with the serial,
 * both IDs and the voice list wrapped as a Parcel.
 */
package com.oblatix.devicemgt.devicemedia.util;

import android.content.Context;

import com.oblatix.xrouter.XRouter;
import com.videogo.pre.model.v3.device.VoiceInfo;
import com.videogo.util.LogUtil;
import com.videogo.xrouter.navigator.DeviceMediaNavigator;

import java.util.List;

import org.parceler.Parcels;

public class DeviceActivityUtil {

    private static final String TAG = "device_activity_util";

    public static void gotoNewRemindVoiceActivity(Context context, String deviceSerial, int tonederId, int soundId, List<VoiceInfo> VoiceLists){
        LogUtil.debugLog(TAG,"和设备绑定的自定义声音的ID"+tonederId+"");
        LogUtil.debugLog(TAG,"传入自定义界面的声音"+soundId+"");
        XRouter.getRouter().create(DeviceMediaNavigator.class).toNewRemindVoiceActivity(deviceSerial,tonederId,soundId,Parcels.wrap(VoiceLists));
    }

}
