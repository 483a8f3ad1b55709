/*
 * Declares one presenter call that sets an integer sensitivity for a device id. On the view,
 * success echoes the value and failure carries nothing.
 */
package com.oblatix.devicemgt.sensitivity;

import com.videogo.ui.BaseContract;

/**
 * MVP contract for the doorbell detection sensitivity.
 */
public class DetectionSensitivityContract {

    public interface Presenter extends BaseContract.Presenter {

        void setCatEyeSensitivity(String deviceId, int sensitivity);
    }

    public interface View extends BaseContract.View<Presenter> {

        void OnSetCatEyeSensitivitySuccess(int sensitivity);

        void OnSetCatEyeSensitivityFailed();
    }
}
