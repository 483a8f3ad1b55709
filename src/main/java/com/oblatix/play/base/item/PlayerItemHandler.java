/*
 * Lists the results that a player's message handling passes on, with one method per outcome. They
 * cover play, permission, hardware and session events, and the success or failure of capture,
 * record, talk, video level, privacy, sound localization, microscope and alarm settings.
 */
package com.oblatix.play.base.item;

import android.os.Message;
import com.videogo.realplay.RealPlayerAdditionalInfo;

/** What the player's own handler passes on: results of play and operations. */
public interface PlayerItemHandler {

    void handlePlaySuccess();
    /**
     * Most failures carry an int error code. handlePtzControlFail and the privacy and sound
     * localization failures take the raw android.os.Message instead.
     */
    void handlePlayFail(int errorCode, int fd);
    void handlePlayStopped();
    void handleCheckPermissionFail(int errorCode, String errmsg);
    void handleHardwareError();
    void handlePtzControlFail(Message msg);
    void handlePlayDelay(float delay);
    void handlePlayEncrypt(boolean shouldUpdateDevice);
    void handleSessionException();
    void handleCaptureSucceed(String picPath);
    void handleCaptureFailed(int errorCode);
    void handleRecordSucceed(String recordPath);
    void handleRecordFailed(int errorCode);
    void handleVoiceTalkSucceed();
    void handleVoiceTalkStopped();
    void handleVoiceTalkFailed(int errorCode, String errmsg, int talkMode);
    void handleSetVideoLevelSucceed();
    void handleSetVideoLevelFail(int errorCode);
    void handleSetPrivacySucceed();
    void handleSetSoundLocalizationSucceed();
    void handleSetPrivacyFailed(Message msg);
    void handleSetSoundLocalizationFailed(Message msg);
    void handleSetMicroscopeSucceed();
    void handleSetMicroscopeFail(int fail);
    void handleSetAlarmSucceed();
    void handleSetAlarmFail(String errMsg);
    void handleInfraredCovered();
    void handlePlayAdditionalInfo(RealPlayerAdditionalInfo info);
}
