package com.oblatix.devicemgt;

import com.videogo.device.DeviceInfoEx;
import com.videogo.ui.BaseContract;

import java.util.List;

/**
 * MVP contract for the list of cameras that can be associated with a device.
 */
public class AssociationDeviceListContract {

    public interface Presenter extends BaseContract.Presenter {

        void getIpcs(String serial);
    }

    public interface View extends BaseContract.View<Presenter> {

        void preGetIps();

        void getIpcsSuccess(List<DeviceInfoEx> list);

        void getIpcsFail(Throwable e);
    }
}
