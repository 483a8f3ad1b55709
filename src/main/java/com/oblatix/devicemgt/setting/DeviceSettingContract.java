/*
 * Declares the two sides of the device-settings screen. The presenter takes a device serial, plus
 * channel numbers where needed, and requests data. The view receives results, loading and retry
 * states, and error codes with messages.
 */
package com.oblatix.devicemgt.setting;

import com.videogo.pre.http.bean.device.ChimeInfo;
import com.videogo.pre.http.bean.device.ManagedDeviceInfoResp;
import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;
import com.videogo.pre.model.v3.device.DeviceNoremindInfo;
import com.videogo.ui.BaseContract;

import java.util.ArrayList;

public class DeviceSettingContract {
    /**
     * Package-private, unlike View, so only code in this package can implement or call it.
     */
    interface Presenter extends BaseContract.Presenter {

        void getManagerDeviceInfo(String deviceSerial);

        void getAbsenceReminder(String deviceSerial, int channelNo, int vtmChannelNo);

        void callingNoDisturb(String deviceSerial, int channelNo);

        void getDeviceChimeInfo(String deviceSerial, int channelNo);

        void getWhistleStatus(String deviceSerial);
    }

    public interface View extends BaseContract.View {
        void getManagerDeviceInfoSuccess(ManagedDeviceInfoResp.ManagedDeviceInfo deviceInfoResp);

        void getAbsenceReminderSuccess(DeviceNoremindInfo deviceNoremindInfo);

        void onGetDeviceChimeSuccess(ChimeInfo chimeInfo);

        void onGetDeviceChimeFaied(int errorCode, String msg);

        /**
         * Loading and retry states are separate from the success and failure callbacks, so the
         * chime display can change without result data.
         */
        void showDoorBellChimeInfoLoading();

        void showDoorBellChimeInfoRetry();

        void getWhistleStatusSuccess(DeviceWhistle deviceWhistle, ArrayList<ChannelWhistle> channelWhistles);

        void getWhistleStatusFail(int errorCode, String msg);

        void callingNoDisturbSuccess(int status);

    }

}
