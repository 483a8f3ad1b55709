/*
 * Declares, as two nested interfaces, the contract between one player's view and its presenter in
 * a player page. Generic bounds tie them together: an ItemView is typed by its
 * PlayerItemViewHolder and its presenter. An ItemPresenter is typed by its PlayerItemDataHolder,
 * its ItemView and the PlayerOperationCallBack through which it reports to the page. The view
 * shows state and hands out drawing targets, while the presenter runs play and operations and
 * takes the view's surface events.
 */
package com.oblatix.play.base.item;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import com.videogo.fecplay.IFECMediaPlayer;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.realplay.RealPlayerManager;
import io.reactivex.Observable;
import io.reactivex.Observer;

import com.oblatix.play.base.operation.PlayerOperationCallBack;
import com.videogo.ui.BaseContract;

/** The two sides of one player in a player page: its view and its presenter. */
public class PlayerItemContract {

    /**
     * setPlayerPresenter and getPresenter hold the link back to the presenter, and
     * getPlayerViewHolder exposes the views this side draws into.
     */
    public interface ItemView<VH extends PlayerItemViewHolder, P extends ItemPresenter> {

        VH getPlayerViewHolder();
        void setPlayerPresenter(P presenter);
        P getPresenter();
        void initView();
        void updateDebugPlayInfo(String info);
        void updateSound(boolean isOpen);
        void showLoadingPercent(int percent);
        void showToast(int resourceId);
        void showToast(String msg);
        void showWaitingDialog(String message);
        void dismissWaitingDialog();
        void playSuccess();
        void playStop();
        void playFail(String errStrInfo, int errorCode);
        void playEncrypt();
        Activity getActivity();
        void deviceStandby(int battery);
        void deviceOffline(boolean isAlarmOn, boolean isOfflineNotifyOn, String time);
        void deviceOnPrivacyMode(boolean isOn);
        void changeFecView(int correctMode);
        /**
         * The view offers two kinds of drawing target, a SurfaceHolder or a SurfaceTexture, and
         * isTextureView tells which one applies.
         */
        boolean isTextureView();
        SurfaceHolder getSurfaceHolder();
        SurfaceTexture getSurfaceTexture();
        /**
         * Fec textures and their sizes are looked up by an int index.
         */
        SurfaceTexture getFecSurfaceTexture(int fecIndex);
        Bitmap getTextureBitmap();
        int getFecSurfaceTextureWidth(int fecIndex);
        int getFecSurfaceTextureHeight(int fecIndex);
        void changeTalkStatus(boolean isInTalking);
        void changeRecordStatus(boolean isInRecording, long time);
        void changeAlarmStatus(boolean isOpen, int remainTimeCount);
        void updatePtzAngle(boolean isCtrl, boolean isScan, int ptzRatateLr, int ptzRatateUd, int ptzRatate3d);
        void updatePtzDirection(boolean isPtrl, int ptzDirection);
        void updateBatteryDeviceOperationWarn(OperationType type, int countDownTime);
        void updatePlayLimitHint(long useTime, long totalTime, PlayerDataType type);
        void updatePrivacyStatus(boolean isSupport, boolean isOn);
        void updateCover(Bitmap bitmap);
        void updateDeviceName(String name);
        void updateScale(float scale);
    }

    /**
     * Extends BaseContract.Presenter, so it also serves as the generic presenter of the app's base
     * contract.
     */
    public interface ItemPresenter<DH extends PlayerItemDataHolder, IV extends ItemView, CB extends PlayerOperationCallBack>
            extends BaseContract.Presenter {

        void init();
        DH getPlayerDataHolder();
        IV getPlayerItemView();
        CB getOperationCallBack();
        <T> void subscribeAsync(Observable<T> observable, Observer<T> subscriber);
        <T> void subscribe(Observable<T> observable, Observer<T> subscriber);
        void release();
        boolean isValid();
        RealPlayerManager getRealPlayerManager();
        IFECMediaPlayer getFecMediaPlayer();
        RealPlayerHelper getRealPlayerHelper();
        int getPlayStreamType();
        Bitmap getImage();
        void stopAllOperation();
        void stopOperation(OperationType operationType);
        /**
         * The updateTexture, updateFec and updateSurface methods match in shape the reports of
         * PlayerItemViewListener, for example fecScale(int, float, float) and updateFecScale(int,
         * float, float).
         */
        void updateTextureView(boolean useTexture);
        void updateTextureViewSize(int width, int height);
        void updateFecTextureView(int i, boolean attached);
        void updateFecTextureViewSize(int i, int width, int height);
        void updateFecPosition(int i, MotionEvent event);
        void updateFecScale(int fecPlace, float scale, float noneFloat);
        void updateSurfaceView(boolean useSurface);
        void updateSurfaceViewSize(int width, int height);
        void startPlay();
        void startPlay(String validateCode);
        void startPlay(String validateCode, boolean activeFlag);
        void restartPlay();
        void startDecrypt();
        void stopRealPlay();
        void stopPlayAfterCaptureCover();
        void updateDeviceCameraInfo(boolean updateCoverFlag);
        boolean prePlayCheck();
        /**
         * Talk takes an array of RealPlayerManager, so a single call can involve several players
         * rather than only this presenter's own.
         */
        void startTalk(RealPlayerManager[] managers);
        void stopTalk(RealPlayerManager[] managers);
        void closeTalkMicrophone();
        void openTalkMicrophone();
        void setTalkSpeakerType(boolean mute);
        void setTalkStatus(boolean isRemoving);
        void updatePlayLimitTask(boolean onLimit);
        void setVideoLevel(int level, boolean isSilent);
        void startRecord();
        void stopRecord();
        void setPtzCommand(int command, int ptzSpeed, boolean isStart);
        void capturePicture();
        void captureForCover();
        /**
         * Takes status and type as ints, not as the OperationStatus and OperationType enums used
         * elsewhere.
         */
        void switchOperateStatus(int operationStatus, int operationType);
        void setSoundStatus(boolean enabled, boolean save);
        void setScaleRegion(float scale, RectF displaySize, RectF videoSize);
        void setFecMode(int fecPlace, int fecMode);
        void configMicroscope(int startX, int startY, int radio);
        void updateBatteryOperation(OperationType operationType, boolean operate);
        void delayBatterySleep(OperationType operationType);
        void requestForSelect();
        void setAlarmStatus(boolean open);
    }
}
