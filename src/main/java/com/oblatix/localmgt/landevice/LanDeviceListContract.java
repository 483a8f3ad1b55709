/*
 * Declares the presenter and view sides of the LAN device flow. The presenter's login and
 * getAvility calls report back only through the view's matching success or failure callbacks.
 */
package com.oblatix.localmgt.landevice;

import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.LanDeviceInfo;
import com.videogo.ui.BaseContract;

/**
 * MVP contract for LAN devices: log in to one, then read its abilities.
 */
public class LanDeviceListContract {

    public interface Presenter extends BaseContract.Presenter {

        /**
         * Reports back through onLoginSuccess, with device info, login id and password, or through
         * onLoaginFailed.
         */
        void login(LanDeviceInfo lanDeviceInfo, String user, String password);

        void getAvility(DeviceInfoEx deviceInfoEx);
    }

    public interface View extends BaseContract.View<Presenter> {

        void onLoginSuccess(NET_DVR_DEVICEINFO_V30 deviceInfo, int loginId, String password);

        void onLoaginFailed(int errorCode, String msg);

        void onGetDeviceAbilitySuccess(LanDeviceInfo lanDeviceInfo);

        void onGetDeviceAbilityFailed(int errorCode, String msg);
    }
}
