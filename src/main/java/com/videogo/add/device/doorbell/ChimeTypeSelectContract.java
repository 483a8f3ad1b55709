/*
 * Declares a presenter call that loads chime information by device id. It also declares two view
 * callbacks: one receives the loaded ChimeInfo, the other reports a failed load.
 */
package com.videogo.add.device.doorbell;

import com.videogo.pre.http.bean.device.ChimeInfo;
import com.videogo.ui.BaseContract;

/**
 * MVP contract for the chime type selection screen.
 */
public class ChimeTypeSelectContract {
    public interface View extends BaseContract.View<Presenter> {

        void showChimeInfo(ChimeInfo chimeInfo);

        void showLoadFailed();
    }

    public interface Presenter extends BaseContract.Presenter {

        void loadChimeInfo(String deviceId);
    }
}
