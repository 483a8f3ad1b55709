/*
 * MVP contract for reading and writing one keyed setting of a detector under a device.
 */
package com.oblatix.devicemgt;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.bean.device.DetectorSettingInfo;
import com.videogo.ui.BaseContract;

/**
 * MVP contract for the detector settings screens: reading and writing one detector setting.
 */
public class DetectorSettingContract {

    public interface Presenter extends BaseContract.Presenter {

        /**
         * key selects which setting is read; the same key is used to write it.
         */
        void getDetectorInfo(String deviceSerial, String detectorSerial, String key);

        void setDetectorInfo(String deviceSerial, String detectorSerial, String key, int value);
    }

    public interface View extends BaseContract.View<Presenter> {

        void getDetectorInfoSuccess(DetectorSettingInfo detectorSettingInfo);

        /**
         * A successful write reports the serial and the value that was sent, not a fresh read of
         * the setting.
         */
        void setDetectorInfoSuccess(String subSerial, int value);

        void setDetectorInfoFail(VideoGoNetSDKException e);
    }
}
