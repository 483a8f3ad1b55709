/*
 * Drives a screen that lists the voice and video messages of one device channel, plays them, and
 * records new voice messages to send. Every asynchronous result, whether from the list fetches,
 * downloads, playback, uploads, deletes or recording, comes back as a numbered message on one
 * Handler and is routed by handleMessage. handleMessage changes each item's status or position
 * field and then redraws the adapter. mSelectedLeaveMessageItem is shared state that tracks the
 * item currently playing, and most stop paths clear it. Two Timers run beside the UI. One polls
 * the list every 20 seconds while the screen is resumed, and one polls video play time every
 * second while a video plays.
 */
package com.oblatix.leavemessage;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.alarm.AlarmLogInfoManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.leavemessage.LeaveMessageHelper;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.leavemessage.LeaveMessageManager;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;
import com.videogo.widget.common.SingleEditText;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.LoadingLayout;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements Handler.Callback, so this same object receives every result message through mHandler.
 * It also listens for clicks, builds the row context menu and handles touches on the
 * hold-to-record button.
 */
public class LeaveMessageActivity extends RootActivity implements Handler.Callback, View.OnClickListener,
        View.OnCreateContextMenuListener, View.OnTouchListener {
    /*************************************************************************/
    private static final String TAG = "LeaveMessageActivity";
    /**
     * Message code for the play-time poll. It shares handleMessage's switch with the numeric
     * result codes and the adapter's MSG_ constants, so it must stay distinct from all of them.
     */
    private static final int MSG_UPDATE_PLAY_TIME = 1000;
    // context menu
    private static final int MENU_DEL_ID = 2;
    /**
     * Only one of play or stop is offered for a row, chosen in onCreateContextMenu from the item's
     * position value. Delete is always offered.
     */
    private static final int MENU_PLAY_ID = 3;
    private static final int MENU_STOP_ID = 4;

    private TitleBar mTitleBar = null;

    private PullToRefreshListView mListView = null;

    private DeviceInfoEx mDeviceInfoEx = null;
    private LeaveMessageAdapter mAdapter = null;
    private LeaveMessageHelper mLeaveMessageHelper = null;
    private Handler mHandler = null;
    /**
     * Set to true when a pull-to-refresh request goes out, and back to false when a list with arg2
     * 0 arrives or a fetch fails. While it is true, further pulls send no request.
     */
    private boolean mMessageIsRefresh = false;
    private Context mContext = null;
    private WaitDialog mWaitDlg = null;

    /**
     * Doubles as the recording-in-progress flag. It holds the touch Y of the press that started
     * recording, and 0 means no recording. The screen-off receiver, the countdown message and the
     * swipe-to-cancel check all test it for being above 0.
     */
    private float mLeaveMessageSpeakY = 0;
    private LinearLayout mLeaveMessageSpeakLy = null;
    private TextView mLeaveMessageSpeakTv = null;
    private ImageView mLeaveMessageSpeakIv = null;

    private LinearLayout mLeaveMessageRemainLy = null;
    private TextView mLeaveMessageRemainTv = null;
    private TextView mLeaveMessageWaitTv = null;

    private LinearLayout mLeaveMessageBtnLy = null;
    private TextView mLeaveMessageBtnTv = null;
    /**
     * Item currently played or last picked by long-press. onStopPlayClick clears it only when it
     * is handed this same instance.
     */
    private LeaveMessageItem mSelectedLeaveMessageItem = null;

    private RelativeLayout mRefreshMessageLayout = null;
    private Button mRefreshBtn = null;
    /**
     * True between onStop and onResume. It keeps a finished voice download from starting playback
     * while the screen is not shown.
     */
    private boolean mIsOnStop = false;

    private String mDeviceSerial = null;
    private int mChannelNo = 1;
    private AlarmLogInfoManager mAlarmLogInfoManager = null;

    private BroadcastReceiver mReceiver = null;
    private Timer mRefreshTimer = null;
    private TimerTask mRefreshTimerTask = null;
    /**
     * Video file length used to decide when local playback has ended. startPlayVideo resets it to
     * -1, and startUpdatePlayTime fills it in for local-file playback.
     */
    protected long mFileTime = -1;
    protected int mDuration = 0;
    /**
     * True when the current video plays from a complete local file and false when it streams
     * through download-and-play. It picks which length field handleUpdatePlayTime and message 205
     * use.
     */
    private boolean mPlayFile = false;

    /**
     * Password typed into the password dialog. It is passed to downloadAndPlayLeaveVideo and stays
     * null until that dialog succeeds.
     */
    private String mPassword = null;

    /**
     * Upward finger travel, in pixels, beyond which releasing the record button cancels instead of
     * sending.
     */
    private static final int FLING_MIN_DISTANCE = 50;
    private Timer mUpdatePlayTimer = null;
    private TimerTask mUpdatePlayTimerTask = null;

    /**
     * The three init calls must run in this order. initView creates the views, initOther creates
     * mContext, mHandler and mAdapter, and getData reads the intent using all of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setPageKey(3300);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leavemessage_page);
        initView();
        initOther();
        getData();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.addBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 将LisView加入pull的容器内，设置刷新监听器
        mListView = (PullToRefreshListView) findViewById(R.id.leavemessage_listview);
        // Supplies a header-style loading layout for the header slot and null for the footer slot,
        // in line with the PULL_FROM_START mode set below.
        mListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean headerOrFooter,
                    PullToRefreshBase.Orientation orientation) {
                if (headerOrFooter) {
                    return new PullToRefreshHeader(context, PullToRefreshHeader.Style.MORE);
                } else {
                    return null;
                }
            }
        });
        // Runs when the user pulls down. With no network it reports the same error code that
        // handleGetListFail shows as the offline warning. Otherwise it asks for 10 messages
        // counted from the create time of adapter item 0, or from an empty string when the list is
        // empty.
        mListView.onRefreshListener = new IPullToRefresh.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean fromStart) {
                // 检查网络
                if (!ConnectionDetector.isNetworkAvailable(LeaveMessageActivity.this)) {
                    handleGetListFail(400012);
                    return;
                }

                // A pull made while a fetch is still outstanding is ignored. If item 0 has a null
                // create time, no request is sent and the flag stays false.
                if (!mMessageIsRefresh) {
                    if (mAdapter.getCount() > 0) {
                        String firstCreateTime = mAdapter.getItem(0).getCreateTime();

                        if (firstCreateTime != null) {
                            // 获取后10条留言
                            mLeaveMessageHelper.getLeaveMessageListBySerial(mDeviceSerial,
                                    firstCreateTime, 10, 0, mHandler);
                            mMessageIsRefresh = true;
                        }
                    } else {
                        // 获取后10条留言
                        mLeaveMessageHelper.getLeaveMessageListBySerial(mDeviceSerial, "",
                                10, 0, mHandler);
                        mMessageIsRefresh = true;
                    }
                }
            }
        };
        mListView.refreshableView.setSelected(true);
        // Stops playback when the playing row scrolls off screen. The scroll state is recorded but
        // nothing reads it.
        mListView.refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int listViewScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listViewScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Position 0 is what onStopPlayClick leaves behind, so an idle selected item needs
                // no check.
                if (mSelectedLeaveMessageItem == null || mSelectedLeaveMessageItem.position == 0) {
                    return;
                }

                // The adapter index is increased by one before it is compared with the list view's
                // visible range.
                int selectedItemPosition = mAdapter.getItemPosition(mSelectedLeaveMessageItem
                        .getMessageId()) + 1;

                // Example: firstVisibleItem 5 with 4 visible rows gives a range of 5 to 9. An
                // adapter index of 2 becomes 3, and 5 > 3 stops playback. An index of 8 becomes 9,
                // 9 < 9 is false, and playback continues.
                if (firstVisibleItem > selectedItemPosition
                        || (firstVisibleItem + visibleItemCount) < selectedItemPosition) {
                    // 播放中的留言滚出可见区域时停止播放
                    onStopPlayClick(mSelectedLeaveMessageItem);
                }
            }
        });
        mListView.setMode(IPullToRefresh.Mode.PULL_FROM_START);

        mRefreshMessageLayout = (RelativeLayout) findViewById(R.id.message_refresh_rl);
        mRefreshBtn = (Button) findViewById(R.id.message_refresh_btn);
        mRefreshBtn.setOnClickListener(this);

        // Made non-cancelable so it stays until a delete or network result message dismisses it.
        mWaitDlg = new WaitDialog(this);
        mWaitDlg.setCancelable(false);
        mLeaveMessageSpeakLy = (LinearLayout) findViewById(R.id.leavemessage_speak_ly);
        mLeaveMessageSpeakTv = (TextView) findViewById(R.id.leavemessage_speak_tv);
        mLeaveMessageSpeakIv = (ImageView) findViewById(R.id.leavemessage_speak_iv);

        mLeaveMessageRemainLy = (LinearLayout) findViewById(R.id.leavemessage_remain_ly);
        mLeaveMessageRemainTv = (TextView) findViewById(R.id.leavemessage_remain_tv);
        mLeaveMessageWaitTv = (TextView) findViewById(R.id.leavemessage_wait_tv);

        mLeaveMessageBtnLy = (LinearLayout) findViewById(R.id.leavemessage_button_ly);
        // Touches on the button area drive recording through onTouch.
        mLeaveMessageBtnLy.setOnTouchListener(this);

        mLeaveMessageBtnTv = (TextView) findViewById(R.id.leavemessage_button_tv);
    }

    /**
     * Reads deviceSerial, channelNo (default 1), an optional message list and an optional
     * messageId from the intent. With a messageId, the list is filled at once and that message is
     * selected and played. Without one, it requests the alarm log list and either shows the
     * offline state or the refreshing state.
     */
    private void getData() {
        Intent intent = this.getIntent();
        mDeviceSerial = intent.getStringExtra("deviceSerial");
        mChannelNo = intent.getIntExtra("channelNo", 1);
        ArrayList<LeaveMessageItem> messageList = intent
                .getParcelableArrayListExtra("messageList");
        String messageId = intent.getStringExtra("messageId");

        if (!TextUtils.isEmpty(messageId)) {
            // Opened from a notification: items are built from the alarm log list with the push
            // event label and appended in order. The other two branches insert each item at the
            // top, so their order is reversed.
            if (intent.getBooleanExtra("fromPush", false)) {
                List<LeaveMessageItem> leaveMessageList = LeaveMessageManager.fromAlarmLogs(
                        mContext.getString(R.string.push_event_message),
                        mAlarmLogInfoManager.getAlarmLogList(this, mDeviceSerial, mChannelNo, 2));
                addLeaveMessageList(leaveMessageList, false, false);
            } else if (messageList != null) {
                addLeaveMessageList(messageList, true, false);
            } else {
                addLeaveMessageList(LeaveMessageManager.getInstance().findMessages(mDeviceSerial,
                        mChannelNo), true, false);
            }

            // Device info is taken from the first item's own serial, not from the intent's serial.
            LeaveMessageItem item = mAdapter.getItem(0);

            if (item != null) {
                mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(
                        item.getDeviceSerial());
            }

            // Passing 0 ends any refreshing state. The empty-list error panel is not shown because
            // the code is not above 0.
            setCompleteUIDisplay(0);

            // Scrolls to the requested message and starts it. onStartPlayClick returns quietly if
            // getItem gives null.
            final int position = mAdapter.getItemPosition(messageId);
            mListView.refreshableView.setSelection(position);
            onStartPlayClick(mAdapter.getItem(position));
        } else {
            mAlarmLogInfoManager.getAlarmLogList(this, mDeviceSerial, mChannelNo, 2);

            // The same offline code 400012 is used here as in the pull listener, so an empty list
            // shows the refresh panel.
            if (!ConnectionDetector.isNetworkAvailable(this)) {
                showToast(R.string.offline_warn_text);
                setCompleteUIDisplay(400012);
            } else {
                setWaitUIDisplay();
            }

            mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(mDeviceSerial);
        }

        // Without device info the record button is hidden, because recording and upload both need
        // it.
        if (mDeviceInfoEx != null) {
            mTitleBar.setTitle(mDeviceInfoEx.getDeviceName());
        } else {
            mTitleBar.setTitle(R.string.leave_message);
            mLeaveMessageBtnLy.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs with onResume. Polling stops and playback is halted when the screen is hidden, and
     * onResume starts polling again.
     */
    @Override
    public void onStop() {
        super.onStop();
        mIsOnStop = true;
        stopRefreshTimer();
        onStopPlayClick(mSelectedLeaveMessageItem);
    }

    /**
     * Back stops polling and playback before finishing, so no timer or player keeps running for a
     * closing screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopRefreshTimer();
            onStopPlayClick(mSelectedLeaveMessageItem);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The refresh button retries the same way getData does: offline shows the error panel,
     * otherwise the list enters its refreshing state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            break;
        case R.id.message_refresh_btn:
            if (!ConnectionDetector.isNetworkAvailable(this)) {
                showToast(R.string.offline_warn_text);
                setCompleteUIDisplay(400012);
            } else {
                setWaitUIDisplay();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Every row view must carry its adapter position as an Integer tag, because the cast and
     * unboxing fail without it. The picked item is kept in mSelectedLeaveMessageItem for
     * onContextItemSelected.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // ListView中所有item都出现长按菜单，所以在菜单弹出时，将视图上的item信息保存下来，用于在后面使用
        int position = (Integer) v.getTag();

        LeaveMessageItem item = mAdapter.getItem(position);

        // Long-pressing a different row first stops the item that was playing.
        if (item != mSelectedLeaveMessageItem) {
            onStopPlayClick(mSelectedLeaveMessageItem);
        }

        mSelectedLeaveMessageItem = item;
        menu.add(0, MENU_DEL_ID, 0, mContext.getString(R.string.delete));

        // Position 1 or 2 offers Stop. Any other value, such as 0 or 3, offers Play.
        if (mSelectedLeaveMessageItem.position == 1
                || mSelectedLeaveMessageItem.position == 2) {
            menu.add(0, MENU_STOP_ID, 0, mContext.getString(R.string.realplay_stop));
        } else {
            menu.add(0, MENU_PLAY_ID, 0, mContext.getString(R.string.play_tv));
        }
    }

    /**
     * Does nothing when no item is selected, which happens after onStopPlayClick has cleared it
     * between menu creation and the choice.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (mSelectedLeaveMessageItem == null) {
            return super.onContextItemSelected(item);
        }

        switch (item.getItemId()) {
        // The wait dialog opened here is dismissed by messages 212, 213, 220 or 226. Playback of
        // the item is stopped right away, without waiting for the delete result.
        case MENU_DEL_ID:
            HikStat.onEvent(HikAction.LMD_voicemail_delete);
            mWaitDlg.show();
            mLeaveMessageHelper.deleteLeaveMessage(mSelectedLeaveMessageItem, mHandler);
            onStopPlayClick(mSelectedLeaveMessageItem);
            break;
        case MENU_PLAY_ID:
            HikStat.onEvent(HikAction.LM_voicemail_play);
            onStartPlayClick(mSelectedLeaveMessageItem);
            break;
        case MENU_STOP_ID:
            onStopPlayClick(mSelectedLeaveMessageItem);
            break;
        default:
            break;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * 开始播放留言，按内容类型播放语音或视频
     */
    private void onStartPlayClick(LeaveMessageItem item) {
        if (item == null) {
            return;
        }

        // The item becomes the selection before dispatch. Content type 1 goes to the voice path
        // and every other type goes to the video path.
        mSelectedLeaveMessageItem = item;

        if (item.getContentType() == 1) {
            onPlayVoiceClick(item);
        } else {
            onPlayVideoClick(item);
        }
    }

    /**
     * 播放语音留言，未下载时先下载
     */
    private void onPlayVoiceClick(LeaveMessageItem item) {
        // Statuses 2, 3, 7 and 10 play straight away. Statuses 4 and 6 are first set to 5 and
        // fetched. Any other status does nothing, so a tap during a fetch starts nothing new.
        if (item == null) {
            return;
        }

        switch (item.status) {
        case 2:
        case 3:
        case 7:
        case 10:
            mLeaveMessageHelper.startPlayLeaveVoice(item, mHandler);
            break;
        case 4:
        case 6:
            item.status = 5;
            mAdapter.notifyDataSetChanged();
            // When hasEnoughFreeSpaceOnSd returns false, the helper downloads and plays. When it
            // returns true, only downloadLeaveMessage is called, and playback then relies on
            // message 205, which sets status 7 and calls onStartPlayClick again.
            if (!mLeaveMessageHelper.hasEnoughFreeSpaceOnSd(LeaveMessageManager
                    .getLeaveMessageDir())) {
                mLeaveMessageHelper.downloadAndPlayLeaveVoice(item, mHandler);
            } else {
                mLeaveMessageHelper.downloadLeaveMessage(item, mHandler);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Stops any item, selected or not. The selection is cleared only if it is this instance, and
     * for video only the selected item also stops the play-time timer. Every call sets position
     * back to 0 and redraws.
     */
    private void onStopPlayClick(LeaveMessageItem item) {
        if (item == null) {
            return;
        }

        if (item.getContentType() == 1) {
            if (mSelectedLeaveMessageItem == item) {
                mSelectedLeaveMessageItem = null;
            }

            mLeaveMessageHelper.stopPlayLeave(item.getMessageId());
        } else {
            if (mSelectedLeaveMessageItem == item) {
                stopUpdatePlayTime();
                mSelectedLeaveMessageItem = null;
            }

            mLeaveMessageHelper.stopPlayLeave(item.getMessageId());
        }

        item.position = 0;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the list in its refreshing state, hides the error panel and disables recording until
     * setCompleteUIDisplay enables it again.
     */
    private void setWaitUIDisplay() {
        if (mListView.getVisibility() != View.VISIBLE) {
            mListView.setVisibility(View.VISIBLE);
        }

        mListView.setRefreshing();
        
        mRefreshMessageLayout.setVisibility(View.GONE);
        
        mLeaveMessageBtnLy.setEnabled(false);
    }

    /**
     * An empty list is hidden. The refresh panel appears only when errorCode is above 0, so 0
     * gives a blank page and 400012 gives the retry panel. A non-empty list is always shown with
     * no panel.
     */
    private void setCompleteUIDisplay(int errorCode) {
        mListView.onRefreshComplete();
        mLeaveMessageBtnLy.setEnabled(true);

        if (mAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);

            if (errorCode > 0) {
                mRefreshMessageLayout.setVisibility(View.VISIBLE);
            } else {
                mRefreshMessageLayout.setVisibility(View.GONE);
            }
        } else {
            mListView.setVisibility(View.VISIBLE);
            mRefreshMessageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * mHandler is created here on the UI thread, so messages sent from timer threads or the helper
     * are handled on this thread.
     */
    private void initOther() {
        mContext = this;
        mLeaveMessageHelper = LeaveMessageHelper.getInstance(getApplication());
        mAlarmLogInfoManager = AlarmLogInfoManager.getInstance();
        mHandler = new Handler(this);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.debugLog(TAG, "onReceive:" + intent.getAction());
                // The custom action only asks for the alarm log list again. Screen off stops
                // playback and, if a recording is in progress, resets the record UI and cancels
                // the recording.
                if (intent.getAction().equals(
                        "com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION")) {
                    mAlarmLogInfoManager.getAlarmLogList(
                            LeaveMessageActivity.this, mDeviceSerial, mChannelNo, 2);
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    onStopPlayClick(mSelectedLeaveMessageItem);
                    if (mLeaveMessageSpeakY > 0) {
                        setStopRecordLeaveVoiceUI();
                        mLeaveMessageHelper.cancelRecordLeaveVoice();
                    }
                }
            }
        };

        // Registered here and unregistered only in onDestroy, so it keeps working while the screen
        // is stopped.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mReceiver, filter);

        // The adapter gets mHandler, which lets row buttons send the MSG_ codes handled below.
        mAdapter = new LeaveMessageAdapter(this, mHandler, (LocalInfo.getInstance().screenWidth));
        mListView.setAdapter(mAdapter);
    }

    /**
     * Routes every asynchronous result by its numeric code. It always returns false, so the
     * Handler's own handleMessage also runs, and for a plain Handler that does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        // Both codes deliver a list. arg2 1 appends items at the end after the time and duplicate
        // filter in addLeaveMessageList. Any other arg2 inserts each item at the top. The refresh
        // timer sends 1 as its last numeric argument, and the pull refresh sends 0.
        case 207:
        case 232:
            // 获取留言列表成功
            int before = mAdapter.getCount();

            if (msg.obj != null && msg.obj instanceof List) {
                @SuppressWarnings("unchecked")
                List<LeaveMessageItem> messageList = (List<LeaveMessageItem>) msg.obj;

                if (messageList.size() > 0) {
                    if (msg.arg2 == 1) {
                        addLeaveMessageList(messageList, false, true);
                    } else {
                        addLeaveMessageList(messageList, true, false);
                    }
                }
            }

            // Only arg2 0 ends a pull refresh. When the list was empty before this delivery, it
            // scrolls to the last row.
            if (msg.arg2 == 0) {
                mMessageIsRefresh = false;
                if (before == 0) {
                    mListView.refreshableView.setSelection(mAdapter.getCount() - 1);
                }
                
                setCompleteUIDisplay(0);

                // Code 232 turns off pull-to-refresh. After refreshEnabled is cleared the inner
                // check is false, so the else branch runs: a state other than RESET throws, and
                // otherwise the header is reset. Since refreshEnabled is never set true again
                // here, this runs at most once.
                if (msg.what == 232) {
                    // 禁用下拉刷新
                    PullToRefreshBase refreshBase = mListView;
                    if (refreshBase.refreshEnabled) {
                        refreshBase.refreshEnabled = false;
                        if (refreshBase.refreshEnabled) {
                            refreshBase.setState(IPullToRefresh.State.RESET, new Object[0]);
                        } else {
                            if (refreshBase.state != IPullToRefresh.State.RESET) {
                                throw new RuntimeException("set refresh disable on reset state only");
                            }
                            if (refreshBase.headerLayout != null) {
                                refreshBase.headerLayout.reset();
                            }
                        }
                    }
                }
            }
            
            break;
        // Recording countdown: arg1 is shown as the remaining count. The speak hint is replaced by
        // the countdown panel only while recording is in progress.
        case 241:
            // 录音剩余时间倒计时
            if (mLeaveMessageSpeakY > 0) {
                mLeaveMessageSpeakLy.setVisibility(View.GONE);
                mLeaveMessageRemainLy.setVisibility(View.VISIBLE);
                mLeaveMessageRemainTv.setText(String.valueOf(msg.arg1));
                mLeaveMessageWaitTv.setText(getString(R.string.countdown, msg.arg1));
            }
            break;
        case 244:
            setStartRecordLeaveVoiceUI();
            break;
        // Tick sent by the play-time timer through sendMessage, with the current play time in
        // arg1.
        case MSG_UPDATE_PLAY_TIME:
            handleUpdatePlayTime(msg.arg1);
            break;
        // A play request from a row stops a different item that is playing first, so only one item
        // plays at a time.
        case LeaveMessageAdapter.MSG_PLAY_LEAVE_MESSAGE:
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;

                if (mSelectedLeaveMessageItem != null
                        && mSelectedLeaveMessageItem != item) {
                    onStopPlayClick(mSelectedLeaveMessageItem);
                }

                onStartPlayClick(item);
            }
            break;
        // Resend from a row asks the user for confirmation before uploading again.
        case LeaveMessageAdapter.MSG_SEND_LEAVE_MESSAGE:
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                onResendClick((LeaveMessageItem) msg.obj);
            }
            break;
        case LeaveMessageAdapter.MSG_READ_LEAVE_MESSAGE:
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;
                mLeaveMessageHelper.setLeaveMessageAlreadyRead(item, mHandler);
            }
            break;
        // Status 9 is set before the save call so the row redraws at once. Messages 210 and 211
        // later replace it with 10 or 3.
        case LeaveMessageAdapter.MSG_SAVE_LEAVE_MESSAGE:
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;
                item.status = 9;
                mAdapter.notifyDataSetChanged();
                mLeaveMessageHelper.saveLeaveMessage(item, mHandler);
            }
            break;
        // Voice items fully stop. Video items go through onPauseBtnClick, which pauses at position
        // 2 and stops at position 1.
        case LeaveMessageAdapter.MSG_STOP_LEAVE_MESSAGE:
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;

                if (item.getContentType() == 1) {
                    onStopPlayClick(item);
                } else {
                    onPauseBtnClick(item);
                }
            }
            break;
        // Upload failed: a toast shows the error code, the item goes to status 2 (which
        // onPlayVoiceClick plays directly), and the failure is reported with operation 14 and the
        // code.
        case 200:
            // 上传留言失败
            showToast(R.string.voice_mail_send_fail, msg.arg1);

            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                ((LeaveMessageItem) msg.obj).status = 2;
                mAdapter.notifyDataSetChanged();
            }

            LeaveMessageHelper.reportDeviceOperationInfo(mDeviceInfoEx, 14, msg.arg1);
            break;
        // Status 1 is set for this code. Nothing else is done.
        case 201:
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                ((LeaveMessageItem) msg.obj).status = 1;
                mAdapter.notifyDataSetChanged();
            }
            break;
        // The upload time is written as the current local time in yyyy-MM-dd kk:mm:ss format, and
        // success is reported with operation 14 and code 0.
        case 202:
            // 上传留言成功
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;
                item.status = 3;

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                String str = (String) DateFormat.format("yyyy-MM-dd kk:mm:ss",
                        calendar);
                item.setUpdateTime(str);
                mAdapter.notifyDataSetChanged();
            }

            LeaveMessageHelper.reportDeviceOperationInfo(mDeviceInfoEx, 14, 0);
            break;
        // Download failed: status 6 lets the next play tap in onPlayVoiceClick start a new
        // download.
        case 203:
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;

                if (item.getContentType() == 1) {
                    showToast(R.string.leave_audio_download_fail, msg.arg1);
                } else {
                    showToast(R.string.leave_video_download_fail, msg.arg1);
                }

                item.status = 6;
                onStopPlayClick(item);
            }
            break;
        // Status 5 is the same value onPlayVoiceClick sets while fetching. Only voice rows are
        // redrawn here.
        case 204:
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;
                item.status = 5;

                if (item.getContentType() == 1) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            break;
        // Both content types get status 7. Voice items replay at once unless the screen is
        // stopped, because status 7 makes onPlayVoiceClick play directly.
        case 205:
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;

                if (item.getContentType() == 1) {
                    item.status = 7;

                    // Waits half a second on the handler thread before playback starts.
                    if (!mIsOnStop && item.getContentType() == 1) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        onStartPlayClick(item);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    item.status = 7;

                    // Video example: streaming with mDuration still 0 gives 0 <= 0, so an
                    // open-file error is shown and playback stops. A local file with mFileTime 30
                    // continues.
                    if ((mPlayFile ? (int) mFileTime : mDuration) <= 0) {
                        showToast(R.string.leave_video_open_file_fail);
                        onStopPlayClick(item);
                    }
                }
            }
            break;
        // A failed list fetch is reported only when arg2 is 0, so failures with arg2 1 pass
        // without a toast.
        case 206:
            if (msg.arg2 == 0) {
                handleGetListFail(msg.arg1);
            }
            break;
        // Codes 99997 and 106002 go to the shared session and hardware handlers. Any other code
        // shows the set-read failure with the code.
        case 208:
            switch (msg.arg1) {
            case 99997:
                ActivityUtils.handleSessionException(this);
                break;
            case 106002:
                ActivityUtils.handleHardwareError(this, null);
                break;
            default:
                showToast(R.string.leave_video_set_read_fail, msg.arg1);
                break;
            }
            break;
        // Only this case calls setStatus(1). The others write the status field directly.
        case 209:
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                ((LeaveMessageItem) msg.obj).setStatus(1);
                mAdapter.notifyDataSetChanged();
            }
            break;
        // Save failed: errors are handled the same way as in 208, then status 10 is set, which
        // onPlayVoiceClick plays directly.
        case 210:
            switch (msg.arg1) {
            case 99997:
                ActivityUtils.handleSessionException(this);
                break;
            case 106002:
                ActivityUtils.handleHardwareError(this, null);
                break;
            default:
                showToast(R.string.voice_mail_save_fail, msg.arg1);
                break;
            }

            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                ((LeaveMessageItem) msg.obj).status = 10;
                mAdapter.notifyDataSetChanged();
            }
            break;
        case 211:
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                ((LeaveMessageItem) msg.obj).status = 3;
                mAdapter.notifyDataSetChanged();
            }
            break;
        // Delete failed: the wait dialog is closed inside a try block, then the session, hardware
        // or generic delete error is shown.
        case 212:
            // 删除留言失败
            try {
                if (mWaitDlg != null && mWaitDlg.isShowing()) {
                    mWaitDlg.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            switch (msg.arg1) {
            case 99997:
                ActivityUtils.handleSessionException(this);
                break;
            case 106002:
                ActivityUtils.handleHardwareError(this, null);
                break;
            default:
                showToast(R.string.leave_message_delete_fail, msg.arg1);
                break;
            }
            break;
        // Delete succeeded: the dialog is closed and the item is removed. onContextItemSelected
        // had already stopped its playback.
        case 213:
            // 删除留言成功
            try {
                if (mWaitDlg != null && mWaitDlg.isShowing()) {
                    mWaitDlg.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;

                if (mAdapter != null) {
                    mAdapter.removeItem(item);
                    mAdapter.notifyDataSetChanged();
                }
            }
            break;
        // File missing: a message that depends on content type is shown, then the item stops.
        case 214:
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;

                if (item.getContentType() == 1) {
                    showToast(R.string.voice_mail_file_not_exist);
                } else {
                    showToast(R.string.leave_video_open_file_fail);
                }

                onStopPlayClick(item);
            }
            break;
        // Open failed: only the video message shows the error code.
        case 215:
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;

                if (item.getContentType() == 1) {
                    showToast(R.string.voice_mail_file_open_fail);
                } else {
                    showToast(R.string.leave_video_open_file_fail, msg.arg1);
                }

                onStopPlayClick(item);
            }
            break;
        // Read failed: only voice items get a toast. Both types stop.
        case 216:
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;

                if (item.getContentType() == 1) {
                    showToast(R.string.voice_mail_file_read_fail);
                }

                onStopPlayClick(item);
            }
            break;
        // Playback ended. Voice only resets position to 0 and keeps the selection. Video goes
        // through onStopPlayClick, which also stops the play-time timer and clears the selection.
        case 217:
            // 播放结束
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;

                if (item.getContentType() == 1) {
                    item.position = 0;
                    mAdapter.notifyDataSetChanged();
                } else {
                    onStopPlayClick(item);
                }
            }
            break;
        // Playback started. Video starts the play-time timer, and both types get position 2, which
        // the menu and onPauseBtnClick treat as playing.
        case 218:
        case 223:
        case 242:
            // 开始播放成功
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;
                int duration = 0;

                // duration here is always 0, so voice items get duration 0.
                if (item.getContentType() == 1) {
                    item.duration = duration;
                } else {
                    startUpdatePlayTime();
                }

                item.position = 2;
                mAdapter.notifyDataSetChanged();
            }
            break;
        // Storage problem: status 6 sends the item back to the download path on the next play.
        case 219:
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;

                if (item.getContentType() == 1) {
                    showToast(R.string.images_manager_no_SDCard);
                } else {
                    showToast(R.string.images_playback_sdcard_unusable);
                }

                item.status = 6;
                onStopPlayClick(item);
            }
            break;
        // No network. A voice item with arg1 1 gets status 2. Every other case gets status 6,
        // which means download again on the next play.
        case 220:
            // 网络不可用
            try {
                if (mWaitDlg != null && mWaitDlg.isShowing()) {
                    mWaitDlg.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            showToast(R.string.offline_warn_text);

            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;

                if (item.getContentType() == 1) {
                    if (msg.arg1 == 1) {
                        item.status = 2;
                    } else {
                        item.status = 6;
                    }
                } else {
                    item.status = 6;
                }

                onStopPlayClick(item);
            }
            break;
        // Player or file open failed with a code. The code is shown and the item stops.
        case 221:
            showToast(R.string.leave_video_open_player_fail, msg.arg1);

            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                onStopPlayClick((LeaveMessageItem) msg.obj);
            }
            break;
        case 222:
            showToast(R.string.leave_video_open_file_fail, msg.arg1);

            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                onStopPlayClick((LeaveMessageItem) msg.obj);
            }
            break;
        // Voice items return to status 4, which onPlayVoiceClick downloads. Video items go from 5
        // back to 4 only if they were at 5, and then stop.
        case 224:
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;

                if (item.getContentType() == 1) {
                    item.status = 4;
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (item.status == 5) {
                        item.status = 4;
                    }

                    onStopPlayClick(item);
                }
            }
            break;
        // Info fetch failed: errors are handled the same way as in 208, and then the item stops.
        case 225:
            switch (msg.arg1) {
            case 99997:
                ActivityUtils.handleSessionException(this);
                break;
            case 106002:
                ActivityUtils.handleHardwareError(this, null);
                break;
            default:
                showToast(R.string.leave_video_get_info_fail, msg.arg1);
                break;
            }

            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                onStopPlayClick((LeaveMessageItem) msg.obj);
            }
            break;
        // Only closes the wait dialog and shows a toast. No item state changes.
        case 226:
            try {
                if (mWaitDlg != null && mWaitDlg.isShowing()) {
                    mWaitDlg.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            showToast(R.string.leave_video_executing);
            break;
        // Position 3 is the value onPlayVideoClick answers by calling resumeLeaveVideo instead of
        // starting again.
        case 227:
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                ((LeaveMessageItem) msg.obj).position = 3;
                mAdapter.notifyDataSetChanged();
            }
            break;
        // Pause failed: toast and full stop.
        case 228:
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;
                showToast(R.string.leave_video_pause_fail);
                onStopPlayClick(item);
            }
            break;
        // Moves back to position 2 and restarts the play-time timer that onPauseBtnClick had
        // stopped.
        case 229:
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;
                startUpdatePlayTime();
                item.position = 2;
                mAdapter.notifyDataSetChanged();
            }
            break;
        // Resume failed: the toast is shown with code 0 and the item stops.
        case 230:
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;
                showToast(R.string.leave_video_resume_fail, 0);
                onStopPlayClick(item);
            }
            break;
        case 234:
            // 加密密码错误
            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;
                // Stops first so the retry from the password dialog starts from position 0 through
                // startPlayVideo.
                onStopPlayClick(item);
                handleEncryptPasswordError(item);
            }
            break;
        // Codes 235, 236, 237 and 239 all end recording with a toast and reset the record UI.
        case 235:
            showToast(R.string.voice_mail_record_too_short);
            setStopRecordLeaveVoiceUI();
            break;
        case 236:
            showToast(R.string.voice_mail_create_file_fail);
            setStopRecordLeaveVoiceUI();
            break;
        case 237:
            showToast(R.string.voice_mail_write_file_fail);
            setStopRecordLeaveVoiceUI();
            break;
        // Recording finished: the new item is appended, shown, scrolled into view and uploaded.
        // The upload result arrives as 200, 201 or 202.
        case 238:
            // 录音完成，加入列表并上传
            setStopRecordLeaveVoiceUI();

            if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) msg.obj;
                mAdapter.addItem(item);
                mAdapter.notifyDataSetChanged();
                mListView.refreshableView.setSelection(mAdapter.getCount() - 1);
                mListView.invalidate();
                mLeaveMessageHelper.uploadLeaveMessage(item, mHandler);
            }

            // Enables the record button again and ends any refreshing state.
            setCompleteUIDisplay(0);
            break;
        case 239:
            showToast(R.string.voice_mail_record_start_fail);
            setStopRecordLeaveVoiceUI();
            break;
        default:
            break;
        }

        return false;
    }

    /**
     * Switches from the idle button to the recording hint and starts the speaking animation. It is
     * started from a posted Runnable so it begins on a later pass of the UI thread.
     */
    private void setStartRecordLeaveVoiceUI() {
        mLeaveMessageSpeakTv.setText(R.string.slide_to_cancel);
        mLeaveMessageSpeakLy.setVisibility(View.VISIBLE);

        final AnimationDrawable animDrawable = (AnimationDrawable) mLeaveMessageSpeakIv.getBackground();
        if (animDrawable != null) {
            mLeaveMessageSpeakIv.post(new Runnable() {
                public void run() {
                    animDrawable.start();
                }
            });
        }

        mLeaveMessageRemainLy.setVisibility(View.GONE);
        mLeaveMessageBtnTv.setText(R.string.unpress_to_send);
    }

    /**
     * Also clears mLeaveMessageSpeakY, so the receiver and the countdown stop treating a recording
     * as in progress.
     */
    private void setStopRecordLeaveVoiceUI() {
        mLeaveMessageSpeakLy.setVisibility(View.GONE);
        mLeaveMessageRemainLy.setVisibility(View.GONE);
        mLeaveMessageSpeakY = 0;
    }

    /**
     * Cancel only closes the dialog. Send uploads the same item again, and the result arrives as
     * 200, 201 or 202.
     */
    private void onResendClick(final LeaveMessageItem selectedItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.voice_mail_send_retry);
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setPositiveButton(R.string.send,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (selectedItem != null) {
                            mLeaveMessageHelper.uploadLeaveMessage(selectedItem, mHandler);
                        }
                    }
                });

        builder.show();
    }

    /**
     * Shows the matching error. It also clears mMessageIsRefresh so another pull can fetch, and
     * passes the code on so an empty list shows the retry panel.
     */
    private void handleGetListFail(int errorCode) {
        switch (errorCode) {
        case 99997:
            ActivityUtils.handleSessionException(this);
            break;
        case 106002:
            ActivityUtils.handleHardwareError(this, null);
            break;
        case 400012:
            showToast(R.string.offline_warn_text);
            break;
        default:
            showToast(R.string.leave_message_get_list_fail, errorCode);
            break;
        }

       
        mMessageIsRefresh = false;
        setCompleteUIDisplay(errorCode);
    }

    /**
     * Stops all playback, asks the helper to clear three message directories, clears the alarm log
     * caches, and unregisters the receiver registered in initOther.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mAdapter != null) {
            mAdapter.clearPlayStatus();
        }

        if (mLeaveMessageHelper != null) {
            mLeaveMessageHelper.stopAllPlayLeave(0);
            mLeaveMessageHelper.disableAllLeaveMessage();
            mLeaveMessageHelper.clearFolder(LeaveMessageManager.getLeaveMessageDir());
            mLeaveMessageHelper.clearFolder(LeaveMessageManager.getLeaveVoiceDir());
            mLeaveMessageHelper.clearFolder(LeaveMessageManager.getInternalVoiceDir(mContext));
        }

        if (mAlarmLogInfoManager != null) {
            mAlarmLogInfoManager.clearLeaveMessageList();
            mAlarmLogInfoManager.clearAlarmLogList();
            mAlarmLogInfoManager.clearCache();
        }

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Runs after onCreate and after each return from onStop. It clears mIsOnStop, redraws rows and
     * starts polling again.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIsOnStop = false;
        mAdapter.notifyDataSetChanged();
        startRefreshTimer();
    }

    /**
     * Adds items one at a time, inserting at index 0 when isAfter is true, so [A,B,C] ends up as
     * C,B,A ahead of the older rows. When ignoreTimeBegin is true, items older than the last
     * adapter row, or whose id is already in the list, are skipped.
     */
    private void addLeaveMessageList(List<LeaveMessageItem> list, boolean isAfter,
            boolean ignoreTimeBegin) {
        if (list == null) {
            return;
        }

        long lastTime = 0;

        // Example: the last row was created at 10:00:00. An incoming 09:59:59 item is skipped, and
        // an incoming 10:00:00 item is kept unless its id is already listed.
        if (ignoreTimeBegin) {
            if (mAdapter.getCount() > 0) {
                final LeaveMessageItem item = mAdapter.getItem(mAdapter.getCount() - 1);
                LogUtil.infoLog(TAG, "addLeaveMessageList lastCreateTime:" + item.getCreateTime());
                lastTime = DateTimeUtil.parseTimeMillis(item.getCreateTime());
            }
        }

        final int size = list.size();

        for (int i = 0; i < size; i++) {
            final LeaveMessageItem item = list.get(i);
            if (ignoreTimeBegin) {
                LogUtil.infoLog(TAG, "addLeaveMessageList createTime:" + item.getCreateTime());

                if (lastTime > DateTimeUtil.parseTimeMillis(item.getCreateTime())) {
                    continue;
                }

                if (isLeaveMessageExist(item)) {
                    continue;
                }
            }

            // Each item's status is refreshed before it is added, even when no filter applies.
            LeaveMessageManager.refreshStatus(item);

            if (isAfter) {
                mAdapter.insertItem(0, item);
            } else {
                mAdapter.addItem(item);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    private boolean isLeaveMessageExist(LeaveMessageItem item) {
        final int size = mAdapter.getCount();

        // Linear scan comparing message ids without regard to case. Each call costs one pass over
        // all rows.
        for (int i = 0; i < size; i++) {
            final LeaveMessageItem listItem = mAdapter.getItem(i);

            // 比较消息id
            if (item.getMessageId().equalsIgnoreCase(listItem.getMessageId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Any earlier timer is cancelled first, so repeated onResume calls leave just one poller.
     */
    private void startRefreshTimer() {
        stopRefreshTimer();

        // 开启
        mRefreshTimer = new Timer();
        // Runs on the Timer's background thread. It polls only once the list has items, and the
        // results come back through mHandler on the UI thread.
        mRefreshTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mAdapter.getCount() > 0) {
                    mLeaveMessageHelper.getLeaveMessageListBySerial(mDeviceSerial, "",
                            10, 1, mHandler);
                }
            }
        };
        // The first run happens at once, then every 20000 ms.
        mRefreshTimer.schedule(mRefreshTimerTask, 0, 20000);
    }

    /**
     * Cancels and drops both the timer and its task. It is safe to call when nothing is running.
     */
    private void stopRefreshTimer() {
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
            mRefreshTimer = null;
        }

        if (mRefreshTimerTask != null) {
            mRefreshTimerTask.cancel();
            mRefreshTimerTask = null;
        }
    }

    /**
     * Unread items, with status 0, are marked read first. Position 3 resumes, positions 1 and 2
     * are left alone, and any other position starts playback.
     */
    private void onPlayVideoClick(LeaveMessageItem item) {
        if (item == null) {
            return;
        }
        
        if (item.getStatus() == 0) {
            mLeaveMessageHelper.setLeaveMessageAlreadyRead(item, mHandler);
        }

        int state = item.position;
        LogUtil.infoLog(TAG, "onPlayBtnClick: playState " + state);

        // 已在播放中时不处理
        if (state == 3) {
            mLeaveMessageHelper.resumeLeaveVideo(item.getMessageId());
        } else if (state != 1 && state != 2) {
            startPlayVideo(item);
        }
    }

    /**
     * Position 1 stops the item completely. Position 2 stops the tick timer for the selected item
     * and asks the helper to pause. Any other position does nothing.
     */
    private void onPauseBtnClick(LeaveMessageItem item) {
        if (item == null) {
            return;
        }

        int state = item.position;

        if (state == 1) {
            onStopPlayClick(item);
        } else if (state == 2) {
            if (mSelectedLeaveMessageItem == item) {
                stopUpdatePlayTime();
            }

            mLeaveMessageHelper.pauseLeaveVideo(item.getMessageId());
        }
    }

    /**
     * Plays from the local file only when external storage is mounted, the status is 7 and the
     * file at localPath exists. Otherwise it downloads and plays using mPassword.
     */
    private void startPlayVideo(LeaveMessageItem item) {
        if (item == null) {
            return;
        }

        String localPath = item.localPath;
        File file = null;

        if (localPath != null) {
            file = new File(localPath);
        }

        // Reset before each start so message 205 and handleUpdatePlayTime never see lengths from
        // the previous video.
        mDuration = 0;
        mFileTime = -1;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && item.status == 7 && file != null
                && file.exists()) {
            mLeaveMessageHelper.startPlayLeaveVideo(item, mHandler);
            mPlayFile = true;
        } else {
            mLeaveMessageHelper.downloadAndPlayLeaveVideo(item, mPassword, mHandler);
            mPlayFile = false;
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Acts only while the selected item has status 7. A local file stops when the tick time
     * reaches the file length. Streaming stops when the helper reports no source buffer left.
     */
    private void handleUpdatePlayTime(int time) {
        if (mSelectedLeaveMessageItem == null) {
            return;
        }

        int duration;

        if (mPlayFile) {
            duration = (int) mFileTime;
        } else {
            duration = mDuration;
        }

        if (mSelectedLeaveMessageItem.status == 7) {
            if (mPlayFile) {
                // 文件下载播放，判断播放时间是否已经结束
                if (time >= duration) {
                    // Example: mFileTime 30 gives ticks of 29 and then 30, and at 30 the item
                    // stops.
                    onStopPlayClick(mSelectedLeaveMessageItem);
                }
            } else {
                // 边下边播，判断缓存是否已播完
                int remain = mLeaveMessageHelper.getSourceBufferRemain(mSelectedLeaveMessageItem
                        .getMessageId());
                LogUtil.infoLog("LeaveMessageActivity", "handleUpdatePlayTime: time = " + time
                        + ", sourceBufferRemain = " + remain);
                if (remain <= 0) {
                    onStopPlayClick(mSelectedLeaveMessageItem);
                }
            }
        }
    }

    /**
     * Asks for the video password again. Its text is limited to 16 characters and is checked by
     * double MD5 against the item's getStrRev value. A wrong entry shows an error and opens the
     * dialog again.
     */
    private void handleEncryptPasswordError(final LeaveMessageItem item) {
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.password_error_layout, null);
        final SingleEditText newPassword = (SingleEditText) view.findViewById(R.id.new_password);
        newPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        final TextView message1 = (TextView) view.findViewById(R.id.message1);
        final TextView message2 = (TextView) view.findViewById(R.id.message2);
        message1.setText(R.string.realplay_encrypt_password_error_message);
        message2.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.realplay_encrypt_password_error_title);
        builder.setView(view);
        // The positive button is labeled cancel and does nothing, and the negative button labeled
        // confirm does the check.
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (item == null) {
                    return;
                }

                String password = newPassword.editText.getText().toString();
                String deviceStrRev = item.getStrRev();
                String inputStrRev = MD5Util.getMD5String(MD5Util.getMD5String(password));

                if (inputStrRev == null || !deviceStrRev.equals(inputStrRev)) {
                    showToast(R.string.common_passwd_error);
                    handleEncryptPasswordError(item);
                    return;
                }

                // The password is saved for the device only when its double MD5 also matches the
                // device's encrypt password. The cloud safe-mode password is set either way.
                if (mDeviceInfoEx != null) {
                    if (mDeviceInfoEx.getEncryptPwd() != null
                            && mDeviceInfoEx.getEncryptPwd().equals(
                                    MD5Util.getMD5String(MD5Util.getMD5String(password)))) {
                        mDeviceInfoEx.setPassword(password);
                        DevPwdUtil.savePassword(LeaveMessageActivity.this,
                                mDeviceInfoEx.getDeviceID(), password, LocalInfo.getInstance()
                                        .getUserName(), mDeviceInfoEx.getSupportChangeSafePasswd());
                    }

                    mDeviceInfoEx.setCloudSafeModePasswd(password);
                }

                // Stored so the next downloadAndPlayLeaveVideo call sends the password, then
                // playback is retried.
                mPassword = password;
                onStartPlayClick(item);
            }
        });
        builder.show();
    }

    /**
     * Replaces any running tick timer. It reads the selected item's duration and, for local files,
     * the helper's file time. It then polls the play time every second.
     */
    private void startUpdatePlayTime() {
        LogUtil.infoLog(TAG, "startUpdatePlayTime");

        stopUpdatePlayTime();

        if (mSelectedLeaveMessageItem == null) {
            return;
        }

        mDuration = mSelectedLeaveMessageItem.getDuration();

        if (mPlayFile) {
            mFileTime = mLeaveMessageHelper.getFileTime(mSelectedLeaveMessageItem.getMessageId());

            // A file time of -1 falls back to the item's duration. Example: -1 with a duration of
            // 15 gives mFileTime 15.
            if (mFileTime == -1) {
                mFileTime = mDuration;
            }
        }

        mUpdatePlayTimer = new Timer();
        mUpdatePlayTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mSelectedLeaveMessageItem != null) {
                    int playTime = mLeaveMessageHelper.getPlayTime(mSelectedLeaveMessageItem
                            .getMessageId());
                    LogUtil.infoLog(TAG, "startUpdatePlayTime:" + playTime);

                    // Only positive play times are posted, so a player that has not started sends
                    // no ticks.
                    if (playTime > 0) {
                        sendMessage(MSG_UPDATE_PLAY_TIME, playTime);
                    }
                }
            }
        };
        mUpdatePlayTimer.schedule(mUpdatePlayTimerTask, 0, 1000);
    }

    /**
     * Cancels and drops the tick timer and its task. It is safe when nothing is running.
     */
    private void stopUpdatePlayTime() {
        LogUtil.infoLog(TAG, "stopUpdatePlayTime");

        if (mUpdatePlayTimer != null) {
            mUpdatePlayTimer.cancel();
            mUpdatePlayTimer = null;
        }

        if (mUpdatePlayTimerTask != null) {
            mUpdatePlayTimerTask.cancel();
            mUpdatePlayTimerTask = null;
        }
    }

    /**
     * 按住录音，上滑取消
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Press, move and release on the record button. Press returns true so the rest of the
        // gesture is delivered here.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	HikStat.onEvent(HikAction.LMD_voicemail_reply);
            // Any playing item stops before recording starts.
            onStopPlayClick(mSelectedLeaveMessageItem);
            
            mLeaveMessageHelper.startRecordLeaveVoice(this, mDeviceInfoEx,false,mHandler);

            // A press Y above 0 marks recording as active. A press at exactly y = 0 leaves the
            // flag at 0.
            mLeaveMessageSpeakY = event.getY();
            return true;
        case MotionEvent.ACTION_UP:
            // Example: press at y = 300. Release at y = 240 travels 60 > 50 and cancels. Release
            // at y = 260 travels 40 and stops, which sends the recording through message 238.
            if (mLeaveMessageSpeakY > 0 && mLeaveMessageSpeakY - event.getY() > FLING_MIN_DISTANCE) {
                mLeaveMessageHelper.cancelRecordLeaveVoice();
            } else {
                mLeaveMessageHelper.stopRecordLeaveVoice();
            }
            
            setStopRecordLeaveVoiceUI();
            mLeaveMessageBtnTv.setText(R.string.press_to_talk);

            mLeaveMessageSpeakY = 0;
            return true;
        // A cancelled gesture always discards the recording.
        case MotionEvent.ACTION_CANCEL:
            mLeaveMessageHelper.cancelRecordLeaveVoice();
            setStopRecordLeaveVoiceUI();
            mLeaveMessageBtnTv.setText(R.string.press_to_talk);
            return true;
        // Shows the release-to-cancel icon once the finger is more than 50 px above the press
        // point, and restores the animated hint when it moves back.
        case MotionEvent.ACTION_MOVE:
            if (mLeaveMessageSpeakY > 0) {
                if (mLeaveMessageSpeakY - event.getY() > FLING_MIN_DISTANCE) {
                    mLeaveMessageSpeakTv.setText(R.string.release_to_cancel);
                    mLeaveMessageSpeakIv.setImageResource(R.drawable.message_delete);
                    mLeaveMessageSpeakIv.setBackgroundDrawable(null);
                } else {
                    mLeaveMessageSpeakTv.setText(R.string.slide_to_cancel);
                    mLeaveMessageSpeakIv.setBackgroundResource(R.anim.leavemessage_speak_anim);
                    mLeaveMessageSpeakIv.setImageDrawable(null);
                    
                    final AnimationDrawable animDrawable = (AnimationDrawable) mLeaveMessageSpeakIv.getBackground();
                    if (animDrawable != null) {
                        mLeaveMessageSpeakIv.post(new Runnable() {
                            public void run() {
                                animDrawable.start();
                            }
                        });
                    }
                }
            }
            break;
        default:
            break;
        }
        return false;
    }
    
    /**
     * Called from the play-time timer thread. It hands the value to mHandler so handleMessage runs
     * on the UI thread, and it does nothing if mHandler is null.
     */
    private void sendMessage(int msg, int param) {
        if (mHandler == null) {
            return;
        }

        Message message = mHandler.obtainMessage();
        message.what = msg;
        message.arg1 = param;
        mHandler.sendMessage(message);
    }
}
