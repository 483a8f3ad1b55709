/*
 * Shows a snapshot's thumbnail and hides it on a timer, with both display and hide going through
 * one shared hide task. A main-looper handler holds that task, and each call cancels any pending
 * run before acting, so only one countdown is ever scheduled.
 */
package com.oblatix.playback.capture;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;

/**
 * One holder per orientation: the thumbnail of the last snapshot, shown for a few seconds; a tap
 * on it opens the album through the plugin.
 */
class ViewHolder implements View.OnClickListener {

    @BindView(R.id.capture)
    ImageView mCaptureImageView;

    View mRootView;

    private final CapturePlugin mCapturePlugin;
    /**
     * The main looper makes the delayed hide run on the UI thread, whichever thread built this
     * holder.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideCaptureImage();
        }
    };

    ViewHolder(CapturePlugin capturePlugin, LayoutInflater inflater, ViewGroup container, int paddingBottom,
               int paddingLeft) {
        mCapturePlugin = capturePlugin;
        mRootView = inflater.inflate(R.layout.playback_capture_layout, container, false);
        // Only left and bottom padding are applied.
        mRootView.setPadding(paddingLeft, 0, 0, paddingBottom);
        ButterKnife.bind(this, mRootView);
        // Hidden until the first capture succeeds.
        mCaptureImageView.setVisibility(View.GONE);
    }

    @OnClick
    @Override
    public void onClick(View v) {
        mCapturePlugin.onClick(v);
    }

    public void displayCaptureSuccess(Bitmap bitmap) {
        // Cancelling first restarts the countdown: captures at 0 s and 3 s hide the image at 7 s,
        // not at 4 s.
        mHandler.removeCallbacks(mHideRunnable);
        mCaptureImageView.setImageBitmap(bitmap);
        mCaptureImageView.setVisibility(View.VISIBLE);
        mHandler.postDelayed(mHideRunnable, 4000);
    }

    public void hideCaptureImage() {
        // Cancels the pending hide so a manual hide leaves no task behind.
        mHandler.removeCallbacks(mHideRunnable);
        mCaptureImageView.setVisibility(View.GONE);
    }
}
