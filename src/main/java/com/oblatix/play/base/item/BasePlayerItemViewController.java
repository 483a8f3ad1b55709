/*
 * Connects one player item's view holder to its presenter in both directions. Calls from the
 * presenter are forwarded to the view holder; these cover play state, device state, PTZ, record,
 * talk, alarm, cover, name and scale. PlayerItemViewListener callbacks from the view go to the
 * presenter; these cover play and decrypt clicks, texture availability and size, and FEC touch and
 * scale. The presenter is attached later through setPlayerPresenter, which also initialises it, so
 * listener callbacks must not arrive before a non-null presenter is set. The controller also owns
 * a lazily built wait dialog and exposes the holder's SurfaceView holder and TextureView surfaces
 * to callers.
 */
package com.oblatix.play.base.item;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.videogo.util.Utils;
import com.videogo.widget.WaitDialog;

public abstract class BasePlayerItemViewController<VH extends PlayerItemViewHolder, P extends PlayerItemContract.ItemPresenter> implements PlayerItemContract.ItemView<VH, P>, PlayerItemViewListener {
    private VH viewHolder;
    /**
     * Nullable. It is null until setPlayerPresenter is called and can be reset to null.
     */
    private P presenter;
    /**
     * Created on the first showWaitingDialog and dropped on dismiss, so each show after a dismiss
     * builds a new dialog.
     */
    private WaitDialog mWaitDialog = null;
    private Activity mActivity;

    /**
     * The presenter is not taken here; it must be attached with setPlayerPresenter.
     */
    public BasePlayerItemViewController(Activity activity, VH viewHolder) {
        this.mActivity = activity;
        this.viewHolder = viewHolder;
    }

    @Override
    final public VH getPlayerViewHolder() {
        return viewHolder;
    }

    @Override
    final public void setPlayerPresenter(@Nullable P presenter) {
        this.presenter = presenter;
        // init runs on every non-null assignment, so passing the same presenter twice initialises
        // it twice.
        if(this.presenter != null){
            this.presenter.init();
        }
    }

    @Override
    @Nullable
    final public P getPresenter() {
        return presenter;
    }

    @Override
    public void initView() {
        viewHolder.init();
    }

    @Override
    public void updateDebugPlayInfo(String info) {
        viewHolder.showPlayDebugInfo(info);
    }

    @Override
    public void updateSound(boolean isOpen) {

    }

    @Override
    public void showLoadingPercent(int percent) {
        viewHolder.showLoadingPercent(percent);
    }

    @Override
    public void showToast(@StringRes int resourceId) {
        Utils.showToast(mActivity, resourceId);
    }

    @Override
    public void showToast(String msg) {
        Utils.showToast(mActivity, msg);
    }

    @Override
    public void showWaitingDialog(String message) {
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog(mActivity);
        }

        // Applied on every show, so the back key cannot close the dialog; only
        // dismissWaitingDialog does.
        mWaitDialog.setCancelable(false);
        mWaitDialog.setWaitText(message);
        mWaitDialog.show();
    }

    @Override
    public void dismissWaitingDialog() {
        // The dismiss is skipped while the activity is finishing. The reference is cleared either
        // way, so the old dialog is not reused.
        if (null != mWaitDialog && !mActivity.isFinishing()) {
            mWaitDialog.dismiss();
        }
        mWaitDialog = null;
    }

    @Override
    public void playSuccess() {
        viewHolder.playSuccess();
    }

    @Override
    public void playStop() {
        viewHolder.playStop();
    }

    @Override
    public void playFail(String errStrInfo, int errorCode) {
        viewHolder.playFail(errStrInfo, errorCode);
    }

    @Override
    public void playEncrypt() {
        viewHolder.playEncrypt();
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public void deviceStandby(int battery) {
        viewHolder.deviceStandby(battery);
    }

    @Override
    public void deviceOffline(boolean isAlarmOn, boolean isOfflineNotifyOn, String time) {
        viewHolder.deviceOffline(isAlarmOn, isOfflineNotifyOn, time);
    }

    @Override
    public void deviceOnPrivacyMode(boolean isOn) {
        viewHolder.playPrivacy(isOn);
    }

    @Override
    public void changeFecView(int correctMode) {
        viewHolder.changeFecView(correctMode);
    }

    @Override
    public boolean isTextureView() {
        // True exactly when the holder provides a TextureView. Otherwise the SurfaceView path
        // through getSurfaceHolder applies.
        return viewHolder.getPlayerTextureView() != null;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        // Null when the holder has no SurfaceView. getSurfaceTexture likewise returns null when
        // there is no TextureView.
        return viewHolder.getPlaySurfaceView() != null ? viewHolder.getPlaySurfaceView().getHolder() : null;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return viewHolder.getPlayerTextureView() != null ? viewHolder.getPlayerTextureView().getSurfaceTexture() : null;
    }

    @Override
    public SurfaceTexture getFecSurfaceTexture(int fecIndex) {
        TextureView[] textureViews = viewHolder.getFecView();
        // Guards against a null array, an index past the end and an empty slot. For example, with
        // two FEC views, index 2 yields null here, and the width and height lookups below yield 0
        // in the same cases.
        return textureViews != null && fecIndex < textureViews.length && textureViews[fecIndex] != null ? textureViews[fecIndex].getSurfaceTexture() : null;
    }

    @Override
    public Bitmap getTextureBitmap() {
        return viewHolder.getPlayerTextureBitmap();
    }

    @Override
    public int getFecSurfaceTextureWidth(int fecIndex) {
        TextureView[] textureViews = viewHolder.getFecView();
        return textureViews != null && fecIndex < textureViews.length && textureViews[fecIndex] != null ? textureViews[fecIndex].getWidth() : 0;
    }

    @Override
    public int getFecSurfaceTextureHeight(int fecIndex) {
        TextureView[] textureViews = viewHolder.getFecView();
        return textureViews != null && fecIndex < textureViews.length && textureViews[fecIndex] != null ? textureViews[fecIndex].getHeight() : 0;
    }

    @Override
    public void changeTalkStatus(boolean isInTalking) {
        viewHolder.updateTalkStatus(isInTalking);
    }

    @Override
    public void changeRecordStatus(boolean isInRecording, long time) {
        viewHolder.updateRecordStatus(isInRecording, time);
    }

    @Override
    public void changeAlarmStatus(boolean isOpen, int remainTimeCount) {
        viewHolder.updateAlarmStatus(isOpen, remainTimeCount);
    }

    @Override
    public void updatePtzAngle(boolean isCtrl, boolean isScan, int ptzRatateLr, int ptzRatateUd, int ptzRatate3d) {
        viewHolder.updatePtzAngle(isCtrl, isScan, ptzRatateLr, ptzRatateUd, ptzRatate3d);
    }

    @Override
    public void updatePtzDirection(boolean isPtrl, int ptzDirection) {
        viewHolder.updatePtzDirection(isPtrl, ptzDirection);
    }

    @Override
    public void updateBatteryDeviceOperationWarn(OperationType type, int countDownTime) {
        viewHolder.updateBatterOperationCountDown(type, countDownTime);
    }

    @Override
    public void updatePlayLimitHint(long useTime, long totalTime, PlayerDataType type) {
        // Always shows the limit layout. The longs are cast to int and passed total first: useTime
        // 30 and totalTime 300 give updateLimitLayout(true, 300, 30, flag), where flag is true
        // only for EXPERIENCE.
        viewHolder.updateLimitLayout(true, (int) totalTime, (int) useTime, type == PlayerDataType.EXPERIENCE);
    }

    @Override
    public void updatePrivacyStatus(boolean isSupport, boolean isOn) {
        viewHolder.updatePrivacyStatus(isSupport, isOn);
    }

    @Override
    public void updateCover(Bitmap bitmap) {
        viewHolder.setPlayCover(bitmap);
    }

    @Override
    public void updateDeviceName(String name) {
        viewHolder.updateFloatName(name);
    }

    @Override
    public void updateScale(float scale) {
        viewHolder.updateScale(scale);
    }

    @Override
    public void onPlayClick() {
        // Starts playback with a null first argument and true. Like every listener callback below,
        // it uses the presenter directly, so one must be set.
        getPresenter().startPlay(null, true);
    }

    @Override
    public void onDecryptClick() {
        getPresenter().startDecrypt();
    }

    @Override
    public void textureUpdate(boolean isAvailable) {
        getPresenter().updateTextureView(isAvailable);
    }

    @Override
    public void textureSizeChanged(int width, int height) {
        getPresenter().updateTextureViewSize(width, height);
    }

    @Override
    public void fecTextureUpdate(int fecIndex, boolean isAvailable) {
        getPresenter().updateFecTextureView(fecIndex, isAvailable);
    }

    @Override
    public void fecTextureSizeChanged(int fecIndex, int width, int height) {
        getPresenter().updateFecTextureViewSize(fecIndex, width, height);
    }

    @Override
    public void fecTouched(int fecIndex, MotionEvent event) {
        getPresenter().updateFecPosition(fecIndex, event);
    }

    @Override
    public void fecScale(int fecIndex, float scale, float scale1) {
        // Both scale values are passed to the presenter unchanged.
        getPresenter().updateFecScale(fecIndex, scale, scale1);
    }
}
