/*
 * Plays back recorded camera video on a surface view in one of two modes. In alarm mode it plays a
 * clip with a fixed time window and a seek bar. In day mode it browses a whole day through a
 * scrolling time bar. Playback runs through a manager object and a shared helper, and their
 * results come back as numbered messages to handleMessage, which sets the mStatus field and
 * updates the views. A one-second timer posts refresh messages that advance the play position,
 * hide idle controls and thumbnails, count recording seconds and check mobile data use. Lifecycle
 * callbacks, a screen-off receiver and two viewing-limit timers stop, pause or restart playback by
 * reading and changing that same status field.
 */
package com.oblatix.remoteplayback;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.filesmgt.ImagesManagerActivity;
import com.oblatix.login.DeviceVerifyCodeActivity;
import com.oblatix.message.MessageImageActivity;
import com.oblatix.remoteplayback.list.calendar.RemoteListCalendarActivity;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.RotateViewUtil;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.ActivityStack;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.devicemgt.GetDeviceOpSmsCodeTask;
import com.videogo.exception.BaseException;
import com.videogo.exception.ExtraException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemoteFileTimeBar;
import com.videogo.remoteplayback.RemotePlayBackHelper;
import com.videogo.remoteplayback.RemotePlayBackManager;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.AudioPlayUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.SDCardUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.HVScrollView;
import com.videogo.widget.TimeBarHorizontalScrollView;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.SingleEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own handler callback, surface callback, click listener and time bar scroll
 * listener, so all of these callbacks read and write the same fields. The status, timer and record
 * fields below form the shared state that every path must keep consistent.
 */
public class RemotePlayBackActivity extends RootActivity implements Handler.Callback, SurfaceHolder.Callback,
        View.OnClickListener, View.OnTouchListener, TimeBarHorizontalScrollView.TimeScrollBarScrollListener {
    /**
     * Reacts only to screen-off, although the filter in initData also lists user-present. A clip
     * that is playing is paused with STATUS_SCREEN_PAUSE so that onResume can resume the same
     * session. Any other state that is not stopped, such as a start still in progress or a user
     * pause, is stopped outright.
     */
    class ScreenBroadcastReceiver extends BroadcastReceiver {
        private ScreenBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                if (RemotePlayBackActivity.this.mStatus != STATUS_STOP) {
                    if (RemotePlayBackActivity.this.mStatus == STATUS_PLAY) {
                        RemotePlayBackActivity.this.screenPauseRemotePlayBack();
                    } else {
                        RemotePlayBackActivity.this.stopRemotePlayBack();
                    }
                    RemotePlayBackActivity.this.setRemotePlayBackStopUI();
                }
            }
        }
    }

    /**
     * Default clip length in seconds after the pre-roll for most device models. getCameraInfo adds
     * the pre-roll on top, so the default window is 130 + 10 = 140 seconds.
     */
    private static final int ALARM_MAX_DURATION = 130;
    /**
     * Seconds of pre-roll taken off the alarm time. It is also the default clip length for the C3A
     * and W2D models.
     */
    private static final int ALARM_PRE_TIME = 10;
    /**
     * Message code posted by the update timer once a second; handleMessage turns it into a call to
     * updateRemotePlayBackUI.
     */
    private static final int MSG_PLAY_UI_UPDATE = 100;
    /**
     * Playback states held in mStatus. START means a play request is in flight, PLAY that frames
     * are showing, PAUSE a user or viewing-limit pause, and SCREEN_PAUSE a pause caused by the
     * screen turning off, which onResume resumes by itself.
     */
    public static final int STATUS_INIT = 0;
    public static final int STATUS_PAUSE = 4;
    public static final int STATUS_PLAY = 3;
    public static final int STATUS_SCREEN_PAUSE = 5;
    public static final int STATUS_START = 1;
    public static final int STATUS_STOP = 2;
    private static final String TAG = "RemotePlayBackActivity";
    private HVScrollView mHVScrollView;
    private Button mLimitBtn;
    private LinearLayout mLimitLayout;
    private TextView mLimitText;
    private long mSearchTime;
    private SingleEditText passwordInput;
    /**
     * Camera and device resolved in getCameraInfo. onCreate finishes the activity if either is
     * missing, so the rest of the code assumes both are set. updateCameraInfo may later replace
     * the device object from a pool thread.
     */
    private CameraInfoEx mCameraInfoEx = null;
    private DeviceInfoEx mDeviceInfoEx = null;
    /**
     * Mobile data warning dialog. It is non-null only while open, so checkRemotePlayBackFlowLimit
     * opens at most one at a time.
     */
    private AlertDialog mLimitFlowDialog = null;
    /**
     * Non-null only in alarm mode. Start and stop bound the clip window, and
     * handleSearchFileSuccess may narrow them to the range of recordings found. Many UI branches
     * test mAlarmStartTime to tell alarm mode from day mode.
     */
    private Calendar mAlarmStartTime = null;
    private Calendar mAlarmStopTime = null;
    /**
     * Clip length in seconds. It is the seek bar and progress bar maximum until a file search
     * narrows the window.
     */
    private int mAlarmMaxDuration = 0;
    private RemotePlayBackManager mRemotePlayBackMgr = null;
    private RemotePlayBackHelper mRemotePlayBackHelper = null;
    private AudioPlayUtil mAudioPlayUtil = null;
    private LocalInfo mLocalInfo = null;
    private Handler mHandler = null;
    /**
     * Video height divided by width. 0.5625 is 9/16 and stays in use until handlePlaySuccess
     * reports the real frame size.
     */
    private float mRealRatio = 0.5625F;
    private int mStatus = STATUS_INIT;
    /**
     * Set by onStop when playback was active, so that onResume starts a fresh session. It also
     * makes the record button swaps skip their flip animation.
     */
    private boolean mIsOnStop = false;
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Byte count of the current session at the previous sample, used to turn the running total
     * into a per-second rate.
     */
    private long mStreamFlow = 0;
    /**
     * Bytes from sessions already stopped on this page. stopRemotePlayBack adds each session's
     * total, so the data warning counts all playback here.
     */
    private long mTotalStreamFlow = 0;
    /**
     * Next data warning threshold in MB. It starts at the configured step and rises by one step
     * each time the total passes it.
     */
    private int mRealFlow = 0;
    private Rect mRemotePlayBackRect;
    private RelativeLayout mRemotePlayBackPageLy;
    private TitleBar mTitleBar;
    private SurfaceView mRemotePlayBackSv;
    private SurfaceHolder mRemotePlayBackSh;
    private GestureDetector mPlaySvGestureDetector;
    private LinearLayout mRemotePlayBackLoadingLy;
    private LinearLayout mRemotePlayBackLoadingPbLy;
    private TextView mRemotePlayBackLoadingTv;
    private TextView mRemotePlayBackTipTv;
    private ImageButton mRemotePlayBackReplayBtn;
    private ImageButton mRemotePlayBackLoadingPlayBtn;
    private RelativeLayout mRemotePlayBackControlRl;
    private ImageButton mRemotePlayBackBtn;
    private ImageButton mRemotePlayBackSoundBtn;
    private TextView mRemotePlayBackFlowTv;
    /**
     * Seconds the control bars have stayed visible without interaction. At 5,
     * updateRemotePlayBackUI hides them.
     */
    private int mControlDisplaySec = 0;
    /**
     * Seconds left on the data warning dialog before playback stops. openLimitFlowDialog resets it
     * to 10.
     */
    private int mCountDown = 10;
    /**
     * Current play position in epoch milliseconds, taken from the player while playing or from the
     * time bar while it is dragged. A value of 0 makes getTimeBarSeekTime return null in day mode.
     */
    private long mPlayTime = 0;
    private LinearLayout mRemotePlayBackProgressLy;
    private TextView mRemotePlayBackBeginTimeTv;
    private TextView mRemotePlayBackEndTimeTv;
    private SeekBar mRemotePlayBackSeekBar;
    private ProgressBar mRemotePlayBackProgressBar;
    private RelativeLayout mRemotePlayBackCaptureRl;
    private RelativeLayout.LayoutParams mRemotePlayBackCaptureRlLp;
    private ImageView mRemotePlayBackCaptureIv;
    private ImageView mRemotePlayBackCaptureWatermarkIv;
    /**
     * Seconds the capture thumbnail has been shown; at 4, updateCaptureUI hides it. Setting it to
     * 4 forces the next updateCaptureUI call to hide the thumbnail.
     */
    private int mCaptureDisplaySec = 0;
    private LinearLayout mRemotePlayBackRecordLy;
    private ImageView mRemotePlayBackRecordIv;
    private TextView mRemotePlayBackRecordTv;
    /**
     * Path of the recording in progress. It is non-null exactly while recording, which decides
     * whether a record button starts or stops.
     */
    private String mRecordFilePath = null;
    /**
     * Play time formatted at the previous timer tick. Each tick compares against it, so
     * mRecordSecond only advances when the play time moves.
     */
    private String mRecordTime = null;
    private int mRecordSecond = 0;
    private LinearLayout mRemotePlayBackOperateBar;
    private Button mRemotePlayBackCaptureBtn;
    private Button mRemotePlayBackRecordBtn;
    private Button mRemotePlayBackRecordStartBtn;
    private View mRemotePlayBackRecordContainer;
    private RotateViewUtil mRecordRotateViewUtil;
    private ImageButton mRemotePlayBackSmallRecordBtn;
    private ImageButton mRemotePlayBackSmallRecordStartBtn;
    private View mRemotePlayBackSmallRecordContainer;
    private ImageButton mRemotePlayBackSmallCaptureBtn;
    private RelativeLayout mRemotePlayBackFullOperateBar;
    private ImageButton mRemotePlayBackFullPlayBtn;
    private ImageButton mRemotePlayBackFullSoundBtn;
    private ImageButton mRemotePlayBackFullCaptureBtn;
    private ImageButton mRemotePlayBackFullRecordBtn;
    private ImageButton mRemotePlayBackFullRecordStartBtn;
    private View mRemotePlayBackFullRecordContainer;
    private ImageButton mRemotePlayBackFullDownBtn;
    private LinearLayout mRemotePlayBackFullFlowLy;
    private TextView mRemotePlayBackFullRateTv;
    private TextView mRemotePlayBackFullFlowTv;
    private TextView mRemotePlayBackRatioTv;
    /**
     * Day shown in day mode; null in alarm mode.
     */
    private Calendar mCurrentDate = null;
    private RelativeLayout mRemotePlayBackTimeBarRl;
    private TimeBarHorizontalScrollView mRemotePlayBackTimeBar;
    private RemoteFileTimeBar mRemoteFileTimeBar;
    private TextView mRemotePlayBackTimeTv;
    private AlertDialog mPasswordDialog = null;
    private ScreenBroadcastReceiver mScreenBroadcastReceiver = null;

    private Timer mUpdateTimer = null;
    private TimerTask mUpdateTimerTask = null;
    /**
     * Set once the device key has been fetched through the verification page. It hides the
     * forgot-password link and changes the password dialog text.
     */
    private boolean isGetDevicePwd = false;
    private CustomTouchListener mRemotePlayBackTouchListener = null;
    /**
     * Zoom factor last applied by setPlayScaleUI. 1.0 means unzoomed and also blocks dragging in
     * the touch listener.
     */
    private float mPlayScale = 1.0F;

    /**
     * Viewing limit. mLimitedTimer fires once after the device's stream stop time and starts the
     * five-second countdown timer, which pauses or stops playback when the count runs out.
     */
    private Timer mLimitedTimer = null;
    private TimerTask mLimitedTimerTask = null;
    private Timer mCountDownTimer = null;
    private TimerTask mCountDownTimerTask = null;
    /**
     * Seconds left in the viewing-limit countdown. The timer thread decrements it and the main
     * thread shows it.
     */
    private int mCountDownLength = 5;
    /**
     * Set when the viewing limit paused playback. While it is true, startRemotePlayBack does
     * nothing, so only paths that clear it first can restart: the play, replay and loading play
     * buttons.
     */
    private boolean isLimitPause = false;


    /**
     * Registers the activity in the named activity stack, then stops early if the camera or device
     * cannot be resolved. This way initData and initView never run without them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        if (!getCameraInfo()) {
            finish();
            return;
        }
        initData();
        initView();
    }

    /**
     * Reads the target camera from the launching intent and, when an alarm time is present, builds
     * the clip window around it. Example with no pre-roll or delay extras on a model other than
     * C3A or W2D: an alarm at 10:00:00 gives a start of 09:59:50, a delay of 130 + 10 = 140 and a
     * stop of 10:02:10. Without an alarm time the page opens in day mode on today's date.
     */
    private boolean getCameraInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            this.mAlarmStartTime = DateTimeUtil.parseTime(intent.getStringExtra("com.mculaviewone.EXTRA_ALARM_TIME"));
            this.mCameraInfoEx = CameraManager.getInstance().getCameraInfoEx(intent.getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID"), intent.getIntExtra("com.mculaviewone.EXTRA_CHANNEL_NO", 1));
        }
        if (this.mCameraInfoEx != null) {
            // The device is looked up by the camera's serial. A camera whose device is unknown
            // makes the method return false.
            this.mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(this.mCameraInfoEx.getDeviceSerial());
        }
        if (this.mCameraInfoEx == null || this.mDeviceInfoEx == null) {
            return false;
        }
        if (this.mAlarmStartTime != null) {
            // The start time uses 10 seconds when the extra is zero or negative, while the sum on
            // the delay line adds the extra exactly as read.
            int alarmPreTime = intent.getIntExtra("com.mculaviewone.EXTRA_ALARM_PRE_TIME", ALARM_PRE_TIME);
            this.mAlarmStartTime.add(Calendar.SECOND, -(alarmPreTime > 0 ? alarmPreTime : ALARM_PRE_TIME));
            this.mAlarmStopTime = (Calendar) this.mAlarmStartTime.clone();
            int alarmDelayTime = intent.getIntExtra("com.mculaviewone.EXTRA_ALARM_DELAY_TIME", (this.mDeviceInfoEx.getEnumModel() != DeviceModel.C3A && this.mDeviceInfoEx.getEnumModel() != DeviceModel.W2D) ? ALARM_MAX_DURATION : ALARM_PRE_TIME) + alarmPreTime;
            // When the sum is zero or negative, the model default is used on its own, without
            // adding the pre-roll.
            if (alarmDelayTime <= 0) {
                if (this.mDeviceInfoEx.getEnumModel() != DeviceModel.C3A && this.mDeviceInfoEx.getEnumModel() != DeviceModel.W2D) {
                    alarmDelayTime = ALARM_MAX_DURATION;
                } else {
                    alarmDelayTime = ALARM_PRE_TIME;
                }
            }
            this.mAlarmMaxDuration = alarmDelayTime;
            this.mAlarmStopTime.add(Calendar.SECOND, this.mAlarmMaxDuration);
        } else {
            this.mCurrentDate = Calendar.getInstance();
        }
        return true;
    }

    /**
     * Gets the shared helper, the sound player and the local settings, and records the screen size
     * and an estimated status bar height. It also registers the screen receiver, which onDestroy
     * unregisters.
     */
    private void initData() {
        Application application = getApplication();

        //数据初始化
        this.mRemotePlayBackHelper = RemotePlayBackHelper.getInstance(application);
        this.mAudioPlayUtil = AudioPlayUtil.getInstance(application);
        this.mLocalInfo = LocalInfo.getInstance();
        DisplayMetrics activityDisplay = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(activityDisplay);
        this.mLocalInfo.setScreenSize(activityDisplay.widthPixels, activityDisplay.heightPixels);
        // Estimates the status bar as 25 dp rounded up; at density 3.0 that is 75 pixels.
        // setRemotePlayBackSvLayout sizes the portrait surface with this value.
        this.mLocalInfo.statusBarHeight = (int) Math.ceil(getResources().getDisplayMetrics().density * 25.0f);
        // The first data warning fires when the total passes one configured step.
        this.mRealFlow = this.mLocalInfo.flowStep;
        // The handler is created on the main thread. Messages from the manager, and those posted
        // by the timer threads through sendMessage, are therefore handled on the main thread,
        // where the views may be changed.
        this.mHandler = new Handler(this);

        this.mRecordRotateViewUtil = new RotateViewUtil();
        this.mScreenBroadcastReceiver = new ScreenBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(this.mScreenBroadcastReceiver, filter);
    }

    /**
     * Binds the views, wires the title bar and surface touch handling, and sizes the surface. It
     * then sets up either the alarm seek bar or the day time bar. The early return in the alarm
     * branch leaves the time bar hidden.
     */
    private void initView() {
        setContentView(R.layout.remote_playback_page);
        // FLAG_KEEP_SCREEN_ON keeps the screen lit while this page is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        this.mTitleBar.setLeftClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RemotePlayBackActivity.this.onBackPressed();
            }
        });

        // Alarm mode titles the page with the camera name. Day mode shows the date and a calendar
        // button that opens goToCalendar.
        if (this.mAlarmStartTime != null) {
            this.mTitleBar.setTitle(this.mCameraInfoEx.getCameraName());
        } else {
            this.mTitleBar.setTitle(new SimpleDateFormat("yyyy-MM-dd").format(this.mCurrentDate.getTime()));
            this.mTitleBar.setRightIcon(R.drawable.remote_cal_selector, new View.OnClickListener() {
                public void onClick(View view) {
                    RemotePlayBackActivity.this.goToCalendar();
                }
            });
            this.mTitleBar.rightButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    RemotePlayBackActivity.this.goToCalendar();
                }
            });
        }

        this.mRemotePlayBackPageLy = (RelativeLayout) findViewById(R.id.remoteplayback_page_ly);
        this.mLimitLayout = (LinearLayout) findViewById(R.id.limit_layout);
        this.mLimitText = (TextView) findViewById(R.id.limit_title);
        this.mLimitBtn = (Button) findViewById(R.id.limit_btn);
        this.mLimitBtn.setOnClickListener(this);
        // Captures the visible window frame once, at the first global layout, and leaves later
        // layouts alone.
        this.mRemotePlayBackPageLy.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (RemotePlayBackActivity.this.mRemotePlayBackRect == null) {
                    RemotePlayBackActivity.this.mRemotePlayBackRect = new Rect();
                    RemotePlayBackActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(RemotePlayBackActivity.this.mRemotePlayBackRect);
                }
            }
        });
        this.mHVScrollView = (HVScrollView) findViewById(R.id.realplay_sv_view);

        this.mRemotePlayBackSv = (SurfaceView) findViewById(R.id.remoteplayback_sv);
        // Surface lifecycle callbacks hand the holder to the current manager; see surfaceCreated.
        this.mRemotePlayBackSv.getHolder().addCallback(this);
        this.mRemotePlayBackTouchListener = new CustomTouchListener() {
            // Pinch zoom is honored only while frames are playing.
            public boolean canZoom(float scale) {
                return RemotePlayBackActivity.this.mStatus == STATUS_PLAY;
            }

            public boolean canDrag(int direction) {
                boolean ret;
                // Dragging is allowed only while zoomed, so an unzoomed view does not pan.
                if (RemotePlayBackActivity.this.mPlayScale != 1.0F) {
                    ret = true;
                } else {
                    ret = false;
                }
                return ret;
            }

            public void onZoom(float scale) {
            }

            public void onZoomChange(float scale, RectF mOldRect, RectF mCurRect) {
                HikStat.onEvent(HikAction.ACTION_Kneading);
                LogUtil.debug(RemotePlayBackActivity.TAG, "onZoomChange:" + String.valueOf(scale));
                if (RemotePlayBackActivity.this.mStatus == STATUS_PLAY) {
                    // Scales just above 1 are raised to 1.1, so a pinch of 1.04 shows as 1.1X
                    // rather than as a barely zoomed view.
                    if (scale > 1.0F && scale < 1.1F) {
                        scale = 1.1F;
                    }
                    RemotePlayBackActivity.this.setPlayScaleUI(scale, mOldRect, mCurRect);
                }
            }

            public void onDrag(int direction, float xNew, float yNew) {
                LogUtil.debug(RemotePlayBackActivity.TAG, "onDrag:" + String.valueOf(direction));
            }

            public void onEnd(int status) {
                LogUtil.debug(RemotePlayBackActivity.TAG, "onEnd:" + String.valueOf(status));
            }

            public void onDown(View v, MotionEvent event) {
            }

            public void onMove(View v, MotionEvent event) {
            }

            // A single tap toggles the controls; the other gestures are only logged or ignored.
            public void onSingleClick() {
                RemotePlayBackActivity.this.onRemotePlayBackSvClick();
            }

            public void onDoubleClick(MotionEvent event) {
            }
        };
        this.mRemotePlayBackSv.setOnTouchListener(this.mRemotePlayBackTouchListener);

        this.mRemotePlayBackLoadingLy = (LinearLayout) findViewById(R.id.remoteplayback_loading_ly);
        this.mRemotePlayBackLoadingPbLy = (LinearLayout) findViewById(R.id.remoteplayback_loading_pb_ly);
        this.mRemotePlayBackLoadingTv = (TextView) findViewById(R.id.remoteplayback_loading_tv);
        this.mRemotePlayBackTipTv = (TextView) findViewById(R.id.remoteplayback_tip_tv);
        this.mRemotePlayBackReplayBtn = (ImageButton) findViewById(R.id.remoteplayback_replay_btn);
        this.mRemotePlayBackLoadingPlayBtn = (ImageButton) findViewById(R.id.remoteplayback_loading_play_btn);
        this.mRemotePlayBackControlRl = (RelativeLayout) findViewById(R.id.remoteplayback_control_rl);
        this.mRemotePlayBackBtn = (ImageButton) findViewById(R.id.remoteplayback_play_btn);
        this.mRemotePlayBackSoundBtn = (ImageButton) findViewById(R.id.remoteplayback_sound_btn);
        this.mRemotePlayBackFlowTv = (TextView) findViewById(R.id.remoteplayback_flow_tv);
        this.mRemotePlayBackFlowTv.setText("0k/s" + " " + "0MB");

        this.mRemotePlayBackProgressLy = (LinearLayout) findViewById(R.id.remoteplayback_progress_ly);
        this.mRemotePlayBackBeginTimeTv = (TextView) findViewById(R.id.remoteplayback_begin_time_tv);
        this.mRemotePlayBackEndTimeTv = (TextView) findViewById(R.id.remoteplayback_end_time_tv);
        this.mRemotePlayBackSeekBar = (SeekBar) findViewById(R.id.remoteplayback_progress_seekbar);
        this.mRemotePlayBackProgressBar = (ProgressBar) findViewById(R.id.remoteplayback_progressbar);

        this.mRemotePlayBackCaptureRl = (RelativeLayout) findViewById(R.id.remoteplayback_capture_rl);
        this.mRemotePlayBackCaptureRlLp = (RelativeLayout.LayoutParams) this.mRemotePlayBackCaptureRl.getLayoutParams();
        this.mRemotePlayBackCaptureIv = (ImageView) findViewById(R.id.remoteplayback_capture_iv);
        this.mRemotePlayBackCaptureWatermarkIv = (ImageView) findViewById(R.id.remoteplayback_capture_watermark_iv);

        this.mRemotePlayBackRecordLy = (LinearLayout) findViewById(R.id.remoteplayback_record_ly);
        this.mRemotePlayBackRecordIv = (ImageView) findViewById(R.id.remoteplayback_record_iv);
        this.mRemotePlayBackRecordTv = (TextView) findViewById(R.id.remoteplayback_record_tv);

        this.mRemotePlayBackOperateBar = (LinearLayout) findViewById(R.id.remoteplayback_operate_bar);
        this.mRemotePlayBackCaptureBtn = (Button) findViewById(R.id.remoteplayback_previously_btn);
        this.mRemotePlayBackRecordBtn = (Button) findViewById(R.id.remoteplayback_video_btn);
        this.mRemotePlayBackRecordContainer = findViewById(R.id.remoteplayback_video_container);
        this.mRemotePlayBackRecordStartBtn = (Button) findViewById(R.id.remoteplayback_video_start_btn);
        this.mRemotePlayBackSmallCaptureBtn = (ImageButton) findViewById(R.id.remoteplayback_small_previously_btn);
        this.mRemotePlayBackSmallRecordBtn = (ImageButton) findViewById(R.id.remoteplayback_small_video_btn);
        this.mRemotePlayBackSmallRecordContainer = findViewById(R.id.remoteplayback_small_video_container);
        this.mRemotePlayBackSmallRecordStartBtn = (ImageButton) findViewById(R.id.remoteplayback_small_video_start_btn);

        this.mRemotePlayBackFullOperateBar = (RelativeLayout) findViewById(R.id.remoteplayback_full_operate_bar);
        this.mRemotePlayBackFullPlayBtn = (ImageButton) findViewById(R.id.remoteplayback_full_play_btn);
        this.mRemotePlayBackFullSoundBtn = (ImageButton) findViewById(R.id.remoteplayback_full_sound_btn);
        this.mRemotePlayBackFullCaptureBtn = (ImageButton) findViewById(R.id.remoteplayback_full_previously_btn);
        this.mRemotePlayBackFullRecordBtn = (ImageButton) findViewById(R.id.remoteplayback_full_video_btn);
        this.mRemotePlayBackFullRecordContainer = findViewById(R.id.remoteplayback_full_video_container);
        this.mRemotePlayBackFullRecordStartBtn = (ImageButton) findViewById(R.id.remoteplayback_full_video_start_btn);
        this.mRemotePlayBackFullDownBtn = (ImageButton) findViewById(R.id.remoteplayback_full_down_btn);
        this.mRemotePlayBackFullFlowLy = (LinearLayout) findViewById(R.id.remoteplayback_full_flow_ly);
        this.mRemotePlayBackFullRateTv = (TextView) findViewById(R.id.remoteplayback_full_rate_tv);
        this.mRemotePlayBackFullFlowTv = (TextView) findViewById(R.id.remoteplayback_full_flow_tv);
        this.mRemotePlayBackRatioTv = (TextView) findViewById(R.id.remoteplayback_ratio_tv);
        this.mRemotePlayBackFullRateTv.setText("0k/s");
        this.mRemotePlayBackFullFlowTv.setText("0MB");

        this.mRemotePlayBackTimeBarRl = (RelativeLayout) findViewById(R.id.remoteplayback_timebar_rl);
        this.mRemotePlayBackTimeBar = (TimeBarHorizontalScrollView) findViewById(R.id.remoteplayback_timebar);
        // The activity receives the time bar's scroll start, change and stop events; onScrollStop
        // restarts playback at the dragged position.
        this.mRemotePlayBackTimeBar.scrollListener = this;
        this.mRemotePlayBackTimeBar.smoothScrollTo(0, 0);
        this.mRemoteFileTimeBar = (RemoteFileTimeBar) findViewById(R.id.remoteplayback_file_time_bar);
        this.mRemotePlayBackTimeTv = (TextView) findViewById(R.id.remoteplayback_time_tv);
        this.mRemotePlayBackTimeTv.setText("00:00:00");

        //初始化设置RemotePlayBack的显示区域
        setRemotePlayBackSvLayout(1.0F);

        // Alarm mode replaces the time bar with begin and end labels, a seek bar and a thin
        // progress bar. Both bars count seconds from mAlarmStartTime.
        if (this.mAlarmStartTime != null) {
            this.mRemotePlayBackTimeBarRl.setVisibility(View.GONE);
            this.mRemotePlayBackProgressLy.setVisibility(View.VISIBLE);
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            this.mRemotePlayBackBeginTimeTv.setText(timeFormat.format(Long.valueOf(this.mAlarmStartTime.getTimeInMillis())));
            this.mRemotePlayBackEndTimeTv.setText(timeFormat.format(Long.valueOf(this.mAlarmStopTime.getTimeInMillis())));
            this.mRemotePlayBackProgressBar.setMax(this.mAlarmMaxDuration);
            this.mRemotePlayBackProgressBar.setProgress(0);
            this.mRemotePlayBackSeekBar.setMax(this.mAlarmMaxDuration);
            this.mRemotePlayBackSeekBar.setProgress(0);
            this.mRemotePlayBackSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                // Seeking restarts playback: any session is stopped, and the new position is the
                // start plus the progress seconds. For example, progress 65 from 09:59:50 gives
                // 10:00:55, and playback starts there.
                public void onStopTrackingTouch(SeekBar seekBar) {
                    HikStat.onEvent(HikAction.RRP_seekPlay);
                    int progress = seekBar.getProgress();
                    if (RemotePlayBackActivity.this.mStatus != STATUS_STOP) {
                        RemotePlayBackActivity.this.stopRemotePlayBack();
                    }
                    Calendar seekTime = (Calendar) RemotePlayBackActivity.this.mAlarmStartTime.clone();
                    seekTime.add(Calendar.SECOND, progress);
                    RemotePlayBackActivity.this.mPlayTime = seekTime.getTimeInMillis();
                    RemotePlayBackActivity.this.mRemotePlayBackProgressBar.setProgress(progress);
                    RemotePlayBackActivity.this.startRemotePlayBack(null, seekTime);
                }
            });
            return;
        }
        this.mRemotePlayBackTimeBarRl.setVisibility(View.VISIBLE);
    }

    /**
     * Applies a zoom to the player's display region. A return to 1.0 clears the region only if the
     * view was zoomed. A new factor shows the ratio label, hides the controls and sets the region.
     * An unchanged factor only moves the region. mPlayScale is stored in the first two cases, and
     * display region errors are printed and ignored.
     */
    private void setPlayScaleUI(float scale, RectF mOldRect, RectF mCurRect) {
        if (scale == 1.0F) {
            if (this.mPlayScale != scale) {
                this.mRemotePlayBackRatioTv.setVisibility(View.GONE);
                try {
                    this.mRemotePlayBackMgr.setDisplayRegion(false, null, null);
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
        } else if (this.mPlayScale != scale) {
            RelativeLayout.LayoutParams mRemotePlayBackRatioTvLp = (RelativeLayout.LayoutParams) this.mRemotePlayBackRatioTv.getLayoutParams();
            // The ratio label sits closer to the corner in portrait (10 dp) than in landscape (70
            // and 20 dp).
            if (this.mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                mRemotePlayBackRatioTvLp.setMargins(Utils.dipToPx((Context) this, 10.0f), Utils.dipToPx((Context) this, 10.0f), 0, 0);
            } else {
                mRemotePlayBackRatioTvLp.setMargins(Utils.dipToPx((Context) this, 70.0f), Utils.dipToPx((Context) this, 20.0f), 0, 0);
            }
            this.mRemotePlayBackRatioTv.setLayoutParams(mRemotePlayBackRatioTvLp);
            String value = String.valueOf(scale);
            // Shows at most three characters of the factor, so 2.3456 becomes 2.3X and 2.0 becomes
            // 2.0X.
            this.mRemotePlayBackRatioTv.setText(value.subSequence(0, Math.min(3, value.length())) + "X");
            this.mRemotePlayBackRatioTv.setVisibility(View.VISIBLE);
            this.mRemotePlayBackControlRl.setVisibility(View.GONE);
            if (this.mAlarmStartTime != null) {
                this.mRemotePlayBackProgressLy.setVisibility(View.GONE);
                this.mRemotePlayBackProgressBar.setVisibility(View.VISIBLE);
            }
            this.mRemotePlayBackFullOperateBar.setVisibility(View.GONE);
            try {
                this.mRemotePlayBackMgr.setDisplayRegion(true, mOldRect, mCurRect);
            } catch (BaseException e2) {
                e2.printStackTrace();
            }
        } else {
            try {
                this.mRemotePlayBackMgr.setDisplayRegion(true, mOldRect, mCurRect);
            } catch (BaseException e3) {
                e3.printStackTrace();
            }
            return;
        }
        this.mPlayScale = scale;
    }

    /**
     * Opens the calendar for this camera and the current day with request code 0, which
     * onActivityResult handles.
     */
    private void goToCalendar() {
        Intent intent = new Intent(this, RemoteListCalendarActivity.class);
        intent.putExtra("deviceSerial", this.mCameraInfoEx.getDeviceSerial());
        intent.putExtra("channelNo", this.mCameraInfoEx.getChannelNo());
        intent.putExtra("queryDate", this.mCurrentDate.getTime());
        startActivityForResult(intent, 0);
    }

    /**
     * Shows the surface again and refuses to play an offline device that either runs in offline
     * mode or lacks cloud support, and that has no parent serial. Otherwise it starts playback
     * when the page is new, screen-paused, or was active before onStop. A user pause with no
     * onStop in between stays paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.mRemotePlayBackSv.setVisibility(View.VISIBLE);

        if (!this.mDeviceInfoEx.isOnline()) {
            LocalInfo.getInstance();
            if ((LocalInfo.isOfflineMode() || this.mDeviceInfoEx.getSupportCloud() == 0) && Utils.isEmpty(this.mDeviceInfoEx.getBelongSerial())) {
                if (this.mStatus != STATUS_STOP) {
                    stopRemotePlayBack();
                }
                setRemotePlayBackFailUI(getString(R.string.realplay_fail_device_not_exist));
                this.mIsOnStop = false;
                return;
            }
        }
        // INIT covers the first showing. With SCREEN_PAUSE, startRemotePlayBack resumes the
        // existing session instead of opening a new one.
        if (this.mStatus == STATUS_INIT || this.mStatus == STATUS_SCREEN_PAUSE) {
            startRemotePlayBack(null, getTimeBarSeekTime());
        } else if (this.mIsOnStop) {
            if (this.mStatus != STATUS_STOP) {
                stopRemotePlayBack();
            }
            startRemotePlayBack(null, getTimeBarSeekTime());
        }
        this.mIsOnStop = false;
    }

    /**
     * Chooses where a restart should begin. In alarm mode it is the window start plus the seek bar
     * seconds, except that a bar at or past its maximum starts over from the window start. In day
     * mode it is the time under the time bar's scroll position. It returns null, leaving the start
     * to the helper, when there is no manager, no search or no play time yet.
     */
    private Calendar getTimeBarSeekTime() {
        if (this.mAlarmStartTime != null) {
            int progress = this.mRemotePlayBackSeekBar.getProgress();
            Calendar seekTime = (Calendar) this.mAlarmStartTime.clone();
            if (progress < this.mAlarmMaxDuration) {
                seekTime.add(Calendar.SECOND, progress);
            }
            return seekTime;
        } else if (this.mRemotePlayBackMgr == null || this.mRemotePlayBackMgr.fileSearch == null || this.mPlayTime <= 0) {
            return null;
        } else {
            return this.mRemotePlayBackMgr.fileSearch.getTimeByPosition(this.mRemotePlayBackTimeBar.getScrollX(), this.mOrientation, (float) this.mRemoteFileTimeBar.barWidth);
        }
    }

    /**
     * Stops, rather than pauses, any session that is not stopped, and hides the surface. mIsOnStop
     * is set first, so onResume restarts playback and the record buttons swap without animation.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (this.mStatus != STATUS_STOP) {
            this.mIsOnStop = true;
            stopRemotePlayBack();
            setRemotePlayBackStopUI();
        }
        this.mRemotePlayBackSv.setVisibility(View.INVISIBLE);
    }

    /**
     * Cancels both viewing-limit timers and unregisters the screen receiver that initData
     * registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCountDownTimer();
        stopLimitedTimer();
        if (this.mScreenBroadcastReceiver != null) {
            unregisterReceiver(this.mScreenBroadcastReceiver);
        }
    }

    /**
     * mOrientation must be updated before onOrientationChanged, because each layout method it
     * calls branches on it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        HikStat.onEvent(HikAction.RRP_screenRotate);
        this.mOrientation = newConfig.orientation;
        onOrientationChanged();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Enables both sound buttons only when the current device reports audio collect support of 1,
     * and draws them from the saved sound setting. In every other case both buttons are disabled.
     */
    private void updateSoundUI() {
        if (this.mRemotePlayBackMgr != null && this.mRemotePlayBackMgr.deviceInfo != null && this.mRemotePlayBackMgr.deviceInfo.getSupportAudioCollect() == 1) {
            if (this.mLocalInfo.soundEnabled) {
                this.mRemotePlayBackSoundBtn.setBackgroundResource(R.drawable.remote_list_soundon_btn_selector);
                this.mRemotePlayBackFullSoundBtn.setBackgroundResource(R.drawable.play_full_soundon_btn_selector);
            } else {
                this.mRemotePlayBackSoundBtn.setBackgroundResource(R.drawable.remote_list_soundoff_btn_selector);
                this.mRemotePlayBackFullSoundBtn.setBackgroundResource(R.drawable.play_full_soundoff_btn_selector);
            }
            this.mRemotePlayBackSoundBtn.setEnabled(true);
            this.mRemotePlayBackFullSoundBtn.setEnabled(true);
            return;
        }
        this.mRemotePlayBackSoundBtn.setEnabled(false);
        this.mRemotePlayBackFullSoundBtn.setEnabled(false);
    }

    /**
     * Alarm mode lifts the progress row 40 dp when the control bar is visible, so the two do not
     * overlap. Day mode scrolls the time bar to mPlayTime using the file search's position mapping
     * for the current orientation and bar width.
     */
    private void updateTimeBarUI() {
        if (this.mAlarmStartTime != null) {
            if (this.mRemotePlayBackControlRl.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams progressLyLp = (RelativeLayout.LayoutParams) this.mRemotePlayBackProgressLy.getLayoutParams();
                progressLyLp.setMargins(0, 0, 0, Utils.dipToPx((Context) this, 40.0f));
                this.mRemotePlayBackProgressLy.setLayoutParams(progressLyLp);
                return;
            }
            RelativeLayout.LayoutParams progressLyLp2 = (RelativeLayout.LayoutParams) this.mRemotePlayBackProgressLy.getLayoutParams();
            progressLyLp2.setMargins(0, 0, 0, 0);
            this.mRemotePlayBackProgressLy.setLayoutParams(progressLyLp2);
        } else if (this.mRemotePlayBackMgr != null && this.mRemotePlayBackMgr.fileSearch != null) {
            this.mRemotePlayBackTimeBar.smoothScrollTo((int) this.mRemotePlayBackMgr.fileSearch.getPositionByTime(this.mPlayTime, this.mOrientation, this.mRemoteFileTimeBar.barWidth), 0);
        }
    }

    /**
     * Lays out the controls for the current orientation. Portrait shows the title and operate
     * bars, plus the time bar in day mode. Landscape hides them; day mode also hides the control
     * and time bars behind the full-screen bar, while alarm mode keeps the control bar with its
     * small capture and record buttons. In every branch, mRecordFilePath picks the record or
     * stop-record button.
     */
    private void updateOperatorUI() {
        if (this.mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            this.mRemotePlayBackPageLy.setBackgroundColor(getResources().getColor(R.color.common_bg));
            this.mTitleBar.setVisibility(View.VISIBLE);
            this.mRemotePlayBackOperateBar.setVisibility(View.VISIBLE);
            this.mRemotePlayBackFullOperateBar.setVisibility(View.GONE);
            this.mRemotePlayBackControlRl.setVisibility(View.VISIBLE);
            if (this.mAlarmStartTime != null) {
                // In alarm mode the progress row is shown only while playing; otherwise the play
                // button stands alone.
                if (this.mStatus != STATUS_PLAY) {
                    this.mRemotePlayBackProgressLy.setVisibility(View.GONE);
                } else {
                    this.mRemotePlayBackProgressLy.setVisibility(View.VISIBLE);
                }
                this.mRemotePlayBackProgressBar.setVisibility(View.GONE);
            }
            this.mRemotePlayBackSmallCaptureBtn.setVisibility(View.GONE);
            this.mRemotePlayBackSmallRecordContainer.setVisibility(View.GONE);
            if (this.mAlarmStartTime == null) {
                this.mRemotePlayBackTimeBarRl.setBackgroundColor(getResources().getColor(R.color.transparent));
                this.mRemotePlayBackTimeBarRl.setVisibility(View.VISIBLE);
            }
            if (this.mRecordFilePath != null) {
                this.mRemotePlayBackRecordBtn.setVisibility(View.GONE);
                this.mRemotePlayBackRecordStartBtn.setVisibility(View.VISIBLE);
                return;
            }
            this.mRemotePlayBackRecordBtn.setVisibility(View.VISIBLE);
            this.mRemotePlayBackRecordStartBtn.setVisibility(View.GONE);
            return;
        }
        this.mRemotePlayBackPageLy.setBackgroundColor(getResources().getColor(R.color.black_bg));
        this.mTitleBar.setVisibility(View.GONE);
        this.mRemotePlayBackOperateBar.setVisibility(View.GONE);
        if (this.mAlarmStartTime == null) {
            this.mRemotePlayBackFullOperateBar.setVisibility(View.GONE);
            this.mRemotePlayBackControlRl.setVisibility(View.GONE);
            this.mRemotePlayBackTimeBarRl.setBackgroundColor(getResources().getColor(R.color.play_translucent_bg));
            this.mRemotePlayBackTimeBarRl.setVisibility(View.GONE);
            this.mRemotePlayBackFullDownBtn.setBackgroundResource(R.drawable.palyback_full_up);
            this.mRemotePlayBackFullOperateBar.setPadding(0, 0, 0, Utils.dipToPx((Context) this, 5.0f));
        } else {
            this.mRemotePlayBackControlRl.setVisibility(View.VISIBLE);
            this.mRemotePlayBackProgressLy.setVisibility(View.VISIBLE);
            this.mRemotePlayBackProgressBar.setVisibility(View.GONE);
            this.mRemotePlayBackSmallCaptureBtn.setVisibility(View.VISIBLE);
            this.mRemotePlayBackSmallRecordContainer.setVisibility(View.VISIBLE);
        }
        if (this.mRecordFilePath != null) {
            if (this.mAlarmStartTime != null) {
                this.mRemotePlayBackSmallRecordBtn.setVisibility(View.GONE);
                this.mRemotePlayBackSmallRecordStartBtn.setVisibility(View.VISIBLE);
                return;
            }
            this.mRemotePlayBackFullRecordBtn.setVisibility(View.GONE);
            this.mRemotePlayBackFullRecordStartBtn.setVisibility(View.VISIBLE);
        } else if (this.mAlarmStartTime != null) {
            this.mRemotePlayBackSmallRecordBtn.setVisibility(View.VISIBLE);
            this.mRemotePlayBackSmallRecordStartBtn.setVisibility(View.GONE);
        } else {
            this.mRemotePlayBackFullRecordBtn.setVisibility(View.VISIBLE);
            this.mRemotePlayBackFullRecordStartBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Resets zoom to 1.0 and reapplies the layout in order: surface, controls, thumbnail, time
     * bar. The thumbnail margin depends on the bar visibility set just before it.
     */
    private void onOrientationChanged() {
        setRemotePlayBackSvLayout(1.0F);
        updateOperatorUI();
        updateCaptureUI();
        updateTimeBarUI();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.remoteplayback_sv) {
            this.mPlaySvGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Shows the given percentage, then 500 ms later a value raised by a random 0 to 19. A step of
     * 40 therefore shows 40% and then something between 40% and 59%.
     */
    private void updateLoadingProgress(final int progress) {
        this.mRemotePlayBackLoadingTv.setText(progress + "%");
        this.mHandler.postDelayed(new Runnable() {
            public void run() {
                Random random = new Random();
                RemotePlayBackActivity.this.mRemotePlayBackLoadingTv.setText((progress + random.nextInt(20)) + "%");
            }
        }, 500);
    }

    /**
     * Uses the fade-in and slide-out transition only when the launching intent names
     * MessageImageActivity as its caller.
     */
    @Override
    public void finish() {
        super.finish();
        if (MessageImageActivity.class.getName().equals(getIntent().getStringExtra("com.mculaviewone.EXTRA_ACTIVITY_NAME"))) {
            overridePendingTransition(R.anim.window_anim_fade_in, R.anim.window_anim_slide_out_right);
        }
    }

    /**
     * Dispatches the numbered results posted to mHandler, which startRemotePlayBack gives to the
     * manager, along with the timer's refresh code. Codes 204 and 206 both count as a play
     * success. Codes 207 and 208 are the two password error cases. Codes 211, 214, 215 and 216
     * raise the loading percentage in steps of 20. The method returns false in every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        LogUtil.verbose(TAG, "handleMessage:" + msg.what);
        switch (msg.what) {
            case MSG_PLAY_UI_UPDATE:
                updateRemotePlayBackUI();
                break;
            case 201:
                handlePlayFinish();
                break;
            case 202:
                handleCapturePictureSuccess((String) msg.obj);
                break;
            case 203:
                showToast(R.string.remoteplayback_capture_fail);
                break;
            case 204:
            case 206:
                HikStat.recordEvent(6002, 1, System.currentTimeMillis(), 0);
                handlePlaySuccess(msg);
                break;
            case 205:
                handlePlayFail(msg.arg1, msg.arg2);
                break;
            case 207:
                // Shared cameras get a fixed message instead of the owner's password prompt.
                if (this.mCameraInfoEx != null && this.mCameraInfoEx.isShared()) {
                    showSharePasswordError();
                    break;
                } else {
                    handlePasswordError(R.string.realplay_encrypt_password_error_title, R.string.realplay_encrypt_password_error_message, 0);
                    break;
                }
            case 208:
                if (this.mCameraInfoEx != null && this.mCameraInfoEx.isShared()) {
                    showSharePasswordError();
                } else {
                    // The N1 model gets its own first message line; other models get the general
                    // one.
                    handlePasswordError(R.string.serial_add_password_error_title, this.mDeviceInfoEx.getEnumModel() == DeviceModel.N1 ? R.string.remoteplayback_password_n1_or_r1 : R.string.realplay_password_error_message3, R.string.realplay_password_error_message1);
                }
                break;
            case 209:
                handleRecordSuccess((String) msg.obj);
                break;
            case 210:
                handleRecordFail(msg.arg1);
                break;
            case 211:
                updateLoadingProgress(20);
                // Code 211 carries the search time as a Long in obj.
                this.mSearchTime = ((Long) msg.obj).longValue();
                handleSearchFileSuccess();
                break;
            case 212:
                handleSearchFileFail(msg.arg1);
                break;
            case 213:
                handleSearchNoFile();
                break;
            case 214:
                updateLoadingProgress(40);
                break;
            case 215:
                updateLoadingProgress(60);
                break;
            case 216:
                HikStat.onEvent(HikAction.RRP_play1);
                updateLoadingProgress(80);
                break;
        }
        return false;
    }

    private void showSharePasswordError() {
        // A zero second message id hides the dialog's second line.
        handlePasswordError(R.string.realplay_encrypt_password_error_title, R.string.realplay_password_error_message4, 0);
    }

    /**
     * Stops playback and shows a no-recording message, worded differently for an alarm clip.
     */
    private void handleSearchNoFile() {
        stopRemotePlayBack();
        if (this.mAlarmStartTime != null) {
            setRemotePlayBackFailUI(getString(R.string.remoteplayback_norecordfile_alarm));
        } else {
            setRemotePlayBackFailUI(getString(R.string.remoteplayback_norecordfile));
        }
    }

    /**
     * In day mode, hands the search result to the time bar for drawing. In alarm mode, once per
     * page, narrows the clip window to its overlap with the search range and rescales both bars.
     * Example: a window of 09:59:50 to 10:02:10 and a range of 10:00:00 to 10:05:00 give 10:00:00
     * to 10:02:10, a maximum of 130 seconds. The begin-time view's tag marks that this has been
     * done.
     */
    private void handleSearchFileSuccess() {
        if (this.mAlarmStartTime == null) {
            this.mRemoteFileTimeBar.setFileSearch(this.mRemotePlayBackMgr.fileSearch);
        } else if (this.mRemotePlayBackBeginTimeTv.getTag() == null && this.mRemotePlayBackMgr != null) {
            Calendar searchStartTime = this.mRemotePlayBackMgr.searchRange.start;
            if (this.mAlarmStartTime.getTimeInMillis() > searchStartTime.getTimeInMillis()) {
                searchStartTime = this.mAlarmStartTime;
            }
            this.mAlarmStartTime = searchStartTime;
            Calendar searchEndTime = this.mRemotePlayBackMgr.searchRange.end;
            if (this.mAlarmStopTime.getTimeInMillis() < searchEndTime.getTimeInMillis()) {
                searchEndTime = this.mAlarmStopTime;
            }
            this.mAlarmStopTime = searchEndTime;
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            this.mRemotePlayBackBeginTimeTv.setText(timeFormat.format(Long.valueOf(this.mAlarmStartTime.getTimeInMillis())));
            this.mRemotePlayBackEndTimeTv.setText(timeFormat.format(Long.valueOf(this.mAlarmStopTime.getTimeInMillis())));
            int duration = (int) (this.mAlarmStopTime.getTimeInMillis() - this.mAlarmStartTime.getTimeInMillis()) / 1000;
            this.mRemotePlayBackProgressBar.setMax(duration);
            this.mRemotePlayBackSeekBar.setMax(duration);
            this.mRemotePlayBackBeginTimeTv.setTag(this.mAlarmStartTime);
        }
    }

    /**
     * Stops with the error code reported, then maps the code. Session and hardware codes go to
     * shared handlers, two codes open the password dialog, and the rest show a message, with the
     * code appended in the default case. Some codes also refresh the camera and device data in the
     * background.
     */
    private void handleSearchFileFail(int errorCode) {
        LogUtil.debug(TAG, "handleSearchFileFail:" + String.valueOf(errorCode));
        stopRemotePlayBack(errorCode, 0);
        String message;
        switch (errorCode) {
            case 99997:
            case 380146:
                ActivityUtils.handleSessionException(this);
                return;
            case 106002:
            case 380128:
                ActivityUtils.handleHardwareError(this, null);
                return;
            case 330001:
            case 330002:
                handlePasswordError(R.string.serial_add_password_error_title, R.string.realplay_password_error_message3, R.string.realplay_password_error_message1);
                return;
            case 380121:
                message = getString(R.string.search_camera_not_online);
                break;
            default:
                message = getString(R.string.remoteplayback_searchfile_fail_for_device) + errorCode;
                break;
        }
        setRemotePlayBackFailUI(message);
        if (errorCode == 102003 || errorCode == 245404 || errorCode == 380045 || errorCode == 380121 || errorCode == 380356) {
            updateCameraInfo();
        }
    }

    /**
     * Reloads the cameras on a pool thread and replaces mDeviceInfoEx when the device is found
     * again. Load errors are printed, and the old data is kept.
     */
    private void updateCameraInfo() {
        ThreadManager.getThreadPool().execute(new Runnable() {
            public void run() {
                try {
                    CameraMgtCtrl.loadCamerasByGroup(RemotePlayBackActivity.this.mDeviceInfoEx.getDeviceID());
                    DeviceInfoEx temp = DeviceManager.getInstance().getDeviceInfoExById(RemotePlayBackActivity.this.mCameraInfoEx.getDeviceSerial());
                    if (temp != null) {
                        RemotePlayBackActivity.this.mDeviceInfoEx = temp;
                    }
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                } catch (ExtraException e2) {
                    e2.printStackTrace();
                }
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Keeps the holder so that a manager created later in startRemotePlayBack gets it. The current
     * manager, if any, gets it at once.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (this.mRemotePlayBackMgr != null) {
            this.mRemotePlayBackMgr.setSurfaceHolder(holder);
        }
        this.mRemotePlayBackSh = holder;
    }

    /**
     * Clears the holder from both the manager and the field, so no session is handed a destroyed
     * surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.mRemotePlayBackMgr != null) {
            this.mRemotePlayBackMgr.setSurfaceHolder((SurfaceHolder) null);
        }
        this.mRemotePlayBackSh = null;
    }

    /**
     * Stops any active session before finishing, so the stream and any recording end with the
     * page.
     */
    @Override
    public void onBackPressed() {
        if (this.mStatus != STATUS_STOP) {
            stopRemotePlayBack();
        }
        finish();
    }

    /**
     * Routes each control by view id. The three capture ids take a snapshot, and the six record
     * ids toggle recording. The play ids act by state: a visible replay button restarts from the
     * beginning, START or PLAY pauses or stops, and any other state resumes or starts at the seek
     * position.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remoteplayback_small_previously_btn:
            case R.id.remoteplayback_previously_btn:
            case R.id.remoteplayback_full_previously_btn:
                HikStat.onEvent(HikAction.RRP_snap);
                onCapturePicBtnClick();
                return;
            case R.id.remoteplayback_small_video_btn:
            case R.id.remoteplayback_small_video_start_btn:
            case R.id.remoteplayback_video_btn:
            case R.id.remoteplayback_video_start_btn:
            case R.id.remoteplayback_full_video_btn:
            case R.id.remoteplayback_full_video_start_btn:
                onRecordBtnClick();
                return;
            default:
                return;
            case R.id.remoteplayback_capture_rl:
                HikStat.onEvent(HikAction.ACTION_PBACK_thumbnail);
                onCaptureRlClick();
                return;
            case R.id.remoteplayback_play_btn:
            case R.id.remoteplayback_full_play_btn:
            case R.id.remoteplayback_replay_btn:
                // Replay resets both bars to 0 and passes a null time, so an alarm clip starts
                // from mAlarmStartTime.
                if (this.mRemotePlayBackReplayBtn.getVisibility() == View.VISIBLE) {
                    HikStat.onEvent(HikAction.ACTION_PBACK_CLOUD_replay);
                    if (this.mStatus != STATUS_STOP) {
                        stopRemotePlayBack();
                    }
                    this.isLimitPause = false;
                    this.mRemotePlayBackProgressBar.setProgress(0);
                    this.mRemotePlayBackSeekBar.setProgress(0);
                    startRemotePlayBack(null, null);
                    return;
                } else if (this.mStatus == STATUS_START || this.mStatus == STATUS_PLAY) {
                    // Cancels the viewing limit, so its countdown cannot act on a session the user
                    // has just paused.
                    cancelLimitTask();
                    if (this.mStatus == STATUS_PLAY) {
                        HikStat.onEvent(HikAction.RRP_pause);
                        pauseRemotePlayBack();
                    } else {
                        // A session that is still starting is stopped rather than paused, and the
                        // loading play button is offered to start again.
                        stopRemotePlayBack();
                        this.mRemotePlayBackLoadingPlayBtn.setVisibility(View.VISIBLE);
                    }
                    setRemotePlayBackStopUI();
                    return;
                } else {
                    this.isLimitPause = false;
                    startRemotePlayBack(null, getTimeBarSeekTime());
                    return;
                }
            // The limit banner's button restarts the limit timer, which lets playback continue for
            // another period.
            case R.id.limit_btn:
                startLimitTask();
                return;
            case R.id.remoteplayback_loading_play_btn:
                this.isLimitPause = false;
                startRemotePlayBack(null, getTimeBarSeekTime());
                return;
            case R.id.remoteplayback_sound_btn:
            case R.id.remoteplayback_full_sound_btn:
                onSoundBtnClick();
                return;
            case R.id.remoteplayback_full_down_btn:
                onTimeBarDownBtnClick();
                return;
        }
    }

    /**
     * Shows or hides the time bar under the landscape full-screen bar, padding that bar by 92 dp
     * or 5 dp so it sits above the time bar. It then repositions the thumbnail.
     */
    private void onTimeBarDownBtnClick() {
        if (this.mRemotePlayBackTimeBarRl.getVisibility() == View.VISIBLE) {
            this.mRemotePlayBackTimeBarRl.setVisibility(View.GONE);
            this.mRemotePlayBackFullDownBtn.setBackgroundResource(R.drawable.palyback_full_up);
            this.mRemotePlayBackFullOperateBar.setPadding(0, 0, 0, Utils.dipToPx((Context) this, 5.0f));
        } else {
            this.mRemotePlayBackTimeBarRl.setVisibility(View.VISIBLE);
            this.mRemotePlayBackFullDownBtn.setBackgroundResource(R.drawable.palyback_full_down);
            this.mRemotePlayBackFullOperateBar.setPadding(0, 0, 0, Utils.dipToPx((Context) this, 92.0f));
        }
        updateCaptureUI();
    }

    /**
     * Stops the recording in progress, or starts one after checking that the SD card is present
     * with at least 10485760 bytes (10 MiB) free. Starting only sends the request; recording state
     * is set when message 209 reaches handleRecordSuccess. Forcing the display counter to 4 first
     * hides any visible thumbnail.
     */
    private void onRecordBtnClick() {
        this.mControlDisplaySec = 0;
        if (this.mRecordFilePath != null) {
            HikStat.onEvent(HikAction.RRP_stopRec);
            stopRemotePlayBackRecord();
        } else {
            HikStat.onEvent(HikAction.RRP_startRec);
            if (!SDCardUtil.isAvailable()) {
                showToast(R.string.remoteplayback_SDCard_disable_use);
                return;
            } else if (SDCardUtil.getAvailableSize() < 10485760) {
                showToast(R.string.remoteplayback_record_fail_for_memory);
                return;
            } else if (this.mRemotePlayBackMgr != null) {
                this.mCaptureDisplaySec = 4;
                updateCaptureUI();
                this.mAudioPlayUtil.play(AudioPlayUtil.SOUND_RECORD);
                this.mRemotePlayBackHelper.startRecord(this.mRemotePlayBackMgr, getResources());
            }
        }
    }

    /**
     * Flips the active record button back to its idle face, stops the recorder, and shows the
     * recorded file as a thumbnail for four timer ticks, with the tag set to request the
     * watermark. It does nothing when no recording is active, and it skips the flip animation
     * while mIsOnStop is set.
     */
    private void stopRemotePlayBackRecord() {
        if (this.mRecordFilePath != null) {
            if (this.mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (!this.mIsOnStop) {
                    this.mRecordRotateViewUtil.applyRotation(this.mRemotePlayBackRecordContainer, this.mRemotePlayBackRecordStartBtn, this.mRemotePlayBackRecordBtn, 0.0f, 90.0f);
                } else {
                    this.mRemotePlayBackRecordBtn.setVisibility(View.VISIBLE);
                    this.mRemotePlayBackRecordStartBtn.setVisibility(View.GONE);
                }
                if (this.mAlarmStartTime != null) {
                    this.mRemotePlayBackSmallRecordBtn.setVisibility(View.VISIBLE);
                    this.mRemotePlayBackSmallRecordStartBtn.setVisibility(View.GONE);
                } else {
                    this.mRemotePlayBackFullRecordBtn.setVisibility(View.VISIBLE);
                    this.mRemotePlayBackFullRecordStartBtn.setVisibility(View.GONE);
                }
            } else {
                if (this.mAlarmStartTime != null) {
                    if (!this.mIsOnStop) {
                        this.mRecordRotateViewUtil.applyRotation(this.mRemotePlayBackSmallRecordContainer, this.mRemotePlayBackSmallRecordStartBtn, this.mRemotePlayBackSmallRecordBtn, 0.0f, 90.0f);
                    } else {
                        this.mRemotePlayBackSmallRecordBtn.setVisibility(View.VISIBLE);
                        this.mRemotePlayBackSmallRecordStartBtn.setVisibility(View.GONE);
                    }
                    this.mRemotePlayBackSmallRecordBtn.setVisibility(View.VISIBLE);
                    this.mRemotePlayBackSmallRecordStartBtn.setVisibility(View.GONE);
                } else {
                    if (!this.mIsOnStop) {
                        this.mRecordRotateViewUtil.applyRotation(this.mRemotePlayBackFullRecordContainer, this.mRemotePlayBackFullRecordStartBtn, this.mRemotePlayBackFullRecordBtn, 0.0f, 90.0f);
                    } else {
                        this.mRemotePlayBackFullRecordBtn.setVisibility(View.VISIBLE);
                        this.mRemotePlayBackFullRecordStartBtn.setVisibility(View.GONE);
                    }

                    this.mRemotePlayBackRecordBtn.setVisibility(View.VISIBLE);
                    this.mRemotePlayBackRecordStartBtn.setVisibility(View.GONE);
                }
            }

            // The record sound plays on stop as well as on start.
            this.mAudioPlayUtil.play(AudioPlayUtil.SOUND_RECORD);
            this.mRemotePlayBackHelper.stopRecord(this.mRemotePlayBackMgr);
            this.mRemotePlayBackRecordLy.setVisibility(View.GONE);
            this.mRemotePlayBackCaptureRl.setVisibility(View.VISIBLE);
            this.mCaptureDisplaySec = 0;
            try {
                // A file that cannot be decoded for lack of memory leaves the thumbnail without an
                // image instead of crashing.
                this.mRemotePlayBackCaptureIv.setImageURI(Uri.parse(this.mRecordFilePath));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            this.mRemotePlayBackCaptureWatermarkIv.setTag(this.mRecordFilePath);
            // Clearing the path marks recording as stopped for every other method.
            this.mRecordFilePath = null;
            updateCaptureUI();
        }
    }

    private void onCaptureRlClick() {
        Intent intent = new Intent(this, ImagesManagerActivity.class);
        // CLEAR_TOP reuses an images page already in the task instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.mRemotePlayBackCaptureRl.setVisibility(View.GONE);
        this.mRemotePlayBackCaptureIv.setImageURI(null);
        this.mRemotePlayBackCaptureWatermarkIv.setTag(null);
        this.mRemotePlayBackCaptureWatermarkIv.setVisibility(View.GONE);
    }

    /**
     * Toggles the saved sound setting and applies it to the current manager, if any.
     * resumeRemotePlayBack and handlePlaySuccess reapply it to later sessions.
     */
    private void onSoundBtnClick() {
        if (this.mLocalInfo.soundEnabled) {
            this.mLocalInfo.soundEnabled = false;
            if (this.mRemotePlayBackMgr != null) {
                this.mRemotePlayBackMgr.closeSound();
            }
            this.mRemotePlayBackSoundBtn.setBackgroundResource(R.drawable.remote_list_soundoff_btn_selector);
            this.mRemotePlayBackFullSoundBtn.setBackgroundResource(R.drawable.play_full_soundoff_btn_selector);
            return;
        }
        this.mLocalInfo.soundEnabled = true;
        if (this.mRemotePlayBackMgr != null) {
            this.mRemotePlayBackMgr.openSound();
        }
        this.mRemotePlayBackSoundBtn.setBackgroundResource(R.drawable.remote_list_soundon_btn_selector);
        this.mRemotePlayBackFullSoundBtn.setBackgroundResource(R.drawable.play_full_soundon_btn_selector);
    }

    /**
     * Takes a snapshot after the same SD card and 10 MiB free-space checks as recording. The
     * result arrives later as message 202 or 203.
     */
    private void onCapturePicBtnClick() {
        this.mControlDisplaySec = 0;
        if (!SDCardUtil.isAvailable()) {
            showToast(R.string.remoteplayback_SDCard_disable_use);
            return;
        }
        if (SDCardUtil.getAvailableSize() < 10485760) {
            showToast(R.string.remoteplayback_capture_fail_for_memory);
            return;
        }
        if (this.mRemotePlayBackMgr != null) {
            this.mCaptureDisplaySec = 4;
            updateCaptureUI();
            this.mRemotePlayBackHelper.capturePicture(this.mRemotePlayBackMgr);
        }
    }

    /**
     * A tap on the video toggles the controls, except while zoomed, when the ratio label is
     * visible. Portrait and alarm mode toggle the control bar, swapping the alarm progress row for
     * the thin progress bar. Landscape day mode toggles the full-screen bar. Showing a bar resets
     * its five-second hide counter.
     */
    private void onRemotePlayBackSvClick() {
        if (this.mRemotePlayBackRatioTv.getVisibility() != View.VISIBLE) {
            if (this.mOrientation == Configuration.ORIENTATION_PORTRAIT || this.mAlarmStartTime != null) {
                if (this.mRemotePlayBackControlRl.getVisibility() == View.VISIBLE) {
                    this.mRemotePlayBackControlRl.setVisibility(View.GONE);
                    if (this.mAlarmStartTime != null) {
                        this.mRemotePlayBackProgressLy.setVisibility(View.GONE);
                        this.mRemotePlayBackProgressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.mRemotePlayBackControlRl.setVisibility(View.VISIBLE);
                    if (this.mAlarmStartTime != null) {
                        if (this.mStatus != STATUS_PLAY) {
                            this.mRemotePlayBackProgressLy.setVisibility(View.GONE);
                        } else {
                            this.mRemotePlayBackProgressLy.setVisibility(View.VISIBLE);
                        }
                        this.mRemotePlayBackProgressBar.setVisibility(View.GONE);
                    }
                    this.mControlDisplaySec = 0;
                }
                updateTimeBarUI();
            } else if (this.mRemotePlayBackFullOperateBar.getVisibility() == View.VISIBLE) {
                this.mRemotePlayBackFullOperateBar.setVisibility(View.GONE);
            } else {
                this.mRemotePlayBackFullOperateBar.setVisibility(View.VISIBLE);
                this.mControlDisplaySec = 0;
            }
        }
    }

    private void onRemotePlayBackSvDoubleClick(MotionEvent event) {
        if (this.mStatus == STATUS_PLAY && this.mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (this.mRemotePlayBackRatioTv.getVisibility() == View.VISIBLE) {
                setRemotePlayBackSvLayout(1.0F);
                return;
            }
            final int x = (((int) (event.getX() - ((float) ((this.mLocalInfo.screenWidth - this.mHVScrollView.getWidth()) / 2)))) * 2) / 1;
            final int y = (((((int) (event.getY() - ((float) (this.mLocalInfo.statusBarHeight + ((this.mLocalInfo.screenHeight - this.mLocalInfo.statusBarHeight) / 2 - (this.mHVScrollView.getHeight() / 2)))))) * 2) / 1) / 1);
            setRemotePlayBackSvLayout(2.0F);
            this.mHVScrollView.post(new Runnable() {
                public void run() {
                    int w = RemotePlayBackActivity.this.mLocalInfo.screenWidth / 2;
                    int h = (RemotePlayBackActivity.this.mLocalInfo.screenHeight - RemotePlayBackActivity.this.mLocalInfo.statusBarHeight) / 2;
                    RemotePlayBackActivity.this.mHVScrollView.scrollTo(x > w ? x - w : 0, y > h ? y - h : 0);
                }
            });
            this.mRemotePlayBackFullOperateBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the limit banner and cancels both limit timers, so no countdown survives into the next
     * action.
     */
    private void cancelLimitTask() {
        this.mLimitLayout.setVisibility(View.GONE);
        stopCountDownTimer();
        stopLimitedTimer();
    }

    /**
     * Starts or resumes playback at playTime, or at the helper's default when it is null;
     * playValidCode is the password typed in the password dialog, or null. Nothing happens while
     * the limit pause is set or a session is already starting or playing. With no network, a
     * failure is shown. A paused session with a manager is resumed in place. Otherwise the old
     * manager is stopped, a new one is built, and the helper is asked to play.
     */
    private void startRemotePlayBack(String playValidCode, Calendar playTime) {
        boolean enableHardDecode;
        // The banner and countdown are cancelled even when isLimitPause then blocks the start.
        cancelLimitTask();
        if (!this.isLimitPause) {
            HikStat.recordEvent(6002, 0, System.currentTimeMillis(), 0);
            LogUtil.debug(TAG, "startRemotePlayBack:" + String.valueOf(playTime));
            if (this.mStatus != STATUS_START && this.mStatus != STATUS_PLAY) {
                if (!ConnectionDetector.isNetworkAvailable(this)) {
                    setRemotePlayBackFailUI(getString(R.string.remoteplayback_searchfile_fail_for_network));
                } else if (this.mRemotePlayBackMgr != null && (this.mStatus == STATUS_PAUSE || this.mStatus == STATUS_SCREEN_PAUSE)) {
                    resumeRemotePlayBack();
                    setRemotePlayBackSuccessUI();
                } else {
                    // START is set before the work begins, so a second call during startup is
                    // ignored.
                    this.mStatus = STATUS_START;
                    RemoteFileSearch tempSearch = null;
                    if (this.mRemotePlayBackMgr != null) {
                        tempSearch = this.mRemotePlayBackMgr.fileSearch;
                        // The old session is stopped before a new manager replaces it, while its
                        // search is kept for possible reuse.
                        this.mRemotePlayBackHelper.stopPlayBack(this.mRemotePlayBackMgr);
                    }
                    // Hardware decoding is requested when the device supports fisheye mode or
                    // horizontal panorama.
                    if (this.mDeviceInfoEx.getSupportFisheyeMode() == 1 || this.mDeviceInfoEx.getSupportHorizontalPanoramic() == 1) {
                        enableHardDecode = true;
                    } else {
                        enableHardDecode = false;
                    }
                    // Alarm mode builds the manager with type 2, and day mode with type 0.
                    if (this.mAlarmStartTime != null) {
                        this.mRemotePlayBackMgr = new RemotePlayBackManager(this, 2, enableHardDecode);
                    } else {
                        this.mRemotePlayBackMgr = new RemotePlayBackManager(this, 0, enableHardDecode);
                    }
                    this.mRemotePlayBackMgr.setCameraInfo(this.mCameraInfoEx, this.mDeviceInfoEx);
                    this.mRemotePlayBackMgr.setHandler(this.mHandler);
                    this.mRemotePlayBackMgr.setSurfaceHolder(this.mRemotePlayBackSh);
                    if (this.mAlarmStartTime != null) {
                        RemoteFileSearch currentSearch = this.mRemotePlayBackMgr.fileSearch;
                        Calendar startTime = this.mAlarmStartTime;
                        Calendar stopTime = this.mAlarmStopTime;
                        if (!(startTime == null || stopTime == null)) {
                            currentSearch.startTime = (Calendar) startTime.clone();
                            currentSearch.stopTime = (Calendar) stopTime.clone();
                        }
                    } else {
                        this.mRemotePlayBackMgr.fileSearch.setSearchDate(this.mCurrentDate);
                    }
                    // A previous search is reused when it is marked reusable and its start lies
                    // within one second of the new one. For example, restarting on the same day
                    // after a time bar drag keeps the files already found.
                    if (tempSearch != null && tempSearch.reusable && Math.abs(tempSearch.startTime.getTimeInMillis() - this.mRemotePlayBackMgr.fileSearch.startTime.getTimeInMillis()) < 1000) {
                        this.mRemotePlayBackMgr.fileSearch = tempSearch;
                    }
                    this.mRemoteFileTimeBar.setFileSearch(this.mRemotePlayBackMgr.fileSearch);
                    if (this.mAlarmStartTime != null) {
                        RemotePlayBackHelper remotePlayBackHelper = this.mRemotePlayBackHelper;
                        RemotePlayBackManager remotePlayBackManager = this.mRemotePlayBackMgr;
                        // A null time in alarm mode starts at the window start, and the window
                        // stop always bounds the clip.
                        if (playTime == null) {
                            playTime = this.mAlarmStartTime;
                        }
                        remotePlayBackHelper.startPlayBack(remotePlayBackManager, playValidCode, playTime, this.mAlarmStopTime, true);
                    } else {
                        this.mRemotePlayBackHelper.startPlayBack(this.mRemotePlayBackMgr, playValidCode, playTime, null, true);
                    }
                    // The loading view stays up until a success or failure message arrives in
                    // handleMessage.
                    setRemotePlayBackLoadingUI();
                    updateLoadingProgress(0);
                }
            }
        }
    }

    private void stopRemotePlayBack() {
        stopRemotePlayBack(0, 0);
    }

    /**
     * Marks the state STOP first, reports the error code to the manager, and stops the update
     * timer. Any recording ends before the stream stops, and the session's bytes are added to
     * mTotalStreamFlow. The data threshold returns to one step and the rate baseline to 0 for the
     * next session.
     */
    private void stopRemotePlayBack(int errorCode, int reportId) {
        LogUtil.debug(TAG, "stopRemotePlayBack");
        this.mStatus = STATUS_STOP;
        showPlayInfo();
        setReportErrorCode(errorCode, reportId);
        stopUpdateTimer();
        if (this.mRemotePlayBackMgr != null) {
            stopRemotePlayBackRecord();
            this.mRemotePlayBackHelper.stopPlayBack(this.mRemotePlayBackMgr);
            this.mTotalStreamFlow += this.mRemotePlayBackMgr.getStreamFlow();
        }
        this.mRealFlow = this.mLocalInfo.flowStep;
        this.mStreamFlow = 0;
    }

    /**
     * A user or limit pause: recording ends, but the session stays open for resumeRemotePlayBack.
     */
    private void pauseRemotePlayBack() {
        LogUtil.debug(TAG, "pauseRemotePlayBack");
        this.mStatus = STATUS_PAUSE;
        if (this.mRemotePlayBackMgr != null) {
            stopRemotePlayBackRecord();
            this.mRemotePlayBackHelper.pausePlayBack(this.mRemotePlayBackMgr);
        }
    }

    /**
     * Same as pauseRemotePlayBack, but with SCREEN_PAUSE, which onResume resumes automatically.
     */
    private void screenPauseRemotePlayBack() {
        LogUtil.debug(TAG, "screenPauseRemotePlayBack");
        this.mStatus = STATUS_SCREEN_PAUSE;
        if (this.mRemotePlayBackMgr != null) {
            stopRemotePlayBackRecord();
            this.mRemotePlayBackHelper.pausePlayBack(this.mRemotePlayBackMgr);
        }
    }

    /**
     * Reapplies the saved sound setting to the session before resuming it.
     */
    private void resumeRemotePlayBack() {
        LogUtil.debug(TAG, "resumeRemotePlayBack");
        this.mStatus = STATUS_PLAY;
        if (this.mRemotePlayBackMgr != null) {
            if (this.mLocalInfo.soundEnabled) {
                this.mRemotePlayBackMgr.openSound();
            } else {
                this.mRemotePlayBackMgr.closeSound();
            }
            this.mRemotePlayBackHelper.resumePlayBack(this.mRemotePlayBackMgr);
        }
    }

    /**
     * Shows the spinner and disables capture, record and full-screen play until play succeeds. The
     * play button shows its pause face, so a tap during loading stops the start.
     */
    private void setRemotePlayBackLoadingUI() {
        this.mRemotePlayBackTipTv.setVisibility(View.GONE);
        this.mRemotePlayBackReplayBtn.setVisibility(View.GONE);
        this.mRemotePlayBackLoadingPlayBtn.setVisibility(View.GONE);
        this.mRemotePlayBackLoadingLy.setVisibility(View.VISIBLE);
        this.mRemotePlayBackLoadingPbLy.setVisibility(View.VISIBLE);
        if (this.mAlarmStartTime != null) {
            this.mRemotePlayBackProgressLy.setVisibility(View.GONE);
            this.mRemotePlayBackProgressBar.setVisibility(View.VISIBLE);
        }
        this.mRemotePlayBackBtn.setBackgroundResource(R.drawable.remote_list_pause_btn_selector);
        if (this.mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            this.mRemotePlayBackControlRl.setVisibility(View.VISIBLE);
            this.mRemotePlayBackFullOperateBar.setVisibility(View.GONE);
        } else {
            this.mRemotePlayBackFullOperateBar.setVisibility(View.GONE);
            this.mRemotePlayBackControlRl.setVisibility(View.GONE);
        }
        this.mRemotePlayBackCaptureBtn.setEnabled(false);
        this.mRemotePlayBackRecordBtn.setEnabled(false);
        this.mRemotePlayBackSmallCaptureBtn.setEnabled(false);
        this.mRemotePlayBackSmallRecordBtn.setEnabled(false);
        this.mRemotePlayBackFullPlayBtn.setEnabled(false);
        this.mRemotePlayBackFullCaptureBtn.setEnabled(false);
        this.mRemotePlayBackFullRecordBtn.setEnabled(false);
        this.mRemotePlayBackFullFlowLy.setVisibility(View.GONE);
        updateSoundUI();
        updateTimeBarUI();
    }

    /**
     * Stops the update timer and resets zoom, then shows the play face with capture and record
     * disabled. The flow text stays visible only if data was counted on this page. In alarm mode
     * the seek row appears only when paused, so the user can seek from a pause.
     */
    private void setRemotePlayBackStopUI() {
        stopUpdateTimer();
        setRemotePlayBackSvLayout(1.0F);
        this.mRemotePlayBackTipTv.setVisibility(View.GONE);
        this.mRemotePlayBackReplayBtn.setVisibility(View.GONE);
        this.mRemotePlayBackLoadingLy.setVisibility(View.GONE);
        if (this.mTotalStreamFlow > 0) {
            this.mRemotePlayBackFlowTv.setVisibility(View.VISIBLE);
            this.mRemotePlayBackFullFlowLy.setVisibility(View.VISIBLE);
            updateRemotePlayBackFlowTv(this.mStreamFlow);
        } else {
            this.mRemotePlayBackFlowTv.setVisibility(View.GONE);
            this.mRemotePlayBackFullFlowLy.setVisibility(View.GONE);
        }
        if (this.mOrientation == Configuration.ORIENTATION_PORTRAIT || this.mAlarmStartTime != null) {
            this.mRemotePlayBackControlRl.setVisibility(View.VISIBLE);
            if (this.mAlarmStartTime != null) {
                if (this.mStatus == STATUS_PAUSE) {
                    this.mRemotePlayBackProgressLy.setVisibility(View.VISIBLE);
                } else {
                    this.mRemotePlayBackProgressLy.setVisibility(View.GONE);
                }
                this.mRemotePlayBackProgressBar.setVisibility(View.GONE);
            }
        } else {
            this.mRemotePlayBackFullOperateBar.setVisibility(View.VISIBLE);
        }
        this.mRemotePlayBackBtn.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
        this.mRemotePlayBackCaptureBtn.setEnabled(false);
        this.mRemotePlayBackRecordBtn.setEnabled(false);
        this.mRemotePlayBackSmallCaptureBtn.setEnabled(false);
        this.mRemotePlayBackSmallRecordBtn.setEnabled(false);
        this.mRemotePlayBackFullPlayBtn.setEnabled(true);
        this.mRemotePlayBackFullPlayBtn.setBackgroundResource(R.drawable.play_full_play_selector);
        this.mRemotePlayBackFullCaptureBtn.setEnabled(false);
        this.mRemotePlayBackFullRecordBtn.setEnabled(false);
        updateSoundUI();
        updateTimeBarUI();
    }

    /**
     * Locks the screen to portrait and shows either a message or the replay button. The replay
     * button appears when tipsString is null, as after a finished clip. The controls are left in
     * the stopped state.
     */
    private void setRemotePlayBackFailUI(String tipsString) {
        stopUpdateTimer();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (tipsString == null) {
            this.mRemotePlayBackTipTv.setVisibility(View.GONE);
            this.mRemotePlayBackReplayBtn.setVisibility(View.VISIBLE);
        } else {
            this.mRemotePlayBackTipTv.setVisibility(View.VISIBLE);
            this.mRemotePlayBackTipTv.setText(tipsString);
            this.mRemotePlayBackReplayBtn.setVisibility(View.GONE);
        }
        this.mRemotePlayBackLoadingLy.setVisibility(View.GONE);

        this.mRemotePlayBackFlowTv.setVisibility(View.GONE);
        this.mRemotePlayBackFullFlowLy.setVisibility(View.GONE);
        if (this.mOrientation == Configuration.ORIENTATION_PORTRAIT || this.mAlarmStartTime != null) {
            this.mRemotePlayBackControlRl.setVisibility(View.VISIBLE);
            if (this.mAlarmStartTime != null) {
                this.mRemotePlayBackProgressLy.setVisibility(View.VISIBLE);
                this.mRemotePlayBackProgressBar.setVisibility(View.GONE);
            }
        } else {
            this.mRemotePlayBackFullOperateBar.setVisibility(View.VISIBLE);
        }
        this.mRemotePlayBackBtn.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
        this.mRemotePlayBackCaptureBtn.setEnabled(false);
        this.mRemotePlayBackRecordBtn.setEnabled(false);
        this.mRemotePlayBackSmallCaptureBtn.setEnabled(false);
        this.mRemotePlayBackSmallRecordBtn.setEnabled(false);
        this.mRemotePlayBackFullPlayBtn.setEnabled(true);
        this.mRemotePlayBackFullPlayBtn.setBackgroundResource(R.drawable.play_full_play_selector);
        this.mRemotePlayBackFullCaptureBtn.setEnabled(false);
        this.mRemotePlayBackFullRecordBtn.setEnabled(false);
        updateSoundUI();
        updateTimeBarUI();
    }

    /**
     * Unlocks rotation, enables every capture and record control, and starts the one-second update
     * timer that drives updateRemotePlayBackUI.
     */
    private void setRemotePlayBackSuccessUI() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        this.mRemotePlayBackTipTv.setVisibility(View.GONE);
        this.mRemotePlayBackReplayBtn.setVisibility(View.GONE);
        this.mRemotePlayBackLoadingPlayBtn.setVisibility(View.GONE);
        this.mRemotePlayBackLoadingLy.setVisibility(View.GONE);
        this.mRemotePlayBackFlowTv.setVisibility(View.VISIBLE);
        this.mRemotePlayBackFullFlowLy.setVisibility(View.VISIBLE);
        this.mRemotePlayBackBtn.setBackgroundResource(R.drawable.remote_list_pause_btn_selector);
        this.mRemotePlayBackCaptureBtn.setEnabled(true);
        this.mRemotePlayBackRecordBtn.setEnabled(true);
        this.mRemotePlayBackSmallCaptureBtn.setEnabled(true);
        this.mRemotePlayBackSmallRecordBtn.setEnabled(true);
        this.mRemotePlayBackFullPlayBtn.setEnabled(true);
        this.mRemotePlayBackFullPlayBtn.setBackgroundResource(R.drawable.play_full_pause_selector);
        this.mRemotePlayBackFullCaptureBtn.setEnabled(true);
        this.mRemotePlayBackFullRecordBtn.setEnabled(true);
        updateTimeBarUI();
        updateSoundUI();
        startUpdateTimer();
    }

    /**
     * Samples the manager's byte count once per update tick, only while the flow text is shown.
     */
    private void checkRemotePlayBackFlow() {
        if (this.mRemotePlayBackMgr != null && this.mRemotePlayBackFlowTv.getVisibility() == View.VISIBLE) {
            long streamFlow = this.mRemotePlayBackMgr.getStreamFlow();
            updateRemotePlayBackFlowTv(streamFlow);
            checkRemotePlayBackFlowLimit(streamFlow);
        }
    }

    /**
     * Formats the change since the previous sample as a rate, and the total as MB or GB, both
     * truncated to two decimals. Example: a previous count of 3041280 bytes and a new one of
     * 3145728 give 104448 / 1024 = 102.0k/s and 3145728 / 1048576 = 3.0MB. A count lower than the
     * previous sample shows 0k/s.
     */
    private void updateRemotePlayBackFlowTv(long streamFlow) {
        long flow = streamFlow - this.mStreamFlow;
        if (flow < 0) {
            flow = 0;
        }
        String speed = Math.floor(flow / 1024.0F * 100.0F) / 100.0 + "k/s";
        String flowSize;
        if (streamFlow >= 1073741824) {
            flowSize = Math.floor(streamFlow / 1.0737418E09F * 100.0F) / 100.0 + "GB";
        } else {
            flowSize = Math.floor(streamFlow / 1.048576E06F * 100.0F) / 100.0 + "MB";
        }
        this.mRemotePlayBackFlowTv.setText(speed + " " + flowSize);
        this.mRemotePlayBackFullRateTv.setText(speed);
        this.mRemotePlayBackFullFlowTv.setText(flowSize);
        this.mStreamFlow = streamFlow;
    }

    /**
     * On mobile data only, converts all bytes on this page to MB; the GB branch multiplies back by
     * 1024, giving the same unit. When the warning is enabled and the total passes mRealFlow, it
     * raises the threshold one step and opens the dialog if none is open. With a 100 MB step,
     * passing 100 MB opens the dialog and moves the next warning to 200 MB.
     */
    private void checkRemotePlayBackFlowLimit(long streamFlow) {
        if (ConnectionDetector.isMobileConnected(this)) {
            streamFlow = this.mTotalStreamFlow + streamFlow;
            float streamFlowValue;
            if (streamFlow >= 1073741824) {
                streamFlowValue = (((float) streamFlow) / 1.0737418E9f) * 1024.0f;
            } else {
                streamFlowValue = ((float) streamFlow) / 1048576.0f;
            }
            if (this.mLocalInfo.flowLimitEnabled && streamFlowValue > ((float) this.mRealFlow)) {
                this.mRealFlow += this.mLocalInfo.flowStep;
                if (this.mLimitFlowDialog == null) {
                    openLimitFlowDialog();
                }
            }
        }
    }

    /**
     * Runs when the recorder reports a new file. It flips the visible record button to its stop
     * face, without animation after onStop, and sets the matching button in the other layout
     * directly. It then stores the file path and starts the record clock at 00:00.
     */
    private void handleRecordSuccess(String fileName) {
        if (this.mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!this.mIsOnStop) {
                this.mRecordRotateViewUtil.applyRotation(this.mRemotePlayBackRecordContainer, this.mRemotePlayBackRecordBtn, this.mRemotePlayBackRecordStartBtn, 0.0f, 90.0f);
            } else {
                this.mRemotePlayBackRecordBtn.setVisibility(View.GONE);
                this.mRemotePlayBackRecordStartBtn.setVisibility(View.VISIBLE);
            }
            if (this.mAlarmStartTime != null) {
                this.mRemotePlayBackSmallRecordBtn.setVisibility(View.GONE);
                this.mRemotePlayBackSmallRecordStartBtn.setVisibility(View.VISIBLE);
            } else {
                this.mRemotePlayBackFullRecordBtn.setVisibility(View.GONE);
                this.mRemotePlayBackFullRecordStartBtn.setVisibility(View.VISIBLE);

            }
        } else {
            if (this.mAlarmStartTime != null) {
                if (!this.mIsOnStop) {
                    this.mRecordRotateViewUtil.applyRotation(this.mRemotePlayBackSmallRecordContainer, this.mRemotePlayBackSmallRecordBtn, this.mRemotePlayBackSmallRecordStartBtn, 0.0f, 90.0f);
                } else {
                    this.mRemotePlayBackSmallRecordBtn.setVisibility(View.GONE);
                    this.mRemotePlayBackSmallRecordStartBtn.setVisibility(View.VISIBLE);
                }
            } else {
                if (!this.mIsOnStop) {
                    this.mRecordRotateViewUtil.applyRotation(this.mRemotePlayBackFullRecordContainer, this.mRemotePlayBackFullRecordBtn, this.mRemotePlayBackFullRecordStartBtn, 0.0f, 90.0f);
                } else {
                    this.mRemotePlayBackFullRecordBtn.setVisibility(View.GONE);
                    this.mRemotePlayBackFullRecordStartBtn.setVisibility(View.VISIBLE);
                }
            }
            this.mRemotePlayBackRecordBtn.setVisibility(View.GONE);
            this.mRemotePlayBackRecordStartBtn.setVisibility(View.VISIBLE);
        }
        this.mRecordFilePath = fileName;
        this.mRemotePlayBackRecordLy.setVisibility(View.VISIBLE);
        this.mRemotePlayBackRecordTv.setText("00:00");
        this.mRecordSecond = 0;
    }

    /**
     * Shows the failure with its code and, if a recording was marked active, ends it through the
     * normal stop path.
     */
    private void handleRecordFail(int errorCode) {
        showToast(R.string.remoteplayback_record_fail, errorCode);
        if (this.mRecordFilePath != null) {
            stopRemotePlayBackRecord();
        }
    }

    /**
     * An empty file name is ignored. Otherwise it plays the shutter sound and shows the picture as
     * a thumbnail for four update ticks.
     */
    private void handleCapturePictureSuccess(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            this.mAudioPlayUtil.play(AudioPlayUtil.SOUND_SHUTTER);
            this.mRemotePlayBackCaptureRl.setVisibility(View.VISIBLE);
            this.mCaptureDisplaySec = 0;
            try {
                this.mRemotePlayBackCaptureIv.setImageURI(Uri.parse(fileName));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            updateCaptureUI();
        }
    }

    /**
     * Runs once per timer tick on the main thread and is skipped while finishing. It hides idle
     * controls, refreshes the thumbnail and record clock, checks data use and the warning
     * countdown, then moves the progress bars or the time bar to the player's current time.
     */
    private void updateRemotePlayBackUI() {
        if (!isFinishing()) {
            if (this.mControlDisplaySec == 5) {
                this.mControlDisplaySec = 0;
                this.mRemotePlayBackControlRl.setVisibility(View.GONE);
                if (this.mAlarmStartTime != null) {
                    this.mRemotePlayBackProgressLy.setVisibility(View.GONE);
                    this.mRemotePlayBackProgressBar.setVisibility(View.VISIBLE);
                }
                this.mRemotePlayBackFullOperateBar.setVisibility(View.GONE);
                updateTimeBarUI();
            }
            updateCaptureUI();
            if (this.mRecordFilePath != null) {
                updateRecordTime();
            }
            checkRemotePlayBackFlow();
            if (this.mLimitFlowDialog != null && this.mLimitFlowDialog.isShowing()) {
                // A countdown at 0 means the user did not answer within 10 ticks, so playback
                // stops as if Stop had been pressed.
                if (this.mCountDown == 0) {
                    dismissPopDialog(this.mLimitFlowDialog);
                    this.mLimitFlowDialog = null;
                    if (this.mStatus != STATUS_STOP) {
                        stopRemotePlayBack();
                        setRemotePlayBackStopUI();
                    }
                } else {
                    this.mLimitFlowDialog.setMessage(getString(R.string.realplay_net_warn) + getString(R.string.stop_in_seconds, new Object[]{Integer.valueOf(this.mCountDown)}));
                }
            }

            Calendar playTime = this.mRemotePlayBackMgr.getPlayTime();
            if (playTime != null) {
                this.mPlayTime = playTime.getTimeInMillis();
                if (this.mAlarmStartTime != null) {
                    // Progress is seconds since the window start and never drops below the current
                    // value, so the bar cannot jump backwards. For example, a play time of
                    // 10:01:05 from 10:00:00 gives 65.
                    int progress = Math.max((int) (this.mPlayTime - this.mAlarmStartTime.getTimeInMillis()) / 1000, this.mRemotePlayBackProgressBar.getProgress());
                    this.mRemotePlayBackProgressBar.setProgress(progress);
                    this.mRemotePlayBackSeekBar.setProgress(progress);
                    // Reaching within one second of the window end counts as finished.
                    if (this.mPlayTime + 1000 > this.mAlarmStopTime.getTimeInMillis()) {
                        handlePlayFinish();
                    }
                } else {
                    // Day mode keeps the time bar and the time label in step with the play
                    // position.
                    this.mRemotePlayBackTimeBar.smoothScrollTo((int) this.mRemotePlayBackMgr.fileSearch.getPositionByTime(this.mPlayTime, this.mOrientation, this.mRemoteFileTimeBar.barWidth), 0);
                    SimpleDateFormat timeFormat1 = new SimpleDateFormat("HH:mm:ss");
                    this.mRemotePlayBackTimeTv.setText(timeFormat1.format(Long.valueOf(this.mPlayTime)));
                }
            }
        }
    }

    /**
     * While the thumbnail is shown, sets its bottom margin to clear the bar beneath it, and shows
     * the watermark once if a recording set the tag. Then, at four or more display seconds, hides
     * the thumbnail and releases its image. The margins are 40 or 60 dp over the control bar in
     * day or alarm mode, 87 dp over the landscape time bar, and 2 dp or 0 otherwise.
     */
    private void updateCaptureUI() {
        if (!isFinishing()) {
            if (this.mRemotePlayBackCaptureRl.getVisibility() == View.VISIBLE) {
                // The thumbnail margin follows whichever bar is shown below it.
                if (this.mOrientation == Configuration.ORIENTATION_PORTRAIT || this.mRemotePlayBackTimeBarRl.getVisibility() == View.GONE) {
                    RelativeLayout.LayoutParams captureLp = this.mRemotePlayBackCaptureRlLp;
                    int dipToPx;
                    if (this.mRemotePlayBackControlRl.getVisibility() == View.VISIBLE) {
                        dipToPx = Utils.dipToPx((Context) this, this.mAlarmStartTime == null ? 40.0f : 60.0f);
                    } else {
                        dipToPx = this.mAlarmStartTime == null ? 0 : Utils.dipToPx((Context) this, 2.0f);
                    }
                    captureLp.setMargins(0, 0, 0, dipToPx);
                } else if (this.mAlarmStartTime != null) {
                    if (this.mRemotePlayBackControlRl.getVisibility() == View.VISIBLE) {
                        this.mRemotePlayBackCaptureRlLp.setMargins(0, 0, 0, Utils.dipToPx((Context) this, 60.0f));
                    } else {
                        this.mRemotePlayBackCaptureRlLp.setMargins(0, 0, 0, Utils.dipToPx((Context) this, 2.0f));
                    }
                } else {
                    this.mRemotePlayBackCaptureRlLp.setMargins(0, 0, 0, Utils.dipToPx((Context) this, 87.0f));
                }
                this.mRemotePlayBackCaptureRl.setLayoutParams(this.mRemotePlayBackCaptureRlLp);
                if (this.mRemotePlayBackCaptureWatermarkIv.getTag() != null) {
                    this.mRemotePlayBackCaptureWatermarkIv.setVisibility(View.VISIBLE);
                    this.mRemotePlayBackCaptureWatermarkIv.setTag(null);
                }
            }
            if (this.mCaptureDisplaySec >= 4) {
                this.mCaptureDisplaySec = 0;
                this.mRemotePlayBackCaptureRl.setVisibility(View.GONE);
                this.mRemotePlayBackCaptureIv.setImageURI(null);
                this.mRemotePlayBackCaptureWatermarkIv.setTag(null);
                this.mRemotePlayBackCaptureWatermarkIv.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Blinks the record dot each tick and shows minutes and seconds within the hour. 125 seconds
     * show 02:05, and 3725 seconds also show 02:05, because the hours are dropped.
     */
    @SuppressLint({"DefaultLocale"})
    private void updateRecordTime() {
        if (this.mRemotePlayBackRecordIv.getVisibility() == View.VISIBLE) {
            this.mRemotePlayBackRecordIv.setVisibility(View.INVISIBLE);
        } else {
            this.mRemotePlayBackRecordIv.setVisibility(View.VISIBLE);
        }
        this.mRemotePlayBackRecordTv.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(((this.mRecordSecond % 3600) / 60)), Integer.valueOf(((this.mRecordSecond % 3600) % 60))}));
    }

    /**
     * Stops playback, replaces any open password dialog, and asks for the device password, up to
     * 16 characters. A zero message id hides its line. Confirm restarts playback with the typed
     * text as the validation code at the current seek time. Cancelling or backing out leaves the
     * stopped UI, and in portrait the soft keyboard is forced open.
     */
    @SuppressLint("InflateParams")
    private void handlePasswordError(int titleId, int message1Id, int message2Id) {
        stopRemotePlayBack();
        dismissPopDialog(this.mPasswordDialog);
        this.mPasswordDialog = null;
        View passwordLayout = LayoutInflater.from(this).inflate(R.layout.password_error_layout, null);
        this.passwordInput = (SingleEditText) passwordLayout.findViewById(R.id.new_password);
        this.passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        TextView errorMessage1Tv = (TextView) passwordLayout.findViewById(R.id.message1);
        TextView errorMessage2Tv = (TextView) passwordLayout.findViewById(R.id.message2);
        TextView forgetPsd = (TextView) passwordLayout.findViewById(R.id.forget_pwd);
        // The forgot-password link appears only when the device supports remote authorization
        // codes and no key has been fetched yet; it starts getDeviceOpsmsCode.
        if (this.mDeviceInfoEx.getSupportRemoteAuthRandcode() != 1) {
            forgetPsd.setVisibility(View.GONE);
        } else if (this.isGetDevicePwd) {
            forgetPsd.setVisibility(View.GONE);
        } else {
            forgetPsd.setVisibility(View.VISIBLE);
        }
        forgetPsd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RemotePlayBackActivity.this.getDeviceOpsmsCode();
            }
        });

        if (message1Id != 0) {
            errorMessage1Tv.setText(message1Id);
        } else {
            errorMessage1Tv.setVisibility(View.GONE);
        }
        if (message2Id != 0) {
            errorMessage2Tv.setText(message2Id);
        } else {
            errorMessage2Tv.setVisibility(View.GONE);
        }
        // When a fetched key has still failed, the first line says so, and the title is dropped.
        if (this.isGetDevicePwd) {
            errorMessage1Tv.setText(R.string.parse_pwd_failure);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!(titleId == 0 || this.isGetDevicePwd)) {
            builder.setTitle(titleId);
        }
        builder.setView(passwordLayout);

        // The positive slot carries the cancel label and the negative slot carries confirm; each
        // handler does what its label says.
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                RemotePlayBackActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                RemotePlayBackActivity.this.dismissPopDialog(RemotePlayBackActivity.this.mPasswordDialog);
                RemotePlayBackActivity.this.mPasswordDialog = null;
                RemotePlayBackActivity.this.setRemotePlayBackStopUI();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                RemotePlayBackActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                RemotePlayBackActivity.this.dismissPopDialog(RemotePlayBackActivity.this.mPasswordDialog);
                RemotePlayBackActivity.this.mPasswordDialog = null;
                RemotePlayBackActivity.this.setRemotePlayBackStopUI();
            }
        });
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ((InputMethodManager) RemotePlayBackActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(RemotePlayBackActivity.this.passwordInput.getWindowToken(), 0);
                RemotePlayBackActivity.this.dismissPopDialog(RemotePlayBackActivity.this.mPasswordDialog);
                RemotePlayBackActivity.this.mPasswordDialog = null;
                // Dismissing first, then restarting, lets a wrong password open a fresh dialog
                // through message 207 or 208.
                RemotePlayBackActivity.this.startRemotePlayBack(RemotePlayBackActivity.this.passwordInput.editText.getText().toString(), RemotePlayBackActivity.this.getTimeBarSeekTime());
            }
        });
        if (!isFinishing()) {
            this.mPasswordDialog = builder.show();
        }
        if (this.mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this.passwordInput, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Marks PLAY and records the frame ratio as arg2 / arg1, for example 1080 / 1920 = 0.5625, or
     * keeps 9/16 when arg1 is 0. It then resizes the surface, enables the controls, applies the
     * sound setting and starts the viewing-limit timer.
     */
    private void handlePlaySuccess(Message msg) {
        LogUtil.debug(TAG, "handlePlaySuccess:" + msg.arg1);
        this.mStatus = STATUS_PLAY;
        showPlayInfo();
        setReportErrorCode(0, 0);
        if (msg.arg1 != 0) {
            this.mRealRatio = ((float) msg.arg2) / ((float) msg.arg1);
        } else {
            this.mRealRatio = 0.5625F;
        }
        setRemotePlayBackSvLayout(1.0F);
        setRemotePlayBackSuccessUI();
        if (this.mRemotePlayBackMgr != null) {
            if (this.mLocalInfo.soundEnabled) {
                this.mRemotePlayBackMgr.openSound();
            } else {
                this.mRemotePlayBackMgr.closeSound();
            }
        }
        startLimitTask();
    }

    /**
     * Hides the banner, cancels any countdown, and schedules a new limit period for the current
     * device.
     */
    private void startLimitTask() {
        this.mLimitLayout.setVisibility(View.GONE);
        stopCountDownTimer();
        startLimitedTimer(this.mDeviceInfoEx);
    }

    private void stopLimitedTimer() {
        if (this.mLimitedTimer != null) {
            this.mLimitedTimer.cancel();
            this.mLimitedTimer = null;
        }
        if (this.mLimitedTimerTask != null) {
            this.mLimitedTimerTask.cancel();
            this.mLimitedTimerTask = null;
        }
    }

    /**
     * Schedules the limit only when the device has a positive stream stop time and the manager's
     * play status is 3 or 5. The value is treated as seconds: it is multiplied by 1000 for the
     * delay and divided by 60 for minutes in the prompt, so 600 gives a 10-minute limit.
     */
    private void startLimitedTimer(DeviceInfoEx mDeviceInfoEx) {
        if (mDeviceInfoEx != null && mDeviceInfoEx.getStreamStopTimeMs() > 0 && (this.mRemotePlayBackMgr.getPlayStatus() == 3 || this.mRemotePlayBackMgr.getPlayStatus() == 5)) {
            stopLimitedTimer();
            this.mLimitedTimer = new Timer();
            this.mLimitedTimerTask = new TimerTask() {
                public void run() {
                    RemotePlayBackActivity remotePlayBackActivity = RemotePlayBackActivity.this;
                    // The timer thread only checks that the activity is not finishing, then hands
                    // the countdown start to the main thread.
                    if (!remotePlayBackActivity.isFinishing()) {
                        remotePlayBackActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                RemotePlayBackActivity.this.startCountDownTimer();
                            }
                        });
                    }
                }
            };
            this.mLimitedTimer.schedule(this.mLimitedTimerTask, (long) (mDeviceInfoEx.getStreamStopTimeMs() * 1000));
        }
    }

    private void stopCountDownTimer() {
        if (this.mCountDownTimer != null) {
            this.mCountDownTimer.cancel();
            this.mCountDownTimer = null;
        }
        if (this.mCountDownTimerTask != null) {
            this.mCountDownTimerTask.cancel();
            this.mCountDownTimerTask = null;
        }
    }

    /**
     * Shows the limit banner and ticks once a second, starting at once. The count shown goes 5, 4,
     * 3, 2, 1, 0, and the sixth tick, about five seconds after the start, hides the banner. It
     * then pauses or stops playback and sets isLimitPause, so playback stays paused until the user
     * restarts it.
     */
    private void startCountDownTimer() {
        stopCountDownTimer();
        this.mCountDownLength = 5;
        this.mLimitLayout.setVisibility(View.VISIBLE);
        this.mLimitText.setText(getString(R.string.limit_prompt, new Object[]{Integer.valueOf(this.mDeviceInfoEx.getStreamStopTimeMs() / 60)}) + "(" + this.mCountDownLength + ")");
        this.mCountDownTimer = new Timer();
        this.mCountDownTimerTask = new TimerTask() {
            public void run() {
                RemotePlayBackActivity remotePlayBackActivity = RemotePlayBackActivity.this;
                if (!remotePlayBackActivity.isFinishing()) {
                    // The count is decremented on the timer thread and read by the runnable posted
                    // to the main thread.
                    RemotePlayBackActivity.this.mCountDownLength--;
                    remotePlayBackActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (RemotePlayBackActivity.this.mCountDownLength >= 0) {
                                RemotePlayBackActivity.this.mLimitText.setText(RemotePlayBackActivity.this.getString(R.string.limit_prompt, new Object[]{Integer.valueOf(RemotePlayBackActivity.this.mDeviceInfoEx.getStreamStopTimeMs() / 60)}) + "(" + RemotePlayBackActivity.this.mCountDownLength + ")");
                                return;
                            }
                            RemotePlayBackActivity.this.mLimitLayout.setVisibility(View.GONE);
                            RemotePlayBackActivity.this.stopCountDownTimer();
                            if (RemotePlayBackActivity.this.mStatus == STATUS_PLAY) {
                                HikStat.onEvent(HikAction.RRP_pause);
                                RemotePlayBackActivity.this.pauseRemotePlayBack();
                            } else {
                                RemotePlayBackActivity.this.stopRemotePlayBack();
                                RemotePlayBackActivity.this.mRemotePlayBackLoadingPlayBtn.setVisibility(View.VISIBLE);
                            }
                            RemotePlayBackActivity.this.setRemotePlayBackStopUI();
                            RemotePlayBackActivity.this.isLimitPause = true;
                        }
                    });
                }
            }
        };
        this.mCountDownTimer.schedule(this.mCountDownTimerTask, 0, 1000);
    }

    /**
     * Sizes the surface from the screen and mRealRatio, and applies that size to its container,
     * the surface, the limit banner and the zoom bounds. In landscape the height fills the screen;
     * for example, 1080 high gives 1080 / 0.5625 = 1920 wide. A scale of 1.0 fits the scroll view
     * to the surface, while any other scale lets it fill the page and shows the ratio label.
     */
    private void setRemotePlayBackSvLayout(float scale) {
        // measure(0, 0) measures with unspecified bounds, so the measured heights below are usable
        // even before the first layout.
        this.mTitleBar.measure(0, 0);
        this.mRemotePlayBackRecordContainer.measure(0, 0);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //svW: surfaceView's width  svH: surfaceView's height
        int svW = dm.widthPixels;
        // Portrait example: a width of 1080 at 0.5625 gives a height of 607.
        int svH = (int) (this.mRealRatio * ((float) svW));
        if (this.mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            //如果svH + statusBarHeight + titleBar.height + container.height > dm.height
            //则：svH调整为svH - statusBarHeight - titleBar.height - container.height
            int statusBarHeight = LocalInfo.getInstance().statusBarHeight;
            int h = statusBarHeight + svH + this.mTitleBar.getMeasuredHeight() + this.mRemotePlayBackRecordContainer.getMeasuredHeight();
            // Example: a screen 1280 high with a 75 status bar, a 144 title bar and a 600 control
            // row overflows at 1426. The surface then gets 1280 - 75 - 144 - 600 = 461 high and
            // 819 wide.
            if (h > dm.heightPixels) {
                statusBarHeight = dm.heightPixels - statusBarHeight - this.mTitleBar.getMeasuredHeight();
                svW = this.mRemotePlayBackRecordContainer.getMeasuredHeight();
                svH = statusBarHeight - svW;
                svW = (int) (((float) svH) / this.mRealRatio);
            }
        } else {
            svH = dm.heightPixels;
            svW = (int) (((float) svH) / this.mRealRatio);
        }

        RelativeLayout.LayoutParams surfaceViewLayoutPrams = new RelativeLayout.LayoutParams(svW, svH);
        surfaceViewLayoutPrams.addRule(RelativeLayout.CENTER_IN_PARENT);
        FrameLayout.LayoutParams parentLayoutPrams = new FrameLayout.LayoutParams(surfaceViewLayoutPrams.width, surfaceViewLayoutPrams.height);
        //Set sv_rl.param
        findViewById(R.id.realplay_sv_rl).setLayoutParams(parentLayoutPrams);
        //Set surface view.param
        RelativeLayout.LayoutParams surfaceLayoutParams1 = new RelativeLayout.LayoutParams(surfaceViewLayoutPrams.width, surfaceViewLayoutPrams.height);
        this.mRemotePlayBackSv.setLayoutParams(surfaceLayoutParams1);
        //Set touch listener
        this.mRemotePlayBackTouchListener.setSacaleRect(8.0f, 0, 0, surfaceViewLayoutPrams.width, surfaceViewLayoutPrams.height);

        // The limit banner takes the surface's size, so it covers the video exactly.
        this.mLimitLayout.setLayoutParams(surfaceLayoutParams1);

        if (scale == 1.0F) {
            this.mRemotePlayBackRatioTv.setVisibility(View.GONE);
            FrameLayout.LayoutParams page = (FrameLayout.LayoutParams) this.mRemotePlayBackPageLy.getLayoutParams();
            page.width = FrameLayout.LayoutParams.MATCH_PARENT;
            page.height = FrameLayout.LayoutParams.MATCH_PARENT;
            this.mRemotePlayBackPageLy.setLayoutParams(page);
            this.mHVScrollView.setLayoutParams(surfaceViewLayoutPrams);
            return;
        }
        RelativeLayout.LayoutParams ratioTvLp = (RelativeLayout.LayoutParams) this.mRemotePlayBackRatioTv.getLayoutParams();
        ratioTvLp.setMargins(Utils.dipToPx((Context) this, 70.0f), Utils.dipToPx((Context) this, 20.0f), 0, 0);
        this.mRemotePlayBackRatioTv.setLayoutParams(ratioTvLp);
        this.mRemotePlayBackRatioTv.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.mHVScrollView.setLayoutParams(lp);
    }

    /**
     * Stops with the code and report id, then maps the code to the password dialog, the shared
     * session or hardware handler, or a failure message. Unknown codes are shown after a generic
     * message. Some codes also refresh the device data in the background.
     */
    private void handlePlayFail(int errorCode, int reportId) {
        LogUtil.debug(TAG, "handlePlayFail:" + String.valueOf(errorCode));
        stopRemotePlayBack(errorCode, reportId);

        String errorString;
        switch (errorCode) {
            case 330001:
            case 330002:
                handlePasswordError(R.string.serial_add_password_error_title, R.string.realplay_password_error_message3, R.string.realplay_password_error_message1);
                return;
            case 330005:
            case 330426:
            case 380045:
                errorString = getString(R.string.remoteplayback_over_link);
                break;
            case 330007:
                errorString = getString(R.string.remoteplayback_connect_device_error);
                break;
            case 330409:
                errorString = getString(R.string.realplay_set_fail_status);
                break;
            case 106002:
            case 380128:
                ActivityUtils.handleHardwareError(this, null);
                return;
            case 380209:
                errorString = getString(R.string.remoteplayback_connect_server_error);
                break;
            case 400003:
            case 102003:
            case 245404:
            case 380121:
                errorString = getString(R.string.realplay_fail_device_not_exist);
                break;
            case 102004:
                errorString = getString(R.string.realplay_fail_connect_device);
                break;
            case 99997:
                ActivityUtils.handleSessionException(this);
                return;
            default:
                errorString = getString(R.string.realplay_play_fail) + errorCode;
                break;
        }
        setRemotePlayBackFailUI(errorString);
        if (errorCode == 102003 || errorCode == 245404 || errorCode == 380045 || errorCode == 380121 || errorCode == 380356) {
            updateCameraInfo();
        }
    }

    /**
     * Stops playback, fills both alarm bars to their maximum, and shows the replay button. Because
     * the bar is at its maximum, getTimeBarSeekTime starts any later play from the window start.
     */
    private void handlePlayFinish() {
        LogUtil.debug(TAG, "handlePlayFinish");
        stopRemotePlayBack();
        if (this.mAlarmStartTime != null) {
            this.mRemotePlayBackProgressBar.setProgress(this.mRemotePlayBackProgressBar.getMax());
            this.mRemotePlayBackSeekBar.setProgress(this.mRemotePlayBackSeekBar.getMax());
        }
        setRemotePlayBackFailUI(null);
    }

    /**
     * Every second after a one-second delay, on the timer thread, advances the control, thumbnail
     * and warning counters and the record seconds. It then posts MSG_PLAY_UI_UPDATE so the views
     * update on the main thread.
     */
    private void startUpdateTimer() {
        stopUpdateTimer();
        this.mUpdateTimer = new Timer();
        this.mUpdateTimerTask = new TimerTask() {
            public void run() {
                if ((RemotePlayBackActivity.this.mRemotePlayBackControlRl.getVisibility() == View.VISIBLE || RemotePlayBackActivity.this.mRemotePlayBackFullOperateBar.getVisibility() == View.VISIBLE) && RemotePlayBackActivity.this.mControlDisplaySec < 5) {
                    RemotePlayBackActivity remotePlayBackActivity = RemotePlayBackActivity.this;
                    remotePlayBackActivity.mControlDisplaySec = remotePlayBackActivity.mControlDisplaySec + 1;
                }
                if (RemotePlayBackActivity.this.mRemotePlayBackCaptureRl.getVisibility() == View.VISIBLE && RemotePlayBackActivity.this.mCaptureDisplaySec < 4) {
                    RemotePlayBackActivity.this.mCaptureDisplaySec++;
                }
                if (RemotePlayBackActivity.this.mLimitFlowDialog != null && RemotePlayBackActivity.this.mLimitFlowDialog.isShowing() && RemotePlayBackActivity.this.mCountDown > 0) {
                    RemotePlayBackActivity.this.mCountDown--;
                }
                if (RemotePlayBackActivity.this.mRecordFilePath != null) {
                    Calendar playTime = RemotePlayBackActivity.this.mRemotePlayBackMgr.getPlayTime();
                    if (playTime != null) {
                        String lastRecordTime = RemotePlayBackActivity.this.mRecordTime;
                        RemotePlayBackActivity.this.mRecordTime = DateTimeUtil.formatTime(playTime);
                        // The record clock advances only when the formatted play time changes, so
                        // a stalled stream adds no seconds.
                        if (!TextUtils.equals(RemotePlayBackActivity.this.mRecordTime, lastRecordTime)) {
                            RemotePlayBackActivity.this.mRecordSecond++;
                        }
                    }
                }
                RemotePlayBackActivity.this.sendMessage(MSG_PLAY_UI_UPDATE, 0, 0);
            }
        };
        this.mUpdateTimer.schedule(this.mUpdateTimerTask, 1000, 1000);
    }

    /**
     * Forces the thumbnail to hide, drops any pending refresh messages and cancels the timer, so
     * no refresh is processed after a stop.
     */
    private void stopUpdateTimer() {
        this.mCaptureDisplaySec = 4;
        updateCaptureUI();
        this.mHandler.removeMessages(MSG_PLAY_UI_UPDATE);
        if (this.mUpdateTimer != null) {
            this.mUpdateTimer.cancel();
            this.mUpdateTimer = null;
        }
        if (this.mUpdateTimerTask != null) {
            this.mUpdateTimerTask.cancel();
            this.mUpdateTimerTask = null;
        }
    }

    /**
     * Shows the mobile data warning with a 10-second countdown driven by the update ticks. Stop
     * ends playback. Continue only closes the dialog, and the next warning waits for the raised
     * threshold.
     */
    private void openLimitFlowDialog() {
        this.mCountDown = 10;
        AlertDialog.Builder openLimitDialogBuilder = new AlertDialog.Builder(this);
        openLimitDialogBuilder.setMessage(R.string.realplay_net_warn);
        openLimitDialogBuilder.setPositiveButton(R.string.realplay_stop, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                RemotePlayBackActivity.this.dismissPopDialog(RemotePlayBackActivity.this.mLimitFlowDialog);
                RemotePlayBackActivity.this.mLimitFlowDialog = null;
                if (RemotePlayBackActivity.this.mStatus != STATUS_STOP) {
                    RemotePlayBackActivity.this.stopRemotePlayBack();
                    RemotePlayBackActivity.this.setRemotePlayBackStopUI();
                }
            }
        });
        openLimitDialogBuilder.setNegativeButton(R.string.realplay_continue, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                RemotePlayBackActivity.this.dismissPopDialog(RemotePlayBackActivity.this.mLimitFlowDialog);
                RemotePlayBackActivity.this.mLimitFlowDialog = null;
            }
        });
        if (!isFinishing()) {
            this.mLimitFlowDialog = openLimitDialogBuilder.show();
        }
    }

    /**
     * Public so the timer task can post to the handler; it does nothing before initData creates
     * the handler.
     */
    public void sendMessage(int what, int arg1, int arg2) {
        if (this.mHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            this.mHandler.sendMessage(msg);
        }
    }

    /**
     * Dismisses only a dialog that is showing while the activity is not finishing, and ignores any
     * exception thrown by dismiss.
     */
    private void dismissPopDialog(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * While the time bar scrolls, converts its left edge position to a time and shows it. It also
     * stores that time in mPlayTime, which lets onScrollStop restart from there.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, HorizontalScrollView view) {
        if (!(this.mRemotePlayBackMgr == null || this.mRemotePlayBackMgr.fileSearch == null)) {
            Calendar timeCal = this.mRemotePlayBackMgr.fileSearch.getTimeByPosition(l, this.mOrientation, (float) this.mRemoteFileTimeBar.barWidth);
            if (timeCal != null) {
                this.mPlayTime = timeCal.getTimeInMillis();
                SimpleDateFormat timeFormat1 = new SimpleDateFormat("HH:mm:ss");
                this.mRemotePlayBackTimeTv.setText(timeFormat1.format(Long.valueOf(this.mPlayTime)));
            }
        }
    }

    /**
     * Dragging stops playback, so the player does not move the bar under the finger.
     */
    @Override
    public void onScrollStart(HorizontalScrollView view) {
        if (this.mStatus != STATUS_STOP) {
            stopRemotePlayBack();
        }
    }

    /**
     * Starts playback at the time under the bar when the drag ends, using the mPlayTime set during
     * the scroll.
     */
    @Override
    public void onScrollStop(HorizontalScrollView view) {
        if (this.mStatus != STATUS_STOP) {
            stopRemotePlayBack();
        }
        startRemotePlayBack(null, getTimeBarSeekTime());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 comes from the calendar. The page resets to the chosen
        // day and starts at the default time.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // Cleared so that the onResume that follows does not stop and restart the session
            // started here.
            this.mIsOnStop = false;
            // The calendar returns the chosen day as a Date in the click_date extra.
            Date queryDate = (Date) data.getExtras().getSerializable("click_date");
            if (this.mStatus != STATUS_STOP) {
                stopRemotePlayBack();
            }
            this.mCurrentDate = Calendar.getInstance();
            this.mCurrentDate.setTime(queryDate);
            // Resetting mPlayTime to 0 makes day-mode seeks return null until the player reports a
            // time.
            this.mPlayTime = 0;
            this.mRemotePlayBackTimeBar.smoothScrollTo(0, 0);
            this.mRemotePlayBackTimeTv.setText("00:00:00");
            this.mTitleBar.setTitle(new SimpleDateFormat("yyyy-MM-dd").format(this.mCurrentDate.getTime()));
            startRemotePlayBack(null, null);
        } else if (requestCode == DeviceVerifyCodeActivity.GET_DEVICE_PASSWORD && resultCode == RESULT_OK && this.passwordInput != null) {
            String inputPassword = data.getStringExtra("encryptKey");
            this.passwordInput.setText(inputPassword);
            this.passwordInput.setTransformationMethod(SingleLineTransformationMethod.getInstance());
            this.passwordInput.setEnabled(false);//设置输入框中的光标不可用
            this.passwordInput.setSelection(inputPassword.length());//将光标移至文字末尾
            this.isGetDevicePwd = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Requests an operation code for the device in a background task. On success it opens the
     * verification page, whose result arrives in onActivityResult. On failure it shows a toast
     * chosen by the error code, with unknown codes appended to a generic message.
     */
    private void getDeviceOpsmsCode() {
        new GetDeviceOpSmsCodeTask(this, new GetDeviceOpSmsCodeTask.GetDeviceOpSmsCodeListener() {
            public void onGetDeviceOpSmsCodeSuccess(SmsRespInfo smsRespInfo) {
                // The request code must match the branch in onActivityResult that fills in the key.
                RemotePlayBackActivity.this.startActivityForResult(new Intent(RemotePlayBackActivity.this, DeviceVerifyCodeActivity.class).putExtra("com.mculaviewone.EXTRA_DEVICE_ID", RemotePlayBackActivity.this.mDeviceInfoEx.getDeviceID()).putExtra("smsinfo", smsRespInfo), DeviceVerifyCodeActivity.GET_DEVICE_PASSWORD);
                RemotePlayBackActivity.this.overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
            }

            public void onGetDeviceOpSmsCodeFail(int errorCode, String errorDesc) {
                if (errorCode == 101010) {
                    RemotePlayBackActivity.this.showToast(R.string.obtain_verify_code_fail);
                    return;
                }
                switch (errorCode) {
                    case 101013:
                        RemotePlayBackActivity.this.showToast(R.string.login_user_name_error);
                        return;
                    case 101014:
                        RemotePlayBackActivity.this.showToast(R.string.password_error);
                        return;
                    default:
                        RemotePlayBackActivity.this.showToast(R.string.register_get_verify_code_fail, errorCode);
                        return;
                }
            }
        }).execute(new Void[0]);
    }

    /**
     * Passes the error code to the current manager, if there is one.
     */
    private void setReportErrorCode(int errorCode, int reportId) {
        if (this.mRemotePlayBackMgr != null) {
            this.mRemotePlayBackMgr.setErrorCode(errorCode);
        }
    }

    private void showPlayInfo() {
    }
}
