/*
 * Exposes the views of one player and switches what they show. These include the three surfaces
 * the picture can go to (a TextureView, an array of fec TextureViews and a SurfaceView), the play
 * states, and overlays such as limit, privacy, PTZ, alarm, record and talk status. The holder is
 * typed by its listener, set through setPlayerItemViewListener, through which the views report
 * back.
 */
package com.oblatix.play.base.item;

import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

/** The views of one player: its picture surfaces and the layers over them. */
public interface PlayerItemViewHolder<L extends PlayerItemViewListener> {

    void init();

    void setPlayerItemViewListener(L viewListener);

    TextureView getPlayerTextureView();

    TextureView[] getFecView();

    Bitmap getPlayerTextureBitmap();

    SurfaceView getPlaySurfaceView();

    void showLoadingPercent(int percent);

    void changeFecView(int model);

    void playSuccess();

    void playFail(String errCode, int status);

    void playStop();

    void playEncrypt();

    void playPrivacy(boolean isPrivacyStand);

    void deviceOffline(boolean withoutEc, boolean isIPC3Cloud, String deviceSerial);

    void deviceStandby(int withoutBattery);

    void setPlayCover(Bitmap coverPic);

    View getRootView();

    void updateBatterOperationCountDown(OperationType type, int countDown);

    void updateLimitLayout(boolean isShowReturnReal, int hour, int minute, boolean cloudVideoFlag);

    void updatePrivacyStatus(boolean isNeedUpdataLayout, boolean openPrivacyMode);

    void updateScale(float scale);

    void updatePtzDirection(boolean original, int direction);

    void updatePtzAngle(boolean needLayout, boolean refresh, int cmd, int delayTime, int vChannelCount);

    void updateAlarmStatus(boolean needUpdate, int alarmCount);

    void updateRecordStatus(boolean executeStartLocalRecord, long vodTime);

    void updateTalkStatus(boolean executeStartRealPlay);

    void updateFloatName(String channelName);

    void showPlayDebugInfo(String debugInfo);
}
