package com.oblatix.realplay;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.util.RotateViewUtil;
import com.oblatix.widget.CloudAdView;
import com.oblatix.widget.HikHorizontalScrollView;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.oblatix.widget.realplay.QualityPopupWindow;
import com.oblatix.widget.realplay.QualitySelectWindow;
import com.oblatix.widget.realplay.SimpleTalkPopupWindow;
import com.oblatix.widget.realplay.TalkPopupWindow;
import com.videogo.camera.CameraInfoEx;
import com.videogo.devicemgt.storage.CloudStateHelper;
import com.videogo.util.LocalInfo;
import com.videogo.util.Utils;
import com.videogo.voicetalk.VoiceTalkManager;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.WaitDialog;
import com.videogo.widget.sdk.Gallery;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles clicks, touches, direction drags and play-status changes for the multi-window real-play
 * screen. All message handling runs on the thread that constructed this object.
 */
public class RealplayerOpControl implements View.OnClickListener,
        View.OnTouchListener, PtzControlCircle.onDirectionListener, RealPlayerControl.OnPlayStatusChangeListener {

    /**
     * Edge markers passed to setEnd and setControlCircleLimit when a pan or tilt limit is
     * reported.
     */
    public static final int DRAG_DOWN_END = 9;
    public static final int DRAG_LEFT_END = 6;
    public static final int DRAG_RIGHT_END = 7;
    public static final int DRAG_UP_END = 8;
    /**
     * Must differ from every other what value switched on in mHandler, or it would be routed to
     * the wrong branch.
     */
    public static final int MSG_HIDE_PAGE_ANIM = 205;
    private MultiRealPlayActivity mContext;
    @BindView
    RelativeLayout mainLayout;
    @BindView
    View mTitleLayout;
    private ImageButton narrowIv;

    private ImageButton enlargeIv;

    private ImageButton closeBt;

    private TextView mCurrentTimeTv;

    private Timer mTimer;

    private TimerTask mTimerTask;
    @BindView
    View mEnlargeLayout;
    @BindView
    LinearLayout mFullScreenHistoryLayout;
    /***放大窄屏下方或底部布局***/
    @BindView
    View mRealPlayExpandLy;

    private RelativeLayout ptzControlArea;

    private PtzControlCircle ptzControlCircle;

    private WaitDialog mWaitDialog;

    /***分享按钮***/
    @BindView
    View shareButton;

    //获取全屏和取消全屏界面
    @BindView
    View mRealplayOpLayout;

    /***全屏下方操作栏***/
    @BindView
    View mPlayControlLayout, mSoundBtnDivider;
    @BindView
    TextView mSoundBtn,/***全屏回放按钮**/  mPlayBtn;

    /***全屏播放界面多回看窗口***/
    @BindView
    View multiRealPlayPageGalleryLayout;

    @BindView
    Gallery mPagesGallery;

    /***全屏竖屏布局************************************************************/
    //竖版操作布局
    @BindView
    View mVericalOperatorLayout;
    //竖版退出按钮
    @BindView
    Button mNarrowBtn;
    //竖版预览按钮
    private Button mPreviewLiveBtn;
    @BindView
    View mHistoryLayout;
    @BindView
    TextView mAmplifyBtn;
    private CheckTextButton mHorizontalBackBtn;
    private Button mVericalPtzBtn, mVericalSpeechBtn, mVericalVideoBtn,
            mVericalCaptureBtn, mVericalPrivacyBtn, mVericalLightBtn,
            mVericalAlarmBtn, mVericalAlarmSelBtn, mVericalTalkBtn;
    private Button mVerticalFecBtn;
    private Button mReturnBtn;
    //视频质量(清晰度)按钮
    private TextView mVideoLevelBtn;
    @BindView
    View multiPopupLayout;

    /***全屏播放界面视频质量对话框**/
    private QualityPopupWindow mPopupWindow = null;

    private QualitySelectWindow mSelectWindow = null;
    private Button multiFrameBtn;// 多画面播放按钮

    private FrameLayout mRealPlayAlarmContainerLy = null;

    private View mRealPlayRecordContainer = null;
    private View mCallRecordLayout;
    private View mCloudRecordLayout;
    private View mRemotePlaybackLayout;
    private View mirrorView;
    private PrivacyOnEvent mPrivacyOnEvent;
    private LinearLayout mSimplifyContainor;
    private HikHorizontalScrollView simplifyHorizontalView;
    @BindView
    View simplifyOperationBar;
    private ImageButton simplifyAlarmView;
    private ImageButton simplifyLightView;
    private View simplifyFecView;
    private View simplifyPtzView;
    private View simplifyScreenShotView;
    private View simplifyShotView;
    private View simplifySpeechView;
    private View simplifyTalkView;
    private View simplifyVideoView;
    private TalkPopupWindow mTalkPopupWindow = null;
    private SimpleTalkPopupWindow mSimpleTalkPopupWindow = null;
    private VoiceTalkManager mVoiceTalkManager = null;
    private OblatixFrameLayout mOblatixFrameLayout;
    private Timer mScreenPopupTimer = null;
    private TimerTask mScreenPopupTimerTask = null;
    private RotateViewUtil mRotateViewUtil = null;
    private int mTitleHeight, mPlayControlHeight, mOblatixFrameHeight,
            simplifyOperationBarHeight;

    private HistoryManager mHistoryManager;

    private boolean isLan;

    private Button videoStartBtn;

    private boolean mIsOnPtz = false;

    private CloudStateHelper mCloudStateHelper;

    private boolean playBackOnly; // 用来标记是否为回放界面，范围：多画面回放
    private Button realAlarmButton;
    private Button realFecBtn;

    // 多画面----------------
    private MultiRealPlayAdapter mPagesAdapter = null;

    private View mSelectedPage;
    private RealPlayPtzFragment mRealPlayPtzFragment;
    private List<CameraInfoEx> mCameraInfoList = null;

    private Button mHorizontalPlayBtn, mHorizontalQualityBtn, mHorizontalSoundBtn;

    private boolean right = false;

    private CloudAdView mCloudAdView;
    private View fecPopupView = null;
    private PopupWindow mFecPlayPopupWindow = null;

    private boolean isFirstPlaying = false;

    private int mCommand = -1; //(云台控制命令)

    private float mZoomScale = 0.0f;
    private CustomTouchListener mRealplayerCustomTouchListener;
    private RealPlayerControl mRealPlayerControl;


    public RealplayerOpControl(MultiRealPlayActivity context,
                               OblatixFrameLayout oblatixFrameLayout, HistoryManager historyManager,
                               boolean playBackOnly, boolean isLanCamera) {

        // Binding must come first: the measure calls below read the bound views, and reading them
        // unbound would fail.
        ButterKnife.bind(this, context);
        mContext = context;
        mOblatixFrameLayout = oblatixFrameLayout;
        isLan = isLanCamera;
        mHistoryManager = historyManager;
        this.playBackOnly = playBackOnly;
        mWaitDialog = new WaitDialog(context);
        measure(mTitleLayout);
        mTitleHeight = mTitleLayout.getMeasuredHeight();
        measure(mPlayControlLayout);
        mPlayControlHeight = mPlayControlLayout.getMeasuredHeight();
        measure(mOblatixFrameLayout);
        // 16:9 frame height from the screen width
        mOblatixFrameHeight = (int) (0.5625 * LocalInfo.getInstance().screenWidth);
        measure(simplifyOperationBar);
        simplifyOperationBarHeight = simplifyOperationBar.getMeasuredHeight();
        // Heights are measured before initUi so that layout code can read them.
        initUi();
        initListener();
    }

    /**
     * Switches on msg.arg1. Codes in the first group are ignored on purpose and show nothing.
     */
    private void handlePtzControlFail(Message msg) {
        switch (msg.arg1) {
          case 330011:
          case 380451:
          case 380459:
          case 380463:
            break;
          case 380450:
            Utils.showToast(mContext, R.string.camera_lens_too_busy);
            break;
          case 380452:
            Utils.showToast(mContext, R.string.ptz_control_timeout_cruise_track_failed);
            break;
          case 380453:
            Utils.showToast(mContext, R.string.ptz_preset_invalid_position_failed);
            break;
          case 380454:
            Utils.showToast(mContext, R.string.ptz_preset_current_position_failed);
            break;
          case 380455:
            Utils.showToast(mContext, R.string.ptz_preset_sound_localization_failed);
            break;
          case 380456:
            Utils.showToast(mContext, R.string.ptz_is_preseting);
            break;
          case 380457:
          case 380458:
          case 380462:
            Utils.showToast(mContext, R.string.ptz_operation_too_frequently);
            break;
          case 380460:
            Utils.showToast(mContext, R.string.ptz_preset_exceed_maxnum_failed);
            break;
          case 380461:
            Utils.showToast(mContext, R.string.ptz_privacying_failed);
            break;
          // An edge hit marks the limit on both the fragment, if present, and the circle, so both
          // stop offering that direction.
          case 380515:
            if (mRealPlayPtzFragment != null) {
                mRealPlayPtzFragment.setControlCircleLimit(DRAG_UP_END);
            }
            ptzControlCircle.setEnd(DRAG_UP_END);
            break;
          case 380516:
            if (mRealPlayPtzFragment != null) {
                mRealPlayPtzFragment.setControlCircleLimit(DRAG_DOWN_END);
            }
            ptzControlCircle.setEnd(DRAG_DOWN_END);
            break;
          case 380517:
            if (mRealPlayPtzFragment != null) {
                mRealPlayPtzFragment.setControlCircleLimit(DRAG_LEFT_END);
            }
            ptzControlCircle.setEnd(DRAG_LEFT_END);
            break;
          case 380518:
            if (mRealPlayPtzFragment != null) {
                mRealPlayPtzFragment.setControlCircleLimit(DRAG_RIGHT_END);
            }
            ptzControlCircle.setEnd(DRAG_RIGHT_END);
            // Only the right-edge case also resets the direction indicator, passing the code
            // through.
            mRealPlayerControl.setPtzDirectionIv(-1, msg.arg1);
            break;
          case 380464:
            Utils.showToast(mContext, R.string.ptz_mirroring_failed);
            break;
          default:
            if (msg.arg2 != 9) {
                Utils.showToast(mContext, R.string.operational_fail);
            }else{
                Utils.showToast(mContext, R.string.operational_fail);
            }

            break;
        }
    }

    /**
     * Both talk popups are closed and the talk button re-enabled before any toast, so the UI
     * recovers whatever the code is.
     */
    private void handleVoiceTalkFailed(int what, String arg1, int errorCode) {
        if (mTalkPopupWindow != null) {
            mTalkPopupWindow.closeTalkPopupWindow();
        }
        if (mSimpleTalkPopupWindow != null) {
            mSimpleTalkPopupWindow.closeTalkPopupWindow();
        }
        mVericalTalkBtn.setEnabled(true);
        switch (what) {
          case 360001:
          case 360002:
          case 361001:
          case 361002:
            Utils.showErrorToast(mContext, R.string.realplay_play_talkback_request_timeout, what);
            break;
          case 360013:
          case 361013:
          case 380127:
            Utils.showToast(mContext, R.string.realplay_play_talkback_fail_privacy);
            break;
          case 361010:
          case 380077:
            Utils.showToast(mContext, R.string.realplay_play_talkback_fail_ison);
            break;
          case 361012:
            Utils.showToast(mContext, R.string.realplay_fail_device_not_exist);
            break;
          case 380355:
          case 380356:
          case 380357:
            Utils.showErrorToast(mContext, R.string.realplay_play_talkback_network_exception, what);
            break;
          default:
            Utils.showErrorToast(mContext, R.string.realplay_play_talkback_fail, what);
            break;
        }

        // The talk task is stopped only when a manager exists.
        if (mVoiceTalkManager != null) {
            mRealPlayerControl.getmRealPlayerHelper().stopVoiceTalkTask(mVoiceTalkManager, null);
        }

    }

    /**
     * A cancelled Timer cannot be scheduled again, so both references are cleared and startTimer
     * always builds new ones.
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private void startTimer() {
        // Cancels any running timer first, so at most one clock updater ticks at a time.
        stopTimer();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. An exception escaping run() would end that thread and
                // stop later ticks, so everything is caught here.
                try {
                    if (mRealPlayerControl == null || mRealPlayerControl.getmRealPlayMgr() == null
                            || mRealPlayerControl.getmRealPlayMgr().getOSDTime() == null
                            || mRealPlayerControl.getmRealPlayMgr().getOSDTime().getTime() == null) {
                        // Any missing link in the OSD time chain blanks the clock instead of
                        // leaving a stale time.
                        updateTime("");
                        return;
                    }
                    String date = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss").format(mRealPlayerControl.getmRealPlayMgr().getOSDTime().getTime());
                    if (date != null && !date.equals("")) {
                        updateTime(date + "");
                    } else {
                        updateTime("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Starts immediately, then ticks every 1000 ms.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    private void handleSetVedioModeFail(int errorCode) {
        // Puts the label back to the camera's current level, reverting the choice that failed.
        setVideoLevel();
        // Closing the popups is guarded so the error toast still shows if a dismiss throws.
        try {
            if (mPopupWindow != null) {
                mPopupWindow.dismissPopWindow();
            }
            if (mSelectWindow != null) {
                mSelectWindow.closeWaitDialog();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Utils.showErrorToast(mContext, R.string.realplay_set_vediomode_fail, errorCode);
    }

    private void handleSetVedioModeSuccess() {
        setVideoLevel();
        try {
            if (mSelectWindow != null) {
                mSelectWindow.closeWaitDialog();
            }
            if (mPopupWindow != null) {
                mPopupWindow.dismissPopWindow();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Only in status 3 is the stream restarted. The manager is pointed at this handler before
        // the stop.
        if (mRealPlayerControl.getmStatus() == 3) {
            mRealPlayerControl.getmRealPlayMgr().setHandler(mHandler);
            mRealPlayerControl.stopRealPlay(1);
        }

    }

    /**
     * Built with no explicit Looper, so it binds to the looper of the thread creating this object.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
              case MSG_HIDE_PAGE_ANIM:
                mRealPlayerControl.hidePageAnim(mHandler);
                // A privacy status of 1 stops playback unless the status is already 2, shows the
                // privacy layout and disables all other operations. Only the privacy button stays
                // usable.
                if (mRealPlayerControl.getmDeviceInfoEx() != null
                        && mRealPlayerControl.getmDeviceInfoEx().getPrivacyStatus()
                        == 1) {
                    if (mRealPlayerControl.getmStatus() != 2) {
                        mRealPlayerControl.stopRealPlay();
                    }
                    mRealPlayerControl.showPrivacyLayout();
                    mVericalPrivacyBtn.setEnabled(true);
                    stopAllOperator(true, true);
                }
                break;

              case 113:
                if (mWaitDialog != null && mWaitDialog.isShowing()) {
                    mWaitDialog.dismiss();
                }
                handleVoiceTalkSucceed();
                break;
              case 114:
                if (mWaitDialog != null && mWaitDialog.isShowing()) {
                    mWaitDialog.dismiss();
                }
                handleVoiceTalkFailed(msg.arg1, (String) msg.obj, msg.arg2);
                break;
              case 115:
                handleVoiceTalkStoped();
                break;
              case 123:
                handlePtzControlFail(msg);
                break;
              // arg2 selects which setting succeeded: 7 is privacy, 8 is sound localization. Other
              // values are ignored.
              case 128:
                switch (msg.arg2) {
                  case 7:
                    handleSetPrivacySuccess();
                    break;
                  case 8:
                    handleSetSoundLocalizationSuccess();
                    break;
                  default:
                    break;
                }
                break;
              case 129:
                // Only a privacy failure (arg2 7) is reported. Other failures are dropped.
                if (msg.arg2 == 7) {
                    handleSetPrivacyFail(msg);
                }
                break;
              case 105:
                handleSetVedioModeSuccess();
                break;
              case 106:
                handleSetVedioModeFail(msg.arg1);
                break;
              case 134:
                try {
                    if (mWaitDialog != null && mWaitDialog.isShowing()) {
                        // The text is cleared before dismissing so a later show of the dialog does
                        // not reuse it.
                        mWaitDialog.setWaitText(null);
                        mWaitDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Playback is resumed only when arg1 is 1.
                if (msg.arg1 == 1) {
                    mRealPlayerControl.setPause(false);
                    mRealPlayerControl.startRealPlay(null);
                }
                break;
              // Any unlisted what value is treated as a stopped talk session, with a toast.
              default:
                handleVoiceTalkStoped();
                Utils.showToast(mContext, R.string.realplay_play_talkback_fail_ison);
                break;
            }
        }
    };

    /**
     * With no camera info, nothing changes. The enabled state follows the camera's support flag,
     * and a level outside 0 to 3 leaves the text unchanged.
     */
    private void setVideoLevel() {
        if (mRealPlayerControl.getmCameraInfoEx() == null) {
            return ;
        }
        if (!mRealPlayerControl.getmCameraInfoEx().isVideoLevelSupported()) {
            mVideoLevelBtn.setEnabled(false);
        } else {
            mVideoLevelBtn.setEnabled(true);
        }
        /**
         * 视频质量类型 0-流畅,1-均衡,2-高清,3-超清
         */
        if (mRealPlayerControl.getmCameraInfoEx().getVideoLevel() == 0) {
            mVideoLevelBtn.setText(R.string.fluency_definition);
        } else if (mRealPlayerControl.getmCameraInfoEx().getVideoLevel() == 1) {
            mVideoLevelBtn.setText(R.string.standard_definition);
        } else if (mRealPlayerControl.getmCameraInfoEx().getVideoLevel() == 2) {
            mVideoLevelBtn.setText(R.string.high_definition);
        } else if (mRealPlayerControl.getmCameraInfoEx().getVideoLevel() == 3) {
            mVideoLevelBtn.setText(R.string.video_level_super_hd);
        }
    }

    /**
     * Called from the Timer thread. The view is updated on the UI thread because Android views may
     * only be touched there.
     */
    private void updateTime(final String recordDate) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCurrentTimeTv.setText(recordDate);
            }
        });
    }
}
