/*
 * Adds snapshot capture to the playback screen. startCapture checks the SD card and then asks the
 * playback relay to capture. The playback callback set in onCreate reports the saved path, and the
 * presenter loads that file into a bitmap that is shown on both the portrait and the landscape
 * view. Both views are built by createPlayView and createLandscapeView and are used together, so
 * both must exist before a capture result arrives or the thumbnail is clicked.
 */
package com.oblatix.playback.capture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatix.R;
import com.oblatix.filesmgt.ImagesManagerActivity;
import com.oblatix.playback.ComPlaybackActivity;
import com.oblatix.playback.PlaybackPlugin;
import com.oblatix.playback.core.PlaybackCallback;
import com.videogo.util.SDCardUtil;

public class CapturePlugin extends PlaybackPlugin<CaptureContract.Presenter> implements View.OnClickListener, CaptureContract.View {

    /**
     * Paddings handed to the view holders; with the one-argument constructor they all stay 0.
     */
    private int mPaddingBottom;
    private int mPaddingLeft;
    private int mPaddingVerticalBottom;

    private ViewHolder mPlayViewHolder;
    private ViewHolder mLandscapeViewHolder;

    public CapturePlugin(@NonNull ComPlaybackActivity activity) {
        super(activity);
    }

    public CapturePlugin(@NonNull ComPlaybackActivity activity,
            int paddingBottom, int paddingLeft, int paddingVerticalBottom) {
        super(activity);
        mPaddingBottom = paddingBottom;
        mPaddingLeft = paddingLeft;
        mPaddingVerticalBottom=paddingVerticalBottom;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The presenter must be set here, since displayCaptureSuccess, reached from the callback
        // below, calls getPresenter().
        setPresenter(new CapturePresenter(getActivity(), this));
        setPlaybackCallback(new PlaybackCallback() {
            @Override
            public void onCaptureSuccess(String path) {
                displayCaptureSuccess(path);
            }

            @Override
            public void onCaptureFailed() {
                showToast(R.string.remoteplayback_capture_fail);
            }
        });
    }

    @Override
    public View createPlayView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The portrait view takes the vertical bottom padding and no left padding, while the
        // landscape view below takes mPaddingBottom and mPaddingLeft.
        mPlayViewHolder = new ViewHolder(this, layoutInflater, viewGroup, mPaddingVerticalBottom, 0);
        return mPlayViewHolder.mRootView;
    }

    @Override
    public View createLandscapeView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        mLandscapeViewHolder =
                new ViewHolder(this, layoutInflater, viewGroup, mPaddingBottom, mPaddingLeft);
        return mLandscapeViewHolder.mRootView;
    }

    @Override
    public void updateWindowSize() {

    }

    @Override
    public void startCapture() {
        // Each failed check shows its own toast and returns without asking the relay to capture.
        if (!SDCardUtil.isSDCardUsable()) {
            showToast(R.string.remoteplayback_SDCard_disable_use);
            return;
        }

        // at least 10 MB of free space is needed for a capture
        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            showToast(R.string.remoteplayback_capture_fail_for_memory);
            return;
        }

        getPlaybackRelay().capturePlayback();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.capture) {
            // Clicking the thumbnail hides it in both orientations before opening the image
            // manager; both holders are dereferenced, so both views must have been created.
            mPlayViewHolder.hideCaptureImage();
            mLandscapeViewHolder.hideCaptureImage();
            getActivity().startActivity(new Intent(getActivity(), ImagesManagerActivity.class));
        }
    }

    @Override
    public void displayCaptureSuccess(String filepath) {
        // A null or empty path ends here with no message to the user.
        if (TextUtils.isEmpty(filepath)) {
            return;
        }
        getPresenter().showCaptureBitmap(getActivity(),filepath);
    }

    @Override
    public void showCapturebitmap(Bitmap bitmap) {
        // The same bitmap goes to both holders, keeping the portrait and landscape thumbnails in
        // step.
        mPlayViewHolder.displayCaptureSuccess(bitmap);
        mLandscapeViewHolder.displayCaptureSuccess(bitmap);
    }

    @Override
    public void showCapturebitmapFail(String errorCode) {
        // The text is shown as is; the presenter passes either a resource string or an exception
        // message, which can be null.
        showToast(errorCode);
    }
}
