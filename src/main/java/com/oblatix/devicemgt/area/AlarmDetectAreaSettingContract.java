/*
 * Declares the presenter's load and save calls for the detection area of one device serial and
 * channel number, and the view's success and failure callbacks for each.
 */
package com.oblatix.devicemgt.area;

import com.videogo.device.DeviceModel;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;
import com.videogo.ui.BaseContract;

/**
 * MVP contract for reading and saving a camera's motion detection area.
 */
public class AlarmDetectAreaSettingContract {

    public interface Presenter extends BaseContract.Presenter {

        void loadAlarmArea(String deviceSerial, int channelNo);

        /**
         * Saving also takes the DeviceModel, which loading does not.
         */
        void saveAlarmArea(DeviceModel deviceModel, String deviceSerial, int channelNo,
                           AlarmMotionDetectAreaInfo areaInfo);
    }

    public interface View extends BaseContract.View<Presenter> {

        void getAlarmAreaSuccess(AlarmMotionDetectAreaInfo detectAreaInfo);

        void getAlarmAreaFail();

        void saveAlarmAreaSuccess();

        void saveAlarmAreaFail();
    }
}
