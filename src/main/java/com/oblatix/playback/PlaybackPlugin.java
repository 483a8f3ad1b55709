/*
 * Base class for playback plugins. Each plugin holds its hosting ComPlaybackActivity and forwards
 * context, resources, navigation, dialogs, toasts and loading or retry views to it. The view
 * factories return null, the layout-size getters return 0, and the lifecycle, animation and event
 * hooks do nothing, so a subclass overrides only the parts it uses. A plugin can own a presenter
 * set through setPresenter. onDestroy removes any callback registered through setPlaybackCallback
 * and then releases that presenter.
 */
package com.oblatix.playback;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.oblatix.playback.core.PlaybackCallback;
import com.oblatix.playback.core.PlaybackDeviceCameraInfo;
import com.videogo.exception.BaseException;
import com.videogo.ui.BaseContract;

public abstract class PlaybackPlugin<T extends BaseContract.Presenter> implements IPlaybackPlugin, BaseContract.View<T> {

    /**
     * The owning activity. It is set once in the constructor and every forwarding method below
     * dereferences it.
     */
    private ComPlaybackActivity mPlaybackActivity;
    /**
     * Shared with subclasses; this class never reads it.
     */
    protected static final int REWIND_TIME = 10;
    /**
     * May stay null if setPresenter is never called; onDestroy checks for that.
     */
    private T mPresenter;

    public PlaybackPlugin(@NonNull ComPlaybackActivity playbackActivity) {
        this.mPlaybackActivity = playbackActivity;
    }

    public PlaybackDeviceCameraInfo getDeviceCameraInfo() {
        return mPlaybackActivity.getPlaybackDeviceCameraInfo();
    }

    public IPlaybackRelay getPlaybackRelay() {
        return mPlaybackActivity.getIPlaybackRelay();
    }

    public ComPlaybackActivity getActivity() {
        return mPlaybackActivity;
    }

    /**
     * The callback is registered under this plugin as key, and onDestroy removes it with the same
     * key.
     */
    protected void setPlaybackCallback(PlaybackCallback callback) {
        mPlaybackActivity.registerPlaybackCallback(this, callback);
    }

    public Context getContext() {
        // Returns the activity's base context, not the activity itself.
        return mPlaybackActivity.getBaseContext();
    }

    public Resources getResources() {
        return mPlaybackActivity.getResources();
    }

    public boolean isLandscape() {
        return getActivity().isLandscape();
    }

    public void startActivity(Intent intent) {
        mPlaybackActivity.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // Unlike startActivity, this passes the plugin to the activity together with the intent
        // and request code.
        mPlaybackActivity.startActivityForResult(this, intent, requestCode);
    }

    @Override
    public View createLandscapeView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    public View createControlView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    public View createPlayView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    public int getLeftLandSpaceWidth() {
        return 0;
    }

    @Override
    public int getRightLandSpaceWidth() {
        return 0;
    }

    @Override
    public int getButtomLandSpaceHeight() {
        return 0;
    }

    @Override
    public void showLandSpaceAnimation(Animator.AnimatorListener animator) {

    }

    @Override
    public void hideLandSpaceAnimation(Animator.AnimatorListener animatorListener) {

    }

    @Override
    public void setFullScreenMode(boolean fullScreenMode) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        // The callback is unregistered before the presenter is released. A null presenter is
        // skipped.
        mPlaybackActivity.unregisterPlaybackCallback(this);
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    public T getPresenter() {
        return mPresenter;
    }

    public void setPresenter(T presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {

    }

    @Override
    public void showWaitingDialog(@Nullable String message) {
        mPlaybackActivity.showWaitingDialog(message);
    }

    @Override
    public void dismissWaitingDialog() {
        mPlaybackActivity.dismissWaitingDialog();
    }

    @Override
    public void showToast(String tip) {
        mPlaybackActivity.showToast(tip);
    }

    @Override
    public void showToast(int resId) {
        mPlaybackActivity.showToast(resId);
    }

    /**
     * Not part of the implemented interfaces; it forwards an exception straight to the activity's
     * toast.
     */
    public void showToast(BaseException e) {
        mPlaybackActivity.showToast(e);
    }

    public void closePage() {
        mPlaybackActivity.closePage();
    }

    public void showLoadingView() {
        mPlaybackActivity.showLoadingView();
    }

    /**
     * Passes progress and status through unchanged.
     */
    public void showLoadingView(int progress, int status) {
        mPlaybackActivity.showLoadingView(progress, status);
    }

    public void showRetryView(View.OnClickListener listener) {
        mPlaybackActivity.showRetryView(listener);
    }

    public void showRetryView(int message, int icon, View.OnClickListener listener) {
        mPlaybackActivity.showRetryView(message, icon, listener);
    }

    public void dismissLoadingRetryView() {
        mPlaybackActivity.dismissLoadingRetryView();
    }
}
