/*
 * Holds the controls shared by the history playback layouts and maps the time bar's zoom factor
 * onto a seek bar with 1000 steps. The controls are the time bar, the zoom button and seek bar,
 * and the capture, record and forward buttons. initCommonView must run after the fields are bound;
 * it tags views with the orientation and the zoom ratio. Clicking the zoom button converts the
 * current factor to a progress and switches to the seek bar, and every other click goes to
 * HistoryPlaybackPlugin.onClick.
 */
package com.oblatix.playback.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.playback.widget.HistoryTimeBar;

class CommonViewHolder {

    @BindView(R.id.time_bar)
    HistoryTimeBar mTimeBar;

    @BindView(R.id.indicator)
    View mIndicatorView;

    @BindView(R.id.zoom_button)
    ImageButton mZoomButton;

    @BindView(R.id.zoom_bar)
    SeekBar mZoomBar;

    @BindView(R.id.capture_button)
    ImageButton mCaptureButton;

    @BindView(R.id.record_button)
    ImageButton mRecordButton;

    @BindView(R.id.forward_button)
    ImageButton mForwardButton;

    private HistoryPlaybackPlugin mHistoryPlaybackPlugin;

    /**
     * Per-step multiplier: progress p stands for the factor maxFactor * ratio^p.
     */
    private double mZoomBarRatio;

    public CommonViewHolder(HistoryPlaybackPlugin plugin, LayoutInflater inflater, ViewGroup container) {
        mHistoryPlaybackPlugin = plugin;
    }

    protected void initCommonView(View rootView, boolean landscape) {

        mRecordButton.setTag(R.id.tag_key_value, false);
        mTimeBar.setTag(R.id.tag_key_flag, landscape);
        mZoomBar.setTag(R.id.tag_key_flag, landscape);

        // 每个进度单位对应的缩放比例：1000 格从最大缩放到最小缩放
        double minFactor = mTimeBar.getMinFactor();
        double maxFactor = mTimeBar.getMaxFactor();
        // With a minimum of 1 and a maximum of 1000 the ratio is about 0.99312, so progress 0
        // gives 1000, progress 1000 gives 1, and progress 500 gives about 31.6.
        mZoomBarRatio = Math.pow(minFactor / maxFactor, 1d / 1000d);
        mZoomBar.setTag(R.id.tag_key_value, mZoomBarRatio);
        mZoomBar.setMax(1000);

    }

    /**
     * 切换缩放模式
     *
     * @param pip true: 显示缩放条；false: 显示缩放按钮
     */
    public void setZoomMode(boolean pip) {
        // mZoomBar可见pip为true
        mZoomBar.setVisibility(pip ? View.VISIBLE : View.GONE);
        // mZoomButton可见pip为false
        mZoomButton.setVisibility(pip ? View.INVISIBLE : View.VISIBLE);
    }

    @OnClick
    public void onCommonClick(View view) {
        if (view.getId() == R.id.zoom_button) {
            // 初始化mZoomBar进度
            double factor = mTimeBar.getFactor();
            double maxFactor = mTimeBar.getMaxFactor();
            // Inverse of the mapping, p = log(factor / max) / log(ratio), rounded; a factor of
            // 31.6 with the bounds above gives 500.
            mZoomBar.setProgress((int) Math.round(Math.log(factor / maxFactor) / Math.log(mZoomBarRatio)));

            // 进入缩放模式
            setZoomMode(true);

        } else {
            mHistoryPlaybackPlugin.onClick(view);
        }
    }

}
