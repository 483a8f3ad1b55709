/*
 * Declares one presenter call that sets a switch of a given type to an enable value on a device
 * channel, and the view callbacks for its outcome.
 */
package com.oblatix.devicemgt.base;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.ui.BaseContract;

/**
 * MVP contract for turning one switch of a device channel on or off.
 */
public class DeviceSwitchContract {

    public interface Presenter extends BaseContract.Presenter {

        void deviceSwitchEnable(String deviceSerial, int channelNo, int enable, int switchType);
    }

    public interface View extends BaseContract.View<Presenter> {

        void deviceSwitchEnableSuccess(String deviceSerial, int channelNo, int enable, int switchType);

        /**
         * The failure callback echoes every request argument alongside the SDK exception.
         */
        void deviceSwitchEnableFail(VideoGoNetSDKException e, String deviceSerial, int channelNo, int enable,
                                    int switchType);
    }
}
