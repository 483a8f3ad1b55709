/*
 * Declares the view and presenter pair for automatic Wi-Fi setup. The presenter is asked to join a
 * network, check that the device answers a login, and send it Wi-Fi settings; each outcome returns
 * through the matching view callback.
 */
package com.videogo.add.device.wificonfig;

import com.videogo.ui.BaseContract;

public class AutoWifiNetConfigContract {
    public interface View extends BaseContract.View<Presenter> {


        void onWifiConnected();

        void showRouterCheckFailed(String errorMsg);

        void showLoginError(int errorCode, String errorMsg);

        void onRouterConnected();

        void onWifiConfigSuccess();

        /**
         * isForbidden is passed through from the Wi-Fi connector's finished callback.
         */
        void onWifiConnectFailed(boolean isForbidden);
    }

    public interface Presenter extends BaseContract.Presenter {

        void connectWifi(String ssid, String password);


        void checkRouterConnected(String ssid);


        /**
         * The SSID is taken as raw bytes and copied into the device's settings as given.
         */
        void configDeviceWifi(String mac, byte[] ssid, String wifiPassword, String type);


    }
}
