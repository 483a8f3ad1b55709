/*
 * Declares five presenter calls for the cellular settings of one device serial, and the view
 * callbacks for their results. Two calls take an int enable value and three take a status model.
 */
package com.oblatix.devicemgt.operatorsetting;

import com.videogo.restful.model.devicemgr.DeviceStatusAPNInfo;
import com.videogo.restful.model.devicemgr.DeviceStatusPINInfo;
import com.videogo.restful.model.devicemgr.DeviceStatusSimTraffic;
import com.videogo.ui.BaseContract;

/**
 * MVP contract for the cellular (4G) settings: mobile data, roaming, SIM PIN lock, APN and the
 * data-usage reminder.
 */
public class OperatorSettingContract {

    public interface Presenter extends BaseContract.Presenter {

        void mobileCellularNetworkEnable(String deviceSerial, int enable);

        void dataRoamingEnable(String deviceSerial, int enable);

        void simPINLockEnable(String deviceSerial, DeviceStatusPINInfo deviceStatusPINInfo);

        void setApnInfo(String deviceSerial, DeviceStatusAPNInfo deviceStatusAPNInfo);

        void flowRemindEnable(String deviceSerial, DeviceStatusSimTraffic deviceStatusSimTraffic);
    }

    public interface View extends BaseContract.View<Presenter> {

        void mobileCellularNetworkEnableSuccess(int enable);

        void dataRoamingEnableSuccess(int enable);

        /**
         * Reports the reminder switch result as an int enable value.
         */
        void folwRemindEnable(int enable);

        void simPINLockEnableSuccess();

        /**
         * The PIN lock failure is the only failure callback here, and it carries an operateSuccess
         * flag besides the Throwable.
         */
        void simPINLockEnableFail(Throwable throwable, boolean operateSuccess);

        void setApnInfoSuccess();
    }
}
