package com.oblatix.realplay;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.oblatix.devicemgt.storage.CloudStateHelperUtls;
import com.oblatix.discovery.WebUtils;
import com.oblatix.leavemessage.LeaveMessageActivity;
import com.oblatix.localmgt.landevice.LanDeviceManage;
import com.oblatix.util.CloudAdUtil;
import com.oblatix.util.DeviceUtil;
import com.oblatix.util.RotateViewUtil;
import com.oblatix.widget.CloudAdView;
import com.oblatix.widget.HikFrameLayout;
import com.oblatix.widget.HikHorizontalScrollView;
import com.oblatix.widget.HistoryView;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.oblatix.widget.realplay.QualityPopupWindow;
import com.oblatix.widget.realplay.QualitySelectWindow;
import com.oblatix.widget.realplay.SimpleTalkPopupWindow;
import com.oblatix.widget.realplay.TalkPopupWindow;
import com.videogo.camera.CameraAbility;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.devicemgt.storage.CloudStateHelper;
import com.videogo.exception.BaseException;
import com.videogo.ptz.PtzControlManager;
import com.videogo.realplay.RealPlayerAdditionalInfo;
import com.videogo.realplay.RealPlayerManager;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;
import com.videogo.voicetalk.VoiceTalkManager;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.Rotate3dAnimation;
import com.videogo.widget.WaitDialog;
import com.videogo.widget.sdk.AdapterView;
import com.videogo.widget.sdk.Gallery;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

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
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.title_layout)
    View mTitleLayout;
    private ImageButton narrowIv;

    private ImageButton enlargeIv;

    private ImageButton closeBt;

    private TextView mCurrentTimeTv;

    private Timer mTimer;

    private TimerTask mTimerTask;
    @BindView(R.id.realplay_play_zone_ids_prompt)
    View mEnlargeLayout;
    @BindView(R.id.full_screen_history_layout)
    LinearLayout mFullScreenHistoryLayout;
    /***放大窄屏下方或底部布局***/
    @BindView(R.id.multirealplay_expand_ly)
    View mRealPlayExpandLy;

    private RelativeLayout ptzControlArea;

    private PtzControlCircle ptzControlCircle;

    private WaitDialog mWaitDialog;

    /***分享按钮***/
    @BindView(R.id.device_share)
    View shareButton;

    //获取全屏和取消全屏界面
    @BindView(R.id.realplay_operate_ly)
    View mRealplayOpLayout;

    /***全屏下方操作栏***/
    @BindView(R.id.multi_play_control_layout)
    View mPlayControlLayout;
    @BindView(R.id.sound_btn_divider)
    View mSoundBtnDivider;
    @BindView(R.id.sound_btn)
    TextView mSoundBtn;
    /***全屏回放按钮**/
    @BindView(R.id.play_btn)
    TextView mPlayBtn;

    /***全屏播放界面多回看窗口***/
    @BindView(R.id.multi_realplay_page_gallery_layout)
    View multiRealPlayPageGalleryLayout;

    @BindView(R.id.pagers_gallery)
    Gallery mPagesGallery;

    /***全屏竖屏布局************************************************************/
    //竖版操作布局
    @BindView(R.id.realplay_operate_bar)
    View mVericalOperatorLayout;
    //竖版退出按钮
    @BindView(R.id.narrow_btn)
    Button mNarrowBtn;
    //竖版预览按钮
    private Button mPreviewLiveBtn;
    @BindView(R.id.history_layout)
    View mHistoryLayout;
    @BindView(R.id.amplify_btn)
    TextView mAmplifyBtn;
    private CheckTextButton mHorizontalBackBtn;
    private Button mVericalPtzBtn, mVericalSpeechBtn, mVericalVideoBtn,
            mVericalCaptureBtn, mVericalPrivacyBtn, mVericalLightBtn,
            mVericalAlarmBtn, mVericalAlarmSelBtn, mVericalTalkBtn;
    private Button mVerticalFecBtn;
    private Button mReturnBtn;
    //视频质量(清晰度)按钮
    private TextView mVideoLevelBtn;
    @BindView(R.id.integrated_popup_layout)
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
    @BindView(R.id.simplify_operation_bar)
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
                            || mRealPlayerControl.getmRealPlayMgr().getCalendar() == null
                            || mRealPlayerControl.getmRealPlayMgr().getCalendar().getTime() == null) {
                        // Any missing link in the OSD time chain blanks the clock instead of
                        // leaving a stale time.
                        updateTime("");
                        return;
                    }
                    String date = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss").format(mRealPlayerControl.getmRealPlayMgr().getCalendar().getTime());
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

              case VoiceTalkManager.MSG_TALK_SUCCESS:
                if (mWaitDialog != null && mWaitDialog.isShowing()) {
                    mWaitDialog.dismiss();
                }
                handleVoiceTalkSucceed();
                break;
              case VoiceTalkManager.MSG_TALK_FAIL:
                if (mWaitDialog != null && mWaitDialog.isShowing()) {
                    mWaitDialog.dismiss();
                }
                handleVoiceTalkFailed(msg.arg1, (String) msg.obj, msg.arg2);
                break;
              case VoiceTalkManager.MSG_TALK_STOP:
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

	/**
	 * 初始化触控监听和翻页画廊
	 */
	private void initListener() {

		mRealplayerCustomTouchListener = new CustomTouchListener() {
			@Override
			public void onZoomChange(float scale,RectF oldRect, RectF newRect) {
				if (mIsOnPtz) {
					return;
				}

				// 在矫正模式下，不支持云台拖动和放大镜功能
				if (mRealPlayerControl.getFecCorrectMode() == 8
						|| mRealPlayerControl.getFecCorrectMode() == 9) {
					// do-nothing
				} else if ((mRealPlayerControl.getFecCorrectMode() != -1) && (mRealPlayerControl.supportFishEye()	|| mRealPlayerControl.supportHorizontalPanoramic())) {
				
				} else {
					mRealPlayerControl.onZoomChange(scale, oldRect, newRect);
				} 

			}

			/**
			 * 矫正模式下缩放矫正画面
			 */
			@Override
			public void onZoom(float scale) {
				// Modes 8, 3 and 9 send the scale to the correction handler at position 0 and
				// nothing else.
				if (mRealPlayerControl.getFecCorrectMode() == 8	|| mRealPlayerControl.getFecCorrectMode() == 3||  
						mRealPlayerControl.getFecCorrectMode() == 9) {
					if ((mRealPlayerControl.getmRealPlayMgr() != null && mRealPlayerControl.getmRealPlayMgr().fecPlayer != null)) {
						mRealPlayerControl.getmRealPlayMgr().fecPlayer.zoom(0,	scale);
					}
						return;
				}
			}

			/**
			 * 主动调用单击事件
			 */
			@Override
			public void onSingleClick() {
				onPlaySingleClick();
			}

			@Override
			public void onEnd(int pointerCount) {
				if (mIsOnPtz) {
					if (mRealPlayerControl.getmDeviceInfoEx() != null) {
						stopDrag(false);
					}
				}

				// Only devices with PTZ zoom support get a stop, and stopZoom itself sends nothing
				// unless a zoom was started.
				if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().getSupportPtzZoom() == 1) {
					stopZoom();
				}

				// 双指缩放统计
				if (pointerCount == 2) {

					LogUtil.debug("testZoom", "一次双指放大");
					HikStat.onEvent(HikAction.ACTION_Kneading);
				}

				// Mode 0 with status 3 copies the handler's PTZ location back after each gesture.
				if (mRealPlayerControl.getFecCorrectMode() == 0 && mRealPlayerControl.getmRealPlayMgr() != null && mRealPlayerControl.getmRealPlayMgr().fecPlayer != null 
						&& mRealPlayerControl.getmStatus() == 3) {
					mRealPlayerControl.updateFecPtzLoc(mRealPlayerControl.getmRealPlayMgr().fecPlayer.getPtzLocation());
				}

				// 矫正模式下通知触控结束
				if ((mRealPlayerControl.getFecCorrectMode() == 8	|| mRealPlayerControl.getFecCorrectMode() == 9) && 
						mRealPlayerControl.getmRealPlayMgr() != null && mRealPlayerControl.getmRealPlayMgr().fecPlayer != null 
						&& mRealPlayerControl.getmStatus() == 3) {
					mRealPlayerControl.getmRealPlayMgr().fecPlayer.up();
				}
			}

			@Override
			public void onDrag(int direction, float xVelocity, float yVelocity) {
				if (mIsOnPtz) {
					if (mRealPlayerControl.getmDeviceInfoEx() == null) {					
						return;
					}
					startDrag(direction, xVelocity, yVelocity, false);
				}
			}

			@Override
			public void onDoubleClick(MotionEvent e) {
				if (isLan) {
					return;// 局域网
				}
				// 对讲模式下垂直全景摄像头不响应双击
				if (isOnTalk() && mRealPlayerControl != null
						&& mRealPlayerControl.supportVerticalPanoramic()) {
					return;
				}
				
				// The window changes only when the picture is not zoomed, so a double tap on a
				// zoomed picture does nothing.
				if (mRealPlayerControl.getmScale() <= 1.0F) {
					mContext.changWindow();
				}

			}

			@Override
			public boolean canZoom(float scale) {
				return RealplayerOpControl.this.canZoom(scale);
			}

			@Override
			public boolean canDrag(int direction) {
				// LAN mode allows every drag. Otherwise a visible page layout blocks drags, and a
				// zoomed picture allows them.
				if (isLan) {
					return true;
				}

				if (multiRealPlayPageGalleryLayout.getVisibility()==View.VISIBLE) {
					return false;
				}
				// 画面放大时允许拖动
				if(mRealPlayerControl.getmScale() > 1.0F){
                    return true;
				}

				if (!mIsOnPtz) {
					return false;
				}
				if (mRealPlayerControl.getmDeviceInfoEx() == null) {
					return false;
				}
				// Directions 1 and 2 need left-right support, and 3 and 4 need top-bottom support.
				// Any other direction is refused.
				if ((1 == direction)
						|| (2 == direction)) {
					if (mRealPlayerControl.getmDeviceInfoEx().getSupportPtzLeftRight() == 1) {
						return true;
					}
				} else if ((3 == direction)
						|| (4 == direction)) {
					if (mRealPlayerControl.getmDeviceInfoEx()
							.getSupportPtzTopBottom() == 1) {
						return true;
					}
				}
				return false;
			}

			@Override
			public void onMove(View view, final MotionEvent event) {

				if (mRealPlayerControl.supportFishEye()|| mRealPlayerControl.supportHorizontalPanoramic() || mRealPlayerControl.supportVerticalPanoramic()) {
					// 处于正常模式情况下
					if (mRealPlayerControl.getFecCorrectMode() == -1) {
						return;
					}

					int position = 0;
					// Without a position tag the touch goes to position 0.
					if (view != null && view.getTag(R.id.tag_key_position) != null) {
						position = (Integer) view.getTag(R.id.tag_key_position);
					}
					if ((mRealPlayerControl.getmRealPlayMgr() != null)	&& (mRealPlayerControl.getmRealPlayMgr().fecPlayer != null)) {
						mRealPlayerControl.getmRealPlayMgr().fecPlayer.move(position, event.getX(), event.getY());
					}
				}
			}

			@Override
			public void onDown(View view, MotionEvent event) {
				if (mRealPlayerControl.supportFishEye()	|| mRealPlayerControl.supportHorizontalPanoramic() || mRealPlayerControl.supportVerticalPanoramic()) {
					// 处于正常模式情况下
					if (mRealPlayerControl.getFecCorrectMode() == -1) {

						return;
					}

					int position = 0;
					if (view != null && view.getTag(R.id.tag_key_position) != null) {
						position = (Integer) view.getTag(R.id.tag_key_position);
					}
					if ((mRealPlayerControl.getmRealPlayMgr() != null)	&& (mRealPlayerControl.getmRealPlayMgr().fecPlayer != null)) {

						mRealPlayerControl.getmRealPlayMgr().fecPlayer.down(position, event.getX(), event.getY());
					}
				}
			}

		};
		// 支持双击事件
		mRealplayerCustomTouchListener.setDoubleClick(true);

		mPagesGallery.setOnTouchListener(this);
		mPagesGallery.callbackDuringFling = false;
		mPagesGallery.velocityRatio = 1.0f;
		mPagesGallery.setVerticalFadingEdgeEnabled(false);
		mPagesGallery.setHorizontalFadingEdgeEnabled(false);
		mPagesGallery.onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,	View view, int position, long id) {

						HikStat.onEvent(HikAction.ACTION_REAL_slide);

						// The selected page is recorded before the early returns, so playback-only
						// and LAN modes still track it.
						mSelectedPage = view;
						if (playBackOnly) {
							return;
						}
						// 局域网模式下不切换设备
						if (isLan) {

							return;
						}

						if (mCameraInfoList == null || mCameraInfoList.size() <= 0) {
							return;
						}
						// The gallery position goes through checkPosition before indexing the
						// camera list.
						CameraInfoEx cameraInfo = mCameraInfoList
								.get(mPagesAdapter.checkPosition(position));
						if (mRealPlayerControl != null && mRealPlayerControl.getmCameraInfoEx() != null) {
							// If the same camera is selected again, playback is not restarted.
							// Only the page overlay is refreshed, in priority order: not exist,
							// sleeping, status 5, status 1, else success.
							if (cameraInfo != null	&& cameraInfo.getCameraId().equals(mRealPlayerControl.getmCameraInfoEx().getCameraId())) {
								
								if (cameraInfo != null && !cameraInfo.isExist()) {
									String failMessage = mContext.getString(R.string.realplay_fail_device_not_exist);
									int batteryStatus = getBatteryStatus();
									// 确保LocalInfo已初始化
									LocalInfo.getInstance();
									mPagesAdapter
											.setLoadingFail(
													mSelectedPage,
													failMessage,
													8, batteryStatus, LocalInfo.getLocalInfoValue());
								} else if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().getDeviceSleepStatus() ==  1) {
									// 设备休眠时显示待机模式
									mPagesAdapter.setDeviceSleepMode(mSelectedPage, getBatteryStatus());
								} else if (mRealPlayerControl.getmStatus() == 5){
									mPagesAdapter.setEncrypt(mSelectedPage, getBatteryStatus());
								} else{
									if (mRealPlayerControl.getmStatus() == 1){
										mPagesAdapter.setStartloading(mSelectedPage, getBatteryStatus());
									}else {
										mPagesAdapter.setLoadingSuccess(mSelectedPage,getBatteryStatus());
									}
								}
							} else {
								
								// Playback is stopped before the camera is swapped, and operations
								// are cleared before unpausing and starting the new camera.
								mRealPlayerControl.stopRealPlay();
								DeviceInfoEx dev = null;
								if (cameraInfo != null) {
									dev = DeviceManager.getInstance()
											.getDeviceInfoExById(	cameraInfo.getDeviceSerial());
								}
								mRealPlayerControl.setCameraInfo(cameraInfo,	dev);

								// 预览播放切换统计
								mContext.dragClickEvent();


								stopAllOperator(true, true);
								mRealPlayerControl.setPause(false);
								mRealPlayerControl.startRealPlay(null);
							}

							// Device settings are disabled only for a device that is online and
							// sleeping.
							if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().isOnline() && mRealPlayerControl.getmDeviceInfoEx().getDeviceSleepStatus() == 1){
								mContext.findViewById(R.id.device_settings).setEnabled(false);
							}else{
								mContext.findViewById(R.id.device_settings).setEnabled(true);
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				};

		if (isLan) {
			// LAN mode pages over an empty list and never reads the camera manager.
			mCameraInfoList = new ArrayList<CameraInfoEx>();
		} else {
			mCameraInfoList = CameraManager.getInstance().getCameraInfoList();
		}

		mPagesAdapter = new MultiRealPlayAdapter(mContext);
		mPagesAdapter.setItemList(mCameraInfoList);
		mPagesGallery.setAdapter(mPagesAdapter);
	}


	/**
	 * 停止所有操作：关闭云台，停止录像，清除待处理消息
	 */
	private void stopAllOperator(boolean destoryPtz, boolean stopRecord) {

		if (mIsOnPtz) {// 处于云台移动
			destoryPtzFragment();
		}

		if (mRealPlayerControl.isRecordStatus() && stopRecord) {// 处于录像时
			// The button animation runs before the record toggle, and only when recording is
			// active and stopRecord is true.
			mRotateViewUtil.applyRotation(mRealPlayRecordContainer,	videoStartBtn, mVericalVideoBtn, 0, 90);// 停止竖屏按钮的录像动效
			mRealPlayerControl.onRecordBtnClick();
		}

		// This clears every pending message and callback on the handler, not just the ones for the
		// current camera.
		mHandler.removeCallbacksAndMessages(null);

	}

	/** 关闭放大提示 */
	@OnClick
	void enLargeTipLayoutOnClick(View v) {
		mEnlargeLayout.setVisibility(View.GONE);
		GlobalVariable.OBLATIX_SHOW_ENLARGE_TIP.set(false); 
	}

	/** 切换横竖屏 */
	@OnClick
	void VerticalHorizontalScreenOnClick(View v) {
		mContext.changeOrientation();
	}

	/**
	 * 支持云台变倍时开始变倍
	 */
	public void onZoom(MotionEvent event, float scale) {

		if (mRealPlayerControl.getmDeviceInfoEx() ==null) {
			return;
		}
		if (mRealPlayerControl.getmDeviceInfoEx().getSupportPtzZoom() == 1) {
			startZoom(scale);
		}
	}


	private void startZoom(float scale) {
		if (mRealPlayerControl.getmRealPlayMgr() == null) {
			return;
		}
		boolean old = false;
		boolean latest = false;

		// A scale above 1.01 counts as one direction and anything else as the other; 5 is sent for
		// the first and 6 for the second.
		if (mZoomScale > (1 + 0.01)) {
			old = true;
		} else {
			old = false;
		}
		if (scale > (1 + 0.01)) {
			latest = true;
		} else {
			latest = false;
		}

		// When the pinch reverses direction, the running zoom is stopped with its old mode first.
		// For example, 1.2 then 0.9 stops mode 5, resets, and then starts mode 6 with 0.9.
		if (mZoomScale != 0 && old != latest) {
			mRealPlayerControl.getmRealPlayerHelper().setZoomMode(
					mRealPlayerControl.getmRealPlayMgr(),
					mHandler,
					(mZoomScale > (1 + 0.01)) ? 5 : 6, false);
			mZoomScale = 0;
		}
		// A scale of 0 only stops the zoom and never starts a new one.
		if (scale == 0) {
			return;
		}
		// mZoomScale of 0 means no zoom is running. A new start is sent only on the first event or
		// after a reversal, not on every move.
		if (mZoomScale == 0 || old != latest) {

			mZoomScale = scale;
			
			mRealPlayerControl.getmRealPlayerHelper().setZoomMode(
					mRealPlayerControl.getmRealPlayMgr(),
					mHandler,
					(mZoomScale > (1 + 0.01)) ? 5 : 6, true);
		}
	}

	public boolean canZoom(float scale) {
		if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().getSupportPtzZoom() == 1) {
			return true;
		} else if(mRealPlayerControl.getmStatus() == 3 && !mIsOnPtz){
			return true;
		}
		return false;
	}

	public void stopPtzZoom() {
		stopZoom();
	}
	private void stopZoom() {
		if (mRealPlayerControl.getmRealPlayMgr() == null) {
			return;
		}

		// Stop is sent only if a start was sent, and the mode is taken from the stored scale so it
		// matches the one that was started.
		if (mZoomScale != 0) {
			mRealPlayerControl.getmRealPlayerHelper().setZoomMode(mRealPlayerControl.getmRealPlayMgr(),	mHandler, (mZoomScale > (1 + 0.01)) ? 5 : 6, false);
			mZoomScale = 0;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {

		case R.id.multi_realplay_pages_gallery:
			mRealplayerCustomTouchListener.touch(v, event);
			// 处于矫正模式且正在播放时，拦截事件
			if (mRealPlayerControl.supportFishEye()|| mRealPlayerControl.supportHorizontalPanoramic()
					|| mRealPlayerControl.supportVerticalPanoramic()) {
				// In a correction mode with status 3 the event is consumed so the gallery does not
				// page. Otherwise false lets the gallery scroll.
				if (mRealPlayerControl.getFecCorrectMode() != -1	&& mRealPlayerControl.getmStatus() == 3) {
					return true;
				}
			}
			break;
		}
		return false;
	}

  private void initUi() {
    mVideoLevelBtn = (TextView) mContext.findViewById(R.id.video_level_btn);
    mVideoLevelBtn.setOnClickListener(this);

    mVericalPtzBtn = (Button) mContext.findViewById(R.id.realplay_ptz_btn);
    mVericalPtzBtn.setOnClickListener(this);
    mVericalSpeechBtn = (Button) mContext.findViewById(R.id.realplay_speech_btn);
    mVericalSpeechBtn.setOnClickListener(this);
    mVericalTalkBtn = (Button) mContext.findViewById(R.id.realplay_talk_btn);
    mVericalTalkBtn.setOnClickListener(this);
    mVericalPrivacyBtn = (Button) mContext.findViewById(R.id.realplay_privacy_btn);
    mVericalPrivacyBtn.setOnClickListener(this);
    mVericalCaptureBtn = (Button) mContext.findViewById(R.id.realplay_previously_btn);
    mVericalCaptureBtn.setOnClickListener(this);
    mVerticalFecBtn = (Button) mContext.findViewById(R.id.realplay_fec_btn);
    mVerticalFecBtn.setOnClickListener(this);
    mVericalAlarmBtn = (Button) mContext.findViewById(R.id.realplay_alarm_btn);
    mVericalAlarmBtn.setOnClickListener(this);
    mVericalAlarmSelBtn = (Button) mContext.findViewById(R.id.realplay_alarm_start_btn);
    mVericalAlarmSelBtn.setOnClickListener(this);
    mVericalLightBtn = (Button) mContext.findViewById(R.id.realplay_light_btn);
    mVericalLightBtn.setOnClickListener(this);
    ptzControlArea = (RelativeLayout) mContext.findViewById(R.id.ptz_control_area);
    ptzControlCircle = (PtzControlCircle) mContext.findViewById(R.id.ptz_control_circle);
    ptzControlCircle.setDragNone();
    ptzControlCircle.setDirectionListener(this);

    closeBt = (ImageButton) mContext.findViewById(R.id.close_tran_button);
    closeBt.setOnClickListener(this);
    enlargeIv = (ImageButton) mContext.findViewById(R.id.enlarge_button_tran);
    narrowIv = (ImageButton) mContext.findViewById(R.id.narrow_button_tran);
    enlargeIv.setOnClickListener(this);
    narrowIv.setOnClickListener(this);
    mHorizontalBackBtn = (CheckTextButton) mContext.findViewById(R.id.horizontal_back_btn);
    mHorizontalBackBtn.setOnClickListener(this);

    mVericalVideoBtn = (Button) mContext.findViewById(R.id.realplay_video_btn);
    mVericalVideoBtn.setOnClickListener(this);
    videoStartBtn = (Button) mContext.findViewById(R.id.realplay_video_start_btn);
    videoStartBtn.setOnClickListener(this);
    mHorizontalQualityBtn = (Button) mContext.findViewById(R.id.realplay_quality_btn);
    mHorizontalQualityBtn.setOnClickListener(this);
    mRealPlayRecordContainer = mContext.findViewById(R.id.realplay_video_container);
    mRealPlayAlarmContainerLy = (FrameLayout) mContext.findViewById(R.id.realplay_alarm_container_ly);
    /** 回看. ******* */
    mReturnBtn = (Button) mContext.findViewById(R.id.preview_return30_btn);
    mReturnBtn.setOnClickListener(this);
    mCurrentTimeTv = (TextView) mContext.findViewById(R.id.current_time_tv);
    mPreviewLiveBtn = (Button) mContext.findViewById(R.id.preview_live_btn);
    mPreviewLiveBtn.setOnClickListener(this);

    simplifyPtzView = mContext.findViewById(R.id.simplify_ptz_iv);
    simplifyPtzView.setOnClickListener(this);
    simplifyFecView = (ImageButton) mContext.findViewById(R.id.simplify_fec_iv);
    simplifyFecView.setOnClickListener(this);
    simplifyTalkView = mContext.findViewById(R.id.simplify_talk_iv);
    simplifyTalkView.setOnClickListener(this);
    simplifySpeechView = mContext.findViewById(R.id.simplify_speech_iv);
    simplifySpeechView.setOnClickListener(this);
    simplifyShotView = mContext.findViewById(R.id.simplify_shot_iv);
    simplifyShotView.setOnClickListener(this);
    simplifyScreenShotView = mContext.findViewById(R.id.simplify_screenshot_iv);
    simplifyScreenShotView.setOnClickListener(this);
    simplifyVideoView = mContext.findViewById(R.id.simplify_video_iv);
    simplifyVideoView.setOnClickListener(this);
    simplifyAlarmView = (ImageButton) mContext.findViewById(R.id.simplify_alarm_iv);
    simplifyAlarmView.setOnClickListener(this);
    simplifyLightView = (ImageButton) mContext.findViewById(R.id.simplify_light_iv);
    simplifyLightView.setOnClickListener(this);

    mSimplifyContainor = (LinearLayout) mContext.findViewById(R.id.simplify_containor);
    simplifyHorizontalView = (HikHorizontalScrollView) mContext.findViewById(R.id.simplify_horizontal);
    // The tool tip is visible while scrolling and hidden once the bar reaches its right end. The
    // right flag tracks that end state.
    simplifyHorizontalView.setOnScrollListener(new HikHorizontalScrollView.OnScrollListener1() {
      @Override
      public void onScroll() {
        right = false;
        mContext.findViewById(R.id.tool_tips_iv).setVisibility(View.VISIBLE);
      }

      @Override
      public void onLeft() {
      }

      @Override
      public void onRight() {
        right = true;
        mContext.findViewById(R.id.tool_tips_iv).setVisibility(View.GONE);
      }
    });
    mRotateViewUtil = new RotateViewUtil();
    // Popup buttons are bound before startTimer runs.
    initControlPopup();
    startTimer();

    mRemotePlaybackLayout = mContext.findViewById(R.id.realplay_playback_ly);
    mCallRecordLayout = mContext.findViewById(R.id.realplay_call_record);
    mCloudRecordLayout = mContext.findViewById(R.id.realplay_cloud_record);
    mCloudAdView = (CloudAdView) mContext.findViewById(R.id.ad_view);
    mCloudAdView.setOnAdClickListener(new CloudAdView.AdClickLitener() {
      @Override
      public void onCloseClick(int type) {
        mRemotePlaybackLayout.setVisibility(View.VISIBLE);
        CloudAdUtil.clickCloseButton(CloudAdUtil.AD_REALPLAY);
      }

      @Override
      public void onBuyClick(int type) {
        CloudAdUtil.clickCloseButton(CloudAdUtil.AD_REALPLAY);
        // Type 2 and type 3 each log their own stat event. Other types log nothing, but they still
        // open the cloud page and restore the playback layout.
        if (type == 2) {
          HikStat.onEvent(HikAction.ACTION_REAL_cloud_guide_free_opening);
        } else if (type == 3) {
          HikStat.onEvent(HikAction.ACTION_REAL_cloud_guide_see);
        }

        // The cloud page opens only when device info exists. The playback layout is shown again
        // either way.
        if (mRealPlayerControl.getmDeviceInfoEx() != null) {
          CloudStateHelperUtls.openCloudPage(mRealPlayerControl.getmDeviceInfoEx(), mRealPlayerControl.getmCameraInfoEx(), mContext);
        }
        mRemotePlaybackLayout.setVisibility(View.VISIBLE);
      }
    });
  }

  /**
   * Cloud ads are set up only when the global hide flag is off and the device reports cloud
   * support version 1.
   */
  private void initCloudAds(){
    LocalInfo.getInstance();
    if (LocalInfo.isCloudAdHidden()) {
      mCloudAdView.setVisibility(View.GONE);
      return;
    }
    if (mRealPlayerControl.getmDeviceInfoEx().getSupportCloudVersion() == 1) {
      if (mCloudStateHelper == null){
        mCloudStateHelper = new CloudStateHelper(mContext);
      }
      mCloudStateHelper.addListener(mRealPlayerControl.getmDeviceInfoEx().getDeviceID(), new CloudStateHelper.CloudStateListener() {
        @Override public void onLoading() {
        }

        @Override public void onUnsupport() {
        }

        // Result callback: a null result or a missing device leaves the playback layout as it is.
        // When initAdView returns 1 the ad takes the place of the remote-playback layout.
        @Override public void onResult(CloudDeviceInfo cloudDeviceInfo) {
          if (cloudDeviceInfo != null && mRealPlayerControl.getmDeviceInfoEx() != null) {
            if (CloudAdUtil.initAdView(mRealPlayerControl.getmDeviceInfoEx(), mCloudAdView, CloudAdUtil.AD_REALPLAY)==CloudAdUtil.AD_SHOW) {
              mRemotePlaybackLayout.setVisibility(View.GONE);
            } else {
              mRemotePlaybackLayout.setVisibility(View.VISIBLE);
            }
          }
        }
      });
      mCloudStateHelper.registerListeners();


      // A cloud state that is already cached is applied now, without waiting for the listener
      // registered above to fire.
      if (CloudStateHelper.getMainCloudDeviceInfo(mRealPlayerControl.getmDeviceInfoEx().getDeviceID())
          != null) {
        if (CloudAdUtil.initAdView(mRealPlayerControl.getmDeviceInfoEx(), mCloudAdView, CloudAdUtil.AD_REALPLAY)==CloudAdUtil.AD_SHOW) {
          mRemotePlaybackLayout.setVisibility(View.GONE);
        } else {
          mRemotePlaybackLayout.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  private void initControlPopup() {
    mHorizontalPlayBtn = (Button) mContext.findViewById(R.id.realplay_btn);
    mHorizontalPlayBtn.setOnClickListener(this);
    mHorizontalSoundBtn = (Button) mContext.findViewById(R.id.realsound_btn);
    mHorizontalSoundBtn.setOnClickListener(this);
    multiFrameBtn = (Button) mContext.findViewById(R.id.realmulti_btn);
    multiFrameBtn.setOnClickListener(this);
    realFecBtn = (Button) mContext.findViewById(R.id.realfec_btn);
    realFecBtn.setOnClickListener(this);
    realAlarmButton = (Button) mContext.findViewById(R.id.realalarm_btn);
    realAlarmButton.setOnClickListener(this);

    // isLan must already be set before initUi runs, or the multi-frame button stays visible in LAN
    // mode.
    if(isLan) {
      multiFrameBtn.setVisibility(View.GONE);
    }
  }

  /**
   * Toggles the full-screen controls. In playback only the history bar is used; in live view only
   * the multi popup is used. The other layout is always forced GONE.
   */
  public void showScreenFullPopup() {

    if (mHistoryManager.isPlayBack()) {
      multiPopupLayout.setVisibility(View.GONE);
      if (mFullScreenHistoryLayout.getVisibility() == View.VISIBLE) {
        mFullScreenHistoryLayout.setVisibility(View.GONE);
        stopScreenPopupTimer();
      } else {
        mFullScreenHistoryLayout.setVisibility(View.VISIBLE);
        startScreenPopupTimer();
      }
    } else {
      mFullScreenHistoryLayout.setVisibility(View.GONE);
      if (multiPopupLayout.getVisibility() == View.VISIBLE) {
        multiPopupLayout.setVisibility(View.GONE);
        stopScreenPopupTimer();
      }else {
        // Picks the multi-frame button icon from the frame layout's default mode: mode 1 gets the
        // multi-frame selector and any other value gets the single-frame one.
        int mode = ((OblatixFrameLayout) mContext.findViewById(R.id.frame_layout)).getDefaultMode();
        if (mode == 1)
          multiFrameBtn.setBackgroundResource(R.drawable.horizontal_preview_multiframe_selector);
        else
          multiFrameBtn.setBackgroundResource(R.drawable.horizontal_preview_singleframe_selector);
        startScreenPopupTimer();
        // While PTZ is active the popup is INVISIBLE rather than VISIBLE. It keeps its layout
        // space but is not drawn, and the timer above hides it with no delay.
        if (ptzControlCircle.getVisibility() == View.VISIBLE) {
          multiPopupLayout.setVisibility(View.INVISIBLE);
        }else {
          multiPopupLayout.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * The enlarge tip shows only on first playing, in default mode 1, and while the global tip flag
   * is true. In every other case it is GONE.
   */
  public void updateEnlargeLayout() {
    if (isFirstPlaying && mOblatixFrameLayout.getDefaultMode() == 1) {
      if (GlobalVariable.OBLATIX_SHOW_ENLARGE_TIP.get(Boolean.class)) {
        mEnlargeLayout.setVisibility(View.VISIBLE);
        return;
      }
    }
    mEnlargeLayout.setVisibility(View.GONE);
  }

  /**
   * Cancels the pending auto-hide before hiding both layouts, so the timer cannot fire on views
   * that are already dismissed.
   */
  public void screenFullDismiss() {
    stopScreenPopupTimer();
    if(multiPopupLayout != null){
      multiPopupLayout.setVisibility(View.GONE);
    }
    mFullScreenHistoryLayout.setVisibility(View.GONE);
  }



  /**
   * Arms a one-shot timer that hides the full-screen popups. Any earlier pending timer is
   * cancelled first, so only one hide task is ever queued.
   */
  private void startScreenPopupTimer() {
    stopScreenPopupTimer();
    mScreenPopupTimer = new Timer();
    // The task runs on the Timer's background thread, so every view change is handed to the UI
    // thread through runOnUiThread.
    mScreenPopupTimerTask = new TimerTask() {
      @Override
      public void run() {
        mContext.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            multiPopupLayout.setVisibility(View.GONE);
            mFullScreenHistoryLayout.setVisibility(View.GONE);
            // This reads the history manager from the activity rather than the mHistoryManager
            // field, and skips closing the FEC popup when the activity returns null.
            if (mContext.getmHistoryManager() != null) {
              mContext.getmHistoryManager().closeFecPlayPopupWindow();
            }
            dismissPopupWindow(true);
          }
        });
      }
    };
    // With the PTZ circle showing, the popup is hidden at once (0 ms delay). Otherwise it stays up
    // for 3000 ms.
    if (ptzControlCircle.getVisibility() == View.VISIBLE) {
      //已经处于云台状态
      mScreenPopupTimer.schedule(mScreenPopupTimerTask, 0);
    }else {
      mScreenPopupTimer.schedule(mScreenPopupTimerTask, 3000L);
    }
  }

  /**
   * Switches between gallery mode (enable true) and the zoomed or full-screen surface. The order
   * of steps matters because later steps override earlier visibility and touch-listener changes.
   */
  public void setAllowGallery(boolean enable) {
    if (enable) {
      // The page gallery is shown only when not on PTZ, not in playback, and not in the case where
      // getmStatus() is 3 and the FEC correct mode is 0.
      if (!ismIsOnPtz() && !mContext.getmHistoryManager().isPlayBack()
          && !((mRealPlayerControl.getmStatus() == 3) &&  mRealPlayerControl.getFecCorrectMode() == 0)) {
        multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
      } else {
        multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
      }

      mRealPlayerControl.recoverRegion();

      // Posted so it runs after the next layout pass, when the display metrics and the decor
      // view's visible frame match the current orientation.
      mPagesGallery.post(new Runnable() {
        @Override
        public void run() {
           //设置量除掉除掉bar的高度  默认为手机的方向横向16:9的的比例
          DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
          // Default height is a 16:9 strip of the screen width, using integer division. For
          // example, a width of 1080 gives 1080*9/16 = 607.
          int height = metrics.widthPixels*9/16;
          //横屏
          if(mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT){
            Rect outRect1 = new Rect();
            // 获取 activity根布局的rect
            mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
            // In landscape the height becomes the full screen height minus the top of the visible
            // window frame, so the area above the window is left out.
            height = metrics.heightPixels - outRect1.top;
          }
          // The touch listener gets a maximum scale of 8.0 and a rectangle from (0,0) to width x
          // height.
          mRealplayerCustomTouchListener.setSacaleRect(8.0f, 0,0, metrics.widthPixels, height);
        }
      });

    mRealPlayerControl.updateSurfaceTouchListener(mRealplayerCustomTouchListener);

      // The selected page is marked as loaded only when status is 3 and both the adapter and the
      // selected page exist.
      if (mRealPlayerControl.getmStatus() == 3) {
        if (mPagesAdapter != null && mSelectedPage != null) {
          mPagesAdapter.setLoadingSuccess(mSelectedPage);
        }
      }
    } else {
      // The gallery is rebuilt on a later frame, while it is hidden right away on the next line.
      multiRealPlayPageGalleryLayout.post(new Runnable() {
        @Override
        public void run() {
          setPageGallery();
        }
      });
      multiRealPlayPageGalleryLayout.setVisibility(View.GONE);

      if (mRealPlayerControl.getmSurfaceView() != null) {
        if (isLan) {
          DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
          int height = metrics.widthPixels * 9 / 16;
          //横屏
          if (mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            Rect outRect1 = new Rect();
            //获取 activity根布局的rect
            mContext.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(outRect1);
            height = metrics.heightPixels - outRect1.top;
          }
          mRealPlayerControl.updateSurfaceTouchListener(mRealplayerCustomTouchListener);
          mRealplayerCustomTouchListener.setSacaleRect(8.0f, 0, 0, metrics.widthPixels, height);
        } else {
          // Outside LAN mode the surface loses its touch listener, so no pinch or drag reaches it.
          // The FEC check below can put the listener back.
          mRealPlayerControl.getmSurfaceView().setOnTouchListener(null);
        }
      }

      // With FEC correct mode 0 the touch listener is always restored, and the gallery is shown
      // again unless status is 3. This overrides the GONE set above.
      if (mRealPlayerControl.getFecCorrectMode() == 0) {
      mRealPlayerControl.updateSurfaceTouchListener(mRealplayerCustomTouchListener);
        if (mRealPlayerControl.getmStatus() != 3){ //非正在播放状态底部显示播放列表
          multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
        }
      }

    }
  }


    /**
     * mCameraInfoList must be set before this runs. With a single camera, or when the playing
     * camera is not found, the position stays at index 0.
     */
    private void setPageGallery() {
        int current = 0;
        // The start position is a multiple of the list size, so position % size is the playing
        // camera's index. With 4 cameras, MAX_VALUE / 2 = 1073741823 and 1073741823 % 4 = 3. For
        // camera 2 that gives 1073741820 + 2, so the user can scroll a long way in either
        // direction.
        if (mCameraInfoList.size() > 1 && mRealPlayerControl != null && mRealPlayerControl.getmCameraInfoEx() != null) {
            for (int i = 0; i < mCameraInfoList.size(); i++) {
                CameraInfoEx cameraInfo = mCameraInfoList.get(i);
                if (cameraInfo != null && cameraInfo.getCameraId().equals(mRealPlayerControl.getmCameraInfoEx().getCameraId())) {
                    current = i;
                    break;
                }
            }
            // start in the middle of the looping gallery, aligned to the current camera
            current = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % mCameraInfoList.size() + current;
        }
        mPagesGallery.setSelectionPosition(current);
    }

    /**
     * 停止定时器
     */
    public void stopScreenPopupTimer() {
        // Both are nulled after cancel because a cancelled Timer cannot be scheduled again. The
        // next start has to create new ones, and calling this twice is harmless.
        if (null != mScreenPopupTimer) {
            mScreenPopupTimer.cancel();
            mScreenPopupTimer = null;
        }
        if (null != mScreenPopupTimerTask) {
            mScreenPopupTimerTask.cancel();
            mScreenPopupTimerTask = null;
        }
    }

    /**
     * 打开历史记录区域
     */
    public void openHistory(final boolean isAnimation, final boolean isMeasure) {
        // Posted so that it runs after the pending layout pass, when the window frame and the bar
        // heights are known.
        mPlayControlLayout.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = new DisplayMetrics();
                mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
                Rect outRect = new Rect();
                mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                // outRect.top is the height taken by the status bar above the visible window
                // frame.
                int top = outRect.top;
                int showHeight;
                // Always uses the longer side of the display, whatever the current orientation.
                // For example 1920 - 72 top - 144 title - 96 frame - 120 play control - 150 bar =
                // 1338 px for history.
                if (dm.heightPixels > dm.widthPixels) {
                    showHeight = dm.heightPixels - top - mTitleHeight - mOblatixFrameHeight - mPlayControlHeight - simplifyOperationBarHeight;
                } else {
                    showHeight = dm.widthPixels - top - mTitleHeight - mOblatixFrameHeight - mPlayControlHeight - simplifyOperationBarHeight;
                }
                mHistoryManager.setShowHeight(showHeight);

                if (isAnimation) {
                    mHistoryManager.showAnimation();
                }
                if (isMeasure) {
                    mHistoryManager.updateHistoryHeight();
                }
            }
        });
    }

    /**
     * 获取电量状态
     */
    private int getBatteryStatus() {
        // Returns a battery drawable only when both device and camera info exist and both report
        // battery support. Otherwise it returns -1.
        if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmCameraInfoEx() != null) {
            if (mRealPlayerControl.getmCameraInfoEx().isBatterySupported() && mRealPlayerControl.getmDeviceInfoEx().isBatteryDevice()) {
                return DeviceUtil.getBatteryImageRes(mContext, mRealPlayerControl.getmCameraInfoEx().batteryLevel);
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * 获取设备状态
     */
    private void getStatusInfo() {
        // Requires device info to be present when called. The serial is captured now so the reply
        // can be matched later.
        final String deviceSerial = mRealPlayerControl.getmDeviceInfoEx().getDeviceID();
        Observable.fromCallable(new Callable<DeviceStatus>() {
            @Override
            public DeviceStatus call() throws Exception {
                return VideoGoNetSDK.getInstance().getDeviceExtStatus(deviceSerial);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<DeviceStatus>() {
            @Override
            public void accept(DeviceStatus status) {
                // The reply is tagged with the serial it was requested for, so onNext can drop it
                // if the player has moved to another device in the meantime.
                status.setDeviceSerial(deviceSerial);
            }
        }).subscribe(new Observer<DeviceStatus>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DeviceStatus status) {
                DeviceInfoEx deviceInfo = mRealPlayerControl.getmDeviceInfoEx();
                if (status != null && status.getDeviceSerial().equals(deviceInfo.getDeviceID())) {
                    // A missing level picture URL is stored as an empty string rather than null.
                    deviceInfo.setLevelPicUrl(status.getLevelPicUrl() == null ? "" : status.getLevelPicUrl());
                    deviceInfo.setKeepAlive(status.getKeepAlive());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void updateGolbalLayout() {
        // Only refreshes the talk popup while it is actually on screen.
        if (mTalkPopupWindow != null && mTalkPopupWindow.getmTalkPopupWindow() != null && mTalkPopupWindow.getmTalkPopupWindow().isShowing()) {
            mTalkPopupWindow.updateTalkWindow();
        }
    }

    /**
     * UNSPECIFIED lets the child report its natural size, free of any parent constraint.
     */
    private void measure(View child) {
        child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /** The visible buttons and bar size the operation buttons were last placed for. */
    private String mOperateLayoutKey;

    /** The single pre-draw listener that places the operation buttons. */
    private ViewTreeObserver.OnPreDrawListener mOperateLayoutListener;

    public void setBigScreenOperateBtnLayout() {
        // One listener stays registered (an earlier one is removed first), so this runs before
        // every draw and re-syncs both layouts whenever a button's visibility changes. Returning
        // true lets the draw go ahead.
        if (mOperateLayoutListener != null) {
            mVericalOperatorLayout.getViewTreeObserver().removeOnPreDrawListener(mOperateLayoutListener);
        }
        mOperateLayoutListener = new ViewTreeObserver.OnPreDrawListener() {  //计算控件宽度
            @Override
            public boolean onPreDraw() {

                int opWidth = mVericalOperatorLayout.getMeasuredWidth();
                int opHeight = mVericalOperatorLayout.getMeasuredHeight();
                ViewGroup.LayoutParams opParams = mRealplayOpLayout.getLayoutParams();
                if (opParams == null || opParams.width != opWidth || opParams.height != opHeight) {
                    mRealplayOpLayout.setLayoutParams(new FrameLayout.LayoutParams(opWidth, opHeight));
                }

                // Visible large buttons are collected in a fixed order, and that order decides
                // their grid cell. Each large button also shows or hides its counterpart in the
                // compact bar.
                View[] views = new View[9];
                int count = 0;
                if (mVerticalFecBtn.getVisibility() == View.VISIBLE) {
                    views[count] = mVerticalFecBtn;
                    count++;
                    simplifyFecView.setVisibility(View.VISIBLE);
                } else {
                    simplifyFecView.setVisibility(View.GONE);
                }
                if (mVericalPtzBtn.getVisibility() == View.VISIBLE) {
                    views[count] = mVericalPtzBtn;
                    count++;
                    simplifyPtzView.setVisibility(View.VISIBLE);
                } else {
                    simplifyPtzView.setVisibility(View.GONE);
                }
                if (mRealPlayAlarmContainerLy.getVisibility() == View.VISIBLE) {
                    views[count] = mRealPlayAlarmContainerLy;
                    count++;
                    simplifyAlarmView.setVisibility(View.VISIBLE);
                } else {
                    simplifyAlarmView.setVisibility(View.GONE);
                }
                if (mVericalTalkBtn.getVisibility() == View.VISIBLE) {
                    views[count] = mVericalTalkBtn;
                    count++;
                    simplifyTalkView.setVisibility(View.VISIBLE);
                } else {
                    simplifyTalkView.setVisibility(View.GONE);
                }
                if (mVericalSpeechBtn.getVisibility() == View.VISIBLE) {
                    views[count] = mVericalSpeechBtn;
                    count++;
                    simplifySpeechView.setVisibility(View.VISIBLE);
                } else {
                    simplifySpeechView.setVisibility(View.GONE);
                }
                if (mVericalPrivacyBtn.getVisibility() == View.VISIBLE) {
                    views[count] = mVericalPrivacyBtn;
                    count++;
                    simplifyShotView.setVisibility(View.VISIBLE);
                } else {
                    simplifyShotView.setVisibility(View.GONE);
                }
                if (mVericalCaptureBtn.getVisibility() == View.VISIBLE) {
                    views[count] = mVericalCaptureBtn;
                    count++;
                    simplifyScreenShotView.setVisibility(View.VISIBLE);
                } else {
                    simplifyScreenShotView.setVisibility(View.GONE);
                }
                if (mRealPlayRecordContainer.getVisibility() == View.VISIBLE) {
                    views[count] = mRealPlayRecordContainer;
                    count++;
                    simplifyVideoView.setVisibility(View.VISIBLE);
                } else {
                    simplifyVideoView.setVisibility(View.GONE);
                }
                if (mVericalLightBtn.getVisibility() == View.VISIBLE) {
                    views[count] = mVericalLightBtn;
                    count++;
                    simplifyLightView.setVisibility(View.VISIBLE);
                } else {
                    simplifyLightView.setVisibility(View.GONE);
                }

                // Placing the buttons asks for another layout pass, so it is redone only when the
                // visible buttons or the bar's size changed; otherwise the bar never settles.
                StringBuilder layoutKey = new StringBuilder().append(opWidth).append('x').append(opHeight);
                for (int i = 0; i < count; i++) {
                    layoutKey.append(',').append(System.identityHashCode(views[i]));
                }
                if (layoutKey.toString().equals(mOperateLayoutKey)) {
                    return true;
                }
                mOperateLayoutKey = layoutKey.toString();

                int objWidth = 0;
                int margin = 0;
                int objHeight = 0;
                // With no visible buttons there is nothing to place. It returns before views[0] is
                // read.
                if (count == 0) {
                    mContext.findViewById(R.id.tool_tips_iv).setVisibility(View.GONE);
                    return true;
                } else {
                    // 设置多个竖屏操作按钮分布
                    if(mContext.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
                        // In portrait the compact bar fits 4 buttons across. With 1080 px and 120
                        // px buttons, 5 or more buttons give (1080 - 480) / 5 = 120 px gaps and
                        // the tip icon appears unless right is set. 3 buttons give (1080 - 360) /
                        // 4 = 180 px.
                        int screenWidth = LocalInfo.getInstance().screenWidth;
                        View v = mSimplifyContainor.getChildAt(0);
                        measure(v);
                        objWidth = v.getMeasuredWidth();
                        int imgWidth = count*objWidth;
                        if (count > 4) {
                            margin = (screenWidth - objWidth * 4) / 5;
                            if (!right) {
                                mContext.findViewById(R.id.tool_tips_iv).setVisibility(View.VISIBLE);
                            }
                        } else {
                            margin = (screenWidth - imgWidth) / (count + 1);
                            mContext.findViewById(R.id.tool_tips_iv).setVisibility(View.GONE);
                        }
                        int number = mSimplifyContainor.getChildCount();
                        // Every child gets a left margin and the last one also gets a right
                        // margin, which gives count + 1 equal gaps. Hidden children take no space
                        // in a LinearLayout, so their margins do not count.
                        for (int i = 0; i < number; ++i) {
                            View view = mSimplifyContainor.getChildAt(i);
                            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                            if (i != number - 1) {
                                mLayoutParams.leftMargin = margin;
                                mLayoutParams.rightMargin = 0;
                            } else {
                                mLayoutParams.rightMargin = margin;
                                mLayoutParams.leftMargin = margin;
                            }
                        }
                    }
                }

                int margin_left;
                int margin_right;
                int margin_top;
                int margin_bottom;
                int screenWidth = mVericalOperatorLayout.getMeasuredWidth();
                int screenHeight = mVericalOperatorLayout.getMeasuredHeight();
                objWidth = views[0].getMeasuredWidth();
                objHeight = views[0].getMeasuredHeight();

                // Column count: 1 button gives 1 column, 2 or 4 give 2, and 3 or 5 and up give 3.
                // Margin is the equal horizontal gap. For 900 px width and 200 px buttons in 3
                // columns it is (900 - 600) / 4 = 75.
                if (count == 2 || count == 4) {
                    margin = (screenWidth - objWidth * 2) / 3;
                } else if (count == 1) {
                    margin = (screenWidth - objWidth) / 2;
                } else if (count == 3 || count >= 5) {
                    margin = (screenWidth - objWidth * 3) / 4;
                }
                // Up to 3 buttons use one row, 4 to 6 use two rows and 7 or more use three.
                // margin_top splits the spare height into rows + 1 gaps, and it is clamped to 0
                // when the buttons are taller than the area.
                if (count < 4) {
                    margin_top = (screenHeight - objHeight) / 2;
                } else if (count < 7) {//两排
                    int margin_height = screenHeight - objHeight * 2;
                    if (margin_height > 0)
                        margin_top = margin_height / 3;
                    else
                        margin_top = 0;
                } else { //三排
                    int margin_height = screenHeight - objHeight * 3;
                    if (margin_height > 0)
                        margin_top = margin_height / 4;
                    else
                        margin_top = 0;
                }
                margin_bottom = margin_top;

                // Neighbouring cells each take half of margin on their shared side, so the inner
                // gap equals the outer margin.
                for (int i = 0; i < count; i++) {
                    if (i == 0) {
                        margin_left = margin;
                        if (count == 1) {
                            margin_right = margin;
                        } else {
                            margin_right = margin / 2;
                        }
                        RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
                        // The -1 anchors replace any BELOW or RIGHT_OF rule left by an earlier
                        // pass with a different button count.
                        params0.addRule(RelativeLayout.BELOW, -1);
                        params0.addRule(RelativeLayout.RIGHT_OF, -1);
                        if (count < 4) {
                            params0.setMargins(margin_left, margin_top, margin_right, margin_bottom);
                        } else {
                            // In a multi-row grid the first row's bottom margin and the second
                            // row's top margin are both halved, so the gap between rows is again
                            // margin_top.
                            params0.setMargins(margin_left, margin_top, margin_right, margin_bottom / 2);
                        }
                        views[i].setLayoutParams(params0);
                    } else if (i == 1) {
                        if (count == 2 || count == 4) {
                            margin_left = margin / 2;
                            margin_right = margin;
                        } else {
                            margin_left = margin / 2;
                            margin_right = margin / 2;
                        }
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
                        params1.addRule(RelativeLayout.BELOW, -1);
                        params1.addRule(RelativeLayout.RIGHT_OF, views[i - 1].getId());
                        if (count < 4) {
                            params1.setMargins(margin_left, margin_top, margin_right, margin_bottom);
                        } else {
                            params1.setMargins(margin_left, margin_top, margin_right, margin_bottom / 2);
                        }
                        views[i].setLayoutParams(params1);
                    } else if (i == 2) {
                        RelativeLayout.LayoutParams params2;
                        // With 2 or 4 buttons, index 2 starts the second row under views[0].
                        // Otherwise it is the third column of the first row.
                        if (count == 2 || count == 4) {
                            margin_left = margin / 2;
                            margin_right = margin / 2;
                            params2 = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
                            params2.addRule(RelativeLayout.BELOW, views[0].getId());
                            params2.addRule(RelativeLayout.RIGHT_OF, -1);
                            if (count < 4) {
                                params2.setMargins(margin, margin_top / 2, margin_right, margin_bottom);
                            } else {
                                params2.setMargins(margin, margin_top / 2, margin_right, margin_bottom);
                            }
                        } else {
                            margin_left = margin / 2;
                            margin_right = margin;

                            params2 = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
                            params2.addRule(RelativeLayout.BELOW, -1);
                            params2.addRule(RelativeLayout.RIGHT_OF, views[i - 1].getId());
                            if (count < 4) {
                                params2.setMargins(margin_left, margin_top, margin_right, margin_bottom);
                            } else {
                                params2.setMargins(margin_left, margin_top, margin_right, margin_bottom / 2);
                            }
                        }
                        views[i].setLayoutParams(params2);
                    } else if (i == 3) {
                        if (count == 2 || count == 4) {
                            margin_left = margin / 2;
                            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
                            params3.addRule(RelativeLayout.BELOW, views[0].getId());
                            params3.addRule(RelativeLayout.RIGHT_OF, views[i - 1].getId());
                            params3.setMargins(margin_left, margin_top / 2, margin, margin_bottom);
                            views[i].setLayoutParams(params3);
                        } else {
                            // With 5 buttons the second row holds only two cells. They are spaced
                            // as a two-column row, (width - 2 * button width) / 3.
                            if (count == 5) {
                                margin_left = (screenWidth - views[0].getWidth() * 2) / 3;
                            } else {
                                margin_left = (screenWidth - views[0].getWidth() * 3) / 4;
                            }

                            margin_right = margin_left / 2;
                            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
                            params3.addRule(RelativeLayout.BELOW, views[0].getId());
                            params3.addRule(RelativeLayout.RIGHT_OF, -1);
                            params3.setMargins(margin_left, margin_top / 2, margin_right, margin_bottom);
                            views[i].setLayoutParams(params3);
                        }
                    } else if (i == 4) {
                        if (count == 5) {
                            margin_left = (screenWidth - views[0].getWidth() * 2) / 3;
                            margin_right = margin_left / 2;
                        } else {
                            margin_right = (screenWidth - views[0].getWidth() * 3) / 4 / 2;
                            margin_left = margin_right;
                        }
                        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
                        params4.addRule(RelativeLayout.BELOW, views[0].getId());
                        params4.addRule(RelativeLayout.RIGHT_OF, views[i - 1].getId());
                        // Left and right are passed swapped relative to their names. For count 5
                        // this puts the half gap on the left, next to views[3], and the full gap
                        // on the right edge.
                        params4.setMargins(margin_right, margin_top / 2, margin_left, margin_bottom);
                        views[i].setLayoutParams(params4);
                    } else if (i == 5) {
                        margin_left = margin / 2;
                        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
                        params5.addRule(RelativeLayout.BELOW, views[0].getId());
                        params5.addRule(RelativeLayout.RIGHT_OF, views[i - 1].getId());
                        params5.setMargins(margin_left, margin_top / 2, margin, margin_bottom);
                        views[i].setLayoutParams(params5);
                    } else if (i == 6) {
                        RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
                        // Third row: it is anchored below views[3] and uses fixed 10 dp vertical
                        // margins instead of the computed spacing.
                        params6.addRule(RelativeLayout.BELOW, views[3].getId());
                        params6.addRule(RelativeLayout.RIGHT_OF, -1);
                        params6.setMargins(0, Utils.dip2px(mContext, 10.0F), 0, Utils.dip2px(mContext, 10.0F));
                        views[i].setLayoutParams(params6);
                    } else if (i == 7) {
                        RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
                        params7.addRule(RelativeLayout.BELOW, views[3].getId());
                        params7.addRule(RelativeLayout.RIGHT_OF, views[i - 1].getId());
                        params7.setMargins(Utils.dip2px(mContext, 40.0F), Utils.dip2px(mContext, 10.0F), 0, Utils.dip2px(mContext, 10.0F));
                        views[i].setLayoutParams(params7);
                    }
                }

                return true;
            }
        };
        mVericalOperatorLayout.getViewTreeObserver().addOnPreDrawListener(mOperateLayoutListener);
    }

    /**
     * Applies one visibility to all camera-dependent controls. Every one of these views must
     * already be bound, or this throws.
     */
    public void updateCameraStatus(int visibility) {
        mVerticalFecBtn.setVisibility(visibility);
        realFecBtn.setVisibility(visibility);

        mVericalCaptureBtn.setVisibility(visibility);
        mRealPlayRecordContainer.setVisibility(visibility);
        mVericalTalkBtn.setVisibility(visibility);
        mVericalPtzBtn.setVisibility(visibility);
        mVericalSpeechBtn.setVisibility(visibility);
        mVericalPrivacyBtn.setVisibility(visibility);

    }
    @Override
    @OnClick
    public void onClick(View v) {
        // Every click is ignored until the player control, camera info and device info all exist.
        // The later null checks on mRealPlayerControl can never fail after this guard.
        if (mRealPlayerControl == null || mRealPlayerControl.getmCameraInfoEx() == null || mRealPlayerControl.getmDeviceInfoEx() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.panorama_180_btn:
                // The fisheye view buttons keep the current place mode and pass correction modes
                // 1, 2, 0 and -1.
                onFecPlayBtnClick(mRealPlayerControl.getFecPlaceMode(), 1, true);
                break;
            case R.id.panorama_360_btn:
                onFecPlayBtnClick(mRealPlayerControl.getFecPlaceMode(), 2, true);
                break;
            case R.id.ptz_4_btn:
                onFecPlayBtnClick(mRealPlayerControl.getFecPlaceMode(), 0, true);
                break;
            case R.id.fisheye_btn:
                onFecPlayBtnClick(mRealPlayerControl.getFecPlaceMode(), -1, true);
                break;
            case R.id.realplay_btn:
                startScreenPopupTimer();
                // fall through: the horizontal button also restarts the popup timer
            case R.id.play_btn:
                // Status 2, 0 or 5 starts playback. Any other status stops it. The zoom cases
                // below refuse to act in the same three statuses.
                if (mRealPlayerControl.getmStatus() != 2
                        && mRealPlayerControl.getmStatus() != 0
                        && mRealPlayerControl.getmStatus() != 5) {
                    mRealPlayerControl.stopRealPlay();
                    mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
                    mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_play_selector);
                } else {
                    // The pause flag is cleared before starting so the new play request is not
                    // held back by an earlier pause.
                    mRealPlayerControl.setPause(false);
                    mRealPlayerControl.startRealPlay(null);
                    mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_stop_selector);
                    mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_stop_selector);
                }
                break;
            case R.id.realmulti_btn:
                startScreenPopupTimer();
                mContext.changWindow();
                // The frame layout's mode is read after changWindow() has switched it. Mode 1
                // shows the multi-frame icon, and any other mode shows the single-frame icon.
                if (((OblatixFrameLayout) mContext.findViewById(R.id.frame_layout)).getDefaultMode() == 1) {
                    multiFrameBtn.setBackgroundResource(R.drawable.horizontal_preview_multiframe_selector);
                } else {
                    multiFrameBtn.setBackgroundResource(R.drawable.horizontal_preview_singleframe_selector);
                }
                break;

            case R.id.simplify_light_iv:
            case R.id.realplay_light_btn:
                // Toggles the alarm light. A current status of 1 sends 0, and any other value,
                // including unknown ones, sends 1.
                mRealPlayerControl.sendLightStatus(mRealPlayerControl.getmDeviceInfoEx()
                        .getAlarmLightStatus() == 1 ? 0 : 1);
                break;
            case R.id.horizontal_back_btn:
                mContext.onBackPressed();
                break;
            case R.id.preview_live_btn:

                break;

            case R.id.realsound_btn:
                startScreenPopupTimer();
                // fall through: the horizontal button also restarts the popup timer
            case R.id.sound_btn:
                // The sound flag lives in the shared LocalInfo instance, so it also applies to
                // later players. When there is no play manager yet, only the flag and icons
                // change.
                if (LocalInfo.getInstance().soundOpen) {
                    LocalInfo.getInstance().soundOpen = false;
                    mSoundBtn.setBackgroundResource(R.drawable.vertical_preview_unsound_selector);
                    mHorizontalSoundBtn.setBackgroundResource(R.drawable.horizontal_preview_unsound_selector);
                } else {
                    LocalInfo.getInstance().soundOpen = true;
                    mSoundBtn.setBackgroundResource(R.drawable.vertical_preview_sound_selector);
                    mHorizontalSoundBtn.setBackgroundResource(R.drawable.horizontal_preview_sound_selector);
                }
                if (mRealPlayerControl.getmRealPlayMgr() != null) {
                    if (LocalInfo.getInstance().soundOpen) {
                        mRealPlayerControl.getmRealPlayMgr().setAudioEnabled(true);
                    } else {
                        mRealPlayerControl.getmRealPlayMgr().setAudioEnabled(false);
                    }
                }
                break;
            case R.id.device_share:
                if (mRealPlayerControl != null && mRealPlayerControl.getmCameraInfoEx() != null) {
                    CameraInfoEx info = mRealPlayerControl.getmCameraInfoEx();

                    // Channel and serial are formatted into the JSON held in the URL fragment. For
                    // example, channel 1 gives "channels":[1]. The language code is appended after
                    // formatting, so it is never parsed as a format pattern.
                    String shareUrl = LocalInfo.getInstance().getServerUrl(false)+String.format("/front_static/mobile_share/h5/views/share-manage.html#/operate?selected=" +
							"{\"shares\":[{\"channels\":[%d],\"subSerial\":\"%s\"}]}",info.getChannelNo(),info.getDeviceSerial()) +
							"&C_LOCAL=" + Locale.getDefault().getLanguage();
                    WebUtils.openWebView(mContext, shareUrl, null);
                }
                break;
            case R.id.ceiling_btn:
                // Switches place mode to 3 and keeps the current correction mode.
                onFecPlayBtnClick(3, mRealPlayerControl.getFecCorrectMode(), false);
                break;
            case R.id.well_btn:
                // In correction mode 1, the 360 item is selected and updateFecMode(1, 2) runs
                // first. The call below reads getFecCorrectMode() afterwards, so it sees whatever
                // that update set.
                if (mRealPlayerControl.getFecCorrectMode() == 1 && fecPopupView != null) {
                    LinearLayout panorama_180_btn = (LinearLayout) fecPopupView.findViewById(R.id.panorama_180_btn);
                    LinearLayout panorama_360_btn = (LinearLayout) fecPopupView.findViewById(R.id.panorama_360_btn);
                    panorama_180_btn.setSelected(false);
                    panorama_360_btn.setSelected(true);
                    mRealPlayerControl.updateFecMode(1, 2);
                }
                onFecPlayBtnClick(1, mRealPlayerControl.getFecCorrectMode(), false);
                break;

            case R.id.video_level_btn:
                // Fisheye or horizontal-panoramic devices in correction mode -1 or 0 are forced
                // into (3, 2) before quality is shown. Mode 8 triggers the same switch whatever
                // the device supports.
                if ((mRealPlayerControl != null && (mRealPlayerControl.supportFishEye()
                        || mRealPlayerControl.supportHorizontalPanoramic())
                        && ((mRealPlayerControl.getFecCorrectMode() == -1 || mRealPlayerControl.getFecCorrectMode() == 0)))
                        || (mRealPlayerControl.getFecCorrectMode() == 8)) {
                    onFecPlayBtnClick(3, 2, true);
                }

                // Vertical-panoramic devices off the LAN use the select window and leave onClick.
                // No popup is created for them.
                if (mRealPlayerControl != null && mRealPlayerControl.supportVerticalPanoramic() && !isLan) {
                    mSelectWindow = new QualitySelectWindow(mContext, mRealPlayerControl, mHandler);
                    return;
                }

                // Any earlier popup is dismissed first so that at most one quality popup stays
                // referenced and shown.
                if (mPopupWindow != null) {
                    mPopupWindow.dismissPopWindow();
                    mPopupWindow = null;
                }

                // Uses the activity's current orientation. The quality_btn case below always
                // passes portrait.
                mPopupWindow = new QualityPopupWindow(mContext, mRealPlayerControl, mVideoLevelBtn, mHorizontalQualityBtn,
                        mContext.mOrientation);
                mPopupWindow.showPopupWindow();
                break;
            case R.id.preview_return30_btn:
                break;

            case R.id.realplay_fec_btn:
            case R.id.realfec_btn:
            case R.id.simplify_fec_iv:
                openFecPlayPopupWindow(v);
                break;
            case R.id.realplay_ptz_btn:
            case R.id.simplify_ptz_iv:
                createPtzFragment();
                break;
            case R.id.realplay_talk_btn:
            case R.id.simplify_talk_iv:
                startVoiceTalk();
                break;
            case R.id.realplay_speech_btn:
            case R.id.simplify_speech_iv:
                onSpeechBtnClick();
                break;
            case R.id.simplify_shot_iv:
            case R.id.realplay_privacy_btn:
                HikStat.onEvent(HikAction.ACTION_REAL_private_protect);
                if (mRealPlayerControl.getmDeviceInfoEx() != null) {
                    // Toggles privacy. A status of 1 sends 0, and any other value sends 1.
                    setPrivacy(mRealPlayerControl.getmDeviceInfoEx().getPrivacyStatus()
                            == 1 ? 0 : 1);
                }
                break;
            case R.id.realplay_previously_btn:
            case R.id.simplify_screenshot_iv:
                onCapturePicBtnClick();
                break;

            case R.id.realplay_video_start_btn:
            case R.id.realplay_video_btn:
            case R.id.simplify_video_iv:

                // Record status is read before onRecordBtnClick(), so the rotation direction
                // matches the state being left. Stopping turns videoStartBtn into
                // mVericalVideoBtn, and starting does the reverse.
                if (mRealPlayerControl.isRecordStatus()) {
                    animationSimplifyVideo(false);
                    mRotateViewUtil.applyRotation(mRealPlayRecordContainer, videoStartBtn, mVericalVideoBtn, 0, 90);

                } else {
                    animationSimplifyVideo(true);
                    mRotateViewUtil.applyRotation(mRealPlayRecordContainer, mVericalVideoBtn, videoStartBtn, 0, 90);
                }
                mRealPlayerControl.onRecordBtnClick();
                break;
            case R.id.simplify_quality_iv:
            case R.id.realplay_quality_btn:
                if ((mRealPlayerControl != null && (mRealPlayerControl.supportFishEye()
                        || mRealPlayerControl.supportHorizontalPanoramic())
                        && ((mRealPlayerControl.getFecCorrectMode() == -1 || mRealPlayerControl.getFecCorrectMode() == 0)))
                        || (mRealPlayerControl.getFecCorrectMode() == 8)) {
                    onFecPlayBtnClick(3, 2, true);
                }

                if (mRealPlayerControl != null && mRealPlayerControl.supportVerticalPanoramic() && !isLan) {
                    mSelectWindow = new QualitySelectWindow(mContext, mRealPlayerControl, mHandler);
                    return;
                }

                if (mPopupWindow != null) {
                    mPopupWindow.dismissPopWindow();
                    mPopupWindow = null;
                }
                mPopupWindow = new QualityPopupWindow(mContext, mRealPlayerControl, mVideoLevelBtn,
                        mHorizontalQualityBtn, Configuration.ORIENTATION_PORTRAIT);
                mPopupWindow.showPopupWindow();

                break;
            case R.id.simplify_alarm_iv:
            case R.id.realalarm_btn:
            case R.id.realplay_alarm_btn:
            case R.id.realplay_alarm_start_btn:
                mRealPlayerControl.sendAlarm();
                break;
            case R.id.close_tran_button:

                // Each PTZ overlay view is hidden separately before the fragment is destroyed.
                if (ptzControlArea.getVisibility() == View.VISIBLE) {
                    ptzControlArea.setVisibility(View.GONE);
                }
                if (enlargeIv.getVisibility() == View.VISIBLE) {
                    enlargeIv.setVisibility(View.GONE);
                }
                if (narrowIv.getVisibility() == View.VISIBLE) {
                    narrowIv.setVisibility(View.GONE);
                }
                if (closeBt.getVisibility() == View.VISIBLE) {
                    closeBt.setVisibility(View.GONE);
                }
                if (ptzControlCircle.getVisibility() == View.VISIBLE) {
                    ptzControlCircle.setVisibility(View.GONE);
                }
                destoryPtzFragment();
                break;
            case R.id.enlarge_button_tran:
                // Zoom taps are dropped in the same statuses where the play button starts instead
                // of stops.
                if (mRealPlayerControl.getmStatus() == 2
                        || mRealPlayerControl.getmStatus() == 0
                        || mRealPlayerControl.getmStatus() == 5) {
                    return;
                }
                // mContext is already typed as MultiRealPlayActivity, so this test only fails when
                // it is null.
                if (mContext instanceof MultiRealPlayActivity) {
                    // Zooms only when the device reports PTZ zoom support as 1. Stop is posted
                    // after 1000 ms, so each tap zooms for about one second.
                    if ((mRealPlayerControl.getmDeviceInfoEx() != null) && (mRealPlayerControl.getmDeviceInfoEx().getSupportPtzZoom() == 1)) {
                        mContext.getOpControl().onZoom(null, 2.0F);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                mContext.getOpControl().stopPtzZoom();
                            }
                        }, 1000L);
                    }
                }
                break;
            case R.id.narrow_button_tran:
                if (mRealPlayerControl.getmStatus() == 2
                        || mRealPlayerControl.getmStatus() == 0
                        || mRealPlayerControl.getmStatus() == 5) {
                    return;
                }
                if (mContext instanceof MultiRealPlayActivity) {
                    // Same as enlarge, but passes 1.0F to zoom out, with the same one-second stop.
                    if ((mRealPlayerControl.getmDeviceInfoEx() != null) && (mRealPlayerControl.getmDeviceInfoEx().getSupportPtzZoom() == 1)) {
                        mContext.getOpControl().onZoom(null, 1.0F);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                mContext.getOpControl().stopPtzZoom();
                            }
                        }, 1000L);
                    }
                }
                break;
            default:
                break;

        }
    }


    /**
     * 选择鱼眼校正模式
     */
    public void onFecPlayBtnClick(int fec_place_mode, int fec_correct_mode, boolean dismissPopupWindow) {
        // Nothing happens unless the device supports at least one of fisheye, horizontal panoramic
        // or vertical panoramic.
        if (mRealPlayerControl == null || (!mRealPlayerControl.supportFishEye()
                && !mRealPlayerControl.supportHorizontalPanoramic()
                && !mRealPlayerControl.supportVerticalPanoramic()) ) {
            return;
        }
        
        // The correction mode is not changed while either talk popup is showing.
        boolean isShow = false;
        if (mTalkPopupWindow != null) {
            isShow = mTalkPopupWindow.isShow();
        }
        if (isShow) {
            return;
        }
        
        if (mSimpleTalkPopupWindow != null) {
            isShow = mSimpleTalkPopupWindow.isShow();
        }
        if (isShow) {
            return;
        }
        
        // The layout is reset to mode 1 when the current correction mode is 0 or the target is 0,
        // -1, 8 or 9. For a target of 0, case 0 below then sets mode 2, so the layout ends in mode
        // 2.
        if (mRealPlayerControl.getFecCorrectMode() == 0 || 
                fec_correct_mode == 0 || 
                fec_correct_mode == -1 ||
                fec_correct_mode == 8 ||
                fec_correct_mode == 9) {    // 点击了4ptz或者是正常模式才恢复成正常模式
            mOblatixFrameLayout.setDefaultMode(1);
        }
        
        if (fecPopupView != null) {
            if (fec_place_mode == 1) {
                fecPopupView.findViewById(R.id.ceiling_btn_iv).setSelected(false);
                fecPopupView.findViewById(R.id.well_btn_iv).setSelected(true);
                fecPopupView.findViewById(R.id.panorama_180_btn).setVisibility(View.GONE);
            } else if (fec_place_mode == 3) {
                fecPopupView.findViewById(R.id.ceiling_btn_iv).setSelected(true);
                fecPopupView.findViewById(R.id.well_btn_iv).setSelected(false);
                fecPopupView.findViewById(R.id.panorama_180_btn).setVisibility(View.VISIBLE);
            }
        }
        // Modes 3 and 8 have no case here. For them only the layout reset above and updateFecMode
        // below apply.
        switch (fec_correct_mode) {
            case -1:
                mContext.findViewById(R.id.history_include).setVisibility(View.GONE);
                simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_normal_selector);
                realFecBtn.setBackgroundResource(R.drawable.icn_fisheye_popup_btn_selector);
                simplifyOperationBar.setVisibility(View.VISIBLE);
                
                if (mContext.getmRealPlayControlList() != null) {
                    // Every other window that is not in status 11 or 0 is stopped. The current
                    // window is never stopped.
                    for (RealPlayerControl realPlayControl : mContext.getmRealPlayControlList()) {
                        if (realPlayControl != null && realPlayControl != mRealPlayerControl 
                                && realPlayControl.getmStatus() != 11 && realPlayControl.getmStatus() != 0) {
                            realPlayControl.stopRealPlay();
                        }
                    }
                }
                break;
            case 0:
                mOblatixFrameLayout.setDefaultMode(2);
                simplifyOperationBar.setVisibility(View.VISIBLE);
                realFecBtn.setBackgroundResource(R.drawable.icn_4ptz_popup_btn_selector);
                simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_ptz_selector);
                if (mContext.getmRealPlayControlList() != null) {
                    for (RealPlayerControl realPlayControl : mContext.getmRealPlayControlList()) {
                        if (realPlayControl != null && realPlayControl != mRealPlayerControl 
                                && realPlayControl.getmStatus() != 11 && realPlayControl.getmStatus() != 0) {
                            realPlayControl.stopRealPlay();
                        }
                        // In mode 0, every window's surface gets the custom touch listener.
                        realPlayControl.getmSurfaceView().setOnTouchListener(mRealplayerCustomTouchListener);
                    }
                }
                break;
            case 1:
                simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_180_selector);
                realFecBtn.setBackgroundResource(R.drawable.icn_180_popup_btn_selector);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.play_fec_180_selector);
                mVerticalFecBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                simplifyOperationBar.setVisibility(View.GONE);
                break;
            case 2:
                simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_360_selector);
                realFecBtn.setBackgroundResource(R.drawable.icn_360_popup_btn_selector);
                drawable = mContext.getResources().getDrawable(R.drawable.play_fec_360_selector);
                mVerticalFecBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                simplifyOperationBar.setVisibility(View.GONE);
                break;
            case 9:
                mContext.findViewById(R.id.history_include).setVisibility(View.GONE);
                simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_normal_selector);
                realFecBtn.setBackgroundResource(R.drawable.icn_fisheye_popup_btn_selector);
                simplifyOperationBar.setVisibility(View.VISIBLE);
                
                if (mContext.getmRealPlayControlList() != null) {
                    for (RealPlayerControl realPlayControl : mContext.getmRealPlayControlList()) {
                        if (realPlayControl != null && realPlayControl != mRealPlayerControl 
                                && realPlayControl.getmStatus() != 11 && realPlayControl.getmStatus() != 0) {
                            realPlayControl.stopRealPlay();
                        }
                    }
                }
                break;
        }
        // The player's mode is updated after the controls are restyled and before the activity
        // relays out its windows.
        mRealPlayerControl.updateFecMode(fec_place_mode, fec_correct_mode);
        if (dismissPopupWindow) {
            closeFecPlayPopupWindow();
        }
        mContext.updateWindow();
    }
    
    /**
     * 告警图标的切换动画
     */
    private void animationSimplifyAlarm(final boolean open) {
        LogUtil.debug("animationSimplifyVideo", String.valueOf(open));
        // Any running flip is cancelled first, so a quick second toggle starts from the current
        // state.
        simplifyAlarmView.clearAnimation();
        
        // A hidden icon gets only the image swap. No animation is started on it.
        if (simplifyAlarmView.getVisibility() != View.VISIBLE) {
            if (open) {
                simplifyAlarmView.setImageResource(R.drawable.icn_device_alarm_sel_2x);
            } else {
                simplifyAlarmView.setImageResource(R.drawable.simplify_alarm_selector);
            }
            return;
        }
        int durationTime = 600;
        float centerX = simplifyAlarmView.getWidth()/2.0f;
        
        // Mode 1 is used when opening and mode 2 when closing. The icon image is swapped at the
        // half-way callback so the change is hidden mid-turn.
        ModeSwitchAnimation mra = new ModeSwitchAnimation(mContext, open ? 1 : 2, centerX, 100.0f, durationTime, new ModeSwitchAnimation.ModeSwitchAnimationListener() {
            @Override
            public void onAnimationHalf() {
                if (open) {
                    simplifyAlarmView.setImageResource(R.drawable.icn_device_alarm_sel_2x);
                } else {
                    simplifyAlarmView.setImageResource(R.drawable.simplify_alarm_selector);
                }
            }
            @Override
            public void onAnimationFinish() { }
        });
        simplifyAlarmView.startAnimation(mra);
        // The final image is set again after the full 600 ms. The icon then ends in the requested
        // state even if a later call clears the animation before its half-way callback.
        simplifyAlarmView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (open) {
                    simplifyAlarmView.setImageResource(R.drawable.icn_device_alarm_sel_2x);
                } else {
                    simplifyAlarmView.setImageResource(R.drawable.simplify_alarm_selector);
                }
            }
        }, durationTime);
        
    }

    /**
     * 显示FecPlayPopupWindow
     */
    private void openFecPlayPopupWindow(View v) {
        if (mRealPlayerControl == null) {
            return;
        }
        
        // Any earlier popup is closed first, so at most one exists. fecPopupView is then replaced
        // by the new content.
        closeFecPlayPopupWindow();
        fecPopupView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.fec_play_popup_items, null, true);
        LinearLayout fecPlayPopupLayout = (LinearLayout) fecPopupView.findViewById(R.id.fec_play_popup_layout);
        LinearLayout fecPlacePopupLayout = (LinearLayout) fecPopupView.findViewById(R.id.fec_place_layout);
        LinearLayout panorama180Btn = (LinearLayout) fecPopupView.findViewById(R.id.panorama_180_btn);
        panorama180Btn.setOnClickListener(this);
        LinearLayout panorama360Btn = (LinearLayout) fecPopupView.findViewById(R.id.panorama_360_btn);
        panorama360Btn.setOnClickListener(this);
        LinearLayout fisheyeBtn = (LinearLayout) fecPopupView.findViewById(R.id.fisheye_btn);
        fisheyeBtn.setOnClickListener(this);
        LinearLayout _4ptzBtn = (LinearLayout) fecPopupView.findViewById(R.id.ptz_4_btn);
        _4ptzBtn.setOnClickListener(this);
        ((LinearLayout)fecPopupView.findViewById(R.id.ceiling_btn)).setOnClickListener(this);
        ImageView ceilingBtnIv = (ImageView)fecPopupView.findViewById(R.id.ceiling_btn_iv);

        ((LinearLayout)fecPopupView.findViewById(R.id.well_btn)).setOnClickListener(this);
        ImageView wellBtnIv = (ImageView)fecPopupView.findViewById(R.id.well_btn_iv);
        // Modes 2 and 3 both select the 360 button. Any mode other than 0 to 3 (for example -1, 8
        // or 9) selects the fisheye button.
        switch (mRealPlayerControl.getFecCorrectMode()) {
        case 0:
            _4ptzBtn.setSelected(true);
            break;
        case 1:
            panorama180Btn.setSelected(true);
            break;
        case 2:
        case 3:
            panorama360Btn.setSelected(true);
            break;
        default:
            fisheyeBtn.setSelected(true);
            break;
        }
        
        // Horizontal panoramic devices get no placement choice and no 4PTZ option, and use the
        // shorter menu background.
        if (mRealPlayerControl.supportHorizontalPanoramic()) {
            fecPlacePopupLayout.setVisibility(View.GONE);
            _4ptzBtn.setVisibility(View.GONE);
            fecPlayPopupLayout.setBackgroundResource(R.drawable.pop_up_menu_bg_3_2x);
        }
        
        if (ceilingBtnIv != null && wellBtnIv != null) {
            // Place mode 3 selects the ceiling icon and place mode 1 the well icon. Mode 1 also
            // hides the 180 option, the same as in onFecPlayBtnClick.
            if (mRealPlayerControl.getFecPlaceMode() == 3) {
                ceilingBtnIv.setSelected(true);
                wellBtnIv.setSelected(false);
            } else if ((mRealPlayerControl.getFecPlaceMode() == 1)) {
                wellBtnIv.setSelected(true);
                ceilingBtnIv.setSelected(false);
                panorama180Btn.setVisibility(View.GONE);
            }
        }
        
        mFecPlayPopupWindow = new PopupWindow(fecPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mFecPlayPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mFecPlayPopupWindow.setOutsideTouchable(true);
        mFecPlayPopupWindow.setFocusable(true);
        // A measure spec of 0 is UNSPECIFIED, so the unattached popup reports its wrap-content
        // size. The placement maths below needs that size.
        fecPopupView.measure(0, 0);
        int popupHeight = fecPopupView.getMeasuredHeight();
        int popupWidth = fecPopupView.getMeasuredWidth();
        int windowHeight = LocalInfo.getInstance().screenHeight;
        int windowWidth = LocalInfo.getInstance().screenWidth;
        
        int[] location = new int[2];
        v.getLocationInWindow(location);
        
        if (v.getId() == R.id.simplify_fec_iv 
                && (mRealPlayerControl.getFecCorrectMode() == -1 
                || mRealPlayerControl.getFecCorrectMode() == 0)) {
            int xoff = 0;
            // The popup sits 10 dp above the anchor. For example, with the anchor top at 1500 px,
            // a popup height of 400 px and 10 dp equal to 30 px, yoff is 1070.
            int yoff = location[1] - popupHeight - Utils.dip2px(mContext, 10);
            mFecPlayPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, xoff, yoff);
        } else if (v.getId() == R.id.realfec_btn) {
            int yoff = location[1];   // 默认在上面显示
            // The bottom-edge check uses the anchor's top position and the popup height, and
            // clamps yoff so the popup ends at that limit.
            if (windowWidth - location[1] < popupHeight) {
                yoff = windowWidth - popupHeight;
            }
            // The popup is placed to the left of the button with a 10 dp gap, starting level with
            // the button's top.
            mFecPlayPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - popupWidth - Utils.dip2px(mContext, 10), yoff);
        } else {
            
            // The popup is horizontally centred. It opens above the anchor when the space below it
            // is smaller than the popup height, and otherwise 10 dp below it.
            if (windowHeight - location[1] - v.getHeight() < popupHeight) {
                mFecPlayPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, (windowWidth - popupWidth) / 2, location[1] - popupHeight);
            } else {
                mFecPlayPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, (windowWidth - popupWidth) / 2, location[1] + v.getHeight() + Utils.dip2px(mContext, 10));
            }
        }
        mFecPlayPopupWindow.update();
        // Closing from the listener clears the field, so later open or close calls never act on a
        // dismissed window.
        mFecPlayPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeFecPlayPopupWindow();
            }
        });
    }
    
    /**
     * 关闭FecPlayPopupWindow
     */
    private void closeFecPlayPopupWindow() {
        if (mFecPlayPopupWindow != null) {
            // Exceptions from dismiss are swallowed, so the field is always cleared.
            try{
                mFecPlayPopupWindow.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
            mFecPlayPopupWindow = null;
        }
    }
    
    /**
     * Opening turns the view from 0 to 360 degrees and closing from 360 to 0, over 600 ms with an
     * accelerating interpolator.
     */
    private void animationSimplifyVideo(final boolean open) {
        float centerX = simplifyVideoView.getWidth() / 2.0f;
        float centerY = simplifyVideoView.getHeight() / 2.0f;
        float fromDegrees = 0f;
        float toDegrees = 360f;
        if (open) {
            fromDegrees = 0f;
            toDegrees = 360f;
        } else {
            fromDegrees = 360f;
            toDegrees = 0f;
        }
        
        /**
         * 构造动画
         */
        Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, 300.0f, true);
        rotation.setDuration(600);
        // No fill after the animation, so the view returns to its untransformed state. The final
        // image is set in onAnimationEnd.
        rotation.setFillAfter(false);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                simplifyVideoView.setVisibility(View.VISIBLE);
                if (open) {
                    ((ImageButton)simplifyVideoView).setImageResource(R.drawable.video_start2x);
                } else {
                    ((ImageButton)simplifyVideoView).setImageResource(R.drawable.simplify_video_selector);
                }
            }
        });
        simplifyVideoView.startAnimation(rotation);
    }
    
    /**
     * 放大按钮事件
     */
    private void enlargeEvent() {
        if (mRealPlayerControl.getmStatus() != 3) {   // 非播放状态下，不允许改变窗口大小
            return;
        }
        // Fisheye devices can only be enlarged in correction mode -1.
        if (mRealPlayerControl.supportFishEye() && mRealPlayerControl.getFecCorrectMode() != -1) {
            return;
        }
        
        // The scale cycles through 1, 2, 4, 8 and back to 1. For example, 3.0 becomes 4.0, while
        // 8.0 or anything below 1.0 becomes 1.0.
        if (mRealPlayerControl.getmScale() >= 1.0f && mRealPlayerControl.getmScale() < 2.0f) {
            mRealPlayerControl.setmScale((2.0f));
        } else if (mRealPlayerControl.getmScale() >= 2.0f && mRealPlayerControl.getmScale() < 4.0f) {
            mRealPlayerControl.setmScale((4.0f));
        } else if (mRealPlayerControl.getmScale() >= 4.0f && mRealPlayerControl.getmScale() < 8.0f) {
            mRealPlayerControl.setmScale((8.0f));
        } else {
            mRealPlayerControl.setmScale((1.0f));
        }
        mRealPlayerControl.enlargeWindow(mRealPlayerControl.getmScale());
        // The touch listener is told the new scale only when the layout is in mode 1.
        if (mOblatixFrameLayout.getDefaultMode() == 1
                && mRealplayerCustomTouchListener != null) {
            mRealplayerCustomTouchListener.enlargeScale(mRealPlayerControl.getmScale());
        }
    }
    
    /**
     * 喊话按钮的点击事件, 需要停止预览
     */
    private void onSpeechBtnClick() {
        // Without camera info there is no serial or channel to pass, so nothing is done.
        if (mRealPlayerControl.getmCameraInfoEx() == null) {
            return;
        }

        // Playback is stopped and the status set to 4 unless the status is already 2. This happens
        // before the message screen is opened.
        if (mRealPlayerControl.getmStatus() != 2) {
            mRealPlayerControl.stopRealPlay();
            mRealPlayerControl.setmStatus(4);
        }

        Intent intent = new Intent(mContext, LeaveMessageActivity.class);
        intent.putExtra("deviceSerial", mRealPlayerControl.getmCameraInfoEx().getDeviceSerial());
        intent.putExtra("channelNo", mRealPlayerControl.getmCameraInfoEx().getChannelNo());
        mContext.startActivity(intent);
    }

    /**
     * 开始语音对讲
     */
    public void startVoiceTalk() {
        
        if (mRealPlayerControl.getmCameraInfoEx() == null) {
            return;
        }
        
        mWaitDialog.setWaitText(mContext.getString(R.string.start_voice_talk));
        mWaitDialog.show();
        
        // The talk button stays disabled until handleVoiceTalkStoped enables it again.
        mVericalTalkBtn.setEnabled(false);
        
        // Sound is closed during the talk. When the talk ends, handleVoiceTalkStoped restores it
        // from the soundOpen setting if the status is 3.
        if (mRealPlayerControl.getmRealPlayMgr() != null) {
            mRealPlayerControl.getmRealPlayMgr().setAudioEnabled(false);
        }
        
        // Fisheye or horizontal panoramic devices in mode -1 or 0, and any device in mode 8, are
        // switched to place mode 3 with correction mode 2 before talking starts.
        if (mRealPlayerControl != null 
                && ((mRealPlayerControl.supportFishEye() || mRealPlayerControl.supportHorizontalPanoramic()) 
                    && (mRealPlayerControl.getFecCorrectMode() == -1 || mRealPlayerControl.getFecCorrectMode() == 0))
                || mRealPlayerControl.getFecCorrectMode() == 8) {
            onFecPlayBtnClick(3, 2, true);   // 语音对讲的时候默认切换到360全景
        }else if (mRealPlayerControl != null && (mRealPlayerControl.supportVerticalPanoramic())) {
            mRealPlayerControl.getFecCorrectMode();
        }
        
        // A previous talk session is stopped before its manager is replaced, so only one session
        // runs.
        if (mVoiceTalkManager != null) {    // 结束上一次的语音对讲
            mRealPlayerControl.getmRealPlayerHelper().stopVoiceTalkTask(mVoiceTalkManager, null);
            mVoiceTalkManager = null;
        }
        
        mVoiceTalkManager = new VoiceTalkManager(mContext);
        mVoiceTalkManager.setCameraInfo(mRealPlayerControl.getmCameraInfoEx(), mRealPlayerControl.getmDeviceInfoEx());
        
        // Talk results arrive through mHandler. handleVoiceTalkStoped detaches it again.
        mVoiceTalkManager.setHandler(mHandler);
        mRealPlayerControl.getmRealPlayerHelper().startVoiceTalkTask(mVoiceTalkManager, null);
    }

    /**
     * 停止语音对讲是的停止按钮操作
     */
    public void stopVoiceTalk(){
        
        if (mRealPlayerControl.getmCameraInfoEx() == null) {
            return;
        }
        
        if (mVoiceTalkManager != null) {
            mRealPlayerControl.getmRealPlayerHelper().stopVoiceTalkTask(mVoiceTalkManager, null);
        }
        //取消语音对讲后检查是否需要切换FEC模式
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                checkFecLayout();
            }
        });
    }

    /**
     * 语音对讲结束时，调用这个，看是否需要进入竖向全景
     */
    public void checkFecLayout() {
        // Only vertical panoramic devices switch to place mode 1 with correction mode 9. This
        // happens only when the layout is in mode 1 and the history view is hidden.
        if (mRealPlayerControl != null && mRealPlayerControl.supportVerticalPanoramic()) {
            if (mOblatixFrameLayout.getDefaultMode() == 1
                    && !mHistoryManager.isHistoryShowing()){
                onFecPlayBtnClick(1, 9, true);
            }
        }
    }

    /**
     * 语音对讲结束后处理
     */
    private void handleVoiceTalkStoped() {
        
        if (mVoiceTalkManager != null) {
            // Detaching the handler means later messages from this manager are not delivered.
            mVoiceTalkManager.setHandler((Handler) null);
        }
        
        // Any orientation lock is released when the talk ends.
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        mVericalTalkBtn.setEnabled(true);        
        
        if (mRealPlayerControl == null) {
            return;
        }
        
        // In status 3, sound is restored and sendDelaySleep is called. In any other status both
        // timers are stopped instead.
        if (mRealPlayerControl.getmStatus() == 3) {
            if (mRealPlayerControl.getmRealPlayMgr() != null) {
                if (LocalInfo.getInstance().soundOpen) {
                    mRealPlayerControl.getmRealPlayMgr().setAudioEnabled(true);
                } else {
                    mRealPlayerControl.getmRealPlayMgr().setAudioEnabled(false);
                }
            }
            mRealPlayerControl.sendDelaySleep(1);
        } else {
            mRealPlayerControl.stopTimer();
            mRealPlayerControl.stopWorkTimer();
        }
            
    }

    /**
     * Locks the activity to portrait before opening a talk popup. The simple popup is used when
     * vertical panoramic is supported and the frame's default mode is 1. Otherwise the full popup
     * opens, and only when device info exists.
     */
    private void handleVoiceTalkSucceed() {
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mVericalTalkBtn.setEnabled(true);
        if (mRealPlayerControl != null && mRealPlayerControl.supportVerticalPanoramic() &&
                mOblatixFrameLayout.getDefaultMode() == 1) {
            mSimpleTalkPopupWindow = new SimpleTalkPopupWindow(mContext, mainLayout, this, mContext.findViewById(R.id.multi_btn));
            mSimpleTalkPopupWindow.openTalkPopupWindow();
        } else if (mRealPlayerControl != null && mRealPlayerControl.getmDeviceInfoEx() != null) {
            // The popup offset is the sum of the three cached heights. For example, 48 + 600 + 120
            // places it at 768.
            mTalkPopupWindow = new TalkPopupWindow(mContext, mainLayout, mTitleHeight + mOblatixFrameHeight + mPlayControlHeight,
                    this, mVoiceTalkManager, mRealPlayerControl.getmDeviceInfoEx());
            mTalkPopupWindow.openTalkPopupWindow();
        }
        if (mRealPlayerControl != null) {
            mRealPlayerControl.startWorkTimer(4);
        }
    }

    /**
     * The checks run in order, and either failure shows its message and returns without capturing.
     */
    private void onCapturePicBtnClick() {
        if (!SDCardUtil.isSDCardUsable()) {
            Utils.showToast(mContext, R.string.remoteplayback_SDCard_disable_use);
            return;
        } else if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            Utils.showToast(mContext, R.string.remoteplayback_capture_fail_for_memory);
            return;
        }
        if (mRealPlayerControl.getmRealPlayMgr() != null) {
            mRealPlayerControl.getmRealPlayerHelper().capturePicture(mRealPlayerControl.getmRealPlayMgr());
        }
    }

    /**
     * Puts the controls in their playing state. Every operation button and its simplified twin are
     * enabled. The light buttons' selected state follows isLightOn().
     */
    private void setEnable() {
        if (mRealPlayerControl.isLightOn()) {
            mVericalLightBtn.setSelected(true);
            simplifyLightView.setSelected(true);
        } else {
            mVericalLightBtn.setSelected(false);
            simplifyLightView.setSelected(false);
        }

        mVericalLightBtn.setEnabled(true);
        simplifyLightView.setEnabled(true);

        mVericalPtzBtn.setEnabled(true);
        simplifyPtzView.setEnabled(true);

        mVericalSpeechBtn.setEnabled(true);
        simplifySpeechView.setEnabled(true);

        mVericalTalkBtn.setEnabled(true);
        simplifyTalkView.setEnabled(true);

        mVericalCaptureBtn.setEnabled(true);
        simplifyScreenShotView.setEnabled(true);


        mVericalVideoBtn.setEnabled(true);
        simplifyVideoView.setEnabled(true);
        videoStartBtn.setEnabled(true);

        mVideoLevelBtn.setEnabled(true);

        simplifyAlarmView.setEnabled(true);
        mVericalAlarmBtn.setEnabled(true);

        // Play and sound depend on device info. Without it they keep the state the previous call
        // left.
        if (mRealPlayerControl.getmDeviceInfoEx() != null) {
            // Play is disabled only when the device both supports privacy and has it on (1 and 1).
            if (mRealPlayerControl.getmDeviceInfoEx().getSupportPrivacy() == 1
                    && mRealPlayerControl.getmDeviceInfoEx().getPrivacyStatus() == 1) {
                mPlayBtn.setEnabled(false);
                mHorizontalPlayBtn.setEnabled(false);
            } else {
                mHorizontalPlayBtn.setEnabled(true);
                mPlayBtn.setEnabled(true);
            }


            // Sound is enabled only when audio collect is supported, and not when on/off is
            // supported with the device sound status at 0.
            if (mRealPlayerControl.getmDeviceInfoEx().getSupportAudioCollect() == 1) {
                if (mRealPlayerControl.getmDeviceInfoEx().getSupportAudioOnoff() == 1 && mRealPlayerControl.getmDeviceInfoEx().getDeviceSoundStatus() == 0) {
                    mSoundBtn.setEnabled(false);
                    mHorizontalSoundBtn.setEnabled(false);
                } else {
                    mSoundBtn.setEnabled(true);
                    mHorizontalSoundBtn.setEnabled(true);
                }
            } else {
                mSoundBtn.setEnabled(false);
                mHorizontalSoundBtn.setEnabled(false);
            }

            mVideoLevelBtn.setEnabled(true);

            if (mRealPlayerControl != null && mRealPlayerControl.getFecCorrectMode() != -1
                    && !mRealPlayerControl.supportFishEye()) {
                mRealPlayerControl.supportHorizontalPanoramic();
            }
            setVideoLevel();

        }
    }

    /**
     * Puts the controls in their not-playing state. Light, alarm and play stay usable only while
     * camera p() is true, and play also needs privacy status other than 1.
     */
    private void setUnEnable() {

        if (mRealPlayerControl.getmCameraInfoEx() != null && mRealPlayerControl.getmCameraInfoEx().isAvailable()) {
            mVericalLightBtn.setEnabled(true);
            simplifyLightView.setEnabled(true);

        } else {
            if (mRealPlayerControl.isLightOn()) {
                mVericalLightBtn.setSelected(true);
                simplifyLightView.setSelected(true);
            } else {
                mVericalLightBtn.setSelected(false);
                simplifyLightView.setSelected(false);
            }
            mVericalLightBtn.setEnabled(false);
            simplifyLightView.setEnabled(false);
        }
        mVericalPtzBtn.setEnabled(false);
        simplifyPtzView.setEnabled(false);

        mVericalSpeechBtn.setEnabled(false);
        simplifySpeechView.setEnabled(false);

        if (mRealPlayerControl.getmDeviceInfoEx() != null && !mRealPlayerControl.getmDeviceInfoEx().isOnline()) {
            mVericalTalkBtn.setEnabled(false);
            simplifyTalkView.setEnabled(false);

            mVideoLevelBtn.setEnabled(false);
        }


        mVericalCaptureBtn.setEnabled(false);
        simplifyScreenShotView.setEnabled(false);

        mVericalVideoBtn.setEnabled(false);
        simplifyVideoView.setEnabled(false);
        videoStartBtn.setEnabled(false);


        if (mRealPlayerControl.getmCameraInfoEx() != null && mRealPlayerControl.getmCameraInfoEx().isAvailable()) {
            simplifyAlarmView.setEnabled(true);
            mVericalAlarmBtn.setEnabled(true);
        } else {
            simplifyAlarmView.setEnabled(false);
            mVericalAlarmBtn.setEnabled(false);
        }

        if (mRealPlayerControl.getmCameraInfoEx() != null && mRealPlayerControl.getmCameraInfoEx().isAvailable()&&mRealPlayerControl.getmDeviceInfoEx() != null&&mRealPlayerControl.getmDeviceInfoEx().getPrivacyStatus()!=1) {
            mPlayBtn.setEnabled(true);
            mHorizontalPlayBtn.setEnabled(true);
        } else {
            mPlayBtn.setEnabled(false);
            mHorizontalPlayBtn.setEnabled(false);
        }

        // Sound and video level are always disabled while not playing, whatever the device
        // reports.
        mSoundBtn.setEnabled(false);
        mVideoLevelBtn.setEnabled(false);
        mHorizontalSoundBtn.setEnabled(false);

        setVideoLevel();


        // This sleep check must stay after the enables above. It overrides them, so a sleeping
        // device ends with alarm, talk and video level disabled even when p() is true.
        if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().getDeviceSleepStatus() == 1) {
            mVericalAlarmBtn.setEnabled(false);
            mVericalTalkBtn.setEnabled(false);

            mVideoLevelBtn.setEnabled(false);

            simplifyAlarmView.setEnabled(false);
            simplifyTalkView.setEnabled(false);
        }


    }

    /**
     * The quality popup and the correction popup are always closed. The talk popups are closed
     * only when isDismissTalkWindow is true, so a talk in progress can survive.
     */
    public void dismissPopupWindow(boolean isDismissTalkWindow) {
        if (mPopupWindow != null) {
            mPopupWindow.dismissPopWindow();
        }
        if (mTalkPopupWindow != null && isDismissTalkWindow) {
            mTalkPopupWindow.closeTalkPopupWindow();
        }
        if (mSimpleTalkPopupWindow != null && isDismissTalkWindow) {
            mSimpleTalkPopupWindow.closeTalkPopupWindow();
        }
        if (mFecPlayPopupWindow != null) {
            mFecPlayPopupWindow.dismiss();
        }
        // Passing null removes every pending callback and message. This includes the delayed
        // gallery hide posted by onPlaying.
        mHandler.removeCallbacksAndMessages(null);

    }


    /**
     * False when there is no player control, so callbacks then change no selected-window state.
     */
    private boolean isSelectWindow(int windowIndex) {
        return mRealPlayerControl != null && mRealPlayerControl.getmScreenFrameLayout().getScreenIndex() == windowIndex;
    }

    @Override
    public void onPlayStart(int windowIndex) {
        if (isSelectWindow(windowIndex)) {
            if (mRealPlayerControl.getFecCorrectMode() == 0) {
                multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
            }
            if (mPagesAdapter != null) {
                mPagesAdapter.setStartloading(mSelectedPage, getBatteryStatus());
            }
            mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_stop_selector);
            mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_stop_selector);
            setUnEnable();
            if (mRealPlayerControl != null) {
                mRealPlayerControl.hideCaptureLayout();
            }
        }
    }

    /**
     * For the selected window this clears loading, marks the page failed when camera p() is false,
     * stops ongoing operations and then disables the controls.
     */
    @Override
    public void onPlayStop(int windowIndex) {
        if (isSelectWindow(windowIndex)) {
            if (mRealPlayerControl.getFecCorrectMode() == 0) {
                multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
            }
            if (mPagesAdapter != null) {
                mPagesAdapter.setStopLoading(mSelectedPage, getBatteryStatus());
                if (!mRealPlayerControl.getmCameraInfoEx().isAvailable()) {
                    mPagesAdapter.setLoadingFail(mSelectedPage, mContext.getString(R.string.realplay_fail_device_not_exist),
                            8, getBatteryStatus(), LocalInfo.getInstance().isNetworkAvailable());
                }
            }
            mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
            mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_play_selector);
            stopAllOperator(false, true);
            setUnEnable();
        }
    }

    /**
     * isFirstPlaying and updateEnlargeLayout run for every window. Only the rest waits for the
     * selected one.
     */
    @Override
    public void onPlaying(int windowIndex) {
        isFirstPlaying = true;
        updateEnlargeLayout();

        if (isSelectWindow(windowIndex)) {
            if (mPagesAdapter != null) {
                mPagesAdapter.setLoadingSuccess(mSelectedPage, getBatteryStatus());
            }
            mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_stop_selector);
            mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_stop_selector);
            setEnable();
            if (multiRealPlayPageGalleryLayout != null && mRealPlayerControl.getFecCorrectMode()
                    == 0 && multiRealPlayPageGalleryLayout.getVisibility() == View.VISIBLE) {
                // The gallery is hidden 200 ms after playback starts, and only when correction
                // mode is 0 and the gallery was visible.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
                    }
                }, 200);
            }
        }
    }

    /**
     * The page shows the encrypt view whatever window reported it. The controls are disabled only
     * for the selected window.
     */
    @Override
    public void onDecrypt(int windowIndex) {
        if (mPagesAdapter != null) {
            mPagesAdapter.setEncrypt(mSelectedPage, getBatteryStatus());
        }
        if (isSelectWindow(windowIndex)) {
            setUnEnable();
        }
    }

    /**
     * A single tap opens the full-screen popup only when the orientation is not portrait.
     */
    @Override
    public void onPlaySingleClick() {
        if (mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            showScreenFullPopup();
        }
    }

    @Override
    public void onRecordFail() {
        // Rotates the record container from 0 to 90 degrees to switch back from the recording view
        // to the record button.
        mRotateViewUtil.applyRotation(mRealPlayRecordContainer, videoStartBtn, mVericalVideoBtn, 0, 90);
    }

    @Override
    public void onRecordComplete(int windowIndex) {
        mRotateViewUtil.applyRotation(mRealPlayRecordContainer, videoStartBtn, mVericalVideoBtn, 0, 90);
        animationSimplifyVideo(false);
    }


    /**
     * Every progress report, from any window, also stops ongoing operations.
     */
    @Override
    public void onPlayStartProgress(int windowIndex, int progress) {
        if (mPagesAdapter != null) {
            mPagesAdapter.updateLoadingProgress(mSelectedPage, progress, getBatteryStatus());
        }
        stopAllOperator(false, true);
    }

    /**
     * When isLimit is false the gallery is always hidden. When it is true and correction mode is 0
     * it is always shown. With a non-zero mode it is still shown in default mode 1, off PTZ, when
     * neither in playback nor on LAN.
     */
    @Override
    public void onPlayLimitClick(boolean isLimit) {
        if (isLimit) {
            if ((mOblatixFrameLayout.getDefaultMode() == 1
                    && !mIsOnPtz)) {
                if (!mHistoryManager.isPlayBack() && !isLan) {
                    multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
                } else if (mRealPlayerControl.getFecCorrectMode() == 0) {
                    multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
                } else {
                    multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
                }
            } else if (mRealPlayerControl.getFecCorrectMode() == 0) {
                multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
            } else {
                multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
            }

        } else {
            multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the selected gallery page from the current state, checked in this priority: camera
     * p() false, device asleep, privacy on, status 5, 3, 1, non-empty fail text, then status 2 or
     * 0. Any other status leaves the page unchanged. Each update is posted 100 ms later and reads
     * mSelectedPage and the battery status when it runs.
     */
    public void updateGalleryStatus(final int loadingProgress) {
        // Without device info nothing is shown, so the page keeps its last state.
        if (mRealPlayerControl.getmDeviceInfoEx() == null) {
            return;
        }
        boolean cameraAvailable = mRealPlayerControl.getmCameraInfoEx().isAvailable();
        if (!cameraAvailable) {
            multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPagesAdapter.setLoadingFail(mSelectedPage,
                            mContext.getString(R.string.realplay_fail_device_not_exist), 8,
                            getBatteryStatus(), LocalInfo.getInstance().isNetworkAvailable());
                }
            }, 100);

        } else {
            if (mRealPlayerControl.getmDeviceInfoEx().getDeviceSleepStatus() == 1) {
                multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPagesAdapter.setDeviceSleepMode(mSelectedPage, getBatteryStatus());

                    }
                }, 100);
            } else{
                if (mRealPlayerControl.getmDeviceInfoEx().getPrivacyStatus() == 1) {
                    multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPagesAdapter.setPrivacy(mSelectedPage, getBatteryStatus());

                        }
                    }, 100);
                } else {
                    if (mRealPlayerControl.getmStatus() == 5) {
                        multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPagesAdapter.setEncrypt(mSelectedPage, getBatteryStatus());
                            }
                        }, 100);
                    } else
                    if (mRealPlayerControl.getmStatus() == 3) {
                        multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPagesAdapter.setLoadingSuccess(mSelectedPage, getBatteryStatus());
                            }
                        }, 100);
                    } else if (mRealPlayerControl.getmStatus() == 1) {
                        multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPagesAdapter.setStartloading(mSelectedPage, getBatteryStatus());
                                mPagesAdapter.updateLoadingProgress(mSelectedPage, loadingProgress, getBatteryStatus());
                            }
                        }, 100);

                    } else if (!mRealPlayerControl.getRealPlayFailInfo().equals("")) {
                        multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPagesAdapter.setLoadingFail(mSelectedPage,
                                        mRealPlayerControl.getRealPlayFailInfo(), -1, getBatteryStatus(), false);
                            }
                        }, 100);
                    } else if (mRealPlayerControl.getmStatus() == 2
                            || mRealPlayerControl.getmStatus() == 0) {
                        multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // the status may have changed while waiting
                                if (mRealPlayerControl.getmStatus() == 2
                                        || mRealPlayerControl.getmStatus() == 0) {
                                    mPagesAdapter.setStopLoading(mSelectedPage,
                                            getBatteryStatus());
                                }
                            }
                        }, 100);
                    }
                }
            }
        }
    }

    public boolean ismIsOnPtz() {
        return mIsOnPtz;
    }

    /**
     * True when either talk popup exists and is showing.
     */
    public boolean isOnTalk() {
        return (mSimpleTalkPopupWindow != null && mSimpleTalkPopupWindow.isShow())
                || (mTalkPopupWindow != null && mTalkPopupWindow.isShow());
    }

    /**
     * Returns null when there is no player control or when taking the picture throws.
     */
    public Bitmap getOpPictrue() {
        if (mRealPlayerControl != null) {
            try {
                return mRealPlayerControl.getPictrue();
            } catch (BaseException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public RealPlayerControl getmRealPlayerControl() {
        return mRealPlayerControl;
    }

    /**
     * 绑定当前选中的播放窗口，并据此刷新操作栏按钮的显示、可用状态和图标，
     * 以及鱼眼/全景矫正模式、布撤防和门铃相关布局。
     */
    public void setmRealPlayerControl(RealPlayerControl realPlayerControl) {
        // The popup is dismissed only when a different control is bound. Rebinding the same
        // control keeps it open.
        if(mRealPlayerControl != realPlayerControl){
            dismissPopupWindow(true);
        }
        right = false;

        // The previous control is cleared before the new one is selected, so binding the same
        // control again ends with it still selected (false, then true).
        if (mRealPlayerControl != null) {
            mRealPlayerControl.setSelected(false);
        }

        if (realPlayerControl != null) {
            realPlayerControl.setSelected(true);
        }

        // Assigned before setPageGallery and every check below, so they all read the new control.
        mRealPlayerControl = realPlayerControl;

        setPageGallery();

        // With no control, or missing camera or device info, the operator controls are hidden. The
        // FEC and power-save code after this branch still runs.
        if (mRealPlayerControl == null || mRealPlayerControl.getmCameraInfoEx() == null || mRealPlayerControl.getmDeviceInfoEx() == null) {
            shareButton.setVisibility(View.GONE);
            mVericalOperatorLayout.setVisibility(View.INVISIBLE);
            mHistoryManager.hideAnimation();
            realAlarmButton.setVisibility(View.GONE);
        } else {
            // Sharing is hidden for shared devices, in LAN mode and in playback-only mode.
            if (mRealPlayerControl.getmDeviceInfoEx().isShared() || isLan || playBackOnly) {
                shareButton.setVisibility(View.GONE);
            } else {
                shareButton.setVisibility(View.VISIBLE);
            }

            if (!isLan) {
                getStatusInfo();
            }

            // 监听播放状态
            mRealPlayerControl.setPlayStatusChangeListener(this);

            // 监听截图视图的显隐情况
            mRealPlayerControl.getmCaptureFrameLayout().setOnVisibleChangeListener(new HikFrameLayout.OnVisibleChangeListener() {
                @Override
                public void onVisibleChangeListener(int visibility, String letterBoxTip, boolean isPrepared) {
                    mPagesAdapter.updateRealplayCapture(mSelectedPage, visibility, letterBoxTip, isPrepared, getBatteryStatus());
                }
            });

            // This runs before the playback checks below, which read the cloud type from
            // mHistoryManager.
            mHistoryManager.setCameraInfoEx(mRealPlayerControl.getmCameraInfoEx(), mRealPlayerControl.getmDeviceInfoEx(), mRealPlayerControl);
            // There is no playback when the cloud type is 120 or playback support is 0. The
            // operation height is 343/2 = 171.5 dp for a doorbell with share-call permission,
            // otherwise 255/2 = 127.5 dp.
            if(mHistoryManager.getSupportCloudType() == 120 || mRealPlayerControl.getmCameraInfoEx().getPlaybackSupport() == 0){
                // 不支持回放的设备
                if(mRealPlayerControl.isDoorBellDevice() && mRealPlayerControl.isHasShareCallPer()){
                    mOblatixFrameLayout.setVerticalOperationHeight(Utils.dip2px(mContext, 343f / 2));
                }else {
                    mOblatixFrameLayout.setVerticalOperationHeight(Utils.dip2px(mContext, 255f / 2));
                }

                mHistoryManager.setSupportHistory(false);
                mRemotePlaybackLayout.setVisibility(View.GONE);
                // If history is showing it is animated out. Otherwise it is hidden directly, along
                // with the simplify bar unless the device supports vertical panorama.
                if(mHistoryManager.isHistoryShowing()){
                    mHistoryManager.hideAnimation();
                }else {
                    mContext.findViewById(R.id.history_include).setVisibility(View.GONE);
                    //如果没有全景这个设备的情况下,简单运行条要隐藏
                    if(null == mRealPlayerControl || !mRealPlayerControl.supportVerticalPanoramic()){
                        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
                    }

                    mHistoryManager.hideAnimation();
                }

            }else{
                // 支持回放的设备
                mOblatixFrameLayout.setVerticalOperationHeight(Utils.dip2px(mContext, 343f / 2) );
                mHistoryManager.setSupportHistory(true);
                HistoryView historyView = (HistoryView) mContext.findViewById(R.id.history_include);
                // History is shown only in portrait outside PTZ. It is also skipped for fisheye in
                // correct mode -1 or 0, horizontal panorama in mode 8, and any vertical panorama.
                if((mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) && !mIsOnPtz){
                    if((!mRealPlayerControl.supportFishEye() || (mRealPlayerControl.getFecCorrectMode() != -1 && mRealPlayerControl.getFecCorrectMode() != 0))
                            && (!(mRealPlayerControl.supportHorizontalPanoramic()) || (mRealPlayerControl.getFecCorrectMode() != 8))
                            && !mRealPlayerControl.supportVerticalPanoramic()){
                        historyView.setVisibility(View.VISIBLE);
                        // The simplify bar is shown only when the last time status is 70 or the
                        // correct mode is 9, -1 or 8.
                        if( (mHistoryManager.getLastTimeStatus() != 70)
                                && (mRealPlayerControl.getFecCorrectMode() != 9)
                                && (mRealPlayerControl.getFecCorrectMode() != -1)
                                && (mRealPlayerControl.getFecCorrectMode() != 8) ) {
                            mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
                        }else {
                            mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
                        }
                        mRemotePlaybackLayout.setVisibility(View.VISIBLE);
                    }
                }
                // mCallRecordLayout is only updated near the end of this method, so this check
                // sees the call-record visibility left by the previously bound control.
                if(mRemotePlaybackLayout.getVisibility() == View.GONE && mCallRecordLayout.getVisibility() == View.GONE){
                    mOblatixFrameLayout.setVerticalOperationHeight( Utils.dip2px(mContext, 255f / 2) );
                }
                // For panoramic modes, the simplify bar is visible only in default mode 1, and any
                // open history is animated out.
                if((mRealPlayerControl.supportHorizontalPanoramic()&&(mRealPlayerControl.getFecCorrectMode()==8)) || (mRealPlayerControl.supportVerticalPanoramic())){
                    if(mOblatixFrameLayout.getDefaultMode()!=1){
                        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
                    }else{
                        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
                    }
                    if(mHistoryManager.isHistoryShowing()){
                        mHistoryManager.hideAnimation();
                    }
                }

                // These defaults apply when no control is bound.
                int fecCorrectMode = 0;
                boolean supportDoorbell = false;
                if (mRealPlayerControl != null) {
                    fecCorrectMode = mRealPlayerControl.getFecCorrectMode();
                }
                if (mRealPlayerControl != null && mRealPlayerControl.isDoorBellDevice()) {
                    supportDoorbell = true;
                }

                // Auto-show runs once per history manager, and the flag is set before opening. The
                // margins push the history view one screen height down, so it starts below the
                // screen before openHistory runs. For example, a 1920 px tall display gives a top
                // margin of 1920 and a bottom margin of -1920.
                if (!mHistoryManager.isAlreadyAutoShow()) {
                    mHistoryManager.setAlreadyAutoShow(true);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) historyView.getLayoutParams();
                    DisplayMetrics dm = new DisplayMetrics();
                    mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    params.setMargins(0, dm.heightPixels, 0, -dm.heightPixels);
                    historyView.setLayoutParams(params);
                    // The first argument is false for correct modes 8 and 9 and for doorbells, and
                    // true otherwise.
                    if (fecCorrectMode == 8 || fecCorrectMode == 9 || supportDoorbell) {
                        openHistory(false, false);
                    } else {
                        openHistory(true, false);
                    }
                }

            }

            updateCameraStatus(0);

            // Status 3 shows the stop icon and statuses 0, 2 and 5 show the play icon. Any other
            // status leaves the icon unchanged.
            if (mRealPlayerControl.getmStatus() == 3) {
                mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_stop_selector);
                mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_stop_selector);
            } else if (mRealPlayerControl.getmStatus() == 2 || mRealPlayerControl.getmStatus() == 0 || mRealPlayerControl.getmStatus() == 5) {
                mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
                mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_play_selector);
            }

            // Sound is enabled only for audio-collect value 1, and its icon follows the global
            // soundOpen flag. The divider stays visible in both branches.
            if (mRealPlayerControl.getmDeviceInfoEx().getSupportAudioCollect() == 1) {
                if (LocalInfo.getInstance().soundOpen) {
                    mSoundBtn.setBackgroundResource(R.drawable.vertical_preview_sound_selector);
                    mHorizontalSoundBtn.setBackgroundResource(R.drawable.horizontal_preview_sound_selector);
                } else {
                    mSoundBtn.setBackgroundResource(R.drawable.vertical_preview_unsound_selector);
                    mHorizontalSoundBtn.setBackgroundResource(R.drawable.horizontal_preview_unsound_selector);
                }
                mSoundBtnDivider.setVisibility(View.VISIBLE);
                mSoundBtn.setEnabled(true);
                mHorizontalSoundBtn.setEnabled(true);
            } else {
                mSoundBtnDivider.setVisibility(View.VISIBLE);
                mSoundBtn.setEnabled(false);
                mHorizontalSoundBtn.setEnabled(false);
            }
            setVideoLevel();
            if (mRealPlayerControl.isRecordStatus()) {
                videoStartBtn.setVisibility(View.VISIBLE);
                mVericalVideoBtn.setVisibility(View.GONE);
                ((ImageButton) simplifyVideoView).setImageResource(R.drawable.video_start2x);
            } else{
                videoStartBtn.setVisibility(View.GONE);
                mVericalVideoBtn.setVisibility(View.VISIBLE);
                ((ImageButton) simplifyVideoView).setImageResource(R.drawable.simplify_video_selector);
            }
            // 根据能力集显示/隐藏按钮
            if (mRealPlayerControl.getmDeviceInfoEx().getSupportMessage() == 1) {
                mVericalSpeechBtn.setVisibility(View.VISIBLE);
                if (mRealPlayerControl.getmCameraInfoEx().isAvailable()) {
                    mVericalSpeechBtn.setEnabled(true);
                } else {
                    mVericalSpeechBtn.setEnabled(false);
                }
            } else {
                mVericalSpeechBtn.setVisibility(View.GONE);
            }

            // Privacy also requires that the camera is not privacy-restricted.
            if (mRealPlayerControl.getmDeviceInfoEx().getSupportPrivacy() == 1 && !mRealPlayerControl.getmCameraInfoEx().isPrivacyRestricted()) {
                mVericalPrivacyBtn.setVisibility(View.VISIBLE);
                if (mRealPlayerControl.getmCameraInfoEx().isAvailable()) {
                    mVericalPrivacyBtn.setEnabled(true);
                } else {
                    mVericalPrivacyBtn.setEnabled(false);
                }
            } else {
                mVericalPrivacyBtn.setVisibility(View.GONE);
            }

            // Talk is shown for talk-support values 1 and 3.
            if (mRealPlayerControl.getmDeviceInfoEx().getSupportTalk() == 1 || mRealPlayerControl.getmDeviceInfoEx().getSupportTalk() == 3) {
                mVericalTalkBtn.setVisibility(View.VISIBLE);
            } else {
                mVericalTalkBtn.setVisibility(View.GONE);
            }

            // In LAN mode the PTZ button follows getLanPtzSupport instead of the device
            // capability.
            if(isLan){
                if(isLan) {
                    if(getLanPtzSupport() ==1){
                        mVericalPtzBtn.setVisibility(View.VISIBLE);
                    }
                    else{
                        mVericalPtzBtn.setVisibility(View.GONE);
                    }
                }
            }
            else{
                if (mRealPlayerControl.getmDeviceInfoEx().getSupportPtz() == 1) {
                    mVericalPtzBtn.setVisibility(View.VISIBLE);
                }else {
                    mVericalPtzBtn.setVisibility(View.GONE);
                }
            }

            // 布撤防按钮
            if(mRealPlayerControl != null && mRealPlayerControl.getmDeviceInfoEx() != null
                    && !mRealPlayerControl.getmDeviceInfoEx().isShared()
                    && (mRealPlayerControl.getmDeviceInfoEx().getSupportActiveDefense() == 1
                    || (mRealPlayerControl.getmDeviceInfoEx().getSupportActiveDefense() ==2))){
                mRealPlayAlarmContainerLy.setVisibility(View.VISIBLE);
                realAlarmButton.setVisibility(View.VISIBLE);
            }else{
                mRealPlayAlarmContainerLy.setVisibility(View.GONE);
                realAlarmButton.setVisibility(View.GONE);
            }
            // 警示灯
            if (mRealPlayerControl != null && mRealPlayerControl.getmDeviceInfoEx() != null
                    && !mRealPlayerControl.getmDeviceInfoEx().isShared()
                    && mRealPlayerControl.getmDeviceInfoEx().getSupportAlarmLight() == 1) {
                mVericalLightBtn.setVisibility(View.VISIBLE);
                if (mRealPlayerControl.isLightOn()) {
                    mVericalLightBtn.setSelected(true);
                } else {
                    mVericalLightBtn.setSelected(false);
                }
            } else {
                mVericalLightBtn.setVisibility(View.GONE);
            }

            // 鱼眼/水平全景矫正按钮
            if(mRealPlayerControl != null && (mRealPlayerControl.supportFishEye()||mRealPlayerControl.supportHorizontalPanoramic())){
                mVerticalFecBtn.setVisibility(View.VISIBLE);
                realFecBtn.setVisibility(View.VISIBLE);
                // The FEC buttons are enabled only while the device is online.
                if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().isOnline()) {
                    mVerticalFecBtn.setEnabled(true);
                    realFecBtn.setEnabled(true);
                } else {
                    mVerticalFecBtn.setEnabled(false);
                    realFecBtn.setEnabled(false);
                }
                // Correct mode 1 gives the 180 icons and modes 2 or 3 give the 360 icons. Only
                // those two change the vertical button's drawable. Mode 0 and the other modes keep
                // the previous one.
                if (mRealPlayerControl.getFecCorrectMode() == 1) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.play_fec_180_selector);
                    mVerticalFecBtn.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
                    realFecBtn.setBackgroundResource(R.drawable.icn_180_popup_btn_selector);
                    simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_180_selector);
                }else if (mRealPlayerControl.getFecCorrectMode() == 2 || mRealPlayerControl.getFecCorrectMode() == 3){
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.play_fec_360_selector);
                    mVerticalFecBtn.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
                    realFecBtn.setBackgroundResource(R.drawable.icn_360_popup_btn_selector);
                   simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_360_selector);
                }else if(mRealPlayerControl.getFecCorrectMode() == 0){
                    simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_ptz_selector);
                    realFecBtn.setBackgroundResource(R.drawable.icn_4ptz_popup_btn_selector);
                } else{
                    simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_normal_selector);
                    realFecBtn.setBackgroundResource(R.drawable.icn_fisheye_popup_btn_selector);
                }
            }else{
                mVerticalFecBtn.setVisibility(View.GONE);
                realFecBtn.setVisibility(View.GONE);
            }
            mVideoLevelBtn.setVisibility(View.VISIBLE);
            mContext.findViewById(R.id.mirror_line).setVisibility(View.VISIBLE);

            // For camera types 2 and 5, the ability checks come after the capability checks above
            // and can only hide buttons, never show them. They must stay after those checks. For
            // these types the operator layout visibility is not touched here.
            if (mRealPlayerControl.getmCameraInfoEx().cameraType == 2 || mRealPlayerControl.getmCameraInfoEx().cameraType == 5){
                CameraInfoEx cameraInfoEx = mRealPlayerControl.getmCameraInfoEx();
                if(cameraInfoEx.getAbility(5) != 1){//隐藏抓拍
                    mVericalCaptureBtn.setVisibility(View.GONE);
                }
                if (cameraInfoEx.getAbility(6) != 1) {//隐藏录像
                    mRealPlayRecordContainer.setVisibility(View.GONE);
                }
                if (cameraInfoEx.getAbility(3) != 1) {//隐藏对讲
                    mVericalTalkBtn.setVisibility(View.GONE);
                }
                if (cameraInfoEx.getAbility(8) != 1) {//隐藏PTZ
                    mVericalPtzBtn.setVisibility(View.GONE);
                }
                if (cameraInfoEx.getAbility(9) != 1) {//隐藏留言
                    mVericalSpeechBtn.setVisibility(View.GONE);
                }
            }else {
                mVericalOperatorLayout.setVisibility(View.VISIBLE);
            }
            // Operations are enabled only in status 3.
            if (mRealPlayerControl.getmStatus() != 3) {
                setUnEnable();
            } else {
                setEnable();
            }

            // Device settings are disabled only when the device is online and its sleep status is
            // 1.
            if(mRealPlayerControl.getmDeviceInfoEx().isOnline() && mRealPlayerControl.getmDeviceInfoEx().getDeviceSleepStatus() == 1){
                mContext.findViewById(R.id.device_settings).setEnabled(false);
            }else{
                mContext.findViewById(R.id.device_settings).setEnabled(true);
            }
            setBigScreenOperateBtnLayout();
            // This comes last so playback-only mode overrides the operator and playback layout
            // visibility set above.
            if (playBackOnly) {
                mVericalOperatorLayout.setVisibility(View.INVISIBLE);
                mRemotePlaybackLayout.setVisibility(View.GONE);
            }
        }
        // 非鱼眼/全景设备恢复普通播放模式，否则按当前矫正模式刷新
        if (mRealPlayerControl != null && !(mRealPlayerControl.supportFishEye()||mRealPlayerControl.supportHorizontalPanoramic()||mRealPlayerControl.supportVerticalPanoramic())&&(mOblatixFrameLayout.getFecMode()!= 5)) {
            mOblatixFrameLayout.setDefaultMode(1);
            mOblatixFrameLayout.setFecMode(5);
        }else if(mRealPlayerControl != null && (mRealPlayerControl.supportFishEye()||mRealPlayerControl.supportHorizontalPanoramic()||mRealPlayerControl.supportVerticalPanoramic())){
            int mCurrentCorrectMode = mRealPlayerControl.getFecCorrectMode();
            int mCurrentPlaceMode = mRealPlayerControl.getFecPlaceMode() ;
            // A fisheye or horizontal-panoramic device in default mode 1 with correct mode -1 or 0
            // is replayed through onFecPlayBtnClick with its own place and correct modes.
            if((mRealPlayerControl.supportFishEye()||mRealPlayerControl.supportHorizontalPanoramic()) && (mOblatixFrameLayout.getDefaultMode()==1) && (mCurrentCorrectMode==-1 || mCurrentCorrectMode==0)){

                onFecPlayBtnClick(mCurrentPlaceMode,mCurrentCorrectMode,true);
            }else if(mRealPlayerControl.supportVerticalPanoramic()){
                if(mOblatixFrameLayout.getDefaultMode()==1){
                     mRealPlayerControl.updateFecMode(mCurrentPlaceMode,mCurrentCorrectMode);
                }
            }else if(mCurrentCorrectMode!=-1 && mCurrentCorrectMode!=0){
                mRealPlayerControl.updateFecMode(mCurrentPlaceMode,mCurrentCorrectMode);
            }  else if(mOblatixFrameLayout.getFecMode() == 5 && mOblatixFrameLayout.getDefaultMode() == 2
                    && (mRealPlayerControl.getFecCorrectMode() == 0 || mRealPlayerControl.getFecCorrectMode() == -1)){
                    onFecPlayBtnClick(3,2,true);
            }else if (mOblatixFrameLayout.getFecMode() == 5 && mOblatixFrameLayout.getDefaultMode() == 2
                    && mRealPlayerControl.getFecCorrectMode() == 9)  {
                onFecPlayBtnClick(3,-2,true);
            }
        }

        // Sleep takes precedence over the online check. Online dismisses with 1, anything else
        // with 0.
        if(mRealPlayerControl != null && mRealPlayerControl.isDeviceOnSleep()){
            mPagesAdapter.overTimeStop(mSelectedPage,1);
        }else if(mRealPlayerControl != null && mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().isOnline()){
            mPagesAdapter.dismissPowerSaveLayout(mSelectedPage,1);
        }else{
            mPagesAdapter.dismissPowerSaveLayout(mSelectedPage,0);
        }
        //进入通道更新设备是否支持报警布放撤防。
        if(mRealPlayerControl != null){
            // When not alarmed, this page's alarm count in the adapter is reset to 0.
            if(mRealPlayerControl.isAlarm()){
                mVericalAlarmBtn.setVisibility(View.GONE);
                mVericalAlarmSelBtn.setVisibility(View.VISIBLE);
                realAlarmButton.setSelected(true);
                simplifyAlarmView.setImageResource(R.drawable.icn_device_alarm_sel_2x);
            }else{
                mVericalAlarmBtn.setVisibility(View.VISIBLE);
                mVericalAlarmSelBtn.setVisibility(View.GONE);
                mPagesAdapter.setAlarmCount(mSelectedPage,0L);
                realAlarmButton.setSelected(false);
                simplifyAlarmView.setImageResource(R.drawable.simplify_alarm_selector);
            }
            // 是否为水平全景模式
            mOblatixFrameLayout.setHorizontalMode(mRealPlayerControl.supportHorizontalPanoramic());
            if(mRealPlayerControl.isDoorBellDevice()){
                // 有分享呼叫权限时显示通话记录
                if(mRealPlayerControl.isHasShareCallPer()){
                    mCallRecordLayout.setVisibility(View.VISIBLE);
                }
                // 门铃全景云存储设备
                if(mHistoryManager.getSupportCloudType() == 128 && mRealPlayerControl.supportVerticalPanoramic()) {
                    mCloudRecordLayout.setVisibility(View.VISIBLE);
                }else{
                    mCloudRecordLayout.setVisibility(View.GONE);
                }
            }else {
                mCallRecordLayout.setVisibility(View.GONE);
                mCloudRecordLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the power-save overlay and loading state of the selected page, then resumes the
     * interrupted action: 1 restarts live preview, 4 restarts voice talk, and any other value only
     * clears the overlay.
     */
    public void restartOperation(int operation) {
        mPagesAdapter.dismissPowerSaveLayout(mSelectedPage, operation);
        mPagesAdapter.setStopLoading(mSelectedPage, getBatteryStatus());
        switch (operation) {
            case 1:
                mRealPlayerControl.startRealPlay(null);
                break;
            case 4:
                startVoiceTalk();
                break;
            default:
                break;
        }
    }

    /**
     * For LAN devices flagged as Oblatix devices, this returns the device ability's PTZ value
     * unchanged. For other LAN cameras it returns 1 when the camera reports a PTZ ability,
     * otherwise 0.
     */
    private int getLanPtzSupport() {
        int ptzSupport = 0;
        String deviceId1 = mRealPlayerControl.getmCameraInfoEx().getDeviceId();
        int cameraNo = mRealPlayerControl.getmCameraInfoEx().getChannelNo();
        DeviceInfoEx deviceInfoEx;
        CameraAbility cameraAbility;
        deviceInfoEx = LanDeviceManage.getInstance().getLanDevice(deviceId1);
        if (deviceInfoEx.getLandevice().isOblatixDevice()){
            return deviceInfoEx.getDeviceAbility().getPtzSupport();
        } else {
            cameraAbility = LanDeviceManage.getInstance().getLanCamera(deviceId1, cameraNo).cameraAbility;
            if (cameraAbility != null && cameraAbility.ptzAbility != null) {
                ptzSupport = 1;
            }
        }
        return ptzSupport;
    }

    public void setSoundLocalization(int status) {
        if (ConnectionDetector.isNetworkUnavailable(mContext)) {
            Utils.showToast(mContext, R.string.realplay_set_fail_network);
            return;
        }

        if (mRealPlayerControl.getmRealPlayMgr() != null) {
            // Sends interaction type 8 through the same helper that setPrivacy uses with type 7;
            // the outcome comes back through mHandler.
            mRealPlayerControl.getmRealPlayerHelper().interactControl(mRealPlayerControl.getmRealPlayMgr(), mHandler, status, 8);
        }
    }

    // ---------------------------------
    // ----    PTZ relative methods
    // ---------------------------------

    private void createPtzFragment() {
        mIsOnPtz = true;
        multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
        mContext.findViewById(R.id.history_include).setVisibility(View.GONE);
        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int height = 0;
            try {
                int statusBarHeightTemp = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = mContext.getResources().getDimensionPixelSize(statusBarHeightTemp);
                // Space left under a 16:9 video. Integer division truncates before the multiply,
                // so a 1080 px wide screen gives 1080/16=67, 67*9=603 (not 607.5). On a 1920 px
                // tall screen with a 72 px status bar, 1920-72-603=1245 px, then 82dp in pixels is
                // subtracted.
                int heightTemp = LocalInfo.getInstance().screenHeight - statusBarHeight - (((LocalInfo.getInstance().screenWidth) / 16) * 9);
                height = heightTemp - Utils.dip2px(mContext, 82.0F);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the status bar lookup throws, or the result is zero or negative, height stays 0
            // and the panel falls back to MATCH_PARENT.
            mRealPlayExpandLy.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));

            mRealPlayExpandLy.setVisibility(View.VISIBLE);
        }

        mRealPlayerControl.recoverRegion();
        mVericalOperatorLayout.setVisibility(View.GONE);
        mHistoryLayout.setVisibility(View.GONE);
        // Replace fragment to expand ly

        if (mRealPlayPtzFragment == null) {
            Bundle bundle = new Bundle();
            CameraInfoEx cameraInfo = mRealPlayerControl.getmCameraInfoEx();
            if (null != cameraInfo) {
                bundle.putString("com.mculaviewone.EXTRA_DEVICE_ID", cameraInfo.getDeviceId());
                bundle.putInt("com.mculaviewone.EXTRA_CHANNEL_NO", cameraInfo.getChannelNo());
                bundle.putBoolean("com.mculaviewone.EXTRA_FLAG", isLan);
            }
            mRealPlayPtzFragment = new RealPlayPtzFragment();
            mRealPlayPtzFragment.setArguments(bundle);
            FragmentManager fragmentManager = mContext.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.multirealplay_expand_ly, mRealPlayPtzFragment);
            // commitAllowingStateLoss does not throw when the activity has already saved its
            // state, but the change may be lost if that state is restored.
            fragmentTransaction.commitAllowingStateLoss();
            RealPlayerManager manager = getmRealPlayerControl().getmRealPlayMgr();
            // Builds the PTZ controller lazily, bound to the manager's handler, camera, device and
            // stream type, so PTZ works even if playback never created one.
            if (null == manager.ptzControlManager) {
                manager.ptzControlManager = new PtzControlManager(manager.type, "");
                manager.ptzControlManager.setHandler(manager.handler);
                manager.ptzControlManager.bindDevice(manager.cameraInfo, manager.deviceInfo);
                manager.ptzControlManager.setSpeed(manager.streamType);
            }
            manager.ptzControlManager.release();
            // Hands the player's current buffer length to the PTZ controller.
            getmRealPlayerControl().getmRealPlayMgr().ptzControlManager.setAdditionalInfo(new RealPlayerAdditionalInfo(mRealPlayerControl.getmRealPlayMgr().getBufferLength()));
        }
    }

    public void destoryPtzFragment() {
        destoryPtzFragment(true);
    }

    /**
     * mIsOnPtz is cleared even in playback-only mode. In that mode the layout, fragment and PTZ
     * controller are left untouched.
     */
    public void destoryPtzFragment(boolean releaseManager) {
        mIsOnPtz = false;
        if (playBackOnly) {
            return;
        }
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mContext.getmHistoryManager().isSupportHistory()) {
                // Shows the simplified bar when history status is 70 with history visible, or when
                // the FEC correction mode is 9, -1 or 8. Otherwise, a status other than 70 shows
                // history and hides the bar. Status 70 with history hidden and any other mode
                // leaves both as they are.
                if ((mContext.getmHistoryManager().getHistoryShowStatus() == 70 && mContext.findViewById(R.id.history_include).getVisibility() == View.VISIBLE)
                        || mRealPlayerControl.getFecCorrectMode() == 9 || mRealPlayerControl.getFecCorrectMode() == -1 || mRealPlayerControl.getFecCorrectMode() == 8) {
                    mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
                } else if (mContext.getmHistoryManager().getHistoryShowStatus() != 70) {
                    mContext.findViewById(R.id.history_include).setVisibility(View.VISIBLE);
                    mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
                }
            } else {
                mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
            }

            mVericalOperatorLayout.setVisibility(View.VISIBLE);
            mHistoryLayout.setVisibility(View.VISIBLE);
        }

        // The page gallery returns only in default mode 1 and only for non-LAN devices.
        if (mOblatixFrameLayout.getDefaultMode() == 1 && !isLan) {
            multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
        }
        mRealPlayExpandLy.setVisibility(View.GONE);

        if (null != mRealPlayPtzFragment) {
            FragmentManager fragmentManager = mContext.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(mRealPlayPtzFragment);
            fragmentTransaction.commitAllowingStateLoss();
            mRealPlayPtzFragment = null;
        }
        // 设置播放按钮布局
        setBigScreenOperateBtnLayout();

        // With releaseManager false, the PTZ controller is kept for reuse. With true, it is reset
        // and nulled, so the next createPtzFragment builds a fresh one.
        if (releaseManager && getmRealPlayerControl().getmRealPlayMgr() != null) {
            RealPlayerManager manager = getmRealPlayerControl().getmRealPlayMgr();
            if (manager.ptzControlManager != null) {
                manager.ptzControlManager.reset();
            }
            manager.ptzControlManager = null;
        }
    }

    /**
     * Maps drag directions 1..4 to PTZ commands 2, 3, 0, 1. Any other direction yields -1, which
     * stops a running command without starting another. mCommand holds the single running command,
     * and -1 means none.
     */
    public void startDrag(int command, float x, float y, boolean newAction) {
        if (mRealPlayerControl.getmRealPlayMgr() == null) {
            return;
        }
        int ptzCommand = -1;
        switch (command) {
            case 1:
                ptzCommand = 2;
                break;
            case 2:
                ptzCommand = 3;
                break;
            case 3:
                ptzCommand = 0;
                break;
            case 4:
                ptzCommand = 1;
                break;
        }

        LogUtil.debugLog("startDrag ==== ", mCommand + "" +
                "    " + ptzCommand);
        // A new direction first stops the old one, so at most one PTZ command is active. Repeating
        // the same direction sends nothing.
        if (mCommand != -1 && mCommand != ptzCommand) {
            mRealPlayerControl.getmRealPlayerHelper().ptzControl(mRealPlayerControl.getmRealPlayMgr(), mHandler, mCommand, false);
            mCommand = -1;
        }
        if (ptzCommand != -1 && mCommand != ptzCommand) {
            mCommand = ptzCommand;
            mRealPlayerControl.setPtzDirectionIv(mCommand);
            mRealPlayerControl.getmRealPlayerHelper().ptzControl(mRealPlayerControl.getmRealPlayMgr(), mHandler, mCommand, true);
        }
    }

    /**
     * Sends a stop only for a command that is actually running; it does nothing when mCommand is
     * -1.
     */
    public void stopDrag(boolean newAction) {
        if (mRealPlayerControl.getmRealPlayMgr() == null) {
            return;
        }
        if (mCommand != -1) {
            mRealPlayerControl.getmRealPlayerHelper().ptzControl(mRealPlayerControl.getmRealPlayMgr(), mHandler, mCommand, false);
            mCommand = -1;
        }
    }

    @Override
    public void onDeviceSleepUpdate(int windowIndex) {
        // Status callbacks for windows other than the selected one are ignored.
        if (isSelectWindow(windowIndex)) {
            if (mPagesAdapter != null) {
                mPagesAdapter.setDeviceSleepMode(mSelectedPage, getBatteryStatus());
            }
            mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
            mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_play_selector);
            stopAllOperator(false, true);
            setUnEnable();
        }
    }

    @Override
    public void onPlayBlock(int windowIndex) {
        if (isSelectWindow(windowIndex)) {
            DeviceInfoEx deviceInfoEx = mRealPlayerControl.getmDeviceInfoEx();
            CameraInfoEx cameraInfo = mRealPlayerControl.getmCameraInfoEx();
            if (cameraInfo == null || deviceInfoEx == null) {
                return;
            }

            // Only these recorder models get the resolution dialogs. In playback, confirming
            // closes the activity.
            if (deviceInfoEx.getEnumModel() == DeviceModel.VR104N || deviceInfoEx.getEnumModel() == DeviceModel.VR108N
                    || deviceInfoEx.getEnumModel() == DeviceModel.VR116N || deviceInfoEx.getEnumModel() == DeviceModel.VR104D_5k
                    || deviceInfoEx.getEnumModel() == DeviceModel.VR108D_5k || deviceInfoEx.getEnumModel() == DeviceModel.VR116D_5k) {
                if (mContext.getmHistoryManager().isPlayBack()) {
                    new AlertDialog.Builder(mContext)
                            .setMessage(R.string.device_4k_resolution_not_support_playback_tip)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mContext.finish();
                                }
                            })
                            .create().show();
                } else {
                    // In live view this applies only at video level 2. Confirming asks the device
                    // to switch to level 0.
                    if (cameraInfo.getVideoLevel() == 2) {
                        new AlertDialog.Builder(mContext)
                                .setMessage(R.string.device_4k_resolution_not_support_live_tip)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mRealPlayerControl.getmRealPlayerHelper().setVideoLevel(mRealPlayerControl.getmRealPlayMgr(), mHandler, 0);
                                    }
                                })
                                .create().show();
                    }
                }
            }
        }
    }

    @Override
    public void onAlarmStatusChanged(boolean start, int windowIndex) {
        if (isSelectWindow(windowIndex)) {
            // Landscape swaps the alarm buttons directly, while portrait animates a rotation
            // between them.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!mRealPlayerControl.isAlarm()) {
                    realAlarmButton.setSelected(false);
                    mVericalAlarmSelBtn.setVisibility(View.GONE);
                    mVericalAlarmBtn.setVisibility(View.VISIBLE);
                    simplifyAlarmView.setImageResource(R.drawable.simplify_alarm_selector);
                } else {
                    realAlarmButton.setSelected(true);
                    mVericalAlarmSelBtn.setVisibility(View.VISIBLE);
                    mVericalAlarmBtn.setVisibility(View.GONE);
                    simplifyAlarmView.setImageResource(R.drawable.icn_device_alarm_sel_2x);
                }
            } else {
                if (!mRealPlayerControl.isAlarm()) {
                    realAlarmButton.setSelected(false);
                    mRotateViewUtil.applyRotation(mRealPlayAlarmContainerLy, mVericalAlarmSelBtn, mVericalAlarmBtn, 0, 90);
                    animationSimplifyAlarm(false);
                } else {
                    realAlarmButton.setSelected(true);
                    mRotateViewUtil.applyRotation(mRealPlayAlarmContainerLy, mVericalAlarmBtn, mVericalAlarmSelBtn, 0, 90);
                    animationSimplifyAlarm(true);
                }
            }
        }
    }

    @Override
    public void onAlarmCountDown(int seconds, int windowIndex) {
        if (isSelectWindow(windowIndex)) {
            if (mPagesAdapter == null) {
                return;
            }
            // When the alarm is no longer active, the countdown shows 0 whatever seconds says.
            if (!mRealPlayerControl.isAlarm()) {
                mPagesAdapter.setAlarmCount(mSelectedPage, 0L);
            } else {
                mPagesAdapter.setAlarmCount(mSelectedPage, seconds);
            }
        }
    }


    @Override
    public void onPowerSaveCountDown(int windowIndex, int second, int seconds) {
        if (isSelectWindow(windowIndex)) {
            mPagesAdapter.setPlayStopCountDown(mSelectedPage, second, seconds);
        }
    }

    @Override
    public void onPowerSaveDismiss(int windowIndex, int operation) {
        if (isSelectWindow(windowIndex)) {
            mPagesAdapter.dismissPowerSaveLayout(mSelectedPage, operation);
        }
    }

    @Override
    public void onOverTime(int windowIndex, int operation) {
        // Talk popups are closed only when a voice talk manager exists. The page overtime stop
        // below runs for the selected window regardless.
        if (isSelectWindow(windowIndex) && mVoiceTalkManager != null) {
            if (mTalkPopupWindow != null) {
                mTalkPopupWindow.closeTalkPopupWindow();
            }
            if (mSimpleTalkPopupWindow != null) {
                mSimpleTalkPopupWindow.closeTalkPopupWindow();
            }
        }
        if (isSelectWindow(windowIndex)) {
            mPagesAdapter.overTimeStop(mSelectedPage, operation);
        }
    }

    @Override
    public void onLightStatusChanged(int windowIndex, int status) {
        if (isSelectWindow(windowIndex)) {
            mVericalLightBtn.setSelected(status == 1);
            if (status == 1) {
                simplifyLightView.setSelected(true);
            } else {
                simplifyLightView.setSelected(false);
            }
        }
    }

    private void setPrivacy(int status) {
        if (ConnectionDetector.isNetworkUnavailable(mContext)) {
            Utils.showToast(mContext, R.string.realplay_set_fail_network);
            return;
        }

        // Gives up silently when camera info exists but there is no player manager yet.
        if (mRealPlayerControl.getmCameraInfoEx() != null && mRealPlayerControl.getmRealPlayMgr() == null) {
            return;
        }
        if (mPrivacyOnEvent == null) {
            mPrivacyOnEvent = new PrivacyOnEvent();
        }
        // Only one privacy change is sent at a time. While the previous event is not over, a wait
        // toast is shown instead, chosen by the current privacy status.
        if (mPrivacyOnEvent.isOver()) {
            if (mRealPlayerControl.getmRealPlayMgr() != null) {
                mWaitDialog.setWaitText(mContext.getString(status == 1 ? R.string.in_camera_screen_hide : R.string.cancel_camera_screen_hide));
                mWaitDialog.show();
                mRealPlayerControl.getmRealPlayerHelper().interactControl(mRealPlayerControl.getmRealPlayMgr(), mHandler, status, 7);
            }
        } else {
            if (mRealPlayerControl.getmDeviceInfoEx().getPrivacyStatus() == 1) {
                Utils.showToast(mContext, R.string.camera_screen_hide_wait);
            } else {
                Utils.showToast(mContext, R.string.camera_screen_open_wait);
            }
        }
    }

    /**
     * Cancels any pending privacy event callbacks.
     */
    public void removeCallbacks() {
        if (mPrivacyOnEvent != null) {
            mPrivacyOnEvent.removeCallbacks();
        }
    }

    private void handleSetSoundLocalizationSuccess() {
        // Flips the local status between 1 and 0 instead of rereading it from the device. Any
        // value other than 1 becomes 1.
        mRealPlayerControl.getmDeviceInfoEx().setSoundLocalizationStatus(mRealPlayerControl.getmDeviceInfoEx().getSoundLocalizationStatus() == 1 ? 0 : 1);

        if (mRealPlayPtzFragment != null) {
            mRealPlayPtzFragment.initSoundLocalizationUI();
        }
    }

    private void handleSetPrivacySuccess() {
        if (mPrivacyOnEvent != null) {
            // Schedules the privacy event 10000 ms (10 s) later. setPrivacy checks isOver() on
            // this same object before sending another request.
            mPrivacyOnEvent.postDelay(10000);
        }

        mRealPlayerControl.getmDeviceInfoEx().setPrivacyStatus(mRealPlayerControl.getmDeviceInfoEx().getPrivacyStatus() == 1 ? 0 : 1);
        setPtzPrivacyUI();

        // Any exception from clearing or dismissing the wait dialog is only logged, so the status
        // update below still runs.
        try {
            mWaitDialog.setWaitText(null);
            mWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Turning privacy on plays the privacy animation and disables the controls. Turning it off
        // restarts preview from scratch: stop, clear pause, then start.
        if (mRealPlayerControl.getmDeviceInfoEx().getPrivacyStatus() == 1) {
            mRealPlayerControl.startPrivacyAnim(mHandler);
            setUnEnable();
        } else {
            mRealPlayerControl.stopRealPlay();
            mRealPlayerControl.setPause(false);
            mRealPlayerControl.startRealPlay(null);
        }
    }

    private void handleSetPrivacyFail(Message msg) {

        // Maps device error codes in arg1 to toasts. 380451, 380459 and 380463 show nothing, and
        // unlisted codes show the generic failure message.
        switch (msg.arg1) {
            case 380450:
                Utils.showToast(mContext, R.string.camera_lens_too_busy);
                break;
            case 380451:
            case 380459:
            case 380463:
                break;
            case 380452://云台控制超时，巡航或轨迹播放失败。
                Utils.showToast(mContext, R.string.ptz_control_timeout_cruise_track_failed);
                break;
            case 380453://当前的目标视位没有预置点。
                Utils.showToast(mContext, R.string.ptz_preset_invalid_position_failed);
                break;
            case 380454: //当前的目标视位正在准备预置。
                Utils.showToast(mContext, R.string.ptz_preset_current_position_failed);
                break;
            case 380455://声源定位和预置点冲突。
                Utils.showToast(mContext, R.string.ptz_preset_sound_localization_failed);
                break;
            case 380456://摄像头当前处于预置状态。
                Utils.showToast(mContext, R.string.ptz_is_preseting);
                break;
            case 380457://操作太频繁。
            case 380458:
            case 380462:
                Utils.showToast(mContext, R.string.ptz_operation_too_frequently);
                break;
            case 380460:
                Utils.showToast(mContext, R.string.ptz_preset_exceed_maxnum_failed);
                break;
            case 380461://隐私遮蔽。
                Utils.showToast(mContext, R.string.ptz_privacying_failed);
                break;
            case 380464://该操作与镜像冲突。
                Utils.showToast(mContext, R.string.ptz_mirroring_failed);
                break;
            default:
                if (msg.arg1 != 380457 && msg.arg1 != 380458) {
                    Utils.showToast(mContext, R.string.operational_fail);
                    break;
                }
                Utils.showToast(mContext, R.string.ptz_operation_too_frequently);
                break;
        }

        // Whatever the error, the PTZ privacy UI is redrawn from the unchanged status and the wait
        // dialog is closed.
        setPtzPrivacyUI();

        try {
            mWaitDialog.setWaitText(null);
            mWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置隐私模式相关UI
     */
    private void setPtzPrivacyUI() {
        // Without both device and camera info the buttons keep their previous state.
        if(mRealPlayerControl.getmDeviceInfoEx() == null || mRealPlayerControl.getmCameraInfoEx() == null){
            return;
        }
        if (isOnline()) {
            mVericalPrivacyBtn.setEnabled(true);
        } else {
            mVericalPrivacyBtn.setEnabled(false);
        }
        // Privacy status 1 means the lens is shielded, so the button offers to open it.
        if (mRealPlayerControl.getmDeviceInfoEx().getPrivacyStatus() == 1) {
            mVericalPrivacyBtn.setText(R.string.realplay_btn_lens_open);
        } else {
            mVericalPrivacyBtn.setText(R.string.realplay_btn_lens_shield);
        }
        // Talk is updated only while its button is visible, and is disabled when offline or in
        // privacy mode.
        if (mVericalTalkBtn.getVisibility() == View.VISIBLE) {
            if ((!isOnline()) || (mRealPlayerControl.getmDeviceInfoEx().getPrivacyStatus()) == 1) {
                mVericalTalkBtn.setEnabled(false);
            } else {
                mVericalTalkBtn.setEnabled(true);
            }
        }
    }

    private boolean isOnline() {
        // Offline if either info is missing. Otherwise both the camera and the device must report
        // online.
        if (mRealPlayerControl.getmCameraInfoEx() == null || mRealPlayerControl.getmDeviceInfoEx() ==null) {
            return false;
        }
        return mRealPlayerControl.getmCameraInfoEx().isOnline() && mRealPlayerControl.getmDeviceInfoEx().isOnline();
    }

    @Override
    public void onVideoPrivacy(int status) {
        if (isSelectWindow(status)) {
            if (mPagesAdapter != null) {
                mPagesAdapter.setPrivacy(mSelectedPage, getBatteryStatus());
            }
            mRealPlayerControl.showPrivacyLayout();
            mVericalPrivacyBtn.setEnabled(true);
            operatorAuthority(false, false, false);
            // Under privacy, only the privacy control and quality stay enabled.
            capabilityAuthority(false, false, true, false, false, false, true, false);
        }

    }

    @Override
    public void onPlayFail(String error, int status) {
        if (isSelectWindow(status)) {
            if (mPagesAdapter != null) {
                // error must be non-null. Only the device-not-exist failure passes View.GONE and
                // the login state; every other failure passes -1 and false.
                mPagesAdapter.setLoadingFail(
                        mSelectedPage,
                        error,
                        error.equals(mContext.getString(R.string.realplay_fail_device_not_exist)) ? View.GONE : -1,
                        getBatteryStatus(),
                        error.equals(mContext.getString(R.string.realplay_fail_device_not_exist)) ? LocalInfo.getInstance()
                                .isLogin() : false);
            }
            mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
            mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_play_selector);
            stopAllOperator(false, true);
            setUnEnable();
        }
    }

    private void operatorAuthority(boolean play, boolean sound, boolean videoLevel) {
        // Vertical and horizontal play and sound buttons are always switched together.
        mPlayBtn.setEnabled(play);
        mHorizontalPlayBtn.setEnabled(play);
        mSoundBtn.setEnabled(sound);
        mHorizontalSoundBtn.setEnabled(sound);
        mVideoLevelBtn.setEnabled(videoLevel);
    }

    private void capabilityAuthority(boolean ptz, boolean talk, boolean privacy, boolean capture, boolean video,
                                     boolean share, boolean quality, boolean speech) {
        mVericalPtzBtn.setEnabled(ptz);
        simplifyPtzView.setEnabled(ptz);
        mVericalTalkBtn.setEnabled(talk);
        simplifyTalkView.setEnabled(talk);
        mVericalPrivacyBtn.setEnabled(privacy);
        // simplifyShotView follows the privacy flag, not the capture flag.
        simplifyShotView.setEnabled(privacy);
        mVericalCaptureBtn.setEnabled(capture);
        simplifyScreenShotView.setEnabled(capture);
        mVericalVideoBtn.setEnabled(video);
        simplifyVideoView.setEnabled(video);
        mVericalSpeechBtn.setEnabled(speech);
        simplifySpeechView.setEnabled(speech);
    }

    /**
     * 更新PTZ状态
     */
    public void updatePtzStatus() {
        if (!mIsOnPtz) {
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mVericalOperatorLayout.setVisibility(View.VISIBLE);
                // The history area stays hidden in fisheye or panoramic full mode, and the
                // simplify bar is shown only for history show status 70.
                if (mContext.getmHistoryManager().isSupportHistory() && !isFecFullMode()) {
                    mContext.findViewById(R.id.history_include).setVisibility(View.VISIBLE);
                    if(mContext.getmHistoryManager().getHistoryShowStatus() == 70) {
                        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
                    }else{
                        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
                    }
                }
                mVericalOperatorLayout.setVisibility(View.VISIBLE);
                mHistoryLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                destoryPtzFragment(false);
                // Landscape PTZ swaps the fragment for the full-screen overlay, and only when the
                // frame layout's default mode is 1.
                if (mOblatixFrameLayout.getDefaultMode() == 1) {
                    setFullPtzStartUI();
                }
            } else {
                // Portrait PTZ hides every full-screen overlay control before the fragment takes
                // over.
                ptzControlArea.setVisibility(View.GONE);
                ptzControlCircle.setVisibility(View.GONE);
                closeBt.setVisibility(View.GONE);
                enlargeIv.setVisibility(View.GONE);
                narrowIv.setVisibility(View.GONE);
                mHorizontalBackBtn.setVisibility(View.GONE);

                createPtzFragment();
            }
        }
    }
    public boolean isFecFullMode() {
        if(mRealPlayerControl != null && (mRealPlayerControl.supportFishEye())) {
            if (mRealPlayerControl.getFecCorrectMode() == -1 || mRealPlayerControl.getFecCorrectMode() == 0) {
                return true;
            }
        }
        if(mRealPlayerControl != null && mRealPlayerControl.supportHorizontalPanoramic()) {
            if (mRealPlayerControl.getFecCorrectMode() == 8) {
                return true;
            }
        }
        // Vertical panoramic counts as full mode for every correction mode except -2, while
        // fisheye needs -1 or 0 and horizontal panoramic needs 8. Any matching check returns true,
        // and a null mRealPlayerControl gives false.
        if(mRealPlayerControl != null && mRealPlayerControl.supportVerticalPanoramic()) {
            if (mRealPlayerControl.getFecCorrectMode() != -2) {
                return true;
            }
        }
        return false;
    }
    /**
     * 设置全屏PTZ显示UI
     */
    private void setFullPtzStartUI() {
        // The PTZ flag and the hidden gallery are set before the guard, so they take effect even
        // when the overlay views are not yet initialised.
        mIsOnPtz = true;
        multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
        // 控件未初始化完成时不更新界面
        if(ptzControlCircle == null || ptzControlArea == null || enlargeIv == null || narrowIv == null || closeBt == null){
            return;
        }
        ptzControlCircle.setVisibility(View.VISIBLE);
        multiPopupLayout.setVisibility(View.INVISIBLE);
        ptzControlArea.setVisibility(View.VISIBLE);
        mPlayControlLayout.setVisibility(View.INVISIBLE);
        closeBt.setVisibility(View.VISIBLE);
        // Zoom buttons are shown only when the device reports zoom support 1. They are never
        // hidden here, so they keep any earlier visibility.
        if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().getSupportPtzZoom() == 1) {
            enlargeIv.setVisibility(View.VISIBLE);
            narrowIv.setVisibility(View.VISIBLE);
        }
    }

    // PTZ操作信息回调
    @Override
    public void judgeDirection(int currentDirectionNo, float moveDistanceX, float moveDistanceY) {
        // Drags are dropped while the player status is 2, 0 or 5, and nothing is forwarded without
        // device info.
        if (mRealPlayerControl.getmStatus() == 2
                || mRealPlayerControl.getmStatus() == 0
                || mRealPlayerControl.getmStatus() == 5) {
            return;
        }

        // mContext is declared as MultiRealPlayActivity, so this check fails only when mContext is
        // null.
        if (mContext instanceof MultiRealPlayActivity) {
            if (mRealPlayerControl.getmDeviceInfoEx() != null) {
                mContext.getOpControl().startDrag(currentDirectionNo, moveDistanceX, moveDistanceY, true);
            }
        }
    }

    @Override
    public void onEnd() {
        // Keep this status set identical to the one in judgeDirection, so a stopDrag is skipped in
        // exactly the states where no startDrag was sent.
        if (mRealPlayerControl.getmStatus() == 2
                || mRealPlayerControl.getmStatus() == 0
                || mRealPlayerControl.getmStatus() == 5) {
            return;
        }

        if (mContext instanceof MultiRealPlayActivity) {
            if (mRealPlayerControl.getmDeviceInfoEx() != null) {
                mContext.getOpControl().stopDrag(true);
            }
        }
    }
}
