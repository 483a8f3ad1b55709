/*
 * Base activity for playback screens: it keeps the screen on, owns a ScreenOrientationHelper that
 * the orientation methods delegate to, and leaves the relay, controller and camera info to
 * subclasses. Several hooks have empty bodies here and act only where a subclass overrides them.
 */
package com.oblatix.playback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.oblatix.playback.core.PlaybackCallback;
import com.oblatix.playback.core.PlaybackController;
import com.oblatix.playback.core.PlaybackDeviceCameraInfo;
import com.videogo.util.ScreenOrientationHelper;
import com.videogo.ui.BaseActivity;

public abstract class ComPlaybackActivity<T extends ComPlaybackContract.Presenter>
        extends BaseActivity<ComPlaybackContract.Presenter> implements ComPlaybackContract.View {
    public ScreenOrientationHelper mScreenOrientationHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Created in onCreate, so the orientation methods below must not be called before it.
        mScreenOrientationHelper = new ScreenOrientationHelper(this, null, null, 2);
    }

    @Override
    public T getPresenter() {
        // Unchecked cast back to T; it holds as long as the presenter stored in the base class is
        // a T.
        return (T) super.getPresenter();
    }

    public void setPresenter(T presenter) {
        super.setPresenter(presenter);

    }

    public boolean isLandscape() {
        // Reads the configuration at call time rather than a cached flag.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void screenOrientationPortrait() {
        mScreenOrientationHelper.portrait();
    }

    public void screenOrientationLandscape() {
        mScreenOrientationHelper.landscape();
    }

    public void disableSensorOrientation() {
        mScreenOrientationHelper.disableSensorOrientation();
    }

    public void enableSensorOrientation() {
        mScreenOrientationHelper.enableSensorOrientation();
    }

    public void setTitleText(CharSequence title) {

    }

    public void registerPlaybackCallback(IPlaybackPlugin plugin, PlaybackCallback playbackCallback) {

    }

    public void unregisterPlaybackCallback(IPlaybackPlugin plugin) {

    }

    public void setHelpButtonVisible(int visible) {

    }


    public void startActivityForResult(IPlaybackPlugin plugin, Intent intent, int requestCode) {

    }

    public void translatorPlaybackView() {

    }

    /**
     * Subclasses supply the playback relay, controller and camera details; nothing here creates
     * them.
     */
    public abstract IPlaybackRelay getIPlaybackRelay();

    public abstract PlaybackController getPlaybackController();

    public abstract PlaybackDeviceCameraInfo getPlaybackDeviceCameraInfo();
}
