/*
 * Drives history playback for one camera: for a selected day it loads local and cloud recording
 * lists through the presenter, draws them on a portrait and a landscape time bar, and starts,
 * pauses, seeks and changes speed through the playback relay. startLoadVideoList resets both load
 * states and asks the presenter; each display or failure callback records its state and calls
 * displayLoadVideoStatus, which waits until both states are known and then shows the timeline, an
 * empty view or a retry. Playback callbacks refresh the buttons and run a handler loop that polls
 * the on-screen time to move both time bars. mPlayTime is the shared position that drags, zoom,
 * rotation, the forward button and end of playback all read or write. onCreate reads all three
 * view holders, so the create*View methods must run first, with createPlayView before
 * createControlView.
 */
package com.oblatix.playback.history;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.oblatix.R;
import com.oblatix.devicemgt.storage.CloudStateHelperUtls;
import com.oblatix.localmgt.landevice.LandevicePrepareActivity;
import com.oblatix.playback.PlaybackActivity;
import com.oblatix.playback.PlaybackPlugin;
import com.oblatix.playback.core.PlaybackCallback;
import com.oblatix.playback.core.PlaybackStatus;
import com.oblatix.playback.widget.HistoryTimeBar;
import com.oblatix.realplay.HistorySpeedDialog;
import com.oblatix.realplay.PaintInfoDialogFragment;
import com.oblatix.widget.CalendarPopupWindow;
import com.oblatix.widget.realplay.FecPlayPopupWindow;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.EZDateFormat;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.dialog.EZDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 历史回放插件
 */

public class HistoryPlaybackPlugin extends PlaybackPlugin<HistoryPlaybackContract.Presenter>
        implements View.OnClickListener,
        HistoryPlaybackContract.View, FecPlayPopupWindow.OnFecModeChangedListener {
    private static final String TAG = HistoryPlaybackPlugin.class.getName();

    /**
     * Message code that the handler loop posts to itself; updatePlayTime runs on each delivery and
     * posts the next one.
     */
    private static final int MSG_UPDATE_PLAY_TIME = 1;

    /**
     * Delay in milliseconds between play-time polls; updatePlayTime sets it to 300 at speeds 4, 8
     * and 16 and to 500 otherwise.
     */
    private long UPDATE_PLAY_TIME_INTERVAL = 500;

    /**
     * Its time bar is also where startPlayback, onPlayFinish and updateOperationButton read the
     * local and cloud file lists.
     */
    private PortraitViewHolder mPortraitViewHolder;
    /**
     * Kept in step with the portrait holder: almost every text, icon, enable and time-bar change
     * is applied to both.
     */
    private LandscapeViewHolder mLandscapeViewHolder;
    /**
     * Holds the sound, panorama and fullscreen buttons over the video area.
     */
    private PlayViewHolder mPlayViewHolder;
    /**
     * Created with no explicit Looper, so it runs on the looper of the thread that constructs the
     * plugin.
     */
    private MyHandler mHandler;
    /**
     * Last millisecond (23:59:59.999) of the selected day; passed as the end bound of every relay
     * startPlayback call.
     */
    private long mTotalEndTime;
    /**
     * Presenter results are accepted only when their date equals this one to the millisecond, so
     * results for an earlier day are dropped.
     */
    private Date mSelectedDate;
    /**
     * null means this source's load is still pending, 0 means success, and any other value is the
     * error code the failure callback received.
     */
    private Integer mLoadLocalState;
    /**
     * Same meaning as the local state, except that a cloud failure always stores -1.
     */
    private Integer mLoadCloudState;
    /**
     * Non-null only while the dialog exists: its dismiss listener clears it, and onClick opens a
     * new dialog only when this is null.
     */
    private HistorySpeedDialog mHistorySpeedDialog;
    /**
     * Shared with the relay; reReloadStart replaces it with a new instance on every date change.
     */
    private RemoteFileSearch mRemoteFileSearch;
    /**
     * Selected multiplier as offered by the dialog (-8, 1, 4, 8, 16); a negative n is sent to the
     * relay as 1/|n|, so -8 becomes 0.125. Reset to 1 on finish, on rate failure and in
     * updateSpeedButton.
     */
    private int mPlaybackSpeed = 1;
    /**
     * Current position in epoch milliseconds; startLoadVideoList zeroes it until scrollToLastVideo
     * or a time-bar drag sets it.
     */
    private long mPlayTime;
    /**
     * scrollToLastVideo receives its negation as the start-playback flag.
     */
    private boolean mFirstLoad = false;
    /**
     * True from onStartDragScroll until onStopDragScroll; it lets the time text follow the bar
     * while playing, and lets a rotation finish an interrupted drag.
     */
    private boolean mTimeBarDragging = false;
    /**
     * Records whether onStartZoom paused playback, so onStopZoom resumes only in that case.
     */
    private boolean mZoomPaused = false;
    /**
     * Consumed once by scrollToLastVideo, which plays from it instead of the last record's start
     * and then clears it.
     */
    private Calendar mExactCalendar = null;//确定日期 判断是否是点击日期跳转而来到了某一确定时间
    private boolean iInnerFastPlay = false; //是否支持平台解码倍速
    private boolean iUninnerFastPlay = false; //是否支持设备侧帧够倍速
    /**
     * True in LAN mode; otherwise true only when either of the two flags above is set.
     */
    private boolean iSupportFastPlay = false; //是否采用平台倍速 true为采用 false则隐藏

    /**
     * One listener serves both time bars; onConfigurationChanged detaches it with
     * setupTimeBar(null) and reattaches it after the layout settles.
     */
    HistoryTimeBar.OnScrollListener listener = new HistoryTimeBar.OnScrollListener() {
        @Override
        public void onScrollChanged(HistoryTimeBar scrollBar, long position, long OSDTime) {
            // While playing and not dragging, updatePlayTime owns the time text, so bar scrolls
            // caused by playback are ignored here.
            if (getPlaybackRelay().getPlaybackStatus() != PlaybackStatus.PLAYING || mTimeBarDragging) {
                mPlayTime = scrollBar.getPositionTime();
                // The portrait text shows month, day and time; the landscape text shows only the
                // time, and only while visible (it is shown during a landscape drag).
                String time = EZDateFormat.format(getActivity().getString(R.string.chinese_MdHHmmss), mPlayTime);
                mPortraitViewHolder.mTimeTextView.setText(time);
                if (mLandscapeViewHolder.mTimeTextView.getVisibility() == View.VISIBLE) {
                    String timeLand = EZDateFormat.format(getActivity().getString(R.string.chinese_HHmmss), mPlayTime);
                    mLandscapeViewHolder.mTimeTextView.setText(timeLand);
                }
            }
        }

        @Override
        public void onStartDragScroll(HistoryTimeBar scrollBar) {

            // Set first so that scroll events during the drag update the text; pausePlayback also
            // removes the pending poll message, so playback no longer scrolls the bar.
            mTimeBarDragging = true;
            if (getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAY
                    || getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAYING) {
                pausePlayback();
            }
            if (isLandscape()) {
                mLandscapeViewHolder.mTimeTextView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onStopDragScroll(HistoryTimeBar scrollBar) {
            // Only the reported statistic depends on orientation; the restart below is the same in
            // both.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                //历史回放 时间轴"快进"行为
                HikStat.onEvent(getContext(), HikAction.ACTION_PBACK_fast);
            } else {
                //历史回放, 时间轴"横屏快进"行为
                HikStat.onEvent(getContext(), HikAction.ACTION_PBACK_fullscreen_fast);
            }
            // Hides the landscape time text that onStartDragScroll showed.
            mLandscapeViewHolder.mTimeTextView.setVisibility(View.GONE);
            // startPlayback returns early while the status is PLAY or PLAYING, so stopping first
            // is what lets the new position take effect.
            stopPlayback();
            startPlayback(mPlayTime);
            // Cleared only after the restart, so the scroll events it triggers are still treated
            // as part of the drag.
            mTimeBarDragging = false;
        }

        @Override
        public void onStartZoom(HistoryTimeBar scrollBar) {
            // Both the starting (PLAY) and running (PLAYING) states count as playing for the
            // pause-and-resume pair.
            mZoomPaused = getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAY
                    || getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAYING;
            if (mZoomPaused) {
                pausePlayback();
            }
        }

        @Override
        public void onStopZoom(HistoryTimeBar scrollBar) {
            // Playback is resumed after a zoom only if the zoom start paused it.
            if (mZoomPaused) {
                mZoomPaused = false;
                getPlaybackRelay().resumePlayback();
            }
        }
    };

    /**
     * A positive timestamp selects its day and sets the exact jump time; otherwise today is
     * selected. startLoadVideoList later zeroes mPlayTime, so the jump survives only through
     * mExactCalendar.
     */
    public HistoryPlaybackPlugin(@NonNull PlaybackActivity activity, long timestamp) {
        super(activity);
        if (timestamp > 0) {
            mPlayTime = timestamp;
            mSelectedDate = new Date(timestamp);
            mExactCalendar = Calendar.getInstance(Locale.getDefault());
            mExactCalendar.setTimeInMillis(timestamp);
        } else {
            mSelectedDate = new Date();
        }
        // Created here, before onCreate, because the playback callbacks and onConfigurationChanged
        // post to it.
        mHandler = new MyHandler(this);
    }

    /**
     * Holds the plugin only weakly, so queued delayed messages do not keep it alive; once it is
     * collected, messages are dropped.
     */
    static class MyHandler extends Handler {
        private WeakReference<HistoryPlaybackPlugin> mPlugin;

        private MyHandler(HistoryPlaybackPlugin plugin) {
            mPlugin = new WeakReference<>(plugin);
        }

        @Override
        public void handleMessage(Message msg) {
            HistoryPlaybackPlugin plugin = mPlugin.get();
            if (plugin == null) {
                return;
            }
            // Poll messages are the only kind handled; any other code is ignored.
            if (msg.what == MSG_UPDATE_PLAY_TIME) {
                plugin.updatePlayTime();
            }
        }
    }


    /**
     * Order matters: initData creates mRemoteFileSearch, which startLoadVideoList then uses, and
     * the callback is registered before any load or playback can report.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.log(TAG, "onCreate");
        setPresenter(new HistoryPlaybackPresenter(this, getDeviceCameraInfo()));
        getPlaybackRelay().setPlayNextWhenComplete(false);
        getActivity().setTitleText(getActivity().getText(R.string.more_video));
        updateWindowSize();
        getPlaybackRelay().setOnPlaybackViewClickListener(this);
        // Rotation stays off until a local list loads; displayLocalVideo then calls
        // refreshSensorOrientation, which enables it when allowed.
        disableSensorOrientation();
        setPlaybackCallback(new PlaybackCallback() {
            @Override
            public void onPlayStart() {
                updatePlayButton();
                updateOperationButton();
                updateWindowSize();
            }

            // Reapplies the chosen speed each time playback starts, so a seek through stop and
            // start keeps the speed. Example: -8 sends 0.125f; 16 with only platform speed support
            // and playback type 1 sends 8.
            @Override
            public void onPlaySuccess(float realRatio) {
                updatePlayButton();
                updateOperationButton();
                int speed = mPlaybackSpeed;
                if (!iUninnerFastPlay && iInnerFastPlay && getPlaybackRelay().getPlaybackType() == 1 && speed == 16) {
                    //平台解码的情况下如果上次是16X,则改为8X
                    speed = 8;
                }
                getPlaybackRelay().adjustPlaySpeed(speed < 0 ? 1.0f / Math.abs(speed) : speed);
                mLandscapeViewHolder.mForwardButton.setEnabled(true);
                // Removing before sending keeps at most one poll message queued, so repeated
                // successes do not start parallel loops.
                mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
                mHandler.sendEmptyMessage(MSG_UPDATE_PLAY_TIME);
            }

            @Override
            public void onSearchNoFile() {
                super.onSearchNoFile();
                updateOperationButton();
            }

            // A ratio change is handled as a new success: the speed is reapplied and the poll loop
            // restarted.
            @Override
            public void onPlayRatioChanged(float realRatio) {
                onPlaySuccess(realRatio);
            }

            @Override
            public void onPauseSuccess() {
                updatePlayButton();
                updateOperationButton();
                // Stops the poll loop; onResumeSuccess restarts it.
                mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
            }

            @Override
            public void doPlaybackSpeedSuccess(float playSpeed) {
                super.doPlaybackSpeedSuccess(playSpeed);
                // Any speed other than 1, within float tolerance, ends an active recording.
                if (Math.abs(playSpeed - 1.0f) > 0.0000001f) {
                    getPlaybackRelay().stopRecord();
                }
            }

            @Override
            public void onResumeSuccess() {
                updatePlayButton();
                updateOperationButton();
                mHandler.sendEmptyMessage(MSG_UPDATE_PLAY_TIME);
            }

            @Override
            public void onChangPlayRateFail() {
                super.onChangPlayRateFail();
                Utils.dip2px(getActivity(), 2.1311668E09F);
                // Falls back to 1x and updates both speed labels to match.
                mPlaybackSpeed = 1;
                setPlaybackSpeed(mPlaybackSpeed);
            }

            @Override
            public void onPlayFailed(int errorCode) {
                updatePlayButton();
                updateOperationButton();
                mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
                updateWindowSize();
            }

            // After the end, the position is parked one second past the last local record's stop
            // time, so updateOperationButton and startPlayback treat it as finished.
            @Override
            public void onPlayFinish() {
                mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
                stopPlayback();
                getPlaybackRelay().displayPlayFailed(getContext().getText(R.string.cloudfiles_play_complete), false);
                updateWindowSize();
                mPlaybackSpeed = 1;
                setPlaybackSpeed(mPlaybackSpeed);
                // TODO 应判断此时是否还有录像文件存在
                List<RemoteFileInfo> localRecords = mPortraitViewHolder.mTimeBar.getLocalFileList();
                // Example: a last record stopping at 23:10:00.000 gives mPlayTime 23:10:01.000.
                mPlayTime = localRecords.get(localRecords.size() - 1).stopTime.getTimeInMillis() + 1000;
                scrollTimeBar(mPlayTime, false);
                // Applied last so that this fixed end-state button layout replaces whatever
                // earlier callbacks set.
                updateCompleteStatus();
            }

            @Override
            public void onPasswordError() {
                updatePlayButton();
                updateOperationButton();
            }

            // Also stops the poll loop, like pause and failure.
            @Override
            public void onPlayStop() {
                updatePlayButton();
                updateOperationButton();
                mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
                updateWindowSize();
            }

            // The boolean under tag_key_value is the recording state that onClick's record branch
            // reads to choose between start and stop.
            @Override
            public void onStartRecordSuccess(String path) {
                mPortraitViewHolder.mRecordButton.setTag(R.id.tag_key_value, true);
                mLandscapeViewHolder.mRecordButton.setTag(R.id.tag_key_value, true);
                mPortraitViewHolder.mRecordButton.setImageResource(R.drawable.icn_video_video_vertical_sel_2x);
                mLandscapeViewHolder.mRecordButton.setImageResource(R.drawable.icn_video_video_landscape_sel_2x);
            }

            // A failed start resets the tag and icons to not-recording.
            @Override
            public void onStartRecordFailed(int errorCode) {
                mPortraitViewHolder.mRecordButton.setTag(R.id.tag_key_value, false);
                mLandscapeViewHolder.mRecordButton.setTag(R.id.tag_key_value, false);
                mPortraitViewHolder.mRecordButton.setImageResource(R.drawable.icn_video_video_portrait_selector);
                mLandscapeViewHolder.mRecordButton.setImageResource(R.drawable.icn_video_video_landscape_selector);
            }

            // Same reset as a failed start, used when recording ends.
            @Override
            public void onRecordStop() {
                mPortraitViewHolder.mRecordButton.setTag(R.id.tag_key_value, false);
                mLandscapeViewHolder.mRecordButton.setTag(R.id.tag_key_value, false);
                mPortraitViewHolder.mRecordButton.setImageResource(R.drawable.icn_video_video_portrait_selector);
                mLandscapeViewHolder.mRecordButton.setImageResource(R.drawable.icn_video_video_landscape_selector);
            }
        });
        initData();
        startLoadVideoList();
        setupHelpButton();
        setupTimeBar(listener);
        setupZoomBar();
        updateSpeedButton();
        updateFecButton();
    }

    /**
     * Sets a fixed layout for finished playback that ignores status and speed; only sound,
     * fullscreen, back, time text and zoom stay enabled.
     */
    private void updateCompleteStatus() {
        //播放完成，播放结束状态
        mPlayViewHolder.mSoundButton.setEnabled(true);
        mLandscapeViewHolder.mSoundButton.setEnabled(true);
        mPlayViewHolder.mPanoramaButton.setEnabled(false);
        mLandscapeViewHolder.mPanoramaButton.setEnabled(false);
        mPortraitViewHolder.mCaptureButton.setEnabled(false);
        mLandscapeViewHolder.mCaptureButton.setEnabled(false);
        mPortraitViewHolder.mRecordButton.setEnabled(false);
        mLandscapeViewHolder.mRecordButton.setEnabled(false);
        mPlayViewHolder.mFullscreenButton.setEnabled(true);
        mLandscapeViewHolder.mBackButton.setEnabled(true);
        mPortraitViewHolder.mTimeTextView.setEnabled(true);
        mPortraitViewHolder.mZoomButton.setEnabled(true);
        mLandscapeViewHolder.mZoomButton.setEnabled(true);
        mPortraitViewHolder.mForwardButton.setEnabled(false);
        mLandscapeViewHolder.mForwardButton.setEnabled(false);
        mPortraitViewHolder.mPlayButton.setEnabled(false);
        mLandscapeViewHolder.mPlayButton.setEnabled(false);
        mPortraitViewHolder.mSpeedTextView.setEnabled(false);
        mLandscapeViewHolder.mSpeedTextView.setEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshSensorOrientation();
        LogUtil.log(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.log(TAG, "onStop");
        disableSensorOrientation();
    }

    /**
     * Rotation is allowed only when the relay ratio is below 1 and the fullscreen button is
     * enabled, and updateOperationButton enables that button only when recordings exist.
     */
    private void refreshSensorOrientation() {
        if (isEnableSensorOrientation()
                && mPlayViewHolder.mFullscreenButton.isEnabled()) {
            LogUtil.log(TAG + "  refreshSensorOrientation", "enableSensorOrientation");
            getActivity().enableSensorOrientation();
        } else {
            LogUtil.log(TAG + "  refreshSensorOrientation", "disableSensorOrientation");
            getActivity().disableSensorOrientation();
        }
    }

    /**
     * Called on create, stop and destroy, and while the calendar popup is open.
     */
    private void disableSensorOrientation() {
        LogUtil.log(TAG + "  disableSensorOrientation", "disableSensorOrientation");
        getActivity().disableSensorOrientation();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log(TAG, "onDestory");
        disableSensorOrientation();
    }

    /**
     * Hands a fixed 208 dp height to the relay; called on create, on start, failure, stop and
     * finish, and on rotation.
     */
    @Override
    public void updateWindowSize() {
        int HEIGHT = Utils.dip2px(getActivity(), 208);
        getPlaybackRelay().updateWindowSize(HEIGHT);
    }

    /**
     * Reads mPlayViewHolder, so createPlayView must have run before this.
     */
    @Override
    public View createControlView(LayoutInflater inflater, ViewGroup parent) {
        mPortraitViewHolder = new PortraitViewHolder(this, inflater, parent);
        mPlayViewHolder.setSoundButton(getPlaybackRelay().isSoundOpen());
        // The right arrow of the time text is enabled when compareTo on the selected date returns
        // false; the same rule is reapplied after calendar and arrow changes.
        mPortraitViewHolder.mTimeTextView.setRightViewEnable(!mPortraitViewHolder.mTimeTextView.compareTo(mSelectedDate));
        return mPortraitViewHolder.mLayout;
    }

    @Override
    public View createLandscapeView(LayoutInflater inflater, ViewGroup parent) {
        mLandscapeViewHolder = new LandscapeViewHolder(this, inflater, parent);
        mLandscapeViewHolder.setSoundButton(getPlaybackRelay().isSoundOpen());
        // The landscape holder's download button is always hidden here.
        mLandscapeViewHolder.mDownloadButton.setVisibility(View.GONE);  //回放没有下载按钮暂时隐藏
        return mLandscapeViewHolder.mLayout;
    }

    @Override
    public View createPlayView(LayoutInflater inflater, ViewGroup parent) {
        mPlayViewHolder = new PlayViewHolder(this, inflater, parent);
        return mPlayViewHolder.mLayout;
    }

    private void setupHelpButton() {
    }

    /**
     * Passing null detaches both bars, as onConfigurationChanged does during rotation.
     */
    private void setupTimeBar(HistoryTimeBar.OnScrollListener listener) {
        mPortraitViewHolder.mTimeBar.setOnScrollListener(listener);
        mLandscapeViewHolder.mTimeBar.setOnScrollListener(listener);
    }

    /**
     * One listener serves both zoom bars; each bar's tags tell it which time bar to drive and what
     * base to use.
     */
    private void setupZoomBar() {
        SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            // Progress at touch down, restored when the gesture is judged a jump rather than a
            // drag.
            private int mLastProgress;
            // null at touch start; the first user progress event of the gesture decides drag or
            // jump, and that decision holds until the next touch.
            private Boolean mDragging;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                if (mDragging == null) {
                    // A first move smaller than max/8 counts as a drag. Example with max 100: from
                    // 40, a first event at 45 (difference 5, under 12) drags; a first event at 80
                    // snaps back to 40.
                    mDragging = Math.abs(progress - mLastProgress) < seekBar.getMax() / 8;
                }
                if (mDragging) {
                    seekBar.setThumb(getResources().getDrawable(R.drawable.image_slide_vertical_sel));
                    // The boolean under tag_key_flag picks the landscape time bar when true and
                    // the portrait one otherwise.
                    HistoryTimeBar timeBar = (boolean) seekBar.getTag(R.id.tag_key_flag) ?
                            mLandscapeViewHolder.mTimeBar : mPortraitViewHolder.mTimeBar;
                    double maxScale = timeBar.getMaxFactor();
                    // The factor is maxFactor times base^progress, where the base is the double
                    // stored under tag_key_value. Example: max 1000, base 0.9 and progress 2 give
                    // 810.
                    double factor = maxScale * Math.pow((double) seekBar.getTag(R.id.tag_key_value), (double) progress);
                    // Compared after truncation to int, so the bar is changed and recentred only
                    // when the integer factor moves.
                    if ((int) factor != timeBar.getFactor()) {
                        timeBar.setFactor((int) factor);
                        // Keep current time in the center of screen.
                        scrollTimeBar(mPlayTime, false);
                    }
                } else {
                    seekBar.setThumb(getResources().getDrawable(R.drawable.image_slide_vertical_normal));
                    // Snapping back produces another progress event, which repeats the snap for as
                    // long as the jump gesture lasts.
                    seekBar.setProgress(mLastProgress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Resets the classification and remembers the starting progress for this gesture.
                mDragging = null;
                mLastProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.setThumb(getResources().getDrawable(R.drawable.image_slide_vertical_normal));
            }
        };
        mPortraitViewHolder.mZoomBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        mLandscapeViewHolder.mZoomBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * Detaches the scroll listener, closes the speed dialog and zoom mode, and copies the zoom
     * factor to the bar for the new orientation; after a 100 ms delay it recentres on mPlayTime,
     * reattaches the listener and finishes any drag the rotation interrupted.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        setupTimeBar(null);
        updateWindowSize();
        // The dialog was built for the old orientation with isLandscape(), so it is closed rather
        // than reused.
        if (mHistorySpeedDialog != null) {
            mHistorySpeedDialog.dismiss();
        }
        mPortraitViewHolder.setZoomMode(false);
        mLandscapeViewHolder.setZoomMode(false);
        // Share time bar factor from portrait to landscape or else.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The factor is copied from the bar being left to the bar becoming visible, so the
            // zoom level carries across.
            mLandscapeViewHolder.mTimeBar.setFactor(mPortraitViewHolder.mTimeBar.getFactor());
        } else {
            mPortraitViewHolder.mTimeBar.setFactor(mLandscapeViewHolder.mTimeBar.getFactor());
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollTimeBar(mPlayTime, false);
                setupTimeBar(listener);
                // Restarts playback at mPlayTime through onStopDragScroll on the now-visible bar,
                // which also clears the dragging flag.
                if (mTimeBarDragging) {
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        listener.onStopDragScroll(mLandscapeViewHolder.mTimeBar);
                    } else {
                        listener.onStopDragScroll(mPortraitViewHolder.mTimeBar);
                    }
                }
            }
        }, 100);
    }

    /**
     * While a zoom bar is visible, an ACTION_DOWN outside a slop-expanded box around the zoom
     * button and bar closes zoom mode in both orientations and is not passed on to super.
     */
    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        View zoomButton = isLandscape() ? mLandscapeViewHolder.mZoomButton : mPortraitViewHolder.mZoomButton;
        View zoomBar = isLandscape() ? mLandscapeViewHolder.mZoomBar : mPortraitViewHolder.mZoomBar;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && zoomBar.getVisibility() == View.VISIBLE) {
            int delta = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            int[] zoomButtonLocation = {0, 0};
            zoomButton.getLocationInWindow(zoomButtonLocation);
            int[] timeBarLocation = {0, 0};
            mPortraitViewHolder.mHistoryTimebarLayout.getLocationInWindow(timeBarLocation);
            // The bar's width is used as its vertical extent; padding is half of what it exceeds
            // the button height by.
            int padding = (zoomBar.getWidth() - zoomButton.getHeight()) / 2;
            int left = zoomButtonLocation[0];
            int right = zoomButtonLocation[0] + zoomButton.getWidth();
            int top;
            int bottom;
            if (isLandscape()) {
                // In landscape the box runs from two paddings above the button's top down to its
                // bottom, horizontally spanning the button.
                top = zoomButtonLocation[1] - padding * 2;
                bottom = zoomButtonLocation[1] + zoomButton.getHeight();
            } else {
                // In portrait the box is a span equal to the bar width, centred in the time-bar
                // layout. Example: layout top 900, height 200 and bar width 160 give top 920 and
                // bottom 1080.
                top = timeBarLocation[1] + (mPortraitViewHolder.mHistoryTimebarLayout.getHeight() - zoomBar.getWidth()) / 2;
                bottom = timeBarLocation[1] + (mPortraitViewHolder.mHistoryTimebarLayout.getHeight() - zoomBar.getWidth()) / 2 + zoomBar.getWidth();
            }
            // Each edge is widened by the touch slop before testing.
            if (event.getX() < left - delta || event.getX() > right + delta
                    || event.getY() < top - delta || event.getY() > bottom + delta) {
                mPortraitViewHolder.setZoomMode(false);
                mLandscapeViewHolder.setZoomMode(false);
                return;
            }
        }
        super.dispatchTouchEvent(event);
    }

    private void initData() {
        // Playback mode 3 is used for a LAN camera and 0 otherwise.
        getPlaybackRelay().setPlaybackMode(getDeviceCameraInfo().isLan ? 3 : 0);
        mRemoteFileSearch = new RemoteFileSearch();
        // historyMode is set on every search object, here and in reReloadStart.
        mRemoteFileSearch.historyMode = true;
        getPlaybackRelay().setRemoteFileSearch(mRemoteFileSearch);
        // Asks the presenter to delete expired cloud files for this device serial and channel.
        getPresenter().deleteExpiredCloudFile(
                getDeviceCameraInfo().cameraInfo.getDeviceSerial(),
                getDeviceCameraInfo().cameraInfo.getChannelNo());
    }

    /**
     * Zeroes mPlayTime and both load states, so displayLoadVideoStatus shows loading until both
     * sources report, then asks the presenter for the day's recordings.
     */
    private void startLoadVideoList() {
        mPlayTime = 0;
        mLoadCloudState = null;
        mLoadLocalState = null;
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(mSelectedDate);
        mRemoteFileSearch.setSearchDate(calendar);
        // A clone is used so the calendar handed to setSearchDate is not changed; a selected day
        // at 14:05 gives an end of 23:59:59.999 on that day.
        Calendar calendarEnd = (Calendar) calendar.clone();
        calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
        calendarEnd.set(Calendar.MINUTE, 59);
        calendarEnd.set(Calendar.SECOND, 59);
        calendarEnd.set(Calendar.MILLISECOND, 999);
        mTotalEndTime = calendarEnd.getTimeInMillis();
        mPortraitViewHolder.mTimeBar.setCurrentDate(EZDateFormat.format("yyyy/MM/dd", mSelectedDate));
        mLandscapeViewHolder.mTimeBar.setCurrentDate(EZDateFormat.format("yyyy/MM/dd", mSelectedDate));
        // Clears both bars' files so the previous day's recordings are not shown during loading.
        mPortraitViewHolder.mTimeBar.setHistoryFile(null, null);
        mLandscapeViewHolder.mTimeBar.setHistoryFile(null, null);
        displayLoadVideoStatus(false);
        mPortraitViewHolder.mTimeTextView.setText(EZDateFormat.format(getActivity().getString(R.string.chinese_Md), mSelectedDate));
        //加载历史录像
        getPresenter().loadHistoryVideo(mSelectedDate);
    }

    /**
     * Stores the cloud list in the search object and on both bars, then refreshes the load status.
     */
    @Override
    public void displayCloudVideo(Date date, List<CloudFile> cloudFiles) {
        if (date.getTime() == mSelectedDate.getTime()) {
            // loaded is true only if the cloud source had already reported for this day, as after
            // a retry, so a repeat result does not scroll and restart playback.
            boolean loaded = mLoadCloudState != null;
            mLoadCloudState = 0;
            mRemoteFileSearch.setCloudFileList(cloudFiles);
            mPortraitViewHolder.mTimeBar.setCloudFile(cloudFiles);
            mLandscapeViewHolder.mTimeBar.setCloudFile(cloudFiles);
            displayLoadVideoStatus(loaded);
        }
    }

    /**
     * Marks the cloud load as failed (-1) and refreshes the status view.
     */
    @Override
    public void displayLoadCloudVideoFailed(Date date) {
        if (date.getTime() == mSelectedDate.getTime()) {
            boolean loaded = mLoadCloudState != null;
            mLoadCloudState = -1;
            displayLoadVideoStatus(loaded);
        }
    }

    /**
     * Stores the local list in the search object and on both bars, then refreshes the load status.
     */
    @Override
    public void displayLocalVideo(Date date, List<RemoteFileInfo> localFiles) {
        if (date.getTime() == mSelectedDate.getTime()) {
            boolean loaded = mLoadLocalState != null;
            mLoadLocalState = 0;
            mRemoteFileSearch.setLocalFileList(localFiles);
            mPortraitViewHolder.mTimeBar.setLocalFile(localFiles);
            mLandscapeViewHolder.mTimeBar.setLocalFile(localFiles);
            displayLoadVideoStatus(loaded);
            // A loaded local list can make rotation allowed, so the orientation state is
            // refreshed.
            refreshSensorOrientation();
        }
    }

    /**
     * Handles a failed local load for the selected day.
     */
    @Override
    public void displayLoadLocalVideoFailed(Date date, int error) {
        if (date.getTime() == mSelectedDate.getTime()) {
            boolean loaded = mLoadLocalState != null;
            // Stores the raw error code so displayLoadVideoStatus can test specific codes.
            mLoadLocalState = error;
            displayLoadVideoStatus(loaded);
        }
    }

    /**
     * Supplies the cloud-tip flag passed to showSuccess and showEmpty.
     */
    private boolean iShowCloudTip() {
        return false;
    }

    /**
     * Until both states are known, shows loading. After that: content if either source succeeded
     * with files, the empty view if cloud succeeded empty and local is empty, code 380070 or
     * offline, and otherwise a retry that reloads everything.
     */
    private void displayLoadVideoStatus(boolean loaded) {
        if (mLoadCloudState == null || mLoadLocalState == null) {
            mPortraitViewHolder.showLoading();
            mPortraitViewHolder.setTimeBarVisibility(false);
        } else {
            mPortraitViewHolder.dismissLoadLayout();
            // Either successful source with at least one file is enough to show the timeline.
            if ((mLoadCloudState == 0 && mRemoteFileSearch.cloudFileList.size() > 0)
                    || (mLoadLocalState == 0 && mRemoteFileSearch.localFileList.size() > 0)) {
                mPortraitViewHolder.setTimeBarVisibility(true);
                // Scrolls only on a source's first report for this day; scrollToLastVideo reads
                // only local files, so cloud-only days do not auto-play.
                if (!loaded) {
                    scrollToLastVideo(!mFirstLoad);
                }
                // Partial failures show an error whose retry reloads only the failed source.
                if (mLoadCloudState != 0) {
                    mPortraitViewHolder.showError(getContext().getText(R.string.cloud_loading_failure_tip), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPresenter().loadCloudVideo(mSelectedDate);
                        }
                    });
                }
                if (mLoadLocalState != 0) {
                    // Error codes 380121 and 102003, or an offline device, choose the offline
                    // text; any other local error chooses the generic local-failure text.
                    boolean offline = mLoadLocalState == 380121
                            || mLoadLocalState == 102003
                            || !getDeviceCameraInfo().isOnline();
                    mPortraitViewHolder.showError(getContext()
                                    .getText(offline ? R.string.device_offline_tip : R.string.local_loading_failure_tip),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A retry goes through the LAN loader for a LAN camera and
                                    // through the normal local loader otherwise.
                                    if (getDeviceCameraInfo().isLan) {
                                        getPresenter().loadLanVideo(mSelectedDate);
                                    } else {
                                        getPresenter().loadLocalVideo(mSelectedDate);
                                    }
                                }
                            });
                }
                mPortraitViewHolder.showSuccess(getDeviceCameraInfo().hasDeviceStorage(),
                        iShowCloudTip(),
                        getDeviceCameraInfo().isSharedCamera());
            } else {
                // The && binds tighter than ||, so the cloud condition must hold and any one of
                // the three local conditions is enough.
                if (mLoadCloudState == 0 && mRemoteFileSearch.cloudFileList.size() == 0
                        && (mLoadLocalState == 0 && mRemoteFileSearch.localFileList.size() == 0
                        || mLoadLocalState == 380070
                        || !getDeviceCameraInfo().isOnline())) {
                    mPortraitViewHolder.setTimeBarVisibility(false);
                    mPortraitViewHolder.mTimeTextView.setText(EZDateFormat.format(getActivity().getString(R.string.chinese_Md), mSelectedDate));
                    int resid;
                    // The message is chosen in priority order: offline, then no device storage,
                    // then no data.
                    if (!getDeviceCameraInfo().isOnline()) {
                        resid = R.string.playback_device_offline;
                    } else if (!getDeviceCameraInfo().hasDeviceStorage()) {
                        resid = R.string.no_device_storage;
                    } else {
                        resid = R.string.time_no_cloud_data;
                    }
                    getPlaybackRelay().displayPlayFailed(getContext().getText(resid), false);
                    getPlaybackRelay().getPlayCoverView().setImageDrawable(null);
                    mPortraitViewHolder.showEmpty(getDeviceCameraInfo().hasDeviceStorage(),
                            getDeviceCameraInfo().isOnline(),
                            iShowCloudTip(),
                            getDeviceCameraInfo().isSharedCamera());
                } else {
                    mPortraitViewHolder.mTimeTextView.setText(EZDateFormat.format(getActivity().getString(R.string.chinese_Md), mSelectedDate));
                    mPortraitViewHolder.setTimeBarVisibility(false);
                    // Covers the remaining cases, such as a failed cloud load with no local files.
                    mPortraitViewHolder.showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startLoadVideoList();
                        }
                    });
                }
            }
            mFirstLoad = false;
        }
        // Runs in every branch, including while loading, so the buttons always match the current
        // lists.
        updateOperationButton();
    }

    /**
     * Anchors on the start time of the last local record; with no local records it does nothing,
     * even when cloud files exist. Example: a last record starting at 21:30 and no exact time give
     * a smooth scroll to 21:30 and playback from there.
     */
    private void scrollToLastVideo(boolean startPlayback) {
        List<RemoteFileInfo> videos = mRemoteFileSearch.localFileList;
        long lastRecordTime = 0;
        if (videos != null && videos.size() > 0) {
            lastRecordTime = videos.get(videos.size() - 1).startTime.getTimeInMillis();
        }
        if (lastRecordTime > 0) {
            mPlayTime = mExactCalendar != null ? mExactCalendar.getTimeInMillis() : lastRecordTime;
            // Cleared so that only the first load after a date choice jumps to the exact time.
            mExactCalendar = null;
            mPortraitViewHolder.mTimeTextView.setText(EZDateFormat.format(getActivity().getString(R.string.chinese_MdHHmmss), mPlayTime));
            scrollTimeBar(mPlayTime, true);
            if (startPlayback) {
                startPlayback(mPlayTime);
            }
        }
    }

    /**
     * Does nothing without local records or while status is PLAY or PLAYING; callers that want a
     * restart call stopPlayback first.
     */
    private void startPlayback(long time) {
        List<RemoteFileInfo> localRecords = mPortraitViewHolder.mTimeBar.getLocalFileList();
        if (localRecords != null && localRecords.size() > 0) {
            if (getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAY
                    || getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAYING) {
                return;
            }
            long lastFileTime = localRecords.get(localRecords.size() - 1).stopTime.getTimeInMillis();
            // At or after the last record's stop time, playback is not started: the position is
            // parked one second past the end and the finished-state buttons are shown.
            if (time >= lastFileTime) {
                stopPlayback();
                mPlayTime = lastFileTime + 1000;
                scrollTimeBar(mPlayTime, false);
                getPlaybackRelay().displayPlayFailed(getContext().getText(R.string.remoteplayback_norecordfile), false);
                updateCompleteStatus();
                return;
            }
            // Plays from the requested time up to the end of the selected day.
            getPlaybackRelay().startPlayback(time, mTotalEndTime);
        }
    }

    private void stopPlayback() {
        // Any recording is stopped before the stream stops.
        getPlaybackRelay().stopRecord();
        getPlaybackRelay().stopPlayback();
    }

    private void pausePlayback() {
        // Stops the poll loop immediately rather than waiting for onPauseSuccess, and ends any
        // recording before pausing.
        mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
        getPlaybackRelay().stopRecord();
        getPlaybackRelay().pausePlayback();
    }

    private void scrollTimeBar(long time, boolean smooth) {
        // Smooth scrolling is used for the first anchor and during playback; jumps after seeks,
        // finish and zoom are immediate.
        if (smooth) {
            mPortraitViewHolder.mTimeBar.smoothScrollTimeTo(time);
            mLandscapeViewHolder.mTimeBar.smoothScrollTimeTo(time);
        } else {
            mPortraitViewHolder.mTimeBar.scrollTimeTo(time);
            mLandscapeViewHolder.mTimeBar.scrollTimeTo(time);
        }
    }

    private void updatePlayButton() {
        // PLAY and PLAYING both show the pause icon, matching onClick, where either state stops or
        // pauses.
        boolean playing = getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAYING
                || getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAY;
        mPortraitViewHolder.mPlayButton.setImageResource(playing ?
                R.drawable.icn_pause_video_selector : R.drawable.icn_play_video_selector);
        mLandscapeViewHolder.mPlayButton.setImageResource(playing ?
                R.drawable.icn_pause_video_landscape_selector : R.drawable.icn_play_video_landscape_selector);
    }

    /**
     * Enables controls from the status, the speed and whether either bar list has files; a non-1x
     * speed counts only when iSupportFastPlay is set.
     */
    private void updateOperationButton() {
        boolean fastPlaying = iSupportFastPlay && mPlaybackSpeed != 1;
        List<RemoteFileInfo> localRecords = mPortraitViewHolder.mTimeBar.getLocalFileList();
        List<CloudFile> videos = mPortraitViewHolder.mTimeBar.getCloudFileList();
        boolean hasRecord =
                (localRecords != null && localRecords.size() > 0)
                        || (videos != null && videos.size() > 0);
        PlaybackStatus status = getPlaybackRelay().getPlaybackStatus();
        // The speed label works only in PLAYING.
        mPortraitViewHolder.mSpeedTextView.setEnabled(status == PlaybackStatus.PLAYING);
        mLandscapeViewHolder.mSpeedTextView.setEnabled(status == PlaybackStatus.PLAYING);
        mPlayViewHolder.mSoundButton.setEnabled(!fastPlaying && hasRecord);
        mLandscapeViewHolder.mSoundButton.setEnabled(!fastPlaying && hasRecord);
        mPlayViewHolder.mPanoramaButton.setEnabled(
                !fastPlaying && hasRecord && status == PlaybackStatus.PLAYING);
        mLandscapeViewHolder.mPanoramaButton.setEnabled(
                !fastPlaying && hasRecord && status == PlaybackStatus.PLAYING);
        // Capture is allowed while paused as well; panorama and record need PLAYING.
        mPortraitViewHolder.mCaptureButton.setEnabled(
                !fastPlaying && hasRecord && (
                        status == PlaybackStatus.PLAYING || status == PlaybackStatus.PAUSE));
        mLandscapeViewHolder.mCaptureButton.setEnabled(
                !fastPlaying && hasRecord && (
                        status == PlaybackStatus.PLAYING || status == PlaybackStatus.PAUSE));
        mPortraitViewHolder.mRecordButton.setEnabled(
                !fastPlaying && hasRecord && status == PlaybackStatus.PLAYING);
        mLandscapeViewHolder.mRecordButton.setEnabled(
                !fastPlaying && hasRecord && status == PlaybackStatus.PLAYING);
        mPlayViewHolder.mFullscreenButton.setEnabled(hasRecord);
        mLandscapeViewHolder.mBackButton.setEnabled(hasRecord);
        // Forward is blocked while stopped and while playback is still starting (PLAY).
        mPortraitViewHolder.mForwardButton.setEnabled(
                !fastPlaying && hasRecord
                        && status != PlaybackStatus.STOP && status != PlaybackStatus.PLAY);
        mLandscapeViewHolder.mForwardButton.setEnabled(
                !fastPlaying && hasRecord
                        && status != PlaybackStatus.STOP && status != PlaybackStatus.PLAY);
        boolean completed = false;
        List<RemoteFileInfo> files = mPortraitViewHolder.mTimeBar.getLocalFileList();
        if (files != null && files.size() > 0) {
            // Playback counts as finished once mPlayTime reaches the last local record's stop
            // time, which the 1-second park in onPlayFinish and startPlayback always exceeds.
            if (mPlayTime >= files.get(files.size() - 1).stopTime.getTimeInMillis()) {
                completed = true;
            }
        }
        mPortraitViewHolder.mPlayButton.setEnabled(hasRecord && !completed);
        mLandscapeViewHolder.mPlayButton.setEnabled(hasRecord && !completed);
    }

    /**
     * Works out speed support for this camera, preferring the flags of the device it belongs to
     * when that device is usable, then resets the speed to 1x on both labels.
     */
    private void updateSpeedButton() {
        if (mHistorySpeedDialog != null && mHistorySpeedDialog.isShowing()) {
            mHistorySpeedDialog.dismiss();
        }

        iSupportFastPlay = false;   //意味着设备侧帧够和平台解码都不支持的情况下隐藏倍速
        if (getDeviceCameraInfo().isLan) {
            iSupportFastPlay = true;    //局域网内需用倍速播放
        } else {
            // Device-side frame speed counts when the flag is 1 or 2; platform speed counts when
            // its flag is 1.
            iUninnerFastPlay =
                    getDeviceCameraInfo().deviceInfo.getSupportSdFrameQuickplay() == 1
                            || getDeviceCameraInfo().deviceInfo.getSupportSdFrameQuickplay() == 2;
            iInnerFastPlay = getDeviceCameraInfo().deviceInfo.getSupportReplaySpeed() == 1;

            DeviceInfoEx belongDevice = null;
            if (getDeviceCameraInfo().deviceInfo.getBelongState() == 1 && !Utils.isEmpty(getDeviceCameraInfo().deviceInfo.getBelongSerial())) {
                belongDevice = DeviceManager.getInstance().getDeviceInfoExById(
                        getDeviceCameraInfo().deviceInfo.getBelongSerial());
                // The belonging device is rejected when it is missing, offline, or multi-channel
                // and shared with no camera for this channel number.
                boolean b = belongDevice != null && belongDevice.getSupportChannelNum() > 1 && belongDevice.isShared()
                        && belongDevice.getCamera(getDeviceCameraInfo().deviceInfo.getBelongNo()) == null;
                if (belongDevice == null || !belongDevice.isOnline() || b) {
                    belongDevice = null;
                }
            }
            if (belongDevice != null) {
                // On the belonging device any nonzero frame-speed flag counts, unlike the 1-or-2
                // test above.
                iUninnerFastPlay = belongDevice.getSupportSdFrameQuickplay() == 0 ? false : true;
                iInnerFastPlay = belongDevice.getSupportReplaySpeed() == 1;
            }
            if (iInnerFastPlay || iUninnerFastPlay) {
                iSupportFastPlay = true;
            }
        }

        mPlaybackSpeed = 1;
        setPlaybackSpeed(mPlaybackSpeed);
    }

    /**
     * Updates only the two labels; the relay speed is set elsewhere.
     */
    private void setPlaybackSpeed(int speed) {
        mPortraitViewHolder.setSpeedText(speed);
        mLandscapeViewHolder.setSpeedText(speed);
    }

    /**
     * Hides the panorama buttons when the camera has no FEC support; otherwise picks the icon from
     * the relay's correction mode and shows both buttons.
     */
    private void updateFecButton() {
        if (!getDeviceCameraInfo().isSupportFecPlay()) {
            mPlayViewHolder.mPanoramaButton.setVisibility(View.GONE);
            mLandscapeViewHolder.mPanoramaButton.setVisibility(View.GONE);
            return;
        }
        // Mode 1 and modes 2 and 3 have their own icons; every other mode uses the default.
        switch (getPlaybackRelay().getFecCorrectMode()) {
            default:
                mPlayViewHolder.mPanoramaButton.setImageResource(R.drawable.icn_fisheye_video_portrait_selector);
                mLandscapeViewHolder.mPanoramaButton.setImageResource(R.drawable.icn_fisheye_video_landscape_selector);
                break;
            case 1:
                mPlayViewHolder.mPanoramaButton.setImageResource(R.drawable.icn_180_video_portrait_selector);
                mLandscapeViewHolder.mPanoramaButton.setImageResource(R.drawable.icn_180_video_landscape_selector);
                break;
            case 2:
            case 3:
                mPlayViewHolder.mPanoramaButton.setImageResource(R.drawable.icn_360_video_portrait_selector);
                mLandscapeViewHolder.mPanoramaButton.setImageResource(R.drawable.icn_360_video_landscape_selector);
                break;
        }
        mPlayViewHolder.mPanoramaButton.setVisibility(View.VISIBLE);
        mLandscapeViewHolder.mPanoramaButton.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only while PLAYING and reschedules itself only then, so the loop ends on its own in any
     * other state.
     */
    private void updatePlayTime() {
        if (getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAYING) {
            Calendar calendar = getPlaybackRelay().getOSDTime();
            if (calendar != null) {
                // The text and bars move only when the on-screen time changed, or on the first
                // reading after a reset to 0.
                if (mPlayTime == 0 || calendar.getTimeInMillis() != mPlayTime) {
                    //4,8,16倍速300毫秒，其余为500毫秒
                    boolean speedFast = mPlaybackSpeed == 4 || mPlaybackSpeed == 8 || mPlaybackSpeed == 16;
                    // The interval is recomputed only when the time changed, so a speed change
                    // takes effect at the next new reading.
                    UPDATE_PLAY_TIME_INTERVAL = speedFast ? 300 : 500;
                    mPlayTime = calendar.getTimeInMillis();
                    mPortraitViewHolder.mTimeTextView.setText(EZDateFormat.format(getActivity().getString(R.string.chinese_MdHHmmss), mPlayTime));
                    scrollTimeBar(mPlayTime, true);
                }
            }
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_TIME, UPDATE_PLAY_TIME_INTERVAL);
            // Runs on every tick, so the play button is disabled as soon as mPlayTime reaches the
            // end of the last record.
            updateOperationButton();
        }
    }

    /**
     * Portrait, landscape and play-view buttons share ids, so one dispatch by view id serves all
     * three holders.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.play_button) {
            // From PLAY (starting) playback is stopped, from PLAYING paused, from STOP started at
            // mPlayTime, and from PAUSE resumed.
            switch (getPlaybackRelay().getPlaybackStatus()) {
                case PLAY:
                    stopPlayback();
                    break;
                case PLAYING:
                    pausePlayback();
                    break;
                case STOP:
                    startPlayback(mPlayTime);
                    break;
                case PAUSE:
                    getPlaybackRelay().resumePlayback();
                    break;
            }
            updatePlayButton();
        } else if (id == R.id.speed_text) {
            // With only platform speed support and a playback type other than 1, only an
            // information dialog is shown.
            if (!iUninnerFastPlay && iInnerFastPlay && getPlaybackRelay().getPlaybackType() != 1) {
                new EZDialog.Builder(getActivity())
                        .setMessage(R.string.inner_playback_tip)
                        .addButton(android.app.AlertDialog.BUTTON_POSITIVE, R.string.confirm, null)
                        .showDialog();
            } else if (iSupportFastPlay || iUninnerFastPlay || iInnerFastPlay) {
                // A second tap while the dialog is open does nothing, because mHistorySpeedDialog
                // is then non-null.
                if (mHistorySpeedDialog == null) {
                    mHistorySpeedDialog = new HistorySpeedDialog(getActivity(), mPlaybackSpeed, new int[]{-8, 1, 4, 8, 16}, isLandscape());
                    mHistorySpeedDialog.setOnHistorySpeedItemClickListener(new HistorySpeedDialog.OnHistorySpeedItemClickListener() {
                        @Override
                        public void onSpeedItemClickListener(int speed) {
                            mPlaybackSpeed = speed;
                            mPortraitViewHolder.setSpeedText(mPlaybackSpeed);
                            mLandscapeViewHolder.setSpeedText(mPlaybackSpeed);
                            mHistorySpeedDialog.dismiss();
                            //平台解码的情况下如果选择16X则改为播放速度8X
                            if (!iUninnerFastPlay && iInnerFastPlay && getPlaybackRelay().getPlaybackType() == 1 && speed == 16) {
                                speed = 8;
                            }
                            // Example: 4 sends 4.0f and -8 sends 0.125f.
                            float adjustPlaySpeed = speed >= 0 ? speed : 1.0f / Math.abs(speed);
                            getPlaybackRelay().adjustPlaySpeed(adjustPlaySpeed);

                        }
                    });
                    mHistorySpeedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mHistorySpeedDialog = null;
                        }
                    });
                    mHistorySpeedDialog.show();
                }
            } else {
                // With no speed support at all, a dialog offers to open LandevicePrepareActivity.
                new EZDialog.Builder(getActivity())
                        .setMessage(R.string.inner_playback_tip_1)
                        .addButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(getActivity(), LandevicePrepareActivity.class));
                            }
                        }).addButton(R.string.cancel, null)
                        .showDialog();
            }
        } else if (id == R.id.capture_button) {
            getPlaybackRelay().capture();
        } else if (id == R.id.record_button) {
            // Reads the recording state stored by the record callbacks and toggles it.
            boolean bRecording = (boolean) v.getTag(R.id.tag_key_value);
            if (bRecording) {
                getPlaybackRelay().stopRecord();
            } else {
                getPlaybackRelay().startRecord();
            }
        } else if (id == R.id.download_button) {

        } else if (id == R.id.sound_button) {
            // Toggles relay sound and keeps both sound buttons in step.
            if (getPlaybackRelay().isSoundOpen()) {
                getPlaybackRelay().setSoundOpen(false);
                mPlayViewHolder.setSoundButton(false);
                mLandscapeViewHolder.setSoundButton(false);
            } else {
                getPlaybackRelay().setSoundOpen(true);
                mPlayViewHolder.setSoundButton(true);
                mLandscapeViewHolder.setSoundButton(true);
            }
        } else if (id == R.id.fullscreen_button) {
            // When rotation is not allowed (ratio 1 or more), the relay view is toggled instead of
            // the orientation.
            if (!isEnableSensorOrientation()) {
                getActivity().translatorPlaybackView();
            } else if (isLandscape()) {
                getActivity().screenOrientationPortrait();
            } else {
                getActivity().screenOrientationLandscape();
            }
        } else if (id == R.id.back_button) {
            // In portrait the back button does nothing here.
            if (isLandscape()) {
                getActivity().screenOrientationPortrait();
            }
        } else if (id == R.id.panorama_button) {
            getPlaybackRelay().showFecPlayPopupWindow(v, HistoryPlaybackPlugin.this);
        } else if (id == R.id.forward_button) {
            // Only while PLAYING or PAUSE and when the relay speed reads 0, playback restarts 10
            // seconds earlier. Example: mPlayTime 12:00:30 restarts at 12:00:20.
            if (getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAYING
                    || getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PAUSE) {
                if (getPlaybackRelay().getPlaybackSpeed() == 0) {
                    stopPlayback();
                    startPlayback(mPlayTime - 10 * 1000);
                    // Disabled until the next onPlaySuccess enables it again.
                    mLandscapeViewHolder.mForwardButton.setEnabled(false);
                }
            }
        } else if (id == R.id.time_text) {
            HikStat.logEvent(13073);
            // Rotation stays off while the calendar is open; selecting a day or dismissing
            // re-enables it when allowed.
            disableSensorOrientation();
            CalendarPopupWindow calendarPopupWindow = new CalendarPopupWindow(getActivity(),
                    getActivity().getWindow().getDecorView(),
                    0, mSelectedDate,
                    getDeviceCameraInfo().cameraInfo,
                    getDeviceCameraInfo().isLan, false, false);
            calendarPopupWindow.setOnCalendarSelectDayClickListener(new CalendarPopupWindow.OnCalendarSelectDayClickListener() {
                @Override
                public void onCalendarSelectDayClickListener(PopupWindow popupWindow, Date date, int hour, int minute) {
                    refreshSensorOrientation();
                    // The new date is stored before the arrow checks and the reload, which both
                    // read mSelectedDate.
                    mSelectedDate = date;
                    popupWindow.dismiss();
                    mPortraitViewHolder.mTimeTextView.setRightViewEnable(!mPortraitViewHolder.mTimeTextView.compareTo(mSelectedDate));
                    mPortraitViewHolder.mTimeTextView.setLeftViewEnable(!mPortraitViewHolder.mTimeTextView.beforeTo(mSelectedDate));
                    reReloadStart(date, hour, minute);
                }

                @Override
                public void OnDismissListener() {
                    refreshSensorOrientation();
                }

            });
        } else if (id == R.id.help_button) {
            PaintInfoDialogFragment dialogFragment = new PaintInfoDialogFragment();
            dialogFragment.show(getActivity().getFragmentManager(), "PaintInfoDialogFragment");
        } else if (id == R.id.open_cloud_text) {
            CloudStateHelperUtls.openCloudPage(getDeviceCameraInfo().deviceInfo, getDeviceCameraInfo().cameraInfo, getActivity());
        } else if (id == R.id.disknum_tip_layout) {
            CloudStateHelperUtls.openCloudPage(getDeviceCameraInfo().deviceInfo, getDeviceCameraInfo().cameraInfo, getActivity());
        } else if (id == R.id.playback_time_left_iv) {
            // Moves the selected day back one through reduceDate, re-checks the left arrow and
            // reloads from 00:00.
            mSelectedDate = mPortraitViewHolder.mTimeTextView.reduceDate(mSelectedDate, -1);

            mPortraitViewHolder.mTimeTextView.setLeftViewEnable(!mPortraitViewHolder.mTimeTextView.beforeTo(mSelectedDate));
            mPortraitViewHolder.mTimeTextView.setRightViewEnable(true);
            reReloadStart(mSelectedDate, 0, 0);
        } else if (id == R.id.playback_time_right_iv) {
            // Moves the selected day forward one, re-checks the right arrow and reloads from
            // 00:00.
            mSelectedDate = mPortraitViewHolder.mTimeTextView.reduceDate(mSelectedDate, 1);

            mPortraitViewHolder.mTimeTextView.setRightViewEnable(!mPortraitViewHolder.mTimeTextView.compareTo(mSelectedDate));
            mPortraitViewHolder.mTimeTextView.setLeftViewEnable(true);
            reReloadStart(mSelectedDate, 0, 0);
        }
    }

    //全屏
    private boolean isEnableSensorOrientation() {
        // Rotation is allowed only when the relay's real ratio is below 1.
        return getPlaybackRelay().getRealRatio() < 1;
    }

    /**
     * Stops playback, clears cloud files from both bars, registers a new search at the chosen hour
     * and minute with seconds 0, and stores that time as the exact jump target before reloading.
     */
    private void reReloadStart(Date date, int hour, int minute) {
        stopPlayback();
        mPortraitViewHolder.mTimeBar.setCloudFile(new ArrayList<CloudFile>());
        mLandscapeViewHolder.mTimeBar.setCloudFile(new ArrayList<CloudFile>());
        Calendar startTime = Calendar.getInstance(Locale.getDefault());
        startTime.setTime(date);
        startTime.set(Calendar.HOUR_OF_DAY, hour);
        startTime.set(Calendar.MINUTE, minute);
        startTime.set(Calendar.SECOND, 0);
        mRemoteFileSearch = new RemoteFileSearch();
        mRemoteFileSearch.setSearchDate(startTime);
        mRemoteFileSearch.historyMode = true;
        getPlaybackRelay().setRemoteFileSearch(mRemoteFileSearch);
        LogUtil.log(TAG + "  selectTime : ", EZDateFormat.format("yyyy-MM-dd HH:mm:ss", startTime));
        mExactCalendar = startTime;
        // startLoadVideoList sets the search date again from mSelectedDate; the chosen hour and
        // minute survive only through mExactCalendar.
        startLoadVideoList();
    }

    /**
     * The icon is refreshed from the relay's current mode whatever the error code.
     */
    @Override
    public void onChanged(int fecMode, int errorCode) {
        updateFecButton();
    }

    /**
     * Slides the left, right and time-bar panels back to zero translation together over 500 ms.
     */
    @Override
    public void showLandSpaceAnimation(Animator.AnimatorListener listener) {
        super.showLandSpaceAnimation(listener);
        // 播放动画
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(mLandscapeViewHolder.mPlayBackCloudLandLeftLayout, "translationX", 0f);
        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(mLandscapeViewHolder.mPlayBackCloudLandRightLayout, "translationX", 0f);
        ObjectAnimator bottonAnim = ObjectAnimator.ofFloat(mLandscapeViewHolder.mHistoryTimebarLayout, "translationY", 0f);
        animatorSet.play(leftAnim).with(rightAnim).with(bottonAnim);
        animatorSet.setDuration(500);
        animatorSet.addListener(listener);
        animatorSet.start();
    }

    /**
     * Slides the left panel left by its width, the right panel right by its width and the time bar
     * down by its height, together over 500 ms.
     */
    @Override
    public void hideLandSpaceAnimation(Animator.AnimatorListener listener) {
        super.hideLandSpaceAnimation(listener);
        // 播放动画
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(mLandscapeViewHolder.mPlayBackCloudLandLeftLayout, "translationX", -mLandscapeViewHolder.mPlayBackCloudLandLeftLayout.getMeasuredWidth());
        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(mLandscapeViewHolder.mPlayBackCloudLandRightLayout, "translationX", mLandscapeViewHolder.mPlayBackCloudLandRightLayout.getMeasuredWidth());
        ObjectAnimator bottonAnim = ObjectAnimator.ofFloat(mLandscapeViewHolder.mHistoryTimebarLayout, "translationY", mLandscapeViewHolder.mHistoryTimebarLayout.getMeasuredHeight());
        animatorSet.play(leftAnim).with(rightAnim).with(bottonAnim);
        animatorSet.setDuration(500);
        animatorSet.addListener(listener);
        animatorSet.start();
    }

    @Override
    public int getLeftLandSpaceWidth() {
        // Fixed 75 dp widths for the side areas and 45 dp for the bottom area.
        return Utils.dip2px(getActivity(), 75);
    }

    @Override
    public int getRightLandSpaceWidth() {
        return Utils.dip2px(getActivity(), 75);
    }

    @Override
    public int getButtomLandSpaceHeight() {
        return Utils.dip2px(getActivity(), 45);
    }

    /**
     * In full screen the portrait controls and play view are hidden; leaving it shows them again.
     */
    @Override
    public void setFullScreenMode(boolean fullScreen) {
        super.setFullScreenMode(fullScreen);
        if (fullScreen) {
            mPlayViewHolder.mLayout.setVisibility(View.GONE);
            mPortraitViewHolder.mLayout.setVisibility(View.GONE);
        } else {
            mPlayViewHolder.mLayout.setVisibility(View.VISIBLE);
            mPortraitViewHolder.mLayout.setVisibility(View.VISIBLE);
        }
    }
}
