/*
 * Holds the portrait playback controls. It inflates its own control layout, binds it, and switches
 * the load overlay between loading, retry, empty and hidden states. It also shows an error banner
 * and a tip that can be dismissed, with the tip's close time stored in
 * GlobalVariable.OPEN_CLOUD_TIP_TIME. showEmpty ends by calling showSuccess, so the tip rule
 * applies in both states. Clicks not handled here go to HistoryPlaybackPlugin.onClick.
 */
package com.oblatix.playback.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.widget.CalendarView;
import com.videogo.util.GlobalVariable;

class PortraitViewHolder extends CommonViewHolder implements View.OnClickListener {

    @BindView(R.id.time_text)
    CalendarView mTimeTextView;

    @BindView(R.id.play_button)
    ImageButton mPlayButton;

    @BindView(R.id.speed_text)
    TextView mSpeedTextView;

    @BindView(R.id.load_layout)
    ViewGroup mLoadLayout;

    @BindView(R.id.loading)
    View mLoading;

    @BindView(R.id.retry)
    TextView mRetry;

    @BindView(R.id.open_cloud_text)
    TextView mOpenCloudText;

    @BindView(R.id.error_layout)
    ViewGroup mErrorLayout;

    @BindView(R.id.error)
    TextView mErrorView;

    @BindView(R.id.disknum_tip_layout)
    ViewGroup mDiskNumTipLayout;

    @BindView(R.id.close_disknum_bad_tip)
    ImageView mCloseDiskNumBadTip;

    ViewGroup mLayout;

    @BindView(R.id.help_button)
    View mHelpButton;

    @BindView(R.id.history_timebar_layout)
    ViewGroup mHistoryTimebarLayout;

    private HistoryPlaybackPlugin mHistoryPlaybackPlugin;

    PortraitViewHolder(HistoryPlaybackPlugin plugin, LayoutInflater inflater, ViewGroup root) {
        super(plugin, inflater, root);
        mHistoryPlaybackPlugin = plugin;
        mLayout = (ViewGroup) inflater.inflate(R.layout.playback_history_control_layout, root, false);
        // Binding must come before initControlView and the calendar listener below, since both use
        // fields that are null until now.
        ButterKnife.bind(this, mLayout);
        initControlView(mLayout);

        // This is separate from the click listener the binding puts on time_text. The calendar's
        // own callback goes straight to the plugin and skips this class's onClick.
        mTimeTextView.setOnCalendarViewClickListener(new CalendarView.OnCalendarViewClickListener() {
            @Override
            public void onClick(View v) {
                mHistoryPlaybackPlugin.onClick(v);
            }
        });
    }

    private void initControlView(View root) {
        initCommonView(mLayout, false);
    }

    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
        // 设置重试按钮不可见
        mRetry.setVisibility(View.GONE);
        mOpenCloudText.setVisibility(View.GONE);
        // setOnClickListener marks a view clickable even when the listener is null. So the shown
        // overlay takes taps without acting on them, and they never reach the views beneath.
        mLoadLayout.setVisibility(View.VISIBLE);
        // 屏蔽点击
        mLoadLayout.setOnClickListener(null);
    }

    public void showRetry(View.OnClickListener retryListener) {
        mLoading.setVisibility(View.GONE);
        // Restores the calendar, which the offline branch of showEmpty leaves INVISIBLE.
        mTimeTextView.setVisibility(View.VISIBLE);
        mRetry.setText(R.string.string_load_fail_retry);
        // 设置重试按钮可见
        mRetry.setVisibility(View.VISIBLE);
        mOpenCloudText.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.VISIBLE);
        // Here the whole overlay acts as the retry button, not just the text.
        mLoadLayout.setOnClickListener(retryListener);
    }

    public void showEmpty(boolean hasStorage, boolean deviceOnline, boolean hasCloudData,
                          boolean hasLocalData) {
        mLoading.setVisibility(View.GONE);
        // The order of checks sets the priority. With deviceOnline false and hasStorage false, the
        // offline text is shown and the calendar is made INVISIBLE, which keeps its space.
        if (!deviceOnline) {
            mRetry.setText(R.string.playback_device_offline);
            mOpenCloudText.setVisibility(View.GONE);
            mTimeTextView.setVisibility(View.INVISIBLE);
        } else if (!hasStorage) {
            mRetry.setText(R.string.no_device_storage);
            // Both branches hide the open-cloud text, so the data flags do not change the result
            // here.
            if (hasLocalData || !hasCloudData) {
                mOpenCloudText.setVisibility(View.GONE);
            } else {
                mOpenCloudText.setVisibility(View.GONE);
            }
            mTimeTextView.setVisibility(View.VISIBLE);
        } else {
            mRetry.setText(R.string.time_no_cloud_data);
            mOpenCloudText.setVisibility(View.GONE);
            mTimeTextView.setVisibility(View.VISIBLE);
        }
        // hasLocalData is passed in as showSuccess's third argument.
        showSuccess(hasStorage, hasCloudData, hasLocalData);
        mRetry.setVisibility(View.VISIBLE);
        mLoadLayout.setVisibility(View.VISIBLE);
        mLoadLayout.setOnClickListener(null);
    }

    /**
     * This method only ever hides the tip and never shows it. The one case that can leave it
     * showing is cloud data present, third flag false and storage present. Even then it is hidden
     * once 7000 ms have passed since OPEN_CLOUD_TIP_TIME. Example: a tip closed at T is left alone
     * by a call at T+3000 and hidden by one at T+8000.
     */
    public void showSuccess(boolean hasStorage, boolean hasCloudData, boolean isShowCloudEntrance) {
        if (hasCloudData && !isShowCloudEntrance) {
            if (hasStorage) {
                if ((Long) GlobalVariable.OPEN_CLOUD_TIP_TIME.get() + 7000 <= System.currentTimeMillis()) {
                    mDiskNumTipLayout.setVisibility(View.GONE);
                }
            } else {
                mDiskNumTipLayout.setVisibility(View.GONE);
            }
        } else {
            mDiskNumTipLayout.setVisibility(View.GONE);
        }
    }

    public void dismissLoadLayout() {
        // INVISIBLE rather than GONE keeps the overlay's space in the layout.
        mLoadLayout.setVisibility(View.INVISIBLE);
    }

    public void setTimeBarVisibility(boolean visible) {
        // Fields inherited from CommonViewHolder. The indicator collapses with GONE, while the
        // other two keep their space.
        mTimeBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mZoomButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mIndicatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSpeedText(int speed) {
        // Speeds 0 and 1 both show 1X. Negative speeds become fractions, so -4 gives 1/4X, and
        // positive speeds multiples, so 2 gives 2X.
        if (speed == 0) {
            mSpeedTextView.setText("1X");
        } else if (speed == 1) {
            mSpeedTextView.setText("1X");
        } else if (speed < 0) {
            mSpeedTextView.setText("1/" + Math.abs(speed) + "X");
        } else {
            mSpeedTextView.setText(speed + "X");
        }
    }

    public void showError(CharSequence text, final View.OnClickListener onRetryClickListener) {
        mErrorView.setText(text);
        mErrorLayout.setVisibility(View.VISIBLE);
        // onRetryClickListener is called on every tap and must be non-null. The banner hides only
        // after it returns.
        mErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClickListener.onClick(v);
                mErrorLayout.setVisibility(View.GONE);
            }
        });

    }

    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_close_button:
                mErrorLayout.setVisibility(View.GONE);
                break;

            case R.id.close_disknum_bad_tip:
                mDiskNumTipLayout.setVisibility(View.GONE);
                // The stored time is what showSuccess measures its 7000 ms window from.
                GlobalVariable.OPEN_CLOUD_TIP_TIME.set(System.currentTimeMillis());
                break;
            case R.id.disknum_tip_layout:
                mDiskNumTipLayout.setVisibility(View.GONE);
                GlobalVariable.OPEN_CLOUD_TIP_TIME.set(System.currentTimeMillis());
                // falls through to the plugin
            default:
                mHistoryPlaybackPlugin.onClick(v);
                break;
        }
    }
}
