/*
 * Drives one video window of a multi-window live view. It owns the window's overlay views and the
 * SurfaceHolder passed in through the surface callbacks, and it builds a new RealPlayerManager for
 * each play attempt through the shared RealPlayerHelper. startRealPlay gives that manager
 * mHandler, so progress, success, failure, record, capture and password results come back as
 * messages; the handler routes them to the handle* methods, which redraw the overlays and report
 * to the OnPlayStatusChangeListener by screen index. Several java.util.Timer objects drive the
 * capture thumbnail, record clock, alarm countdown and stream-limit prompt, and their tasks hop
 * back with runOnUiThread. Fisheye and panoramic devices add correction and place modes, kept per
 * "serial:channel" in global maps, and these modes decide which surfaces the correcting player
 * draws into.
 */
package com.oblatix.realplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.oblatix.R;
import com.oblatix.devicemgt.storage.StorageActivity;
import com.oblatix.filesmgt.ImagesManagerActivity;
import com.oblatix.localmgt.landevice.LanDeviceManage;
import com.oblatix.login.DeviceVerifyCodeActivity;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.DeviceUtil;
import com.oblatix.widget.HikFrameLayout;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.oblatix.widget.realplay.ScreenFrameLayout;
import com.oblatix.widget.realplay.SelectedCameraPopup;
import com.videogo.add.qrcode.CaptureActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.devicemgt.DeviceWorkTimer;
import com.videogo.devicemgt.GetDeviceOpSmsCodeTask;
import com.videogo.exception.BaseException;
import com.videogo.exception.ExtraException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.realplay.RealPlayerAdditionalInfo;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.realplay.RealPlayerManager;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.stat.HikStat;
import com.videogo.util.AudioPlayUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.SDCardUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.WaitDialog;
import com.videogo.widget.common.SingleEditText;
import com.videogo.widget.dialog.EZDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

/**
 * One instance serves one ScreenFrameLayout. It receives surface lifecycle callbacks for that
 * window's SurfaceView and clicks from the buttons wired in the constructor. It also gets the
 * picked camera from SelectedCameraPopup and power-save callbacks from the DeviceWorkTimer that
 * startWorkTimer registers.
 */
public class RealPlayerControl implements SurfaceHolder.Callback, View.OnClickListener,
        SelectedCameraPopup.OnCameraItemClickListener, DeviceWorkTimer.OnDeviceWorkTimeListener
{
    private static final String TAG = RealPlayerControl.class.getName();
    private Activity mContext;
    private RealPlayerHelper mRealPlayerHelper;
    private RealPlayerManager mRealPlayMgr;
    private CustomTouchListener mRealPlayTouchListener;
    /**
     * Seconds left in the stream-limit prompt. startCountDownTimer resets it to 5, and the timer
     * thread decrements it once per second.
     */
    private int mCountDownLength = 5;
    /**
     * Play state written only by this class: 1 once startRealPlay hands off to the helper, 3 in
     * handlePlaySuccess, 2 in stopRealPlay, and 5 on a password error or after an SMS code is
     * fetched. startRealPlay refuses to run at 1 or 3, and updateFecMode pushes modes to the
     * player only at 3.
     */
    private int mStatus = 0;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed, so it is null whenever the window has
     * no live surface. Each new manager and each fisheye rebinding takes its holder from here.
     */
    private SurfaceHolder mRealPlaySh = null;
    private SurfaceView mSurfaceView = null;
    /**
     * Holder taken in the constructor only to set the transparent format and register this class
     * as its callback.
     */
    private SurfaceHolder mHolder = null;
    private LinearLayout loadingLayout,
            realplayControlLayout;
    private TextView mPlayInfoTv,
            mRealPlayLoadingTv,
            scaleTv,
            mPtzRealPlayRecordLy = null;

    private ImageView batteryImage,
            mRealPlayPtzDirectionIv = null,
            mRealPlayCaptureIv = null,
            mRealPlayCaptureWatermarkIv = null,
            mRealPlayRecordIv = null;
    private Button addDeviceBtn,
            encryptBtn,
            realPlayBtn;
    private Button continueButton,
            stopButton,
            restartButton;
    private RelativeLayout powerSaveLayout;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    private TextView playFailureTv,
            powerSaveHint,
            realPlayAlarmHint;
    private View mRealPlayPrivacyLy,
            mPtzDirectionLayout;
    private ViewGroup mDeviceSleepLly = null;
    private FrameLayout scaleLayout = null;
    private LinearLayout mRealPlayRecordLy = null;
    private TextView mRealPlayRecordTv = null;
    private int mRecordSecond = 0;
    /**
     * Current digital zoom factor. Every play start, success, failure or recoverRegion resets it
     * to 1.0f, and the zoom callbacks overwrite it.
     */
    private float mScale = 1.0f;
    private HikFrameLayout mCaptureFrameLayout = null;
    private FrameLayout ptzCaptureFrameLayout = null;
    private ImageView ptzRealPlayCaptureIv = null;
    private ImageView ptzRealPlayCaptureWatermarkIv = null;
    private ScreenFrameLayout mScreenFrameLayout;
    private OblatixFrameLayout mFrameLayout;
    /**
     * True after setPassWordInfo has filled the dialog with a fetched password. It hides the
     * forgotten-password link and changes the dialog text, and each dialog button resets it.
     */
    private boolean isGetDevicePwd = false;
    private SingleEditText newPassword = null;

    private Timer mCaptureTimer;
    private TimerTask mCaptureTimerTask;
    private Timer mRecordTimer;
    private TimerTask mRecordTimerTask;
    private Timer mAlarmTimer;
    private TimerTask mAlarmTimerTask;
    private Timer mLimitedTimer = null;
    private TimerTask mLimitedTimerTask = null;
    private LinearLayout mLimitLayout = null;
    private TextView mLimitTitleText = null;
    private Button mLimitBtn = null;
    private Timer mCountDownTimer = null;
    private TimerTask mCountDownTimerTask = null;
    private SelectedCameraPopup mSelectedCameraPopup = null;
    /**
     * True while a password dialog from handlePasswordError is open, so passwordError does not
     * stack a second dialog. Both the cancel button and the cancel listener clear it.
     */
    private boolean isOpenPwd = false;
    private ImageView mPageAnimIv;
    /**
     * Last percentage shown on the loading label. A success or failure resets it to 0.
     */
    private int loadingPropress = 0;
    private AnimationDrawable mPageAnimDrawable = null;
    private boolean isPause = false;
    /**
     * Ensures onPlayBlock fires only once. setCameraInfo is the only place that clears it, so
     * later stalls on the same camera go unreported.
     */
    private boolean playBlockFlag = false;
    /**
     * Correction mode values used below include -2, -1, 0, 1, 2, 3, 8 and 9. The defaults 2 and 3
     * are restored by setCameraInfo before initFecMode recomputes both fields.
     */
    private int fecCorrectMode = 2;
    private int fecPlaceMode = 3;
    private DeviceInfoEx mDeviceInfoEx;
    private DeviceWorkTimer mDeviceWorkTimer;
    private CameraInfoEx mCameraInfoEx;
    /**
     * alarming and alarmCount are shared by SendAlarmTask, initAlarmState and the alarm timer.
     * alarmCount is the number of seconds left in the 60-second alarm window.
     */
    private boolean alarming = false;
    private int alarmCount = 0;
    /**
     * Set by the owning screen. handlePlaySuccess forces unselected fisheye and panoramic windows
     * back to single-view modes.
     */
    private boolean selected = false;
    private boolean deviceOnSleep = false;
    /**
     * Fixed by the constructor. It picks manager mode 2 instead of 0, skips the online check in
     * startRealPlay, and leaves the page gallery alone when zooming.
     */
    private boolean isLan = false;
    /**
     * Set when startRealPlay gets a non-empty password. For LAN devices it triggers saving the
     * password on the first success, or clearing the cached verify code on failure.
     */
    private boolean hasPassword = false;
    /**
     * Static and shared by every window in the process. needToShowSdFormatDialog records each
     * device ID here, so the format prompt is offered at most once per device ID until the list is
     * cleared.
     */
    public static List<String> storageCheckHistory = new ArrayList<String>();
    /**
     * Set by either button of the storage dialog. After that, checkSDStatusIsInited returns at
     * once for the life of this control.
     */
    private boolean isCheckedSDcardInit = false;
    private EZDialog mSdcardInitDialog;
    public static final int SELECT_DEVICE_INFO = 101;
    public static final int MSG_HIDE_PTZ_DIRECTION = 204;
    public static final String SCREEN_INDEX = "screen_index";
    /**
     * Dialog text chosen by handler codes 111 and 112. They are kept in fields so that a later tap
     * on the encrypt button reopens the same dialog.
     */
    private int title_resid, msg1_resid, msg2_resid;
    /**
     * Bound to the looper of the thread that constructs the control. The manager posts its results
     * here, and the switch routes each message code to a handler method.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Records a timing statistic, then runs handlePlaySuccess.
                case 102:
                    HikStat.onEvent(6001, 1, System.currentTimeMillis(), 0);
                    handlePlaySuccess(msg);
                    break;

                case 136:
                    handlePlayDelay(msg);
                    break;

                // Forwarded only when the payload has the expected type and both a manager and its
                // listener exist. Otherwise the message is dropped.
                case 144:
                    if (msg.obj != null && msg.obj instanceof RealPlayerAdditionalInfo && getmRealPlayMgr() != null) {
                        RealPlayerManager manager = getmRealPlayMgr();
                        if (manager.additionalInfoListener != null) {
                            manager.additionalInfoListener.onAdditionalInfo((RealPlayerAdditionalInfo) msg.obj);
                        }
                    }
                    break;
                case 103:
                    handlePlayFail(msg.arg1, msg.arg2);
                    break;
                case 108:
                    handleRecordFail(msg.arg1);
                    break;

                case 107:
                    handleRecordSuccess((String) msg.obj);
                    break;
                case 109:
                    handleCapturePictureSuccess((String) msg.obj);
                    break;

                case 110:
                    Utils.showToast(mContext, R.string.remoteplayback_capture_fail);
                    break;
                // The three loading stages map to fixed percentages: 124 to 25, 125 to 50 and 126
                // to 75. updateLoadingProgress then jitters each one upward.
                case 124:
                    updateLoadingProgress(25);
                    break;
                case 125:
                    updateLoadingProgress(50);
                    break;
                case 126:
                    updateLoadingProgress(75);
                    break;
                // Shared cameras get the encrypt title and a single message line; owned cameras
                // get the serial-add title and two lines. passwordError shows a dialog only if the
                // window is selected.
                case 111:
                    if (mCameraInfoEx != null && mCameraInfoEx.isShared()) {
                        title_resid = R.string.realplay_encrypt_password_error_title;
                        msg1_resid = R.string.realplay_password_error_message4;
                        msg2_resid = 0;
                    } else {
                        title_resid = R.string.serial_add_password_error_title;
                        msg1_resid = R.string.realplay_password_error_message3;
                        msg2_resid = R.string.realplay_password_error_message1;
                    }
                    passwordError();
                    break;
                // Same split as code 111, except that owned cameras also use the encrypt title and
                // a single message line.
                case 112:
                    if (mCameraInfoEx != null && mCameraInfoEx.isShared()) {
                        title_resid = R.string.realplay_encrypt_password_error_title;
                        msg1_resid = R.string.realplay_password_error_message4;
                        msg2_resid = 0;
                    } else {
                        title_resid = R.string.realplay_encrypt_password_error_title;
                        msg1_resid = R.string.realplay_encrypt_password_error_message;
                        msg2_resid = 0;
                    }
                    passwordError();
                    break;
                case MSG_HIDE_PTZ_DIRECTION:
                    handleHidePtzDirection(msg);
                    break;
            }
        }
    };

    public static final String DEVICE_SERIAL = "deviceSerial";
    public static final String CHANNEL_NO = "channelNo";

    /**
     * msg.obj must be a Float, or the cast throws. The first value above 500 reports onPlayBlock,
     * and playBlockFlag then blocks any further reports. For example, 620f reports once and a
     * later 900f is ignored.
     */
    public void handlePlayDelay(Message msg) {
        if (!playBlockFlag && ((Float) msg.obj) > 500f) {
            playBlockFlag = true;
            if (mCameraInfoEx != null && mDeviceInfoEx != null) {
                if (playStatusChangeListener != null) {
                    playStatusChangeListener.onPlayBlock(mFrameLayout.getScreenIndex());
                }
            }
        }
    }

    /**
     * Blinks the direction overlay through arg1. setPtzDirectionIv shows it and queues arg1 = 1;
     * 500 ms later 1 hides it and queues 2, 2 shows it and queues 3, and 3 hides it for good. From
     * the first tap the overlay is on, off, on, off over about 1.5 s.
     */
    private void handleHidePtzDirection(Message msg) {
        if (mHandler == null) {
            return;
        }
        // Dropping pending messages first keeps only one blink chain running, even when
        // setPtzDirectionIv fires again mid-sequence.
        mHandler.removeMessages(RealPlayerControl.MSG_HIDE_PTZ_DIRECTION);
        if (msg.arg1 > 2) {
            mPtzDirectionLayout.setVisibility(View.GONE);
        } else {
            mPtzDirectionLayout.setVisibility(msg.arg1 == 1 ? View.GONE : View.VISIBLE);
            Message msg1 = new Message();
            msg1.what = RealPlayerControl.MSG_HIDE_PTZ_DIRECTION;
            msg1.arg1 = msg.arg1 + 1;
            mHandler.sendMessageDelayed(msg1, 500);
        }
    }

    /**
     * Resets the loading and zoom state, stops the stream with the error codes so they are
     * reported, then chooses how to present the code. Most codes end in realPlayFail with a
     * message. Session, hardware and password codes hand off elsewhere and return early.
     */
    private void handlePlayFail(int errorCode, int moduleCode) {
        // A LAN play that was given a password drops the verify code password stored on the cached
        // LAN device, so the next attempt does not reuse it.
        if (getmDeviceInfoEx() != null && hasPassword && isLan) {
            DeviceInfoEx lanDeviceInfo = LanDeviceManage.getInstance().getLanDevice(getmDeviceInfoEx()
                    .getDeviceID());
            lanDeviceInfo.setVerifyCodePassword(null);
        }
        LogUtil.debug(TAG, "handlePlayFail:" + errorCode);
        loadingPropress = 0;
        mScale = 1.0f;
        scaleLayout.setVisibility(View.GONE);
        // stopRealPlay first puts the overlays into the stopped layout with the play button.
        // realPlayFail below then replaces that layout with the failure text.
        stopRealPlay(errorCode, moduleCode, 0);
        String errorStr = "";
        switch (errorCode) {
            // These codes go straight to the shared session handler and return. No failure text is
            // shown and camera info is not refreshed.
            case 99997:
            case 380146:
                ActivityUtils.handleSessionException(mContext);
                return;
            case 102003:
            case 380121:
                errorStr = mContext.getString(R.string.realplay_fail_device_not_exist);
                realPlayFail(errorStr);
                break;
            case 102004:
                errorStr = mContext.getString(R.string.realplay_fail_connect_device);
                realPlayFail(errorStr);
                break;
            // Hardware error codes go to the shared handler and return, like the session codes.
            case 106002:
            case 380128:
                ActivityUtils.handleHardwareError(mContext, null);
                return;
            case 245410:
            case 245416:
                errorStr = mContext.getString(R.string.max_device_connected);
                realPlayFail(errorStr);
                break;
            // Share types 2 and 5 get the share-specific permission text; every other camera gets
            // the plain no-permission text.
            case 245411:
                if (mCameraInfoEx != null && (mCameraInfoEx.shareType == 2 || mCameraInfoEx.shareType == 5)) {
                    errorStr = mContext.getString(R.string.realplay_share_no_permission);
                } else {
                    errorStr = mContext.getString(R.string.realplay_no_permission);
                }
                realPlayFail(errorStr);
                break;
            // Password codes open the password dialog directly and return, even when the window is
            // not selected. Share types 2 and 5 get a single message line.
            case 330001:
            case 330002:
                if (mCameraInfoEx != null && (mCameraInfoEx.shareType == 2 || mCameraInfoEx.shareType == 5)) {
                    handlePasswordError(R.string.realplay_encrypt_password_error_title,
                            R.string.realplay_password_error_message4, 0);
                    return;
                }
                handlePasswordError(R.string.serial_add_password_error_title,
                        R.string.realplay_password_error_message3, R.string.realplay_password_error_message1);
                return;
            case 330005:
            case 330426:
            case 380045:
                errorStr = mContext.getString(R.string.remoteplayback_over_link);
                realPlayFail(errorStr);
                break;
            case 330409:
                errorStr = mContext.getString(R.string.realplay_set_fail_status);
                realPlayFail(errorStr);
                break;
            case 400003:
                errorStr = mContext.getString(R.string.realplay_fail_device_not_exist);
                realPlayFail(errorStr);
                break;
            // Unlisted codes show the generic failure text with the raw code appended. For
            // example, 123456 becomes that text followed by "123456".
            default:
                errorStr = mContext.getString(R.string.realplay_play_fail) + errorCode;
                realPlayFail(errorStr);
                break;
        }
        // Only cases that reached break get here. The listed codes reload the camera's group in
        // the background; 380356 and 245404 first show the generic default text.
        if (mCameraInfoEx != null && (errorCode == 380356 || errorCode == 102003 || errorCode == 245404 ||
                errorCode == 380121 || errorCode == 380045)) {
            updateCameraInfo();
        }
    }

    public boolean isDeviceOnSleep() {
        return deviceOnSleep;
    }

    /**
     * Runs on the background pool, so it never blocks the UI. It works on a snapshot of the
     * current camera, reloads that camera's group and looks the device up again.
     */
    private void updateCameraInfo() {
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final CameraInfoEx cameraInfo = mCameraInfoEx;
                    // The window may have been cleared by removeWindow before the task ran. In
                    // that case there is nothing to refresh.
                    if (cameraInfo == null) {
                        return;
                    }
                    CameraMgtCtrl.loadCamerasByGroup(cameraInfo.getDeviceSerial());
                    DeviceInfoEx deviceInfo = DeviceManager.getInstance()
                            .getDeviceInfoExById(cameraInfo.getDeviceSerial());
                    // The new device info is stored only if this control still shows the same
                    // camera object. A camera switch during the reload keeps the new camera's
                    // device info.
                    if (deviceInfo != null && mCameraInfoEx == cameraInfo) {
                        mDeviceInfoEx = deviceInfo;
                    }
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                } catch (ExtraException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public int getLoadingProgress() {
        return loadingPropress;
    }

    /**
     * Acts only when a manager exists and the capture view's tag holds a recording path. It stops
     * recording, hides both record labels, shows the recorded file as a thumbnail and clears the
     * tag. If no recording is running, nothing happens.
     */
    public void stopRealPlayRecord() {
        if (mRealPlayMgr != null && mRealPlayCaptureIv.getTag() != null) {
            mRealPlayerHelper.stopRecord(mRealPlayMgr);
            if (playStatusChangeListener != null) {
                playStatusChangeListener.onRecordComplete(mScreenFrameLayout.getScreenIndex());
            }

            mRealPlayRecordLy.setVisibility(View.GONE);
            mPtzRealPlayRecordLy.setVisibility(View.GONE);

            // The thumbnail frame receives the recording path; the true flag separates this call
            // from the picture-capture call, which passes false.
            mCaptureFrameLayout.setVisibility(View.VISIBLE, (String) mRealPlayCaptureIv.getTag(), true);

            try {
                Glide.with(mContext).load("file://" + (String) mRealPlayCaptureIv.getTag()).into(mRealPlayCaptureIv);
                mRealPlayCaptureWatermarkIv.setVisibility(View.VISIBLE);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            // In correction mode 0 the activity-level PTZ thumbnail mirrors the main one.
            if (supportFishEye() && getFecCorrectMode() == 0) {
                ptzCaptureFrameLayout.setVisibility(View.VISIBLE);
                ptzRealPlayCaptureIv.setVisibility(View.VISIBLE);
                Glide.with(mContext).load("file://" + (String) mRealPlayCaptureIv.getTag()).into(ptzRealPlayCaptureIv);
                ptzRealPlayCaptureWatermarkIv.setVisibility(View.VISIBLE);
            }

            // The tag is cleared only after every line above has read the path. Clearing it marks
            // recording as finished for isRecordStatus and the record timer.
            mRealPlayCaptureIv.setTag(null);
            // Starts the 4-second timer that hides the thumbnail again.
            updateCaptureUI();
        }
    }

    /**
     * Returns the window to the empty "add device" state. It stops any recording, the stream and
     * every timer, forgets the camera and device, and resets the overlays.
     */
    public void removeWindow() {
        stopRealPlayRecord();
        stopRealPlay();
        stopTimer();
        stopAlarmTimer();
        stopRecordTimer();
        stopLimitedTimer();
        stopCountDownTimer();
        isGetDevicePwd = false;
        mCameraInfoEx = null;
        mDeviceInfoEx = null;
        batteryImage.setVisibility(View.GONE);
        realplayControlLayout.setVisibility(View.VISIBLE);
        encryptBtn.setVisibility(View.GONE);
        playFailureTv.setVisibility(View.GONE);
        realPlayBtn.setVisibility(View.GONE);
        addDeviceBtn.setVisibility(View.VISIBLE);
        mCaptureFrameLayout.setVisibility(View.GONE);
        mRealPlayRecordLy.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        // On Android, hiding a SurfaceView releases its surface and showing it again creates a new
        // one. This runs surfaceDestroyed and surfaceCreated here before the background is painted
        // black.
        mSurfaceView.setVisibility(View.GONE);
        mSurfaceView.setVisibility(View.VISIBLE);
        mSurfaceView.setBackgroundColor(Color.BLACK);
        mDeviceSleepLly.setVisibility(View.GONE);
        mRealPlayPrivacyLy.setVisibility(View.GONE);
        ptzCaptureFrameLayout.setVisibility(View.GONE);

        powerSaveLayout.setVisibility(View.GONE);
        deviceOnSleep = false;
    }

    public void dismissSleepLayout() {
        mDeviceSleepLly.setVisibility(View.GONE);
    }

    /**
     * Shows the error toast and, if a recording path was stored, runs the usual stop path so that
     * the labels and thumbnail are reset. The listener is told in either case.
     */
    protected void handleRecordFail(int errorCode) {
        Utils.showErrorToast(mContext, R.string.remoteplayback_record_fail, errorCode);
        if (mRealPlayCaptureIv.getTag() != null) {
            stopRealPlayRecord();
        }
        if (playStatusChangeListener != null) {
            playStatusChangeListener.onRecordFail();
        }
    }

    /**
     * Reached through handler code 107 with the output path. Storing the path on the capture
     * view's tag is what marks live recording as active. The clock restarts at 00:00 and the PTZ
     * label is shown only in correction mode 0.
     */
    protected void handleRecordSuccess(String path) {
        mRealPlayCaptureIv.setTag(path);
        mRealPlayRecordLy.setVisibility(View.VISIBLE);

        mRealPlayRecordTv.setText("00:00");
        mRecordSecond = 0;
        startRecordTimer(false);
        if (getFecCorrectMode() == 0) {
            mPtzRealPlayRecordLy.setVisibility(View.VISIBLE);
            mPtzRealPlayRecordLy.setText("00:00");
        } else {
            mPtzRealPlayRecordLy.setVisibility(View.GONE);
        }
    }

    /**
     * Playback variant: it sets no tag, because updateRecordTime returns early without one.
     * Passing true makes the timer drive updateHistoryRecordTime instead.
     */
    public void handleRecordSuccess() {
        mRealPlayRecordLy.setVisibility(View.VISIBLE);
        mRealPlayRecordTv.setText("00:00");
        mRecordSecond = 0;
        startRecordTimer(true);
        if (getFecCorrectMode() == 0) {
            mPtzRealPlayRecordLy.setVisibility(View.VISIBLE);
            mPtzRealPlayRecordLy.setText("00:00");
        } else {
            mPtzRealPlayRecordLy.setVisibility(View.GONE);
        }
    }

    /**
     * Only the label changes. The parameter shadows the field, so mScale keeps its value, and the
     * label is hidden at 1.0 or less.
     */
    public void onHistoryZoomChange(float mScale) {
        if (mScale <= 1.0f) {
            scaleLayout.setVisibility(View.GONE);
        } else {
            scaleLayout.setVisibility(View.VISIBLE);
        }
        String scale = String.valueOf(mScale);
        // The label keeps the first three characters of the float's text, so it truncates rather
        // than rounds: 1.75f becomes "1.7X" and 2.0f becomes "2.0X".
        scaleTv.setText(scale.subSequence(0, Math.min(3, scale.length())) + "X");
    }

    /**
     * Switches the window to the playing look for playback and reports onPlaying. It is
     * synchronized on this control, like the stop variant below.
     */
    public synchronized void setStartPlayTimeAlbumUI() {
        loadingLayout.setVisibility(View.GONE);
        realplayControlLayout.setVisibility(View.GONE);
        scaleTv.setVisibility(View.GONE);
        mSurfaceView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        if (playStatusChangeListener != null) {
            playStatusChangeListener.onPlaying(mScreenFrameLayout.getScreenIndex());
        }
    }

    /**
     * Playback stopped: the surface is cycled to release its last frame, and only the play button
     * is left on the control layer.
     */
    public synchronized void setStopPlayTimeAlbumUI() {
        playStatusChangeListener.onPlayStop(mScreenFrameLayout.getScreenIndex());
        mSurfaceView.setVisibility(View.INVISIBLE);
        mSurfaceView.setVisibility(View.VISIBLE);
        mLimitLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        realplayControlLayout.setVisibility(View.VISIBLE);
        realplayControlLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        addDeviceBtn.setVisibility(View.GONE);
        encryptBtn.setVisibility(View.GONE);
        playFailureTv.setVisibility(View.GONE);
        realPlayBtn.setVisibility(View.VISIBLE);
    }

    public void startPlayBackOnly() {
        addDeviceBtn.setVisibility(View.GONE);
    }

    /**
     * Shows the finished playback recording as a thumbnail. It does not touch the capture view's
     * tag, since playback recording never sets it, and it starts the 4-second hide timer.
     */
    public void stopPlayBackRecord(String mCurrentOutputFile) {
        mRealPlayRecordLy.setVisibility(View.GONE);

        mCaptureFrameLayout.setVisibility(View.VISIBLE);
        mRealPlayCaptureWatermarkIv.setVisibility(View.VISIBLE);
        try {
            Glide.with(mContext).load("file://" + mCurrentOutputFile).into(mRealPlayCaptureIv);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        if (supportFishEye() && getFecCorrectMode() == 0) {
            ptzCaptureFrameLayout.setVisibility(View.VISIBLE);
            ptzRealPlayCaptureWatermarkIv.setVisibility(View.VISIBLE);
            ptzRealPlayCaptureWatermarkIv.setVisibility(View.GONE);
            try {
                Glide.with(mContext).load("file://" + mCurrentOutputFile).into(ptzRealPlayCaptureIv);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        updateCaptureUI();
    }

    /**
     * Playback's form of the password error. It reports onDecrypt and shows the encrypt button,
     * but opens no dialog and leaves mStatus unchanged.
     */
    public void historyPasswordError() {
        if (playStatusChangeListener != null) {
            playStatusChangeListener.onDecrypt(mScreenFrameLayout.getScreenIndex());
        }
        mSurfaceView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        loadingLayout.setVisibility(View.GONE);
        realplayControlLayout.setVisibility(View.VISIBLE);
        realplayControlLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        addDeviceBtn.setVisibility(View.GONE);
        encryptBtn.setVisibility(View.VISIBLE);
        playFailureTv.setVisibility(View.GONE);
        realPlayBtn.setVisibility(View.GONE);
    }

    /**
     * Runs on the UI thread once per second for playback recording, with no tag check. It blinks
     * the record dot and shows minutes and seconds within the current hour.
     */
    private void updateHistoryRecordTime() {
        mRecordSecond++;
        if (mRealPlayRecordIv.getVisibility() == View.VISIBLE) {
            mRealPlayRecordIv.setVisibility(View.INVISIBLE);
        } else {
            mRealPlayRecordIv.setVisibility(View.VISIBLE);
        }

        // The remainder drops whole hours. For example, 3725 seconds gives 125, so m = 2 and s =
        // 5, shown as "02:05".
        int hour = mRecordSecond % (60 * 60);
        int m = hour / 60;
        int s = hour % 60;
        String result = String.format("%02d:%02d", m, s);
        mRealPlayRecordTv.setText(result);
    }

    /**
     * Live-recording tick, driven by startRecordTimer(false). Once stopRealPlayRecord clears the
     * tag, a tick that is already queued does nothing.
     */
    public void updateRecordTime() {
        if (mRealPlayCaptureIv.getTag() == null) {
            return;
        }

        mRecordSecond++;
        if (mRealPlayRecordIv.getVisibility() == View.VISIBLE) {
            mRealPlayRecordIv.setVisibility(View.INVISIBLE);
        } else {
            mRealPlayRecordIv.setVisibility(View.VISIBLE);
        }

        // Same arithmetic as the playback tick: 61 seconds gives m = 1 and s = 1, shown as
        // "01:01".
        int hour = mRecordSecond % (60 * 60);
        int m = hour / 60;
        int s = hour % 60;
        String result = String.format("%02d:%02d", m, s);
        mRealPlayRecordTv.setText(result);

        // In correction mode 0 the activity-level PTZ label shows the same time.
        if (getFecCorrectMode() == 0) {
            mPtzRealPlayRecordLy.setVisibility(View.VISIBLE);
            mPtzRealPlayRecordLy.setText(result);
        }
    }

    /**
     * Toggles recording. With a recording path stored it stops. Otherwise it checks the SD card
     * and asks the helper to start, and the result arrives later as handler code 107 or 108.
     */
    public void onRecordBtnClick() {
        if (mRealPlayCaptureIv.getTag() != null) {
            stopRealPlayRecord();
        } else {
            if (!SDCardUtil.isSDCardUsable()) {
                Utils.showToast(mContext, R.string.remoteplayback_SDCard_disable_use);
                return;
            } else if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
                Utils.showToast(mContext, R.string.remoteplayback_record_fail_for_memory);
                return;
            }

            if (mRealPlayMgr != null) {
                AudioPlayUtil.getInstance(mContext.getApplication()).play(AudioPlayUtil.SOUND_RECORD);
                // Recording is only requested here. The recording path and the clock appear only
                // when handleRecordSuccess runs.
                mRealPlayerHelper.startRecord(mRealPlayMgr, mContext.getResources());
            }
        }
    }

    public boolean isRecordStatus() {
        return mRealPlayCaptureIv.getTag() != null;
    }

    public boolean isAlarm() {
        return alarming;
    }

    /**
     * Runs SendAlarmTask on the current device. The task reads the alarming flag to choose its
     * request type and flips the flag on success.
     */
    public void sendAlarm() {
        new SendAlarmTask().execute(mDeviceInfoEx);
    }

    public boolean isLightOn() {
        return mDeviceInfoEx != null && mDeviceInfoEx.getAlarmLightStatus() == 1;
    }

    /**
     * Shows the activity's wait dialog, which the cast requires to be a RootActivity. It sends the
     * light setting on an IO thread and handles the result on the main thread.
     */
    public void sendLightStatus(final int status) {
        ((RootActivity) mContext).showWaitDialog();
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                DeviceInfoCtrl.getInstance();
                // Any exception thrown here reaches onError. That path only dismisses the dialog
                // and shows a toast, so the stored light status stays unchanged.
                DeviceInfoCtrl.setConfigStatus(mDeviceInfoEx.getDeviceID(), status, 303);
                return Boolean.TRUE;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object response) {
                        ((RootActivity) mContext).dismissWaitDialog();
                        // The local device copy is updated only after the server call returns.
                        // This is the value isLightOn reads.
                        mDeviceInfoEx.setAlarmLightStatus(status);
                        if (playStatusChangeListener != null) {
                            playStatusChangeListener.onLightStatusChanged(mFrameLayout.getScreenIndex(), status);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((RootActivity) mContext).dismissWaitDialog();
                        Utils.showToast(mContext, R.string.operational_fail);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Reached through handler code 109. An empty or null path is ignored. Otherwise it plays the
     * shutter sound, shows the picture as a thumbnail and starts the 4-second hide timer.
     */
    public void handleCapturePictureSuccess(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        AudioPlayUtil.getInstance(mContext.getApplication()).play(AudioPlayUtil.SOUND_SHUTTER);

        // The false flag separates a still picture from a recording, which passes true in
        // stopRealPlayRecord.
        mCaptureFrameLayout.setVisibility(View.VISIBLE, path, false);

        try {
            Glide.with(mContext).load("file://" + path).into(mRealPlayCaptureIv);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // In correction mode 0 the PTZ thumbnail shows the picture too, with its watermark hidden.
        if (supportFishEye() && getFecCorrectMode() == 0) {
            ptzCaptureFrameLayout.setVisibility(View.VISIBLE);
            ptzRealPlayCaptureIv.setVisibility(View.VISIBLE);
            ptzRealPlayCaptureWatermarkIv.setVisibility(View.GONE);
            try {
                Glide.with(mContext).load("file://" + path).into(ptzRealPlayCaptureIv);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        updateCaptureUI();
    }

    /**
     * Cancels the timer and its task and clears both fields, so the next start builds new ones. A
     * second call does nothing. The stop methods below follow the same pattern for their own
     * timers.
     */
    public void stopRecordTimer() {
        if (mRecordTimer != null) {
            mRecordTimer.cancel();
            mRecordTimer = null;
        }

        if (mRecordTimerTask != null) {
            mRecordTimerTask.cancel();
            mRecordTimerTask = null;
        }
    }

    public void stopAlarmTimer() {
        if (mAlarmTimer != null) {
            mAlarmTimer.cancel();
            mAlarmTimer = null;
        }

        if (mAlarmTimerTask != null) {
            mAlarmTimerTask.cancel();
            mAlarmTimerTask = null;
        }
    }

    public void stopTimer() {
        if (mCaptureTimer != null) {
            mCaptureTimer.cancel();
            mCaptureTimer = null;
        }

        if (mCaptureTimerTask != null) {
            mCaptureTimerTask.cancel();
            mCaptureTimerTask = null;
        }
    }

    /**
     * Hides both thumbnails and clears the image. The tag it clears belongs to the watermark view,
     * so the recording path on the capture view is kept.
     */
    public void closeCaptureUi() {
        mCaptureFrameLayout.setVisibility(View.GONE);
        mRealPlayCaptureIv.setImageURI(null);
        mRealPlayCaptureWatermarkIv.setTag(null);
        mRealPlayCaptureWatermarkIv.setVisibility(View.GONE);
        ptzCaptureFrameLayout.setVisibility(View.GONE);
    }

    /**
     * One-shot timer. After 4000 ms it hides the thumbnail on the UI thread, because TimerTask
     * runs on the timer's own thread. Calling it again restarts the 4 seconds.
     */
    private void startTimer() {
        stopTimer();
        mCaptureTimer = new Timer();
        mCaptureTimerTask = new TimerTask() {
            @Override
            public void run() {
                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        hideCaptureLayout();
                    }
                });
            }
        };

        mCaptureTimer.schedule(mCaptureTimerTask, 4 * 1000);
    }

    /**
     * Same steps as closeCaptureUi. It is used by the capture timer and leaves the recording tag
     * alone.
     */
    public void hideCaptureLayout() {
        mCaptureFrameLayout.setVisibility(View.GONE);
        mRealPlayCaptureIv.setImageURI(null);
        mRealPlayCaptureWatermarkIv.setTag(null);
        mRealPlayCaptureWatermarkIv.setVisibility(View.GONE);
        ptzCaptureFrameLayout.setVisibility(View.GONE);
    }

    /**
     * Restarts the record clock. schedule(task, 0, 1000) runs the first tick at once and then
     * about every second with fixed delay. The flag picks the playback or live update method.
     */
    private void startRecordTimer(final boolean isHistory) {
        stopRecordTimer();
        mRecordTimer = new Timer();
        mRecordTimerTask = new TimerTask() {
            @Override
            public void run() {
                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        if (isHistory) {
                            updateHistoryRecordTime();
                        } else {
                            updateRecordTime();
                        }
                    }
                });
            }
        };

        // The first tick runs immediately. The 00:00 written by handleRecordSuccess is therefore
        // replaced by 00:01 almost at once, since the tick increments mRecordSecond from 0 to 1.
        mRecordTimer.schedule(mRecordTimerTask, 0, 1000);
    }

    private void updateCaptureUI() {
        startTimer();
    }

    /**
     * Reached from handler codes 111 and 112 after the dialog text has been chosen. It sets status
     * 5 and shows the encrypt button in place of the play button.
     */
    private void passwordError() {
        if (playStatusChangeListener != null) {
            playStatusChangeListener.onDecrypt(mScreenFrameLayout.getScreenIndex());
        }
        mStatus = 5;
        loadingLayout.setVisibility(View.GONE);
        realplayControlLayout.setVisibility(View.VISIBLE);
        addDeviceBtn.setVisibility(View.GONE);
        encryptBtn.setVisibility(View.VISIBLE);
        playFailureTv.setVisibility(View.GONE);
        realPlayBtn.setVisibility(View.GONE);

        // A dialog opens only if none is open and this window is the selected one; the two screen
        // indices must match. Other windows wait for a tap on the encrypt button.
        if (!isOpenPwd && mScreenFrameLayout.getScreenIndex() == mFrameLayout.getScreenIndex()) {
            handlePasswordError(title_resid, msg1_resid, msg2_resid);
        }
    }

    /**
     * Stops the work, limit, countdown, capture and record timers, then shows the loading layer
     * with the given percentage. The percentage is also stored as the label's tag so that the
     * delayed step below can tell whether a newer stage has arrived.
     */
    public void updateLoadingProgress(final int progress) {
        stopAllTimer();
        loadingLayout.setVisibility(View.VISIBLE);
        powerSaveLayout.setVisibility(View.GONE);
        realplayControlLayout.setVisibility(View.GONE);
        mRealPlayPrivacyLy.setVisibility(View.GONE);
        mScale = 1.0f;
        scaleLayout.setVisibility(View.GONE);
        if (mRealPlayLoadingTv == null) {
            return;
        }
        mRealPlayLoadingTv.setText(progress + "%");
        loadingPropress = progress;
        mRealPlayLoadingTv.setTag(progress);
        if (playStatusChangeListener != null) {
            playStatusChangeListener.onPlayStartProgress(mScreenFrameLayout.getScreenIndex(), loadingPropress);
        }

        // 500 ms later the label creeps forward, but only if no newer stage has replaced the tag.
        // For example, 50 becomes a value from 50 to 74. Listeners are not told once status is 3.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mRealPlayLoadingTv == null) {
                    return;
                }
                Integer tag = (Integer) mRealPlayLoadingTv.getTag();
                if (tag != null) {
                    // The Integer tag is unboxed for the comparison, so this is a value match and
                    // not an identity match.
                    if (tag == progress) {
                        Random r = new Random();
                        loadingPropress = progress + r.nextInt(25);
                        mRealPlayLoadingTv.setTag(loadingPropress);
                        mRealPlayLoadingTv.setText(loadingPropress + "%");
                        if (playStatusChangeListener != null && mStatus != 3) {
                            playStatusChangeListener.onPlayStartProgress(mScreenFrameLayout.getScreenIndex(),
                                    loadingPropress);
                        }
                    }
                }
            }
        }, 500);
    }

    /**
     * Returns an empty string while the failure text is hidden. Otherwise it returns whatever text
     * the text view holds.
     */
    public String getRealPlayFailInfo() {
        if (playFailureTv.getVisibility() == View.GONE) {
            return "";
        } else {
            return playFailureTv.getText().toString();
        }
    }

    /**
     * Does not include the alarm timer: the alarm countdown keeps running through play stops and
     * progress updates. stopCountDownTimer always notifies the listener.
     */
    private void stopAllTimer() {
        stopWorkTimer();
        stopLimitedTimer();
        stopCountDownTimer();
        stopTimer();
        stopRecordTimer();
    }

    /**
     * Binds a new camera and device to this window. It restores default correction modes, clears
     * the blocked and alarm state, and then recomputes battery, correction mode and alarm from the
     * new device.
     */
    public void setCameraInfo(CameraInfoEx device, DeviceInfoEx deviceInfoEx) {
        fecCorrectMode = 2;
        fecPlaceMode = 3;
        // The power-save timer is dropped when the camera or its channel changes, so
        // startWorkTimer builds a new one. The same serial and channel keep their existing timer.
        if (mCameraInfoEx == null || device == null
                || !mCameraInfoEx.getDeviceSerial().equals(device.getDeviceSerial())
                || mCameraInfoEx.getChannelNo() != device.getChannelNo()) {
            mDeviceWorkTimer = null;
        }
        mCameraInfoEx = device;
        mDeviceInfoEx = deviceInfoEx;
        playBlockFlag = false;
        alarming = false;
        realPlayAlarmHint.setVisibility(View.GONE);
        stopAlarmTimer();
        updateBatteryStatus();
        initFecMode();
        initAlarmState();
    }

    /**
     * An alarm less than 60000 ms old is resumed. The countdown restarts with the seconds that are
     * left.
     */
    private void initAlarmState() {
        if (mDeviceInfoEx != null) {
            if ((System.currentTimeMillis() - mDeviceInfoEx.getAlarmTime()) > 60000) {
                alarming = false;
            } else {
                alarming = true;
                // Elapsed milliseconds are divided by 1000 before subtracting. For example, an
                // alarm 15400 ms ago gives 60 − 15 = 45 seconds left.
                alarmCount = (int) (60 - (System.currentTimeMillis() - mDeviceInfoEx.getAlarmTime()) / 1000);
                startAlarmCountDown();
            }
        }
    }

    /**
     * Only fisheye and panoramic devices change the modes. Other devices keep the 2 and 3 that
     * setCameraInfo set. Vertical panoramic always gets correction 9 and place 1.
     */
    private void initFecMode() {
        if (supportFishEye() || supportHorizontalPanoramic() || supportVerticalPanoramic()) {
            if (supportVerticalPanoramic()) {
                fecCorrectMode = 9;
                fecPlaceMode = 1;
                return;
            }
            fecCorrectMode = -1;
            fecPlaceMode = 3;
            try {
                // The saved value is "place:correct" under "serial:channel". For example, "3:0"
                // gives place 3 and correction 0. A value with a different shape keeps -1 and 3,
                // and an exception only prints.
                String str = ((Map<String, String>) GlobalVariable.FEC_PLAY_MODE.get())
                        .get(mCameraInfoEx.getDeviceSerial() + ":" + mCameraInfoEx.getChannelNo());
                if (str != null) {
                    String[] fecModes = str.split(":");
                    if (fecModes.length == 2) {
                        fecCorrectMode = Integer.parseInt(fecModes[1]);
                        fecPlaceMode = Integer.parseInt(fecModes[0]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the frame layout is in default mode 2, the modes 0, -1 and 8 fall back to
            // correction 2 with place 3, or correction 3 for horizontal panoramic devices.
            if (mFrameLayout.getDefaultMode() == 2) {
                if (fecCorrectMode == 0 || fecCorrectMode == -1 || fecCorrectMode == 8) {
                    fecCorrectMode = 2;
                    fecPlaceMode = 3;
                    if (supportHorizontalPanoramic()) {
                        fecCorrectMode = 3;
                    }
                }
            }
            // Horizontal panoramic devices always use place 1, and an unset correction becomes 3.
            if (supportHorizontalPanoramic()) {
                if (fecCorrectMode == -1) {
                    fecCorrectMode = 3;
                }
                fecPlaceMode = 1;
            }
        }
    }

    /**
     * Reads the four saved PTZ points for this camera, stored as "x,y:x,y:x,y:x,y" under
     * "serial:channel". It returns null if there is no camera, no entry or not exactly four parts,
     * or if parsing fails.
     */
    public PointF[] getLastFecPtzLoc() {
        if (mCameraInfoEx == null) {
            return null;
        }
        try {
            String str = ((Map<String, String>) GlobalVariable.FEC_PTZ_LOC.get())
                    .get(mCameraInfoEx.getDeviceSerial() + ":" + mCameraInfoEx.getChannelNo());

            if (str != null) {
                String[] fecPtzLoc = str.split(":");
                if (fecPtzLoc.length == 4) {
                    PointF[] result = new PointF[4];
                    for (int i = 0; i < 4; i++) {
                        String[] xyz = fecPtzLoc[i].split(",");
                        PointF p = new PointF();
                        // A part that does not split into exactly two numbers leaves that point at
                        // (0, 0) instead of failing the whole read.
                        if (xyz.length == 2) {
                            p.x = Float.parseFloat(xyz[0]);
                            p.y = Float.parseFloat(xyz[1]);
                        }
                        result[i] = p;
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the inverse of getLastFecPtzLoc. For example, four points of (0.5, 0.25) become
     * "0.5,0.25:0.5,0.25:0.5,0.25:0.5,0.25". Any exception, including an array shorter than four,
     * is only printed.
     */
    public void updateFecPtzLoc(PointF[] result) {
        if (mCameraInfoEx != null && result != null) {
            try {
                Map<String, String> map = (Map<String, String>) GlobalVariable.FEC_PTZ_LOC.get();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    // A null point abandons the write, and the previous entry stays in place.
                    if (result[i] == null) {
                        return;
                    }
                    sb.append(result[i].x);
                    sb.append(",");
                    sb.append(result[i].y);
                    if (i != 3) {
                        sb.append(":");
                    }
                }
                map.put(mCameraInfoEx.getDeviceSerial() + ":" + mCameraInfoEx.getChannelNo(), sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The battery icon needs both objects, an online camera and a battery device. The image for
     * the camera's battery level comes from DeviceUtil.
     */
    private void updateBatteryStatus() {
        if (mCameraInfoEx != null && mDeviceInfoEx != null && mCameraInfoEx.isOnline()
                && mDeviceInfoEx.isBatteryDevice()) {
            batteryImage.setVisibility(View.VISIBLE);
            batteryImage.setImageResource(DeviceUtil.getBatteryImageRes(mContext, mCameraInfoEx.batteryLevel));
        } else {
            batteryImage.setVisibility(View.GONE);
        }
    }

    /**
     * Playback counterpart of handlePlaySuccess. It clears the loading state and the reported
     * error, and reports onPlaying.
     */
    public synchronized void handlePlayBackSuccess(Message msg, int playbackType) {
        powerSaveLayout.setVisibility(View.GONE);
        loadingPropress = 0;
        loadingLayout.setVisibility(View.GONE);
        showPlayInfo();
        setReportErrorCode(0, 0);
        mScale = 1.0f;
        scaleLayout.setVisibility(View.GONE);
        if (playStatusChangeListener != null) {
            playStatusChangeListener.onPlaying(mScreenFrameLayout.getScreenIndex());
        }
        // Playback type 4 runs without the power-save timer. Every other type starts it as work
        // type 2.
        if (playbackType != 4) {
            startWorkTimer(2);
        }

        // In a fisheye correction view, the black background is cleared 200 ms later instead of at
        // once.
        if (getFecCorrectMode() == -1 || !supportFishEye()) {
            mSurfaceView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSurfaceView.setBackgroundColor(Color.TRANSPARENT);
                }
            }, 200);
        }
    }

    public void handlePlayBackPaused(int playbackType) {
        stopWorkTimer();
    }

    public void handlePlayBackResume(int playbackType) {
        if (playbackType != 4) {
            startWorkTimer(2);
        }
    }

    /**
     * Does nothing unless the device has a positive keep-alive value. It hides the power-save
     * panel and tells the listener, then starts or restarts the countdown, which reports back
     * through onCountDown, onOverTime and onDelaySleep.
     */
    public void startWorkTimer(int type) {
        if (mDeviceInfoEx == null || mDeviceInfoEx.getKeepAlive() <= 0) {
            return;
        }
        powerSaveLayout.setVisibility(View.GONE);
        if (playStatusChangeListener != null) {
            playStatusChangeListener.onPowerSaveDismiss(mFrameLayout.getScreenIndex(), type);
        }
        // An existing timer is reused: its work type and start time are reset before counting
        // again. A new timer gets this class as its listener.
        if (mDeviceWorkTimer == null) {
            mDeviceWorkTimer = new DeviceWorkTimer(mCameraInfoEx.getDeviceSerial(), mCameraInfoEx.getChannelNo(), type,
                    mDeviceInfoEx.getKeepAlive());
            mDeviceWorkTimer.listener = this;
            mDeviceWorkTimer.startCountDown();
        } else {
            mDeviceWorkTimer.workType = type;
            mDeviceWorkTimer.startTime = System.currentTimeMillis();
            mDeviceWorkTimer.startCountDown();
        }
    }

    /**
     * The listener receives delayTime in the type argument. The timer is then asked to extend; its
     * answer arrives in onDelaySleep.
     */
    public void sendDelaySleep(int delayTime) {
        if (playStatusChangeListener != null) {
            playStatusChangeListener.onPowerSaveDismiss(mFrameLayout.getScreenIndex(), delayTime);
        }
        if (mDeviceWorkTimer != null) {
            mDeviceWorkTimer.delaySleep(delayTime);
        }
    }

    public void stopWorkTimer() {
        if (mDeviceWorkTimer != null) {
            mDeviceWorkTimer.stopCountDown();
        }
    }

    /**
     * Reached through handler code 102. It sets status 3, starts the power-save timer as type 1
     * or, for devices without keep-alive, the stream-limit timer, then arranges correction
     * surfaces and saves a LAN password.
     */
    protected void handlePlaySuccess(Message message) {
        powerSaveLayout.setVisibility(View.GONE);
        loadingPropress = 0;
        loadingLayout.setVisibility(View.GONE);
        showPlayInfo();
        setReportErrorCode(0, 0);
        mStatus = 3;
        startWorkTimer(1);
        if (mDeviceInfoEx.getKeepAlive() <= 0) {
            startLimitedTimer(mDeviceInfoEx, mRealPlayMgr);
        }
        mScale = 1.0f;
        scaleLayout.setVisibility(View.GONE);
        if (playStatusChangeListener != null) {
            playStatusChangeListener.onPlaying(mScreenFrameLayout.getScreenIndex());
        }
        // When the correcting player exists, each device kind is adjusted and then pushed through
        // updateFecMode. In mode 0 all four sub-views get the main surface's size; otherwise only
        // view 0 does.
        if (supportFishEye() && getmRealPlayMgr() != null && getmRealPlayMgr().fecPlayer != null) {
            // An unselected fisheye window never stays in the four-view or raw modes; it drops to
            // correction 2 with place 3.
            if (!selected && (fecCorrectMode == 0 || fecCorrectMode == -1)) {
                fecCorrectMode = 2;
                fecPlaceMode = 3;
            }
            updateFecMode(fecPlaceMode, fecCorrectMode);
            if (getFecCorrectMode() == 0) {
                for (int i = 0; i < 4; i++) {
                    getmRealPlayMgr().fecPlayer.setDisplaySize(i, mSurfaceView.getWidth(), mSurfaceView.getHeight());
                }
            } else {
                getmRealPlayMgr().fecPlayer.setDisplaySize(0, mSurfaceView.getWidth(), mSurfaceView.getHeight());
            }
        } else if (supportHorizontalPanoramic() && getmRealPlayMgr() != null && getmRealPlayMgr().fecPlayer != null) {
            // An unselected horizontal panoramic window leaves mode 8 for correction 3 with place
            // 1.
            if (!selected && fecCorrectMode == 8) {
                fecCorrectMode = 3;
                fecPlaceMode = 1;
            }
            updateFecMode(fecPlaceMode, fecCorrectMode);
            getmRealPlayMgr().fecPlayer.setDisplaySize(0, mSurfaceView.getWidth(), mSurfaceView.getHeight());
        } else if (supportVerticalPanoramic() && getmRealPlayMgr() != null
                && getmRealPlayMgr().fecPlayer != null) {
            // A vertical panoramic window gets -2 with place 1 unless it is selected and the
            // layout is not in default mode 2.
            if (!selected || mFrameLayout.getDefaultMode() == 2) {
                fecCorrectMode = -2;
                fecPlaceMode = 1;
            }
            updateFecMode(fecPlaceMode, fecCorrectMode);
            getmRealPlayMgr().fecPlayer.setDisplaySize(0, mSurfaceView.getWidth(), mSurfaceView.getHeight());
        }

        // Because && binds tighter than ||, this reads: mode -1, or mode 8, or a device with no
        // correction at all. Only those clear the background at once; the others wait 200 ms.
        if (getFecCorrectMode() == -1 || getFecCorrectMode() == 8 || !supportFishEye() && !supportHorizontalPanoramic() && !supportVerticalPanoramic()) {
            mSurfaceView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSurfaceView.setBackgroundColor(Color.TRANSPARENT);
                }
            }, 200);
        }

        // The LAN password is saved only after a play succeeds. Clearing hasPassword limits this
        // to the first success for that password.
        if (getmDeviceInfoEx() != null && hasPassword && isLan) {
            DeviceInfoEx lanDeviceInfo = LanDeviceManage.getInstance().getLanDevice(getmDeviceInfoEx()
                    .getDeviceID());
            DevPwdUtil.savePassword(LocalInfo.getInstance().userId, lanDeviceInfo.getDeviceID(),
                    lanDeviceInfo.getPassword(), LocalInfo.getInstance().getUserName(),
                    lanDeviceInfo.getSupportChangeSafePasswd());
            hasPassword = false;
        }

        mRealPlayerHelper.onPlaySuccess(mRealPlayMgr);
    }

    /**
     * Normalizes the requested modes for the device kind and saves them for this camera. It then
     * rebinds surfaces and the layout, and pushes the modes to the correcting player once status
     * is 3.
     */
    public void updateFecMode(int placeMode, int correctMode) {
        boolean needChangePlaceMode = false;
        // Vertical panoramic accepts only -2 or 9, with place 1: any other request becomes 9.
        if (supportVerticalPanoramic()) {
            fecPlaceMode = 1;
            if (correctMode != -2) {
                fecCorrectMode = 9;
            } else {
                fecCorrectMode = correctMode;
            }
        } else if (supportHorizontalPanoramic()) {
            if (correctMode == -1 || correctMode == 8) {
                fecCorrectMode = 8;
            } else {
                fecCorrectMode = 3;
            }
        } else {
            fecPlaceMode = placeMode;
            fecCorrectMode = correctMode;
        }

        // Saved as "place:correct", the format initFecMode reads. For example, place 3 with
        // correction 0 is stored as "3:0".
        try {
            Map<String, String> map = (Map<String, String>) GlobalVariable.FEC_PLAY_MODE.get();
            if (map != null) {
                map.put(mCameraInfoEx.getDeviceSerial() + ":" + mCameraInfoEx.getChannelNo()
                        , fecPlaceMode + ":" + fecCorrectMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both PTZ overlays are hidden on every mode change. Capture and record handlers show them
        // again in mode 0.
        ptzCaptureFrameLayout.setVisibility(View.GONE);
        mPtzRealPlayRecordLy.setVisibility(View.GONE);

        if (supportFishEye() || supportHorizontalPanoramic() || supportVerticalPanoramic()) {
            if (getmRealPlayMgr() != null && getmRealPlayMgr().fecPlayer != null) {
                if (fecCorrectMode == -1 || fecCorrectMode == 8 || fecCorrectMode == 9) {
                    needChangePlaceMode = fecCorrectMode == 9;
                    mFrameLayout.setDefaultMode(1);
                    mFrameLayout.setFecMode(3);
                    mFrameLayout.setVerticalMode(fecCorrectMode == 9);
                    // Mode -1 shows the raw stream: the plain manager draws on the main surface
                    // and all four correcting outputs are detached. Modes 8 and 9 draw corrected
                    // output into view 0.
                    if (fecCorrectMode == -1) {
                        getmRealPlayMgr().setSurfaceHolder(mRealPlaySh);
                        for (int i = 0; i <= 3; i++) {
                            mFrameLayout.getChildAt(i).findViewById(R.id.single_preview_operate).
                                    setVisibility(View.VISIBLE);
                            getmRealPlayMgr().fecPlayer.setSurfaceHolder(i, (SurfaceHolder) null);
                        }
                    } else {
                        getmRealPlayMgr().fecPlayer.setSurfaceHolder(0, mRealPlaySh);
                    }
                } else if (fecCorrectMode == -2) {
                    mFrameLayout.setFecMode(5);
                    getmRealPlayMgr().setSurfaceHolder(mRealPlaySh);
                    for (int i = 0; i <= 3; i++) {
                        getmRealPlayMgr().fecPlayer.setSurfaceHolder(i, (SurfaceHolder) null);
                    }
                } else if (fecCorrectMode == 0) {
                    mFrameLayout.setDefaultMode(2);
                    mFrameLayout.setFecMode(4);
                    mFrameLayout.setSelectView(0);
                    for (int i = 0; i <= 3; i++) {
                        final View v = mFrameLayout.getChildAt(i);
                        // A missing child ends the whole method, so the mode is not pushed to the
                        // player either.
                        if (v == null) {
                            return;
                        }
                        SurfaceView surfaceView = (SurfaceView) v.findViewById(R.id.surface_view);
                        surfaceView.setBackgroundColor(Color.TRANSPARENT);
                        int cameraID = 0;
                        // The output index comes from the child's view id and not from its
                        // position, so preview_1 to preview_4 map to outputs 0 to 3 in any order.
                        if (v.getId() == R.id.preview_1) {
                            cameraID = 0;
                        } else if (v.getId() == R.id.preview_2) {
                            cameraID = 1;
                        } else if (v.getId() == R.id.preview_3) {
                            cameraID = 2;
                        } else if (v.getId() == R.id.preview_4) {
                            cameraID = 3;
                        }
                        boolean hintFlag = true;
                        try {
                            hintFlag = (Boolean) GlobalVariable.FEC_HINT_FLAG.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The hint on the third view is inflated once, from its stub, while the
                        // global flag is false. Setting the flag first stops other windows from
                        // repeating it, and the hint hides after 5000 ms.
                        if (cameraID == 2 && !hintFlag) {
                            GlobalVariable.FEC_HINT_FLAG.set(Boolean.TRUE);
                            if (v.findViewById(R.id.fec_ptz_hint) == null) {
                                ViewStub vs = ((ViewStub) v.findViewById(R.id.fec_ptz_hint_vs));
                                if (vs != null) {
                                    vs.inflate();
                                }
                            }
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (v.findViewById(R.id.fec_ptz_hint) != null) {
                                        v.findViewById(R.id.fec_ptz_hint).setVisibility(View.GONE);
                                    }
                                }
                            }, 5000);
                        }
                        getmRealPlayMgr().fecPlayer.setSurfaceHolder(cameraID, surfaceView.getHolder());
                        mFrameLayout.getChildAt(i).findViewById(R.id.single_preview_operate).
                                setVisibility(View.INVISIBLE);
                    }

                    // The last saved PTZ points, if there are any, are restored so the four views
                    // reopen where they were left.
                    PointF[] ptz = getLastFecPtzLoc();
                    if (ptz != null) {
                        mRealPlayMgr.fecPlayer.setPtzLocation(ptz);
                    }
                    needChangePlaceMode = true;
                } else if (fecCorrectMode == 1 || fecCorrectMode == 2 || fecCorrectMode == 3) {
                    for (int i = 0; i <= 3; i++) {
                        mFrameLayout.getChildAt(i).findViewById(R.id.single_preview_operate).
                                setVisibility(View.VISIBLE);
                        if (i != 0) {
                            getmRealPlayMgr().fecPlayer.setSurfaceHolder(i, (SurfaceHolder) null);
                        } else {
                            getmRealPlayMgr().fecPlayer.setSurfaceHolder(i, mRealPlaySh);
                        }
                    }
                    // Coming from the four-view or raw layout, the main surface is hidden and
                    // shown again on the next frame. This makes the view recreate its surface for
                    // the new binding.
                    if (mFrameLayout.getFecMode() == 4
                            || mFrameLayout.getFecMode() == 3) {
                        mSurfaceView.setVisibility(View.INVISIBLE);
                        mSurfaceView.post(new Runnable() {
                            @Override
                            public void run() {
                                mSurfaceView.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    mFrameLayout.setFecMode(5);
                }

            } else {
                // the -1, 8 and 9 checks all look at the current mode
                if (fecCorrectMode == -1 || fecCorrectMode == 8 || fecCorrectMode == 9) {
                    mFrameLayout.setDefaultMode(1);
                    mFrameLayout.setFecMode(3);

                    mFrameLayout.setVerticalMode(fecCorrectMode == 9);

                } else if (fecCorrectMode == 0) {
                    mFrameLayout.setDefaultMode(2);
                    mFrameLayout.setFecMode(4);
                    for (int i = 0; i <= 3; i++) {
                        mFrameLayout.getChildAt(i).findViewById(R.id.single_preview_operate).
                                setVisibility(View.INVISIBLE);
                    }
                } else {
                    // The previous layout mode is read before it is overwritten, so the surface
                    // refresh below can tell where it came from.
                    int lastFecMode = mFrameLayout.getFecMode();
                    mFrameLayout.setFecMode(5);
                    if (fecCorrectMode == 1 || fecCorrectMode == 2) {
                        for (int i = 0; i <= 3; i++) {
                            mFrameLayout.getChildAt(i).findViewById(R.id.single_preview_operate).
                                    setVisibility(View.VISIBLE);
                        }

                        if (lastFecMode == 4
                                || lastFecMode == 3) {
                            mSurfaceView.setVisibility(View.INVISIBLE);
                            mSurfaceView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mSurfaceView.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                        mFrameLayout.setFecMode(5);
                    }
                }
            }

            // The player mode changes only while status is 3, as set by handlePlaySuccess. Earlier
            // calls only prepare the layout.
            if (getmStatus() == 3) {
                // The player receives -1 in place of -2. When needChangePlaceMode is set, the call
                // waits 100 ms for the rebinding above to settle.
                final int finalCorrectMode = fecCorrectMode != -2 ? fecCorrectMode : -1;
                final int finalPlaceMode = fecPlaceMode;
                if (needChangePlaceMode) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getmRealPlayMgr().fecPlayer.setFecCorrectMode(finalCorrectMode, finalPlaceMode);
                        }
                    }, 100);
                } else {
                    getmRealPlayMgr().fecPlayer.setFecCorrectMode(finalCorrectMode, finalPlaceMode);
                }
            }
        }
    }

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public OblatixFrameLayout getmFrameLayout() {
        return mFrameLayout;
    }

    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }

    /**
     * The window index is not used. Any window change simply resets digital zoom.
     */
    public void windowChange(int currentWindow) {
        recoverRegion();
    }

    public void updateSurfaceTouchListener(View.OnTouchListener listener) {
        mSurfaceView.setOnTouchListener(listener);
    }

    public SurfaceView getmSurfaceView() {
        return mSurfaceView;
    }

    /**
     * Zoom from an outside touch handler. It applies the zoomed rectangles to the manager, updates
     * the scale label and, for non-LAN play, hides the page gallery while zoomed in.
     */
    public void onZoomChange(float mScale, RectF outputDataRect, RectF outputViewRect) {
        if (outputDataRect == null || outputViewRect == null) {
            return;
        }
        if (mRealPlayMgr == null) {
            return;
        }
        try {
            mRealPlayMgr.setDigitalZoom(true, outputDataRect, outputViewRect);
        } catch (BaseException e) {
            e.printStackTrace();
        }

        if (mScale <= 1.0f) {
            scaleLayout.setVisibility(View.GONE);
        } else {
            scaleLayout.setVisibility(View.VISIBLE);
        }

        this.mScale = mScale;
        String scale = String.valueOf(mScale);
        scaleTv.setText(scale.subSequence(0, Math.min(3, scale.length())) + "X");

        if (!isLan) {
            if (mScale <= 1.0f) {
                mContext.findViewById(R.id.multi_realplay_pages_gallery_ly).setVisibility(View.VISIBLE);
            } else {
                mContext.findViewById(R.id.multi_realplay_pages_gallery_ly).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns digital zoom off and resets the label to "1.0X". It does nothing if no manager exists.
     */
    public void recoverRegion() {
        if (mRealPlayMgr == null) {
            return;
        }
        try {
            mRealPlayMgr.setDigitalZoom(false, null, null);
        } catch (BaseException e) {
            e.printStackTrace();
        }

        mScale = 1.0f;
        String scale = String.valueOf(mScale);
        scaleTv.setText(scale.subSequence(0, Math.min(3, scale.length())) + "X");
        scaleLayout.setVisibility(View.GONE);
    }

    public HikFrameLayout getmCaptureFrameLayout() {
        return mCaptureFrameLayout;
    }

    public ImageView getmRealPlayCaptureIv() {
        return mRealPlayCaptureIv;
    }

    public ScreenFrameLayout getmScreenFrameLayout() {
        return mScreenFrameLayout;
    }

    private void stopLimitedTimer() {
        if (mLimitedTimer != null) {
            mLimitedTimer.cancel();
            mLimitedTimer = null;
        }

        if (mLimitedTimerTask != null) {
            mLimitedTimerTask.cancel();
            mLimitedTimerTask = null;
        }
    }

    /**
     * Schedules the stream-limit prompt. It needs a device with a positive stop time, a manager,
     * and a buffer length of 3 or 5.
     */
    private void startLimitedTimer(DeviceInfoEx deviceInfo, RealPlayerManager realPlayerMgr) {
        if (deviceInfo == null || realPlayerMgr == null || deviceInfo.getStreamStopTimeMs() <= 0) {
            return;
        }

        if (realPlayerMgr.getBufferLength() == 3
                || realPlayerMgr.getBufferLength() == 5) {
            stopLimitedTimer();

            mLimitedTimer = new Timer();
            mLimitedTimerTask = new TimerTask() {

                @Override
                public void run() {
                    if (mContext.isFinishing()) {
                        return;
                    }

                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            startCountDownTimer();
                            if (playStatusChangeListener != null) {
                                playStatusChangeListener.onPlayLimitClick(false);
                            }
                        }
                    });

                }
            };

            // The stop time is multiplied by 1000 here and divided by 60 for the prompt, so it is
            // handled as seconds. For example, 300 gives a 300000 ms delay and a prompt with 5.
            mLimitedTimer.schedule(mLimitedTimerTask, deviceInfo.getStreamStopTimeMs() * 1000);
        }
    }

    /**
     * The listener is told on every call, even when no countdown is running, because stopAllTimer
     * calls this on each stop and progress step.
     */
    private void stopCountDownTimer() {
        if (playStatusChangeListener != null) {
            playStatusChangeListener.onPlayLimitClick(true);
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        if (mCountDownTimerTask != null) {
            mCountDownTimerTask.cancel();
            mCountDownTimerTask = null;
        }
    }

    /**
     * Shows the limit prompt and counts down from 5 once per second. When the count passes zero,
     * the prompt closes and the stream stops. Tapping limit_btn instead cancels the countdown and
     * starts the limit delay again.
     */
    private void startCountDownTimer() {
        stopCountDownTimer();

        mCountDownLength = 5;

        mLimitLayout.setVisibility(View.VISIBLE);
        mLimitTitleText.setText(mContext.getString(R.string.limit_prompt,
                mDeviceInfoEx.getStreamStopTimeMs() / 60) + "(" + mCountDownLength + ")");

        mCountDownTimer = new Timer();
        mCountDownTimerTask = new TimerTask() {
            public void run() {
                if (mContext.isFinishing()) {
                    return;
                }

                // The counter is decremented on the timer thread and read on the UI thread. The
                // first tick runs at once, so "(5)" is replaced by "(4)" right away.
                mCountDownLength--;

                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        // The label shows counts 4 down to 0. The next tick, at -1, tears the
                        // stream down, which is about 5 seconds after start.
                        if (mCountDownLength >= 0) {
                            mLimitTitleText.setText(mContext.getString(R.string.limit_prompt,
                                    mDeviceInfoEx.getStreamStopTimeMs() / 60) + "(" + mCountDownLength + ")");
                        } else {
                            mLimitLayout.setVisibility(View.GONE);
                            stopCountDownTimer();

                            loadingLayout.setVisibility(View.GONE);
                            realplayControlLayout.setVisibility(View.VISIBLE);
                            addDeviceBtn.setVisibility(View.GONE);
                            encryptBtn.setVisibility(View.GONE);
                            playFailureTv.setVisibility(View.GONE);
                            realPlayBtn.setVisibility(View.VISIBLE);

                            stopRealPlay();
                        }
                    }
                });
            }
        };

        mCountDownTimer.schedule(mCountDownTimerTask, 0, 1000);
    }

    /**
     * Shows the failure text. It is called after stopRealPlay, which already reset the overlays.
     */
    private void realPlayFail(String errorStr) {
        loadingLayout.setVisibility(View.GONE);
        realplayControlLayout.setVisibility(View.VISIBLE);
        addDeviceBtn.setVisibility(View.GONE);
        encryptBtn.setVisibility(View.GONE);
        playFailureTv.setVisibility(View.VISIBLE);
        playFailureTv.setText(errorStr);
        // The retry button is offered only for an online camera. mCameraInfoEx must be set, which
        // every caller here guarantees.
        if (mCameraInfoEx.isOnline()) {
            realPlayBtn.setVisibility(View.VISIBLE);
        } else {
            realPlayBtn.setVisibility(View.GONE);
        }
        if (playStatusChangeListener != null) {
            playStatusChangeListener.onPlayFail(errorStr, mScreenFrameLayout.getScreenIndex());
        }
    }

    /**
     * The playback variant never offers a retry button and does not notify the listener.
     */
    public void realPlayBackFail(String errorStr) {
        loadingLayout.setVisibility(View.GONE);
        realplayControlLayout.setVisibility(View.VISIBLE);
        addDeviceBtn.setVisibility(View.GONE);
        encryptBtn.setVisibility(View.GONE);
        playFailureTv.setVisibility(View.VISIBLE);
        playFailureTv.setText(errorStr);
        realPlayBtn.setVisibility(View.GONE);
    }

    public void setPlayStart() {
        if (playStatusChangeListener != null) {
            playStatusChangeListener.onPlayStart(mScreenFrameLayout.getScreenIndex());
        }
    }

    /**
     * Leaves the control layer visible with every button and text hidden. Only the sleep layout
     * stays on screen.
     */
    private void deviceSleepState() {
        loadingLayout.setVisibility(View.GONE);
        realplayControlLayout.setVisibility(View.VISIBLE);
        addDeviceBtn.setVisibility(View.GONE);
        encryptBtn.setVisibility(View.GONE);
        playFailureTv.setVisibility(View.GONE);
        realPlayBtn.setVisibility(View.GONE);
    }

    /**
     * Decides once per device ID whether to offer formatting. V17 devices with a null status, or
     * with a non-empty status other than "9", are skipped. Otherwise the first check records the
     * ID and returns true only for "1" or "2".
     */
    public boolean needToShowSdFormatDialog(DeviceInfoEx deviceInfoEx, CameraInfoEx cameraInfoEx) {
        if (deviceInfoEx == null || cameraInfoEx == null) {
            return false;
        }

        // An empty status on a V17 device is not excluded here. It reaches the history check and
        // returns false there.
        if (deviceInfoEx.isSupportV17() && (deviceInfoEx.getDiskStatus() == null
                || deviceInfoEx.getDiskStatus().length() != 0 && !"9".equals(deviceInfoEx.getDiskStatus()))) {
            return false;
        }

        boolean flag = false;
        // A repeated check for the same ID returns false, because the static history list is
        // shared by all windows.
        if (storageCheckHistory.contains(deviceInfoEx.getDeviceID())) {
            flag = false;
        } else {
            storageCheckHistory.add(deviceInfoEx.getDeviceID());
            if ("2".equals(deviceInfoEx.getDiskStatus())
                    || "1".equals(deviceInfoEx.getDiskStatus())) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    public boolean isHardDisk(DeviceInfoEx deviceInfoEx, CameraInfoEx cameraInfoEx) {
        if (deviceInfoEx == null || cameraInfoEx == null) {
            return false;
        }
        DeviceModel deviceModel = deviceInfoEx.getEnumModel();
        return DeviceModel.isSupportHardDisk(deviceInfoEx.getSupportDisk(), deviceModel);
    }

    /**
     * Offers storage formatting before play. It skips shared cameras, devices without disk support
     * value 1 and empty status strings, and once either dialog button has been used.
     */
    private void checkSDStatusIsInited(DeviceInfoEx deviceInfoEx, CameraInfoEx cameraInfoEx) {
        if (isCheckedSDcardInit)
            return;
        if (cameraInfoEx == null || cameraInfoEx.isShared()) {
            return;
        }
        if (deviceInfoEx == null || deviceInfoEx.getSupportDisk() != 1) {
            return;
        }

        String diskStaus = deviceInfoEx.getDiskStatus();
        if (TextUtils.isEmpty(diskStaus)) {
            return;
        }

        char[] statusCodes = diskStaus.toCharArray();
        // lowest status code seen so far
        int t = 0;
        // Each character is one status digit, and a running minimum is kept. For example, with
        // "32" the first step gives 3 and no dialog, the second gives min(2, 3) = 2, and the
        // dialog opens.
        for (char ch : statusCodes) {
            if (t == 0) {
                t = Integer.parseInt(String.valueOf(ch));
            } else {
                t = Math.min(Integer.parseInt(String.valueOf(ch)), t);
            }

            String status = String.valueOf(t);
            if ("2".equals(status) || "1".equals(status)) {
                DeviceModel deviceModel = mDeviceInfoEx.getEnumModel();
                final boolean finalHarddisk = DeviceModel.isSupportHardDisk(deviceInfoEx.getSupportDisk(),
                        deviceModel);
                // The dialog is built once and reused. Until either button is pressed, every play
                // start shows it again if it is not already showing.
                if (mSdcardInitDialog == null) {
                    EZDialog.Builder builder = new EZDialog.Builder(mContext)
                            .setMessage(finalHarddisk ? R.string.disk_no_fomart_tip
                                    : R.string.sdcard_no_fomart_tip);
                    builder.cancelable = false;
                    mSdcardInitDialog = builder.addButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isCheckedSDcardInit = true;
                                }
                            }).addButton(-1, R.string.storage_format,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, int which) {
                                            isCheckedSDcardInit = true;
                                            Intent intent = new Intent(mContext, StorageActivity.class);
                                            intent.putExtra("serialno", mDeviceInfoEx
                                                    .getDeviceID());
                                            intent.putExtra("com.mculaviewone.EXTRA_FLAG", finalHarddisk);
                                            mContext.startActivity(intent);
                                        }
                                    }).build();
                }

                if (!mSdcardInitDialog.isShowing()) {
                    mSdcardInitDialog.show();
                }

                return;
            }
        }
    }

    /**
     * Starts live play after a series of guards. It is a no-op while status is 1 or 3, during
     * playback, or without a camera and device; an offline cloud camera fails at once. It then
     * replaces any previous manager, checks sleep, privacy, network and the password, and hands
     * off to the helper.
     */
    public void startRealPlay(String password) {
        hasPassword = !TextUtils.isEmpty(password);
        // The cast requires the owner to be a MultiRealPlayActivity.
        if (mStatus == 1 || mStatus == 3 || ((MultiRealPlayActivity) mContext).getmHistoryManager().isPlayBack()) {
            return;
        }
        if (mCameraInfoEx == null || mDeviceInfoEx == null) {
            return;
        }

        mSurfaceView.setBackgroundColor(Color.BLACK);

        // LAN play skips the online check. Cloud play of an offline camera is reported as stopped
        // and shows the not-exist failure.
        if (!isLan && !mCameraInfoEx.isOnline()) {
            if (playStatusChangeListener != null) {
                playStatusChangeListener.onPlayStop(mScreenFrameLayout.getScreenIndex());
            }
            String errorStr = mContext.getString(R.string.realplay_fail_device_not_exist);
            realPlayFail(errorStr);
            return;
        }

        // A paused window only shows the play button and reports stopped. The constructor and tap
        // handlers clear isPause before calling this method.
        if (isPause) {
            mLimitLayout.setVisibility(View.GONE);

            loadingLayout.setVisibility(View.GONE);
            realplayControlLayout.setVisibility(View.VISIBLE);
            addDeviceBtn.setVisibility(View.GONE);
            encryptBtn.setVisibility(View.GONE);
            playFailureTv.setVisibility(View.GONE);
            realPlayBtn.setVisibility(View.VISIBLE);
            if (playStatusChangeListener != null) {
                playStatusChangeListener.onPlayStop(mScreenFrameLayout.getScreenIndex());
            }
            return;
        }
        deviceOnSleep = false;
        mScale = 1.0f;
        powerSaveLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        realplayControlLayout.setVisibility(View.GONE);
        scaleLayout.setVisibility(View.GONE);
        mRealPlayPrivacyLy.setVisibility(View.GONE);
        // Any earlier manager is stopped and dropped first, so a window never keeps two streams.
        if (mRealPlayMgr != null) {
            stopWorkTimer();
            mRealPlayerHelper.stopRealPlay(mRealPlayMgr, false, 0);
            mRealPlayMgr = null;
        }
        // A new manager is built for every attempt. Its mode is 2 for LAN and 0 otherwise, and the
        // boolean enables the correcting player for fisheye and panoramic devices.
        mRealPlayMgr = new RealPlayerManager(mContext,
                isLan ? 2 : 0,
                supportFishEye() || supportHorizontalPanoramic() || supportVerticalPanoramic());
        mRealPlayMgr.setHandler(mHandler);
        mRealPlayMgr.setDevice(mCameraInfoEx, mDeviceInfoEx);
        mRealPlayMgr.setSurfaceHolder(mRealPlaySh);

        // Audio is enabled only for the selected window and only when sound is on in LocalInfo.
        if (mScreenFrameLayout.getScreenIndex() == mFrameLayout.getScreenIndex()
                && LocalInfo.getInstance().soundEnabled) {
            mRealPlayMgr.setAudioEnabled(true);
        } else {
            mRealPlayMgr.setAudioEnabled(false);
        }
        // A sleeping device returns before playing. The new manager has been created, so surface
        // callbacks still bind to it.
        if (mDeviceInfoEx.getDeviceSleepStatus() == 1) {
            mDeviceSleepLly.setVisibility(View.VISIBLE);
            if (playStatusChangeListener != null) {
                playStatusChangeListener.onDeviceSleepUpdate(mScreenFrameLayout.getScreenIndex());
            }

            deviceSleepState();
            return;
        } else {
            mDeviceSleepLly.setVisibility(View.GONE);
        }
        if (mDeviceInfoEx.getPrivacyStatus() == 1) {
            showPrivacyLayout();
            if (playStatusChangeListener != null) {
                playStatusChangeListener.onVideoPrivacy(mScreenFrameLayout.getScreenIndex());
            }
            return;
        }
        if (!ConnectionDetector.isNetworkAvailable(mContext)) {
            Utils.showToast(mContext, R.string.realplay_play_fail_becauseof_network);
            return;
        }
        // For V17 devices the helper checks the password first. If that check fails, play returns
        // here without setting a status.
        if (mDeviceInfoEx.isSupportV17()
                && !mRealPlayerHelper.checkDevicePassword(mRealPlayMgr, password, true)) {
            return;
        }

        // Storage formatting may be offered without blocking the start of play.
        checkSDStatusIsInited(mDeviceInfoEx, mCameraInfoEx);
        mStatus = 1;
        if (playStatusChangeListener != null) {
            playStatusChangeListener.onPlayStart(mScreenFrameLayout.getScreenIndex());
        }

        // The report info is filled in before the stream starts. Results come back through
        // mHandler.
        setPlayModeAndWindow();
        mRealPlayerHelper.startRealPlay(mRealPlayMgr, password);
    }

    public RealPlayerHelper getmRealPlayerHelper() {
        return mRealPlayerHelper;
    }

    public RealPlayerManager getmRealPlayMgr() {
        return mRealPlayMgr;
    }

    public boolean supportFishEye() {
        if (mDeviceInfoEx != null) {
            return mDeviceInfoEx.getSupportFisheyeMode() == 1;
        }
        return false;
    }

    public boolean supportHorizontalPanoramic() {
        if (mDeviceInfoEx != null) {
            return mDeviceInfoEx.getSupportHorizontalPanoramic() == 1;
        }
        return false;
    }

    public boolean supportVerticalPanoramic() {
        if (mDeviceInfoEx != null) {
            return mDeviceInfoEx.getSupportVerticalPanoramic() == 1;
        }
        return false;
    }

    public boolean isDoorBellDevice() {
        return mDeviceInfoEx != null && (mDeviceInfoEx.getSupportChrime() == 1
                || mDeviceInfoEx.getEnumModel() == DeviceModel.DH1
                || mDeviceInfoEx.getEnumModel() == DeviceModel.DOORBELL
                || mDeviceInfoEx.getEnumModel() == DeviceModel.DOORBELL_BATTERY);
    }

    /**
     * Owned cameras always allow calls. Shared cameras need permission 16 to be 1. Without a
     * camera the method returns false.
     */
    public boolean isHasShareCallPer() {
        if (mCameraInfoEx != null) {
            if (mCameraInfoEx.isShared()) {
                return mCameraInfoEx.getPermission(16) == 1;
            } else {
                return true;
            }
        }

        return false;
    }

    public int getFecCorrectMode() {
        return fecCorrectMode;
    }

    public int getFecPlaceMode() {
        return fecPlaceMode;
    }

    public CameraInfoEx getmCameraInfoEx() {
        return mCameraInfoEx;
    }

    public DeviceInfoEx getmDeviceInfoEx() {
        return mDeviceInfoEx;
    }

    public void stopRealPlay() {
        stopRealPlay(0, 0, 0);
    }

    public void stopRealPlay(int stopStatus) {
        stopRealPlay(0, 0, stopStatus);
    }

    /**
     * Stops the stream and the timers, reports the error codes, and shows the play button unless
     * the power-save panel is visible or stopStatus is 1. The sound update and popup dismissal run
     * even when there is nothing to stop.
     */
    public void stopRealPlay(int errorCode, int moduleCode, int stopStatus) {
        stopAllTimer();
        if (mRealPlayMgr != null && mDeviceInfoEx != null && mCameraInfoEx != null) {
            showPlayInfo();
            setReportErrorCode(errorCode, moduleCode);
            if (playStatusChangeListener != null) {
                // stopStatus 1 is a silent stop: no listener call and no play button. A
                // privacy-enabled device shows the privacy layer instead of reporting onPlayStop.
                if (stopStatus != 1) {
                    if (mDeviceInfoEx.getPrivacyStatus() == 1) {
                        showPrivacyLayout();
                        if (playStatusChangeListener != null) {
                            playStatusChangeListener.onVideoPrivacy(mScreenFrameLayout.getScreenIndex());
                        }
                    } else {
                        playStatusChangeListener.onPlayStop(mScreenFrameLayout.getScreenIndex());
                    }
                }
            }
            mStatus = 2;
            // Any live recording is finalized before the manager is stopped, while the manager
            // still exists.
            if (mRealPlayCaptureIv.getTag() != null) {
                stopRealPlayRecord();
            }

            mRealPlayerHelper.stopRealPlay(mRealPlayMgr, false, stopStatus);
            mSurfaceView.setVisibility(View.INVISIBLE);
            mSurfaceView.setVisibility(View.VISIBLE);
            mLimitLayout.setVisibility(View.GONE);

            loadingLayout.setVisibility(View.GONE);
            realplayControlLayout.setVisibility(View.VISIBLE);
            addDeviceBtn.setVisibility(View.GONE);
            encryptBtn.setVisibility(View.GONE);
            playFailureTv.setVisibility(View.GONE);
            // The power-save check matters because onOverTime shows that panel before calling
            // stopRealPlay, so the restart button there is not covered by the play button.
            if (powerSaveLayout.getVisibility() != View.VISIBLE && stopStatus != 1) {
                realPlayBtn.setVisibility(View.VISIBLE);
            }
        }

        ((MultiRealPlayActivity) mContext).updateSound();

        if (isSelected()) {
            ((MultiRealPlayActivity) mContext).getOpControl().dismissPopupWindow(false);
        }

    }

    public float getmScale() {
        return mScale;
    }

    public void setmScale(float mScale) {
        this.mScale = mScale;
    }

    /**
     * Passes the new surface size to the correcting outputs: all four in mode 0, otherwise only
     * output 0. Vertical panoramic devices resize only when the layout is in default mode 1.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // && binds tighter than ||, so the default-mode test applies only to the vertical
        // panoramic case.
        if (supportFishEye() || supportHorizontalPanoramic()
                || supportVerticalPanoramic() && mFrameLayout.getDefaultMode() == 1) {
            if (getmRealPlayMgr() != null && getmRealPlayMgr().fecPlayer != null) {
                if (getFecCorrectMode() == 0) {
                    for (int i = 0; i < 4; i++) {
                        getmRealPlayMgr().fecPlayer.setDisplaySize(i, width, height);
                    }
                } else {
                    getmRealPlayMgr().fecPlayer.setDisplaySize(0, width, height);
                }
            }
        }
        // In raw mode -1 the manager's holder is detached and reattached, either for fisheye on
        // devices whose Build.MANUFACTURER matches a specific vendor string at API 26 or higher,
        // or for keep-alive devices.
        if (getmRealPlayMgr() != null && (supportFishEye() && fecCorrectMode == -1
                && getmRealPlayMgr() != null && getmRealPlayMgr().fecPlayer != null && Build.MANUFACTURER.contains("HUAWEI") && Build.VERSION.SDK_INT >= 26 || mDeviceInfoEx != null && mDeviceInfoEx.getKeepAlive() > 0 && fecCorrectMode == -1)) {
            getmRealPlayMgr().setSurfaceHolder((SurfaceHolder) null);
            getmRealPlayMgr().setSurfaceHolder(holder);
        }
    }

    /**
     * Stores the holder and binds it to the current manager, if one exists. Otherwise the next
     * startRealPlay picks it up from mRealPlaySh.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mRealPlaySh = holder;
        if (mRealPlayMgr != null) {
            if ((supportFishEye() || supportHorizontalPanoramic() || supportVerticalPanoramic()
                    && mFrameLayout.getDefaultMode() == 1) && mRealPlayMgr.fecPlayer != null) {
                // Raw mode -1 draws through the manager and detaches output 0. While status is 3,
                // output 0 takes the surface and redraws. Before that, both get it.
                if (fecCorrectMode == -1) {
                    mRealPlayMgr.setSurfaceHolder(mRealPlaySh);
                    mRealPlayMgr.fecPlayer.setSurfaceHolder(0, (SurfaceHolder) null);
                } else if (getmStatus() == 3) {
                    mRealPlayMgr.fecPlayer.setSurfaceHolder(0, mRealPlaySh);
                    mRealPlayMgr.fecPlayer.refresh();
                } else {
                    mRealPlayMgr.setSurfaceHolder(mRealPlaySh);
                    mRealPlayMgr.fecPlayer.setSurfaceHolder(0, mRealPlaySh);
                }
            } else {
                mRealPlayMgr.setSurfaceHolder(mRealPlaySh);
            }
        }

    }

    /**
     * Detaches the surface from the manager and from correcting output 0 before clearing the
     * field, so nothing draws into a released surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mRealPlayMgr != null) {
            mRealPlayMgr.setSurfaceHolder((SurfaceHolder) null);
            if (supportFishEye() || supportHorizontalPanoramic() || supportVerticalPanoramic()) {
                if (mRealPlayMgr.fecPlayer != null) {
                    mRealPlayMgr.fecPlayer.setSurfaceHolder(0, (SurfaceHolder) null);
                }
            }
        }

        mRealPlaySh = null;
    }

    /**
     * Fills an open password dialog with a password obtained elsewhere. It shows the password in
     * plain text, because the single-line transformation replaces masking, and locks the field.
     * This works only while newPassword is set.
     */
    public void setPassWordInfo(String pwd) {
        if (newPassword != null) {
            newPassword.setText(pwd);
            isGetDevicePwd = true;
            newPassword.setTransformationMethod(SingleLineTransformationMethod.getInstance());
            newPassword.setEnabled(false);
            newPassword.setSelection(pwd.length());
        }
    }

    private SingleEditText mCurrentPwdEt = null;
    private boolean hasRegisterBroadcast = false;
    /**
     * Local broadcast receiver for a password scanned by the capture screen. It is registered only
     * while that scan is pending.
     */
    private BroadcastReceiver mPwdReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String pwd = intent.getStringExtra("pwd");
                receiveScanPwd(pwd);
            }
        }
    };

    /**
     * The scanned text goes to the field that started the scan, once. The target is then
     * forgotten, so a second broadcast does nothing, and an empty result keeps the target.
     */
    private void receiveScanPwd(String pwd) {
        if (mCurrentPwdEt != null) {
            if (!TextUtils.isEmpty(pwd)) {
                mCurrentPwdEt.setText("");
                mCurrentPwdEt.setText(pwd);
                mCurrentPwdEt = null;
            }
        }
    }

    /**
     * Unregisters the receiver and resets the capture screen's static flag, so later scans are not
     * treated as password scans.
     */
    private void removePwdBroadcastReceiver() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mPwdReceiver);
        hasRegisterBroadcast = false;
        CaptureActivity.fromPasswordScan = false;
    }

    private static final String ACTION_PWD_FROM_SCAN = "ACTION_PWD_FROM_SCAN";

    /**
     * Builds a non-cancelable password dialog. The field is limited to 16 characters; a scan
     * button fills it through a local broadcast, and a link can fetch the password by SMS.
     * Confirming restarts live play with the typed password.
     */
    private void handlePasswordError(int titleResId, int msg1ResId, int msg2ResId) {
        isOpenPwd = true;
        View dialogView = LayoutInflater.from(mContext).inflate(
                R.layout.password_error_layout, null);
        newPassword = (SingleEditText) dialogView.findViewById(R.id.new_password);
        newPassword
                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        View scanView = dialogView.findViewById(R.id.scan_for_pwd);
        if (scanView != null) {
            scanView.setVisibility(View.VISIBLE);
            scanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCurrentPwdEt = newPassword;
                    CaptureActivity.fromPasswordScan = true;

                    ActivityUtils.goToCaptureActivity(mContext);
                    LocalBroadcastManager.getInstance(mContext).registerReceiver(mPwdReceiver,
                            new IntentFilter(ACTION_PWD_FROM_SCAN));
                    hasRegisterBroadcast = true;
                }
            });
        }

        TextView message1 = (TextView) dialogView.findViewById(R.id.message1);
        TextView message2 = (TextView) dialogView.findViewById(R.id.message2);

        TextView tipTextView = (TextView) dialogView.findViewById(R.id.forget_pwd);
        // The forgotten-password link appears only for owned devices that support remote verify
        // codes, and only before a password has been fetched.
        if (mDeviceInfoEx.getSupportRemoteAuthRandcode() == 1 && !mDeviceInfoEx.isShared()) {
            if (isGetDevicePwd) {
                tipTextView.setVisibility(View.GONE);
            } else {
                tipTextView.setVisibility(View.VISIBLE);
            }
        } else {
            tipTextView.setVisibility(View.GONE);
        }
        // A zero resource id hides that line instead of setting empty text.
        if (msg1ResId != 0) {
            message1.setText(msg1ResId);
        } else {
            message1.setVisibility(View.GONE);
        }

        if (msg2ResId != 0) {
            message2.setText(msg2ResId);
        } else {
            message2.setVisibility(View.GONE);
        }
        // The first message is set again here, so after a fetched password it shows the
        // parse-failure text instead of msg1ResId.
        if (!isGetDevicePwd) {
            message1.setText(msg1ResId);
        } else {
            message1.setText(R.string.parse_pwd_failure);
        }
        tipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceOpsmsCode();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }
        builder.setView(dialogView);
        // The positive slot carries the cancel label and only resets the dialog flags.
        builder.setPositiveButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (isGetDevicePwd) {
                            isGetDevicePwd = false;
                        }
                        isOpenPwd = false;
                    }

                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (isGetDevicePwd) {
                    isGetDevicePwd = false;
                }
                isOpenPwd = false;
            }
        });

        // Dismissal covers every way the dialog closes, so a scan receiver registered from it is
        // always removed here.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (hasRegisterBroadcast) {
                    removePwdBroadcastReceiver();
                }
            }
        });

        // The negative slot carries the confirm label. It clears the pause and restarts live play
        // with the text typed into the field.
        builder.setNegativeButton(R.string.confirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isGetDevicePwd) {
                            isGetDevicePwd = false;
                        }
                        isPause = false;
                        startRealPlay(newPassword.editText.getText().toString());
                        isOpenPwd = false;
                    }
                });

        // The title from titleResId is set again, after the optional one above, whenever no
        // password has been fetched.
        if (!isGetDevicePwd) {
            builder.setTitle(titleResId);
        }
        builder.show();
    }

    /**
     * Toggles the device alarm on the server. A wait dialog stays up during the request, and on
     * success the alarming flag flips and the 60-second countdown starts or stops.
     */
    class SendAlarmTask extends HikAsyncTask<DeviceInfoEx, Void, Boolean> {
        String errorMsg = null;
        WaitDialog mWaitDialog = new WaitDialog(mContext);

        public SendAlarmTask() {
            mWaitDialog.setCancelable(false);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(DeviceInfoEx... params) {
            try {
                // The request waits 600 ms before it is sent. An interrupt only prints and the
                // request still goes ahead.
                Thread.sleep(600);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            try {
                DeviceInfoEx device = params[0];
                // The type follows the current flag: 1 while alarming, 2 otherwise.
                int type = 1;
                if (alarming == true) {
                    type = 1;
                } else {
                    type = 2;
                }
                return (Boolean) RestfulUtils.request(VideoGoNetSDK.getInstance().new SendAlarmRequest(device.getDeviceID(), type),
                        "/api/device/sendAlarm", new BooleanResponse(), false);
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorMsg = e.getResultDes();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            // A failure keeps alarming unchanged, shows the server's description if there is one,
            // and reports false.
            if (result) {
                alarming = !alarming;
                if (playStatusChangeListener != null) {
                    playStatusChangeListener.onAlarmStatusChanged(true, mFrameLayout.getScreenIndex());
                }
            } else {
                if (errorMsg != null) {
                    Utils.showTextToast(mContext, errorMsg);
                }
                if (playStatusChangeListener != null) {
                    playStatusChangeListener.onAlarmStatusChanged(false, mFrameLayout.getScreenIndex());
                }
            }
            // After success or failure the UI follows the flag. An active alarm restarts a full
            // 60-second count from now; an inactive one clears the stored alarm time and reports a
            // count of 0.
            if (alarming) {
                realPlayAlarmHint.setVisibility(View.VISIBLE);
                alarmCount = 60;
                mDeviceInfoEx.setAlarmTime(System.currentTimeMillis());
                startAlarmCountDown();
            } else {
                stopAlarmTimer();
                mDeviceInfoEx.setAlarmTime(0);
                playStatusChangeListener.onAlarmCountDown(0, mFrameLayout.getScreenIndex());
                realPlayAlarmHint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles taps on the window's buttons and the capture thumbnails, all registered in the
     * constructor with this class as listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The play button selects this window before starting, which also gives it audio in
            // startRealPlay.
            case R.id.realplay_play_btn:
                mFrameLayout.setSelectView(mScreenFrameLayout.getScreenIndex());
                ((MultiRealPlayActivity) mContext).dragClickEvent();
                isPause = false;
                startRealPlay(null);
                break;
            // During playback the history manager handles the password. Otherwise this window is
            // selected and reopens the dialog with the text chosen by the last password error.
            case R.id.encrypt_btn:
                if (((MultiRealPlayActivity) mContext).getmHistoryManager().isPlayBack()) {
                    ((MultiRealPlayActivity) mContext).getmHistoryManager().handlePasswordError();
                } else {
                    mFrameLayout.setSelectView(mScreenFrameLayout.getScreenIndex());
                    ((MultiRealPlayActivity) mContext).dragClickEvent();
                    handlePasswordError(title_resid, msg1_resid, msg2_resid);
                }
                break;
            case R.id.add_device_btn:
                mFrameLayout.setSelectView(mScreenFrameLayout.getScreenIndex());
                mFrameLayout.getDragListener().OnItemDragClickListener(mScreenFrameLayout.getScreenIndex());
                // Portrait opens the device picker screen for a result. Landscape shows the picker
                // popup, which answers through onCameraItemClickListener.
                if (mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    Intent intent = new Intent(mContext, SelectDeviceInfoActivity.class);
                    intent.putExtra(SCREEN_INDEX, mScreenFrameLayout.getScreenIndex());
                    intent.putParcelableArrayListExtra("cameraInfoEx",
                            ((MultiRealPlayActivity) mContext).getPreviewDeviceInfo());
                    mContext.startActivityForResult(intent, SELECT_DEVICE_INFO);
                } else {
                    mSelectedCameraPopup = new SelectedCameraPopup(mContext, mainLayout,
                            ((MultiRealPlayActivity) mContext).getPreviewDeviceInfo());
                    mSelectedCameraPopup.setOnCameraItemClickListener(this);
                }
                break;
            // Closing the limit prompt cancels its countdown and schedules the prompt again after
            // the full stop time.
            case R.id.limit_btn:
                mLimitLayout.setVisibility(View.GONE);

                stopCountDownTimer();
                startLimitedTimer(mDeviceInfoEx, mRealPlayMgr);
                break;
            case R.id.realplay_capture_rl:
            case R.id.ptz_vertical_capture_layout:
                onCaptureRlClick();
                break;

            // The restart button's tag holds the work type set by onOverTime: 1 restarts live
            // play, 2 resumes playback, and any other value only hides the panel.
            case R.id.restart_btn:
                powerSaveLayout.setVisibility(View.GONE);
                int dataType = (Integer) view.getTag();
                if (dataType == 1) {
                    startRealPlay(null);
                } else if (dataType == 2) {
                    ((MultiRealPlayActivity) mContext).getmHistoryManager().resumePlayBack();
                }
                break;
            // The continue button carries the work type from onCountDown. The timer's answer
            // arrives in onDelaySleep.
            case R.id.continue_btn:
                powerSaveLayout.setVisibility(View.GONE);
                int workType = (Integer) view.getTag();
                if (mDeviceWorkTimer != null) {
                    mDeviceWorkTimer.delaySleep(workType);
                }
                break;

            // Stop ends the countdown and pauses playback in the history view.
            case R.id.stop_btn:
                powerSaveLayout.setVisibility(View.GONE);
                stopWorkTimer();
                ((MultiRealPlayActivity) mContext).getmHistoryManager().pausePlayBackInHistoryView();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the zoom rectangle to the whole window, then applies the given scale through the touch
     * listener.
     */
    public void enlargeWindow(float scale) {
        mRealPlayTouchListener.setSacaleRect(8, 0, 0, mScreenFrameLayout.getWidth(),
                mScreenFrameLayout.getHeight());
        mRealPlayTouchListener.enlargeScale(scale);
    }

    /**
     * Stops live play through the activity, opens the image manager, and hides the thumbnails the
     * same way closeCaptureUi does.
     */
    public void onCaptureRlClick() {
        ((MultiRealPlayActivity) mContext).realPlayOnStop();
        Intent intent = new Intent(mContext, ImagesManagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);

        mCaptureFrameLayout.setVisibility(View.GONE);
        mRealPlayCaptureIv.setImageURI(null);
        mRealPlayCaptureWatermarkIv.setTag(null);
        mRealPlayCaptureWatermarkIv.setVisibility(View.GONE);
        ptzCaptureFrameLayout.setVisibility(View.GONE);
    }

    /**
     * Callbacks to the owning screen. Each pos is the screen index of the reporting window, taken
     * from either this window's layout or the shared frame layout.
     */
    public interface OnPlayStatusChangeListener {

        void onDecrypt(int pos);

        void onPlayFail(String errorStr, int pos);

        void onPlaying(int pos);

        void onPlayStart(int pos);

        void onRecordComplete(int pos);

        void onRecordFail();

        void onPowerSaveDismiss(int pos, int type);

        /**
         * Type is the work type the timer was started with, and remindTime is the value shown in
         * the power-save hint.
         */
        void onPowerSaveCountDown(int pos, int type, int remindTime);

        void onPlayBlock(int pos);

        void onDeviceSleepUpdate(int pos);

        void onVideoPrivacy(int pos);

        void onPlayStop(int pos);

        /**
         * Reports true when the limit countdown is stopped and false when the limit prompt is
         * about to show.
         */
        void onPlayLimitClick(boolean visible);

        void onPlayStartProgress(int pos, int progress);

        void onPlaySingleClick();

        void onAlarmCountDown(int countDown, int pos);

        void onAlarmStatusChanged(boolean isAlarm, int pos);

        void onLightStatusChanged(int pos, int status);

        void onOverTime(int pos, int type);
    }

    public void setPlayStatusChangeListener(OnPlayStatusChangeListener playStatusChangeListener) {
        this.playStatusChangeListener = playStatusChangeListener;
    }

    private OnPlayStatusChangeListener playStatusChangeListener;

    public int getLoadingPropress() {
        return loadingPropress;
    }

    /**
     * A picked camera is bound only if its device is known to DeviceManager, and then plays at
     * once. A null pick or an unknown device is ignored.
     */
    @Override
    public void onCameraItemClickListener(CameraInfoEx cameraInfoEx) {
        DeviceInfoEx deviceInfoEx = cameraInfoEx != null ? DeviceManager.getInstance()
                .getDeviceInfoExById(cameraInfoEx.getDeviceSerial())
                : null;
        if (cameraInfoEx != null && deviceInfoEx != null) {
            setCameraInfo(cameraInfoEx, deviceInfoEx);
            isPause = false;
            startRealPlay(null);
            ((MultiRealPlayActivity) mContext).dragClickEvent();
        }
    }

    public void dismissPopup() {
        if (mSelectedCameraPopup != null) {
            mSelectedCameraPopup.dismissPopWindow();
        }
    }

    /**
     * Requests an SMS code for the device. On success it sets status 5 and opens the verify screen
     * for a result, passing the device ID, this window's index and the SMS info.
     */
    private void getDeviceOpsmsCode() {
        new GetDeviceOpSmsCodeTask(mContext, new GetDeviceOpSmsCodeTask.GetDeviceOpSmsCodeListener() {
            @Override
            public void onGetDeviceOpSmsCodeSuccess(SmsRespInfo smsInfo) {
                mStatus = 5;
                mDeviceInfoEx.setDecryptPassword(false);
                mContext.startActivityForResult(new Intent(mContext,
                        DeviceVerifyCodeActivity.class).putExtra("com.mculaviewone.EXTRA_DEVICE_ID",
                        mDeviceInfoEx.getDeviceID()).putExtra(RealPlayerControl.SCREEN_INDEX,
                        mScreenFrameLayout.getScreenIndex()).putExtra("smsinfo", smsInfo), DeviceVerifyCodeActivity.GET_DEVICE_PASSWORD);
                mContext.overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
            }

            @Override
            public void onGetDeviceOpSmsCodeFail(int errorCode, String errorMessage) {
                // Three codes get specific toasts; any other code gets the generic verify-code
                // failure with the code appended.
                switch (errorCode) {
                    case 101013:
                        Utils.showToast(mContext, R.string.login_user_name_error);
                        break;
                    case 101014:
                        Utils.showToast(mContext, R.string.password_error);
                        break;
                    case 101010:
                        Utils.showToast(mContext, R.string.obtain_verify_code_fail);
                        break;
                    default:
                        Utils.showErrorToast(mContext, R.string.register_get_verify_code_fail, errorCode);
                        break;
                }
            }
        }).execute();
    }

    /**
     * Returns null when no manager exists. Otherwise any BaseException from the manager passes to
     * the caller.
     */
    public Bitmap getPictrue() throws BaseException {
        return mRealPlayMgr != null ? mRealPlayMgr.getBitmap() : null;
    }

    public void setPtzDirectionIv(int direction) {
        setPtzDirectionIv(direction, 0);
    }

    /**
     * Directions 0 to 3 show an arrow at the top, bottom, left or right edge. Known sound codes
     * show a full-width or full-height limit image instead. Both start the blink sequence, and
     * direction -1 with no code hides the overlay at once.
     */
    public void setPtzDirectionIv(int direction, int soundId) {
        int LMSP = RelativeLayout.LayoutParams.MATCH_PARENT;
        int RTSP = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // Arrows are used only when no sound code is given. Any non-zero code takes the branch
        // below, even with a valid direction.
        if (direction != -1 && soundId == 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RTSP, RTSP);
            switch (direction) {
                case 0:
                    mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.up_twinkle);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    mRealPlayPtzDirectionIv.setLayoutParams(layoutParams);
                    break;
                case 1:
                    mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.down_twinkle);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mRealPlayPtzDirectionIv.setLayoutParams(layoutParams);
                    break;
                case 2:
                    mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.left_twinkle);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    mRealPlayPtzDirectionIv.setLayoutParams(layoutParams);
                    break;
                case 3:
                    mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.right_twinkle);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mRealPlayPtzDirectionIv.setLayoutParams(layoutParams);
                    break;
                default:
                    break;
            }

            // Pending blinks are removed before a new chain is queued, so fast taps restart the
            // 500 ms sequence instead of overlapping it.
            mPtzDirectionLayout.setVisibility(View.VISIBLE);
            mHandler.removeMessages(MSG_HIDE_PTZ_DIRECTION);
            Message msg = new Message();
            msg.what = MSG_HIDE_PTZ_DIRECTION;
            msg.arg1 = 1;
            mHandler.sendMessageDelayed(msg, 500);
        } else if (soundId != 0) {
            switch (soundId) {
                case 380515:
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LMSP, RTSP);
                    mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.ptz_top_limit);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    mRealPlayPtzDirectionIv.setLayoutParams(layoutParams);
                    break;
                case 380516:
                    layoutParams = new RelativeLayout.LayoutParams(LMSP, RTSP);
                    mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.ptz_bottom_limit);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mRealPlayPtzDirectionIv.setLayoutParams(layoutParams);
                    break;
                case 380517:
                    layoutParams = new RelativeLayout.LayoutParams(RTSP, LMSP);
                    mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.ptz_left_limit);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    mRealPlayPtzDirectionIv.setLayoutParams(layoutParams);
                    break;
                case 380518:
                    layoutParams = new RelativeLayout.LayoutParams(RTSP, LMSP);
                    mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.ptz_right_limit);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mRealPlayPtzDirectionIv.setLayoutParams(layoutParams);
                    break;
                default:
                    break;
            }
            mPtzDirectionLayout.setVisibility(View.VISIBLE);
            mHandler.removeMessages(MSG_HIDE_PTZ_DIRECTION);
            Message msg = new Message();
            msg.what = MSG_HIDE_PTZ_DIRECTION;
            msg.arg1 = 1;
            mHandler.sendMessageDelayed(msg, 500);
        } else {
            mPtzDirectionLayout.setVisibility(View.GONE);
            mHandler.removeMessages(MSG_HIDE_PTZ_DIRECTION);
        }
    }

    /**
     * The privacy layer appears only for an online camera, and it hides the loading and control
     * layers.
     */
    public void showPrivacyLayout() {
        if (mCameraInfoEx != null && mCameraInfoEx.isOnline()) {
            mRealPlayPrivacyLy.setVisibility(View.VISIBLE);

            loadingLayout.setVisibility(View.GONE);
            realplayControlLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Plays a one-shot nine-frame transition of 50 ms per frame and queues message 205 on the
     * given handler after 1000 ms. A drawable already built is reused with its original frame
     * order until hidePageAnim clears it.
     */
    public void startPrivacyAnim(Handler handler) {
        if (mPageAnimDrawable != null) {
            mPageAnimIv.setVisibility(View.VISIBLE);
            mPageAnimDrawable.start();
            handler.removeMessages(205);
            handler.sendEmptyMessageDelayed(205, 1000);
            return;
        }
        mPageAnimDrawable = new AnimationDrawable();
        mPageAnimDrawable.setOneShot(true);
        // Privacy on plays the frames forward; any other status plays them in reverse.
        if (mDeviceInfoEx.getPrivacyStatus() == 1) {
            mPageAnimDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.hide_bg2_1), 50);
            mPageAnimDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.hide_bg2_2), 50);
            mPageAnimDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.hide_bg2_3), 50);
            mPageAnimDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.hide_bg2_4), 50);
            mPageAnimDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.hide_bg2_5), 50);
            mPageAnimDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.hide_bg2_6), 50);
            mPageAnimDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.hide_bg2_7), 50);
            mPageAnimDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.hide_bg2_8), 50);
            mPageAnimDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.hide_bg2_9), 50);
        } else {
            mPageAnimDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.hide_bg2_9), 50);
            mPageAnimDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.hide_bg2_8), 50);
            mPageAnimDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.hide_bg2_7), 50);
            mPageAnimDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.hide_bg2_6), 50);
            mPageAnimDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.hide_bg2_5), 50);
            mPageAnimDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.hide_bg2_4), 50);
            mPageAnimDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.hide_bg2_3), 50);
            mPageAnimDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.hide_bg2_2), 50);
            mPageAnimDrawable.addFrame(mContext.getResources().getDrawable(R.drawable.hide_bg2_1), 50);
        }
        mPageAnimIv.setBackgroundDrawable(mPageAnimDrawable);
        mPageAnimIv.setVisibility(View.VISIBLE);
        mPageAnimDrawable.start();
        handler.removeMessages(205);
        handler.sendEmptyMessageDelayed(205, 1000);
    }

    /**
     * Cancels message 205, stops and releases the cached drawable so the next run builds frames
     * for the current privacy state, and hides the view.
     */
    public void hidePageAnim(Handler handler) {
        handler.removeMessages(205);
        if (mPageAnimDrawable != null) {
            if (mPageAnimDrawable.isRunning()) {
                mPageAnimDrawable.stop();
            }
            mPageAnimDrawable = null;
            mPageAnimIv.setBackgroundDrawable(null);
            mPageAnimIv.setVisibility(View.GONE);
        }
        if (mPageAnimIv != null) {
            mPageAnimIv.setBackgroundDrawable(null);
            mPageAnimIv.setVisibility(View.GONE);
        }
    }

    /**
     * Fills in the report: screen mode 1 when the frame layout is in default mode 1, otherwise 4.
     */
    private void setPlayModeAndWindow() {
        if (mRealPlayMgr != null) {
            int screenMode = 4;
            if (mFrameLayout != null && mFrameLayout.getDefaultMode() == 1) {
                screenMode = 1;
            }
            // The window number is one-based: activity window 0 is reported as 1.
            int window = ((MultiRealPlayActivity) mContext).getRealPlayWindow() + 1;
            mRealPlayMgr.getReportInfo().previewMode = screenMode;
            mRealPlayMgr.getReportInfo().previewWindow = window;
        }
    }

    /**
     * Only the error code reaches the manager. A stop with (0, 0) clears it.
     */
    private void setReportErrorCode(int errorCode, int moduleCode) {
        if (mRealPlayMgr != null) {
            mRealPlayMgr.setErrorCode(errorCode);
        }
    }

    /**
     * Counts the alarm down once per second, starting immediately. While the alarm is active, the
     * hint shows the remaining seconds; when the count reaches 0, the alarm ends and the listener
     * is told.
     */
    private void startAlarmCountDown() {
        stopAlarmTimer();
        mAlarmTimer = new Timer();
        mAlarmTimerTask = new TimerTask() {
            @Override
            public void run() {
                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        // The value is shown before it is decremented. With 60, the hint shows 60
                        // first, then 59 and so on. At the 61st tick the count is 0 and the hint
                        // disappears.
                        if (alarmCount > 0) {
                            if (alarming) {
                                realPlayAlarmHint.setVisibility(View.VISIBLE);
                                realPlayAlarmHint.setText(" " + mContext.getString(R.string.device_alarming)
                                        + alarmCount);
                            } else {
                                stopAlarmTimer();
                            }
                            alarmCount--;
                        } else {
                            realPlayAlarmHint.setVisibility(View.GONE);
                            alarming = false;
                            stopAlarmTimer();
                            if (playStatusChangeListener != null) {
                                playStatusChangeListener.onAlarmStatusChanged(true, mFrameLayout.getScreenIndex());
                            }
                        }
                        if (playStatusChangeListener != null) {
                            playStatusChangeListener.onAlarmCountDown(alarmCount, mFrameLayout.getScreenIndex());
                        }
                    }
                });
            }
        };

        mAlarmTimer.schedule(mAlarmTimerTask, 0, 1000);
    }

    /**
     * Called by the work timer, which this method does not assume runs on the UI thread, so all UI
     * work is posted to mHandler. Callbacks for a different serial or channel are ignored.
     */
    @Override
    public void onCountDown(String deviceSerial, int channelNo, final int type, final int remainingTime) {
        if (mCameraInfoEx != null && deviceSerial.equals(mCameraInfoEx.getDeviceSerial())
                && channelNo == mCameraInfoEx.getChannelNo()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (playStatusChangeListener != null) {
                        playStatusChangeListener.onPowerSaveCountDown(mFrameLayout.getScreenIndex(), type,
                                remainingTime);
                    }
                    // Only work type 2 shows the in-window panel with continue and stop. Both
                    // buttons get the type as their tag for onClick.
                    if (type == 2) {
                        powerSaveLayout.setVisibility(View.VISIBLE);
                        restartButton.setVisibility(View.GONE);
                        powerSaveHint.setText(String.format(mContext.getResources()
                                .getString(R.string.power_save_play_hint), remainingTime));
                        continueButton.setText(R.string.play_continue);
                        continueButton.setTag(type);
                        stopButton.setTag(type);
                        continueButton.setVisibility(View.VISIBLE);
                        stopButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * The device went to sleep for this camera. The panel switches to a restart button tagged with
     * the work type. Type 2 pauses playback; every other type stops live play.
     */
    @Override
    public void onOverTime(String deviceSerial, int channelNo, final int type) {
        if (mCameraInfoEx != null && deviceSerial.equals(mCameraInfoEx.getDeviceSerial())
                && channelNo == mCameraInfoEx.getChannelNo()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (playStatusChangeListener != null && type != 2) {
                        playStatusChangeListener.onOverTime(mFrameLayout.getScreenIndex(), type);
                    }
                    // The panel is made visible before stopRealPlay runs, and that is what keeps
                    // stopRealPlay from showing the play button over the restart button.
                    powerSaveLayout.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                    continueButton.setVisibility(View.GONE);
                    restartButton.setVisibility(View.VISIBLE);
                    restartButton.setTag(type);
                    powerSaveHint.setText(R.string.device_on_sleep);
                    realPlayBtn.setVisibility(View.GONE);
                    restartButton.setTag(type);
                    // Type 4 gets the talk restart label. Type 1 also marks the device as asleep
                    // for isDeviceOnSleep.
                    if (type == 4) {
                        restartButton.setText(R.string.restart_talk);
                    } else {
                        restartButton.setText(R.string.restart_play);
                    }
                    if (type == 1) {
                        deviceOnSleep = true;
                    }
                    if (type == 2) {
                        ((MultiRealPlayActivity) mContext).getmHistoryManager().pausePlayBackInHistoryView();
                    } else {
                        stopRealPlay();
                    }
                }
            });
        }
    }

    /**
     * A granted extension restarts the countdown with the same type. A refusal shows a toast,
     * stops live play, hides the panel and pauses playback.
     */
    @Override
    public void onDelaySleep(String deviceSerial, int channelNo, int type, boolean success) {
        if (success) {
            startWorkTimer(type);
            return;
        }
        ((MultiRealPlayActivity) mContext).showToast(R.string.operational_fail, 0);
        stopRealPlay();
        powerSaveLayout.setVisibility(View.GONE);
        stopWorkTimer();
        ((MultiRealPlayActivity) mContext).getmHistoryManager().pausePlayBackInHistoryView();
    }

    public void delaySleep(int delayTime) {
        if (mDeviceWorkTimer != null) {
            mDeviceWorkTimer.delaySleep(delayTime);
        }
    }

    private void showPlayInfo() {
    }

    /**
     * Binds this control to one window layout and to the shared frame layout. It finds every
     * overlay view, registers the click, surface and touch listeners, and then derives the
     * battery, correction and alarm state from the given camera and device. No play starts here.
     */
    public RealPlayerControl(final Activity activity, CameraInfoEx ezDeviceInfo, DeviceInfoEx deviceInfoEx,
            ScreenFrameLayout layout, OblatixFrameLayout oblatixFrameLayout, final boolean isLan) {
        // ButterKnife binds only mainLayout, from the activity's view tree. The landscape camera
        // popup anchors to it.
        ButterKnife.bind(this, activity);
        mCameraInfoEx = ezDeviceInfo;
        mDeviceInfoEx = deviceInfoEx;
        mContext = activity;
        mScreenFrameLayout = layout;
        mFrameLayout = oblatixFrameLayout;
        this.isLan = isLan;
        // The helper comes from the application context.
        mRealPlayerHelper = RealPlayerHelper.getInstance((Application) activity.getApplicationContext());
        mSurfaceView = (SurfaceView) layout.findViewById(R.id.surface_view);
        realPlayBtn = (Button) layout.findViewById(R.id.realplay_play_btn);
        mPlayInfoTv = (TextView) layout.findViewById(R.id.play_info_tv);
        realPlayAlarmHint = (TextView) layout.findViewById(R.id.realplay_alarm_ly);
        realPlayAlarmHint.setVisibility(View.GONE);

        realPlayBtn.setOnClickListener(this);

        // A transparent surface format lets the view's background colour show through until frames
        // arrive. Registering this class routes the surface lifecycle to the callbacks above.
        mHolder = mSurfaceView.getHolder();
        mHolder.setFormat(PixelFormat.TRANSPARENT);
        mHolder.addCallback(this);
        // Built here but not attached to the surface in this constructor. enlargeWindow uses it,
        // and updateSurfaceTouchListener is how a listener reaches the surface.
        mRealPlayTouchListener = new CustomTouchListener() {
            @Override
            public void onZoomChange(float scale, RectF outputDataRect, RectF outputViewRect) {
                if (outputDataRect == null || outputViewRect == null) {
                    return;
                }
                if (mRealPlayMgr == null) {
                    return;
                }

                // In correction mode 9 the correcting player handles zoom itself; the digital
                // zoom, label and stored scale are not touched.
                if (fecCorrectMode == 9 && mRealPlayMgr.fecPlayer != null) {
                    mRealPlayMgr.fecPlayer.handleZoom();
                    return;
                }
                try {
                    mRealPlayMgr.setDigitalZoom(true, outputDataRect, outputViewRect);
                } catch (BaseException e) {
                    e.printStackTrace();
                }

                if (scale <= 1.0f) {
                    scaleLayout.setVisibility(View.GONE);
                } else {
                    scaleLayout.setVisibility(View.VISIBLE);
                }

                // Non-LAN windows hide the page gallery while zoomed in and show it again at 1.0
                // or less.
                if (!isLan) {
                    if (scale <= 1.0f) {
                        activity.
                                findViewById(R.id.multi_realplay_pages_gallery_ly).
                                setVisibility(View.VISIBLE);
                    } else {
                        activity.
                                findViewById(R.id.multi_realplay_pages_gallery_ly).
                                setVisibility(View.GONE);
                    }
                }

                mScale = scale;
                String scaleStr = String.valueOf(mScale);
                scaleTv.setText(scaleStr.subSequence(0, Math.min(3, scaleStr.length())) + "X");
            }

            @Override
            public void onSingleClick() {
                if (playStatusChangeListener != null) {
                    playStatusChangeListener.onPlaySingleClick();
                }
            }

            @Override
            public void onDoubleClick(MotionEvent e) {
                ((MultiRealPlayActivity) mContext).changWindow();
            }

            @Override
            public void onDown(View v, MotionEvent event) {

            }

            @Override
            public void onMove(View v, MotionEvent event) {

            }

            @Override
            public void onEnd(int direction) {

            }

            @Override
            public boolean canDrag(int distance) {
                return true;
            }

            @Override
            public boolean canZoom(float newScale) {
                return true;
            }

            @Override
            public void onDrag(int direction, float offsetX, float offsetY) {
            }

            @Override
            public void onZoom(float scale) {
            }
        };

        mRealPlayLoadingTv = (TextView) layout.findViewById(R.id.realplay_loading_tv);
        loadingLayout = (LinearLayout) layout.findViewById(R.id.realplay_loading_pb_ly);

        realplayControlLayout = (LinearLayout) layout.findViewById(R.id.realplay_control);
        batteryImage = (ImageView) layout.findViewById(R.id.battery_image);

        addDeviceBtn = (Button) layout.findViewById(R.id.add_device_btn);
        addDeviceBtn.setOnClickListener(this);

        encryptBtn = (Button) layout.findViewById(R.id.encrypt_btn);
        encryptBtn.setOnClickListener(this);

        playFailureTv = (TextView) layout.findViewById(R.id.play_failure_tv);

        mPtzDirectionLayout = layout.findViewById(R.id.ptz_direction_layout);
        mRealPlayPtzDirectionIv = (ImageView) layout.findViewById(R.id.multi_realplay_ptz_direction_iv);
        // The PTZ record label and capture views come from the activity, not from this window's
        // layout, so every window writes to the same views.
        mPtzRealPlayRecordLy = (TextView) activity.findViewById(R.id.ptz_realplay_record_ly);
        mPtzRealPlayRecordLy.setVisibility(View.GONE);

        mCaptureFrameLayout = (HikFrameLayout) layout.findViewById(R.id.realplay_capture_rl);
        mCaptureFrameLayout.setOnClickListener(this);
        mRealPlayCaptureIv = (ImageView) layout.findViewById(R.id.realplay_capture_iv);
        mRealPlayCaptureWatermarkIv = (ImageView) layout.findViewById(R.id.realplay_capture_watermark_iv);

        powerSaveLayout = (RelativeLayout) layout.findViewById(R.id.power_save_layout);
        powerSaveHint = (TextView) layout.findViewById(R.id.power_save_hint);
        continueButton = (Button) layout.findViewById(R.id.continue_btn);
        stopButton = (Button) layout.findViewById(R.id.stop_btn);
        restartButton = (Button) layout.findViewById(R.id.restart_btn);
        continueButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);

        mRealPlayRecordLy = (LinearLayout) layout.findViewById(R.id.realplay_record_ly);
        mRealPlayRecordTv = (TextView) layout.findViewById(R.id.realplay_record_tv);
        mRealPlayRecordIv = (ImageView) layout.findViewById(R.id.realplay_record_iv);

        mRealPlayPrivacyLy = layout.findViewById(R.id.realplay_privacy_ly);
        mDeviceSleepLly = (ViewGroup) layout.findViewById(R.id.device_sleep_lly);
        scaleLayout = (FrameLayout) layout.findViewById(R.id.scale_enlarge_layout);
        scaleTv = (TextView) layout.findViewById(R.id.scale_enlarge_tv);
        mLimitLayout = (LinearLayout) layout.findViewById(R.id.limit_layout);
        mLimitTitleText = (TextView) layout.findViewById(R.id.limit_title);
        mLimitBtn = (Button) layout.findViewById(R.id.limit_btn);
        mLimitBtn.setOnClickListener(this);
        mPageAnimIv = (ImageView) layout.findViewById(R.id.realplay_page_anim_iv);

        ptzCaptureFrameLayout = (FrameLayout) activity.findViewById(R.id.ptz_vertical_capture_layout);
        ptzRealPlayCaptureIv = (ImageView) activity.findViewById(R.id.ptz_realplay_capture_iv);
        ptzRealPlayCaptureWatermarkIv = (ImageView) activity.findViewById(R.id.ptz_realplay_capture_watermark_iv);
        ptzCaptureFrameLayout.setOnClickListener(this);

        // These run after all view lookups because they write to the battery image and alarm hint
        // and read the frame layout.
        updateBatteryStatus();
        initFecMode();
        initAlarmState();
    }

}
