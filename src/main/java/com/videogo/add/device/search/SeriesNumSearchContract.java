/*
 * Declares the calls between the serial-number search screen and its presenter. The presenter
 * searches by serial number with a default model and can re-register a device. The view shows a
 * searching state, success with config info, failure with an error code and description, and the
 * add result.
 */
package com.videogo.add.device.search;

import com.videogo.device.DeviceInfoEx;
import com.videogo.device.SearchDeviceInfo;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.ui.BaseContract;

/**
 * MVP contract for looking up a device by serial number and adding it.
 */
public class SeriesNumSearchContract {
    public interface View extends BaseContract.View<Presenter> {

        void showSearching();

        void onSearchSuccess(SearchDeviceInfo searchDeviceInfo, DeviceConfigInfo deviceConfigInfo);

        void onSearchFail(SearchDeviceInfo searchDeviceInfo, int errorCode, String errorDesc, DeviceConfigInfo deviceConfigInfo);

        void onAddResult(boolean isSuccess);
    }

    public interface Presenter extends BaseContract.Presenter {

        void searchBySeriesNum(String seriesNum, String defaultModel);

        void reRegisterDevice(DeviceInfoEx deviceInfo);
    }
}
