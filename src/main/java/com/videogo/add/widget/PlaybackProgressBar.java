/*
 * Builds a playback control bar from an inflated layout: a seek bar with begin and end time
 * labels, a thin progress bar, a play/pause button and a fullscreen toggle. setControlsVisible
 * switches between the full controls and the thin bar alone, and setProgress drives both bars at
 * once. Clicks on the two buttons are forwarded to the public clickListener. setOrientation
 * rebuilds the constraints for landscape (one row: left controls, seek bar, right controls) or
 * portrait (seek bar on top spanning the screen, controls below it at both ends).
 */
package com.videogo.add.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.R;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;

public class PlaybackProgressBar extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.progress_seekbar)
    public SeekBar mProgressSeekbar;
    @BindView(R.id.progress_bar)
    public ProgressBar mProgressBar;
    @BindView(R.id.end_time_tv)
    public TextView mEndTimeTv;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.fullscreen_button)
    CheckTextButton mFullscreenButton;
    @BindView(R.id.begin_time_tv)
    TextView mBeginTimeTv;
    @BindView(R.id.progress_layout)
    ViewGroup mProgressLayout;
    @BindView(R.id.playback_progress_layout)
    ViewGroup mPlaybackProgressLayout;
    @BindView(R.id.left_control_layout)
    ViewGroup mLeftControlLayout;
    @BindView(R.id.right_control_layout)
    ViewGroup mRightControlLayout;

    /**
     * Optional; while null, clicks on the play and fullscreen buttons do nothing.
     */
    public OnClickListener clickListener;

    public PlaybackProgressBar(Context context) {
        this(context, null);
    }

    public PlaybackProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false so ButterKnife can bind against the root, which the
        // following line then adds as this view's child. The bound fields are usable only once
        // this constructor has finished.
        final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.playback_progress_bar, this, false);
        ButterKnife.bind(this, root);
        super.addView(root);
    }

    public final void setBeginTime(String time) {
        mBeginTimeTv.setText(time);
    }

    /**
     * Both bars get the same value, so whichever one is visible stays current.
     */
    public final void setProgress(int progress) {
        mProgressSeekbar.setProgress(progress);
        mProgressBar.setProgress(progress);
    }

    public final void setControlsVisible(boolean visible) {
        if (visible) {
            mProgressLayout.setVisibility(View.VISIBLE);
            mLeftControlLayout.setVisibility(View.VISIBLE);
            mRightControlLayout.setVisibility(View.VISIBLE);
            // The thin bar is always set opposite to the full controls, so exactly one of the two
            // displays is shown.
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressLayout.setVisibility(View.GONE);
            mLeftControlLayout.setVisibility(View.GONE);
            mRightControlLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public final boolean isControlsVisible() {
        // Relies on setControlsVisible keeping the three layouts in step, so checking one of them
        // is enough.
        return mProgressLayout.getVisibility() == View.VISIBLE;
    }

    public final void setPlaying(boolean playing) {
        if (playing) {
            mPlayBtn.setImageResource(R.drawable.remote_list_pause_btn_selector);
        } else {
            mPlayBtn.setImageResource(R.drawable.remote_list_play_btn_selector);
        }
    }

    @OnClick({R.id.play_btn, R.id.fullscreen_button})
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * Overrides LinearLayout's method without calling super, so this view's own LinearLayout
     * orientation is left unchanged. The argument is compared with
     * Configuration.ORIENTATION_LANDSCAPE, and any other value takes the portrait path.
     */
    @Override
    public void setOrientation(int orientation) {
        // The three blocks are detached first so they can be re-added with new params. Adding a
        // view that still has a parent throws IllegalStateException, so repeated calls would
        // otherwise fail.
        mPlaybackProgressLayout.removeView(mLeftControlLayout);
        mPlaybackProgressLayout.removeView(mRightControlLayout);
        mPlaybackProgressLayout.removeView(mProgressLayout);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The fullscreen toggle is hidden in landscape and shown again in portrait.
            mFullscreenButton.setVisibility(GONE);
            //底部左边（播放按钮布局）
            ConstraintLayout.LayoutParams leftConstraintLayoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            leftConstraintLayoutParams.leftToLeft = R.id.playback_progress_layout;
            leftConstraintLayoutParams.topToTop = R.id.progress_layout;
            leftConstraintLayoutParams.bottomToBottom = R.id.progress_layout;
            // This, together with the seek bar's leftToRight back to left_control_layout, links
            // the left block and seek bar into one horizontal row.
            leftConstraintLayoutParams.rightToLeft = R.id.progress_layout;
            mLeftControlLayout.setLayoutParams(leftConstraintLayoutParams);
            mPlaybackProgressLayout.addView(mLeftControlLayout);
            //底部右边(全屏按钮布局)
            ConstraintLayout.LayoutParams rightConstraintLayoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rightConstraintLayoutParams.bottomToBottom = R.id.playback_progress_layout;
            rightConstraintLayoutParams.topToTop = R.id.playback_progress_layout;
            rightConstraintLayoutParams.rightToRight = R.id.playback_progress_layout;
            rightConstraintLayoutParams.leftToRight = R.id.progress_layout;
            // Adds equal Utils.dip2px(5) gaps on both sides of the right block.
            rightConstraintLayoutParams.setMargins(Utils.dip2px(getContext(), 5.0F), 0, Utils.dip2px(getContext(), 5.0F), 0);
            mRightControlLayout.setLayoutParams(rightConstraintLayoutParams);
            mPlaybackProgressLayout.addView(mRightControlLayout);
            //中间拖动条布局
            ConstraintLayout.LayoutParams progressConstraintLayoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            progressConstraintLayoutParams.leftToRight = R.id.left_control_layout;
            progressConstraintLayoutParams.rightToLeft = R.id.right_control_layout;
            progressConstraintLayoutParams.topToTop = R.id.playback_progress_layout;
            progressConstraintLayoutParams.bottomToBottom = R.id.playback_progress_layout;
            // The seek bar is the screen width minus Utils.dip2px(100), leaving that space for the
            // left and right blocks beside it in the row.
            progressConstraintLayoutParams.width = getResources().getDisplayMetrics().widthPixels - Utils.dip2px(getContext(), 100.0F);
            progressConstraintLayoutParams.setMargins(0, Utils.dip2px(getContext(), 5.0F), 0, Utils.dip2px(getContext(), 5.0F));
            mProgressLayout.setLayoutParams(progressConstraintLayoutParams);
            mPlaybackProgressLayout.addView(mProgressLayout);
        } else {
            mFullscreenButton.setVisibility(VISIBLE);
            //底部左边（播放按钮布局）
            ConstraintLayout.LayoutParams leftConstraintLayoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            leftConstraintLayoutParams.leftToLeft = R.id.playback_progress_layout;
            // In portrait the left block sits below the seek bar, pinned to the left and bottom
            // edges.
            leftConstraintLayoutParams.topToBottom = R.id.progress_layout;
            leftConstraintLayoutParams.bottomToBottom = R.id.playback_progress_layout;
            mLeftControlLayout.setLayoutParams(leftConstraintLayoutParams);
            mPlaybackProgressLayout.addView(mLeftControlLayout);
            //底部右边(全屏按钮布局)
            ConstraintLayout.LayoutParams rightConstraintLayoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rightConstraintLayoutParams.bottomToBottom = R.id.playback_progress_layout;
            // The right block mirrors the left one, pinned to the right edge below the seek bar.
            rightConstraintLayoutParams.topToBottom = R.id.progress_layout;
            rightConstraintLayoutParams.rightToRight = R.id.playback_progress_layout;
            mRightControlLayout.setLayoutParams(rightConstraintLayoutParams);
            mPlaybackProgressLayout.addView(mRightControlLayout);
            //中间拖动条布局
            ConstraintLayout.LayoutParams progressConstraintLayoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            progressConstraintLayoutParams.leftToLeft = R.id.playback_progress_layout;
            progressConstraintLayoutParams.rightToRight = R.id.playback_progress_layout;
            progressConstraintLayoutParams.topToTop = R.id.playback_progress_layout;
            // bottomToTop of left_control_layout keeps the seek bar above the controls row.
            progressConstraintLayoutParams.bottomToTop = R.id.left_control_layout;
            // Spans the full screen width, because no side space is reserved in portrait.
            progressConstraintLayoutParams.width = getResources().getDisplayMetrics().widthPixels;
            mProgressLayout.setLayoutParams(progressConstraintLayoutParams);
            mPlaybackProgressLayout.addView(mProgressLayout);
        }
    }
}
