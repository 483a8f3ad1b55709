/*
 * Pairs the view and presenter for this screen. The view receives one final configuration outcome,
 * while the presenter shows help pages and checks whether a device is online.
 */
package com.videogo.add.device.center;

import com.videogo.device.DeviceInfoEx;
import com.videogo.ui.BaseContract;

/**
 * MVP contract for the Wi-Fi configuration and registration screen.
 */
public class AutoWifiConnectingContract {
    public interface View extends BaseContract.View<Presenter> {

        void onConfigFinished(boolean success);
    }

    public interface Presenter extends BaseContract.Presenter {

        void showHelpPage();

        void showHelpPageAgain();

        void checkOnline(DeviceInfoEx deviceInfo);
    }
}
