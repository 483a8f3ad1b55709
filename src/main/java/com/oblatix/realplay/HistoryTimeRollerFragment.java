/*
 * Shows one day of recorded video for a camera on a scrollable time bar and plays it back from
 * wherever the bar is left. File lists arrive from outside through setCloudFileList,
 * setLocalFileList and finishLanFileSearch, and updateLoadingStatus then picks a loading, empty,
 * failure, cloud-offer or timeline panel; the timeline panel can start playback itself. Each start
 * builds a new RemotePlayBackManager wired to mHandler, whose numbered messages move mStatus
 * between start, play, stop, pause and decrypt and drive a one-second timer that scrolls both bars
 * to the play time. setCameraInfoEx and setFullTimeBar have to supply the device, the player
 * control and the full-screen views before loading success or playback success run, since those
 * paths dereference them directly.
 */
package com.oblatix.realplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.method.SingleLineTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.devicemgt.storage.CloudStateHelperUtls;
import com.oblatix.localmgt.landevice.LanDeviceManage;
import com.oblatix.login.DeviceVerifyCodeActivity;
import com.oblatix.util.ActivityUtils;
import com.oblatix.widget.realplay.CalendarPopupWindow;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.HikHandler;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.devicemgt.GetDeviceOpSmsCodeTask;
import com.videogo.devicemgt.storage.CloudStateHelper;
import com.videogo.eventbus.DeviceCloudInfoChangedEvent;
import com.videogo.exception.BaseException;
import com.videogo.exception.ExtraException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootFragment;
import com.videogo.player.PlayState;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemoteFileTimeBar;
import com.videogo.remoteplayback.RemotePlayBackHelper;
import com.videogo.remoteplayback.RemotePlayBackManager;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LanguageMode;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.SDCardUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.TimeBarHorizontalScrollView;
import com.videogo.widget.common.SingleEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryTimeRollerFragment extends RootFragment implements
        View.OnClickListener, HistoryFragmentPlayer,
        CalendarPopupWindow.OnCalendarSelectDayClickListener, GetDeviceOpSmsCodeTask.GetDeviceOpSmsCodeListener,
        TimeBarHorizontalScrollView.TimeScrollBarScrollListener {

    /**
     * Message code posted by the update timer once a second; the handler answers it by moving both
     * time bars and the time label to the manager's current play time.
     */
    private static final int MSG_PLAY_UI_UPDATE = 100;

    /**
     * Playback states kept in mStatus. STATUS_DECRYPT is entered after an SMS verification code
     * arrives, and both startRemotePlayBack and stopRemotePlayBack leave it in place, overwriting
     * only the other states.
     */
    public static final int STATUS_INIT = 0;

    public static final int STATUS_START = 1;

    public static final int STATUS_STOP = 2;

    public static final int STATUS_PLAY = 3;

    public static final int STATUS_PAUSE = 4;

    public static final int STATUS_DECRYPT = 5;

    /**
     * Panel states passed to updateLoadingContainerStatus. Every value except
     * LOADING_SUCCESS_STATUS shows the loading container and hides the time bar layout;
     * LOADING_SUCCESS_STATUS, and any unknown value through the default branch, does the reverse.
     */
    private static final int DATA_LOADING_STATUS = 32;

    private static final int NO_DATA_STATUS = 33;

    private static final int LOADING_FAILURE_STATUS = 34;

    private static final int CLOUD_STORAGE_EXPIRED_STATUS = 35;

    private static final int UNOPEN_CLOUD_STORAGE_STATUS = 36;

    private static final int LOADING_SUCCESS_STATUS = 37;

    /**
     * Starts at STATUS_STOP so that the first startRemotePlayBack call is not turned away by its
     * START/PLAY guard.
     */
    private int mStatus = STATUS_STOP;

    /**
     * 播放时间
     */
    private long mPlayTime = 0;

    /**
     * Last error passed to queryLocalException; updateLoadingStatus compares it with one specific
     * code to choose between a no-data panel and a failure panel or retry banner.
     */
    private int errorCode;

    private CameraInfoEx mCameraInfoEx;

    private DeviceInfoEx mDeviceInfoEx;

    private RealPlayerControl mRealplayerControl;

    private LanguageMode languageMode;

    RelativeLayout mainView;

    private TextView tabTimeTitle;

    private ImageView faceLeftIv;

    private ImageView faceRightIv;

    private RemoteFileTimeBar mRemoteFileTimeBar;

    private TextView remoteplaybackTimeTv;

    private TimeBarHorizontalScrollView timeBarHorizontalScrollView;

    /**
     * Full-screen bar and its scroll view, supplied by setFullTimeBar; they stay null until that
     * call, so only the checked uses are reachable before it.
     */
    RemoteFileTimeBar fullRemoteFileTimeBar;

    TimeBarHorizontalScrollView fullTimeBarHorizontalScrollView;

    private ImageView mPaitInfoTipImg;

    /**
     * Created fresh each time the date title is tapped; updateCalendarWindow refreshes it only
     * while its popup is showing.
     */
    private CalendarPopupWindow calendarPopupWindow = null;

    private RemotePlayBackHelper mRemotePlayBackHelper;
    /**
     * Created in onCreate and replaced on every startRemotePlayBack; its fileSearch is normally
     * the same object as mRemoteFileSearch, so lists set here are what the bars and seek logic
     * read.
     */
    private RemotePlayBackManager mRemotePlayBackMgr = null;

    /**
     * The Timer runs on its own thread, so its task only posts MSG_PLAY_UI_UPDATE and all view
     * work happens on the handler.
     */
    private Timer mUpdateTimer = null;
    private TimerTask mUpdateTimerTask = null;

    private LinearLayout loadingContainerLayout;
    private ScrollView timeBarScollView;
    private View timeBarLayout;
    /**
     * isPlayBack records that playback is wanted, which also makes a successful load start
     * playing; isFirstPlayback holds a request made before the fragment had an activity, and
     * onResume carries it out.
     */
    private boolean isPlayBack = false;
    /**
     * isOpen is the sound switch; it is applied to each new manager and again on every playback
     * success and resume.
     */
    private boolean isFirstPlayback = false;
    private boolean isOpen = true;

    /** 录像储存地址 */
    private String mRecordFilePath = null;

    /**
     * At most one password dialog is kept; handlePasswordError dismisses the previous one before
     * building another.
     */
    private AlertDialog mPasswordDialog = null;

    /**
     * Resets the query flags and empties both file lists inside the shared search object in place,
     * then hands that object back to both bars so they redraw empty; because the lists are cleared
     * rather than replaced, the manager's fileSearch, when it is the same object, also sees them
     * empty.
     */
    public void clearBarHorizontalScrollView() {
        initStatus();
        if (mRemoteFileSearch != null) {
            mRemoteFileSearch.cloudFileList.clear();
            mRemoteFileSearch.localFileList.clear();
            if (fullRemoteFileTimeBar != null) {
                fullRemoteFileTimeBar.setFileSearch(mRemoteFileSearch);
            }
            if (mRemoteFileTimeBar != null) {
                mRemoteFileTimeBar.setFileSearch(mRemoteFileSearch);
            }
        }
    }

    /**
     * isQueryCloud and isQueryLocal turn true when a result list arrives, even an empty one; the
     * matching exception flags turn true on failure. initStatus clears all four and
     * updateLoadingStatus reads all four.
     */
    private boolean isQueryCloud = false;
    private boolean isCloudException = false;

    private boolean isQueryLocal = false;
    private boolean isLocalException = false;

    /**
     * Selects play type 3 instead of 0 for new managers, and makes the speed button always visible
     * on playback success.
     */
    private boolean isLan;

    /**
     * When false, updateLoadingStatus skips its cloud-pending branch and decides from the local
     * result alone.
     */
    private boolean isSupportCloud = true;

    /**
     * Touch listener attached to the surface on playback success and removed by
     * stopRemotePlayBack; it handles pinch zoom, drag and fisheye touch input.
     */
    private CustomTouchListener mRemotePlayBackTouchListener = null;

    /**
     * Current zoom factor; 1.0 means no zoom, and dragging is allowed only while it differs from
     * 1.0.
     */
    private float mPlayScale = 1.0f;
    /**
     * Zoom area size from initCustomListener: the screen width and that width times 0.5625, for
     * example 1080 wide gives a height of (int) 607.5 = 607.
     */
    private int itemWidth;
    private int itemHeight;

    private SingleEditText newPassword = null;
    private OnQueryDateClickListener onQueryDateClickListener;
    private HistoryManagerCallback historyManagerCallback;

    /**
     * Signed speed code: a negative value n means a rate of 1/|n|, a positive value is the rate
     * itself, so -4 means 0.25 and 4 means 4.0. playRateToString rewrites it whenever a label is
     * produced.
     */
    private int mPlayBackSpeed = 1;

    /** 录像速度 */
    private HistorySpeedDialog mHistorySpeedDialog;

    /**
     * Receives the playback manager's numbered messages and the timer's update ticks on the main
     * thread. onDestroy sets it to null, after which sendMessage drops further ticks.
     */
    private HikHandler mHandler = new HikHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages that arrive while the hosting activity is finishing are ignored entirely,
            // including success and failure results.
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {
                case MSG_PLAY_UI_UPDATE:
                    if (getActivity() == null) return;

                    updateRemotePlayBackUI();
                    break;
                // Both codes are handled as a successful start: statistics, control and callback
                // notifications, then the PLAY state, sound, timer, bar binding, zoom reset and
                // speed button setup.
                case 204:
                case 206:
                    // 回放成功
                    HikStat.reportEvent(6002, 1, System.currentTimeMillis(), 0);
                    if (mRealplayerControl != null) {
                        mRealplayerControl.handlePlayBackSuccess(msg, mRemotePlayBackMgr.getPlayType());
                    }
                    if (historyManagerCallback != null) {
                        // The callback is told whether the decrypt flow was active by reading
                        // mStatus before the next line sets STATUS_PLAY; moving that assignment
                        // above this call would always report false.
                        historyManagerCallback.onPlayBackSuccess(HistoryTimeRollerFragment.this, mStatus == STATUS_DECRYPT);
                    }

                    mStatus = STATUS_PLAY;
                    showPlayInfo();
                    setReportErrorCode(0, 0);

                    if (onQueryDateClickListener != null)
                        onQueryDateClickListener.onHistoryTimePlayStatusChangeListener(mStatus);
                    if (isOpen) {
                        mRemotePlayBackMgr.openSound();
                    } else {
                        mRemotePlayBackMgr.closeSound();
                    }

                    // From here on the timer moves the bars every second; the bars are rebound to
                    // the manager's search so they draw the same lists the manager plays from.
                    startUpdateTimer();
                    mRemoteFileTimeBar.setFileSearch(mRemotePlayBackMgr.fileSearch);
                    fullRemoteFileTimeBar.setFileSearch(mRemotePlayBackMgr.fileSearch);
                    // recoverRegion clears any zoom left from the previous session before the
                    // listener is given a maximum scale of 4 over itemWidth by itemHeight and
                    // attached to the surface.
                    recoverRegion();
                    mRemotePlayBackTouchListener.setSacaleRect(4.0f, 0, 0, itemWidth, itemHeight);
                    mRealplayerControl.getmSurfaceView().setOnTouchListener(
                            mRemotePlayBackTouchListener);
                    // Speed control visibility: in LAN mode always shown; otherwise shown only
                    // when the play type is 1 and the device reports replay speed support, and
                    // when the device belongs to another device found by its belong serial, that
                    // device's support flag decides instead.
                    boolean flags = false;
                    if (!isLan) {
                        flags = (mRemotePlayBackMgr.getPlayType() == 1 && mDeviceInfoEx
                                .getSupportReplaySpeed() == 1);
                        DeviceInfoEx deviceInfo = null;
                        if (mDeviceInfoEx.getBelongState() == 1
                                && !Utils.isEmpty(mDeviceInfoEx.getBelongSerial())) {
                            deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(
                                    mDeviceInfoEx.getBelongSerial());
                        }
                        if (null != deviceInfo) {
                            flags = (mRemotePlayBackMgr.getPlayType() == 1 && deviceInfo
                                    .getSupportReplaySpeed() == 1);
                        }
                    } else {
                        flags = true;
                    }
                    if (flags) {
                        mHistorySpeedBtn.setVisibility(View.VISIBLE);
                        mFullHistorySpeedBtn.setVisibility(View.VISIBLE);
                        // Reapplies the chosen speed to the newly created manager, since each
                        // start builds a new one; for example a code of -2 gives rate 0.5 and a
                        // code of 4 gives 4.0.
                        float playRate = mPlayBackSpeed < 0 ? (1.0f / Math.abs(mPlayBackSpeed)) : mPlayBackSpeed;
                        mRemotePlayBackHelper.setPlaySpeed(mRemotePlayBackMgr, playRate);
                    } else {
                        mHistorySpeedBtn.setVisibility(View.GONE);
                        mFullHistorySpeedBtn.setVisibility(View.GONE);
                    }
                    break;
                case 205:
                    // 回放失败
                    handlePlayFail(msg.arg1, msg.arg2);
                    break;
                case 201:
                    // 回放结束
                    handlePlayFinish();
                    break;
                case 209:
                    // 录像成功
                    handleRecordSuccess((String) msg.obj);
                    break;
                case 210:
                    // 录像失败
                    handleRecordFail(msg.arg1);
                    break;
                // Picture capture succeeded; in landscape inside MultiRealPlayActivity the
                // full-screen popup is dismissed before the control shows the result.
                case 202:
                    // 抓图成功
                    if (getActivity() == null) return;

                    if (getActivity().getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_LANDSCAPE && getActivity() instanceof MultiRealPlayActivity) {
                        ((MultiRealPlayActivity) getActivity()).screenFullDismiss();
                    }
                    if (mRealplayerControl != null) {
                        mRealplayerControl.handleCapturePictureSuccess((String) msg.obj);
                    }
                    break;
                case 203:
                    // 抓图失败
                    Utils.showToast(getActivity(),
                            R.string.remoteplayback_capture_fail);
                    break;
                // Wrong password: during the decrypt flow with the device's decrypt flag set, a
                // key-fetch failure message is shown without title or forget link; otherwise the
                // titled dialog is shown with the forget-password link allowed.
                case 207:
                    // 密码错误
                    mRealplayerControl.historyPasswordError();

                    if (mStatus == STATUS_DECRYPT && mDeviceInfoEx.isDecryptPassword()) {
                        handlePasswordError(0,
                                R.string.get_encrypt_key_fail, 0, false);
                    } else {
                        handlePasswordError(R.string.realplay_encrypt_password_error_title,
                                R.string.realplay_encrypt_password_error_message, 0, true);
                    }
                    break;
                // Password needed: the first message depends on whether the device model is N1,
                // and the forget link is never offered on this path.
                case 208:
                    // 需要输入密码
                    mRealplayerControl.historyPasswordError();
                    handlePasswordError(R.string.serial_add_password_error_title,
                            mDeviceInfoEx.getEnumModel() == DeviceModel.N1 ? R.string.remoteplayback_password_n1_or_r1 : R.string.realplay_password_error_message3,
                            R.string.realplay_password_error_message1, false);
                    break;
                case 213:
                    // 没有录像文件
                    handleSearchNoFile();
                    break;
                // Loading progress steps of 25, 50 and 75 percent follow codes 214, 215 and 216;
                // startRemotePlayBack sets 0 and code 214 also paints the surface black.
                case 214:
                    if (mRealplayerControl != null) {
                        mRealplayerControl.getmSurfaceView().setBackgroundColor(Color.BLACK);
                        mRealplayerControl.updateLoadingProgress(25);
                    }
                    break;
                case 215:
                    if (mRealplayerControl != null) {
                        mRealplayerControl.updateLoadingProgress(50);
                    }
                    break;
                case 216:
                    getActivity();
                    HikStat.onEvent(HikAction.RRP_play1);
                    if (mRealplayerControl != null) {
                        mRealplayerControl.updateLoadingProgress(75);
                    }
                    break;
                // Speed change confirmed; msg.obj carries the rate as a Float, and
                // playRateToString also updates mPlayBackSpeed to match the label.
                case 217:
                    // 设置回放速度成功
                    float speed = (Float) msg.obj;
                    mHistorySpeedBtn.setText(playRateToString(speed));
                    mFullHistorySpeedBtn.setText(playRateToString(speed));
                    break;
                // Speed change failed: both labels go back to 1X, and playRateToString resets
                // mPlayBackSpeed to 1 as a side effect.
                case 218:
                    // 设置回放速度失败
                    Utils.showToast(getActivity(),
                            R.string.setting_playback_speed_failure);
                    mHistorySpeedBtn.setText(playRateToString(1.0f));
                    mFullHistorySpeedBtn.setText(playRateToString(1.0f));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Calendar copy of showDate; it is the search date of mRemoteFileSearch and the start time
     * used by setPlayBack, onResume and loading success.
     */
    private Calendar mCurrentDate = Calendar.getInstance();

    /**
     * 显示的时间
     */
    private Date showDate = new Date();

    /**
     * The one search object filled by the list setters; it is marked reusable so
     * startRemotePlayBack can keep it instead of the new manager's own search.
     */
    private RemoteFileSearch mRemoteFileSearch;
    TextView mHistorySpeedBtn;
    TextView mFullHistorySpeedBtn;
    ImageButton captureBtn;
    ImageButton videoBtn;
    ImageButton recordBtn;
    View timeExceptionLayout;
    ImageView exceptionImage;
    TextView failReasonTv;

    /**
     * Sets the search day to the current moment and marks the search reusable, so a manager
     * created later for the same day can adopt it with its lists intact.
     */
    public HistoryTimeRollerFragment() {
        mCurrentDate.setTime(showDate);
        mRemoteFileSearch = new RemoteFileSearch();
        mRemoteFileSearch.reusable = true;
        mRemoteFileSearch.setSearchDate(mCurrentDate);
    }

    /**
     * End of the recordings: playback is stopped first, then the control shows the no-more-video
     * message.
     */
    private void handlePlayFinish() {
        stopRemotePlayBack();
        mRealplayerControl.realPlayBackFail(getString(R.string.playback_video_no_more_video));
    }

    /**
     * Clears any zoomed display region on the current manager; mPlayScale returns to 1.0 even when
     * the call throws, because the exception is only printed.
     */
    private void recoverRegion() {
        if (mRemotePlayBackMgr == null)
            return;
        try {
            /** 恢复界面 */
            mRemotePlayBackMgr.setDisplayRegion(false, null, null);
        } catch (BaseException e) {
            e.printStackTrace();
        }
        mPlayScale = 1.0f;
    }

    public RemoteFileSearch getRemoteFileSearch() {
        return mRemoteFileSearch;
    }

    /**
     * 本地
     */
    public void setLanMode(boolean isLan) {
        this.isLan = isLan;
    }

    /**
     * LAN result path: the list is stored as given; the full bar is rebound only when the small
     * bar exists, so both views are expected to have been set by then.
     */
    public void finishLanFileSearch(List<RemoteFileInfo> local) {
        isQueryLocal = true;
        mRemoteFileSearch.setLocalFileList(local);
        if (mRemoteFileTimeBar != null) {
            mRemoteFileTimeBar.setFileSearch(mRemoteFileSearch);
            fullRemoteFileTimeBar.setFileSearch(mRemoteFileSearch);
        }
        updateLoadingStatus();
    }

    private void handleSearchNoFile() {
        stopRemotePlayBack();
        mRealplayerControl.realPlayBackFail(getString(R.string.remoteplayback_norecordfile));
    }

    public void setSupportCloud(boolean supportCloud) {
        this.isSupportCloud = supportCloud;
    }

    /**
     * Dismisses only a visible dialog while the activity is alive; any exception from dismiss is
     * printed and swallowed.
     */
    public void dismissPopDialog() {
        if (mPasswordDialog != null && mPasswordDialog.isShowing() && !getActivity().isFinishing()) {
            try {
                mPasswordDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops playback and replaces any open password dialog. A message ID of 0 hides that message
     * line and a title ID of 0 leaves the title off; the forget-password link appears only when
     * showForgetPwd is true, the device supports remote auth randcode and it is not shared.
     */
    public void handlePasswordError(int titleID, int messageID1, int messageID2, boolean showForgetPwd) {
        stopRemotePlayBack();
        dismissPopDialog();
        mPasswordDialog = null;
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.password_error_layout, null);
        newPassword = (SingleEditText) view.findViewById(R.id.new_password);
        // Password input is capped at 16 characters.
        newPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        TextView message1 = (TextView) view.findViewById(R.id.message1);
        TextView message2 = (TextView) view.findViewById(R.id.message2);
        if (messageID1 != 0) {
            message1.setText(messageID1);
        } else {
            message1.setVisibility(View.GONE);
        }
        if (messageID2 != 0) {
            message2.setText(messageID2);
        } else {
            message2.setVisibility(View.GONE);
        }
        if (showForgetPwd && mDeviceInfoEx.getSupportRemoteAuthRandcode() == 1 && !mDeviceInfoEx.isShared()) {
            TextView forget = (TextView) view.findViewById(R.id.forget_pwd);
            forget.setText(R.string.forget_password);
            forget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity();
                    HikStat.onEvent(HikAction.ACTION_decrypt_via_sms_verification_code);
                    // The SMS task reports back through onGetDeviceOpSmsCodeSuccess or
                    // onGetDeviceOpSmsCodeFail on this fragment.
                    new GetDeviceOpSmsCodeTask(getActivity(), HistoryTimeRollerFragment.this).execute();
                }
            });
            forget.setVisibility(View.VISIBLE);
        }

        AlertDialog.Builder mAlert = new AlertDialog.Builder(getActivity());
        if (titleID != 0) {
            mAlert.setTitle(titleID);
        }
        mAlert.setView(view);
        // Confirm hides the keyboard, drops the dialog and restarts playback with the typed
        // password at the bar position; that position is null when mPlayTime is 0.
        mAlert.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                ((InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(
                                newPassword.getWindowToken(), 0);
                dismissPopDialog();
                mPasswordDialog = null;
                // get password
                startRemotePlayBack(newPassword.editText.getText().toString(), getTimeBarSeekTime());
            }
        });
        // Cancelling by back press and pressing the negative button both run closePasswordDialog,
        // which ends in STATUS_STOP.
        mAlert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closePasswordDialog();
            }
        });
        mAlert.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        closePasswordDialog();
                    }
                });
        // The dialog is shown only while the activity is alive; otherwise mPasswordDialog stays
        // null.
        if (!getActivity().isFinishing()) {
            mPasswordDialog = mAlert.show();
        }

        // In portrait the keyboard is forced open for the password field.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(newPassword, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Hides the keyboard, drops the dialog and sets STATUS_STOP unconditionally, so this path also
     * leaves STATUS_DECRYPT.
     */
    private void closePasswordDialog() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dismissPopDialog();
        mPasswordDialog = null;
        mStatus = STATUS_STOP;
    }

    /**
     * A non-null mRecordFilePath marks a recording in progress; onRecordBtnClick and
     * stopRemotePlayBackRecord use it as the on/off switch.
     */
    private void handleRecordSuccess(String filePath) {
        mRecordFilePath = filePath;
        // 处理录像成功
        mRealplayerControl.handleRecordSuccess();
    }

    /**
     * Shows the error code with the failure toast, resets the record buttons and stops recording
     * only when a file path had already been reported.
     */
    private void handleRecordFail(int error) {
        Utils.showToastWithCode(
                getActivity(),
                R.string.remoteplayback_record_fail,
                error);
        animationSimplifyVideo(false);
        if (mRecordFilePath != null) {
            stopRemotePlayBackRecord();
        }
    }

    /**
     * Turns the manager's play time into scroll offsets, mode 1 with the small bar's width and
     * mode 2 with the full bar's width, then updates the label and the listener with the same
     * HH:mm:ss string. Nothing changes while the manager has no play time.
     */
    private void updateRemotePlayBackUI() {
        Calendar localCalendar = mRemotePlayBackMgr.getPlayTime();
        if (localCalendar != null) {
            mPlayTime = localCalendar.getTimeInMillis();
            // 移动显示进度条
            float scrollx = mRemotePlayBackMgr.fileSearch.getPositionByTime(mPlayTime, 1,
                    mRemoteFileTimeBar.barWidth);
            timeBarHorizontalScrollView.smoothScrollTo((int) scrollx, 0);
            // 全屏进度条移动
            scrollx = mRemotePlayBackMgr.fileSearch.getPositionByTime(mPlayTime, 2,
                    fullRemoteFileTimeBar.barWidth);
            if (null != fullTimeBarHorizontalScrollView) {
                fullTimeBarHorizontalScrollView
                        .smoothScrollTo((int) scrollx, 0);
            }
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            String timeStr = format.format(mPlayTime);
            remoteplaybackTimeTv.setText(timeStr);
            if (onQueryDateClickListener != null)
                onQueryDateClickListener.onHistoryTimePlayUpdateListener(timeStr);
        }
    }

    /**
     * Stops first, passing the codes on so the manager records them. Each group of codes maps to a
     * message; some groups hand over to ActivityUtils for session or hardware handling and return
     * without a failure message, and two codes return silently.
     */
    private void handlePlayFail(int errorCode, int moduleCode) {
        stopRemotePlayBack(errorCode, moduleCode);
        String strErr;
        switch (errorCode) {
            case 102003:
            case 400003:
            case 245404:
            case 380121:
                strErr = getString(R.string.realplay_fail_device_not_exist);
                break;
            case 102004:
                strErr = getString(R.string.realplay_fail_connect_device);
                break;
            case 99997:
            case 245412:
            case 380253:
            case 380146:
                ActivityUtils.handleSessionException(getActivity());
                return;
            case 106002:
            case 380128:
                ActivityUtils.handleHardwareError(getActivity(), null);
                return;
            case 330002:
            case 330001:
                return;
            case 330426:
            case 330005:
            case 380045:
                strErr = getString(R.string.remoteplayback_over_link);
                break;
            case 245416:
            case 245410:
                strErr = getString(R.string.max_device_connected);
                break;
            case 245411:
                strErr = getString(R.string.device_has_been_unshared);
                break;
            case 330007:
                strErr = getString(R.string.remoteplayback_connect_device_error);
                break;
            case 380209:
                strErr = getString(R.string.remoteplayback_connect_server_error);
                break;
            case 330409:
                strErr = getString(R.string.realplay_set_fail_status);
                break;
            default:
                strErr = getErrorTip(R.string.realplay_play_fail, errorCode);
                break;
        }

        // A message known to Utils for the code replaces whatever the switch chose, including the
        // generic tip from getErrorTip.
        int error_resid = Utils.getErrorResId(errorCode);
        if (error_resid != 0) {
            strErr = getString(error_resid);
        }

        mRealplayerControl.realPlayBackFail(strErr);
        // For these codes the camera list is reloaded in the background after the failure is
        // shown.
        if (errorCode == 380356 || errorCode == 102003 || errorCode == 245404 || errorCode == 380121 || errorCode == 380045) {
            updateCameraInfo();
        }
    }

    /**
     * Takes the full-screen views owned by the host, registers this fragment as their click and
     * scroll listener, rewinds the full bar and binds it to the shared search. Playback success
     * and loading success use these views, so this call has to come first.
     */
    public void setFullTimeBar(RemoteFileTimeBar fullRemoteFileTimeBar,
                               TimeBarHorizontalScrollView fullTimeBarHorizontalScrollView,
                               RelativeLayout mainView, View timeExceptionLayout, ImageView exceptionImage,
                               TextView failReasonTv, ImageButton captureBtn, ImageButton videoBtn, ImageButton recordBtn,
                               TextView historySpeedBtn, TextView fullRemotePlaybackSpeedBtn) {
        this.fullRemoteFileTimeBar = fullRemoteFileTimeBar;
        this.fullTimeBarHorizontalScrollView = fullTimeBarHorizontalScrollView;
        this.mainView = mainView;
        this.timeExceptionLayout = timeExceptionLayout;
        this.exceptionImage = exceptionImage;
        this.failReasonTv = failReasonTv;
        this.captureBtn = captureBtn;
        this.videoBtn = videoBtn;
        this.recordBtn = recordBtn;
        this.mHistorySpeedBtn = historySpeedBtn;
        this.mFullHistorySpeedBtn = fullRemotePlaybackSpeedBtn;
        mHistorySpeedBtn.setOnClickListener(this);
        mFullHistorySpeedBtn.setOnClickListener(this);
        captureBtn.setOnClickListener(this);
        videoBtn.setOnClickListener(this);
        timeExceptionLayout.setOnClickListener(this);
        exceptionImage.setOnClickListener(this);
        fullTimeBarHorizontalScrollView.scrollListener = this;
        fullTimeBarHorizontalScrollView.smoothScrollTo(0, 0);
        fullRemoteFileTimeBar.setFileSearch(mRemoteFileSearch);
    }

    /**
     * A null date is ignored. mPlayTime is set to the date's millis, which makes
     * getTimeBarSeekTime usable before any scroll happens.
     */
    public void setmCurrentDate(Date startDate) {
        if (startDate != null) {
            mPlayTime = startDate.getTime();
            showDate = startDate;
            mCurrentDate.setTime(showDate);
            mRemoteFileSearch.setSearchDate(mCurrentDate);
            updateTimeTitle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Completes a playback request that setPlayBack deferred because no activity was attached
        // yet.
        if (isPlayBack && isFirstPlayback) {
            isFirstPlayback = false;
            startRemotePlayBack(null, mCurrentDate);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once here and unregistered in onDestroy, so cloud info change events reach
        // onEventMainThread for the fragment's whole life.
        final EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        mRemotePlayBackHelper = RemotePlayBackHelper.getInstance(getActivity().getApplication());
        // Initial manager: play type 3 in LAN mode, 0 otherwise; the fisheye flag is false while
        // mRealplayerControl is still null. Playback starts replace this manager.
        mRemotePlayBackMgr = new RemotePlayBackManager(getActivity(), isLan ? 3 : 0,
                mRealplayerControl != null && (mRealplayerControl.supportFishEye() || mRealplayerControl.supportHorizontalPanoramic()));
        // Sharing the search object lets the bars and the seek logic work on the loaded lists
        // before any playback has started.
        mRemotePlayBackMgr.fileSearch = mRemoteFileSearch;
    }

    public void setLanguageMode(LanguageMode languageMode) {
        this.languageMode = languageMode;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceCloudInfoChangedEvent event) {
        // A cloud service status of 2 or -1 leaves the panel as it is; any other status switches
        // to the no-data panel.
        if (mDeviceInfoEx.getCloudServiceStatus() == 2 || mDeviceInfoEx.getCloudServiceStatus() == -1) {
            return;
        } else {
            updateLoadingContainerStatus(NO_DATA_STATUS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        // After this, sendMessage drops timer ticks instead of posting them.
        mHandler = null;
    }

    public Date getCurrentDate() {
        return showDate;
    }

    public void updateCalendarWindow() {
        if (calendarPopupWindow != null) {
            // Only a calendar popup that is currently showing is refreshed.
            if (calendarPopupWindow.getCalendarPopupWindow() != null) {
                if (calendarPopupWindow.getCalendarPopupWindow().isShowing()) {
                    calendarPopupWindow.updateTalkWindow();
                }
            }
        }
    }

    public void queryCloudException(Date date) {
        // Failures for a date other than the one shown are ignored by exact millisecond
        // comparison, so a late reply for an earlier day cannot mark today's query as failed.
        if (date.getTime() == showDate.getTime()) {
            isCloudException = true;
            updateLoadingStatus();
        }
    }

    public void queryLocalException(int error) {
        // The code is kept for updateLoadingStatus, which distinguishes one specific code when
        // choosing between no-data and failure.
        isLocalException = true;
        errorCode = error;
        updateLoadingStatus();
    }

    /**
     * 本地录像列表返回
     *
     * @param list
     */
    public void setLocalFileList(List<CloudFile> list) {
        // A null or empty list still counts as a finished local query and produces an empty local
        // list.
        isQueryLocal = true;
        List<RemoteFileInfo> remoteFiles = new LinkedList<RemoteFileInfo>();
        if (null != list && list.size() != 0) {
            for (int i = 0, size = list.size(); i < size; i++) {
                RemoteFileInfo cNode = new RemoteFileInfo();
                CloudFile cloudFile = list.get(i);
                cNode.fileSize = cloudFile.getFileSize();
                cNode.fileType = cloudFile.getFileType();
                cNode.fileName = cloudFile.getFileName();
                Calendar eTime = null;
                eTime = Calendar.getInstance();
                // Each entry gets its own Calendar objects for start and stop times.
                eTime.setTimeInMillis(cloudFile.getStartMillis());
                cNode.startTime = eTime;
                eTime = Calendar.getInstance();
                eTime.setTimeInMillis(cloudFile.getStopMillis());
                cNode.stopTime = eTime;
                cNode.crypt = cloudFile.getCrypt();
                cNode.keyChecksum = cloudFile.getKeyChecksum();
                remoteFiles.add(cNode);
            }
        }
        mRemoteFileSearch.setLocalFileList(remoteFiles);
        if (mRemoteFileTimeBar != null) {
            mRemoteFileTimeBar.setFileSearch(mRemoteFileSearch);
            fullRemoteFileTimeBar.setFileSearch(mRemoteFileSearch);
        }
        updateLoadingStatus();
    }

    /**
     * 云录像列表返回
     *
     * @param list
     */
    public void setCloudFileList(List<CloudFile> list) {
        // A null or empty list still counts as a finished cloud query; the list is copied before
        // sorting so the caller's list keeps its order.
        isQueryCloud = true;
        List<CloudFile> cloudFiles = new ArrayList<CloudFile>();
        if (list != null && list.size() != 0) {
            cloudFiles.addAll(list);
            // Sorted by start time ascending so index 0 is the earliest file; the
            // LOADING_SUCCESS_STATUS branch reads the last index. Collections.sort is stable, so files
            // with equal starts keep their input order.
            Collections.sort(cloudFiles, new Comparator<CloudFile>() {
                @Override
                public int compare(CloudFile file1, CloudFile file2) {
                    if (file1 == file2) {
                        return 0;
                    }

                    if (file1.getStartMillis() < file2.getStartMillis()) {
                        return -1;
                    } else if (file1.getStartMillis() == file2.getStartMillis()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }
        mRemoteFileSearch.setCloudFileList(cloudFiles);
        if (mRemoteFileTimeBar != null) {
            mRemoteFileTimeBar.setFileSearch(mRemoteFileSearch);
            fullRemoteFileTimeBar.setFileSearch(mRemoteFileSearch);
        }
        updateLoadingStatus();
    }

    public void clearItemDeleteData(CloudFile recordBean) {
        // Removal uses equals on the stored entries; the bars redraw only when something was
        // actually removed.
        if (mRemoteFileSearch.cloudFileList.remove(recordBean)) {
            mRemoteFileTimeBar.invalidate();
            fullRemoteFileTimeBar.invalidate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_time_roller_fragment, container, false);
        init(view);
        initCustomListener();
        return view;
    }

    private void initCustomListener() {
        // Zoom is allowed only while playing, and dragging only while zoomed in.
        mRemotePlayBackTouchListener = new CustomTouchListener() {
            @Override
            public boolean canZoom(float scale) {
                return mStatus == STATUS_PLAY;
            }

            @Override
            public boolean canDrag(int oritentation) {
                return mPlayScale != 1.0f;
            }

            // 单击事件
            @Override
            public void onSingleClick() {
                // A single tap shows the full-screen popup through the hosting activity's op
                // control.
                if (getActivity() instanceof MultiRealPlayActivity) {
                    ((MultiRealPlayActivity) getActivity()).getOpControl()
                            .showScreenFullPopup();
                }
            }

            @Override
            public void onDoubleClick(MotionEvent e) {

            }

            // 缩放中
            @Override
            public void onZoom(float zoom) {

            }

            // 缩放改变
            @Override
            public void onZoomChange(float scale, RectF new_rect, RectF new_real_rect) {
                if (mStatus == STATUS_PLAY) {
                    // Scales strictly between 1.0 and 1.1 are raised to 1.1, so 1.04 becomes 1.1
                    // while exactly 1.0 stays unzoomed.
                    if (scale > 1.0f && scale < 1.1f) {
                        scale = 1.1f;
                    }
                    setPlayScaleUI(scale, new_rect, new_real_rect);
                }
            }

            // 结束手势（缩放或者拖动）
            @Override
            public void onEnd(int direction) {
                // Only direction 2 is logged and reported; other gesture ends do nothing.
                switch (direction) {
                    case 2:
                        LogUtil.debugLog("testZoom", "一次双指放大");
                        getActivity();
                        HikStat.onEvent(HikAction.ACTION_Kneading);
                        break;
                    default:
                        break;
                }
            }

            // 滑动
            @Override
            public void onDrag(int direction, float diffX, float diffY) {

            }

            // 手势移动
            @Override
            public void onMove(View v, MotionEvent event) {
                // Touch moves reach the fisheye player only for fisheye or horizontal panoramic
                // devices whose correction mode is not -1; the screen index comes from the view's
                // position tag and defaults to 0.
                if (mRemotePlayBackMgr != null
                        && mRealplayerControl != null
                        && (mRealplayerControl.supportFishEye() || mRealplayerControl.supportHorizontalPanoramic())
                        && mRealplayerControl.getFecCorrectMode() != -1) {
                    int screenIdx = 0;
                    if (v != null && v.getTag(R.id.tag_key_position) != null) {
                        screenIdx = (int) v.getTag(R.id.tag_key_position);
                    }

                    if (null != mRemotePlayBackMgr.fecPlayer) {
                        mRemotePlayBackMgr.fecPlayer.onFECTouchMove(screenIdx, event.getX(), event.getY());
                    }
                }
            }

            // 手指按下
            @Override
            public void onDown(View v, MotionEvent event) {
                if (mRemotePlayBackMgr != null
                        && mRealplayerControl != null
                        && (mRealplayerControl.supportFishEye() || mRealplayerControl.supportHorizontalPanoramic())
                        && mRealplayerControl.getFecCorrectMode() != -1) {
                    int screenIdx = 0;
                    if (v != null && v.getTag(R.id.tag_key_position) != null) {
                        screenIdx = (int) v.getTag(R.id.tag_key_position);
                    }

                    if (null != mRemotePlayBackMgr.fecPlayer) {
                        mRemotePlayBackMgr.fecPlayer.onFECTouchDown(screenIdx, event.getX(), event.getY());
                    }
                }
            }
        };

        // The zoom area covers the full screen width and a 16:9 height derived from it.
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        itemWidth = dm.widthPixels;
        itemHeight = (int) (dm.widthPixels * 0.5625);
        mRemotePlayBackTouchListener.setSacaleRect(4.0f, 0, 0, itemWidth, itemHeight);
    }

    /**
     * 设置界面效果
     */
    private void setPlayScaleUI(float scale, RectF new_rect, RectF new_real_rect) {
        // Four cases: unchanged scale 1.0 does nothing; a change back to 1.0 clears the region; a
        // new scale above 1.0 sets the region; the same scale only moves the region. mPlayScale
        // and the control are updated only when the scale changed.
        if (scale == 1.0f) {
            if (mPlayScale != scale) {
                // 恢复初始
                try {
                    mRemotePlayBackMgr.setDisplayRegion(false, null, null);
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
        } else {
            if (mPlayScale != scale) {
                try {
                    mRemotePlayBackMgr.setDisplayRegion(true, new_rect, new_real_rect);
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    mRemotePlayBackMgr.setDisplayRegion(true, new_rect, new_real_rect);
                } catch (BaseException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        mPlayScale = scale;
        mRealplayerControl.onHistoryZoomChange(scale);
    }

    private void init(View view) {
        // The fragment's own root view also routes clicks to onClick.
        view.setOnClickListener(this);
        tabTimeTitle = (TextView) view.findViewById(R.id.tab_time_title);
        mPaitInfoTipImg = (ImageView) view.findViewById(R.id.record_paint_info);
        tabTimeTitle.setOnClickListener(this);
        mPaitInfoTipImg.setOnClickListener(this);
        // Italian shows the date day-first; any other language, or no LanguageMode, uses
        // year-first.
        String language = languageMode == null ? "" : languageMode.getLanguageCode();
        if (language.equals("it")) {
            tabTimeTitle
                    .setText(DateTimeUtil.formatDate(showDate, "dd-MM-yyyy"));
        } else {
            tabTimeTitle
                    .setText(DateTimeUtil.formatDate(showDate, "yyyy-MM-dd"));
        }
        faceLeftIv = (ImageView) view.findViewById(R.id.face_left_iv);
        faceLeftIv.setOnClickListener(this);
        faceRightIv = (ImageView) view.findViewById(R.id.face_right_iv);
        faceRightIv.setOnClickListener(this);
        remoteplaybackTimeTv = (TextView) view.findViewById(R.id.remoteplayback_time_tv);
        remoteplaybackTimeTv.setText("00:00:00");
        timeBarHorizontalScrollView = (TimeBarHorizontalScrollView) view
                .findViewById(R.id.remoteplayback_timebar);
        timeBarHorizontalScrollView.scrollListener = this;
        timeBarHorizontalScrollView.smoothScrollTo(0, 0);
        mRemoteFileTimeBar = (RemoteFileTimeBar) view
                .findViewById(R.id.remoteplayback_file_time_bar);
        // The small bar is bound to the shared search at creation, so lists that arrived before
        // the view existed are drawn at once.
        mRemoteFileTimeBar.setFileSearch(mRemoteFileSearch);
        loadingContainerLayout = (LinearLayout) view
                .findViewById(R.id.history_time_loading_container_layout);
        timeBarLayout = view.findViewById(R.id.timebar_layout);
        timeBarScollView = (ScrollView) view.findViewById(R.id.time_bar_scroll_view);
        // Brings the panel in line with query flags that may have been set before the view
        // existed.
        updateLoadingStatus();
    }

    public void setCameraInfoEx(CameraInfoEx cameraInfoEx,
                                DeviceInfoEx mDeviceInfoEx, RealPlayerControl mRealplayerControl) {
        // Stores the device and control, resets the shown day to now, clears the query flags and
        // switches to the loading panel.
        this.mCameraInfoEx = cameraInfoEx;
        this.mRealplayerControl = mRealplayerControl;
        this.mDeviceInfoEx = mDeviceInfoEx;
        showDate = new Date();
        updateTimeTitle();
        initStatus();
        updateLoadingContainerStatus(DATA_LOADING_STATUS);
    }

    private void updateTimeTitle() {
        if (tabTimeTitle != null) {
            // Does nothing before onCreateView has set tabTimeTitle.
            String language = languageMode == null ? "" : languageMode.getLanguageCode();
            if (language.equals("it")) {
                tabTimeTitle.setText(DateTimeUtil.formatDate(showDate, "dd-MM-yyyy"));
            } else {
                tabTimeTitle.setText(DateTimeUtil.formatDate(showDate, "yyyy-MM-dd"));
            }
        }
    }

    /**
     * 回放速度转换为显示文字
     *
     * @param speed
     * @return
     */
    private String playRateToString(float speed) {
        // Exact float matches for 1/8, 1/4, 1/2, 1, 2 and 4, all exactly representable, so 1.0f /
        // 4 matches the second test; any other rate yields 8X. Each match also sets
        // mPlayBackSpeed, for example 0.25 sets -4 and returns "1/4X".
        if (speed == 1 / 8f) {
            mPlayBackSpeed = -8;
            return "1/8X";
        } else if (speed == 1 / 4f) {
            mPlayBackSpeed = -4;
            return "1/4X";
        } else if (speed == 1 / 2f) {
            mPlayBackSpeed = -2;
            return "1/2X";
        } else if (speed == 1) {
            mPlayBackSpeed = 1;
            return "1X";
        } else if (speed == 2) {
            mPlayBackSpeed = 2;
            return "2X";
        } else if (speed == 4) {
            mPlayBackSpeed = 4;
            return "4X";
        }
        mPlayBackSpeed = 8;
        return "8X";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both cloud buttons open the cloud page for this device and camera; only the reported
            // statistic differs.
            case R.id.conntine_using_btn:
                getActivity();
                HikStat.onEvent(HikAction.ACTION_REAL_cloud_continue);
                CloudStateHelperUtls.openCloudPage(mDeviceInfoEx, mCameraInfoEx, getActivity());
                break;
            case R.id.open_btn:
                getActivity();
                HikStat.onEvent(HikAction.ACTION_REAL_cloud_open);
                CloudStateHelperUtls.openCloudPage(mDeviceInfoEx, mCameraInfoEx, getActivity());
                break;
            // Asks the listener to query the shown day again and shows the loading panel
            // meanwhile.
            case R.id.refeash_image:
                getActivity();
                HikStat.onEvent(HikAction.ACTION_REAL_playback_reload);
                if (onQueryDateClickListener != null)
                    onQueryDateClickListener.onQueryDateClickListener(showDate);
                updateLoadingContainerStatus(DATA_LOADING_STATUS);
                break;
            case R.id.time_exception_layout:
            case R.id.exception_btn:
                // Tapping the banner rewinds the timeline, clears the flags and requeries the
                // shown day; the other ID only hides the banner.
                if (v.getId() == R.id.time_exception_layout) {
                    getActivity();
                    HikStat.onEvent(HikAction.ACTION_REAL_playback_reload);
                    timeExceptionLayout.setVisibility(View.GONE);
                    mRemoteFileTimeBar.setFileSearch(mRemoteFileSearch);
                    mPlayTime = 0;
                    timeBarHorizontalScrollView.smoothScrollTo(0, 0);
                    if (fullTimeBarHorizontalScrollView != null)
                        fullTimeBarHorizontalScrollView.smoothScrollTo(0, 0);
                    remoteplaybackTimeTv.setText("00:00:00");
                    initStatus();
                    updateLoadingContainerStatus(DATA_LOADING_STATUS);
                    if (onQueryDateClickListener != null)
                        onQueryDateClickListener.onQueryDateClickListener(showDate);
                } else {
                    timeExceptionLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.face_left_iv:// 左
                // reduceDate(-1) moves showDate back one day to midnight; the rest rewinds both
                // bars and the label, retitles, clears flags and requeries the new day.
                if (reduceDate(-1)) {
                    getActivity();
                    HikStat.onEvent(HikAction.ACTION_PBACK_time_left);
                    stopRemotePlayBack();
                    mCurrentDate.setTime(showDate);
                    mRemoteFileSearch.setSearchDate(mCurrentDate);
                    mRemoteFileTimeBar.setFileSearch(mRemoteFileSearch);
                    mPlayTime = 0;
                    timeBarHorizontalScrollView.smoothScrollTo(0, 0);
                    if (fullTimeBarHorizontalScrollView != null)
                        fullTimeBarHorizontalScrollView.smoothScrollTo(0, 0);
                    remoteplaybackTimeTv.setText("00:00:00");
                    updateTimeTitle();
                    initStatus();
                    updateLoadingContainerStatus(DATA_LOADING_STATUS);
                    if (onQueryDateClickListener != null)
                        onQueryDateClickListener.onQueryDateClickListener(showDate);
                }
                break;
            case R.id.tab_time_title:
                // The calendar refuses to open when the device clock reads earlier than
                // 2012-01-01.
                if (getMinDate() != null) {
                    if (new Date().before(getMinDate())) {
                        Utils.showToast(getActivity(),
                                R.string.calendar_setting_error);
                        return;
                    }
                }
                getActivity();
                HikStat.onEvent(HikAction.ACTION_PBACK_time_choose);

                View titleLayout = getActivity().findViewById(R.id.title_layout);
                OblatixFrameLayout oblatixFrame = (OblatixFrameLayout) getActivity().findViewById(R.id.frame_layout);
                View playControlLayout = getActivity().findViewById(R.id.multi_play_control_layout);
                // The popup's offset is the sum of the title, frame and play control heights taken
                // from the hosting activity.
                int talkBottom = titleLayout.getHeight() + oblatixFrame.getHeight() + playControlLayout.getHeight();

                // Sensor rotation is turned off while the calendar is shown and turned back on by
                // the dismiss listener.
                calendarPopupWindow = new CalendarPopupWindow(getActivity(), mainView, talkBottom, showDate, mCameraInfoEx, isLan, true, true, true);
                calendarPopupWindow.setOnCalendarSelectDayClickListener(this);

                // show时应该隐藏旋转方向
                ((MultiRealPlayActivity) getActivity()).disableSensorOrientation();
                calendarPopupWindow.getCalendarPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // dismiss需要重新启动旋转方向
                        ((MultiRealPlayActivity) getActivity()).enableSensorOrientation();
                    }
                });

                break;
            case R.id.face_right_iv:// 右
                // reduceDate(1) refuses to move past the current moment, so advancing from today
                // does nothing.
                if (reduceDate(1)) {
                    getActivity();
                    HikStat.onEvent(HikAction.ACTION_PBACK_time_right);
                    stopRemotePlayBack();
                    mCurrentDate.setTime(showDate);
                    mRemoteFileSearch.setSearchDate(mCurrentDate);
                    mRemoteFileTimeBar.setFileSearch(mRemoteFileSearch);
                    mPlayTime = 0;
                    timeBarHorizontalScrollView.smoothScrollTo(0, 0);
                    if (fullTimeBarHorizontalScrollView != null)
                        fullTimeBarHorizontalScrollView.smoothScrollTo(0, 0);
                    remoteplaybackTimeTv.setText("00:00:00");
                    updateTimeTitle();
                    initStatus();
                    updateLoadingContainerStatus(DATA_LOADING_STATUS);
                    if (onQueryDateClickListener != null)
                        onQueryDateClickListener.onQueryDateClickListener(showDate);
                }
                break;
            case R.id.record_paint_info:
                PaintInfoDialogFragment paintInfoDiglog = new PaintInfoDialogFragment();
                paintInfoDiglog.show(getFragmentManager(), "PaintInfoDialogFragment");
                break;
            case R.id.full_remote_playback_speed_btn:
                // The full-screen speed button forces portrait and then falls through into the
                // normal speed button case to open the same dialog.
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            case R.id.history_speed_btn:
                // Any dialog still open is dismissed before a new one is built.
                if (mHistorySpeedDialog != null) {
                    mHistorySpeedDialog.dismiss();
                    mHistorySpeedDialog = null;
                }
                // Offered speed codes run from 1/8 to 8 times; the current code marks the selected
                // item.
                mHistorySpeedDialog = new HistorySpeedDialog(getActivity(), mPlayBackSpeed, new int[]{-8, -4, -2, 1, 2, 4, 8}, false);
                mHistorySpeedDialog
                        .setOnHistorySpeedItemClickListener(new HistorySpeedDialog.OnHistorySpeedItemClickListener() {
                            @Override
                            public void onSpeedItemClickListener(int speed) {
                                // Picking -8 gives rate 0.125, both labels read 1/8X and that rate
                                // is sent to the current manager.
                                mPlayBackSpeed = speed;
                                float playRate = mPlayBackSpeed < 0 ? (1.0f / Math.abs(mPlayBackSpeed)) : mPlayBackSpeed;
                                mHistorySpeedDialog.dismiss();
                                mHistorySpeedBtn.setText(playRateToString(playRate));
                                mFullHistorySpeedBtn.setText(playRateToString(playRate));
                                mRemotePlayBackHelper.setPlaySpeed(mRemotePlayBackMgr, playRate);
                            }
                        });
                // Dismissing the dialog returns orientation to the sensor, which also undoes the
                // portrait lock from the full-screen button.
                mHistorySpeedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getActivity().setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                mHistorySpeedDialog.show();
                break;
            case R.id.simplify_time_screenshot_iv:
                getActivity();
                HikStat.onEvent(HikAction.RRP_snap);
                onCapturePicBtnClick();
                break;
            case R.id.simplify_time_video_iv:
                onRecordBtnClick();
                break;
        }
    }

    /**
     * 停止录像
     */
    private void stopRemotePlayBackRecord() {
        // Does nothing unless a recording path exists; in landscape inside MultiRealPlayActivity
        // the full-screen popup is dismissed first.
        if (mRecordFilePath == null)
            return;
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && getActivity() instanceof MultiRealPlayActivity) {
            ((MultiRealPlayActivity) getActivity()).screenFullDismiss();
        }
        animationSimplifyVideo(false);

        // Recording is stopped on the manager before the control receives the file path, and the
        // path is cleared last so a second call returns early.
        mRemotePlayBackHelper.stopRecord(mRemotePlayBackMgr);
        mRealplayerControl.stopPlayBackRecord(mRecordFilePath);
        mRecordFilePath = null;
    }

    /**
     * 回放录像按钮
     */
    public void onRecordBtnClick() {
        // Acts as a toggle: with a recording in progress it stops it; otherwise it checks storage
        // and starts recording.
        if (mRecordFilePath != null) {
            getActivity();
            HikStat.onEvent(HikAction.RRP_stopRec);
            stopRemotePlayBackRecord();
            return;
        }
        getActivity();
        HikStat.onEvent(HikAction.RRP_startRec);
        if (!SDCardUtil.isSDCardUsable()) {
            Utils.showToast(getActivity(),
                    R.string.remoteplayback_SDCard_disable_use);
            return;
        } else if (SDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024) {
            Utils.showToast(getActivity(),
                    R.string.remoteplayback_record_fail_for_memory);
            return;
        } else {
            if (mRemotePlayBackMgr != null) {
                // A stopped manager returns before the button animation changes; without a manager
                // the animation still switches to recording.
                if (mRemotePlayBackMgr.playState == PlayState.STOP_STAGE) {
                    return;
                }
                mRemotePlayBackHelper.startRecord(mRemotePlayBackMgr, getActivity().getResources());
            }
        }
        animationSimplifyVideo(true);
    }

    public void onCapturePicBtnClick() {
        // Capture result arrives later as handler message 202 or 203.
        if (!SDCardUtil.isSDCardUsable()) {
            Utils.showToast(getActivity(),
                    R.string.remoteplayback_SDCard_disable_use);
        } else if (SDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024) {
            Utils.showToast(getActivity(),
                    R.string.remoteplayback_capture_fail_for_memory);
        } else {
            if (mRemotePlayBackMgr != null) {
                if (mRemotePlayBackMgr.playState == PlayState.STOP_STAGE) {
                    return;
                }
                mRemotePlayBackHelper.capturePicture(mRemotePlayBackMgr);
            }
        }
    }

    private Date getMinDate() {
        // Fixed lower bound of local midnight on 2012-01-01; null only if parsing fails.
        Date startDate = null;
        try {
            startDate = new SimpleDateFormat("yyyy-MM-dd").parse("2012-01-01");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return startDate;
    }

    /**
     * 更改时间
     *
     * @param value
     * @return
     */
    private boolean reduceDate(int value) {
        // Shifts showDate by value days and truncates to midnight through a format and parse round
        // trip, then refuses any result later than now.
        boolean flag = false;
        Date dt = null;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(showDate);
        // Adding to DATE rolls over month and year ends, so one day after 31 January is 1
        // February.
        rightNow.set(Calendar.DATE, rightNow.get(Calendar.DATE) + value);
        try {
            dt = fmt.parse(fmt.format(rightNow.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // From today at 15:00, value 1 gives tomorrow 00:00, later than now, so false is returned
        // and showDate stays; value -1 gives yesterday 00:00 and is accepted.
        flag = compareTo(dt);

        if (!flag) {
            showDate = dt;
        } else {
            return false;
        }
        return true;
    }

    /**
     * 判断时间大小
     *
     * @param date
     * @return
     */
    private boolean compareTo(Date date) {
        // True only when the date is strictly later than the current moment.
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);
        Calendar nowCalendar = Calendar.getInstance();
        Date dt2 = new Date();
        nowCalendar.setTime(dt2);
        int result = dateCalendar.compareTo(nowCalendar);
        return result > 0;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt,
                                HorizontalScrollView scrollView) {
        // While playing, scroll changes come from the timer's own scrolling and do not touch the
        // label.
        if (mRemotePlayBackMgr.playState == PlayState.PLAYING_STAGE)
            return;
        if (mRemotePlayBackMgr != null) {
            RemoteFileSearch mSearch = mRemotePlayBackMgr.fileSearch;
            if (mSearch != null) {
                // The scroll offset is always converted with mode 1 and the small bar's width; the
                // result becomes mPlayTime and the label text.
                Calendar localCalendar = mSearch.getTimeByPosition(l, 1, mRemoteFileTimeBar.barWidth);
                if (localCalendar != null) {
                    mPlayTime = localCalendar.getTimeInMillis();
                    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
                            "HH:mm:ss");
                    remoteplaybackTimeTv.setText(localSimpleDateFormat
                            .format(Long.valueOf(mPlayTime)));
                }
            }
        }

    }

    @Override
    public void onScrollStart(HorizontalScrollView scrollView) {
        // Dragging a bar stops any active playback right away.
        if (mStatus != STATUS_STOP)
            stopRemotePlayBack();

    }

    @Override
    public void onScrollStop(HorizontalScrollView scrollView) {
        if (getActivity() == null || getActivity().isFinishing()) return;

        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity();
            HikStat.onEvent(HikAction.ACTION_PBACK_fast);
        } else {
            getActivity();
            HikStat.onEvent(HikAction.ACTION_PBACK_fullscreen_fast);
        }
        // After a drag ends, playback is stopped, the other bar is scrolled to the same time and
        // playback restarts there; nothing plays when there is no seek time.
        if (mStatus != STATUS_STOP)
            stopRemotePlayBack();
        if (getTimeBarSeekTime() == null)
            return;
        long s = getTimeBarSeekTime().getTimeInMillis();
        // In landscape the small bar is synced to the seek time; in portrait the full bar is.
        if (getActivity().getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_PORTRAIT) {
            float scrollx = mRemotePlayBackMgr.fileSearch
                    .getPositionByTime(s, 1, mRemoteFileTimeBar.barWidth);
            timeBarHorizontalScrollView.smoothScrollTo((int) scrollx, 0);

        } else {
            float fullScrollx = mRemotePlayBackMgr.fileSearch.getPositionByTime(s, 2,
                    fullRemoteFileTimeBar.barWidth);
            if (null != fullTimeBarHorizontalScrollView) {
                fullTimeBarHorizontalScrollView.smoothScrollTo((int) fullScrollx,
                        0);
            }
        }

        startRemotePlayBack(null, getTimeBarSeekTime());
    }

    /**
     * 从头开始回放
     */
    public void playBackFromStart() {
        // Starts at 00:00:00 of the shown day.
        Calendar cal = Calendar.getInstance();
        // Seconds and milliseconds are cleared too, so the start is exactly midnight of showDate
        // in the default time zone.
        cal.setTime(showDate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        startRemotePlayBack(null, cal);
    }

    public void setOnQueryDateClickListener(OnQueryDateClickListener OnQueryDateClickListener) {
        this.onQueryDateClickListener = OnQueryDateClickListener;
    }

    @Override
    public void onCalendarSelectDayClickListener(PopupWindow talkWindow,
                                                 Date currentDate, int calendarType, int compareDateResult) {
        getActivity();
        HikStat.onEvent(HikAction.ACTION_PBACK_time_choose_quit);
        // The popup is dismissed here rather than by the calendar itself.
        talkWindow.dismiss();
        // Starting, playing or paused sessions are stopped; stopped ones are left as they are.
        if (mStatus == STATUS_PLAY || mStatus == STATUS_PAUSE || mStatus == STATUS_START)
            stopRemotePlayBack();
        // Same reset as the arrow buttons: new day, search date, rewound bars and label, cleared
        // flags, loading panel and a query for the new day.
        this.showDate = currentDate;
        mCurrentDate.setTime(showDate);
        mRemoteFileSearch.setSearchDate(mCurrentDate);
        mRemoteFileTimeBar.setFileSearch(mRemoteFileSearch);
        mPlayTime = 0;
        timeBarHorizontalScrollView.smoothScrollTo(0, 0);
        if (fullTimeBarHorizontalScrollView != null)
            fullTimeBarHorizontalScrollView.smoothScrollTo(0, 0);
        remoteplaybackTimeTv.setText("00:00:00");
        updateTimeTitle();
        initStatus();
        updateLoadingContainerStatus(DATA_LOADING_STATUS);
        if (onQueryDateClickListener != null)
            onQueryDateClickListener.onQueryDateClickListener(showDate);
    }

    public boolean isPlayBack() {
        return isPlayBack;
    }

    public void setPlayBack(boolean isPlayBack) {
        // Setting true starts at once when an activity is attached; otherwise onResume starts it
        // later. Setting false only clears the flag.
        this.isPlayBack = isPlayBack;
        if (isPlayBack) {
            if (getActivity() != null) {
                startRemotePlayBack(null, mCurrentDate);
            } else {
                isFirstPlayback = true;
            }
        }
    }

    /**
     * old is the password passed on to the helper, null to use what is stored; s is the start
     * time. Starts are refused without an activity or control, while starting or playing, and
     * while paused, which resume handles instead.
     */
    private void startRemotePlayBack(String old, Calendar s) {
        if (getActivity() == null || mRealplayerControl == null) {
            return;
        }
        // isPlayBack is set before the START/PLAY guard, so a refused call still marks playback as
        // wanted.
        isPlayBack = true;
        HikStat.reportEvent(6002, 0, System.currentTimeMillis(), 0);
        if (mStatus == STATUS_START || mStatus == STATUS_PLAY) {
            return;
        }
        if (mRealplayerControl != null) {
            // 如果单屏下打开，那么需要去关闭已经开启着的realplay媒体流
            ((MultiRealPlayActivity) getActivity()).stopAllRealplay();
            mRealplayerControl.setPlayStart();
        }

        // Without a network the failure message is shown and no manager is created.
        if (ConnectionDetector.isNetworkUnavailable(getActivity())) {
            mRealplayerControl.realPlayBackFail(getString(R.string.remoteplayback_searchfile_fail_for_network));
            return;
        }
        if (mRemotePlayBackMgr != null && mStatus == STATUS_PAUSE)
            return;
        // Zoom is reset and the control is told the scale of 1.0 before the new stream begins.
        recoverRegion();
        mRealplayerControl.onHistoryZoomChange(mPlayScale);
        // STATUS_DECRYPT is kept across the start so the success handler can report it.
        if (mStatus != STATUS_DECRYPT)
            mStatus = STATUS_START;

        if (onQueryDateClickListener != null)
            onQueryDateClickListener.onHistoryTimePlayStatusChangeListener(mStatus);

        // The old manager's search is kept, its error code cleared and its playback stopped before
        // it is replaced.
        RemoteFileSearch tempFileSearch = null;
        if (mRemotePlayBackMgr != null) {
            tempFileSearch = mRemotePlayBackMgr.fileSearch;
            setReportErrorCode(0, 0);

            mRealplayerControl.stopWorkTimer();
            mRemotePlayBackHelper.stopPlayBack(mRemotePlayBackMgr);
        }
        int playType = isLan ? 3 : 0;// 0云端，
        boolean isFishEye = mRealplayerControl != null && (mRealplayerControl.supportFishEye() || mRealplayerControl.supportHorizontalPanoramic());
        // A new manager is created on every start; it gets the camera, the handler, the surface
        // holder and the sound setting before playback begins.
        mRemotePlayBackMgr = new RemotePlayBackManager(getActivity(), playType, isFishEye);

        mRemotePlayBackMgr.setCameraInfo(mCameraInfoEx, mDeviceInfoEx);
        mRemotePlayBackMgr.setHandler(mHandler);
        mRemotePlayBackMgr.setSurfaceHolder(mRealplayerControl.getmSurfaceView().getHolder());
        mRemotePlayBackMgr.setSoundOpen(isOpen);
        // For fisheye or horizontal panoramic devices, screen 0 of the fisheye player gets the
        // same surface and its current size.
        if ((mRealplayerControl.supportFishEye() || mRealplayerControl.supportHorizontalPanoramic()) && null != mRemotePlayBackMgr.fecPlayer) {
            mRemotePlayBackMgr.fecPlayer.setSurfaceHolder(0, mRealplayerControl.getmSurfaceView().getHolder());   // holder
            mRemotePlayBackMgr.fecPlayer.setFECSurfaceSize(0, mRealplayerControl.getmSurfaceView().getWidth(), mRealplayerControl.getmSurfaceView().getHeight());
        }
        mRemotePlayBackMgr.fileSearch.setSearchDate(mCurrentDate);
        // The old search is reused when it is reusable and its start lies within 1000 ms of the
        // new one; for the same day both start at the search date, so the difference is 0 and the
        // loaded lists are kept.
        if (tempFileSearch != null && tempFileSearch.reusable && Math.abs(tempFileSearch.startTime.getTimeInMillis() - mRemotePlayBackMgr.fileSearch.startTime.getTimeInMillis()) < 1000) {
            mRemotePlayBackMgr.fileSearch = tempFileSearch;
            mRemotePlayBackMgr.fileSearch.setSearchDate(mCurrentDate);
        }
        mRemoteFileTimeBar.setFileSearch(mRemotePlayBackMgr.fileSearch);
        fullRemoteFileTimeBar.setFileSearch(mRemotePlayBackMgr.fileSearch);
        // The result comes back through mHandler, as codes 204 or 206 on success and 205 on
        // failure.
        mRemotePlayBackHelper.startPlayBack(mRemotePlayBackMgr, old, s, null, true);
        if (mRealplayerControl != null) {
            mRealplayerControl.updateLoadingProgress(0);
        }
    }

    public void setExitPlayback() {
        isPlayBack = false;
    }

    private Calendar getTimeBarSeekTime() {
        // Null without a manager or search, or while mPlayTime is 0, as right after a day change
        // rewinds the bars.
        if (mRemotePlayBackMgr != null) {
            if (mRemotePlayBackMgr.fileSearch != null && mPlayTime > 0) {
                // Portrait reads the small bar with mode 1; otherwise the full bar with mode 2.
                if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    int scorllpositon = timeBarHorizontalScrollView.getScrollX();
                    return mRemotePlayBackMgr.fileSearch.getTimeByPosition(scorllpositon, 1, mRemoteFileTimeBar.barWidth);
                } else {
                    int scorllpositon = fullTimeBarHorizontalScrollView.getScrollX();
                    return mRemotePlayBackMgr.fileSearch.getTimeByPosition(scorllpositon, 2, fullRemoteFileTimeBar.barWidth);
                }
            }
        }
        return null;
    }

    /**
     * 是否存在历史数据
     *
     * @return
     */
    public boolean hasHistoryData() {
        // True when either list holds at least one file.
        if (mRemoteFileSearch != null
                && (mRemoteFileSearch.localFileList.size() > 0 || mRemoteFileSearch.cloudFileList
                .size() > 0)) {
            return true;
        }
        return false;
    }

    /**
     * 是否存在云历史数据
     *
     * @return
     */
    public boolean hasCloudHistoryData() {
        if (mRemoteFileSearch != null
                && (mRemoteFileSearch.cloudFileList.size() > 0)) {
            return true;
        }
        return false;
    }


    /**
     * 是否存在本地历史数据
     *
     * @return
     */
    public boolean hasLocalHistoryData() {
        if (mRemoteFileSearch != null
                && (mRemoteFileSearch.localFileList.size() > 0)) {
            return true;
        }
        return false;
    }

    /**
     * 录像动画
     *
     * @param isStart
     */
    private void animationSimplifyVideo(boolean isStart) {
        // Switches both record buttons between their recording and idle drawables.
        if (isStart) {
            videoBtn.setBackgroundResource(R.drawable.video_start2x);
            recordBtn.setBackgroundResource(R.drawable.palyback_video_now_selector);
            return;
        }

        videoBtn.setBackgroundResource(R.drawable.video2x);
        recordBtn.setBackgroundResource(R.drawable.palyback_video_selector);
    }

    public void stopRemotePlayBack() {
        // Stops with no error codes, so the manager's error code is reset to 0.
        stopRemotePlayBack(0, 0);
    }

    private void stopRemotePlayBack(int errorCode, int moduleCode) {
        // Order: timer off, touch listener removed, error codes recorded, state set to stop unless
        // decrypting, listener told, then recording and playback are stopped on the manager.
        stopUpdateTimer();
        if (null != mRealplayerControl) {
            // 取消触摸监听
            mRealplayerControl.getmSurfaceView().setOnTouchListener(null);
        }
        showPlayInfo();
        setReportErrorCode(errorCode, moduleCode);
        if (mStatus != STATUS_DECRYPT)
            mStatus = STATUS_STOP;
        if (onQueryDateClickListener != null)
            onQueryDateClickListener.onHistoryTimePlayStatusChangeListener(mStatus);
        if (mRemotePlayBackMgr != null) {
            stopRemotePlayBackRecord();
            if (mRealplayerControl != null) {
                mRealplayerControl.stopWorkTimer();
            }
            mRemotePlayBackHelper.stopPlayBack(mRemotePlayBackMgr);

        }
    }

    private void setReportErrorCode(int errorCode, int moduleCode) {
        if (mRemotePlayBackMgr != null) {
            mRemotePlayBackMgr.setErrorCode(errorCode);
        }
    }

    /**
     * Reloads the cameras of the device group on a pool thread; exceptions are only printed and
     * nothing is reported back to the view.
     */
    private void updateCameraInfo() {
        // 刷新视频状态
        ThreadManager.getDefaultPool().execute(
                new Runnable() {

                    @Override
                    public void run() {
                        if (mDeviceInfoEx == null)
                            return;
                        try {
                            CameraMgtCtrl.loadCamerasByGroup(mDeviceInfoEx
                                    .getDeviceID());
                        } catch (VideoGoNetSDKException e) {
                            e.printStackTrace();
                        } catch (ExtraException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取错误提示
     */
    protected String getErrorTip(int errorResId, int errorCode) {
        // An unknown code 12345 gives the base message followed by " (12345)"; a code known to
        // Utils gives its own message; code 0 gives the base message alone.
        StringBuilder errorMessage = new StringBuilder();
        if (errorCode != 0) {
            int showError = Utils.getErrorResId(errorCode);
            if (showError != 0) {
                errorMessage.append(getString(showError));
            } else {
                errorMessage.append(getString(errorResId));
                errorMessage.append(" (");
                errorMessage.append(errorCode);
                errorMessage.append(")");
            }
        } else {
            errorMessage.append(getString(errorResId));
        }
        return errorMessage.toString();
    }

    /**
     * 启动定时器,用于更新播放时间
     */
    private void startUpdateTimer() {
        // Any previous timer is stopped first so only one runs; the first tick comes after 1000 ms
        // and then one every 1000 ms.
        stopUpdateTimer();
        mUpdateTimer = new Timer();
        mUpdateTimerTask = new TimerTask() {
            @Override
            public void run() {
                sendMessage(MSG_PLAY_UI_UPDATE, 0, 0);
            }
        };
        mUpdateTimer.schedule(mUpdateTimerTask, 1000, 1000);
    }

    /**
     * 发送消息
     */
    private void sendMessage(int what, int arg1, int arg2) {
        // Messages are dropped once onDestroy has cleared mHandler.
        if (mHandler != null) {
            // Message.obtain takes a message from the shared pool instead of allocating a new one.
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 关闭自定义播放状态和播放时间的定时器
     */
    private void stopUpdateTimer() {
        // Queued ticks are removed as well, so no scroll update lands after playback has stopped.
        mHandler.removeMessages(MSG_PLAY_UI_UPDATE);
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
        if (mUpdateTimerTask != null) {
            mUpdateTimerTask.cancel();
            mUpdateTimerTask = null;
        }

    }

    /**
     * Stored for later managers and applied at once to the current one.
     */
    public void setSoundStatus(boolean isOpen) {
        this.isOpen = isOpen;
        if (mRemotePlayBackMgr != null) {
            if (isOpen) {
                mRemotePlayBackMgr.openSound();
            } else {
                mRemotePlayBackMgr.closeSound();
            }
        }
    }

    public void onPlayPauseBtnClick(boolean isPlay) {
        if (isPlay) {
            // Play resumes a paused session or starts at the bar's seek time; pause ends any
            // recording first, then pauses a playing session or stops any other.
            if (mStatus == STATUS_PAUSE) {
                resumeRemotePlayBack();
            } else {
                startRemotePlayBack(null, getTimeBarSeekTime());
            }
        } else {
            stopRemotePlayBackRecord();
            if (mStatus == STATUS_PLAY) {
                pauseRemotePlayBack();
            }else {
                stopRemotePlayBack();
            }
        }
    }

    private void pauseRemotePlayBack() {
        // State changes before the manager call, and the control is told only when a manager
        // exists.
        mStatus = STATUS_PAUSE;
        if (mRemotePlayBackMgr != null) {
            mRemotePlayBackHelper.pausePlayBack(mRemotePlayBackMgr);
            mRealplayerControl.handlePlayBackPaused(mRemotePlayBackMgr.getPlayType());
        }
    }

    private void resumeRemotePlayBack() {
        mStatus = STATUS_PLAY;
        if (mRemotePlayBackMgr != null) {
            // Sound is reopened on resume only when switched on.
            if (isOpen) {
                mRemotePlayBackMgr.openSound();
            }
            mRemotePlayBackHelper.resumePlayBack(mRemotePlayBackMgr);
            mRealplayerControl.handlePlayBackResume(mRemotePlayBackMgr.getPlayType());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The full bar recomputes its layout after rotation.
        if (fullRemoteFileTimeBar != null) {
            fullRemoteFileTimeBar.resetLayout();
            fullRemoteFileTimeBar.requestLayout();
        }
    }

    /**
     * Stops playback, then drops the handler's queue; the handler is kept for a recreated view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopRemotePlayBack();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onGetDeviceOpSmsCodeSuccess(SmsRespInfo info) {
        // Enters STATUS_DECRYPT and clears the device's decrypt flag, so a later wrong-password
        // message takes the titled branch; the verification screen returns to onActivityResult
        // with request code verify.
        mStatus = STATUS_DECRYPT;
        mDeviceInfoEx.setDecryptPassword(false);
        startActivityForResult(new Intent(getActivity(),
                        DeviceVerifyCodeActivity.class)
                        .putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDeviceInfoEx.getDeviceID())
                        .putExtra("screen_index", mRealplayerControl.getmScreenFrameLayout().getScreenIndex())
                        .putExtra("smsinfo", info), verify
        );
        getActivity().overridePendingTransition(R.anim.fade_up,
                R.anim.alpha_fake_fade);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the returned key fills the password field in plain text and the field is
        // locked; the user still confirms it through the dialog, which is shown again if hidden.
        if (requestCode == verify) {// 验证码修改密码
            if (resultCode == Activity.RESULT_OK) {
                String encryptKey = data.getStringExtra("encryptKey");
                // 弹出解密框
                if (mPasswordDialog != null && !mPasswordDialog.isShowing())
                    mPasswordDialog.show();
                if (newPassword != null) {
                    newPassword.setText(encryptKey);
                    newPassword.setTransformationMethod(SingleLineTransformationMethod.getInstance());
                    newPassword.setEnabled(false);
                    newPassword.setSelection(encryptKey.length());
                }
            }
        }
    }

    /**
     * Request code tying the verification screen's result back to onActivityResult.
     */
    private static final int verify = 35;

    @Override
    public void onGetDeviceOpSmsCodeFail(int errorCode, String description) {
        Utils.showErrorToast(getActivity(),
                errorCode,
                R.string.register_get_verify_code_fail);
    }

    public void setHistoryManagerCallback(HistoryManagerCallback callback) {
        this.historyManagerCallback = callback;
    }

    /**
     * 开启鱼眼模式
     *
     * @param mode
     */
    @Override
    public void startFecPlay(int mode, int screenIdx) {
        // Opens fisheye playback in the given mode on one screen when the current manager has a
        // fisheye player.
        if (null != mRemotePlayBackMgr && null != mRemotePlayBackMgr.fecPlayer) {
            mRemotePlayBackMgr.fecPlayer.openFECPlay(screenIdx, mode);
        }
    }

    @Override
    public RemotePlayBackManager getRemotePlayBackManager() {
        return mRemotePlayBackMgr;
    }

    /**
     * Host callbacks: a day to query, playback state changes carrying mStatus values, and the
     * HH:mm:ss play time.
     */
    public interface OnQueryDateClickListener {
        void onQueryDateClickListener(Date dt);

        void onHistoryTimePlayStatusChangeListener(int status);

        void onHistoryTimePlayUpdateListener(String timer);
    }

    /**
     * Clears all four query flags and hides the retry banner; called before every new query.
     */
    private void initStatus() {
        isQueryLocal = false;
        isQueryCloud = false;
        isCloudException = false;
        isLocalException = false;
        if (timeExceptionLayout != null) {
            timeExceptionLayout.setVisibility(View.GONE);
        }
    }

    private void updateLoadingStatus() {
        // Cloud supported and its result not in yet. If the cloud query failed: local pending
        // gives loading, or failure when local also failed; local finished but empty gives
        // failure; local files show the timeline plus a retry banner outside LAN mode. If the
        // cloud query has not failed, loading continues.
        if (isQueryCloud == false && isSupportCloud) {
            if (isCloudException) {
                if (isQueryLocal == false) {
                    if (isLocalException) {
                        updateLoadingContainerStatus(LOADING_FAILURE_STATUS);
                        return;
                    }
                    updateLoadingContainerStatus(DATA_LOADING_STATUS);
                } else if (mRemoteFileSearch.localFileList.size() <= 0) {
                    updateLoadingContainerStatus(LOADING_FAILURE_STATUS);
                } else {
                    updateLoadingContainerStatus(LOADING_SUCCESS_STATUS);
                    if (timeExceptionLayout != null) {
                        if (!isLan) {
                            timeExceptionLayout.setVisibility(View.VISIBLE);
                            failReasonTv.setText(R.string.playback_cloud_load_fail_click_retry);
                        }
                    }
                }
            } else {
                updateLoadingContainerStatus(DATA_LOADING_STATUS);
            }
            return;
        }

        // Local finished while cloud is finished or unsupported: any files show the timeline.
        // Otherwise multi-channel devices show no data unless cloud info exists, the device is not
        // shared and its cloud status is -1, when the cloud offer appears unless the prompt is
        // hidden.
        if (isQueryLocal) {
            if (mRemoteFileSearch.cloudFileList.size() > 0 || mRemoteFileSearch.localFileList.size() > 0) {
                updateLoadingContainerStatus(LOADING_SUCCESS_STATUS);
            } else {
                if (mDeviceInfoEx.getSupportChannelNum() > 1) {
                    CloudDeviceInfo cloudDeviceInfo = CloudStateHelper.getCloudDeviceInfo(mDeviceInfoEx.getDeviceID(),
                            mCameraInfoEx.getChannelNo());
                    if (cloudDeviceInfo == null) {
                        updateLoadingContainerStatus(NO_DATA_STATUS);
                        return;
                    }

                    if (mDeviceInfoEx != null && (mDeviceInfoEx.isShared() || cloudDeviceInfo.getStatus() != -1)) {
                        updateLoadingContainerStatus(NO_DATA_STATUS);
                        return;
                    }

                    LocalInfo.getInstance();
                    if (LocalInfo.isCloudPromptHidden()) {
                        updateLoadingContainerStatus(NO_DATA_STATUS);
                    } else {
                        updateLoadingContainerStatus(UNOPEN_CLOUD_STORAGE_STATUS);
                    }
                } else {
                    // Single-channel device without files: the cloud offer appears only for cloud
                    // status -1, a visible prompt and an unshared device; otherwise no data.
                    if (mDeviceInfoEx != null && mDeviceInfoEx.getCloudServiceStatus() == -1) {
                        LocalInfo.getInstance();
                        if (!LocalInfo.isCloudPromptHidden() && !mDeviceInfoEx.isShared()) {
                            updateLoadingContainerStatus(UNOPEN_CLOUD_STORAGE_STATUS);
                            return;
                        }
                    }
                    updateLoadingContainerStatus(NO_DATA_STATUS);
                }


            }
        } else {
            // Local result not in: loading continues until local fails. With cloud files the
            // timeline shows with a banner: online with disks and not the special code gives a
            // retry text, online otherwise hides it, offline gives an offline text.
            if (isLocalException == false) {
                updateLoadingContainerStatus(DATA_LOADING_STATUS);
            } else {
                if (mRemoteFileSearch.cloudFileList.size() > 0) {
                    updateLoadingContainerStatus(LOADING_SUCCESS_STATUS);
                    if (timeExceptionLayout != null) {
                        timeExceptionLayout.setVisibility(View.VISIBLE);
                        if (mDeviceInfoEx.isOnline()) {
                            if (mDeviceInfoEx.getDiskNum() > 0
                                    && errorCode != 380070) {
                                failReasonTv
                                        .setText(R.string.playback_failed_load_video_retry);
                            } else {
                                timeExceptionLayout.setVisibility(View.GONE);
                            }
                        } else {
                            failReasonTv
                                    .setText(R.string.playback_device_offline);
                        }
                    }
                } else {
                    // No files at all after a local failure: online shows no data for the special
                    // code or no disks, failure otherwise; offline shows no data with the offline
                    // banner.
                    if (mDeviceInfoEx != null && mDeviceInfoEx.isOnline()) {
                        if (errorCode == 380070 || mDeviceInfoEx.getDiskNum() <= 0) {
                            updateLoadingContainerStatus(NO_DATA_STATUS);
                        } else {
                            updateLoadingContainerStatus(LOADING_FAILURE_STATUS);
                        }
                    } else {
                        updateLoadingContainerStatus(NO_DATA_STATUS);
                        if (timeExceptionLayout != null) {
                            timeExceptionLayout.setVisibility(View.VISIBLE);
                            failReasonTv
                                    .setText(R.string.playback_device_offline);
                        }
                    }
                }
            }
        }
    }

    private void updateLoadingContainerStatus(int status) {
        // Does nothing before the view exists or after the fragment has left its activity.
        if (loadingContainerLayout == null || getActivity() == null) {
            return;
        }
        switch (status) {
            case DATA_LOADING_STATUS:
                loadingContainerLayout.setVisibility(View.VISIBLE);
                timeBarScollView.setVisibility(View.VISIBLE);
                timeBarLayout.setVisibility(View.GONE);
                // Each non-success state replaces the container's contents with a freshly inflated
                // layout, so repeated calls never stack views.
                loadingContainerLayout.removeAllViews();
                View loadingLayout = LayoutInflater.from(getActivity())
                        .inflate(R.layout.history_loading_layout, null);
                loadingContainerLayout.addView(loadingLayout);
                break;
            case NO_DATA_STATUS:
                loadingContainerLayout.setVisibility(View.VISIBLE);
                timeBarScollView.setVisibility(View.VISIBLE);
                timeBarLayout.setVisibility(View.GONE);
                loadingContainerLayout.removeAllViews();
                View headLayout = LayoutInflater.from(getActivity()).inflate(
                        R.layout.history_loading_nodata_layout, null);
                loadingContainerLayout.addView(headLayout);

                // In LAN mode a device reporting zero hard disks gets a no-storage tip instead of
                // the default no-data text.
                if (isLan) {
                    DeviceInfoEx de = LanDeviceManage.getInstance().getLanDevice(mDeviceInfoEx.getDeviceID());
                    if (de != null && de.getDeviceAbility() != null && de.getDeviceAbility().getHardDiskNum() == 0) {
                        TextView textView = (TextView) headLayout.findViewById(R.id.no_data_tip);
                        textView.setText(R.string.no_device_storage);
                    }
                }
                break;
            case CLOUD_STORAGE_EXPIRED_STATUS:
                loadingContainerLayout.setVisibility(View.VISIBLE);
                timeBarScollView.setVisibility(View.VISIBLE);
                timeBarLayout.setVisibility(View.GONE);
                loadingContainerLayout.removeAllViews();
                View cloudExpiredLayout = LayoutInflater.from(getActivity())
                        .inflate(R.layout.history_list_overdue_head_layout, null);
                loadingContainerLayout.addView(cloudExpiredLayout);
                cloudExpiredLayout.findViewById(R.id.conntine_using_btn).setOnClickListener(this);
                break;
            case UNOPEN_CLOUD_STORAGE_STATUS:
                loadingContainerLayout.setVisibility(View.VISIBLE);
                timeBarScollView.setVisibility(View.VISIBLE);
                timeBarLayout.setVisibility(View.GONE);
                loadingContainerLayout.removeAllViews();

                View historyCloudHeadLayout = LayoutInflater.from(
                        getActivity()).inflate(R.layout.history_list_head_layout,
                        null);
                TextView opentips = (TextView) historyCloudHeadLayout
                        .findViewById(R.id.open_cloud_tv);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) opentips
                        .getLayoutParams();
                // The offer text's margins are cleared inside the loading container.
                params.setMargins(0, 0, 0, 0);
                opentips.setLayoutParams(params);

                loadingContainerLayout.addView(historyCloudHeadLayout);
                TextView tvOpen = (TextView) historyCloudHeadLayout.findViewById(R.id.open_btn);
                CloudDeviceInfo cloudDeviceInfo = CloudStateHelper.getMainCloudDeviceInfo(mDeviceInfoEx
                        .getDeviceID());
                // The free-trial label appears when either the trial or the free flag equals 1;
                // otherwise, and without cloud info, the other trial label is used.
                if (cloudDeviceInfo != null) {
                    if (cloudDeviceInfo.getTryCloud() == 1
                            || cloudDeviceInfo.getFreeCloud() == 1) {
                        tvOpen.setText(R.string.cloud_storage_free_trial);
                    } else {
                        tvOpen.setText(R.string.playback_trial_cloud);
                    }
                } else {
                    tvOpen.setText(R.string.playback_trial_cloud);
                }
                historyCloudHeadLayout.findViewById(R.id.cloud_ad_image).setVisibility(View.GONE);
                tvOpen.setOnClickListener(this);
                break;
            // Success shows the timeline, scrolls it to the latest recording start once the bar
            // has laid out, rebinds both bars and starts playback when it was requested.
            case LOADING_SUCCESS_STATUS:
            default:
                loadingContainerLayout.setVisibility(View.GONE);
                timeBarScollView.setVisibility(View.GONE);
                timeBarLayout.setVisibility(View.VISIBLE);
                mRemoteFileTimeBar.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null)
                            return;
                        long timeInMillis = 0;
                        // 有新的数据需要重新布局
                        List<CloudFile> cloudFiles = mRemoteFileSearch.cloudFileList;
                        // Uses the later of the last cloud start (latest, since the list is
                        // sorted) and the last local start; 0 when both lists are empty.
                        if (cloudFiles != null && cloudFiles.size() > 0) {
                            timeInMillis = cloudFiles.get(cloudFiles.size() - 1).getStartMillis();
                        }

                        List<RemoteFileInfo> loaclFiles = mRemoteFileSearch.localFileList;
                        if (loaclFiles != null && loaclFiles.size() > 0) {
                            long localTimeInmillis = loaclFiles.get(
                                    loaclFiles.size() - 1).startTime.getTimeInMillis();
                            // With a last cloud start of 10:00 and a last local start of 11:30 the
                            // bar scrolls to 11:30; an equal local start also wins.
                            if (timeInMillis <= localTimeInmillis) {
                                timeInMillis = localTimeInmillis;
                            }
                        }
                        // Portrait scrolls the small bar with mode 1 and landscape scrolls the
                        // full bar with mode 2, using the manager's search.
                        float scrollx;
                        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            // 移动显示进度条
                            scrollx = mRemotePlayBackMgr.fileSearch
                                    .getPositionByTime(timeInMillis, 1,
                                            mRemoteFileTimeBar.barWidth);
                            timeBarHorizontalScrollView
                                    .smoothScrollTo((int) scrollx, 0);
                        } else {
                            // 全屏进度条移动
                            scrollx = mRemotePlayBackMgr.fileSearch.getPositionByTime(timeInMillis, 2,
                                    fullRemoteFileTimeBar.barWidth);
                            fullTimeBarHorizontalScrollView.smoothScrollTo(
                                    (int) scrollx, 0);

                        }
                    }
                });
                // The bars are bound to the manager's search, which onCreate and reuse in
                // startRemotePlayBack keep identical to mRemoteFileSearch.
                mRemoteFileTimeBar.setFileSearch(mRemotePlayBackMgr.fileSearch);
                fullRemoteFileTimeBar.setFileSearch(mRemotePlayBackMgr.fileSearch);
                // Playback starts at mCurrentDate, which startRemotePlayBack ignores while a
                // session is starting or playing.
                if (isPlayBack) {
                    startRemotePlayBack(null, mCurrentDate);
                }
                break;
        }
    }

    private void showPlayInfo() {
    }

}
