/*
 * Drives the cloud-recording playback screen. It asks the presenter for one day's cloud files,
 * shows them on two time bars and two thumbnail lists, and turns taps, drags, date changes and
 * button presses into start, seek, pause, stop and speed calls on the playback relay. The shared
 * position mPlayTime links everything. Relay callbacks start a handler loop that reads the
 * on-screen time every 500 ms, or every 300 ms at the two fastest speeds, and moves the bars,
 * lists, texts and selection to it. User scrolling pauses playback and then restarts it at the
 * chosen time. mSelectedIndex and mSelectedCloudFile track the thumbnail that covers the position,
 * and mTotalEndTime marks the end of the day, past which any start ends in the completed state;
 * the view holders must exist before onCreate runs, with the play view created before the portrait
 * control view, which reads it.
 */
package com.oblatix.playback.cloud;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.request.RequestOptions;
import com.oblatix.R;
import com.oblatix.devicemgt.storage.CloudStateHelperUtls;
import com.oblatix.playback.PlaybackActivity;
import com.oblatix.playback.PlaybackPlugin;
import com.oblatix.playback.TimeRollerHelpActivity;
import com.oblatix.playback.core.PlaybackCallback;
import com.oblatix.playback.core.PlaybackStatus;
import com.oblatix.playback.widget.HistoryTimeBar;
import com.oblatix.realplay.HistorySpeedDialog;
import com.oblatix.widget.CalendarPopupWindow;
import com.oblatix.widget.realplay.FecPlayPopupWindow;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.glide.url.CloudVideoCoverUrl;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.remoteplayback.RemotePlayBackFile;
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
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class CloudPlaybackPlugin extends PlaybackPlugin<CloudPlaybackContract.Presenter> implements View.OnClickListener, CloudPlaybackContract.View, FecPlayPopupWindow.OnFecModeChangedListener {
    private static final String TAG = CloudPlaybackPlugin.class.getSimpleName();
    /**
     * Message codes for mHandler. MSG_UPDATE_PLAY_TIME drives the polling of the on-screen time
     * while playing. MSG_BEGIN_DRAG marks a touched thumbnail list as dragged 120 ms after the
     * finger goes down.
     */
    private static final int MSG_UPDATE_PLAY_TIME = 1;
    private static final int MSG_BEGIN_DRAG = 2;
    /**
     * File to open first. Only the branch of displayCloudVideo without a start time reads it, and
     * that branch clears it after use so a later reload of the day does not open it again.
     */
    private CloudFile mDefaultCloudFile;
    private RequestManager mRequestManager;
    private CloudPlaybackAdapter mPortraitCloudAdapter;
    private CloudPlaybackAdapter mLandscapeCloudAdapter;
    private PortraitViewHolder mPortraitViewHolder;
    private LandscapeViewHolder mLandscapeViewHolder;
    private PlayViewHolder mPlayViewHolder;
    private HistorySpeedDialog mHistorySpeedDialog;
    private PlaybackSpeedPopupWindow mPlaybackSpeedPopupWindow;
    private Date mSelectedDate;
    /**
     * Current position in epoch milliseconds, shared by the time bars, thumbnail lists, button
     * states and every start or seek. Zero or less means no start time was requested.
     */
    private long mPlayTime;
    /**
     * Stop time of the last file on the time bar. In the branch without a start time it is capped
     * at the search's stop time. A start at or beyond it is handled as playback complete.
     */
    private long mTotalEndTime;
    private RemoteFileSearch mRemoteFileSearch;
    /**
     * Polling period in ms for MSG_UPDATE_PLAY_TIME. adjustPlayProgress switches it between 500
     * and 300 according to the speed level.
     */
    private long UPDATE_PLAY_TIME_INTERVAL = 500;
    /**
     * mSelectedCloudFile and mSelectedIndex name the same entry of mActivityCloudFiles, or are
     * null and -1 while the position lies in a gap between files. The adapters draw a border on
     * the row at mSelectedIndex.
     */
    private CloudFile mSelectedCloudFile;
    private int mSelectedIndex = -1;
    /**
     * Set for the length of a time bar drag so that onScrollChanged accepts positions even while
     * the status is PLAYING.
     */
    private boolean mTimeBarDragging = false;
    /**
     * Set by onStartZoom and cleared by onStopZoom.
     */
    private boolean mZoomPaused = false;
    private MyHandler mHandler;
    /**
     * Download path of the file whose playback last succeeded. startPlayback compares it with the
     * selected file to choose between seeking inside the running stream and starting a new one.
     */
    private String mPlayingStreamUrl;

    /**
     * Backing list of both thumbnail adapters. It is filled from a separate list than the time
     * bars, so it can hold fewer files. displayCloudVideo appends to it and reReloadStart clears
     * it.
     */
    private List<CloudFile> mActivityCloudFiles = new ArrayList<>();

    /**
     * Stores the requested time unchanged as mPlayTime and uses it only to pick the displayed day.
     * The default file's start wins, then a positive time, then the current time. For example, no
     * file and time 0 select today while mPlayTime stays 0, so displayCloudVideo later takes its
     * branch without a start time.
     */
    public CloudPlaybackPlugin(@NonNull PlaybackActivity activity, CloudFile defaultCloudFile, long time) {
        super(activity);
        mRequestManager = Glide.with(activity);
        mHandler = new MyHandler(this);
        mDefaultCloudFile = defaultCloudFile;
        mPlayTime = time;
        if (defaultCloudFile == null) {
            if (time <= 0) {
                time = new Date().getTime();
            }
        } else {
            time = defaultCloudFile.getStartMillis();
        }
        // The Calendar round trip keeps the same instant, so mSelectedDate keeps the time of day
        // rather than midnight.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(time);
        mSelectedDate = new Date(calendar.getTimeInMillis());

        LogUtil.d("mSelectedDate", EZDateFormat.format("yyyy-MM-dd HH:mm:ss", mSelectedDate));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG, "onCreate");
        // The presenter receives this plugin as its view. It has to exist before
        // startLoadVideoList at the end of onCreate, which calls it.
        setPresenter(new CloudPlaybackPresenter(this));
        getPlaybackRelay().setPlaybackMode(5);
        // The relay does not advance to the next file on its own. onPlayFinish below asks the
        // presenter for the next section instead.
        getPlaybackRelay().setPlayNextWhenComplete(false);
        getActivity().setTitleText(getActivity().getText(R.string.playback_cloud_play));
        getPlaybackRelay().setOnPlaybackViewClickListener(this);
        disableSensorOrientation();
        updateWindowSize();
        // These relay callbacks keep the play and operation buttons in step with each status
        // change, and they start or stop the MSG_UPDATE_PLAY_TIME polling loop.
        setPlaybackCallback(new PlaybackCallback() {

            @Override
            public void onPlayStart() {
                updatePlayButton();
                updateOperationButton();
                updateWindowSize();
            }

            @Override
            public void onPlaySuccess(float ratio) {
                LogUtil.d(TAG, "onPlaySuccess");
                updatePlayButton();
                // Removing the pending message first keeps a single polling loop. updatePlayTime
                // reposts itself, so a second message would double the rate.
                mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
                mHandler.sendEmptyMessage(MSG_UPDATE_PLAY_TIME);
                // Keeping the path that is now playing lets a later startPlayback on the same file
                // seek in the open stream instead of reconnecting.
                if (mSelectedCloudFile != null)
                    mPlayingStreamUrl = mSelectedCloudFile.getDownLoadPath();
                // A success sets the forward tag back to true. The forward click clears this tag,
                // and updateOperationButton keeps both forward buttons disabled until a start or
                // seek completes.
                mLandscapeViewHolder.mForwardButton.setTag(R.id.tag_key_forward_video, true);
                updateOperationButton();
            }

            @Override
            public void onPlayRatioChanged(float ratio) {
                LogUtil.d(TAG, "onPlayRatioChanged");
                // A ratio change is handled as a new success, which also restarts polling.
                onPlaySuccess(ratio);
            }

            @Override
            public void doPlaybackSpeedSuccess(float ratio) {
                super.doPlaybackSpeedSuccess(ratio);
                // A speed change stops any recording. updateOperationButton also disables
                // recording at any speed other than normal.
                getPlaybackRelay().stopRecord();
            }

            @Override
            public void onSearchNoFile() {
                super.onSearchNoFile();
                updateOperationButton();
            }

            @Override
            public void onPauseSuccess() {
                LogUtil.d(TAG, "onPauseSuccess");
                updatePlayButton();
                updateOperationButton();
                mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
            }

            @Override
            public void onResumeSuccess() {
                LogUtil.d(TAG, "onResumeSuccess");
                updatePlayButton();
                updateOperationButton();
                mHandler.sendEmptyMessage(MSG_UPDATE_PLAY_TIME);
            }

            @Override
            public void onPlayFailed(int errorCode) {
                updatePlayButton();
                updateOperationButton();
                mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
                updateWindowSize();
            }

            @Override
            public void onPlayFinish() {
                LogUtil.d(TAG, "onPlayFinish");
                mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
                stopPlayback();
                getPlaybackRelay().displayPlayFailed(getContext().getText(R.string.cloudfiles_play_complete), false);
                // Looks for a section after the current position. Without one the day is finished;
                // otherwise playback starts in that section. updateCompleteStatus runs in both
                // cases, so controls stay disabled until the next relay callback refreshes them.
                CloudTimeSection target = getPresenter().getNextCloudFiles(mPlayTime);
                if (target == null) {
                    playComplete();
                } else {
                    startPlayback(target);
                }
                updateCompleteStatus();
                updateWindowSize();

            }

            @Override
            public void onPasswordError() {
                // A password error also sets the forward tag back to true, so
                // updateOperationButton can enable the forward button again.
                mLandscapeViewHolder.mForwardButton.setTag(R.id.tag_key_forward_video, true);
                updatePlayButton();
                updateOperationButton();
            }

            @Override
            public void onPlayStop() {
                LogUtil.d(TAG, "onPlayStop");
                updatePlayButton();
                updateOperationButton();
                mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
                updateWindowSize();
            }

            @Override
            public void onSeekCloudSuccess() {
                LogUtil.d(TAG, "onSeekCloudSuccess");
                mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
                mHandler.sendEmptyMessage(MSG_UPDATE_PLAY_TIME);
                mLandscapeViewHolder.mForwardButton.setTag(R.id.tag_key_forward_video, true);
                updateOperationButton();
            }

            @Override
            public void onCaptureFailed() {
                super.onCaptureFailed();
            }

            @Override
            public void onCaptureSuccess(String url) {
                super.onCaptureSuccess(url);
            }

            @Override
            public void onStartRecordSuccess(String url) {
                super.onStartRecordSuccess(url);
                // tag_key_value on both record buttons holds the recording flag that the
                // record_button click reads to choose between stop and start. Every recording
                // callback therefore sets the flag and the icon on both layouts together.
                mPortraitViewHolder.mRecordButton.setTag(R.id.tag_key_value, true);
                mLandscapeViewHolder.mRecordButton.setTag(R.id.tag_key_value, true);
                mPortraitViewHolder.mRecordButton.setImageResource(R.drawable.icn_video_video_vertical_sel_2x);
                mLandscapeViewHolder.mRecordButton.setImageResource(R.drawable.icn_video_video_landscape_sel_2x);
            }

            @Override
            public void onStartRecordFailed(int errorCode) {
                super.onStartRecordFailed(errorCode);
                mPortraitViewHolder.mRecordButton.setTag(R.id.tag_key_value, false);
                mLandscapeViewHolder.mRecordButton.setTag(R.id.tag_key_value, false);
                mPortraitViewHolder.mRecordButton.setImageResource(R.drawable.icn_video_video_portrait_selector);
                mLandscapeViewHolder.mRecordButton.setImageResource(R.drawable.icn_video_video_landscape_selector);
            }

            @Override
            public void onRecordStop() {
                super.onRecordStop();
                mPortraitViewHolder.mRecordButton.setTag(R.id.tag_key_value, false);
                mLandscapeViewHolder.mRecordButton.setTag(R.id.tag_key_value, false);
                mPortraitViewHolder.mRecordButton.setImageResource(R.drawable.icn_video_video_portrait_selector);
                mLandscapeViewHolder.mRecordButton.setImageResource(R.drawable.icn_video_video_landscape_selector);
            }
        });
        // Requires the view holders built by createControlView, createLandscapeView and
        // createPlayView, since loading already writes to the time bars and the texts.
        startLoadVideoList(mPlayTime);
        setupHelpButton();
        setupRecyclerView();
        setupTimeBar();
        setupZoomBar();
        updateFecButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart");
        refreshSensorOrientation();
    }

    /**
     * Sensor rotation is switched on only when the video ratio allows it and the fullscreen button
     * is enabled. updateOperationButton enables that button only when the time bar holds at least
     * one file; otherwise rotation stays locked.
     */
    private void refreshSensorOrientation() {
        if (isEnableSensorOrientation() && mPlayViewHolder.mFullscreenButton.isEnabled()) {
            LogUtil.d(TAG + "  refreshSensorOrientation", "enableSensorOrientation");
            getActivity().enableSensorOrientation();
        } else {
            LogUtil.d(TAG + "  refreshSensorOrientation", "disableSensorOrientation");
            getActivity().disableSensorOrientation();
        }
    }

    private void disableSensorOrientation() {
        LogUtil.d(TAG + "  disableSensorOrientation", "disableSensorOrientation");
        getActivity().disableSensorOrientation();
    }

    @Override
    public void updateWindowSize() {
        // Asks the relay to keep the playback window at least 250 dp tall. It runs on creation, on
        // rotation, and after starts, failures, stops and finishes.
        int minHeight = Utils.dip2px(getActivity(), 250f);
        LogUtil.d("updateWindowSize", "minHeight" + minHeight);
        getPlaybackRelay().updateWindowSize(minHeight);
    }

    private void setupHelpButton() {

    }

    /**
     * State after the last file ends or a start lands past the end. Sound, fullscreen, back, the
     * date text and zoom stay usable, while playback controls and file actions stay disabled until
     * updateOperationButton runs again.
     */
    private void updateCompleteStatus() {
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
        mPlayViewHolder.mShareButton.setEnabled(false);
        mLandscapeViewHolder.mShareButtom.setEnabled(false);
        mPlayViewHolder.mDownloadButton.setEnabled(false);
        mLandscapeViewHolder.mDownloadButton.setEnabled(false);
        mPlayViewHolder.mDeleteButton.setEnabled(false);
        mLandscapeViewHolder.mDeleteButton.setEnabled(false);
        mPlayViewHolder.mCollectButton.setEnabled(false);
        mLandscapeViewHolder.mCollectButton.setEnabled(false);
    }

    /**
     * Shared by both thumbnail lists and attached only after displayCloudVideo has run. It turns
     * the end of a user drag into a seek, and loads cover details around the position where the
     * list comes to rest.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LogUtil.d("onScrollStateChanged", "recyclerView newState " + newState);
            // MSG_BEGIN_DRAG sets the drag tag, so only a scroll driven by touch leads to a seek.
            // The tag is cleared here so that the next idle state after a programmatic scroll is
            // ignored. The cast needs the tag to hold a Boolean already.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && (Boolean) recyclerView.getTag(R.id.tag_key_play_drag)) {
                HikStat.logEvent(13088);
                recyclerView.setTag(R.id.tag_key_play_drag, false);
                int halfScreenWidth = recyclerView.getWidth() / 2;
                int position = 0;
                double ratio = 0.0;
                // Walks the children from right to left; the first whose left edge is at or before
                // the middle is the item under the centre line. The ratio is the share of its
                // width left of that line: in a 1080 px list the middle is at 540, and an item at
                // left 400 with width 280 gives 0.5.
                for (int i = recyclerView.getChildCount() - 1; i >= 0; --i) {
                    View view = recyclerView.getChildAt(i);
                    if (view.getLeft() <= halfScreenWidth) {
                        position = recyclerView.getChildLayoutPosition(view);
                        ratio = (halfScreenWidth - view.getLeft()) / (double) view.getWidth();
                        break;
                    }
                }
                // Selects the file without scrolling or autoplay, because the list already rests
                // here and playback starts from the exact point computed below.
                selectCloudVideo(position, 0, false);
                if (mSelectedCloudFile != null) {
                    long startTime = mSelectedCloudFile.getStartMillis();
                    // Maps the ratio onto the file's span: 0.5 on a file from 10:00:00 to 10:02:00
                    // gives 10:01:00.
                    long duration = (long) (ratio * (mSelectedCloudFile.getStopMillis() - mSelectedCloudFile.getStartMillis()));
                    long progress = startTime + duration;
                    LogUtil.d("SCROLL_STATE_IDLE startTime", String.valueOf(progress));
                    startPlayback(mSelectedCloudFile, progress);
                    scrollTimeBar(progress, true);
                }
            }

            // tag_key_flag records which orientation the list belongs to, so only the list of the
            // current orientation requests details.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && (Boolean) recyclerView.getTag(R.id.tag_key_flag) == isLandscape()) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = layoutManager.findFirstVisibleItemPosition();
                if (position == -1) {
                    return;
                }
                // Centres a window of up to 40 files on the middle visible item. First visible
                // position 50 with 6 children gives 53, start 33 and indices 33 to 72, cut off at
                // the list size.
                position += layoutManager.getChildCount() / 2;
                final int count = 20;
                int start = Math.max(0, position - count);
                List<CloudFile> cloudFiles = new ArrayList<CloudFile>();
                for (int i = start; i < Math.min(mActivityCloudFiles.size(), start + count * 2); ++i) {
                    cloudFiles.add(mActivityCloudFiles.get(i));
                }
                getPresenter().loadCloudVideoDetail(getDeviceCameraInfo().cameraInfo.getDeviceSerial(),
                                                    getDeviceCameraInfo().cameraInfo.getChannelNo(),
                                                    cloudFiles);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // While not playing, moving the list previews the time under the centre line in the
            // portrait text and, if it is shown, in the landscape text. During playback the
            // polling loop updates those texts instead.
            if (getPlaybackRelay().getPlaybackStatus() != PlaybackStatus.PLAYING && mActivityCloudFiles.size() > 0) {
                int halfScreenWidth = recyclerView.getWidth() / 2;
                int position = 0;
                double ratio = 0.0;
                for (int i = recyclerView.getChildCount() - 1; i >= 0; --i) {
                    View view = recyclerView.getChildAt(i);
                    if (view.getLeft() <= halfScreenWidth) {
                        position = recyclerView.getChildLayoutPosition(view);
                        ratio = (halfScreenWidth - view.getLeft()) / (double) view.getWidth();
                        break;
                    }
                }
                CloudFile cloudFile = mActivityCloudFiles.get(position);
                long startTime = cloudFile.getStartMillis();
                long duration = (long) (ratio * (cloudFile.getStopMillis() - cloudFile.getStartMillis()));
                long scrollTime = startTime + duration;
                String timeString = EZDateFormat.format(getActivity().getString(R.string.chinese_MdHHmmss), scrollTime);
                mPortraitViewHolder.mTimeTextView.setText(timeString);
                if (mLandscapeViewHolder.mTimeTextView.getVisibility() == View.VISIBLE) {
                    String landscapeTimeString = EZDateFormat.format(getActivity().getString(R.string.chinese_HHmmss), scrollTime);
                    mLandscapeViewHolder.mTimeTextView.setText(landscapeTimeString);
                }
            }
        }
    };

    /**
     * Parks everything at the end of the day. The position becomes one second after the last file
     * on the time bar, the bars and the current list move to that end, and the speed returns to
     * normal; the time bar list must not be empty. If the last file stops at 18:30:00, mPlayTime
     * becomes 18:30:01, which keeps the play button disabled in updateOperationButton.
     */
    private void playComplete() {
        mSelectedCloudFile = null;
        mSelectedIndex = -1;
        List<CloudFile> fileList = mPortraitViewHolder.mHistoryTimeBar.getCloudFileList();
        CloudFile lastFile = fileList.get(fileList.size() - 1);
        mPlayTime = lastFile.getStopMillis() + 1000;
        LogUtil.d(TAG + "   playComplete", EZDateFormat.format("HH:mm:ss", mPlayTime));
        scrollTimeBar(lastFile.getStopMillis(), true);
        scrollCloudListView(mActivityCloudFiles.size() - 1, 1.0, false);
        // Only the list of the current orientation is scrolled now. The end position is also
        // stored as the scroll target of one holder, and onConfigurationChanged scrolls to such
        // stored targets.
        if (isLandscape()) {
            mPortraitViewHolder.mTargetScrollPosition = mActivityCloudFiles.size() - 1;
            mPortraitViewHolder.mTargetScrollOffset = 1.0;
        } else {
            mLandscapeViewHolder.mTargetScrollPosition = mActivityCloudFiles.size() - 1;
            mLandscapeViewHolder.mTargetScrollOffset = 1.0;
        }
        getPlaybackRelay().setPlaybackSpeed(0);
        updatePlayButton();
        updateOperationButton();
        mPortraitCloudAdapter.notifyDataSetChanged();
        mLandscapeCloudAdapter.notifyDataSetChanged();
    }

    private void noSearchFile() {
        mSelectedCloudFile = null;
        mSelectedIndex = -1;
        scrollCloudListView(mActivityCloudFiles.size() - 1, 1.0, false);
        if (isLandscape()) {
            mPortraitViewHolder.mTargetScrollPosition = mActivityCloudFiles.size() - 1;
            mPortraitViewHolder.mTargetScrollOffset = 1.0;
        } else {
            mLandscapeViewHolder.mTargetScrollPosition = mActivityCloudFiles.size() - 1;
            mLandscapeViewHolder.mTargetScrollOffset = 1.0;
        }
        getPlaybackRelay().setPlaybackSpeed(0);
        updatePlayButton();
        updateOperationButton();
        mPortraitCloudAdapter.notifyDataSetChanged();
        mLandscapeCloudAdapter.notifyDataSetChanged();
    }

    /**
     * One listener serves both zoom bars. It maps bar progress exponentially onto the time bar's
     * zoom factor, and uses the first movement of each touch to tell a drag from a tap.
     */
    private void setupZoomBar() {
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            private int mLastProgress;
            private Boolean mDragging;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                // The first change after a touch decides the gesture: a jump smaller than an
                // eighth of the range counts as a drag, a larger one as a tap elsewhere on the
                // track. With max 80 and the thumb at 40, a touch at 70 moves by 30, which is not
                // below 10, so the change is undone.
                if (mDragging == null) {
                    mDragging = (Math.abs(progress - mLastProgress) < (seekBar.getMax() / 8));
                }
                if (!mDragging) {
                    seekBar.setThumb(getResources().getDrawable(R.drawable.image_slide_vertical_normal));
                    seekBar.setProgress(mLastProgress);
                    return;
                }
                seekBar.setThumb(getResources().getDrawable(R.drawable.image_slide_vertical_sel));
                // tag_key_flag picks the landscape or the portrait time bar, and tag_key_value
                // holds the base of the curve: factor = maxFactor * base^progress. With base 0.5
                // and progress 2, the factor is a quarter of the maximum.
                HistoryTimeBar timeBar = (boolean) seekBar.getTag(R.id.tag_key_flag) ? mLandscapeViewHolder.mHistoryTimeBar : mPortraitViewHolder.mHistoryTimeBar;
                double factor = timeBar.getMaxFactor() * (Math.pow((double) seekBar.getTag(R.id.tag_key_value), progress));
                // The bar redraws only when the whole-number factor changes, and is then recentred
                // on mPlayTime without animation.
                if ((int) factor != timeBar.getFactor()) {
                    timeBar.setFactor((int) factor);
                    scrollTimeBar(mPlayTime, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Resetting mDragging to null makes the next change decide the gesture again.
                mDragging = null;
                mLastProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.setThumb(getResources().getDrawable(R.drawable.image_slide_vertical_normal));
            }
        };
        mPortraitViewHolder.mZoomBar.setOnSeekBarChangeListener(listener);
        mLandscapeViewHolder.mZoomBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * Hides the portrait "more" panel for any touch outside both the panel and its toggle button.
     * Then it handles zoom mode: a down outside a visible zoom bar leaves zoom mode on both
     * layouts.
     */
    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        if (mPlayViewHolder.mPortraitMoreLayout.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            mPlayViewHolder.mPortraitMoreLayout.getLocationOnScreen(location);
            int portraitMoreLayoutWidth = mPlayViewHolder.mPortraitMoreLayout.getWidth();
            int portraitMoreLayoutHeight = mPlayViewHolder.mPortraitMoreLayout.getHeight();
            RectF portraitMoreButtonRectF = new RectF(location[0],location[1],location[0] + portraitMoreLayoutWidth,location[1] + portraitMoreLayoutHeight);
            mPlayViewHolder.mPortaitMoreButton.getLocationInWindow(location);
            int portraitMoreButtonWidth = mPlayViewHolder.mPortaitMoreButton.getWidth();
            int portraitMoreButtonHeight = mPlayViewHolder.mPortaitMoreButton.getHeight();
            RectF portraitMoreLayUnclickedStageRect = new RectF(location[0],location[1],location[0] + portraitMoreButtonWidth,location[1] + portraitMoreButtonHeight);
            if (!(portraitMoreButtonRectF.contains(event.getRawX(), event.getRawY()))
                    && !(portraitMoreLayUnclickedStageRect.contains(event.getX(), event.getY()))) {
                mPlayViewHolder.mPortraitMoreLayout.setVisibility(View.GONE);
            }
        }
        View zoomBar = isLandscape() ? mLandscapeViewHolder.mZoomBar : mPortraitViewHolder.mZoomBar;
        // Such a down is not passed to super, so that touch does nothing else on the screen.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && zoomBar.getVisibility() == View.VISIBLE
                && !calcViewScreenLocation(zoomBar).contains(event.getRawX(), event.getRawY())) {
            mPortraitViewHolder.setZoomMode(false);
            mLandscapeViewHolder.setZoomMode(false);
        } else {
            super.dispatchTouchEvent(event);
        }
    }

    /**
     * Computes the zoom bar's hit area. The view's screen centre is shifted by fixed dp offsets,
     * and width and height are swapped, so the box is the view's size turned a quarter turn about
     * that shifted point.
     */
    public RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int[] location2 = new int[2];
        location2[0] = location[0] + (viewWidth/2) - Utils.dip2px(getContext(),79.5f);
        location2[1] = location[1] + (viewHeight/2) - Utils.dip2px(getContext(),129f);

        return new RectF(location2[0] - viewHeight/2,
                location2[1] - viewWidth/2,
                location2[0] + viewHeight/2,
                location2[1] + viewWidth/2);
    }

    /**
     * One listener serves both time bars. Dragging pauses playback and scrolling updates mPlayTime
     * and the time texts. Releasing restarts playback at that point and realigns the thumbnail
     * list.
     */
    private void setupTimeBar() {
        HistoryTimeBar.OnScrollListener listener = new HistoryTimeBar.OnScrollListener() {
            @Override
            public void onStartZoom(HistoryTimeBar historyTimeBar) {
                // Zooming pauses playback that is playing or in PLAY; onStopZoom resumes only what
                // it paused.
                mZoomPaused = getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAY ||
                        getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAYING;
                if (mZoomPaused) {
                    pausePlayback();
                }
            }

            @Override
            public void onStopZoom(HistoryTimeBar historyTimeBar) {
                if (mZoomPaused) {
                    mZoomPaused = false;
                    getPlaybackRelay().resumePlayback();
                }
            }

            // Sets mTimeBarDragging so that onScrollChanged accepts positions during the drag.
            // Playback in PLAY or PLAYING is paused through pausePlayback.
            @Override
            public void onStartDragScroll(HistoryTimeBar historyTimeBar) {
                mTimeBarDragging = true;
                if (isLandscape()) {
                    mLandscapeViewHolder.mTimeTextView.setVisibility(View.VISIBLE);
                }
                if (getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAY ||
                        getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAYING) {
                    pausePlayback();
                }
            }

            @Override
            public void onStopDragScroll(HistoryTimeBar historyTimeBar) {
                HikStat.logEvent(13089);
                mLandscapeViewHolder.mTimeTextView.setVisibility(View.GONE);
                // onScrollChanged set mPlayTime during the drag, so playback restarts at the
                // position where the drag was released.
                startPlayback(mPlayTime);
                mTimeBarDragging = false;
                mSelectedCloudFile = null;
                // Finds the file that covers the new time. A match scrolls the list to the
                // matching fraction of its thumbnail; otherwise the gap search below parks the
                // list at the nearest file edge.
                for (int i = 0; i < mActivityCloudFiles.size(); i++) {
                    CloudFile cloudFile = mActivityCloudFiles.get(i);
                    if (cloudFile.getStartMillis() <= mPlayTime && cloudFile.getStopMillis() >= mPlayTime) {
                        mSelectedIndex = i;
                        mSelectedCloudFile = cloudFile;
                        break;
                    }
                }
                if (mSelectedCloudFile != null) {
                    // For a file from 10:00:00 to 10:02:00 and a position of 10:00:30, position
                    // 30000 over duration 120000 gives 0.25 of the item.
                    long duration = mSelectedCloudFile.getStopMillis() - mSelectedCloudFile.getStartMillis();
                    long position = mPlayTime - mSelectedCloudFile.getStartMillis();
                    scrollCloudListView(mSelectedIndex, (double) position / duration);
                    mLandscapeCloudAdapter.notifyDataSetChanged();
                    mPortraitCloudAdapter.notifyDataSetChanged();
                } else {
                    // Gap search over neighbouring files. A time before the first file goes to
                    // index 0 at 0.0, a time after the last file goes to the last index at 1.0,
                    // and a time between two files goes to the end of the earlier one. With files
                    // at 10:00-10:05 and 10:10-10:15 followed by a later one, 10:07 matches at i =
                    // 1 and scrolls to index 0 at 1.0.
                    for (int i = 0; i < mActivityCloudFiles.size(); i++) {
                        if (i == 0) {
                            if (mActivityCloudFiles.get(i).getStartMillis() > mPlayTime) {
                                scrollCloudListView(0, 0.0, false);
                                break;
                            }
                        } else if (i == mActivityCloudFiles.size() - 1) {
                            CloudFile file = mActivityCloudFiles.get(mActivityCloudFiles.size() - 1);
                            if (file.getStopMillis() < mPlayTime) {
                                scrollCloudListView(mActivityCloudFiles.size() - 1, 1.0, false);
                                break;
                            }
                        } else {
                            CloudFile first = mActivityCloudFiles.get(i - 1);
                            CloudFile target = mActivityCloudFiles.get(i);
                            CloudFile next = mActivityCloudFiles.get(i + 1);
                            if (first.getStopMillis() < mPlayTime && target.getStartMillis() > mPlayTime) {
                                scrollCloudListView(i - 1, 1.0, false);
                                break;
                            } else if (target.getStopMillis() < mPlayTime && next.getStartMillis() > mPlayTime) {
                                scrollCloudListView(i, 1.0, false);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollChanged(HistoryTimeBar historyTimeBar, long startTime, long endTime) {
                // Positions are accepted only while not playing or while the user drags. Scrolls
                // issued by adjustPlayProgress during playback therefore do not write back into
                // mPlayTime.
                if (getPlaybackRelay().getPlaybackStatus() != PlaybackStatus.PLAYING || mTimeBarDragging) {
                    mPlayTime = historyTimeBar.getPositionTime();
                    LogUtil.d(TAG + "  onScrollChanged", EZDateFormat.format("HH:mm:ss", mPlayTime) + "    " + historyTimeBar);
                    String timeString = EZDateFormat.format(getActivity().getString(R.string.chinese_MdHHmmss), mPlayTime);
                    mPortraitViewHolder.mTimeTextView.setText(timeString);
                    if (mLandscapeViewHolder.mTimeTextView.getVisibility() == View.VISIBLE) {
                        String landscapeTimeString = EZDateFormat.format(getActivity().getString(R.string.chinese_HHmmss), mPlayTime);
                        mLandscapeViewHolder.mTimeTextView.setText(landscapeTimeString);
                    }

                }
            }
        };
        mPortraitViewHolder.mHistoryTimeBar.setOnScrollListener(listener);
        mLandscapeViewHolder.mHistoryTimeBar.setOnScrollListener(listener);
    }

    /**
     * Reads mPlayViewHolder, so createPlayView must run first. The right arrow of the date text is
     * enabled from compareTo on the selected date.
     */
    @Override
    public View createControlView(LayoutInflater inflater, ViewGroup viewGroup) {
        mPortraitViewHolder = new PortraitViewHolder(this, inflater, viewGroup);
        mPlayViewHolder.setSoundButton(getPlaybackRelay().isSoundOpen());
        mPortraitViewHolder.mTimeTextView.setRightViewEnable(!mPortraitViewHolder.mTimeTextView.compareTo(mSelectedDate));
        return mPortraitViewHolder.mLayout;
    }

    @Override
    public View createLandscapeView(LayoutInflater inflater, ViewGroup viewGroup) {
        mLandscapeViewHolder = new LandscapeViewHolder(this, inflater, viewGroup);
        mLandscapeViewHolder.setSoundButton(getPlaybackRelay().isSoundOpen());
        // Shared cameras set delete, collect and download to INVISIBLE, which keeps their layout
        // space, unlike GONE.
        if (getDeviceCameraInfo().isSharedCamera()) {
            mLandscapeViewHolder.mDeleteButton.setVisibility(View.INVISIBLE);
            mLandscapeViewHolder.mCollectButton.setVisibility(View.INVISIBLE);
            mLandscapeViewHolder.mDownloadButton.setVisibility(View.INVISIBLE);
        } else {
            mLandscapeViewHolder.mDeleteButton.setVisibility(View.VISIBLE);
            mLandscapeViewHolder.mCollectButton.setVisibility(View.VISIBLE);
            mLandscapeViewHolder.mDownloadButton.setVisibility(View.VISIBLE);
        }
        return mLandscapeViewHolder.mLayout;
    }

    @Override
    public View createPlayView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Has to be built before createControlView, which already reads mPlayViewHolder. Shared
        // cameras lose the portrait more button.
        mPlayViewHolder = new PlayViewHolder(this, inflater, viewGroup , getDeviceCameraInfo().cameraInfo);
        if (getDeviceCameraInfo().isSharedCamera()) {
            mPlayViewHolder.mPortaitMoreButton.setVisibility(View.GONE);
        } else {
            mPlayViewHolder.mPortaitMoreButton.setVisibility(View.VISIBLE);
        }
        return mPlayViewHolder.mLayout;
    }

    /**
     * Each list gets its own adapter over the same mActivityCloudFiles, plus a Glide preloader
     * that fetches covers 10 items ahead. A single touch listener instance serves both lists.
     */
    private void setupRecyclerView() {
        mPortraitCloudAdapter = new CloudPlaybackAdapter(true, getPlaybackRelay().getRealRatio());
        mLandscapeCloudAdapter = new CloudPlaybackAdapter(false, getPlaybackRelay().getRealRatio());
        mPortraitViewHolder.mCloudListView.setAdapter(mPortraitCloudAdapter);
        mLandscapeViewHolder.mCloudListView.setAdapter(mLandscapeCloudAdapter);
        mPortraitViewHolder.mCloudListView.addOnScrollListener(new RecyclerViewPreloader<>(mRequestManager, mPortraitCloudAdapter, mPortraitCloudAdapter, 10));
        mLandscapeViewHolder.mCloudListView.addOnScrollListener(new RecyclerViewPreloader<>(mRequestManager, mLandscapeCloudAdapter, mLandscapeCloudAdapter, 10));
        RecyclerView.SimpleOnItemTouchListener touchListener = new RecyclerView.SimpleOnItemTouchListener() {
            private int mTouchSlop;
            private int mMinFlingVelocity;
            private int mMaxFlingVelocity;
            private float mDownX;
            private float mDownY;
            private long mActionDownTime;
            private VelocityTracker mVelocityTracker;

            {
                // Touch thresholds come from the platform's view configuration, so click detection
                // scales with screen density.
                ViewConfiguration viewConfig = ViewConfiguration.get(getContext());
                mTouchSlop = viewConfig.getScaledTouchSlop();
                mMinFlingVelocity = viewConfig.getScaledMinimumFlingVelocity();
                mMaxFlingVelocity = viewConfig.getScaledMaximumFlingVelocity();
            }

            // Returns false on every path, so the list still scrolls normally; this listener only
            // watches the gesture.
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Polling stops while a finger is down so that updatePlayTime does not
                        // move the list under the user. A later success or seek callback restarts
                        // it.
                        mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);

                        mActionDownTime = System.currentTimeMillis();
                        mDownX = e.getX();
                        mDownY = e.getY();
                        if (isLandscape()) {
                            mLandscapeViewHolder.mTimeTextView.setVisibility(View.VISIBLE);
                        }
                        if (null == mVelocityTracker) {
                            mVelocityTracker = VelocityTracker.obtain();
                        } else {
                            mVelocityTracker.clear();
                        }
                        // If the finger is still down after 120 ms, MSG_BEGIN_DRAG flags this list
                        // as dragged and pauses playback. A recognised click removes that message
                        // first.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_BEGIN_DRAG, rv), 120);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (mVelocityTracker != null) {
                            mVelocityTracker.recycle();
                            mVelocityTracker = null;
                        }
                        mLandscapeViewHolder.mTimeTextView.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_UP:
                        // mVelocityTracker is created on ACTION_DOWN, so this branch relies on
                        // having seen the matching down.
                        mVelocityTracker.addMovement(e);
                        mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);

                        // A click lasts under 100 ms, stays within the touch slop on both axes and
                        // moves below the minimum fling speed vertically. The tapped child is
                        // found by its bounds and selected with a smooth scroll and autoplay.
                        if (System.currentTimeMillis() - mActionDownTime < 100L &&
                                Math.abs(mDownX - e.getX()) <= mTouchSlop &&
                                Math.abs(mDownY - e.getY()) <= mTouchSlop &&
                                Math.abs(mVelocityTracker.getYVelocity()) < mMinFlingVelocity) { // click
                            mHandler.removeMessages(MSG_BEGIN_DRAG);
                            for (int i = 0; i < rv.getChildCount(); ++i) {
                                View view = rv.getChildAt(i);
                                if (view.getLeft() < e.getX() && view.getRight() > e.getX() &&
                                        view.getTop() < e.getY() && view.getBottom() > e.getY()) {
                                    selectCloudVideo(rv.getChildLayoutPosition(view), 1, true);
                                    break;
                                }
                            }
                        }
                        if (mVelocityTracker != null) {
                            mVelocityTracker.recycle();
                            mVelocityTracker = null;
                        }
                        mLandscapeViewHolder.mTimeTextView.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        };
        mPortraitViewHolder.mCloudListView.addOnItemTouchListener(touchListener);
        mLandscapeViewHolder.mCloudListView.addOnItemTouchListener(touchListener);
    }

    /**
     * Dismisses the speed dialog, which is built for one orientation, and leaves zoom mode on both
     * layouts.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        if (mHistorySpeedDialog != null && mHistorySpeedDialog.isShowing()) {
            mHistorySpeedDialog.dismiss();
            mHistorySpeedDialog = null;
        }
        updateWindowSize();
        mPortraitViewHolder.setZoomMode(false);
        mLandscapeViewHolder.setZoomMode(false);
        // 500 ms later the time bars jump to mPlayTime without animation, and one list scrolls to
        // the target stored on a holder.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollTimeBar(mPlayTime, false);
                LogUtil.d(TAG + "onConfigurationChanged", EZDateFormat.format("HH:mm:ss", mPlayTime)
                        + ",portraitViewHolder:" + mPortraitViewHolder.mHistoryTimeBar
                        + ",mLandscapeViewHolder:" + mLandscapeViewHolder.mHistoryTimeBar);
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    scrollCloudListView(mPortraitViewHolder.mTargetScrollPosition, mPortraitViewHolder.mTargetScrollOffset);
                } else {
                    scrollCloudListView(mLandscapeViewHolder.mTargetScrollPosition, mLandscapeViewHolder.mTargetScrollOffset);
                }
            }
        }, 500);
    }

    /**
     * Resets the selection and sets mPlayTime to the given start. It then asks the presenter for
     * the selected day's files, with the day formatted as yyyy-MM-dd and the default file passed
     * along. The retry button also calls it, with the current mPlayTime.
     */
    private void startLoadVideoList(long startTime) {
        mSelectedIndex = -1;
        mSelectedCloudFile = null;
        mPlayTime = startTime;
        mPortraitViewHolder.mHistoryTimeBar.setCurrentDate(EZDateFormat.format("yyyy/MM/dd", mSelectedDate));
        mLandscapeViewHolder.mHistoryTimeBar.setCurrentDate(EZDateFormat.format("yyyy/MM/dd", mSelectedDate));
        mPortraitViewHolder.showLoading();
        mPortraitViewHolder.mTimeTextView.setText(EZDateFormat.format(getActivity().getString(R.string.chinese_Md), mSelectedDate));
        getPresenter().loadCloudVideo(getDeviceCameraInfo().cameraInfo.getDeviceSerial(),
                                    getDeviceCameraInfo().cameraInfo.getChannelNo(),
                                    EZDateFormat.format("yyyy-MM-dd", mSelectedDate),
                                    mDefaultCloudFile);
        updateOperationButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestory");
        getPresenter().release();
        disableSensorOrientation();
    }

    /**
     * Takes two lists. fileList goes to both time bars and to the relay's RemoteFileSearch, and
     * queryNotEncryptList is appended to the thumbnail list. With a positive mPlayTime it selects
     * the file covering that time and plays from there; otherwise it selects and autoplays the
     * default or the first file. Both paths end by attaching the list scroll listener and
     * refreshing the buttons and rotation.
     */
    @Override
    public void displayCloudVideo(List<CloudFile> fileList, List<CloudFile> queryNotEncryptList) {
        mPortraitViewHolder.dismissLoadLayout();
        // addAll appends. reReloadStart clears the list before each reload, so entries from an
        // earlier day do not remain.
        mActivityCloudFiles.addAll(queryNotEncryptList);
        mPortraitViewHolder.mHistoryTimeBar.setCloudFile(fileList);
        mLandscapeViewHolder.mHistoryTimeBar.setCloudFile(fileList);
        mPortraitCloudAdapter.notifyDataSetChanged();
        mLandscapeCloudAdapter.notifyDataSetChanged();
        // A positive mPlayTime comes from the constructor's time, or from reReloadStart, which
        // always passes a calendar time.
        if (mPlayTime > 0) {
            if (mActivityCloudFiles.size() > 0) {
                mLandscapeViewHolder.mCloudListView.setVisibility(View.VISIBLE);
                mPortraitViewHolder.mCloudListView.setVisibility(View.VISIBLE);

                // scrollDelay 2 makes the list jump at once. autoPlay false leaves starting to the
                // startPlayback(mPlayTime) call below.
                for (int i = 0; i < mActivityCloudFiles.size(); i++) {
                    CloudFile cloudFile = mActivityCloudFiles.get(i);
                    if (cloudFile.getStartMillis() <= mPlayTime && cloudFile.getStopMillis() >= mPlayTime) {
                        selectCloudVideo(i, 2, false);
                        break;
                    }
                }

                if (mSelectedCloudFile == null) {
                    for (int i = 0; i < mActivityCloudFiles.size(); i++) {
                        if (i == 0) {
                            if (mActivityCloudFiles.get(i).getStartMillis() > mPlayTime) {
                                scrollCloudListView(0, 0.0, false);
                                break;
                            }
                        } else if (i == mActivityCloudFiles.size() - 1) {
                            CloudFile lastFile = mActivityCloudFiles.get(mActivityCloudFiles.size() - 1);
                            if (lastFile.getStopMillis() < mPlayTime) {
                                scrollCloudListView(mActivityCloudFiles.size() - 1, 1.0, false);
                                break;
                            }
                        } else {
                            CloudFile first = mActivityCloudFiles.get(i - 1);
                            CloudFile target = mActivityCloudFiles.get(i);
                            CloudFile next = mActivityCloudFiles.get(i + 1);
                            if (first.getStopMillis() < mPlayTime && target.getStartMillis() > mPlayTime) {
                                scrollCloudListView(i - 1, 1.0, false);
                                break;
                            } else if (target.getStopMillis() < mPlayTime && next.getStartMillis() > mPlayTime) {
                                scrollCloudListView(i, 1.0, false);
                                break;
                            }
                        }
                    }
                }
            } else {
                // With no thumbnails, the position is reset and both lists are hidden.
                mPlayTime = 0;
                mLandscapeViewHolder.mCloudListView.setVisibility(View.GONE);
                mPortraitViewHolder.mCloudListView.setVisibility(View.GONE);
            }

            scrollTimeBar(mPlayTime, true);
            mRemoteFileSearch = new RemoteFileSearch();
            mRemoteFileSearch.setCloudFileList(fileList);
            mRemoteFileSearch.cloudSearch = true;
            Calendar startCalendar = Calendar.getInstance(Locale.getDefault());
            startCalendar.setTime(mSelectedDate);
            mRemoteFileSearch.setStartTime(startCalendar);

            getPlaybackRelay().setRemoteFileSearch(mRemoteFileSearch);
            // fileList must not be empty here, because the stop time of its last file becomes
            // mTotalEndTime.
            mTotalEndTime = fileList.get(fileList.size() - 1).getStopMillis();
            startPlayback(mPlayTime);
            mPortraitViewHolder.mIndicatorView.setVisibility(View.VISIBLE);
            mPortraitViewHolder.mTimeTextView.setVisibility(View.VISIBLE);
            mPortraitViewHolder.mTimeTextView.setText(EZDateFormat.format(getActivity().getString(R.string.chinese_MdHHmmss), mPlayTime));
        } else {
            mRemoteFileSearch = new RemoteFileSearch();
            mRemoteFileSearch.setCloudFileList(fileList);
            mRemoteFileSearch.cloudSearch = true;
            Calendar startCalendar = Calendar.getInstance(Locale.getDefault());
            startCalendar.setTime(mSelectedDate);
            mRemoteFileSearch.setStartTime(startCalendar);
            getPlaybackRelay().setRemoteFileSearch(mRemoteFileSearch);
            mTotalEndTime = fileList.get(fileList.size() - 1).getStopMillis();
            // In this branch the end is also capped at the search's stopTime, which must be
            // non-null.
            mTotalEndTime = mTotalEndTime > mRemoteFileSearch.stopTime.getTimeInMillis() ? mRemoteFileSearch.stopTime.getTimeInMillis() : mTotalEndTime;

            mPortraitViewHolder.mIndicatorView.setVisibility(View.VISIBLE);
            mPortraitViewHolder.mTimeTextView.setVisibility(View.VISIBLE);
            if (mActivityCloudFiles.size() > 0) { // have cloud files
                mLandscapeViewHolder.mCloudListView.setVisibility(View.VISIBLE);
                mPortraitViewHolder.mCloudListView.setVisibility(View.VISIBLE);
                if (mDefaultCloudFile != null) {
                    // At a raised speed the first file is chosen instead of the default one.
                    if (getPlaybackRelay().getPlaybackSpeed() > 0) {
                        selectCloudVideo(0, 2, true);
                        scrollTimeBar(mActivityCloudFiles.get(0).getStartMillis(), true);
                    } else {
                        selectCloudVideo(mDefaultCloudFile, 2, true);
                        scrollTimeBar(mDefaultCloudFile.getStartMillis(), true);
                    }
                    // Cleared so the default file is opened only once.
                    mDefaultCloudFile = null;
                } else {
                    selectCloudVideo(0, 2, true);
                    scrollTimeBar(mActivityCloudFiles.get(0).getStartMillis(), true);
                }
            } else {// no cloud files
                mLandscapeViewHolder.mCloudListView.setVisibility(View.GONE);
                mPortraitViewHolder.mCloudListView.setVisibility(View.GONE);

                scrollTimeBar(mPlayTime, true);
                startPlayback(mPlayTime);
            }
        }
        // Posted so that the scroll listener is attached on a later main-thread message than the
        // list scroll posted by selectCloudVideo above.
        mPortraitViewHolder.mTimeTextView.post(new Runnable() {
            @Override
            public void run() {
                mPortraitViewHolder.mCloudListView.addOnScrollListener(onScrollListener);
                mLandscapeViewHolder.mCloudListView.addOnScrollListener(onScrollListener);
            }
        });
        updateOperationButton();
        refreshSensorOrientation();
        showCloudVideoInstructionLayout();
    }

    void showCloudVideoInstructionLayout() {

    }

    /**
     * Merges detailed records into the existing thumbnail entries by file id, copying in place so
     * both adapters keep the same objects. Matched records are removed from the passed list, so
     * each is used once and later searches get shorter. Records without a match stay in that list.
     */
    @Override
    public void displayCloudVideoDetail(List<CloudFile> cloudList) {
        if (mActivityCloudFiles == null || cloudList == null) {
            return;
        }
        for (int i = 0; i < mActivityCloudFiles.size(); ++i) {
            CloudFile activityCloudFile = mActivityCloudFiles.get(i);
            Iterator<CloudFile> iterator = cloudList.iterator();
            while (iterator.hasNext()) {
                CloudFile cloudFile = iterator.next();
                if (activityCloudFile.getFileId().equals(cloudFile.getFileId())) {
                    activityCloudFile.copy(cloudFile);
                    iterator.remove();
                    break;
                }
            }
        }
        mPortraitCloudAdapter.notifyDataSetChanged();
        mLandscapeCloudAdapter.notifyDataSetChanged();
    }

    /**
     * Empty-day state: the date text shows only month and day, the cover is cleared and the relay
     * shows the no-data message.
     */
    @Override
    public void noDisplaycloudVideos() {
        mPortraitViewHolder.mTimeTextView.setText(EZDateFormat.format(getActivity().getString(R.string.chinese_Md), mSelectedDate));
        mPortraitViewHolder.showEmpty();
        getPlaybackRelay().getPlayCoverView().setImageDrawable(null);
        getPlaybackRelay().displayPlayFailed(getContext().getText(R.string.time_no_cloud_data), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop");
        disableSensorOrientation();
    }

    @Override
    public void displayLoadCloudVideoFailed(int errorCode, String detail) {
        mPortraitViewHolder.mTimeTextView.setText(EZDateFormat.format(getActivity().getString(R.string.chinese_Md), mSelectedDate));
        // Retry reloads the same day from the current mPlayTime.
        mPortraitViewHolder.showRetry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadVideoList(mPlayTime);
            }
        });
    }

    @Override
    public void displayCollectVideoSuccess() {
    }

    @Override
    public void displayCollectVideoFailed(VideoGoNetSDKException exception) {
        // Two error codes have their own handlers. Any other failure shows the server's
        // description, or a fixed string when the description is empty.
        if (exception.getErrorCode() == 89992) {
            showCloudAlbumsFullDialog();
            return;
        }
        if (exception.getErrorCode() == 89999) {
            showOpenCloudSpaceDialog(exception.getResultDes());
            return;
        }

        showToast(TextUtils.isEmpty(exception.getResultDes()) ? getActivity().getString(R.string.add_quickly_locate_fail) : exception.getResultDes());
    }

    @Override
    public void displayDeleteVideoFail(int errorCode, String error) {
        // One error code gets a fixed explanation. Any other code is turned into a tip by
        // Utils.getErrorTip, which replaces the passed error text.
        if (errorCode == 1300037) {
            Utils.showToast(getActivity(), R.string.cloud_delete_fail_reason);
            return;
        }
        error = Utils.getErrorTip(getActivity(), R.string.playback_video_delete_fail, errorCode);
        Utils.showToastMessage(getActivity(), error);
    }

    /**
     * Posts the deleted file on the default EventBus and removes it from the thumbnails and from
     * both time bars. It then either shows the empty state, or recomputes the end time and
     * repositions the list.
     */
    @Override
    public void displayDeleteVideoSuccess(CloudFile cloudFile) {
        Utils.showToast(getActivity(), R.string.delete_success);
        EventBus.getDefault().post(cloudFile);
        mActivityCloudFiles.remove(cloudFile);
        mSelectedCloudFile = null;
        mPortraitViewHolder.mHistoryTimeBar.removeCloudFile(cloudFile);
        mLandscapeViewHolder.mHistoryTimeBar.removeCloudFile(cloudFile);
        if (mPortraitViewHolder.mHistoryTimeBar.getCloudFileList() == null ||
                mPortraitViewHolder.mHistoryTimeBar.getCloudFileList().size() == 0) {
            mPortraitViewHolder.mTimeTextView.setText(EZDateFormat.format(getActivity().getString(R.string.chinese_Md), mSelectedDate));
            mPortraitViewHolder.showEmpty();
        } else {
            if (mActivityCloudFiles != null && mActivityCloudFiles.size() != 0) {
                mTotalEndTime = mPortraitViewHolder.mHistoryTimeBar.getCloudFileList().get(mPortraitViewHolder.mHistoryTimeBar.getCloudFileList().size() - 1).getStopMillis();
                mTotalEndTime = mTotalEndTime > mRemoteFileSearch.stopTime.getTimeInMillis() ? mRemoteFileSearch.stopTime.getTimeInMillis() : mTotalEndTime;
                // If the deleted file was the last one, the selected index now lies past the end,
                // and the list goes to the end of the new last file. Otherwise it goes to the
                // start of the file that moved into that index. With five files and index 4
                // deleted, the list scrolls to index 3 at 1.0.
                double ratio = mSelectedIndex > mActivityCloudFiles.size() - 1 ? 1.0 : 0;
                scrollCloudListView(mSelectedIndex > mActivityCloudFiles.size() - 1 ? mActivityCloudFiles.size() - 1 : mSelectedIndex, ratio, false);
            } else {
                mPortraitViewHolder.mCloudListView.setVisibility(View.GONE);
                mLandscapeViewHolder.mCloudListView.setVisibility(View.GONE);
            }
        }
        // The selection index is cleared after scrolling; mSelectedCloudFile was already set to
        // null above.
        mSelectedIndex = -1;
        mPortraitCloudAdapter.notifyDataSetChanged();
        mLandscapeCloudAdapter.notifyDataSetChanged();
        updateOperationButton();
    }

    /**
     * Speed is a level: 0 is normal, and 1 to 4 are shown as 4X to 32X. A paused stream is resumed
     * first. If the status is then STOP or PLAY, playback restarts: from the last file's start
     * when mPlayTime is at or past the end, otherwise from mPlayTime in the selected file.
     */
    private void adjustPlaybackSpeed(int speed) {
        if (getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PAUSE) {
            getPlaybackRelay().resumePlayback();
        }
        getPlaybackRelay().setPlaybackSpeed(speed);
        if (getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.STOP ||
                getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAY) {
            if (mPlayTime >= mTotalEndTime) {
                List<CloudFile> fileList = mPortraitViewHolder.mHistoryTimeBar.getCloudFileList();
                startPlayback(fileList.get(fileList.size() - 1), 0);
            } else {
                startPlayback(mSelectedCloudFile, mPlayTime);
            }
        }
        updateOperationButton();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.play_button) {
            // The play button acts by status. PLAY stops. PLAYING returns to normal speed when
            // sped up and pauses otherwise. STOP and ENCRY restart at normal speed. PAUSE resumes.
            switch (getPlaybackRelay().getPlaybackStatus()) {
                case PLAY:
                    stopPlayback();
                    break;
                case PLAYING:
                    if (getPlaybackRelay().getPlaybackSpeed() != 0) {
                        adjustPlaybackSpeed(0);
                    } else {
                        pausePlayback();
                    }
                    break;
                case STOP:
                case ENCRY:
                    getPlaybackRelay().setPlaybackSpeed(0);
                    // Restart order: the selected file from its start; else mPlayTime when it lies
                    // before the end; else the last file from its start. The last two cases need a
                    // non-empty time bar list.
                    if (mSelectedCloudFile != null) {
                        startPlayback(mSelectedCloudFile, 0);
                    } else {
                        if (mPlayTime > 0) {
                            if (mPlayTime >= mTotalEndTime) {
                                List<CloudFile> fileList = mPortraitViewHolder.mHistoryTimeBar.getCloudFileList();
                                startPlayback(fileList.get(fileList.size() - 1), 0);
                            } else {
                                startPlayback(mPlayTime);
                            }
                        } else {
                            List<CloudFile> fileList = mPortraitViewHolder.mHistoryTimeBar.getCloudFileList();
                            startPlayback(fileList.get(fileList.size() - 1), 0);
                        }
                    }
                    break;
                case PAUSE:
                    getPlaybackRelay().resumePlayback();
                    break;
            }
            updatePlayButton();
        } else if (id == R.id.speed_text) {
            if (mPlaybackSpeedPopupWindow != null) {
                mPlaybackSpeedPopupWindow.dismiss();
            }
            // Only one speed dialog at a time. The popup field is discarded, a dialog is built
            // only when none is open, and dismissal clears the field again.
            mPlaybackSpeedPopupWindow = null;
            int playSpeed = getPlaybackRelay().getPlaybackSpeed();
            if (mHistorySpeedDialog == null) {
                // The dialog's current value is the multiplier: level 0 gives 2^0 = 1, and level 2
                // gives 2^3 = 8, which matches the labels set by updatePlayButton.
                mHistorySpeedDialog = new HistorySpeedDialog(getActivity(), (int) Math.pow(2, playSpeed != 0 ? playSpeed+1 : playSpeed), new int[]{1, 4, 8, 16, 32}, isLandscape());
                mHistorySpeedDialog.setOnHistorySpeedItemClickListener(new HistorySpeedDialog.OnHistorySpeedItemClickListener() {
                    @Override
                    public void onSpeedItemClickListener(int speed) {
                            mHistorySpeedDialog.dismiss();
                            mHistorySpeedDialog = null;
                        // Maps the chosen multiplier back to a level: 4 to 1, 8 to 2, 16 to 3, 32
                        // to 4, and 1 or any other value to 0.
                        switch (speed) {
                            case 4:
                                speed = 1;
                                break;
                            case 8:
                                speed = 2;
                                break;
                            case 16:
                                speed = 3;
                                break;
                            case 32:
                                speed = 4;
                                break;
                            default:
                                speed = 0;
                                break;
                        }
                        adjustPlaybackSpeed(speed);
                        updatePlayButton();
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
        } else if (id == R.id.landscape_more_button) {
            mLandscapeViewHolder.showLandScapeMoreLayout();
        } else if (id == R.id.capture_button) {
            getPlaybackRelay().capture();
        } else if (id == R.id.record_button) {
            // The tag holds the recording flag that the recording callbacks in onCreate keep up to
            // date.
            if ((boolean) v.getTag(R.id.tag_key_value)) {
                getPlaybackRelay().stopRecord();
            } else {
                getPlaybackRelay().startRecord();
            }
        } else if (id == R.id.help_button) {
            HikStat.logEvent(13056);
            startActivity(new Intent(getActivity(), TimeRollerHelpActivity.class)
                    .putExtra("com.mculaviewoneEXTRA_CLOUD_PLAYBACK", true)
                    .putExtra("com.mculaviewone.EXTRA_DEVICE_ID", getDeviceCameraInfo().deviceInfo.getDeviceID())
                    .putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", getDeviceCameraInfo().cameraInfo.getChannelNo()));
        } else if (id == R.id.delete_button) {
            if (mSelectedCloudFile == null) {
                return;
            }
            mPlayViewHolder.mPortraitMoreLayout.setVisibility(View.GONE);
            // The positive button stops playback before asking the presenter to delete the
            // selected file, passing the device id and the channel.
            EZDialog.Builder builder = new EZDialog.Builder(getActivity()).setMessage(R.string.delete_cloud_file_confirm_prompt).setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, 13005, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    stopPlayback();
                    getPresenter().deleteCloudVideo(mSelectedCloudFile, getDeviceCameraInfo().deviceInfo.getDeviceID(), getDeviceCameraInfo().cameraInfo.getChannelNo());
                }
            }).setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel, 13006, null);
            // Cancelling the dialog only records a statistics event.
            builder.cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    getActivity();
                    HikStat.onEvent(HikAction.ACTION_PBACK_CLOUD_delete_cancel);
                }
            };
            builder.showDialog();
        } else if (id == R.id.collect_button) {
            if (mSelectedCloudFile != null) {
                mPlayViewHolder.mPortraitMoreLayout.setVisibility(View.GONE);
                List<CloudFile> cloudFiles = new ArrayList<>();
                cloudFiles.add(mSelectedCloudFile);
            }
        } else if (id == R.id.download_button) {
            mPlayViewHolder.mPortraitMoreLayout.setVisibility(View.GONE);
            LogUtil.d("TimeSliceCutActivity", "download click " + " " + mPlayTime);
            // Passes the selected file, which is null while the position lies in a gap, together
            // with the current position.
            getPlaybackRelay().download(mSelectedCloudFile, mPlayTime);
        } else if (id == R.id.sound_button) {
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
            // Without sensor rotation the activity moves the playback view itself; otherwise the
            // button toggles between portrait and landscape.
            if (!isEnableSensorOrientation()) {
                getActivity().translatorPlaybackView();
            } else {
                if (isLandscape()) {
                    getActivity().screenOrientationPortrait();
                } else {
                    getActivity().screenOrientationLandscape();
                }
            }
        } else if (id == R.id.back_button) {
            if (isLandscape()) {
                getActivity().screenOrientationPortrait();
            }
        } else if (id == R.id.panorama_button) {
            getPlaybackRelay().showFecPlayPopupWindow(v, this);
        }else if (id == R.id.forward_button) {
            // jump back 10 seconds, but not before the first file
            mPlayTime -= 10000L;
            LogUtil.d("forward_button mPlayTime", EZDateFormat.format("yyyy-MM-dd HH:mm:ss", mPlayTime));
            // A position of 10:00:05 with the first file starting at 10:00:00 would become
            // 09:59:55, and is clamped to 10:00:00.
            if (mPlayTime < mPortraitViewHolder.mHistoryTimeBar.getCloudFileList().get(0).getStartMillis()) {
                mPlayTime = mPortraitViewHolder.mHistoryTimeBar.getCloudFileList().get(0).getStartMillis();
            }
            // The forward buttons stay disabled until onPlaySuccess, onSeekCloudSuccess or
            // onPasswordError sets the tag back to true.
            mLandscapeViewHolder.mForwardButton.setTag(R.id.tag_key_forward_video, false);
            mPortraitViewHolder.mForwardButton.setEnabled(false);
            mLandscapeViewHolder.mForwardButton.setEnabled(false);
            // Pausing first leaves the relay in PAUSE, so startPlayback can seek in the open
            // stream unless the presenter asks for a restart. adjustPlayProgress then moves the
            // bars and the list at once.
            if (getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAYING) {
                pausePlayback();
            }
            startPlayback(mPlayTime);
            adjustPlayProgress(mPlayTime);
        } else if (id == R.id.time_text) {
            HikStat.logEvent(13055);
            disableSensorOrientation();
            // Rotation is locked while the calendar is open, and refreshed when a day is chosen or
            // the popup is dismissed.
            new CalendarPopupWindow(getActivity(), getActivity().getWindow().getDecorView(), 0, mSelectedDate, getDeviceCameraInfo().cameraInfo, getDeviceCameraInfo().isLan, true, false).setOnCalendarSelectDayClickListener(new CalendarPopupWindow.OnCalendarSelectDayClickListener() {
                @Override
                public void onCalendarSelectDayClickListener(PopupWindow window, Date selectDate, int selectYear, int selectMonth) {
                    refreshSensorOrientation();
                    // The scroll listener is detached before the reload; displayCloudVideo
                    // attaches it again.
                    mPortraitViewHolder.mCloudListView.removeOnScrollListener(onScrollListener);
                    mLandscapeViewHolder.mCloudListView.removeOnScrollListener(onScrollListener);
                    mSelectedDate = selectDate;
                    window.dismiss();
                    mPortraitViewHolder.mTimeTextView.setRightViewEnable(!mPortraitViewHolder.mTimeTextView.compareTo(mSelectedDate));
                    mPortraitViewHolder.mTimeTextView.setLeftViewEnable(!mPortraitViewHolder.mTimeTextView.beforeTo(mSelectedDate));
                    reReloadStart(selectDate, selectYear, selectMonth);
                }

                @Override
                public void OnDismissListener() {
                    refreshSensorOrientation();
                }
            });
        } else if (id == R.id.playback_time_left_iv) {
            // The arrows move one day back or forward. The opposite arrow becomes usable, and this
            // arrow's state follows beforeTo or compareTo for the new date.
            mSelectedDate = mPortraitViewHolder.mTimeTextView.reduceDate(mSelectedDate, -1);
            mPortraitViewHolder.mTimeTextView.setLeftViewEnable(!mPortraitViewHolder.mTimeTextView.beforeTo(mSelectedDate));
            mPortraitViewHolder.mTimeTextView.setRightViewEnable(true);
            mPortraitViewHolder.mTimeTextView.setText(EZDateFormat.format(getActivity().getString(R.string.chinese_Md), mSelectedDate));
            reReloadStart(mSelectedDate, 0, 0);
        } else if (id == R.id.playback_time_right_iv) {
            mSelectedDate = mPortraitViewHolder.mTimeTextView.reduceDate(mSelectedDate, 1);
            mPortraitViewHolder.mTimeTextView.setRightViewEnable(!mPortraitViewHolder.mTimeTextView.compareTo(mSelectedDate));
            mPortraitViewHolder.mTimeTextView.setLeftViewEnable(true);
            mPortraitViewHolder.mTimeTextView.setText(EZDateFormat.format(getActivity().getString(R.string.chinese_Md), mSelectedDate));
            reReloadStart(mSelectedDate, 0, 0);
        } else if (id == R.id.portrait_more_button) {

            if (mPlayViewHolder.mPortraitMoreLayout.getVisibility() == View.GONE) {
                mPlayViewHolder.mPortraitMoreLayout.setVisibility(View.VISIBLE);
            } else {
                mPlayViewHolder.mPortraitMoreLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sensor rotation is offered only when the relay's real ratio is below 1.
     */
    private boolean isEnableSensorOrientation() {
        return getPlaybackRelay().getRealRatio() < 1;
    }

    /**
     * Stops playback, empties the thumbnails and both time bars, then reloads from a start time
     * built on the given date. The second and third arguments are written into the hour and minute
     * fields, and the seconds are set to 0, so the arrow buttons, which pass 0 and 0, start at
     * 00:00:00 of that day. Because this start time is positive, displayCloudVideo takes its
     * start-time branch.
     */
    private void reReloadStart(Date date, int year, int month) {
        stopPlayback();
        mActivityCloudFiles.clear();
        mPortraitCloudAdapter.notifyDataSetChanged();
        mLandscapeCloudAdapter.notifyDataSetChanged();
        mLandscapeViewHolder.mHistoryTimeBar.setCloudFile(new ArrayList<CloudFile>());
        mPortraitViewHolder.mHistoryTimeBar.setCloudFile(new ArrayList<CloudFile>());
        mPortraitViewHolder.mIndicatorView.setVisibility(View.GONE);
        mPortraitViewHolder.mTimeTextView.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, year);
        calendar.set(Calendar.MINUTE, month);
        calendar.set(Calendar.SECOND, 0);
        mRemoteFileSearch = new RemoteFileSearch();
        mRemoteFileSearch.setStartTime(calendar);
        mRemoteFileSearch.cloudSearch = true;
        getPlaybackRelay().setRemoteFileSearch(mRemoteFileSearch);
        LogUtil.d(TAG + "  selectTime : ", EZDateFormat.format("yyyy-MM-dd HH:mm:ss", calendar));
        startLoadVideoList(calendar.getTimeInMillis());
    }

    /**
     * Picks panorama icons from the relay's correction mode: 1 uses the 180 icons, 2 and 3 the 360
     * icons, and other values the fisheye icons. Devices without correction support hide the
     * button. Shared cameras also hide share, and show the landscape more button only while the
     * panorama button is visible.
     */
    private void updateFecButton() {
        if (getDeviceCameraInfo().isSupportFecPlay()) {
            switch (getPlaybackRelay().getFecCorrectMode()) {
                case 1:
                    mPlayViewHolder.mPanoramaButton.setImageResource(R.drawable.icn_180_video_portrait_selector);
                    mLandscapeViewHolder.mPanoramaButton.setImageResource(R.drawable.icn_180_video_landscape_selector);
                    break;
                case 2:
                case 3:
                    mPlayViewHolder.mPanoramaButton.setImageResource(R.drawable.icn_360_video_portrait_selector);
                    mLandscapeViewHolder.mPanoramaButton.setImageResource(R.drawable.icn_360_video_landscape_selector);
                    break;
                default:
                    mPlayViewHolder.mPanoramaButton.setImageResource(R.drawable.icn_fisheye_video_portrait_selector);
                    mLandscapeViewHolder.mPanoramaButton.setImageResource(R.drawable.icn_fisheye_video_landscape_selector);
                    break;
            }
            mPlayViewHolder.mPanoramaButton.setVisibility(View.VISIBLE);
            mLandscapeViewHolder.mPanoramaButton.setVisibility(View.VISIBLE);
        } else {
            mPlayViewHolder.mPanoramaButton.setVisibility(View.GONE);
            mLandscapeViewHolder.mPanoramaButton.setVisibility(View.GONE);
        }

        if (getDeviceCameraInfo().isSharedCamera()) {
            if (mPlayViewHolder.mPanoramaButton.getVisibility() == View.VISIBLE) {
                mLandscapeViewHolder.mLandScapeMoreBtn.setVisibility(View.VISIBLE);
            } else {
                mLandscapeViewHolder.mLandScapeMoreBtn.setVisibility(View.GONE);
            }
            mPlayViewHolder.mShareButton.setVisibility(View.GONE);
            mLandscapeViewHolder.mShareButtom.setVisibility(View.GONE);
        }
    }

    /**
     * Listener method for correction mode changes; the panorama click registers this plugin when
     * it opens the correction popup.
     */
    @Override
    public void onChanged(int oldMode, int newMode) {
        updateFecButton();
    }

    @Override
    public void showCloudPage() {
        CloudStateHelperUtls.openCloudPage(getDeviceCameraInfo().deviceInfo, getDeviceCameraInfo().cameraInfo, getActivity());
    }

    /**
     * Looks the file up by id and continues with the list's own instance. An unknown id falls back
     * to the first entry at index 0. Nothing happens when the list is empty.
     */
    protected void selectCloudVideo(@NonNull CloudFile cloudFile, int scrollDelay, boolean autoPlay) {
        if (mActivityCloudFiles == null || mActivityCloudFiles.size() == 0) {
            return;
        }
        int index = -1;
        for (int i = 0; i < mActivityCloudFiles.size(); i++) {
            CloudFile file = mActivityCloudFiles.get(i);
            if (cloudFile.getFileId().equals(file.getFileId())) {
                index = i;
                cloudFile = file;
                break;
            }
        }
        cloudFile = index < 0 ? mActivityCloudFiles.get(0) : cloudFile;
        index = Math.max(index, 0);
        selectCloudVideo(index, cloudFile, scrollDelay, autoPlay);
    }

    protected void selectCloudVideo(int index, int scrollDelay, boolean autoPlay) {
        // Out-of-range indices, including -1, are ignored.
        if (mActivityCloudFiles == null || index < 0 || index > mActivityCloudFiles.size() - 1) {
            return;
        }
        selectCloudVideo(index, mActivityCloudFiles.get(index), scrollDelay, autoPlay);
    }

    /**
     * Records the selection. When the index changes, the relay's RemotePlayBackFile is pointed at
     * this file, with the file's start as start and the day's end as stop. scrollDelay 1 scrolls
     * smoothly, 2 jumps, and any other value leaves the list where it is. autoPlay starts playback
     * from the file's start.
     */
    private void selectCloudVideo(final int index, @NonNull final CloudFile cloudFile, final int scrollDelay, boolean autoPlay) {
        final int lastIndex = mSelectedIndex;
        mSelectedIndex = index;
        mSelectedCloudFile = cloudFile;

        if (lastIndex != mSelectedIndex) {
            RemotePlayBackFile remotePlayBackFile = getPlaybackRelay().getRemotePlaybackFile();
            if (remotePlayBackFile != null) {
                remotePlayBackFile.index = index;
                remotePlayBackFile.cloudFile = cloudFile;
                Calendar startTime = Calendar.getInstance(Locale.getDefault());
                startTime.setTimeInMillis(cloudFile.getStartMillis());
                remotePlayBackFile.startTime = startTime;
                Calendar stopTime = Calendar.getInstance(Locale.getDefault());
                stopTime.setTimeInMillis(mTotalEndTime);
                remotePlayBackFile.stopTime = stopTime;
            }
        }
        updateOperationButton();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (scrollDelay == 1) {
                    smoothScrollCloudListView(index);
                } else if (scrollDelay == 2) {
                    scrollCloudListView(index);
                }
            }
        });
        // Both adapters are refreshed so that the border moves to the new mSelectedIndex.
        mPortraitCloudAdapter.notifyDataSetChanged();
        mLandscapeCloudAdapter.notifyDataSetChanged();
        if (autoPlay) {
            startPlayback(mSelectedCloudFile, 0);
            updatePlayButton();
        }
    }

    /**
     * Seeks in the running stream when all of these hold: the relay is PLAYING or PAUSE, the
     * playing path equals the selected file's path, and the presenter does not ask for a restart.
     * Otherwise it stops, shows the file's cover and starts a new stream. A startTime of 0 means
     * the file's own start.
     */
    private void startPlayback(CloudFile cloudFile, long startTime) {
        boolean restartPlay = getPresenter().isRestartPlay(startTime);
        if ((getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAYING || getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PAUSE)
                && mPlayingStreamUrl != null
                && mSelectedCloudFile != null
                && mPlayingStreamUrl.equals(mSelectedCloudFile.getDownLoadPath())
                && !restartPlay) {
            startTime = startTime == 0 ? cloudFile.getStartMillis() : startTime;
            // With mTotalEndTime at 18:30:00, a seek to 18:30:00 or later ends the day through
            // playComplete instead of seeking.
            if (startTime >= mTotalEndTime) {
                stopPlayback();
                playComplete();
                getPlaybackRelay().displayPlayFailed(getContext().getText(R.string.remoteplayback_norecordfile), false);
                updateCompleteStatus();
                return;
            }
            getPlaybackRelay().seekCloudPlayback(startTime);
            LogUtil.d(TAG, "seekCloudPlayback " + startTime);
        } else {
            stopPlayback();
            if (cloudFile != null) {
                String coverUrl = getCloudCover(cloudFile);
                // Covers are drawn only for devices without correction support. An empty URL loads
                // a null model into the cover view.
                if (!getDeviceCameraInfo().isSupportFecPlay()) {
                    if (!TextUtils.isEmpty(coverUrl)) {
                        mRequestManager.load(new CloudVideoCoverUrl(coverUrl)).into(getPlaybackRelay().getPlayCoverView());
                    } else {
                        mRequestManager.load((String) null).into(getPlaybackRelay().getPlayCoverView());
                    }
                }
            }
            startTime = startTime == 0 ? (cloudFile == null ? 0 : cloudFile.getStartMillis()) : startTime;
            // The presenter's section around startTime supplies the end time; without a section,
            // playback runs to the day's end.
            CloudTimeSection target = getPresenter().getCurrentCloudFiles(startTime);
            long endTime = target == null ? mTotalEndTime : target.getEndTime();
            if (startTime >= mTotalEndTime) {
                playComplete();
                getPlaybackRelay().displayPlayFailed(getContext().getText(R.string.remoteplayback_norecordfile), false);
                updateCompleteStatus();
                return;
            }
            getPlaybackRelay().startPlayback(startTime, endTime);
        }
    }

    /**
     * Makes the same choice as the file version, without comparing stream paths. PLAYING or PAUSE
     * without a restart request seeks; any other case starts a new stream, ending at the
     * presenter's section end or at the day's end.
     */
    private void startPlayback(long startTime) {
        boolean restartPlay = getPresenter().isRestartPlay(startTime);
        if ((getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAYING || getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PAUSE) && !restartPlay) {
            if (startTime >= mTotalEndTime) {
                stopPlayback();
                playComplete();
                getPlaybackRelay().displayPlayFailed(getContext().getText(R.string.remoteplayback_norecordfile), false);
                updateCompleteStatus();
                return;
            }
            getPlaybackRelay().seekCloudPlayback(startTime);
            LogUtil.d(TAG, "seekCloudPlayback " + startTime);
        } else {
            stopPlayback();
            CloudTimeSection target = getPresenter().getCurrentCloudFiles(startTime);
            long endTime = target == null ? mTotalEndTime : target.getEndTime();
            if (startTime >= mTotalEndTime) {
                playComplete();
                getPlaybackRelay().displayPlayFailed(getContext().getText(R.string.remoteplayback_norecordfile), false);
                updateCompleteStatus();
                return;
            }
            getPlaybackRelay().startPlayback(startTime, endTime);
        }
    }

    /**
     * Stops, then starts a new stream for the given section, unless the section begins at or past
     * the day's end; onPlayFinish uses it for the next section.
     */
    private void startPlayback(CloudTimeSection cloudTimeSection) {
        stopPlayback();
        if (cloudTimeSection.getStartTime() >= mTotalEndTime) {
            playComplete();
            getPlaybackRelay().displayPlayFailed(getContext().getText(R.string.remoteplayback_norecordfile), false);
            updateCompleteStatus();
            return;
        }
        getPlaybackRelay().startPlayback(cloudTimeSection.getStartTime(), cloudTimeSection.getEndTime());
    }

    /**
     * Stops the polling loop before stopping the relay, so no queued update runs against the
     * stopped stream.
     */
    private void stopPlayback() {
        mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
        getPlaybackRelay().stopPlayback();
    }

    /**
     * Only a PLAYING stream is paused; in PLAY status the stream is stopped, and other states are
     * left as they are. Polling stops in every case.
     */
    private void pausePlayback() {
        mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
        if (getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAYING) {
            getPlaybackRelay().pausePlayback();
        } else if (getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAY) {
            stopPlayback();
        }
    }

    private void scrollCloudListView(int index) {
        scrollCloudListView(index, 0.0, true);
    }

    private void scrollCloudListView(int index, double ratio) {
        scrollCloudListView(index, ratio, true);
    }

    /**
     * Only the list of the current orientation is moved. stopScroll first ends any fling that
     * would otherwise keep moving the list past the new position.
     */
    private void scrollCloudListView(int index, double ratio, boolean stopScroll) {
        if (isLandscape()) {
            mLandscapeViewHolder.mCloudListView.stopScroll();
            mLandscapeViewHolder.scrollCloudListView(index, ratio, false, stopScroll);
        } else {
            mPortraitViewHolder.mCloudListView.stopScroll();
            mPortraitViewHolder.scrollCloudListView(index, ratio, false, stopScroll);
        }
    }

    private void smoothScrollCloudListView(int index) {
        smoothScrollCloudListView(index, 0.0, true);
    }

    private void smoothScrollCloudListView(int index, double ratio) {
        smoothScrollCloudListView(index, ratio, true);
    }

    /**
     * Same as scrollCloudListView, but asks the holder for an animated scroll.
     */
    private void smoothScrollCloudListView(int index, double ratio, boolean stopScroll) {
        LogUtil.d("smoothScrollCloudListView", String.valueOf(index));
        if (isLandscape()) {
            mLandscapeViewHolder.mCloudListView.stopScroll();
            mLandscapeViewHolder.scrollCloudListView(index, ratio, true, stopScroll);
        } else {
            mPortraitViewHolder.mCloudListView.stopScroll();
            mPortraitViewHolder.scrollCloudListView(index, ratio, true, stopScroll);
        }
    }

    /**
     * The pause icon shows when playing at normal speed or in PLAY status; && binds tighter than
     * ||. At a raised speed the play icon shows, matching a click that returns to normal speed.
     * The speed label is 2^(level+1): level 1 gives 4X and level 4 gives 32X, while level 0 shows
     * 1X.
     */
    private void updatePlayButton() {
        boolean isPlay = getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAYING &&
                getPlaybackRelay().getPlaybackSpeed() == 0 ||
                getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAY;
        mPortraitViewHolder.mPlayButton.setImageResource(isPlay ? R.drawable.icn_pause_video_selector : R.drawable.icn_play_video_selector);
        mLandscapeViewHolder.mPlayButton.setImageResource(isPlay ? R.drawable.icn_pause_video_landscape_selector : R.drawable.icn_play_video_landscape_selector);
        if (getPlaybackRelay().getPlaybackSpeed() > 0) {
            String speedText = (1 << (getPlaybackRelay().getPlaybackSpeed() + 1)) + "X";
            mPortraitViewHolder.mSpeedTextView.setText(speedText);
            mLandscapeViewHolder.mSpeedTextView.setText(speedText);
        } else {
            mPortraitViewHolder.mSpeedTextView.setText("1X");
            mLandscapeViewHolder.mSpeedTextView.setText("1X");
        }
    }

    /**
     * File actions need normal speed and a PLAYING or PAUSE status. Download needs any file on the
     * time bar, while delete, collect and share also need a selected file.
     */
    private void updateButtomOperation() {
        boolean hasSpeed = getPlaybackRelay().getPlaybackSpeed() != 0;
        PlaybackStatus status = getPlaybackRelay().getPlaybackStatus();
        List<CloudFile> files = mPortraitViewHolder.mHistoryTimeBar.getCloudFileList();
        mPlayViewHolder.mDownloadButton.setEnabled(!hasSpeed && files != null && files.size() > 0 && (status == PlaybackStatus.PLAYING || status == PlaybackStatus.PAUSE));
        mLandscapeViewHolder.mDownloadButton.setEnabled(!hasSpeed && files != null && files.size() > 0 && (status == PlaybackStatus.PLAYING || status == PlaybackStatus.PAUSE));
        mPlayViewHolder.mDeleteButton.setEnabled(!hasSpeed && mSelectedCloudFile != null && (status == PlaybackStatus.PLAYING || status == PlaybackStatus.PAUSE));
        mLandscapeViewHolder.mDeleteButton.setEnabled(!hasSpeed && mSelectedCloudFile != null && (status == PlaybackStatus.PLAYING || status == PlaybackStatus.PAUSE));
        mPlayViewHolder.mCollectButton.setEnabled(!hasSpeed && mSelectedCloudFile != null && (status == PlaybackStatus.PLAYING || status == PlaybackStatus.PAUSE));
        mLandscapeViewHolder.mCollectButton.setEnabled(!hasSpeed && mSelectedCloudFile != null && (status == PlaybackStatus.PLAYING || status == PlaybackStatus.PAUSE));
        mPlayViewHolder.mShareButton.setEnabled(!hasSpeed && mSelectedCloudFile != null && (status == PlaybackStatus.PAUSE || status == PlaybackStatus.PLAYING));
        mLandscapeViewHolder.mShareButtom.setEnabled(!hasSpeed && mSelectedCloudFile != null && (status == PlaybackStatus.PAUSE || status == PlaybackStatus.PLAYING));
    }

    /**
     * Recomputes the enabled state of the controls from speed, status, the time bar list and
     * mPlayTime. Sound, fullscreen and back need only files; panorama and record also need
     * PLAYING, while capture and the speed text accept PLAYING or PAUSE.
     */
    private void updateOperationButton() {
        boolean hasSpeed = getPlaybackRelay().getPlaybackSpeed() != 0;
        PlaybackStatus status = getPlaybackRelay().getPlaybackStatus();
        List<CloudFile> files = mPortraitViewHolder.mHistoryTimeBar.getCloudFileList();
        mPlayViewHolder.mSoundButton.setEnabled(!hasSpeed && files != null && files.size() > 0);
        mLandscapeViewHolder.mSoundButton.setEnabled(!hasSpeed && files != null && files.size() > 0);
        mPlayViewHolder.mPanoramaButton.setEnabled(!hasSpeed && files != null && files.size() > 0 && status == PlaybackStatus.PLAYING);
        mLandscapeViewHolder.mPanoramaButton.setEnabled(!hasSpeed && files != null && files.size() > 0 && status == PlaybackStatus.PLAYING);
        mPortraitViewHolder.mCaptureButton.setEnabled(!hasSpeed && files != null && files.size() > 0 && (status == PlaybackStatus.PLAYING || status == PlaybackStatus.PAUSE));
        mLandscapeViewHolder.mCaptureButton.setEnabled(!hasSpeed && files != null && files.size() > 0 && (status == PlaybackStatus.PLAYING || status == PlaybackStatus.PAUSE));
        mPortraitViewHolder.mRecordButton.setEnabled(!hasSpeed && files != null && files.size() > 0 && status == PlaybackStatus.PLAYING);
        mLandscapeViewHolder.mRecordButton.setEnabled(!hasSpeed && files != null && files.size() > 0 && status == PlaybackStatus.PLAYING);
        mPlayViewHolder.mFullscreenButton.setEnabled(files != null && files.size() > 0);
        mLandscapeViewHolder.mBackButton.setEnabled(files != null && files.size() > 0);
        // The forward tag must already hold a Boolean. It is false between a forward click and the
        // next success or seek callback.
        boolean isForwardVideo = (boolean) mLandscapeViewHolder.mForwardButton.getTag(R.id.tag_key_forward_video);
        mPortraitViewHolder.mForwardButton.setEnabled(isForwardVideo && (!hasSpeed) && (files != null) && (files.size() > 0) && (status != PlaybackStatus.PLAY) && (status != PlaybackStatus.STOP));
        mLandscapeViewHolder.mForwardButton.setEnabled(isForwardVideo && (!hasSpeed) && (files != null) && (files.size() > 0) && (status != PlaybackStatus.PLAY) && (status != PlaybackStatus.STOP));
        boolean isSeekToEndTime = false;
        // At or past the last stop time the play button is disabled. For example, with the last
        // file ending at 18:30:00, playComplete's 18:30:01 triggers this.
        if (files != null && files.size() > 0 && mPlayTime >= files.get(files.size() - 1).getStopMillis()) {
            isSeekToEndTime = true;
        }
        mPortraitViewHolder.mPlayButton.setEnabled(files != null && files.size() > 0 && !isSeekToEndTime);
        mLandscapeViewHolder.mPlayButton.setEnabled(files != null && files.size() > 0 && !isSeekToEndTime);
        mPortraitViewHolder.mSpeedTextView.setEnabled(files != null && files.size() > 0 &&
                (status == PlaybackStatus.PLAYING || status == PlaybackStatus.PAUSE));
        mLandscapeViewHolder.mSpeedTextView.setEnabled(files != null && files.size() > 0 &&
                (status == PlaybackStatus.PLAYING || status == PlaybackStatus.PAUSE));
        updateButtomOperation();
    }

    /**
     * One polling step. While PLAYING, it reads the OSD time and, if the time changed or no
     * position is known yet, moves the whole UI to it, then reposts itself. Any other status ends
     * the loop, which the relay callbacks restart.
     */
    private void updatePlayTime() {
        if (getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAYING) {
            Calendar calendar = getPlaybackRelay().getOSDTime();
            if (calendar != null && (mPlayTime == 0 || calendar.getTimeInMillis() != mPlayTime)) {
                mPlayTime = calendar.getTimeInMillis();
                adjustPlayProgress(mPlayTime);
            }
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_TIME, UPDATE_PLAY_TIME_INTERVAL);
            updateOperationButton();
        }
    }

    /**
     * The interval is 300 ms at levels 3 and 4 (16X and 32X) and 500 ms otherwise. The time is cut
     * to whole seconds, so 10:00:05.678 becomes 10:00:05.000, before the text, the bars and the
     * list follow it.
     */
    private void adjustPlayProgress(long updateTime) {
        boolean isFastSpeed = getPlaybackRelay().getPlaybackSpeed() == 3 || getPlaybackRelay().getPlaybackSpeed() == 4;
        UPDATE_PLAY_TIME_INTERVAL = isFastSpeed ? 300 : 500;
        updateTime = updateTime / 1000 * 1000;
        LogUtil.d(TAG + "   updatePlayTime", EZDateFormat.format("HH:mm:ss:SSS", updateTime));
        mPortraitViewHolder.mTimeTextView.setText(EZDateFormat.format(getActivity().getString(R.string.chinese_MdHHmmss), updateTime));
        scrollTimeBar(updateTime, true);
        // The selection is cleared first, so a gap leaves nothing selected. Because mSelectedIndex
        // is then -1, a match always counts as a change and refreshes the relay's
        // RemotePlayBackFile on every tick inside a file.
        mSelectedCloudFile = null;
        mSelectedIndex = -1;
        for (int i = 0; i < mActivityCloudFiles.size(); i++) {
            CloudFile cloudFile = mActivityCloudFiles.get(i);
            if (cloudFile.getStartMillis() <= updateTime && cloudFile.getStopMillis() >= updateTime) {
                selectCloudVideo(i, 0, false);
                break;
            }
        }
        if (mSelectedCloudFile != null) {
            long duration = mSelectedCloudFile.getStopMillis() - mSelectedCloudFile.getStartMillis();
            long position = updateTime - mSelectedCloudFile.getStartMillis();
            LogUtil.d(TAG + "mSelectedIndex : ", mSelectedIndex + "   " + duration + "   " + position);
            final long finalDuration = duration;
            final long finalPosition = position;
            final boolean finalIsFastSpeed = isFastSpeed;
            // The list scroll is posted, and the fast levels jump instead of animating. A file
            // from 10:00:00 to 10:02:00 at 10:00:30 scrolls to 0.25 of its item; mSelectedIndex is
            // read when the runnable runs.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (finalIsFastSpeed) {
                        scrollCloudListView(mSelectedIndex, (double) finalPosition / finalDuration);
                    } else {
                        smoothScrollCloudListView(mSelectedIndex, (double) finalPosition / finalDuration);
                    }
                }
            });
        } else {
            for (int i = 0; i < mActivityCloudFiles.size(); i++) {
                if (i == 0) {
                    if (mActivityCloudFiles.get(i).getStartMillis() > updateTime) {
                        scrollCloudListView(0, 0.0, false);
                        break;
                    }
                } else if (i == mActivityCloudFiles.size() - 1) {
                    CloudFile lastFile = mActivityCloudFiles.get(mActivityCloudFiles.size() - 1);
                    if (lastFile.getStopMillis() < updateTime) {
                        scrollCloudListView(mActivityCloudFiles.size() - 1, 1.0, false);
                        break;
                    }
                } else {
                    CloudFile first = mActivityCloudFiles.get(i - 1);
                    CloudFile target = mActivityCloudFiles.get(i);
                    CloudFile next = mActivityCloudFiles.get(i + 1);
                    if (first.getStopMillis() < updateTime && target.getStartMillis() > updateTime) {
                        scrollCloudListView(i - 1, 1.0, false);
                        break;
                    } else if (target.getStopMillis() < updateTime && next.getStartMillis() > updateTime) {
                        scrollCloudListView(i, 1.0, false);
                        break;
                    }
                }

            }
            mPortraitCloudAdapter.notifyDataSetChanged();
            mLandscapeCloudAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves both time bars together, animated or not, so either orientation shows the same
     * position.
     */
    private void scrollTimeBar(long progress, boolean smooth) {
        if (smooth) {
            mPortraitViewHolder.mHistoryTimeBar.smoothScrollTimeTo(progress);
            mLandscapeViewHolder.mHistoryTimeBar.smoothScrollTimeTo(progress);
        } else {
            mPortraitViewHolder.mHistoryTimeBar.scrollTimeTo(progress);
            mLandscapeViewHolder.mHistoryTimeBar.scrollTimeTo(progress);
        }
    }

    private void showCloudAlbumsFullDialog()
    {

    }

    /**
     * Slides the left panel left and the right panel right by their measured widths, and the
     * bottom bar down by its measured height, over 500 ms. showLandSpaceAnimation brings all three
     * back to 0.
     */
    @Override
    public void hideLandSpaceAnimation(Animator.AnimatorListener listener) {
        super.hideLandSpaceAnimation(listener);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(mLandscapeViewHolder.mPlayBackCloudLandLeftLayout, "translationX", -mLandscapeViewHolder.mPlayBackCloudLandLeftLayout.getMeasuredWidth());
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(mLandscapeViewHolder.mPlayBackCloudLandRightLayout, "translationX", mLandscapeViewHolder.mPlayBackCloudLandRightLayout.getMeasuredWidth());
        ObjectAnimator buttomAnimator = ObjectAnimator.ofFloat(mLandscapeViewHolder.mCloudBarLayout, "translationY", mLandscapeViewHolder.mCloudBarLayout.getMeasuredHeight());
        animatorSet.play(leftAnimator).with(rightAnimator).with(buttomAnimator);
        animatorSet.setDuration(500);
        animatorSet.addListener(listener);
        animatorSet.start();
    }

    @Override
    public void showLandSpaceAnimation(Animator.AnimatorListener listener) {
        super.showLandSpaceAnimation(listener);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(mLandscapeViewHolder.mPlayBackCloudLandLeftLayout, "translationX", 0);
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(mLandscapeViewHolder.mPlayBackCloudLandRightLayout, "translationX", 0);
        ObjectAnimator buttomAnimator = ObjectAnimator.ofFloat(mLandscapeViewHolder.mCloudBarLayout, "translationY", 0);
        animatorSet.play(leftAnimator).with(rightAnimator).with(buttomAnimator);
        animatorSet.setDuration(500);
        animatorSet.addListener(listener);
        animatorSet.start();
    }

    /**
     * Sizes of the landscape side panels and bottom bar, 75, 75 and 90 dp, converted to pixels.
     */
    @Override
    public int getLeftLandSpaceWidth() {
        return Utils.dip2px(getActivity(), 75f);
    }

    @Override
    public int getRightLandSpaceWidth() {
        return Utils.dip2px(getActivity(), 75f);
    }

    @Override
    public int getButtomLandSpaceHeight() {
        return Utils.dip2px(getActivity(), 90f);
    }

    /**
     * In fullscreen both the play layout and the portrait control layout are hidden; leaving
     * fullscreen shows them again.
     */
    @Override
    public void setFullScreenMode(boolean enable) {
        super.setFullScreenMode(enable);
        if (enable) {
            mPlayViewHolder.mLayout.setVisibility(View.GONE);
            mPortraitViewHolder.mLayout.setVisibility(View.GONE);
        } else {
            mPlayViewHolder.mLayout.setVisibility(View.VISIBLE);
            mPortraitViewHolder.mLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showOpenCloudSpaceDialog(final String resultDes) {

    }

    /**
     * Returns null when the file has no cover picture, or when it has a key checksum but no
     * matching key is found. Otherwise RemoteListUtil builds the URL from the picture, the
     * checksum and the key.
     */
    private String getCloudCover(CloudFile cloudFile) {
        String secretKey = RemoteListUtil.getSecretKey(getDeviceCameraInfo().deviceInfo, cloudFile.getKeyChecksum());
        if (TextUtils.isEmpty(cloudFile.getCoverPic()) || (!TextUtils.isEmpty(cloudFile.getKeyChecksum()) && TextUtils.isEmpty(secretKey))) {
            return null;
        }
        return RemoteListUtil.getCoverUrl(cloudFile.getCoverPic(), cloudFile.getKeyChecksum(), secretKey);
    }

    /**
     * Holds the plugin through a weak reference so that queued messages do not keep it alive.
     * Messages that arrive after it has been collected are dropped.
     */
    static class MyHandler extends Handler {

        private WeakReference<CloudPlaybackPlugin> mPlugin;

        private MyHandler(CloudPlaybackPlugin plugin) {
            mPlugin = new WeakReference<>(plugin);
        }

        @Override
        public void handleMessage(Message msg) {
            CloudPlaybackPlugin plugin = mPlugin.get();
            if (plugin == null) return;
            switch (msg.what) {
                case MSG_BEGIN_DRAG:
                    RecyclerView recyclerView = (RecyclerView) msg.obj;
                    // Marks the list as dragged once per gesture and pauses playback. The scroll
                    // listener clears the mark when the list comes to rest.
                    if (!(boolean) recyclerView.getTag(R.id.tag_key_play_drag)) {
                        recyclerView.setTag(R.id.tag_key_play_drag, true);
                        plugin.pausePlayback();
                    }
                    break;
                case MSG_UPDATE_PLAY_TIME:
                    plugin.updatePlayTime();
                    break;
            }
        }
    }

    /**
     * Thumbnail row view bound with ButterKnife; the image is forced to the size the adapter
     * computed.
     */
    class CloudViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.duration)
        TextView duration;

        private CloudViewHolder(View view, int width, int height) {
            super(view);
            ButterKnife.bind(this, view);
            image.getLayoutParams().width = width;
            image.getLayoutParams().height = height;
        }
    }

    /**
     * Adapter over mActivityCloudFiles that also serves as Glide's preload model and size
     * provider, so covers load ahead at the row size. Portrait rows are 64 dp tall and landscape
     * rows 45 dp, with the width at 16:9 of the height in integer math: a 192 px height gives 3072
     * / 9 = 341 px.
     */
    class CloudPlaybackAdapter extends RecyclerView.Adapter<CloudViewHolder> implements ListPreloader.PreloadModelProvider<CloudFile>,
                                                    ListPreloader.PreloadSizeProvider<CloudFile> {
        private RequestBuilder<Bitmap> mRequestBuilder;
        private boolean mPortraitOrLandscape;
        private float mRealRatio;
        private int mImageWidth;
        private int mImageHeight;

        private CloudPlaybackAdapter(boolean portraitOrLandscape, float realRatio) {
            mPortraitOrLandscape = portraitOrLandscape;
            mRealRatio = realRatio;
            // One request builder, with a placeholder and center crop, serves both loads on bind
            // and preloads, so both use the same request settings.
            mRequestBuilder = mRequestManager.asBitmap().apply(new RequestOptions().placeholder(R.drawable.default_cover_02).centerCrop());
            mImageHeight = Utils.dip2px(getActivity(), portraitOrLandscape ? 64f : 45f);
            mImageWidth = mImageHeight * 16 / 9;
        }

        @Override
        public CloudViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CloudViewHolder(getActivity().getLayoutInflater().inflate(R.layout.item_playback_cloud, parent, false), mImageWidth, mImageHeight);
        }

        @Override
        public void onBindViewHolder(CloudViewHolder holder, int position) {
            CloudFile cloudFile = mActivityCloudFiles.get(position);
            holder.time.setText(EZDateFormat.format("HH:mm", cloudFile.getStartMillis()));
            // Duration in whole seconds, truncated: 125500 ms is passed as 125 seconds.
            holder.duration.setText(EZDateFormat.formatDuration(EZDateFormat.DurationFormat.QUOTES, (int) ((cloudFile.getStopMillis() - cloudFile.getStartMillis()) / 1000)));
            FrameLayout frameLayout = (FrameLayout) holder.itemView;
            // The border marks the row at mSelectedIndex, which is why callers refresh the
            // adapters after changing the selection.
            frameLayout.setForeground(mSelectedIndex == position ?
                    getActivity().getResources().getDrawable(R.drawable.cloud_playback_item_border) : null);
            loadCover(cloudFile, holder.image);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return mActivityCloudFiles.size();
        }

        @Override
        public List<CloudFile> getPreloadItems(int position) {
            // Gives the preloader exactly one model per position.
            return Collections.singletonList(mActivityCloudFiles.get(position));
        }

        @Override
        public RequestBuilder getPreloadRequestBuilder(CloudFile cloudFile) {
            String coverUrl = getCloudCover(cloudFile);
            if (!TextUtils.isEmpty(coverUrl)) {
                return mRequestBuilder.load(new CloudVideoCoverUrl(coverUrl));
            }
            return mRequestBuilder.load((String) null);
        }

        @Nullable
        @Override
        public int[] getPreloadSize(CloudFile cloudFile, int adapterPosition, int itemPosition) {
            return new int[]{mImageWidth, mImageHeight};
        }

        /**
         * Loads the cover into the view, or only preloads it when no view is given. An empty URL
         * clears the view instead.
         */
        private void loadCover(CloudFile cloudFile, ImageView coverImage) {
            String coverUrl = getCloudCover(cloudFile);
            if (!TextUtils.isEmpty(coverUrl)) {
                LogUtil.d("CloudFile coverUrl", coverUrl);
                if (coverImage != null) {
                    mRequestBuilder.load(new CloudVideoCoverUrl(coverUrl)).into(coverImage);
                } else {
                    mRequestBuilder.load(new CloudVideoCoverUrl(coverUrl)).preload();
                }
            } else {
                if (coverImage != null) {
                    Glide.with(getActivity()).clear(coverImage);
                }
            }
        }
    }
}
