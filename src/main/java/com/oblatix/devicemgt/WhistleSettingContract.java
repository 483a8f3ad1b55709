/*
 * Declares the two siren operations the presenter offers and the success and failure callbacks the
 * view receives for each.
 */
package com.oblatix.devicemgt;

import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;
import com.videogo.ui.BaseContract;

import java.util.List;

/**
 * MVP contract for the siren settings: the device siren and the channels that trigger it.
 */
public class WhistleSettingContract {

    public interface Presenter extends BaseContract.Presenter {

        void setWhistleStatus(DeviceWhistle deviceWhistle);

        void setChannelWhistle(String deviceSerial, List<ChannelWhistle> channelWhistles);
    }

    public interface View extends BaseContract.View<Presenter> {

        void setWhistleStatusSuccess(DeviceWhistle deviceWhistle);

        /**
         * Failures carry a numeric error code and a message; channel success carries no data at
         * all.
         */
        void setWhistleStatusFail(int errorCode, String msg);

        void setChannelWhistleSuccess();

        void setChannelWhistleFail(int errorCode, String msg);
    }
}
