/*
 * Builds the portrait control strip of cloud playback from its own layout and hands its clicks and
 * the calendar's clicks to the plugin's onClick. A load layer over the content has three states
 * built from mLoading, mRetry and mLoadLayout: loading, failed with a retry listener, and empty.
 * dismissLoadLayout hides that layer.
 */
package com.oblatix.playback.cloud;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.widget.CalendarView;

/** Portrait controls of cloud playback: the day, play and speed, and the loading layer. */
class PortraitViewHolder extends CommonViewHolder implements View.OnClickListener {

    @BindView(R.id.time_text)
    CalendarView mTimeTextView;

    @BindView(R.id.play_button)
    ImageButton mPlayButton;

    @BindView(R.id.speed_text)
    TextView mSpeedTextView;

    @BindView(R.id.content_layout)
    ViewGroup mContentLayout;

    @BindView(R.id.load_layout)
    ViewGroup mLoadLayout;

    @BindView(R.id.loading)
    View mLoading;

    @BindView(R.id.retry)
    TextView mRetry;

    @BindView(R.id.help_button)
    TextView mHelpButton;

    ViewGroup mLayout;

    private final CloudPlaybackPlugin mCloudPlaybackPlugin;

    /**
     * The base holder is built first; this holder then inflates its own layout without attaching
     * it to root, so mLayout must be added to a parent by the caller to be shown.
     */
    PortraitViewHolder(CloudPlaybackPlugin plugin, LayoutInflater inflater, ViewGroup root) {
        super(plugin, inflater, root);
        mCloudPlaybackPlugin = plugin;
        mLayout = (ViewGroup) inflater.inflate(R.layout.playback_cloud_control_layout, root, false);
        // Binding must come after inflation because the @BindView fields are looked up inside
        // mLayout, and initCommonView then runs on the bound layout.
        ButterKnife.bind(this, mLayout);
        initCommonView(mLayout, false);
        // The calendar reports clicks through its own listener type rather than
        // View.OnClickListener, so it is routed to the plugin by hand here.
        mTimeTextView.setOnCalendarViewClickListener(new CalendarView.OnCalendarViewClickListener() {
            @Override
            public void onClick(View v) {
                mCloudPlaybackPlugin.onClick(v);
            }
        });
    }

    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
        mRetry.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.VISIBLE);
        // 屏蔽点击
        mLoadLayout.setOnClickListener(null);
    }

    /**
     * Failed state: the text becomes the load-failed message and a tap anywhere on the layer calls
     * retryListener.
     */
    public void showRetry(View.OnClickListener retryListener) {
        mLoading.setVisibility(View.GONE);
        mRetry.setText(R.string.string_load_fail_retry);
        mRetry.setVisibility(View.VISIBLE);
        mLoadLayout.setVisibility(View.VISIBLE);
        mLoadLayout.setOnClickListener(retryListener);
    }

    /**
     * Empty state reuses mRetry for the no-cloud-data text; as in the loading state, passing null
     * as the listener still leaves the layer clickable on Android, so it takes taps meant for
     * views below it.
     */
    public void showEmpty() {
        mLoading.setVisibility(View.GONE);
        mRetry.setText(R.string.time_no_cloud_data);
        mRetry.setVisibility(View.VISIBLE);
        mLoadLayout.setVisibility(View.VISIBLE);
        mLoadLayout.setOnClickListener(null);
    }

    /**
     * INVISIBLE hides the layer but keeps its space in the layout, unlike GONE.
     */
    public void dismissLoadLayout() {
        mLoadLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Clicks bound here and those from the calendar listener reach the same plugin handler, with
     * the clicked view as argument.
     */
    @Override
    @OnClick
    public void onClick(View v) {
        mCloudPlaybackPlugin.onClick(v);
    }
}
