/*
 * Plays one video message picked by the "messageId" extra, either from a local copy or by having
 * the download helper fetch and stream it. The activity hands each start, pause, resume, stop and
 * delete to the LeaveMessageHelper singleton, passing mMessageHandler, and reacts to the numeric
 * result codes that come back in handleMessage. A Timer polls the helper's play time every 500 ms
 * and posts it to the same handler, so all UI updates run on the main thread. The item's position
 * field carries the play state between the click handlers and those results, and mIsFinished makes
 * each playback's stop run once.
 */
package com.oblatix.leavemessage;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.common.ActivityStack;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.leavemessage.LeaveMessageHelper;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.leavemessage.LeaveMessageManager;
import com.videogo.main.RootActivity;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.widget.WaitDialog;
import com.videogo.widget.common.SingleEditText;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * As Handler.Callback it receives both the helper's result codes and its own 100–103 codes through
 * mMessageHandler; as SurfaceHolder.Callback it passes the video surface on to the helper.
 */
public class LeaveVideoActivity extends RootActivity implements Handler.Callback, SurfaceHolder.Callback,
        View.OnClickListener {
    private static final String TAG = "LeaveVideoActivity";
    /**
     * Codes 100–103 are posted only by this class to its own handler, next to the helper's codes,
     * so a new constant must not clash with any case label in handleMessage.
     */
    private static final int MSG_FILE_TOTLE_TIME = 100;
    private static final int MSG_UPDATE_PLAY_TIME = 101;
    /**
     * Shares a branch with helper code 234, so a wrong password typed in the dialog opens the
     * dialog again.
     */
    private static final int PLAYBACK_ENCRYPT_PASSWORD_IS_NULL = 102;
    private static final int MSG_START_PLAYBACK_AGAIN = 103;
    private RelativeLayout mTitleBar;
    private ImageButton mBackBtn;
    private Button mDeleteBtn;
    // Player View
    private RelativeLayout mPlaybackWndLayout = null;
    private SurfaceView mPlaybackSurfaceView = null;
    private ImageButton mPlaybackPlayBtn = null;
    /**
     * Holds the live surface, or null between surfaceDestroyed and surfaceCreated; startPlayback
     * hands whatever it holds to each new job.
     */
    private SurfaceHolder mSurfaceHolder = null;

    private RelativeLayout mPlaybackTimeCtrlBar = null; // playback controlBar
    private TextView mPlaybackPlayTimeTv = null;// play time start
    private TextView mPlaybackTotleTimeTv = null;// play time total
    private TextView mDeviceNameTv = null;
    private SeekBar mPlaybackTimeBar = null;
    private ImageButton mPlayBtn = null;
    private ImageButton mPauseBtn = null;

    private RelativeLayout mReplyBtnRl = null;

    private int mScreenHeight = 0;
    private int mScreenWidth = 0;
    /**
     * Toggled by taps on the surface; onLandControl reads it to keep the bars hidden after a turn
     * to landscape.
     */
    private boolean mIsHide = false;
    /**
     * The timer and its task are created together in startUpdatePlayTime and cleared together in
     * stopUpdatePlayTime.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    // playback parameter
    protected long mFileTime = -1;
    /**
     * Duration taken from the item once playback starts; startPlayback resets it to 0, and it is
     * the total whenever mPlayFile is false.
     */
    protected int mDuration = 0;
    private Handler mMessageHandler = null;
    private ScreenBroadcastReceiver screenBroadcastReceiver;
    /**
     * Set by a pause so that the next play click resumes the job instead of starting a new one;
     * each stop clears it.
     */
    private boolean mPauseFlag = false;
    /**
     * Guards handlePlayFileFinished so it runs once per playback; every caller tests and sets it
     * first, and only startPlayback and the onCreate wait path clear it.
     */
    private boolean mIsFinished = false;
    private LeaveMessageItem mLeaveMessageItem = null;
    /**
     * True when the current job plays an existing local file, false when it downloads; it picks
     * which of mFileTime and mDuration is the total.
     */
    private boolean mPlayFile = false;
    private LeaveMessageManager mLeaveMessageManager = null;
    private LeaveMessageHelper mLeaveMessageHelper = null;
    private WaitDialog mWaitDlg = null;
    private ProgressBar mWattingPb = null;
    private DeviceInfoEx mDeviceInfoEx = null;
    /**
     * Filled in only after the password dialog accepts an entry; startPlayback passes it to the
     * download call.
     */
    private String mPassword = null;
    private RelativeLayout mNameLayout;
    private RelativeLayout mReplyLayout;

    /**
     * True while external storage is not mounted; startPlayback then skips the local file and
     * downloads instead.
     */
    private boolean mUnmounted;
    /**
     * Created in initMemberParam but registered only between onStart and onStop, so media events
     * arrive only while the activity is started.
     */
    private BroadcastReceiver mReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().putNamedActivity(this.getLocalClassName(), this);
        setContentView(R.layout.leave_video_page);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent = getIntent();
        // messageId stays null when there is no intent; it is still used both for the lookup and
        // for the fallback item.
        String messageId = null;
        if (intent != null) {
            messageId = intent.getStringExtra("messageId");
        }
        mLeaveMessageManager = LeaveMessageManager.getInstance();
        mLeaveMessageItem = mLeaveMessageManager.findMessageById(messageId);
        // Must run before initViews, since initPlaybackView sizes the video window from the
        // mScreenWidth set here; with the width still 0 the window would get zero size.
        initMemberParam();
        initViews();
        if (null != mLeaveMessageItem) {
            // A status of 7 is the only value for which startPlayback plays a local file and
            // onDestroy keeps the file; without a copy the item gets 4 and goes the download
            // route.
            String filePath = LeaveMessageManager.getLeaveMessageDir() + "/#" + mLeaveMessageItem.getMessageId();
            File file = new File(filePath);
            if (file.exists()) {
                mLeaveMessageItem.status = 7;
                mLeaveMessageItem.localPath = filePath;
            } else {
                mLeaveMessageItem.status = 4;
            }
            mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(mLeaveMessageItem.getDeviceSerial());
            if (mDeviceNameTv != null && mDeviceInfoEx != null) {
                mDeviceNameTv.setText(mDeviceInfoEx.getDeviceName());
            }
        } else {
            // The placeholder keeps mLeaveMessageItem non-null for every later call; its status of
            // 8 is not 7, so playback downloads.
            mLeaveMessageItem = new LeaveMessageItem();
            mLeaveMessageItem.setMessageId(messageId);
            mLeaveMessageItem.status = 8;
        }
        mLeaveMessageItem.setContentType(2);
        // When the helper still lists a job for this id, the UI is put in the waiting state by
        // hand and MSG_START_PLAYBACK_AGAIN retries every 2000 ms; otherwise playback starts at
        // once.
        if (mLeaveMessageHelper.messageIsInExecuteItemMap(messageId)) {
            LogUtil.infoLog(TAG, "onCreate: messageIsInExecuteItemMap is true ");
            mIsFinished = false;
            if (mTitleBar.getVisibility() == View.VISIBLE) {
                mPlaybackTimeCtrlBar.setVisibility(View.VISIBLE);
            } else {
                mPlaybackTimeCtrlBar.setVisibility(View.INVISIBLE);
            }
            mPlaybackPlayTimeTv.setText("00:00");
            mPlaybackTotleTimeTv.setText("00:00");
            mPlaybackTimeBar.setProgress(0);
            mPlaybackPlayBtn.setVisibility(View.INVISIBLE);
            mWattingPb.setVisibility(View.VISIBLE);
            sendMessageDelayed(MSG_START_PLAYBACK_AGAIN, 0, 2000);
        } else {
            onPlayBtnClick();
        }
    }

    private void initViews() {
        initTitleBar();
        initPlaybackView();
    }

    /**
     * Builds the helper, the handler and the wait dialog, reads the screen size, and registers the
     * screen-off receiver, which stays registered until onDestroy. The handler is built on the
     * main thread here, so every message it gets is handled there.
     */
    private void initMemberParam() {
        mLeaveMessageHelper = LeaveMessageHelper.getInstance(this.getApplication());
        mMessageHandler = new Handler(this);
        mWaitDlg = new WaitDialog(this);
        mWaitDlg.setCancelable(false);
        WindowManager windowManager = getWindowManager();
        // Width and height come from the default display; the width sets the 16:9 window size in
        // initPlaybackView and onPortraitControl.
        mScreenWidth = windowManager.getDefaultDisplay().getWidth();
        mScreenHeight = windowManager.getDefaultDisplay().getHeight();
        LogUtil.printLog(TAG, "initMemberParam mScreenWidth:" + mScreenWidth + ", mScreenHeight:" + mScreenHeight);
        screenBroadcastReceiver = new ScreenBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenBroadcastReceiver, filter);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                onReceiveMediaBroadcast(intent);
            }
        };
    }

    /**
     * Mounted maps to rebake(false) and each of the four removal actions to rebake(true); any
     * other action is ignored.
     */
    private void onReceiveMediaBroadcast(final Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            rebake(false);
        } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED) ||
            action.equals(Intent.ACTION_MEDIA_REMOVED) ||
            action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL) ||
            action.equals(Intent.ACTION_MEDIA_EJECT)) {
            LogUtil.infoLog(TAG, "onReceiveMediaBroadcast action:" + action);
            rebake(true);
        }
    }

    /**
     * Returning when the state is unchanged means several broadcasts that report the same state
     * show the no-card toast at most once. The new value only affects the next startPlayback, not
     * a job already running.
     */
    private void rebake(final boolean unmounted) {
        if (unmounted == mUnmounted)
            return;
        mUnmounted = unmounted;
        LogUtil.infoLog(TAG, "rebake mUnmounted:" + mUnmounted);
        if (mUnmounted) {
            showToast(R.string.images_manager_no_SDCard);
        }

    }

    /**
     * init the titile bar
     */
    private void initTitleBar() {
        mTitleBar = (RelativeLayout) findViewById(R.id.leavevideo_title_bar);
        mTitleBar.setOnClickListener(this);
        mBackBtn = (ImageButton) findViewById(R.id.leavevideo_back_btn);
        mBackBtn.setOnClickListener(this);
        mDeleteBtn = (Button) findViewById(R.id.leavevideo_delete_btn);
        mDeleteBtn.setOnClickListener(this);
    }

    /**
     * init the player view
     */
    private void initPlaybackView() {
        mNameLayout = (RelativeLayout) findViewById(R.id.leavevideo_name_layout);
        mReplyLayout = (RelativeLayout) findViewById(R.id.leavevideo_reply_layout);
        mPlaybackWndLayout = (RelativeLayout) findViewById(R.id.leavevideo_playback_wnd_layout);
        mPlaybackSurfaceView = (SurfaceView) findViewById(R.id.leavevideo_playback_wnd_sv);
        mPlaybackPlayBtn = (ImageButton) findViewById(R.id.leavevideo_playback_play_btn);
        mPlaybackPlayBtn.setOnClickListener(this);
        mPlaybackSurfaceView.getHolder().addCallback(this);
        mPlaybackSurfaceView.setOnClickListener(this);
        // Height is width times 0.5625, so 1080 pixels wide gives 607 pixels high.
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth * 0.5625f)); // 16:9
        // -1 is RelativeLayout.TRUE, which turns the vertical centering rule on.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        mPlaybackWndLayout.setLayoutParams(layoutParams);

        mPlayBtn = (ImageButton) findViewById(R.id.leavevideo_play_btn);
        mPlayBtn.setOnClickListener(this);
        mPauseBtn = (ImageButton) findViewById(R.id.leavevideo_pause_btn);
        mPauseBtn.setOnClickListener(this);
        mWattingPb = (ProgressBar) findViewById(R.id.leavevideo_watting_pb);

        mDeviceNameTv = (TextView) findViewById(R.id.leavevideo_name_tv);
        mPlaybackTimeCtrlBar = (RelativeLayout) findViewById(R.id.leavevideo_playtime_control_bar);
        mPlaybackPlayTimeTv = (TextView) findViewById(R.id.leavevideo_start_time_tv);
        mPlaybackTotleTimeTv = (TextView) findViewById(R.id.leavevideo_end_time_tv);
        mPlaybackTimeBar = (SeekBar) findViewById(R.id.leavevideo_play_time_sb);

        // the seek bar only shows progress and ignores touches
        mPlaybackTimeBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {

                // Returning true consumes every touch, so progress changes only through
                // handleUpdatePlayTime.
                return true;
            }
        });

        // The control bar stays hidden until startPlayback shows it, and only when the title bar
        // is visible then.
        mPlaybackTimeCtrlBar.setVisibility(View.INVISIBLE);
        mReplyBtnRl = (RelativeLayout) findViewById(R.id.leavevideo_reply_btn_rl);
        mReplyBtnRl.setOnClickListener(this);
    }

    /**
     * Media broadcasts carry a file data URI, and a filter with no data scheme would not match
     * them, hence addDataScheme("file"). The receiver only reports changes, so the current storage
     * state is read here directly.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addDataScheme("file");
        registerReceiver(mReceiver, filter);
        mUnmounted = !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        LogUtil.infoLog(TAG, "onStart mUnmounted:" + mUnmounted);
        if (mUnmounted) {
            showToast(R.string.images_manager_no_SDCard);
        }
    }

    /**
     * Pausing here only acts in positions 1 and 2: position 1 stops the job outright and position
     * 2 pauses it.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtil.infoLog(TAG, "onStop");
        unregisterReceiver(mReceiver);
        onPauseBtnClick();
    }

    /**
     * Stops any running playback, unregisters the screen-off receiver, and, unless the item's
     * status is 7, deletes the file named after the message id in the leave-message directory; a
     * failed delete is only logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!mIsFinished) {
            mIsFinished = true;
            mPauseFlag = false;
            handlePlayFileFinished();
        }
        if (screenBroadcastReceiver != null) {
            unregisterReceiver(screenBroadcastReceiver);
        }
        if (null != mLeaveMessageItem) {
            if (mLeaveMessageItem.status != 7) {
                String filePath = LeaveMessageManager.getLeaveMessageDir() + "/" + mLeaveMessageItem.getMessageId();
                File file = new File(filePath);
                if (file.exists()) {
                    boolean res = file.delete();
                    if (!res) {
                        LogUtil.infoLog(TAG, "onDestroy: delete file fail");
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leavevideo_back_btn:
                this.onBackKeyPress();
                break;
            case R.id.leavevideo_delete_btn:
                onDeleteBtnClick();
                break;
            case R.id.leavevideo_playback_wnd_sv:
                onSurfaceViewClick();
                break;
            case R.id.leavevideo_playback_play_btn:
            case R.id.leavevideo_play_btn:
                onPlayBtnClick();
                break;
            case R.id.leavevideo_pause_btn:
                onPauseBtnClick();
                break;
            case R.id.leavevideo_reply_btn_rl:
                // Reply opens LeaveVoiceActivity only for a known online device. If the device is
                // unknown and the item's deleted flag is 0, the outer test fails, the inner else
                // is reached, and the toast is still "not found"; a known offline device gets "not
                // online".
                if (mDeviceInfoEx == null && mLeaveMessageItem.getIsDeviceDel() != 0) {
                    showToast(R.string.leave_video_device_not_found);
                } else {
                    if (mDeviceInfoEx != null && mDeviceInfoEx.isOnline()) {
                        Intent intent = new Intent(this, LeaveVoiceActivity.class);
                        intent.putExtra("deviceSerial", mLeaveMessageItem.getDeviceSerial());
                        startActivity(intent);
                    } else {
                        if (mDeviceInfoEx != null) {
                            showToast(R.string.leave_video_device_not_online);
                        } else {
                            showToast(R.string.leave_video_device_not_found);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Confirming stops playback first, shows the wait dialog unless the activity is finishing, and
     * asks the helper to delete; the result comes back as 213 or 212, and both dismiss the dialog.
     * Cancel only closes the dialog.
     */
    private void onDeleteBtnClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.images_view_delete_dialog_title);
        builder.setMessage(R.string.leave_message_delete_ask);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!mIsFinished) {
                    mIsFinished = true;
                    mPauseFlag = false;
                    handlePlayFileFinished();
                }
                if (!isFinishing()) {
                    mWaitDlg.show();
                }
                mLeaveMessageHelper.deleteLeaveMessage(mLeaveMessageItem, mMessageHandler);
            }
        });
        builder.show();
    }

    /**
     * Each tap flips between showing and hiding both bars, and mIsHide records the new state.
     */
    private void onSurfaceViewClick() {
        if (mIsHide) {
            showView();
            mIsHide = false;
        } else {
            hideView();
            mIsHide = true;
        }
    }

    /**
     * In portrait the title bar stays visible and only the control bar hides; in landscape both
     * hide.
     */
    private void hideView() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mTitleBar.setVisibility(View.INVISIBLE);
        }
        mPlaybackTimeCtrlBar.setVisibility(View.INVISIBLE);
    }

    private void showView() {
        mTitleBar.setVisibility(View.VISIBLE);
        mPlaybackTimeCtrlBar.setVisibility(View.VISIBLE);

    }

    /**
     * when the surface is destoryed, the holder is null, the messageId's handle
     * with play window will be null
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.d(TAG, "surfaceCreated holder:" + holder);
        if (null == holder) {
            return;
        }
        // Storing the holder lets startPlayback pass it to a job that starts after the surface
        // exists.
        mSurfaceHolder = holder;
        mLeaveMessageHelper.setPlaySurface(mLeaveMessageItem.getMessageId(), mSurfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.d(TAG, "surfaceChanged holder:" + holder);
    }

    /**
     * Clearing the holder here and in the helper means neither a new job nor the running one is
     * handed a surface that has been destroyed.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.d(TAG, "surfaceDestroyed");
        mSurfaceHolder = null;
        mLeaveMessageHelper.setPlaySurface(mLeaveMessageItem.getMessageId(), null);
    }

    /**
     * Playback is stopped before finish so the helper's job for this id is ended.
     */
    private void onBackKeyPress() {
        if (!mIsFinished) {
            mIsFinished = true;
            mPauseFlag = false;
            handlePlayFileFinished();
        }
        finish();
    }

    /**
     * Dispatches the helper's numeric codes and this class's 100–103 codes. Many failure branches
     * end in the same guarded stop. Returning false lets Handler.handleMessage run too, which does
     * nothing on the plain Handler built in initMemberParam.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 213: // message deleted
                // Errors from dismissing are caught and printed, so finish is still reached.
                try {
                    if (null != mWaitDlg && mWaitDlg.isShowing()) {
                        mWaitDlg.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case 212: // deleting the message failed
                try {
                    if (null != mWaitDlg && mWaitDlg.isShowing()) {
                        mWaitDlg.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Error code 99997 goes to the session handler and 106002 to the hardware error
                // handler; any other code is shown in the toast along with the code.
                int arg1 = msg.arg1;
                if (arg1 == 99997) {
                    ActivityUtils.handleSessionException(this);
                } else if (arg1 == 106002) {
                    ActivityUtils.handleHardwareError(this, null);
                } else {
                    showToast(R.string.leave_message_delete_fail, msg.arg1);
                }
                break;
            // A download failure shows its code and stops playback.
            case 203:
                showToast(R.string.leave_video_download_fail, msg.arg1);
                if (!mIsFinished) {
                    mIsFinished = true;
                    mPauseFlag = false;
                    handlePlayFileFinished();
                }
                break;
            // Marks the item carried by the message with status 7. With mPlayFile false, mDuration
            // is 0 unless the play-success message has already arrived, and a total of 0 or less
            // gives the open-fail toast and a stop.
            case 205: // download finished
                if (null != msg.obj && msg.obj instanceof LeaveMessageItem) {
                    LeaveMessageItem leaveMessageItem = (LeaveMessageItem) msg.obj;
                    leaveMessageItem.status = 7;
                    int duration = mPlayFile ? (int) mFileTime : mDuration;
                    if (duration <= 0) {
                        showToast(R.string.leave_video_open_file_fail);
                        if (!mIsFinished) {
                            mIsFinished = true;
                            mPauseFlag = false;
                            handlePlayFileFinished();
                        }
                    }
                }
                break;
            case 204:
                break;

            // An unusable storage card shows a toast and stops playback.
            case 219:
                showToast(R.string.images_playback_sdcard_unusable);
                if (!mIsFinished) {
                    mIsFinished = true;
                    mPauseFlag = false;
                    handlePlayFileFinished();
                }
                break;

            // Routes the code like 212 does, but with the get-info toast, and it also stops
            // playback.
            case 225:
                arg1 = msg.arg1;
                if (arg1 == 99997) {
                    ActivityUtils.handleSessionException(this);
                } else if (arg1 == 106002) {
                    ActivityUtils.handleHardwareError(this, null);
                } else {
                    showToast(R.string.leave_video_get_info_fail, msg.arg1);
                }
                if (!mIsFinished) {
                    mIsFinished = true;
                    mPauseFlag = false;
                    handlePlayFileFinished();
                }
                break;
            // Dismisses the wait dialog, shows the offline warning and stops playback.
            case 220:
                try {
                    if (null != mWaitDlg && mWaitDlg.isShowing()) {
                        mWaitDlg.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showToast(R.string.offline_warn_text);
                if (!mIsFinished) {
                    mIsFinished = true;
                    mPauseFlag = false;
                    handlePlayFileFinished();
                }
                break;

            // Both codes show the open-file toast with the code and stop; 214 shows the same text
            // without a code.
            case 215:
            case 222:
                showToast(R.string.leave_video_open_file_fail, msg.arg1);
                if (!mIsFinished) {
                    mIsFinished = true;
                    mPauseFlag = false;
                    handlePlayFileFinished();
                }
                break;

            case 214:
                showToast(R.string.leave_video_open_file_fail);
                if (!mIsFinished) {
                    mIsFinished = true;
                    mPauseFlag = false;
                    handlePlayFileFinished();
                }
                break;

            // Shows the player-open failure with its code and stops playback.
            case 221:
                showToast(R.string.leave_video_open_player_fail, msg.arg1);
                if (!mIsFinished) {
                    mIsFinished = true;
                    mPauseFlag = false;
                    handlePlayFileFinished();
                }
                break;

            // These codes stop playback without any toast.
            case 217:
            case 224:
                if (!mIsFinished) {
                    mIsFinished = true;
                    mPauseFlag = false;
                    handlePlayFileFinished();
                }
                break;

            // Both codes run the same success handler, which sets the totals, switches the buttons
            // and starts the timer.
            case 218:
            case 242: // playback started
                handleFilePlaySuccessMsg();
                break;
            case MSG_FILE_TOTLE_TIME:
                handleFileTotltTimeMsg(msg.arg1);
                break;
            case MSG_UPDATE_PLAY_TIME:
                handleUpdatePlayTime(msg.arg1);
                break;
            case 234:
            case PLAYBACK_ENCRYPT_PASSWORD_IS_NULL:
                handleEncryptPasswordError();
                break;
            // Pause and resume failures act only when the message carries a LeaveMessageItem; then
            // the job is stopped.
            case 228:
                if (null != msg.obj && msg.obj instanceof LeaveMessageItem) {
                    showToast(R.string.leave_video_pause_fail);
                    if (!mIsFinished) {
                        mIsFinished = true;
                        mPauseFlag = false;
                        handlePlayFileFinished();
                    }
                }
                break;
            case 230:
                if (null != msg.obj && msg.obj instanceof LeaveMessageItem) {
                    showToast(R.string.leave_video_resume_fail);
                    if (!mIsFinished) {
                        mIsFinished = true;
                        mPauseFlag = false;
                        handlePlayFileFinished();
                    }
                }
                break;
            case 227: // paused
                // The helper's acknowledgment moves the item to position 3, after which
                // onPlayBtnClick will resume.
                mLeaveMessageItem.position = 3;
                break;
            case 229: // resumed
                // Back at position 2, onPauseBtnClick can pause again.
                mLeaveMessageItem.position = 2;
                break;
            // Dismisses the wait dialog and shows the "executing" toast, leaving the playback
            // state as it is.
            case 226:
                try {
                    if (null != mWaitDlg && mWaitDlg.isShowing()) {
                        mWaitDlg.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showToast(R.string.leave_video_executing);
                break;
            case MSG_START_PLAYBACK_AGAIN:
                // Re-posts itself every 2000 ms for as long as the helper lists the job, then
                // starts playback once.
                if (mLeaveMessageHelper.messageIsInExecuteItemMap(mLeaveMessageItem.getMessageId())) {
                    sendMessageDelayed(MSG_START_PLAYBACK_AGAIN, 0, 2000);
                } else {
                    onPlayBtnClick();
                }
                break;
            case 233: // device info refreshed
                // Reloads the device info and name the same way onCreate does, so the reply check
                // uses fresh data.
                mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(mLeaveMessageItem.getDeviceSerial());
                if (mDeviceNameTv != null && mDeviceInfoEx != null) {
                    mDeviceNameTv.setText(mDeviceInfoEx.getDeviceName());
                }
                break;
            default:
                break;
        }
        return false;
    }

    // update play time
    private void handleUpdatePlayTime(final int time) {
        int totleTime = mPlayFile ? (int) mFileTime : mDuration;
        int playTime = time > totleTime ? totleTime : time;
        int min = (playTime % 3600) / 60;
        int sec = (playTime % 3600) % 60;
        String str = String.format("%02d:%02d", min, sec);
        mPlaybackPlayTimeTv.setText(str);
        mPlaybackTimeBar.setProgress(playTime);

        // End detection runs only for status 7; otherwise only the display changes.
        if (mLeaveMessageItem.status != 7) {
            return;
        }
        if (mPlayFile) {
            // A local file ends when the reported time reaches its total.
            if (time >= totleTime && !mIsFinished) {
                mIsFinished = true;
                mPauseFlag = false;
                handlePlayFileFinished();
            }
        } else {
            int bufferSize = mLeaveMessageHelper.getSourceBufferRemain(mLeaveMessageItem.getMessageId());
            LogUtil.infoLog(TAG, "handleUpdatePlayTime: time = " + playTime + ", mIsFinished = " + mIsFinished + ", sourceBufferRemain = "
                    + bufferSize);
            // A downloaded stream ends once the helper reports no remaining source buffer.
            if (bufferSize <= 0 && !mIsFinished) {
                mIsFinished = true;
                mPauseFlag = false;
                handlePlayFileFinished();
            }
        }
    }

    // if encryption password is wrong,show the error dialog
    private void handleEncryptPasswordError() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.password_error_layout, null);
        final SingleEditText newPassword = (SingleEditText) layout.findViewById(R.id.new_password);
        newPassword.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});
        TextView tx1 = (TextView) layout.findViewById(R.id.message1);
        TextView tx2 = (TextView) layout.findViewById(R.id.message2);
        tx1.setText(R.string.realplay_encrypt_password_error_message);
        tx2.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.realplay_encrypt_password_error_title);
        builder.setView(layout);
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!mIsFinished) {
                    mIsFinished = true;
                    mPauseFlag = false;
                    handlePlayFileFinished();
                }
            }
        });
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String inputStr = newPassword.editText.getText().toString();
                String decryptPasswordHash = mLeaveMessageItem.getStrRev();
                String encryptPasswordRealHash =
                    MD5Util.getMd5(MD5Util.getMd5(inputStr));
                // A mismatch shows an error and posts 102, which runs this method again and opens
                // a new dialog.
                if (null == encryptPasswordRealHash || !decryptPasswordHash.equals(encryptPasswordRealHash)) {
                    showToast(R.string.common_passwd_error);
                    sendMessage(PLAYBACK_ENCRYPT_PASSWORD_IS_NULL, 0, 0);
                } else {
                    // When the device is known, the password is stored on it and saved through
                    // DevPwdUtil only if its own encrypt hash also matches. The cloud safe mode
                    // password is set either way.
                    if (mDeviceInfoEx != null) {
                        if (mDeviceInfoEx != null && mDeviceInfoEx.getEncryptPwd() != null && mDeviceInfoEx.getEncryptPwd().equals(
                                MD5Util.getMd5(MD5Util.getMd5(inputStr)))) {
                            mDeviceInfoEx.setPassword(inputStr);
                            DevPwdUtil.savePassword(LeaveVideoActivity.this, mDeviceInfoEx.getDeviceID(), inputStr,
                                LocalInfo.getInstance().getUserName(), mDeviceInfoEx.getSupportChangeSafePasswd());
                        }
                        mDeviceInfoEx.setCloudSafeModePasswd(inputStr);
                    }
                    mPassword = inputStr;
                    // The restart does nothing if the position is still 1 or 2.
                    onPlayBtnClick();
                }
            }
        });
        builder.show();
    }

    // playback time total
    private void handleFileTotltTimeMsg(int timeSespond) {
        int min = (timeSespond % 3600) / 60;
        int sec = (timeSespond % 3600) % 60;
        String str = String.format("%02d:%02d", min, sec);
        mPlaybackTotleTimeTv.setText(str);
        mPlaybackTimeBar.setMax(timeSespond);
    }

    // play successfully
    private void handleFilePlaySuccessMsg() {
        mDuration = mLeaveMessageItem.getDuration();
        if (mPlayFile) {
            mFileTime = mLeaveMessageHelper.getFileTime(mLeaveMessageItem.getMessageId());
            if (-1 == mFileTime) {
                mFileTime = mDuration;
            }
        }
        sendMessage(MSG_FILE_TOTLE_TIME, mPlayFile ? (int) mFileTime : mDuration, 0);
        mPlayBtn.setVisibility(View.INVISIBLE);
        mPauseBtn.setVisibility(View.VISIBLE);
        mPlaybackPlayBtn.setVisibility(View.INVISIBLE);
        mWattingPb.setVisibility(View.INVISIBLE);
        mPlaybackPlayTimeTv.setText("00:00");
        mPlaybackTimeBar.setProgress(0);
        // Position 2 is the playing state that pauseLeaveVideo requires.
        mLeaveMessageItem.position = 2;
        startUpdatePlayTime();
        // Rotation is allowed only while playing; handlePlayFileFinished locks portrait again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Position 1 stops playback outright. Position 2 pauses; the helper's 227 then sets position
     * 3. Any other position does nothing.
     */
    private void onPauseBtnClick() {
        int playState = mLeaveMessageItem.position;
        if (playState == 1) {
            if (!mIsFinished) {
                mIsFinished = true;
                mPauseFlag = false;
                handlePlayFileFinished();
            }
        } else if (playState == 2) {
            // The position stays 2 until the helper's 227 arrives, while mPauseFlag already routes
            // the next play click to resume.
            mLeaveMessageHelper.pauseLeaveVideo(mLeaveMessageItem.getMessageId());
            stopUpdatePlayTime();
            mPauseFlag = true;
            mWattingPb.setVisibility(View.INVISIBLE);
            mPauseBtn.setVisibility(View.INVISIBLE);
            mPlayBtn.setVisibility(View.VISIBLE);
            mPlaybackPlayBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Positions 1 and 2 return without action. Otherwise a paused job is resumed, or a new
     * playback is started.
     */
    private void onPlayBtnClick() {
        int playState = mLeaveMessageItem.position;
        LogUtil.infoLog(TAG, "onPlayBtnClick: playState " + playState + ", mPauseFlag " + mPauseFlag);
        if (playState == 1 || playState == 2) {
            return;
        }
        // mPauseFlag alone decides between resuming the paused job and a fresh startPlayback.
        if (!mPauseFlag) {
            startPlayback();
        } else {
            // The helper's 229 sets position back to 2, the value onPauseBtnClick requires before
            // it will pause again.
            mLeaveMessageHelper.resumeLeaveVideo(mLeaveMessageItem.getMessageId());
            startUpdatePlayTime();
            mPlayBtn.setVisibility(View.INVISIBLE);
            mPauseBtn.setVisibility(View.VISIBLE);
            mPlaybackPlayBtn.setVisibility(View.INVISIBLE);
            mPauseFlag = false;
        }
    }

    /**
     * Ends the helper's job, and position 0 makes the next play click start fresh. Callers set
     * mIsFinished and clear mPauseFlag before calling, so this runs once per playback. The UI goes
     * back to idle in portrait.
     */
    private void handlePlayFileFinished() {
        LogUtil.infoLog(TAG, "handlePlayFileFinished");
        mLeaveMessageHelper.stopPlayLeave(mLeaveMessageItem.getMessageId());
        mLeaveMessageItem.position = 0;
        stopUpdatePlayTime();
        mTitleBar.setVisibility(View.VISIBLE);
        mPlaybackTimeCtrlBar.setVisibility(View.INVISIBLE);
        mPlayBtn.setVisibility(View.VISIBLE);
        mPlaybackPlayBtn.setVisibility(View.VISIBLE);
        mPauseBtn.setVisibility(View.INVISIBLE);
        mWattingPb.setVisibility(View.INVISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void startPlayback() {
        mIsFinished = false;
        if (mTitleBar.getVisibility() == View.VISIBLE) {
            mPlaybackTimeCtrlBar.setVisibility(View.VISIBLE);
        } else {
            mPlaybackTimeCtrlBar.setVisibility(View.INVISIBLE);
        }

        mPlaybackPlayTimeTv.setText("00:00");
        mPlaybackTotleTimeTv.setText("00:00");
        mPlaybackTimeBar.setProgress(0);
        mPlaybackPlayBtn.setVisibility(View.INVISIBLE);
        mWattingPb.setVisibility(View.VISIBLE);
        // The local file is used only if storage is mounted, the status is 7 and the path exists;
        // anything else downloads with mPassword.
        File playFile = null;
        if (null != mLeaveMessageItem.localPath) {
            playFile = new File(mLeaveMessageItem.localPath);
        }
        // The totals are cleared before the new job, so a 205 that arrives before the success
        // message sees a duration of 0.
        mDuration = 0;
        mFileTime = -1;
        if (!mUnmounted && mLeaveMessageItem.status == 7
            && null != playFile && playFile.exists()) {
            mLeaveMessageHelper.startPlayLeaveVideo(mLeaveMessageItem, mMessageHandler);
            mPlayFile = true;
        } else {
            mLeaveMessageHelper.downloadAndPlayLeaveVideo(mLeaveMessageItem, mPassword, mMessageHandler);
            mPlayFile = false;
        }
        // The new job waits for a surface; one created before it started is handed over here.
        mLeaveMessageHelper.setPlaySurface(mLeaveMessageItem.getMessageId(), mSurfaceHolder);
    }

    /**
     * Any earlier timer is stopped first, so only one polls at a time. The task runs on the Timer
     * thread every 500 ms and goes through sendMessage, so the UI changes happen on the main
     * thread; readings of 0 or less post nothing.
     */
    private void startUpdatePlayTime() {
        LogUtil.infoLog(TAG, "startUpdatePlayTime");
        stopUpdatePlayTime();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            public void run() {
                int playTime = mLeaveMessageHelper.getPlayTime(mLeaveMessageItem.getMessageId());
                LogUtil.infoLog(TAG, "startUpdatePlayTime:" + playTime);
                if (playTime > 0) {
                    sendMessage(MSG_UPDATE_PLAY_TIME, playTime, 0);
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 500);
    }

    /**
     * Both are cancelled and set to null because a cancelled Timer cannot be scheduled again;
     * startUpdatePlayTime always builds new ones.
     */
    private void stopUpdatePlayTime() {
        LogUtil.infoLog(TAG, "stopUpdatePlayTime");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        boolean isLandscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        boolean isPortrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        LogUtil.infoLog(TAG, "onConfigurationChanged isLandscape:" + isLandscape + ", isPortrait:" + isPortrait);
        WindowManager windowManager = getWindowManager();
        mScreenWidth = windowManager.getDefaultDisplay().getWidth();
        mScreenHeight = windowManager.getDefaultDisplay().getHeight();
        if (isLandscape) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            onLandControl();
        } else if (isPortrait) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            onPortraitControl();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The surface is detached before the window is resized to fill the parent and attached again
     * after. An anchor of 0 removes the BELOW and ABOVE rules. The name and reply rows are hidden,
     * and the bars stay hidden if mIsHide is set.
     */
    private void onLandControl() {
        if (mIsHide) {
            mTitleBar.setVisibility(View.INVISIBLE);
            mPlaybackTimeCtrlBar.setVisibility(View.INVISIBLE);
        }
        mLeaveMessageHelper.setPlaySurface(mLeaveMessageItem.getMessageId(), null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, 0);
        layoutParams.addRule(RelativeLayout.ABOVE, 0);
        mPlaybackWndLayout.setLayoutParams(layoutParams);
        mLeaveMessageHelper.setPlaySurface(mLeaveMessageItem.getMessageId(), mPlaybackSurfaceView.getHolder());
        mNameLayout.setVisibility(View.GONE);
        mReplyLayout.setVisibility(View.GONE);
    }

    /**
     * Uses the width just refreshed, so 720 pixels gives a window 405 pixels high, placed between
     * the name and reply rows, with the surface detached and attached again around the change.
     */
    private void onPortraitControl() {
        mTitleBar.setVisibility(View.VISIBLE);
        mLeaveMessageHelper.setPlaySurface(mLeaveMessageItem.getMessageId(), null);
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth * 0.5625f)); // 16:9
        layoutParams.addRule(RelativeLayout.BELOW, R.id.leavevideo_name_layout);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.leavevideo_reply_layout);
        mPlaybackWndLayout.setLayoutParams(layoutParams);
        mLeaveMessageHelper.setPlaySurface(mLeaveMessageItem.getMessageId(), mPlaybackSurfaceView.getHolder());
        mNameLayout.setVisibility(View.VISIBLE);
        mReplyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until initMemberParam has created the handler; obtainMessage takes a pooled
     * Message.
     */
    private void sendMessage(int what, int arg1, int arg2) {
        if (null == mMessageHandler) {
            return;
        }
        Message message = mMessageHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        mMessageHandler.sendMessage(message);
    }

    /**
     * arg2 is not set here, and delayMillis is counted from the moment of the call.
     */
    private void sendMessageDelayed(int what, int arg1, int delayMillis) {
        if (null == mMessageHandler) {
            return;
        }
        Message message = mMessageHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        mMessageHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Registered for screen-off in initMemberParam and unregistered in onDestroy. It pauses unless
     * a pause is already in effect, and in position 1 the pause call stops playback instead.
     */
    class ScreenBroadcastReceiver extends BroadcastReceiver {

        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (!mPauseFlag) {
                    onPauseBtnClick();
                }
            }
        }
    }
}
