package com.videogo.add.device.apconfig;

import com.videogo.ui.BaseContract;

/**
 * MVP contract for sending the Wi-Fi settings to a device through its hotspot.
 */
public class ApConnectDeviceContract {
    public interface View extends BaseContract.View<Presenter> {

        /** The device answers on its hotspot. */
        void onReadyToConfig();

        /** The device did not answer on its hotspot. */
        void onConfigError(int errorCode);

        /** The device took the Wi-Fi settings. */
        void onConfigSuccess();

        /** Logging in to the device or sending the settings failed. */
        void showConfigError(int errorCode);
    }

    public interface Presenter extends BaseContract.Presenter {

        /** Polls the device on its hotspot until it accepts a login. */
        void loginDevice(String verifyCode);

        void configWifi(String mac, byte[] ssidBytes, String pwd, String verifyCode);
    }
}
