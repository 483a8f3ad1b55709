/*
 * Declares reading and setting a doorbell voice level by type, plus a loading-state callback and
 * success and failure callbacks that report integer error codes.
 */
package com.oblatix.devicemgt.doorbell;

import com.videogo.pre.http.bean.device.GetBeelVoiceResp;
import com.videogo.ui.BaseContract;

/**
 * MVP contract for the doorbell microphone and speaker volume.
 */
public class MicphoneVoiceActivityContract {

    public interface Presenter extends BaseContract.Presenter {

        void getBeelVoice(String deviceSerial);

        void setBeelVoice(String deviceSerial, int type, int voiceLevel);
    }

    public interface View extends BaseContract.View {

        void loadingMode(int state);

        void getBeelVoiceSuccess(GetBeelVoiceResp beelVoiceResp);

        void getBeelVoiceFail(int error);

        /**
         * Success returns only the new level, not the full response read by getBeelVoice.
         */
        void setBeelVoiceSuccess(int currentVoice);

        void setBeelVoiceFail(int error);
    }
}
