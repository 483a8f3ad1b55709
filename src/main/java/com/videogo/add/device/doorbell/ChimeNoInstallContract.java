package com.videogo.add.device.doorbell;

import com.videogo.ui.BaseContract;

/**
 * MVP contract for saving the chime type and ring duration.
 */
public class ChimeNoInstallContract {
    public interface View extends BaseContract.View<Presenter> {

        void onSetupDone(int duringSec);

        void onSetupFailed();
    }

    public interface Presenter extends BaseContract.Presenter {

        void setChimeInfo(String deviceId, int chimeType, int duringSec);
    }
}
