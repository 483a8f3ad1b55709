package com.oblatix.playback;

import android.animation.Animator;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A part of the playback screen (history, cloud, capture, record, download): the views it adds,
 * the room it takes in landscape, and the screen's lifecycle passed on to it.
 */
public interface IPlaybackPlugin {

    View createLandscapeView(LayoutInflater inflater, ViewGroup parent);

    View createControlView(LayoutInflater inflater, ViewGroup parent);

    View createPlayView(LayoutInflater inflater, ViewGroup parent);

    int getLeftLandSpaceWidth();

    int getRightLandSpaceWidth();

    int getButtomLandSpaceHeight();

    void showLandSpaceAnimation(Animator.AnimatorListener animator);

    void hideLandSpaceAnimation(Animator.AnimatorListener animatorListener);

    void setFullScreenMode(boolean fullScreenMode);

    /** Lays the plugin's views out again for the play window's size. */
    void updateWindowSize();

    void onCreate();

    void onDestroy();

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void dispatchTouchEvent(MotionEvent event);
}
