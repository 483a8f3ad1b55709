package com.videogo.add.device.offlineconfig;

import com.videogo.ui.BaseContract;

/**
 * MVP contract for putting an offline device back on the network.
 */
public class AutoWifiOfflineContract {
    public interface View extends BaseContract.View<Presenter> {

        void onDeviceOnline();

        void showConfigFailed();
    }

    public interface Presenter extends BaseContract.Presenter {

        void checkDeviceOnline(String deviceId);
    }
}
