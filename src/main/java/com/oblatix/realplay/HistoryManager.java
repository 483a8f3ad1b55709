/*
 * Runs the playback history panel under the live video view and switches the screen between live
 * view and playback. It adds a list fragment and a time-roller fragment to the same container and
 * shows one at a time. Cloud and local recording queries run per day, and their results are kept
 * in two maps keyed by a yyyy-MM-dd string. Play, pause, sound, capture, record and fisheye
 * buttons are sent to whichever fragment is active, as chosen by isHistoryTimeShow. It also drives
 * the flying-button download animation and its pending-count badge, the fisheye mode popup, and
 * the task that leaves a shared camera. setCameraInfoEx must run before most other calls, because
 * the query and click paths read the camera, device and player control it stores.
 */
package com.oblatix.realplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.devicemgt.NonVideoDeviceInfoActivity;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.oblatix.filesmgt.ImagesManagerActivity;
import com.oblatix.remoteplayback.list.QueryHistoryCloudListAsyncTaskV3;
import com.oblatix.remoteplayback.list.QueryHistoryLocalListAsyncTask;
import com.oblatix.share.ShareReceiveActivity;
import com.oblatix.widget.HistoryView;
import com.oblatix.widget.TimeShaftView;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.common.HikAsyncTask;
import com.videogo.common.HikHandler;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.devicemgt.storage.CloudStateHelper;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.localmgt.download.DownloadHelper;
import com.videogo.pre.data.cloud.CloudRepository;
import com.videogo.pre.http.bean.v3.cloud.CloudDetailReq;
import com.videogo.pre.http.bean.v3.cloud.CloudVideoGeneral;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemoteFileTimeBar;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.bean.req.CameraIdInfo;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.HistoryCloudFile;
import com.videogo.restful.model.social.QuitInviteReq;
import com.videogo.restful.model.social.QuitInviteResp;
import com.videogo.share.ShareCtrl;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.thread.DeleteCloudFileThead;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LanguageMode;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.TimeBarHorizontalScrollView;
import com.videogo.widget.WaitDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Both fragments, the HistoryView and the two TimeShaftViews call back into this one object.
 * Construct it only after the activity's content view is set, because the constructor binds every
 * annotated field from the activity's views right away.
 */
public class HistoryManager implements View.OnClickListener, HistoryListFragment.OnHistoryRefreshListener, HistoryListFragment.OnTimePhotoChangListener, HistoryManagerCallback, HistoryTimeRollerFragment.OnQueryDateClickListener, HistoryView.OnHistoryScollListener, TimeShaftView.OnTimeShowClickListener {
    /**
     * getSupportCloudType returns NOT_SUPPORT_HISTORY, NOT_SUPPORT_CLOUD_HISTORY or
     * SUPPORT_CLOUD_HISTORY. Callers compare the result only with SUPPORT_CLOUD_HISTORY, so the
     * other values all act as no cloud list.
     */
    public static final int NOT_SUPPORT_CLOUD_HISTORY = 121;

    public static final int NOT_SUPPORT_HISTORY = 120;

    public static final int SUPPORT_BAIDU_CLOUD_HISTORY = 129;

    public static final int SUPPORT_CLOUD_HISTORY = 128;

    /**
     * 动画更新
     */
    private static final int ANIMATION_UPDATE = 222;

    private static final String TAG = "HistoryManager";

    /**
     * The fisheye popup now on screen. closeFecPlayPopupWindow dismisses it and sets the field to
     * null, so at most one popup is tracked at a time.
     */
    private PopupWindow mFecPlayPopupWindow;

    /**
     * The non-LAN local search in flight. stopLocalQueryTask cancels it before
     * queryLocalPlaybackAsyncTask starts another, so a late result from an older day cannot
     * overwrite a newer query.
     */
    private QueryHistoryLocalListAsyncTask queryHistoryLocalListAsyncTask;

    /**
     * stopCloudQueryTask cancels and clears this whenever it is set, before each cloud query.
     */
    private QueryHistoryCloudListAsyncTaskV3 queryPlayBackCloudListAsyncTask;

    private Activity mContext;

    // UI thread handler
    private Handler uiHandler;

    private FragmentManager fragmentManager;

    private HistoryTimeRollerFragment mHostoryTimeFragment;

    private HistoryListFragment mHistoryListFragment;

    private RealPlayerControl mRealPlayerControl;

    /**
     * True while the time-roller fragment is the active view, false while the list fragment is.
     * Pause, capture, record, fisheye and password-error handling all branch on this flag to pick
     * a fragment.
     */
    private boolean isHistoryTimeShow;

    /**
     * Cloud recordings per day, keyed by DateTimeUtil.formatDate(day, "yyyy-MM-dd"). The first
     * query result for a key is stored. A later loadingCloudFile callback for that day replaces
     * it. setCameraInfoEx and removeCameraInfoEx clear it, so entries never mix across cameras.
     */
    private ArrayMap<String, List<CloudFile>> histroyCloudData;

    /**
     * Local recordings per day, with the same key format as the cloud cache. Only the first result
     * for a key is kept, and an empty list still counts as cached in onQueryDateClickListener.
     */
    private ArrayMap<String, List<CloudFile>> historyLocalData;

    private CameraInfoEx mCameraInfoEx;

    private DeviceInfoEx mDeviceInfoEx;

    /**
     * True while any playback is running: list, time roller or time photo. The status callbacks
     * set it, and stopPlayBack and onStopTimePhotoListener clear it. Live view is restarted only
     * when it is false.
     */
    private boolean isPlayBack = false;

    /**
     * The sound choice that updatePlayBackSound pushes into both fragments. New fragments also
     * receive it through setSoundStatus when they are created.
     */
    private boolean isOpenSound = true;

    /**
     * True means the file is playing and the pause icon is shown. False means paused and the play
     * icon is shown. Every place that changes it also updates both pause buttons together.
     */
    private boolean isPlayFile = true;

    /**
     * setCameraInfoEx resets this to now. After each cloud result it moves to the day before the
     * last entry's head date, through reduceDate.
     */
    private Date queryDate;

    /**
     * The cached result of getSupportCloudType() == SUPPORT_CLOUD_HISTORY, set in setCameraInfoEx.
     * Calls to the list fragment from stopPlayBack and the scroll callbacks are skipped while it
     * is false.
     */
    private boolean isSupportCloud = true;

    private boolean isAlreadyAutoShow = false;

    /**
     * True from onStartTimePhotoListener to onStopTimePhotoListener. While set, the scroll
     * callbacks do not turn sensor orientation back on and do not overwrite the title with the
     * camera name.
     */
    private boolean isTimePhoto = false;

    /**
     * Inflated from timePhotoStub on first use and then only shown or hidden, because a ViewStub
     * can be inflated only once.
     */
    private View timePhotoLayout;

    private boolean isSupportHistory = true;

    /**
     * Set when stopPlayBackInHistoryView pauses a file that was playing. Cleared when
     * resumePlayBack resumes it. Read through isStopByLifeCycle.
     */
    private boolean stopByLifeCycle = false;

    /**
     * LAN mode. It selects the RemoteFileSearch path for local queries, is passed on to the time
     * fragment, and keeps the share button visible when playback starts.
     */
    private boolean isLan = false;

    /**
     * The current fisheye correct mode. -1 falls to the default icon in updateFecButton and
     * selects the fisheye item in the popup. 1 means the 180 item, 2 and 3 the 360 item, and 0 the
     * PTZ item.
     */
    private int fecCorrectMode = -1;

    /**
     * The current fisheye place mode. The ceiling button sets 3 and the well button sets 1. Place
     * 1 hides the 180 option in the popup.
     */
    private int fecPlaceMode = 3;

    /**
     * The mobile-data prompt appears only on the first download click on this instance. The flag
     * is cleared before the dialog is shown, so even a cancelled prompt is not shown again.
     */
    private boolean isFirstWifiDialog = true;

    /**
     * The shake played on downLayout when a flying button lands, or when the pending count drops
     * to zero. setFillAfter keeps its last frame.
     */
    private Animation downShake;

    /**
     * The frame animation on the downloading icon's background. It is read again after each
     * setBackgroundResource, because that call installs a new drawable and isRunning must be
     * checked on the one actually shown.
     */
    private AnimationDrawable downDrawable;

    /**
     * The content of the last fisheye popup. It stays set after dismiss, and onFecPlayBtnClick and
     * the well button update its selection state when it is not null.
     */
    private View fecPopupView;

    /**
     * 界面控件
     */
    @BindView(value = R.id.history_include_view)
    HistoryView historyIncludeView;
    @BindView(value = R.id.remote_playback_sound_btn)
    ImageButton soundBtn;
    @BindView(value = R.id.remote_playback_video_recording_btn)
    ImageButton recordBtn;
    @BindView(value = R.id.remote_playback_delete_btn)
    ImageButton deleteBtn;
    @BindView(value = R.id.remote_playback_capture_btn)
    ImageButton captureBtn;
    @BindView(value = R.id.remote_playback_pause_btn)
    ImageButton pauseBtn;
    @BindView(value = R.id.full_remote_playback_pause_btn)
    ImageButton fullPauseBtn = null;
    @BindView(value = R.id.full_remote_playback_sound_btn)
    ImageButton fullSoundBtn = null;
    @BindView(value = R.id.remote_playback_fec_btn)
    ImageButton remoteFecBtn = null;
    @BindView(value = R.id.full_remote_playback_fec_btn)
    ImageButton fullRemoteFecBtn = null;
    @BindView(value = R.id.device_settings)
    Button settingBtn;
    @BindView(value = R.id.history_list_tab)
    LinearLayout historyListTab;
    @BindView(value = R.id.history_time_tab)
    LinearLayout historyTimeTab;
    @BindView(value = R.id.vertical_remote_playback_download_btn)
    View downloadBtn;
    @BindView(value = R.id.share_btn)
    View shareButton;
    @BindView(value = R.id.preview_device_text)
    TextView previewDeviceView;
    @BindView(value = R.id.title_bar)
    View titleLayout;
    @BindView(value = R.id.title_tv)
    TextView titleTv;
    @BindView(value = R.id.history_title_txt)
    TextView historyTitleTv;
    @BindView(value = R.id.full_remote_playback_delete_btn)
    ImageButton mFullDeleteBtn;
    @BindView(value = R.id.full_remote_playback_video_recording_btn)
    ImageButton videoBtn;
    @BindView(value = R.id.history_speed_btn)
    TextView mHistorySpeedBtn;
    @BindView(value = R.id.full_time_bar)
    RemoteFileTimeBar fullRemoteFileTimeBar;
    @BindView(value = R.id.full_time_bar_scrollview)
    TimeBarHorizontalScrollView fullTimeBarHorizontalScrollView;
    @BindView(value = R.id.remote_list_page)
    RelativeLayout remoteListPage;
    @BindView(value = R.id.time_exception_layout)
    View timeExceptionLayout;
    @BindView(value = R.id.history_time_tab_expanded_layout)
    LinearLayout expandedLayout;
    @BindView(value = R.id.history_tab_layout)
    View historyTabLayout;
    @Nullable
    @BindView(value = R.id.time_shaft_view)
    TimeShaftView mTimeShaftView;
    @Nullable
    @BindView(value = R.id.time_shaft_full_view)
    TimeShaftView mFullTimeShaftView;
    @BindView(value = R.id.history_down_layout)
    RelativeLayout downLayout;

    @BindView(value = R.id.down_iv_x)
    ImageView downloading;

    @BindView(value = R.id.down_number)
    TextView downloadingNumber;
    @BindView(value = R.id.controlArea)
    View controlArea;
    /**
     * A process-wide singleton shared with other screens. The constructor installs this manager as
     * its progressListener, and onDestory removes it.
     */
    private DownloadHelper downloadHelper;

    @BindView(value = R.id.time_exception_image)
    ImageView exceptionImage;
    @BindView(value = R.id.time_exception_fail_txt)
    TextView failReasonTv;
    @BindView(value = R.id.expanded_iv)
    ImageView expandedIv;
    @BindView(value = R.id.full_file_size_tv)
    TextView fullFileSizeTv;
    @BindView(value = R.id.file_size_tv)
    TextView fileSizeTv;
    @BindView(value = R.id.full_remote_playback_download_btn)
    View fullDownloadBtn;
    @BindView(value = R.id.full_history_speed_btn)
    TextView mFullHistorySpeedBtn;
    @BindView(value = R.id.time_photo_stub)
    ViewStub timePhotoStub;
    /**
     * When true the manager opens straight into playback. The settings button is hidden, the first
     * local query auto-plays, startPlayBackOnly is called, and the back button does not drop into
     * live view.
     */
    private boolean playbackOnly;

    /**
     * 返回当前设备的云存储回放支持类型
     * @return
     */
    public int getSupportCloudType() {
        // Defaults to no cloud. Shared cameras return from inside the first branch. Owned cameras
        // reach SUPPORT_CLOUD_HISTORY only through the V17 check below.
        int supportType = NOT_SUPPORT_CLOUD_HISTORY;
        // For a shared camera, getSupportValue(1) must equal 1 or there is no history at all.
        // Cloud is then allowed only for a doorbell that reports cloud 1 and cloud version 1 and
        // whose model is not DH1. This branch reads mRealPlayerControl, so setCameraInfoEx assigns
        // that field before calling here.
        if(mCameraInfoEx != null && mCameraInfoEx.isShared()) {
            if(mCameraInfoEx.getSupportValue(1) != 1) {
                return NOT_SUPPORT_HISTORY;
            }

            if(mRealPlayerControl.isDoorBellDevice() && mDeviceInfoEx.getSupportCloud() == 1
                    && mDeviceInfoEx.getSupportCloudVersion() == 1
                    && mDeviceInfoEx.getEnumModel() != DeviceModel.DH1) {
                supportType = SUPPORT_CLOUD_HISTORY;
            }else {
                supportType = NOT_SUPPORT_CLOUD_HISTORY;
            }
            return supportType;
        }else {
            // No device means no history, even when a camera object is present.
            if(mDeviceInfoEx == null) {
                return NOT_SUPPORT_HISTORY;
            }
            // Both the device's V17 flag and the local cloud-disabled switch must allow it.
            // Otherwise supportType stays NOT_SUPPORT_CLOUD_HISTORY.
            if (mDeviceInfoEx.isSupportV17() && !LocalInfo.getInstance().isCloudDisabled()) {
                LogUtil.infoLog(TAG, "CLOUD: " + mDeviceInfoEx.getSupportCloud() + " version: " + mDeviceInfoEx.getSupportCloudVersion());
                if(mDeviceInfoEx.getSupportCloud() == 1 && mDeviceInfoEx.getSupportCloudVersion() == 1) {
                    supportType = SUPPORT_CLOUD_HISTORY;
                }else {
                    supportType = NOT_SUPPORT_CLOUD_HISTORY;
                }
            }
        }
        return supportType;
    }

    /**
     * The steps run in order: bind views, create the UI handler, add the list fragment, wire the
     * drag handle, then set up the download badge. Every later step reads fields that
     * ButterKnife.bind fills.
     */
    public HistoryManager(Activity context, boolean playbackOnly, boolean isLan) {
        // Must come first. Every annotated field is null until this binds them against the
        // activity's view tree.
        ButterKnife.bind(this, context);
        this.mContext = context;
        this.isLan = isLan;
        // Handles ANIMATION_UPDATE sent when a flying download button finishes. msg.obj is the
        // temporary ImageButton that startDownAnimation added to remoteListPage.
        uiHandler = new HikHandler(context) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == ANIMATION_UPDATE) {
                    ImageButton animationBtn = (ImageButton) msg.obj;

                    // Stops here if the animation or badge views are not available, so nothing is
                    // removed or shaken.
                    if(downShake == null || downLayout == null || animationBtn == null || downloadingNumber == null){
                        return;
                    }
                    downLayout.startAnimation(downShake);

                    // The temporary button is removed from its parent so that each download does
                    // not leave an extra view inside remoteListPage.
                    animationBtn.setVisibility(View.GONE);
                    ((ViewGroup)animationBtn.getParent()).removeView(animationBtn);

                    // The badge shows the pending count read at the moment of landing. Zero or
                    // below clears the text and hides it.
                    int count = downloadHelper.getPendingCount();
                    if (count <= 0) {
                        downloadingNumber.setText("");
                        downloadingNumber.setVisibility(View.INVISIBLE);
                    } else {
                        downloadingNumber.setVisibility(View.VISIBLE);
                        downloadingNumber.setText(String.valueOf(count));
                    }
                    startGifAnimation();
                }
            }
        };

        // Starts on the list tab with the time fragment not yet created. setCameraInfoEx may
        // switch to the time view later.
        isHistoryTimeShow = false;
        histroyCloudData = new ArrayMap<String, List<CloudFile>>();
        historyLocalData = new ArrayMap<String, List<CloudFile>>();
        historyIncludeView.setOnHistoryScollListener(this);
        historyListTab.setSelected(true);
        fragmentManager = context.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mHistoryListFragment = new HistoryListFragment();
        mHistoryListFragment.setHistoryManagerCallback(this);
        mHistoryListFragment.setOnHistoryRefreshListener(this);
        mHistoryListFragment.setOnTimePhotoChangListener(this);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state. The fragment is placed in history_container, where the time fragment is later
        // added and hidden or shown.
        transaction.add(R.id.history_container, mHistoryListFragment).commitAllowingStateLoss();

        this.playbackOnly = playbackOnly;
        // Dragging the expand handle resizes the history panel, and a short tap is reported
        // separately on release.
        expandedIv.setOnTouchListener(new View.OnTouchListener(){

            // Starts each gesture true. It becomes false once a single move step travels further
            // than the touch slop, and stays false until the next ACTION_DOWN.
            private boolean mInPress = true;

            private int mTouchSlopSquare;

            private int startY;

            {
                final ViewConfiguration configuration = ViewConfiguration.get(mContext);
                // The slop is squared so that it can be compared with offY * offY without a square
                // root. For example, a slop of 8 px gives 64.
                mTouchSlopSquare = configuration.getScaledTouchSlop() * configuration.getScaledTouchSlop();
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        startY = (int) event.getY();
                        mInPress = true;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // offY is measured from the previous event, not from ACTION_DOWN. A slow
                        // drag whose every step is 8 px or less keeps mInPress true, while one 9
                        // px step (81 > 64) clears it.
                        int offY = (int) (event.getY() - startY);
                        // The finger distance is divided by 1.3, so the panel moves slower than
                        // the finger. A 13 px step moves it 10 px.
                        historyIncludeView.update((int)( offY / 1.3f));

                        // The reference point is reset after each move so the next offY is
                        // incremental.
                        startY = (int) event.getY();
                        int distance = offY * offY;
                        LogUtil.debugLog(TAG, "expandedIv move offY:" + offY + ", distance:" + distance + ", mTouchSlopSquare:" + mTouchSlopSquare);
                        if(distance > mTouchSlopSquare){
                            mInPress = false;
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                        LogUtil.debugLog(TAG, "expandedIv up isHistoryTimeShow:" + isHistoryTimeShow + ", mInPress:" + mInPress);
                        // The first argument is true only when the list tab is active and no move
                        // step passed the slop.
                        historyIncludeView.onUpdateActionUp(!isHistoryTimeShow && mInPress, mContext);

                        break;

                }

                // Consumes every event so that MOVE and UP keep arriving at this listener after
                // DOWN.
                return true;
            }
        });
        soundBtn.setBackgroundResource(R.drawable.remote_list_soundon_btn_selector);
        fullSoundBtn.setBackgroundResource(R.drawable.remote_list_soundon_btn_selector);
        // INVISIBLE keeps the button's space in the title bar, while GONE would shift the title
        // layout.
        if(playbackOnly) {
            settingBtn.setVisibility(View.INVISIBLE);
        }

        mTimeShaftView.setOnTimeShowClickListener(this);
        mFullTimeShaftView.setOnTimeShowClickListener(this);


        downloadHelper = DownloadHelper.getInstance();
        downShake = AnimationUtils.loadAnimation(mContext, R.anim.button_shake);
        // reset followed by setFillAfter(true) makes the shake end on its final frame instead of
        // snapping back.
        downShake.reset();
        downShake.setFillAfter(true);
        // The cast requires the layout to give downloading an AnimationDrawable background.
        downDrawable = (AnimationDrawable) downloading.getBackground();
        // Measuring with UNSPECIFIED gives these views measured sizes before the first layout
        // pass.
        measure(downloadBtn);
        measure(downLayout);
        measure(controlArea);

        // Restores the badge for downloads that were still pending when this screen opened. With
        // none pending, the indicator is hidden and its animation cleared.
        int n = downloadHelper.getPendingCount();
        if(n <=0 ){
            downLayout.setVisibility(View.INVISIBLE);
            downLayout.clearAnimation();
            downloadingNumber.setText("");
            downloadingNumber.setVisibility(View.INVISIBLE);
        }else {
            downloadingNumber.setText(String.valueOf(n));
            startGifAnimation();
        }

        // Only totalCount is used. The work is posted with runOnUiThread because it changes views.
        downloadHelper.progressListener = new DownloadHelper.CloundDownloadListener() {
            @Override
            public void countChangged(final int oldCount, final int newCount, final int totalCount) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mContext == null){
                            return;
                        }
                        // When the count reaches zero the gif stops, the layout shakes once and
                        // the number is hidden. downLayout itself stays visible.
                        if(totalCount <= 0){
                            stopGifAnimation();
                            downLayout.startAnimation(downShake);
                            downloadingNumber.setText("");
                            downloadingNumber.setVisibility(View.INVISIBLE);
                        }else{
                            downLayout.setVisibility(View.VISIBLE);
                            downloadingNumber.setText(totalCount + "");
                            downloadingNumber.setVisibility(View.VISIBLE);
                        }

                    }
                });

            }
        };
    }

    /**
     * A landscape-only variant that plays down_animation_landscape on the given view instead of a
     * flying button. When it ends, it refreshes the badge count.
     */
    private void startAnimation(View ani){

        Animation d = AnimationUtils.loadAnimation(mContext, R.anim.down_animation_landscape);

        ani.startAnimation(d);

        d.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The badge uses the pending count at the end of the animation, which may differ
                // from the count when the task was added.
                int n = downloadHelper.getPendingCount();
                if(n <=0 ){
                    downloadingNumber.setText("");
                    downloadingNumber.setVisibility(View.INVISIBLE);
                }else {
                    downloadingNumber.setText(String.valueOf(n));
                    downloadingNumber.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * The download indicator is shown only in portrait and only while downloads are pending. Any
     * other case hides it and clears its animation.
     */
    public void onConfigurationChanged(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT && downloadHelper.getPendingCount() > 0) {
            downLayout.setVisibility(View.VISIBLE);
        } else {
            downLayout.setVisibility(View.INVISIBLE);
            downLayout.clearAnimation();
        }
    }

    /**
     * 开始动画
     */
    private void startGifAnimation(){
        // Does nothing when the animation is already running. Otherwise it swaps to the animated
        // background, reads the new drawable and starts it.
        if (!downDrawable.isRunning()) {
            downloading.setBackgroundResource(R.anim.downback_ani_selector);
            downDrawable = (AnimationDrawable) downloading.getBackground();
            downDrawable.start();
        }
    }
    /**
     * 停止动画
     */
    private void stopGifAnimation(){
        // Only a running animation is stopped. The background then goes back to the static item
        // and downDrawable is pointed at that new drawable.
        if (downDrawable.isRunning()) {
            downDrawable.stop();
            downloading.setBackgroundResource(R.anim.downback_anitem_selector);
            downDrawable = (AnimationDrawable) downloading.getBackground();
        }
    }

    public void onDestory() {
        // Detaches this manager from the DownloadHelper singleton so progress updates no longer
        // reach this activity's views.
        downloadHelper.progressListener = null;
    }

    private void measure(View view){
        // A zero size with UNSPECIFIED lets the view report its natural size in getMeasuredWidth
        // and getMeasuredHeight.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public boolean isSupportHistory() {
        return isSupportHistory;
    }

    public void setSupportHistory(boolean supportHistory) {
        this.isSupportHistory = supportHistory;
    }

    public void setHistoryIncludeViewExpandStatus(int status) {
        historyIncludeView.setLastTimeStatus(status);
    }

    /**
     * Does nothing until setCameraInfoEx has stored both camera and device. In LAN mode it
     * searches through the time fragment's RemoteFileSearch, does not cache and ignores
     * autoStartPlay. Otherwise it runs a QueryHistoryLocalListAsyncTask whose result is cached per
     * day.
     */
    private void queryLocalPlaybackAsyncTask(final Date date, final boolean autoStartPlay) {
        if (mDeviceInfoEx == null || mCameraInfoEx == null) {
            return;
        }
        // The LAN search needs the time fragment and its RemoteFileSearch. Without them nothing is
        // queried and nothing is reported.
        if (isLan) {
            if (mHostoryTimeFragment != null) {
                if (mHostoryTimeFragment.getRemoteFileSearch() != null) {
                    final RemoteFileSearch remoteFileSearch = mHostoryTimeFragment.getRemoteFileSearch();
                    // Clears an abort flag left by an earlier stop, so that the search below can
                    // run.
                    if (remoteFileSearch.abort) {
                        remoteFileSearch.abort = false;
                    }
                    // The whole day, from its start to its end, is searched on an io thread, and
                    // the result is delivered on the main thread where the fragment can be
                    // updated.
                    Observable.fromCallable(new Callable() {
                        @Override
                        public Object call() throws Exception {
                            Calendar starTime = DateTimeUtil.getDayStartCalendar(date);
                            Calendar stopTime = DateTimeUtil.getDayEndCalendar(date);
                            remoteFileSearch.searchFiles(mDeviceInfoEx, mCameraInfoEx.getChannelNo(), starTime, stopTime);
                            // Returns an empty string rather than null, because RxJava 2
                            // fromCallable reports a null return as an error. The search result is
                            // read from remoteFileSearch.fileList in onNext.
                            return "";
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }
                                @Override
                                public void onNext(Object o) {
                                    if (mHostoryTimeFragment != null) {
                                        mHostoryTimeFragment.setmCurrentDate(date);
                                        mHostoryTimeFragment.finishLanFileSearch(remoteFileSearch.fileList);
                                    }
                                }
                                @Override
                                public void onError(Throwable e) {
                                    if (mHostoryTimeFragment != null) {
                                        // Any failure in the LAN search is reported to the
                                        // fragment as error code 0.
                                        mHostoryTimeFragment.queryLocalException(0);
                                    }
                                }
                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        } else {
            // Cancels any earlier local task so only the newest date's result reaches the
            // fragment.
            stopLocalQueryTask();
            queryHistoryLocalListAsyncTask = new QueryHistoryLocalListAsyncTask(mCameraInfoEx.getChannelNo(), mDeviceInfoEx, new QueryHistoryLocalListAsyncTask.OnQueryLocalTaskCallBack() {

                @Override
                public void onQueryLocalTaskResult(List<CloudFile> playBackCloudPartList) {
                    // Same key format as both caches and every lookup, so the entry stored here is
                    // found again on a later tab switch or date click.
                    String key = DateTimeUtil.formatDate(date, "yyyy-MM-dd");
                    // The first result for a day wins. Later results for the same key are still
                    // passed to the fragment below but are not cached.
                    if (!historyLocalData.containsKey(key)) {
                        historyLocalData.put(key, playBackCloudPartList);
                    }
                    if (mHostoryTimeFragment != null) {
                        mHostoryTimeFragment.setLocalFileList(playBackCloudPartList);
                        mHostoryTimeFragment.setmCurrentDate(date);
                        // Only true on the first query from setCameraInfoEx in playbackOnly mode,
                        // so playback starts from the start of the day's files without a tap.
                        if (autoStartPlay) {
                            mHostoryTimeFragment.playBackFromStart();
                        }
                    }
                }

                @Override
                public void onQueryLocalTaskException(int error) {
                    LogUtil.infoLog("local query Exception", "errorCode : " + error);
                    if (null != mHostoryTimeFragment) {
                        mHostoryTimeFragment.queryLocalException(error);
                    }
                }
            });
            queryHistoryLocalListAsyncTask.setQueryDate(date);
            queryHistoryLocalListAsyncTask.execute();
        }
    }

    public void updateHistoryCalendarWindow(){
        if(mHostoryTimeFragment != null){
            mHostoryTimeFragment.updateCalendarWindow();
        }
    }

    public void handlePasswordError() {
        // Sends the password error to whichever fragment is active. The list fragment receives a
        // null file.
        if(isHistoryTimeShow) {
            mHostoryTimeFragment.handlePasswordError(R.string.realplay_encrypt_password_error_title, R.string.realplay_encrypt_password_error_message, 0, true);
        }else {
            mHistoryListFragment.handleCloudShowSafeBox(null);
        }
    }

    /**
     * Fetches the camera's list of days with cloud video, not one day's files. date is used only
     * when reporting an error. Each day not yet cached is stored and handed to the list fragment,
     * the time fragment is refreshed for its current date, and queryDate moves to the day before
     * the last entry.
     */
    private void queryCloudPlaybackAsyncTask(final Date date) {
        if (mDeviceInfoEx == null || mCameraInfoEx == null) {
            return;
        }
        // Cancels any cloud task still held before a new fetch begins.
        stopCloudQueryTask();
        String cameraId = mDeviceInfoEx.getDeviceID();
        int channelNo = mCameraInfoEx.getChannelNo();

        CloudRepository.hasVideoDays(cameraId, channelNo, AccountMgtCtrl.getInstance().getCachedUserInfo().getUserId())
                .asyncGet(new AsyncListener<List<HistoryCloudFile>, VideoGoNetSDKException>() {
                    @Override
                    public void onResult(List<HistoryCloudFile> playBackCloudList, From from) {
                        // Collects only days that were not already in the cache. After
                        // setCameraInfoEx clears the cache this is every returned day, and on
                        // later fetches it is only newly seen days.
                        List<HistoryCloudFile> hasDataHistoryCloudList = new ArrayList<HistoryCloudFile>();
                        if (playBackCloudList != null) {
                            int size = playBackCloudList.size();
                            for (int i = 0; i < size; i++) {

                                // Each day entry is keyed by the calendar day of its head time.
                                String key = DateTimeUtil.formatDate(new Date(playBackCloudList.get(i).getHeadTime()), "yyyy-MM-dd");
                                if (!histroyCloudData.containsKey(key)) {
                                    histroyCloudData.put(key, playBackCloudList.get(i).getCloudFileList());
                                    hasDataHistoryCloudList.add(playBackCloudList.get(i));
                                }
                                // If that day already has files, the time fragment is given the
                                // files for its own current date, which may be a different day.
                                if (histroyCloudData.get(key) != null && histroyCloudData.get(key).size() != 0) {
                                    if (mHostoryTimeFragment != null && isHistoryTimeShow) {
                                        mHostoryTimeFragment.setCloudFileList(histroyCloudData.get(DateTimeUtil.formatDate(mHostoryTimeFragment.getCurrentDate(), "yyyy-MM-dd")));
                                    }
                                } else if (mHostoryTimeFragment != null
                                        && DateTimeUtil.formatDate(mHostoryTimeFragment.getCurrentDate(), "yyyy-MM-dd")
                                        .equalsIgnoreCase(key)) {
                                    playBackCloudList.get(i).setAbort(false);
                                    playBackCloudList.get(i).loadingCloudFile(mDeviceInfoEx.getDeviceID(), mCameraInfoEx.getChannelNo(), new HistoryCloudFile.DataCallBack() {
                                        @Override
                                        public void onDataChange(HistoryCloudFile history, List<CloudFile> data) {
                                            if (mHostoryTimeFragment != null) {
                                                if (isHistoryTimeShow) {
                                                    String key = DateTimeUtil.formatDate(new Date(history.getHeadTime()), "yyyy-MM-dd");
                                                    histroyCloudData.put(key, data);
                                                    mHostoryTimeFragment.setCloudFileList(histroyCloudData.get(DateTimeUtil.formatDate(mHostoryTimeFragment.getCurrentDate(), "yyyy-MM-dd")));

                                                }
                                            }
                                        }
                                    });
                                } else if (i == size - 1 && null != mHostoryTimeFragment && isHistoryTimeShow) {
                                    mHostoryTimeFragment.setCloudFileList(histroyCloudData.get(DateTimeUtil.formatDate(mHostoryTimeFragment.getCurrentDate(), "yyyy-MM-dd")));
                                }
                            }
                            // An empty response still refreshes the time fragment, with a cached
                            // list or null for its current date.
                            if (playBackCloudList.size() == 0) {
                                if (null != mHostoryTimeFragment) {
                                    if (isHistoryTimeShow) {
                                        mHostoryTimeFragment.setCloudFileList(histroyCloudData.get(DateTimeUtil.formatDate(mHostoryTimeFragment.getCurrentDate(), "yyyy-MM-dd")));
                                    }
                                }
                            }
                            // The last entry's head date, parsed as yyyy-MM-dd, is moved back one
                            // day by reduceDate. A parse failure leaves s null, and reduceDate
                            // then keeps the old queryDate.
                            if (size > 0) {
                                String stopTime = playBackCloudList.get(size - 1).getHeadDate();
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                Date s = null;
                                try {
                                    s = formatter.parse(stopTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                queryDate = reduceDate(s);
                            }
                        }

                        // The list fragment receives the new days only for cloud-capable cameras.
                        // Its height is computed the same way as in setShowHeight.
                        if (isSupportCloud) {
                            mHistoryListFragment.setCloudList(hasDataHistoryCloudList);
                            if (expandedIv.getVisibility() == View.VISIBLE || isPlayBack) {
                                // The full panel height minus the tab bar and the handle row. For
                                // example, 900 − 80 − 40 gives 820 px for the list.
                                mHistoryListFragment.setListViewHeight(historyIncludeView.getShowHeight() - historyTabLayout.getHeight() - expandedLayout.getHeight());
                            } else {
                                // With the handle hidden and no playback, the list uses the view's
                                // offTop as its height.
                                mHistoryListFragment.setListViewHeight(historyIncludeView.getOffTop());
                            }
                        }
                    }

                    @Override
                    public void onError(VideoGoNetSDKException e) {
                        super.onError(e);
                        // The list fragment is told about a failure only when cloud is supported.
                        // The time fragment, when present, always receives the failed date.
                        if (isSupportCloud) {
                            mHistoryListFragment.queryException();
                        }
                        if (null != mHostoryTimeFragment) {
                            mHostoryTimeFragment.queryCloudException(date);
                        }
                    }
            });
    }

    /**
     * Returns midnight of the day before endTime. A null endTime returns the current queryDate
     * unchanged.
     */
    private Date reduceDate(Date endTime) {
        if (endTime == null) {
            return queryDate;
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(endTime);
            int day = calendar.get(Calendar.DATE);
            // Calendar is lenient by default, so setting day 1 minus 1 rolls back to the last day
            // of the previous month.
            calendar.set(Calendar.DATE, day - 1);
            Date s = null;
            try {
                // Formatting and parsing again with yyyy-MM-dd drops the time of day. If parsing
                // fails, s stays null and null is returned.
                s = formatter.parse(formatter.format(calendar.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return s;
        }
    }

    private void stopCloudQueryTask() {
        if (queryPlayBackCloudListAsyncTask != null) {
            // Calls cancel(true) and also sets the task's own abort flag, then drops the reference
            // so the task is never stopped twice.
            queryPlayBackCloudListAsyncTask.cancel(true);
            queryPlayBackCloudListAsyncTask.setAbort(true);
            queryPlayBackCloudListAsyncTask = null;
        }
    }

    private void stopLocalQueryTask() {
        if (queryHistoryLocalListAsyncTask != null) {
            queryHistoryLocalListAsyncTask.cancel(true);
            queryHistoryLocalListAsyncTask.setAbort(true);
            queryHistoryLocalListAsyncTask = null;
        }
    }

    /**
     * Forgets the camera and device, hides the panel and clears both caches. A following
     * setCameraInfoEx then never takes its early return.
     */
    public void removeCameraInfoEx() {
        mCameraInfoEx = null;
        mDeviceInfoEx = null;
        historyIncludeView.hideAnimation();
        histroyCloudData.clear();
        historyLocalData.clear();
    }

    /**
     * Returns early when the same device ID and channel are already set, which keeps the caches
     * and fragment state. Otherwise it resets caches and queryDate, decides cloud support, shows
     * either the list or the time fragment, starts queries, and in playbackOnly mode starts
     * playback.
     */
    public void setCameraInfoEx(CameraInfoEx mCameraInfoEx, DeviceInfoEx mDeviceInfoEx, RealPlayerControl mRealPlayerControl) {

        // The incoming camera must not be null, because its device ID is read here.
        if (this.mDeviceInfoEx != null && this.mCameraInfoEx != null && this.mCameraInfoEx.getDeviceID().equals(mCameraInfoEx.getDeviceID())
                && this.mCameraInfoEx.getChannelNo() == mCameraInfoEx.getChannelNo()) {
            return;
        }

        //如果出现异常框，则退回来时需要隐藏出现在切换设备时
        timeExceptionLayout.setVisibility(View.GONE);

        this.mCameraInfoEx = mCameraInfoEx;
        this.mDeviceInfoEx = mDeviceInfoEx;
        // mRealPlayerControl must be assigned before getSupportCloudType runs below, because the
        // shared-camera path reads it.
        this.mRealPlayerControl = mRealPlayerControl;
        mHistoryListFragment.setDeviceInfoEx(mCameraInfoEx, mDeviceInfoEx, mRealPlayerControl);
        histroyCloudData.clear();
        historyLocalData.clear();
        queryDate = new Date();
        isSupportCloud = getSupportCloudType() == SUPPORT_CLOUD_HISTORY;
        // A single transaction holds both the hide and the show, and each branch commits it once.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mHostoryTimeFragment != null) {
            mHostoryTimeFragment.clearBarHorizontalScrollView();
            mHostoryTimeFragment.setCameraInfoEx(mCameraInfoEx, mDeviceInfoEx, mRealPlayerControl);
        }

        // 判断拾音按钮是否可用
        if(mRealPlayerControl.getmDeviceInfoEx().getSupportAudioCollect() == 1 ){
            mContext.findViewById(R.id.remote_playback_sound_btn).setEnabled(true);
            mContext.findViewById(R.id.full_remote_playback_sound_btn).setEnabled(true);

        }else{
            mContext.findViewById(R.id.remote_playback_sound_btn).setEnabled(false);
            mContext.findViewById(R.id.full_remote_playback_sound_btn).setEnabled(false);

        }
        // List mode: cloud is supported and this is not playbackOnly. Download and delete are
        // shown, the tabs are visible and the list tab is selected.
        if (isSupportCloud && !playbackOnly) {
            try {
                downloadBtn.setVisibility(View.VISIBLE);
                deleteBtn.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fullDownloadBtn.setVisibility(View.VISIBLE);
            mFullDeleteBtn.setVisibility(View.VISIBLE);
            isHistoryTimeShow = false;
            historyTabLayout.setVisibility(View.VISIBLE);
            historyListTab.setSelected(true);
            historyTimeTab.setSelected(false);
            isHistoryTimeShow = false;

            historyIncludeView.setHandUp(true);
            if (mHostoryTimeFragment != null) {
                transaction.hide(mHostoryTimeFragment);
            }
            if (mHistoryListFragment != null) {
                transaction.show(mHistoryListFragment).commitAllowingStateLoss();
            } else {
                mHistoryListFragment = new HistoryListFragment();
                mHistoryListFragment.setHistoryManagerCallback(this);
                mHistoryListFragment.setSoundStatus(isOpenSound);
                transaction.add(R.id.history_container, mHistoryListFragment).commitAllowingStateLoss();
            }
            // On a multi-channel device the cloud fetch is skipped when the channel has no cloud
            // info or its status is -1. The return also skips the local query and the playbackOnly
            // start below.
            if (mDeviceInfoEx.getSupportChannelNum() > 1) {
                CloudDeviceInfo cloudDevice = CloudStateHelper.getCloudDeviceInfo(mDeviceInfoEx.getDeviceID(), mCameraInfoEx.getChannelNo());
                if (cloudDevice == null || cloudDevice.getStatus() == -1) {
                    return;
                }
            }
            queryCloudPlaybackAsyncTask(queryDate);
        } else {
            try {
                downloadBtn.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fullDownloadBtn.setVisibility(View.GONE);
            mFullDeleteBtn.setVisibility(View.GONE);
            isHistoryTimeShow = true;
            historyTabLayout.setVisibility(View.GONE);
            historyIncludeView.setHandUp(false);
            if (mHistoryListFragment != null) {
                transaction.hide(mHistoryListFragment);
            }
            if (mHostoryTimeFragment != null) {
                transaction.show(mHostoryTimeFragment).commitAllowingStateLoss();
            } else {
                // A new time fragment receives the full-screen time bar, the exception views and
                // the playback buttons before it is added, and the camera after the add is
                // committed.
                mHostoryTimeFragment = new HistoryTimeRollerFragment();
                mHostoryTimeFragment.setLanMode(isLan);
                mHostoryTimeFragment.setFullTimeBar(fullRemoteFileTimeBar, fullTimeBarHorizontalScrollView, remoteListPage, timeExceptionLayout, exceptionImage, failReasonTv,captureBtn,videoBtn,recordBtn,mHistorySpeedBtn,mFullHistorySpeedBtn);
                mHostoryTimeFragment.setLanguageMode(new LanguageMode(mContext));
                mHostoryTimeFragment.setOnQueryDateClickListener(this);
                mHostoryTimeFragment.setSoundStatus(isOpenSound);
                mHostoryTimeFragment.setHistoryManagerCallback(this);
                transaction.add(R.id.history_container, mHostoryTimeFragment).commitAllowingStateLoss();
                mHostoryTimeFragment.setCameraInfoEx(mCameraInfoEx, mDeviceInfoEx, mRealPlayerControl);
            }
            mHostoryTimeFragment.setPlayBack(isPlayBack);
            // Shared cameras fetch cloud days even in time-only mode. Cameras that are not shared
            // turn cloud off in the time fragment.
            if(mCameraInfoEx.isShared()){
                queryCloudPlaybackAsyncTask(queryDate);
                mHostoryTimeFragment.setSupportCloud(true);
            }else{
                mHostoryTimeFragment.setSupportCloud(false);
            }

        }
        // Local history is always queried for queryDate, which is today after the reset above.
        // playbackOnly also makes it auto-play from the start.
        queryLocalPlaybackAsyncTask(queryDate, playbackOnly);
        if (playbackOnly) {
            isPlayBack = true;
            mRealPlayerControl.startPlayBackOnly();
        }
    }

    /**
     * Sets the panel height and title height, then recomputes the list height. The height is
     * recomputed in a posted Runnable, so the view sizes are read on a later turn of the UI loop
     * than the layout change.
     */
    public void setShowHeight(int height) {
        historyIncludeView.setShowHeight(height);
        historyIncludeView.setTitleHeight(titleLayout.getMeasuredHeight());
        historyIncludeView.invalidateLayoutParams();
        if (mHistoryListFragment != null) {
            historyIncludeView.post(new Runnable() {
                @Override
                public void run() {
                    if (expandedIv.getVisibility() == View.VISIBLE || isPlayBack) {
                        mHistoryListFragment.setListViewHeight(historyIncludeView.getShowHeight() - historyTabLayout.getHeight() - expandedLayout.getHeight());
                    } else {
                        mHistoryListFragment.setListViewHeight(historyIncludeView.getOffTop());
                    }
                }
            });
        }
    }

    /**
     * Runs the show animation when the panel is hidden, and only asks for a new layout when it is
     * already showing. Both are posted to the view's queue.
     */
    public void showAnimation() {
        if (!historyIncludeView.isShowing()) {

            historyIncludeView.post(new Runnable() {
                @Override
                public void run() {
                    historyIncludeView.startAnimation();
                }
            });
        } else {

            historyIncludeView.post(new Runnable() {
                @Override
                public void run() {
                    historyIncludeView.requestLayout();
                }
            });
        }
    }

    /**
     * Expands only from the hidden state. It does nothing when the panel is already showing.
     */
    public void expandAnimation() {
        if (!historyIncludeView.isShowing()) {
            historyIncludeView.post(new Runnable() {
                @Override
                public void run() {
                    historyIncludeView.expandAnimation();
                }
            });
        }
    }

    /**
     * Hides only when the panel is showing.
     */
    public void hideAnimation() {
        if (historyIncludeView.isShowing()) {

            historyIncludeView.post(new Runnable() {
                @Override
                public void run() {
                    historyIncludeView.hideAnimation();
                }
            });
        }
    }

    public void updateHistoryHeight() {
        if (historyIncludeView.isShowing()) {
            historyIncludeView.post(new Runnable() {
                @Override
                public void run() {
                    historyIncludeView.updateLayoutParams();
                }
            });
        }
    }

    public boolean isHistoryShowing() {
        return historyIncludeView.isShowing();
    }

    private boolean getWifiType() {
        // Returns true for any connection type other than Wi-Fi. That is the case in which the
        // first download click shows the data prompt.
        return ConnectionDetector.getConnectionType(mContext) != ConnectionDetector.WIFI;
    }

    /**
     * A prompt that cannot be dismissed by tapping outside. The cancel button does nothing, and
     * the continue button runs the normal download check on the list's current file.
     */
    private void showNetWorkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(this.mContext.getString(R.string.wifi_status_prompt));
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton(R.string.goon, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                keyCheckSum(mHistoryListFragment.getCurrentCloudFile());
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Captured by keyCheckSum right before each download: the left edge of the download button,
     * the vertical middle of the control area, and the top-left of the download badge.
     * startDownAnimation uses them as the flying button's translation.
     */
    private float startX, startY, endX, endY;
    /**
     * A null file does nothing. Unencrypted files, and files without a checksum, are downloaded
     * directly. Otherwise the checksum must match either the device password or the cloud
     * safe-mode password, or the list fragment's password box is shown instead.
     */
    private void keyCheckSum(CloudFile mCurrentCloudFile) {
        if (mCurrentCloudFile == null) {
            return;
        }
        startX = downloadBtn.getLeft();
        // The middle of controlArea. For example, a top of 1200 and a height of 100 give 1250.
        startY = controlArea.getTop() + controlArea.getHeight() / 2;
        endX = downLayout.getLeft();
        endY = downLayout.getTop();

        if (mCurrentCloudFile.getCrypt() == 0 || TextUtils.isEmpty(mCurrentCloudFile.getKeyChecksum())) {
            startDownAnimation(mCurrentCloudFile);
        }else {
            boolean isPasswordRight = false;
            // 比较图片密码
            String psw = mDeviceInfoEx.getPassword();
            // The checksum is compared with the MD5 of the MD5 of the password, ignoring case. An
            // empty password never matches.
            String pswSum = MD5Util.getMD5(MD5Util.getMD5(psw));
            //当前设备密码
            boolean isDevicePswRight = false;
            if (!TextUtils.isEmpty(psw) && pswSum.equalsIgnoreCase(mCurrentCloudFile.getKeyChecksum())) {
                isDevicePswRight = true;
            }
            //云存储安全密码
            boolean isCloudPswRight = false;
            String cloudSafePsw = mDeviceInfoEx.getCloudSafeModePasswd();
            String cloudSafePswSum = MD5Util.getMD5(MD5Util.getMD5(cloudSafePsw));
            if(!TextUtils.isEmpty(cloudSafePsw) && cloudSafePswSum.equalsIgnoreCase(mCurrentCloudFile.getKeyChecksum())) {
                isCloudPswRight = true;
            }

            if (isDevicePswRight || isCloudPswRight) {
                isPasswordRight = true;
            }

            if (!isPasswordRight) {
                //弹出加密解密框
                mHistoryListFragment.handleCloudShowSafeBox(mCurrentCloudFile);
            } else {
                startDownAnimation(mCurrentCloudFile);
            }
        }
    }

    /**
     * X moves linearly while Y accelerates, so the button flies along a curve for 1000 ms. When it
     * ends, an ANIMATION_UPDATE message takes the button to the UI handler, which removes it and
     * updates the badge.
     */
    private void startAnimation(final ImageButton tempButton, float fromX, float fromY, float toX, float toY) {
        AnimatorSet set = new AnimatorSet();
        ValueAnimator valueAnimatorX = ObjectAnimator.ofFloat(tempButton, "translationX", fromX, toX);
        valueAnimatorX.setInterpolator(new LinearInterpolator());
        ValueAnimator valueAnimatorY = ObjectAnimator.ofFloat(tempButton, "translationY", fromY, toY);
        valueAnimatorY.setInterpolator(new AccelerateInterpolator());
        set.playTogether(valueAnimatorX, valueAnimatorY);
        set.setDuration(1000);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Message message = uiHandler.obtainMessage();
                message.what = ANIMATION_UPDATE;
                message.obj = tempButton;
                uiHandler.sendMessage(message);
            }
        });
        set.start();
    }

    /**
     * Queues the download before any animation. An already-queued file or a full queue shows a
     * toast and stops here, so there is no animation and no statistics event.
     */
    private void startDownAnimation(CloudFile mCurrentCloudFile) {

        int result = downloadHelper.addTask(mDeviceInfoEx, mCurrentCloudFile);
        if(result == DownloadHelper.ERROR_DOWNLOADING){
            Utils.showToast(mContext, R.string.already_downloading);
            return ;
        }else if(result == DownloadHelper.ERROR_MAX_COUNT){
            Utils.showToast(mContext, R.string.downcount_max);
            return ;
        }
        // Outside portrait the badge is hidden. fullDownloadBtn is a View, so this calls the
        // one-argument landscape variant, and the method returns without the flying button or the
        // statistics event.
        if(mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT){
            downLayout.setVisibility(View.INVISIBLE);
            if (fullDownloadBtn != null){
                fullDownloadBtn.clearAnimation();
                startAnimation(fullDownloadBtn);
            }
            return;
        }else{
            downLayout.setVisibility(View.VISIBLE);
        }

        HikStat.onEvent(HikAction.ACTION_PBACK_CLOUD_DOWNLOAD);
        // A temporary copy of the download icon is added to remoteListPage and animated from the
        // captured start point to the badge. The handler removes it when the animation ends.
        final ImageButton tempButton = new ImageButton(mContext);
        RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tempButton.setBackgroundResource(R.drawable.palyback_download_selector);
        tempParams.setMargins(0, 0, 0, 0);
        tempButton.setLayoutParams(tempParams);
        tempButton.setScaleType(ImageView.ScaleType.FIT_XY);
        remoteListPage.addView(tempButton);
        startAnimation(tempButton, startX, startY, endX, endY);
    }

    /**
     * Handles the bound views and also the fisheye popup items, which are given this listener in
     * openFecPlayPopupWindow. A transaction is started on every click, but only the two tab cases
     * commit it.
     */
    @Override
    @OnClick
    public void onClick(View v) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.preview_device_text:
                // Status 69, the value onHistoryScollUpListener passes to the list fragment, first
                // restores the panel. Otherwise an active non-playbackOnly playback returns to
                // live view. Anything else leaves the screen.
                if (historyIncludeView.getCurrenStatus() == 69) {
                    historyIncludeView.recoverAnimation();
                    mHistoryListFragment.recoverListData();
                } else if (isPlayBack && !playbackOnly) {
                    HikStat.onEvent(HikAction.ACTION_PBACK_real_left);
                    stopPlayBack(true);
                } else {
                    //退到多屏页
                    mContext.onBackPressed();
                }
                break;
            case R.id.device_settings:
                // The settings button carries its word in normal mode (no text while the panel is
                // collapsed), where it opens settings or the quit-share dialog. It carries "edit" or
                // "complete" in list edit mode, where it toggles editing.
                if(settingBtn.getText().toString().equals("") || settingBtn.getText().toString().equals(mContext.getString(R.string.setting))){
                    if (mDeviceInfoEx != null && mCameraInfoEx != null) {

                            // Shared cameras are offered a quit-share dialog. Confirming stops
                            // live play and runs QuitShareTask with the current player control.
                            if (mCameraInfoEx.isShared()) {
                                new AlertDialog.Builder(mContext)
                                        .setTitle(R.string.device_info_del)
                                        .setMessage(R.string.share_quit_dialog_msg)
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ((MultiRealPlayActivity) mContext).realPlayOnStop();
                                                new QuitShareTask().execute(mRealPlayerControl);
                                            }
                                        })
                                        .create()
                                        .show();
                            } else {
                                ((MultiRealPlayActivity) mContext).realPlayOnStop();


                                // Devices whose model is "invite_infos" open the share-receive
                                // screen. IPC devices open settings, and all other devices open
                                // the info screen, both given the device ID.
                                if (mDeviceInfoEx.getModel().equals("invite_infos")){
                                    Intent intent = new Intent(mContext, ShareReceiveActivity.class);
                                    mContext.startActivity(intent);
                                }
                                else if (mDeviceInfoEx.isIpcDevice()) {
                                    Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                                    intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDeviceInfoEx.getDeviceID());
                                    mContext.startActivity(intent);
                                } else {
                                    HikStat.onEvent(HikAction.ACTION_MYCAMERALIST_moreinfo);
                                    Intent intent = new Intent(mContext, NonVideoDeviceInfoActivity.class);
                                    intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDeviceInfoEx.getDeviceID());
                                    mContext.startActivity(intent);
                                }
                            }

                    }
                }else{
                    // Edit mode toggle. Leaving it restores the title and back button, and
                    // entering it changes the title to edit and hides the back button.
                    if (mHistoryListFragment.getEdit()) {
                        mHistoryListFragment.setListEdit(false);
                        settingBtn.setText(R.string.edit_txt);
                        settingBtn.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                        titleTv.setText(getTitleText());
                        previewDeviceView.setVisibility(View.VISIBLE);
                    } else {
                        mHistoryListFragment.setListEdit(true);
                        settingBtn.setText(R.string.complete_txt);
                        settingBtn.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                        titleTv.setText(R.string.edit_txt);
                        previewDeviceView.setVisibility(View.GONE);
                    }
                }
                break;
            // Switches to the cloud list. Download and delete come back, the time exception view
            // is hidden, and the list fragment is shown, or created and added if it does not
            // exist.
            case R.id.history_list_tab:
                expandedIv.setImageResource(R.drawable.icn_handle_history_1_normal);
                HikStat.onEvent(HikAction.ACTION_REAL_cloud_storage_mode);
                try {
                    downloadBtn.setVisibility(View.VISIBLE);
                    deleteBtn.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fullDownloadBtn.setVisibility(View.VISIBLE);
                mFullDeleteBtn.setVisibility(View.VISIBLE);
                timeExceptionLayout.setVisibility(View.GONE);
                historyListTab.setSelected(true);
                historyTimeTab.setSelected(false);
                historyIncludeView.setHandUp(true);
                isHistoryTimeShow = false;
                historyIncludeView.setHandUp(true);
                if (mHostoryTimeFragment != null) {
                    transaction.hide(mHostoryTimeFragment);
                }
                if (mHistoryListFragment != null) {
                    // Show is committed only when the list is not yet visible. Otherwise the
                    // transaction is left uncommitted.
                    if(!mHistoryListFragment.isVisible()){
                        transaction.show(mHistoryListFragment).commitAllowingStateLoss();
                    }
                } else {
                    mHistoryListFragment = new HistoryListFragment();
                    mHistoryListFragment.setHistoryManagerCallback(this);
                    mHistoryListFragment.setSoundStatus(isOpenSound);
                    transaction.add(R.id.history_container, mHistoryListFragment).commitAllowingStateLoss();
                }
                break;
            // Switches to the time roller. It stops list playback, picks a date, and fills the
            // time fragment from the caches or from new queries.
            case R.id.history_time_tab:
                expandedIv.setImageResource(R.drawable.icn_handle_history_normal2x);
                HikStat.onEvent(HikAction.ACTION_REAL_time_storage_mode);
                try {
                    downloadBtn.setVisibility(View.GONE);
                    deleteBtn.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fullDownloadBtn.setVisibility(View.GONE);
                mFullDeleteBtn.setVisibility(View.GONE);
                historyListTab.setSelected(false);
                historyTimeTab.setSelected(true);

                historyIncludeView.setHandUp(false);
                isHistoryTimeShow = true;
                // A hidden handle means the panel was collapsed, so it is restored before the time
                // view is shown.
                if (expandedIv.getVisibility() == View.GONE) {
                    historyIncludeView.recoverAnimation();
                }
                if (mHistoryListFragment != null) {
                    transaction.hide(mHistoryListFragment);
                }
                // When stopPlayTimeAlbum returns true, playback is stopped and live view restarts.
                if (mHistoryListFragment.stopPlayTimeAlbum()) {
                    stopPlayBack(true);
                }
                CloudFile tempCloudFile = mHistoryListFragment.getCurrentCloudFile();
                // Defaults to now. During playback it becomes the start of the list's current
                // file, so the time view opens on that file's day.
                Date currentDate = new Date();
                if (tempCloudFile != null && isPlayBack) {
                    currentDate.setTime(tempCloudFile.getStartMillis());
                }
                mHistoryListFragment.stopRemoteListPlayer();
                if (mHostoryTimeFragment != null) {
                    transaction.show(mHostoryTimeFragment).commitAllowingStateLoss();
                    // A time fragment that is already playing is only shown. Its date and data are
                    // left as they are.
                    if (mHostoryTimeFragment.isPlayBack()) {
                        return;
                    }
                    mHostoryTimeFragment.clearBarHorizontalScrollView();
                    if (isPlayBack) {
                        // While playing, the time-shaft position is preferred, and currentDate is
                        // used when the shaft is absent.
                        mHostoryTimeFragment.setmCurrentDate(getCurrentPlayTime() == null ? currentDate : getCurrentPlayTime());
                    } else {
                        mHostoryTimeFragment.setmCurrentDate(currentDate);
                    }
                    // The key comes from currentDate, the value computed above. Data is loaded
                    // only when the fragment reports it has none, first from the cache and
                    // otherwise by query.
                    String key = DateTimeUtil.formatDate(currentDate, "yyyy-MM-dd");
                    if (!mHostoryTimeFragment.hasCloudHistoryData()) {
                        if (histroyCloudData.containsKey(key)) {
                            mHostoryTimeFragment.setCloudFileList(histroyCloudData.get(key));
                        } else {
                            queryCloudPlaybackAsyncTask(currentDate);
                        }
                    }
                    if (!mHostoryTimeFragment.hasLocalHistoryData()) {
                        if (historyLocalData.containsKey(key)) {
                            mHostoryTimeFragment.setLocalFileList(historyLocalData.get(key));
                        } else {
                            queryLocalPlaybackAsyncTask(currentDate, false);
                        }
                    }
                    mHostoryTimeFragment.setPlayBack(isPlayBack);
                } else {
                    // The first visit builds the fragment with the same wiring as setCameraInfoEx.
                    // The first query for each source is skipped when the cache already has that
                    // day.
                    mHostoryTimeFragment = new HistoryTimeRollerFragment();
                    mHostoryTimeFragment.setLanMode(isLan);
                    mHostoryTimeFragment.setFullTimeBar(fullRemoteFileTimeBar, fullTimeBarHorizontalScrollView, remoteListPage, timeExceptionLayout, exceptionImage, failReasonTv,captureBtn,videoBtn,recordBtn,mHistorySpeedBtn,mFullHistorySpeedBtn);
                    mHostoryTimeFragment.setHistoryManagerCallback(this);
                    mHostoryTimeFragment.setLanguageMode(new LanguageMode(mContext));
                    mHostoryTimeFragment.setOnQueryDateClickListener(this);
                    mHostoryTimeFragment.setSoundStatus(isOpenSound);
                    mHostoryTimeFragment.setSupportCloud(isSupportCloud);

                    transaction.add(R.id.history_container, mHostoryTimeFragment).commitAllowingStateLoss();
                    mHostoryTimeFragment.setCameraInfoEx(mCameraInfoEx, mDeviceInfoEx, mRealPlayerControl);
                    String key = DateTimeUtil.formatDate(currentDate, "yyyy-MM-dd");
                    if (histroyCloudData.containsKey(key)) {
                        mHostoryTimeFragment.setCloudFileList(histroyCloudData.get(key));
                    } else {
                        queryCloudPlaybackAsyncTask(currentDate);
                    }
                    if (historyLocalData.containsKey(key)) {
                        mHostoryTimeFragment.setLocalFileList(historyLocalData.get(key));
                    } else {
                        queryLocalPlaybackAsyncTask(currentDate, false);
                    }
                    mHostoryTimeFragment.setmCurrentDate(currentDate);
                    mHostoryTimeFragment.setPlayBack(isPlayBack);
                }
                break;
            case R.id.full_remote_playback_pause_btn:
            case R.id.remote_playback_pause_btn:
                // Toggles the pause state for both pause buttons. The active fragment receives the
                // new state, and the list also receives the time shaft's current date.
                if (isPlayFile) {
                    isPlayFile = false;
                    pauseBtn.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
                    fullPauseBtn.setBackgroundResource(R.drawable.remote_list_play_btn_selector);

                } else {
                    isPlayFile = true;
                    pauseBtn.setBackgroundResource(R.drawable.remote_list_pause_btn_selector);
                    fullPauseBtn.setBackgroundResource(R.drawable.remote_list_pause_btn_selector);

                }
                if (!isHistoryTimeShow) {
                    mHistoryListFragment.onPlayPauseBtnClick(isPlayFile, mTimeShaftView.getCurDate());
                } else {
                    mHostoryTimeFragment.onPlayPauseBtnClick(isPlayFile);
                }
                break;
            case R.id.full_remote_playback_sound_btn:
            case R.id.remote_playback_sound_btn:
                // Toggles sound, updates both buttons, and pushes the new state into both
                // fragments.
                if (isOpenSound) {
                    isOpenSound = false;
                    soundBtn.setBackgroundResource(R.drawable.remote_list_soundoff_btn_selector);
                    fullSoundBtn.setBackgroundResource(R.drawable.remote_list_soundoff_btn_selector);

                } else {
                    isOpenSound = true;
                    soundBtn.setBackgroundResource(R.drawable.remote_list_soundon_btn_selector);
                    fullSoundBtn.setBackgroundResource(R.drawable.remote_list_soundon_btn_selector);


                }
                updatePlayBackSound();
                break;
            case R.id.full_remote_playback_capture_btn:
                // Capture and record in full screen go to the active fragment.
                if (isHistoryTimeShow) {
                    mHostoryTimeFragment.onCapturePicBtnClick();

                } else {
                    mHistoryListFragment.onCapturePicBtnClick();

                }
                break;
            case R.id.full_remote_playback_video_recording_btn:
                if (isHistoryTimeShow) {
                    mHostoryTimeFragment.onRecordBtnClick();
                } else {
                    mHistoryListFragment.onRecordBtnClick();
                }
                break;
            case R.id.full_remote_playback_download_btn:
            case R.id.vertical_remote_playback_download_btn:
                //非WIFI时首次下载先提示
                if (getWifiType() && isFirstWifiDialog) {
                    isFirstWifiDialog = false;
                    showNetWorkDialog();
                } else {
                    keyCheckSum(mHistoryListFragment.getCurrentCloudFile());
                }
                break;
            case R.id.full_remote_playback_fec_btn:
            case R.id.remote_playback_fec_btn:
                openFecPlayPopupWindow(v);
                break;
            case R.id.full_remote_playback_delete_btn:
            case R.id.remote_playback_delete_btn:
                // Deletion works on the list fragment's current file. Without one, nothing
                // happens.
                final CloudFile deleteCloudFile = mHistoryListFragment.getCurrentCloudFile();
                if (deleteCloudFile != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(mContext.getString(R.string.delete_confirm));
                    builder.setPositiveButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    builder.setNegativeButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    CloudDetailReq cloudDetailReq = new CloudDetailReq();
                                    cloudDetailReq.setChannelNo(mCameraInfoEx.getChannelNo());
                                    cloudDetailReq.setDeviceSerial(mDeviceInfoEx.getDeviceID());
                                    List<CloudVideoGeneral> videos = new ArrayList<CloudVideoGeneral>();
                                    CloudVideoGeneral cloudVideo = new CloudVideoGeneral();
                                    // The request describes one cloud video by sequence ID,
                                    // storage version and V3 start and stop times, all taken from
                                    // the current file.
                                    cloudVideo.setSeqId(Long.valueOf(deleteCloudFile.getFileId()));
                                    cloudVideo.setStorageVersion(deleteCloudFile.getStorageVersion());
                                    cloudVideo.setStartTime(deleteCloudFile.getStartTimeV3());
                                    cloudVideo.setStopTime(deleteCloudFile.getStopTimeV3());
                                    videos.add(cloudVideo);
                                    cloudDetailReq.setVideos(videos);
                                    DeleteCloudFileThead deleteCloudFileThead = new DeleteCloudFileThead(mContext, cloudDetailReq);
                                    deleteCloudFileThead.listener = new DeleteCloudFileThead.DeleteCloudListener() {

                                        @Override
                                        public void onDeleteSuccessListener() {
                                            // On success the item is removed from both fragments
                                            // and playback ends with live view restored. Failure
                                            // makes no change.
                                            mHistoryListFragment.clearItemDeleteData(deleteCloudFile.getFileSingleId());
                                            if (mHostoryTimeFragment != null) {
                                                mHostoryTimeFragment.clearItemDeleteData(deleteCloudFile);
                                            }
                                            stopPlayBack(true);
                                        }

                                        @Override
                                        public void onDeleteFailureListener(int errorCode, List<String> failIds) {
                                        }
                                    };
                                    // The delete runs on the shared thread pool rather than the UI
                                    // thread.
                                    ThreadManager.getThreadPool().execute(deleteCloudFileThead);
                                }
                            });
                    builder.setCancelable(false);
                    builder.show();
                }
                break;
            case R.id.history_down_layout:

                if (mHistoryListFragment != null) {

                    //关闭界面声音流程
                    stopPlayBack(false);

                    HikStat.onEvent(HikAction.ACTION_PBACK_CLOUD_goPics);
                    Intent intent = new Intent(mContext, ImagesManagerActivity.class);

                    mContext.startActivity(intent);
                    // With nothing pending, the badge is hidden and its animation cleared on the
                    // way out.
                    if (downloadHelper.getPendingCount() <= 0) {
                        downLayout.clearAnimation();
                        downLayout.setVisibility(View.INVISIBLE);
                        downloadingNumber.setText("");
                        downloadingNumber.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.ceiling_btn:
                // The ceiling choice sets place 3 and keeps the current correct mode. The popup
                // stays open.
                onFecPlayBtnClick(3, fecCorrectMode, false);
                break;
            case R.id.well_btn:
                // Place 1 hides the 180 option in onFecPlayBtnClick. A 180 selection (mode 1) is
                // therefore moved to 360 (mode 2) and the popup's selection is updated to match.
                if (fecCorrectMode == 1 && fecPopupView != null) {
                    LinearLayout panoramic180Btn = (LinearLayout) fecPopupView.findViewById(R.id.panorama_180_btn);
                    LinearLayout panoramic360Btn = (LinearLayout) fecPopupView.findViewById(R.id.panorama_360_btn);
                    panoramic180Btn.setSelected(false);
                    panoramic360Btn.setSelected(true);
                    fecCorrectMode = 2;
                }
                onFecPlayBtnClick(1, fecCorrectMode, false);
                break;
            case R.id.fisheye_btn:
                // The correction items keep the current place, set the correct mode (-1 fisheye, 1
                // for 180, 2 for 360) and close the popup.
                onFecPlayBtnClick(fecPlaceMode, -1, true);
                break;
            case R.id.panorama_180_btn:
                onFecPlayBtnClick(fecPlaceMode, 1, true);
                break;
            case R.id.panorama_360_btn:
                onFecPlayBtnClick(fecPlaceMode, 2, true);
                break;

        }

    }

    /**
     * Does nothing without a player control, or when the device supports neither fisheye nor
     * horizontal panoramic. The modes are stored, the popup and icon are updated, and the active
     * fragment restarts correction play.
     */
    public void onFecPlayBtnClick(int place, int correct, boolean closePopupWindow) {
        if (mRealPlayerControl == null) {
            return;
        }
        if (!mRealPlayerControl.supportFishEye() && !mRealPlayerControl.supportHorizontalPanoramic()) {
            return;
        }
        fecPlaceMode = place;
        fecCorrectMode = correct;
        // Horizontal panoramic devices always use place 1. Correct -1 becomes 8 and anything else
        // becomes 3, so the 360 button gives (1, 3).
        if (mRealPlayerControl.supportHorizontalPanoramic()) {
            fecPlaceMode = 1;
            if (correct == -1) {
                fecCorrectMode = 8;
            }else {
                fecCorrectMode = 3;
            }
        }
        // Keeps the open popup's place selection and 180 option visibility in step with the mode
        // actually used.
        if(fecPopupView != null){
            if(fecPlaceMode == 1) {
                fecPopupView.findViewById(R.id.ceiling_btn_iv).setSelected(false);
                fecPopupView.findViewById(R.id.well_btn_iv).setSelected(true);
                fecPopupView.findViewById(R.id.panorama_180_btn).setVisibility(View.GONE);
            }else if(fecPlaceMode == 3) {
                fecPopupView.findViewById(R.id.ceiling_btn_iv).setSelected(true);
                fecPopupView.findViewById(R.id.well_btn_iv).setSelected(false);
                fecPopupView.findViewById(R.id.panorama_180_btn).setVisibility(View.VISIBLE);
            }
        }

        if (closePopupWindow) {
            closeFecPlayPopupWindow();
        }
        updateFecButton();

        if (isHistoryTimeShow && mHostoryTimeFragment != null) {
            mHostoryTimeFragment.startFecPlay(fecPlaceMode, fecCorrectMode);
        } else if (!isHistoryTimeShow && mHistoryListFragment != null) {
            mHistoryListFragment.startFecPlay(fecPlaceMode, fecCorrectMode);
        }
    }


    /**
     * Does nothing without a player control. Otherwise it replaces any open popup with a new one
     * whose selections come from the current modes. The PTZ item is always hidden, and horizontal
     * panoramic devices also lose the place row.
     */
    private void openFecPlayPopupWindow(View v) {
        if (mRealPlayerControl == null) {
            return;
        }
        closeFecPlayPopupWindow();
        fecPopupView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.fec_play_popup_items, null, true);
        LinearLayout menuLayout = (LinearLayout) fecPopupView.findViewById(R.id.fec_play_popup_layout);
        LinearLayout fecPlaceLayout = (LinearLayout) fecPopupView.findViewById(R.id.fec_place_layout);
        fecPopupView.findViewById(R.id.ptz_4_btn).setVisibility(View.GONE);
        LinearLayout panoramic180Btn = (LinearLayout) fecPopupView.findViewById(R.id.panorama_180_btn);
        panoramic180Btn.setOnClickListener(this);
        LinearLayout panoramic360Btn = (LinearLayout) fecPopupView.findViewById(R.id.panorama_360_btn);
        panoramic360Btn.setOnClickListener(this);
        LinearLayout fisheyeBtn = (LinearLayout) fecPopupView.findViewById(R.id.fisheye_btn);
        fisheyeBtn.setOnClickListener(this);
        LinearLayout ptz4Btn = (LinearLayout) fecPopupView.findViewById(R.id.ptz_4_btn);
        ptz4Btn.setOnClickListener(this);
        LinearLayout ceilingBtn = (LinearLayout) fecPopupView.findViewById(R.id.ceiling_btn);
        ceilingBtn.setOnClickListener(this);
        ImageView ceilingIv = (ImageView) fecPopupView.findViewById(R.id.ceiling_btn_iv);
        fecPopupView.findViewById(R.id.ceiling_btn_tv);
        LinearLayout wellBtn = (LinearLayout) fecPopupView.findViewById(R.id.well_btn);
        wellBtn.setOnClickListener(this);
        ImageView wellIv = (ImageView) fecPopupView.findViewById(R.id.well_btn_iv);
        fecPopupView.findViewById(R.id.well_btn_tv);

        // Correct 0 selects PTZ, 1 selects 180, 2 and 3 select 360, and any other value, including
        // -1 and 8, selects fisheye.
        switch (fecCorrectMode) {
            case 0:
                ptz4Btn.setSelected(true);
                break;
            case 1:
                panoramic180Btn.setSelected(true);
                break;
            case 2:
            case 3:
                panoramic360Btn.setSelected(true);
                break;
            default:
                fisheyeBtn.setSelected(true);
                break;
        }
        if (ceilingIv != null && wellIv != null) {
            if (fecPlaceMode == 3) {
                ceilingIv.setSelected(true);
                wellIv.setSelected(false);
            } else if (fecPlaceMode == 1) {
                wellIv.setSelected(true);
                ceilingIv.setSelected(false);
                panoramic180Btn.setVisibility(View.GONE);
            }
        }

        if (mRealPlayerControl.supportHorizontalPanoramic()){
            fecPlaceLayout.setVisibility(View.GONE);
            ptz4Btn.setVisibility(View.GONE);
            menuLayout.setBackgroundResource(R.drawable.pop_up_menu_bg_3_2x);
        }

        mFecPlayPopupWindow = new PopupWindow(fecPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        mFecPlayPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mFecPlayPopupWindow.setOutsideTouchable(true);
        mFecPlayPopupWindow.setFocusable(true);
        // In landscape the popup is measured and placed above the button, 10 dp higher, and
        // shifted left so it fits on screen. For example, a button at x 1800 with a 400 px popup
        // on a 1920 px screen gives x 1520. Portrait shows it as a drop-down under the button.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fecPopupView.measure(0, 0);
            int height = fecPopupView.getMeasuredHeight();
            int width = fecPopupView.getMeasuredWidth();
            int windowWidhth = LocalInfo.getInstance().screenWidth;
            int[] position = new int[2];
            v.getLocationInWindow(position);
            if(mContext.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE){
                mFecPlayPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, Math.min(position[0],windowWidhth - width), position[1] - height - Utils.dip2px(mContext, 10));

            }else {
                mFecPlayPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, position[1] - height - Utils.dip2px(mContext, 10));
            }
        } else {
            mFecPlayPopupWindow.showAsDropDown(v, 0, 0);
        }
        mFecPlayPopupWindow.update();
        // Any dismissal, including a touch outside, goes through closeFecPlayPopupWindow so the
        // field is cleared.
        mFecPlayPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeFecPlayPopupWindow();
            }
        });
    }

    public void closeFecPlayPopupWindow() {
        if (mFecPlayPopupWindow != null) {
            try {
                mFecPlayPopupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set to null whether or not dismiss threw, so the next open always creates a new
            // window.
            mFecPlayPopupWindow = null;
        }
    }

    public String getTitleText(){
        // playbackOnly shows the camera name, or an empty string without a camera. Otherwise the
        // fixed playback title is used.
        if (playbackOnly){
            if(mCameraInfoEx != null){
                return mCameraInfoEx.getCameraName();
            }else{
                return "";
            }
        }else{
            return mContext.getResources().getString(R.string.playback);
        }
    }

    public int getHistoryShowStatus(){
        return historyIncludeView.getCurrenStatus();
    }

    public int getLastTimeStatus() {return historyIncludeView.getLastTimeStatus();};


    /**
     * Stops both fragments' players. isPlayBack is cleared and the listener notified only if
     * playback was running. Live view is restarted when requested, and the live controls and back
     * button are restored.
     */
    public void stopPlayBack(boolean needRestoreOriention) {
        if (isSupportCloud) {
            mHistoryListFragment.stopRemoteListPlayer();
            mHistoryListFragment.clearAdapterCoverImage();
            mHistoryListFragment.stopPlayTimeAlbum();
            mHistoryListFragment.dismissDialog();
        }
        if (mHostoryTimeFragment != null) {
            mHostoryTimeFragment.stopRemotePlayBack();
            mHostoryTimeFragment.setExitPlayback();
            mHostoryTimeFragment.dismissPopDialog();

        }
        if (isPlayBack) {
            isPlayBack = false;
            if (onPlayStatusChangListener != null) {
                onPlayStatusChangListener.onPlayStatusChangListener(false);
            }
        }
        if (needRestoreOriention) {
            // A null argument to startRealPlay starts live view again.
            mRealPlayerControl.startRealPlay(null);
        }
        mContext.findViewById(R.id.realplay_control_layout).setVisibility(View.VISIBLE);
        mContext.findViewById(R.id.history_control_layout).setVisibility(View.GONE);
        mContext.findViewById(R.id.time_shaft_view).setVisibility(View.GONE);
        mContext.findViewById(R.id.history_time_progress_layout).setVisibility(View.GONE);
        mContext.findViewById(R.id.realplay_simplify_operation_layout).setVisibility(View.VISIBLE);
        mContext.findViewById(R.id.full_screen_history_layout).setVisibility(View.GONE);
        // The handle stays hidden while the panel is at status 69.
        if (historyIncludeView.getCurrenStatus() == 69) {
            expandedIv.setVisibility(View.GONE);
        } else {
            expandedIv.setVisibility(View.VISIBLE);
        }
        previewDeviceView.setText(R.string.label_back);
        previewDeviceView.setBackgroundResource(R.drawable.multi_back_selector);
        Drawable leftImg = null;
        // Setting a null left drawable removes the arrow icon that startPlayback added.
        previewDeviceView.setCompoundDrawables(leftImg, null, null, null);
        historyTitleTv.setVisibility(View.GONE);
    }

    public void resumePlayBack() {
        // Resumes only a paused file and clears the lifecycle flag. It does not check whether the
        // pause came from the user or from stopPlayBackInHistoryView.
        if (!isPlayFile ) {
            stopByLifeCycle = false;
            isPlayFile = true;
            pauseBtn.setBackgroundResource(R.drawable.remote_list_pause_btn_selector);
            fullPauseBtn.setBackgroundResource(R.drawable.remote_list_pause_btn_selector);
            if (isHistoryTimeShow) {
                mHostoryTimeFragment.onPlayPauseBtnClick(isPlayFile);
            } else {
                if (mHistoryListFragment != null) {
                    mHistoryListFragment.onPlayPauseBtnClick(isPlayFile, mTimeShaftView.getCurDate());
                }
            }
        }
    }

    public void stopPlayBackInHistoryView() {
        // Records a lifecycle stop only when a file was playing. The players are stopped in both
        // cases, and isPlayBack is not changed.
        if (isPlayFile) {
            stopByLifeCycle = true;
            isPlayFile = false;
            pauseBtn.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
            fullPauseBtn.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
        }
        historyTitleTv.setVisibility(View.GONE);
        if (isSupportCloud) {
            mHistoryListFragment.stopRemoteListPlayer();
        }
        if (mHostoryTimeFragment != null) {
            mHostoryTimeFragment.stopRemotePlayBack();
        }
    }

    public void pausePlayBackInHistoryView() {
        // Pauses only when playing and sends the pause to the active fragment.
        if (isPlayFile ){
            isPlayFile = false;
            pauseBtn.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
            fullPauseBtn.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
            if (!isHistoryTimeShow) {
                mHistoryListFragment.onPlayPauseBtnClick(isPlayFile, mTimeShaftView.getCurDate());
            } else {
                mHostoryTimeFragment.onPlayPauseBtnClick(isPlayFile);
            }
        }
    }

    private void updatePlayBackSound() {
        mHistoryListFragment.setSoundStatus(isOpenSound);
        if (mHostoryTimeFragment != null) {
            mHostoryTimeFragment.setSoundStatus(isOpenSound);
        }
    }

    @Override
    public void onHistoryScollUpListener() {
        mRealPlayerControl.stopRealPlay();
        ((MultiRealPlayActivity) mContext).disableSensorOrientation();
        expandedIv.setVisibility(View.GONE);

        historyTabLayout.setVisibility(View.GONE);
        previewDeviceView.setBackgroundResource(R.drawable.history_down_selector);
        titleTv.setText(getTitleText());
        settingBtn.setText("");
        settingBtn.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        if (mHistoryListFragment != null) {
            // 69 is the status that the click handler and stopPlayBack later compare with
            // getCurrenStatus.
            mHistoryListFragment.setExpandStatus(69);
        }
        if (mHistoryListFragment != null) {
            historyIncludeView.post(new Runnable() {
                @Override
                public void run() {
                    mHistoryListFragment.setListViewHeight(historyIncludeView.getOffTop());
                }
            });
        }

        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
    }

    @Override
    public void onHistoryScollDefaultListener() {
        if (!isPlayBack && !playbackOnly) {
            mRealPlayerControl.startRealPlay(null);
        }
        if(!isTimePhoto){
            ((MultiRealPlayActivity) mContext).enableSensorOrientation();
        }
        if (!isPlayBack()) {
            expandedIv.setVisibility(View.VISIBLE);
            previewDeviceView.setText(R.string.label_back);
            previewDeviceView.setBackgroundResource(R.drawable.multi_back_selector);
            Drawable leftImg = null;
            previewDeviceView.setCompoundDrawables(leftImg, null, null, null);
        }
        if (isSupportCloud && !playbackOnly) {
            historyTabLayout.setVisibility(View.VISIBLE);
        }

        if (isSupportCloud && mHistoryListFragment != null) {
            historyIncludeView.post(new Runnable() {
                @Override
                public void run() {
                    // Same height formula as in setShowHeight, posted so the tab bar and handle
                    // row heights are read after the visibility change.
                    mHistoryListFragment.setListViewHeight(historyIncludeView.getShowHeight() - historyTabLayout.getHeight() - expandedLayout.getHeight());
                }
            });
        }
        settingBtn.setText(R.string.setting);
        if (isSupportCloud) {
            mHistoryListFragment.setListEdit(false);
        }
        // Shared cameras show the delete background on the settings button, and other cameras show
        // the setup icon.
        if(mCameraInfoEx != null && mCameraInfoEx.isShared()){
            settingBtn.setBackgroundResource(R.drawable.deletebtn_selector);
        }else{
            settingBtn.setBackgroundResource(R.drawable.common_title_setup_selector);
        }
        // The camera name is read again from CameraManager so a renamed camera shows its new name.
        // The stored object is used when the lookup returns null.
        if (mCameraInfoEx != null && !isPlayBack && !isTimePhoto && !playbackOnly) {
            CameraInfoEx cameraInfoEx = CameraManager.getInstance().getCameraInfo(mCameraInfoEx.getDeviceID(), mCameraInfoEx.getChannelNo());
            if (cameraInfoEx == null) {
                cameraInfoEx = mCameraInfoEx;
            }
            titleTv.setText(cameraInfoEx.getCameraName());
        }

        if (isHistoryTimeShow) {
            historyIncludeView.setHandUp(false);
        } else {
            historyIncludeView.setHandUp(true);
        }

        if (isSupportCloud && mHistoryListFragment != null) {
            mHistoryListFragment.setExpandStatus(70);
        }
        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
        if (onPlayStatusChangListener != null) {
            onPlayStatusChangListener.onLayoutChangListener();
        }
    }

    @Override
    public void onHistoryScollDownListener() {
        if(!isTimePhoto) {
            ((MultiRealPlayActivity) mContext).enableSensorOrientation();
        }
        if (!isPlayBack()) {
            expandedIv.setVisibility(View.VISIBLE);
            previewDeviceView.setText(R.string.label_back);
            previewDeviceView.setBackgroundResource(R.drawable.multi_back_selector);
            Drawable leftImg = null;
            previewDeviceView.setCompoundDrawables(leftImg, null, null, null);
        }
        if (isSupportCloud && !playbackOnly) {
            historyTabLayout.setVisibility(View.VISIBLE);
        }
        settingBtn.setText(R.string.setting);
        if (isSupportCloud) {
            mHistoryListFragment.setListEdit(false);
        }
        if(mCameraInfoEx != null && mCameraInfoEx.isShared()){
            settingBtn.setBackgroundResource(R.drawable.deletebtn_selector);
        }else{
            settingBtn.setBackgroundResource(R.drawable.common_title_setup_selector);
        }
        if (isSupportCloud && mHistoryListFragment != null) {
            mHistoryListFragment.setExpandStatus(71);
        }
        if (mCameraInfoEx != null && !isPlayBack && !isTimePhoto && !playbackOnly) {
            CameraInfoEx cameraInfoEx = CameraManager.getInstance().getCameraInfo(mCameraInfoEx.getDeviceID(), mCameraInfoEx.getChannelNo());
            if (cameraInfoEx == null) {
                cameraInfoEx = mCameraInfoEx;
            }
            titleTv.setText(cameraInfoEx.getCameraName());
        }
        // The simplified operation bar is hidden during playback, or when the live fisheye correct
        // mode is anything other than 0, -1, 8 or 9.
        if (isPlayBack || (mRealPlayerControl != null
                && mRealPlayerControl.getFecCorrectMode() != 0
                && mRealPlayerControl.getFecCorrectMode() != -1
                && mRealPlayerControl.getFecCorrectMode() != 8
                &&mRealPlayerControl.getFecCorrectMode() != 9)) {
            mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
        }
        if (onPlayStatusChangListener != null) {
            onPlayStatusChangListener.onLayoutChangListener();
        }
    }


    @Override
    public void onHistoryRefreshListener(boolean isPull) {
        mHistoryListFragment.onHistoryRefreshListener();
    }

    @Override
    public void onHistoryPlayStatusChangeListener(int status) {
        LogUtil.infoLog("onHistoryPlayStatusChangeListener", "status : " + status);
        if (mHostoryTimeFragment != null) {
            mHostoryTimeFragment.stopRemotePlayBack();
            mHostoryTimeFragment.setExitPlayback();
        }
        if (mHistoryListFragment != null) {
            if(mHistoryListFragment.isPlaying()){
                // A playing list is assumed to have a current file, because its size is read here
                // without a null check.
                fileSizeTv.setText(Utils.formatFileSize(mHistoryListFragment.getCurrentCloudFile().getFileSize()));
                fullFileSizeTv.setText(Utils.formatFileSize(mHistoryListFragment.getCurrentCloudFile().getFileSize()));
                if (fullDownloadBtn != null && downloadBtn != null) {
                    downloadBtn.setPadding(Utils.dip2px(mContext,5),0,Utils.dip2px(mContext,5),0);
                    fullDownloadBtn.setPadding(Utils.dip2px(mContext,5),0,Utils.dip2px(mContext,5),0);

                }
            }else{
                fileSizeTv.setText("");
                fullFileSizeTv.setText("");
                if (fullDownloadBtn != null && downloadBtn != null) {
                    downloadBtn.setPadding(0,0,0,0);
                    fullDownloadBtn.setPadding(0,0,0,0);
                }
            }
        }

        if (status == 5 || status == 2) {
            isPlayFile = true;
            pauseBtn.setBackgroundResource(R.drawable.remote_list_pause_btn_selector);
            fullPauseBtn.setBackgroundResource(R.drawable.remote_list_pause_btn_selector);
        } else {
            isPlayFile = false;
            pauseBtn.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
            fullPauseBtn.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
        }
        // Set every time, whatever the status value, so any status report from the list keeps the
        // screen in playback mode.
        isPlayBack = true;
        if (onPlayStatusChangListener != null) {
            onPlayStatusChangListener.onPlayStatusChangListener(true);
        }
        startPlayback(false);
        if (historyIncludeView.getCurrenStatus() == 69) {
            historyIncludeView.recoverAnimation();
        }
    }

    public boolean isPlayBack() { return isPlayBack;  }

    public boolean isHistoryTimeShow() { return isHistoryTimeShow;  }

    @Override
    public void onHistoryPlayUpdateListener(Calendar time) {
        // The title shows the playback label and the time as HH:mm:ss, and both time shafts move
        // to the same instant.
        historyTitleTv.setText("\r\n" + mContext.getString(R.string.realplay_title_playback) + "|" + new SimpleDateFormat("HH:mm:ss").format(time.getTime()));
        historyTitleTv.setVisibility(View.VISIBLE);
        mTimeShaftView.setLoc(time.getTimeInMillis());
        mFullTimeShaftView.setLoc(time.getTimeInMillis());
    }

    @Override
    public void startAnimation(CloudFile file) {
        startDownAnimation(file);
    }

    @Override
    public void updateVideoStatus(boolean isRecord) {
        if (isRecord) {
            recordBtn.setBackgroundResource(R.drawable.palyback_video_now_selector);
        } else {
            recordBtn.setBackgroundResource(R.drawable.palyback_video_selector);
        }
    }

    @Override
    public void refreshTimeShaftFile(long b, long e) {
        mTimeShaftView.setBetTime(b, e);
        mFullTimeShaftView.setBetTime(b, e);

    }

    @Override
    public void onQueryDateClickListener(Date date) {
        String key = DateTimeUtil.formatDate(date, "yyyy-MM-dd");
        // Cloud is consulted for cloud-capable cameras and also for shared cameras.
        if(getSupportCloudType() == SUPPORT_CLOUD_HISTORY || mCameraInfoEx.isShared()) {
            List<CloudFile> cloudPartLis = histroyCloudData.get(key);
            if (cloudPartLis == null || cloudPartLis.size() <= 0) {
                queryCloudPlaybackAsyncTask(date);
            } else {
                mHostoryTimeFragment.setCloudFileList(cloudPartLis);
            }
        }

        List<CloudFile> localPartList = historyLocalData.get(key);
        if (localPartList == null) {
            queryLocalPlaybackAsyncTask(date, false);
        } else {
            mHostoryTimeFragment.setLocalFileList(localPartList);
        }
    }

    @Override
    public void onHistoryTimePlayUpdateListener(String time) {
        historyTitleTv.setText("\r\n" + mContext.getString(R.string.realplay_title_playback) + "|" + time);
        historyTitleTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHistoryTimePlayStatusChangeListener(int status) {
        if (status == 3) {
            isPlayFile = true;
            pauseBtn.setBackgroundResource(R.drawable.remote_list_pause_btn_selector);
            fullPauseBtn.setBackgroundResource(R.drawable.remote_list_pause_btn_selector);
        } else {
            isPlayFile = false;
            pauseBtn.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
            fullPauseBtn.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
        }
        isPlayBack = true;
        if (onPlayStatusChangListener != null) {
            onPlayStatusChangListener.onPlayStatusChangListener(true);
        }
        startPlayback(true);
    }


    public boolean isTimePhoto() {
        return isTimePhoto;
    }

    @Override
    public void onStartTimePhotoListener() {
        if (mHostoryTimeFragment != null) {
            mHostoryTimeFragment.stopRemotePlayBack();
            mHostoryTimeFragment.setExitPlayback();
        }
        isTimePhoto = true;
        isPlayBack = true;
        if (onPlayStatusChangListener != null) {
            onPlayStatusChangListener.onPlayStatusChangListener(true);
        }
        startPlayback(false);
        if (timePhotoLayout == null) {
            //inflate出来
            timePhotoLayout = timePhotoStub.inflate();
            if (mHistoryListFragment != null) {
                mHistoryListFragment.initTimePhotoLayout(timePhotoLayout);
            }
        }else {
            timePhotoLayout.setVisibility(View.VISIBLE);
        }
        mContext.findViewById(R.id.multi_play_control_layout).setVisibility(View.GONE);
        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
        historyIncludeView.recoverAnimation();
    }

    /**
     * The parameter hides the field with the same name. It chooses only between the time shaft
     * (false) and the time progress layout (true), and never changes isHistoryTimeShow.
     */
    public void startPlayback(boolean isHistoryTimeShow) {
        if (mRealPlayerControl == null || (!mRealPlayerControl.supportFishEye() && !mRealPlayerControl.supportHorizontalPanoramic())) {
            remoteFecBtn.setVisibility(View.GONE);
            fullRemoteFecBtn.setVisibility(View.GONE);
        } else {
            remoteFecBtn.setVisibility(View.VISIBLE);
            fullRemoteFecBtn.setVisibility(View.VISIBLE);
            // The live view's fisheye modes are copied only while the live controls are still
            // visible, which is on the way in from live view. Switching between list and time
            // playback keeps the mode chosen during playback.
            if (mContext.findViewById(R.id.realplay_control_layout).getVisibility() == View.VISIBLE) {
                fecPlaceMode = mRealPlayerControl.getFecPlaceMode();
                fecCorrectMode = mRealPlayerControl.getFecCorrectMode();
            }
            updateFecButton();
        }
        mContext.findViewById(R.id.realplay_control_layout).setVisibility(View.GONE);
        mContext.findViewById(R.id.history_control_layout).setVisibility(View.VISIBLE);
        if (isHistoryTimeShow) {
            mContext.findViewById(R.id.time_shaft_view).setVisibility(View.GONE);
            mContext.findViewById(R.id.history_time_progress_layout).setVisibility(View.VISIBLE);
        } else {
            mContext.findViewById(R.id.time_shaft_view).setVisibility(View.VISIBLE);
            mContext.findViewById(R.id.history_time_progress_layout).setVisibility(View.GONE);
        }

        // The simplified operation layout is hidden unless the device reports vertical panoramic
        // support as 1.
        if(mDeviceInfoEx != null && mDeviceInfoEx.getSupportVerticalPanoramic() != 1) {
            mContext.findViewById(R.id.realplay_simplify_operation_layout).setVisibility(View.GONE);
        }
        expandedIv.setVisibility(View.INVISIBLE);
        if (!playbackOnly) {
            previewDeviceView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            // 局域网不能显示
            if (!isLan) {
                shareButton.setVisibility(View.GONE);
                previewDeviceView.setText(R.string.realplay_title_real);
            }
            Drawable leftImg = mContext.getResources().getDrawable(R.drawable.face_left_selector);
            // The left arrow is drawn at half its natural width. For example, a 60 px minimum
            // width becomes 30 px.
            leftImg.setBounds(0, 0, leftImg.getMinimumWidth() / 2, leftImg.getMinimumHeight());
            previewDeviceView.setCompoundDrawables(leftImg, null, null, null);
            previewDeviceView.setCompoundDrawablePadding(1);
        }
    }

    private void updateFecButton() {
        // Mode 1 shows the 180 icon, modes 2 and 3 show the 360 icon, and any other value,
        // including -1 and 8, shows the normal icon.
        switch (fecCorrectMode) {
            case 1:
                remoteFecBtn.setBackgroundResource(R.drawable.remote_fec_180_btn_selector);
                fullRemoteFecBtn.setBackgroundResource(R.drawable.remote_fec_180_btn_selector);
                break;
            case 2:
            case 3:
                remoteFecBtn.setBackgroundResource(R.drawable.remote_fec_360_btn_selector);
                fullRemoteFecBtn.setBackgroundResource(R.drawable.remote_fec_360_btn_selector);
                break;
            default:
                remoteFecBtn.setBackgroundResource(R.drawable.remote_fec_normal_btn_selector);
                fullRemoteFecBtn.setBackgroundResource(R.drawable.remote_fec_normal_btn_selector);
                break;
        }
    }

    @Override
    public void onStopTimePhotoListener() {
        stopPlayBack(true);
        isPlayBack = false;
        isTimePhoto = false;
        if (onPlayStatusChangListener != null) {
            onPlayStatusChangListener.onPlayStatusChangListener(false);
        }
        if (timePhotoLayout != null) {
            timePhotoLayout.setVisibility(View.GONE);
        }
        mContext.findViewById(R.id.multi_play_control_layout).setVisibility(View.VISIBLE);
        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayBackSuccess(HistoryFragmentPlayer fragmentPlayer, boolean isPauseBtn) {
        if (mRealPlayerControl != null) {
            uiHandler.postDelayed(new playbackSuccess(fragmentPlayer, isPauseBtn), 100);
        }
    }


    /**
     * 回放成功后按当前鱼眼模式开启矫正播放
     */
    class playbackSuccess implements Runnable {
        /**
         * The player that reported success and whether the success came from the pause button.
         * Both are fixed when the Runnable is created.
         */
        HistoryFragmentPlayer fragmentPlayer;
        boolean isPauseBtn;

        public playbackSuccess(HistoryFragmentPlayer mfragmentPlayer, boolean mIsPauseBtn) {
            this.fragmentPlayer = mfragmentPlayer;
            this.isPauseBtn = mIsPauseBtn;

        }

        @Override
        public void run() {
            LogUtil.debugLog("FECMediaPlayer", "HistoryManager playback success");
            // Correction starts only when success did not come from the pause button and the
            // device supports fisheye or horizontal panoramic. It uses the modes stored when the
            // Runnable runs.
            if (mRealPlayerControl != null && !isPauseBtn && (mRealPlayerControl.supportFishEye() || mRealPlayerControl.supportHorizontalPanoramic())) {
                LogUtil.debugLog("FECMediaPlayer", "HistoryManager openFecPlayMode");
                fragmentPlayer.startFecPlay(fecPlaceMode, fecCorrectMode);
            }
        }
    }

    @Override
    public void onPlayTimeAlbumStart() {
        historyTitleTv.setVisibility(View.GONE);
    }

    public void setOnPlayStatusChangListener(
            OnPlayStatusChangListener mOnPlayStatusChangListener) {
        this.onPlayStatusChangListener = mOnPlayStatusChangListener;
    }

    /**
     * Receives playback on and off changes and layout changes. It may be null, and every call site
     * checks for that.
     */
    private OnPlayStatusChangListener onPlayStatusChangListener;

    /**
     * 播放状态监听
     *
     */
    public interface OnPlayStatusChangListener {
        void onPlayStatusChangListener(boolean isPlay);

        void onLayoutChangListener();

    }
    public boolean isAlreadyAutoShow() {
        return isAlreadyAutoShow;
    }

    public void setAlreadyAutoShow(boolean alreadyAutoShow) {
        isAlreadyAutoShow = alreadyAutoShow;
    }

    public boolean isStopByLifeCycle() {
        return stopByLifeCycle;
    }

    @Override
    public void onTimeShowUpListener(Date date) {
        if(mHistoryListFragment != null){
            mHistoryListFragment.onTimeShowUpListener(date);
        }
    }

    /**
     * 退出分享
     */
    class QuitShareTask extends HikAsyncTask<RealPlayerControl, Void, Boolean> {

        /**
         * A modal wait dialog that cannot be cancelled, shown from onPreExecute to onPostExecute.
         */
        private WaitDialog mWaitDialog = null;

        /**
         * Captured in doInBackground so onPostExecute can delete the camera and close its window.
         */
        private RealPlayerControl mPlayerControl;

        private String cameraId;

        private String deviceId;

        private int channalNo;

        /**
         * Private, yet the outer class can still call it, as it does from the quit dialog.
         */
        private QuitShareTask(){
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(mContext);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }


        @Override
        protected Boolean doInBackground(RealPlayerControl... params) {
            // A missing argument array, or a camera without a camera ID or device ID, returns
            // false, which shows the failure toast.
            if (params == null) {
                return false;
            }
            mPlayerControl = params[0];
            cameraId = mPlayerControl.getmCameraInfoEx().getCameraId();
            deviceId = mPlayerControl.getmCameraInfoEx().getDeviceID();
            channalNo = mPlayerControl.getmCameraInfoEx().getChannelNo();
            if (TextUtils.isEmpty(cameraId) || TextUtils.isEmpty(deviceId)) {
                return false;
            }
            try {
                ShareCtrl.getInstance();
                CameraIdInfo cameraIdInfo = new CameraIdInfo();
                cameraIdInfo.setCameraId(cameraId);
                // Posts the quit request for this camera ID. A null result is treated as failure.
                Boolean result = (Boolean) RestfulUtils.postData(new QuitInviteReq().buidParams(cameraIdInfo), "/api/invite/quit",
                        new QuitInviteResp());
                return result != null ? result : false;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                return false;
            }
        }


        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            mWaitDialog.dismiss();
            if (success != null && success) {
                CameraManager.getInstance().deleteCamera(deviceId, channalNo);
                CameraManager.getInstance().getCameraListByDeviceId(deviceId);
                if(CameraManager.getInstance().getCameraListByDeviceId(deviceId).size() <= 0){
                    DeviceManager.getInstance().deleteDevice(deviceId);
                }
                mPlayerControl.removeWindow();
                titleTv.setText("");
                List<DeviceInfoEx> list = DeviceManager.getInstance().getDeviceList();
                // && binds tighter than ||. The screen is left when the device list is non-null
                // and empty, or when the frame layout's default mode is 1. Otherwise the manager
                // is emptied and the settings button disabled.
                if( list != null && list.size() == 0 || mRealPlayerControl.getmFrameLayout().getDefaultMode() == 1){
                    mContext.onBackPressed();
                }else{
                    removeCameraInfoEx();
                    historyIncludeView.hideAnimation();
                    settingBtn.setBackgroundResource(R.drawable.common_title_setup_selector);
                    settingBtn.setEnabled(false);
                }
            } else {
                Utils.showToast(mContext, R.string.alarm_message_del_fail_txt);
            }
        }
    }

    public Date getCurrentPlayTime(){
        // Returns null when the layout has no time shaft. Otherwise it returns the shaft's current
        // date, which the time tab prefers during playback.
        if(mTimeShaftView == null){
            return null;
        }
        return mTimeShaftView.getCurDate();
    }

}
