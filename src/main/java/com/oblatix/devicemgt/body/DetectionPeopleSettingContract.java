/*
 * Declares a presenter call that sets a detection switch for a device channel, and a view success
 * callback that gets back the type and enable value.
 */
package com.oblatix.devicemgt.body;

import com.videogo.ui.BaseContract;

/**
 * MVP contract for the human detection switch.
 */
public class DetectionPeopleSettingContract {

    public interface Presenter extends BaseContract.Presenter {

        void switchDeviceStatus(String deviceId, int channelNo, int enable, int type);
    }

    public interface View extends BaseContract.View {

        void switchDeviceStatusSuccess(int type, int enable);
    }
}
