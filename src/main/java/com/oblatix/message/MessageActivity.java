/*
 * Shows a list of alarm messages in one of three modes picked from the launching intent. The modes
 * are the shared, paged alarm log; one device channel's push alarms; or alarms passed over from a
 * notification. Loading, deleting and marking as read each run in a HikAsyncTask. Each task's
 * onPostExecute updates AlarmLogInfoManager, the unread counts in MessageCtrl and the adapter. A
 * parent MessageTabActivity, when present, switches check mode through ICheckMode, and the checked
 * rows decide whether the delete and read buttons act on the selection or on everything. The
 * broadcast receiver is registered only between onResume and onPause.
 */
package com.oblatix.message;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.devicemgt.cateye.CateBatteryManagerActivity;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.NotificationUtils;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmLogInfoManager;
import com.videogo.alarm.AlarmType;
import com.videogo.camera.CameraManager;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.message.ICheckMode;
import com.videogo.message.MessageCtrl;
import com.videogo.pre.http.api.MessageApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DelPushMsg;
import com.videogo.restful.bean.req.MarkAlarmRead;
import com.videogo.restful.bean.req.MarkPushAlarmRead;
import com.videogo.restful.model.msgmgr.DelPushMsgReq;
import com.videogo.restful.model.msgmgr.DelPushMsgResp;
import com.videogo.restful.model.msgmgr.MarkAlarmReadReq;
import com.videogo.restful.model.msgmgr.MarkAlarmReadResp;
import com.videogo.restful.model.msgmgr.MarkAllAlarmReadReq;
import com.videogo.restful.model.msgmgr.MarkAllAlarmReadResp;
import com.videogo.restful.model.msgmgr.MarkPushAlarmReadReq;
import com.videogo.restful.model.msgmgr.MarkPushAlarmReadResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.PinnedSectionListView;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;
import com.videogo.widget.dialog.EZDialog;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.LoadingLayout;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshPinnedSectionListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * [消息] 报警消息列表
 */
public class MessageActivity extends RootActivity implements ICheckMode {

    /**
     * Mode constants, stored in mDataType by initData. DATA_LIST is the only mode with
     * pull-to-refresh paging, the long-press menu and a hidden title bar. DATA_INNER_PUSH shows
     * one device channel's push alarms. DATA_OUTER_PUSH shows alarms handed over through the
     * NOTIFICATION_EXT extra.
     */
    private static final int DATA_LIST = 1;
    private static final int DATA_INNER_PUSH = 2;
    private static final int DATA_OUTER_PUSH = 3;
    /**
     * Bound by ButterKnife in onCreate. onResume sets its visibility again each time from the push
     * state.
     */
    @BindView(R.id.message_push_off_tip_layout)
    ViewGroup mPushOffTipLayout;
    /**
     * Created in setListner, registered in onResume and unregistered in onPause, so it hears the
     * two display actions only while the activity is resumed.
     */
    private BroadcastReceiver mReceiver;
    private TitleBar mTitleBar;
    private PullToRefreshPinnedSectionListView mMessageListView;
    private ViewGroup mNoMessageLayout;
    private ViewGroup mRefreshLayout;
    private ViewGroup mRefreshButton;
    private TextView mRefreshTipView;
    private ViewGroup mCheckModeTopLayout;
    private View mCheckModeTopDivider;
    private CheckBox mCheckAllView;
    private ViewGroup mCheckModeBottomLayout;
    private View mCheckModeBottomDivider;
    private Button mDeleteButton;
    private Button mReadButton;
    /**
     * Inflated only in list mode. It is added as a list footer when a load-more finds nothing, and
     * removed again after a successful header refresh.
     */
    private View mNoMoreView;
    /**
     * Changed only through setCheckMode. While it is false, setupCheckModeLayout does nothing.
     */
    private boolean mCheckMode;
    private MessageListAdapter mAdapter;
    /**
     * The rows the adapter shows. In list mode this is the manager's alarmLogList object itself,
     * and GetAlarmMessageTask hands its results to the manager, never to this list, before reading
     * this list's size. In the push modes it is the list the manager returned, and this class
     * changes it directly.
     */
    private List<AlarmLogInfoEx> mMessageList;
    private MessageCtrl mMessageCtrl;
    private MessageApi mMessageApi;
    /**
     * Updated after each load that returns a non-null list. Because it starts at 0, the first
     * onResume in list mode always passes the 300000 ms check and reloads.
     */
    private long mLastLoadTime;

    private AlarmLogInfoManager mAlarmLogInfoManager;

    /**
     * Stays DATA_LIST when the intent carries neither the deviceSerial nor the NOTIFICATION_EXT
     * extra.
     */
    private int mDataType = DATA_LIST;
    private String mDeviceSerial;
    /**
     * Comes from the channelno extra (default 1) in inner mode, or from the fourth comma field of
     * NOTIFICATION_EXT. It stays 0 when that field is missing, empty or not a number.
     */
    private int mChannelNo;
    /**
     * Adapter position of the row last long-pressed. onContextItemSelected reads it to find the
     * item its menu acts on.
     */
    private int mMenuPosition;

    @OnClick(R.id.message_push_off_tip_layout)
    void onClickMessagePushTip(View view) {
        NotificationUtils.toPushSetting(this);
    }

    /**
     * Order matters here. initData creates mAdapter and sets mDataType, which initTitleBar,
     * initViews and setListner all read. findViews must run first because those later steps use
     * the views it finds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_page);
        ButterKnife.bind(this);
        findViews();
        initData();
        initTitleBar();
        initViews();
        setListner();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (NotificationUtils.isPushOff(this)) {
            mPushOffTipLayout.setVisibility(View.VISIBLE);
        } else {
            mPushOffTipLayout.setVisibility(View.GONE);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.vedeogo.action.ALARM_MESSAGE_DISPLAY_ACTION");
        filter.addAction("com.vedeogo.action.ALARM_MESSAGE_DISPLAY_PASSWORD_UPDATE");
        registerReceiver(mReceiver, filter);

        // When rows are already loaded, hide the empty and error layouts and show the parent's
        // check-mode button.
        if (mAdapter.getCount() > 0) {
            setNoMessageLayoutVisibility(false);

            if (getParent() instanceof MessageTabActivity) {
                ((MessageTabActivity) getParent()).setCheckModeButtonVisibility(
                        View.VISIBLE, true);
            }

            mRefreshLayout.setVisibility(View.GONE);
        }
        // In inner mode, every resume inserts the manager's current push alarms at the top of the
        // list.
        if (mDataType == DATA_INNER_PUSH) {
            getPushAlarmMessageList();
        }
        // Only list mode reloads on resume. The reload runs as a header refresh through
        // refreshButtonClicked.
        if (mDataType == DATA_LIST) {
            // 距上次加载超过 5 分钟则重新加载
            if( (System.currentTimeMillis() - mLastLoadTime) >= 300000L){
                refreshButtonClicked();
            }
        }

        // Redraws the rows on every resume, also when no reload ran.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Must stay paired with registerReceiver in onResume. Android throws
        // IllegalArgumentException when a receiver that is not registered is unregistered.
        unregisterReceiver(mReceiver);
    }

    /**
     * Plain view lookups. mPushOffTipLayout is not set here because ButterKnife binds it.
     */
    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mMessageListView = (PullToRefreshPinnedSectionListView) findViewById(R.id.message_list);

        mNoMessageLayout = (ViewGroup) findViewById(R.id.no_message_layout);
        mRefreshLayout = (ViewGroup) findViewById(R.id.refresh_layout);
        mRefreshButton = (ViewGroup) findViewById(R.id.refresh_button);
        mRefreshTipView = (TextView) findViewById(R.id.refresh_tip);

        mCheckModeTopLayout = (ViewGroup) findViewById(R.id.check_mode_top);
        mCheckModeTopDivider = findViewById(R.id.check_mode_top_divider);
        mCheckAllView = (CheckBox) findViewById(R.id.check_all);
        mCheckModeBottomLayout = (ViewGroup) findViewById(R.id.check_mode_bottom);
        mCheckModeBottomDivider = findViewById(R.id.check_mode_bottom_divider);
        mDeleteButton = (Button) findViewById(R.id.del_button);
        mReadButton = (Button) findViewById(R.id.read_button);

    }

    private void initData() {
        mAlarmLogInfoManager = AlarmLogInfoManager.getInstance();
        mMessageCtrl = MessageCtrl.getInstance();
        mMessageApi = RetrofitFactory.create().create(MessageApi.class);

        // The deviceSerial extra takes precedence over NOTIFICATION_EXT. With neither extra, the
        // activity shows the shared alarm log list.
        if (getIntent().hasExtra("deviceSerial")) {
            mDeviceSerial = getIntent().getStringExtra("deviceSerial");
            mChannelNo = getIntent().getIntExtra("channelno", 1);
            mDataType = DATA_INNER_PUSH;
            mMessageList = mAlarmLogInfoManager.getPushAlarmLogList(this, mDeviceSerial, mChannelNo, 1);

            // With exactly one push alarm, mark it read and, if its type has a camera, open the
            // image screen with request code 1000. onActivityResult finishes this activity when
            // that request returns, so the user lands on the picture and leaves through it.
            if (mMessageList != null && 1 == mMessageList.size()) {
                setAlarmInfoChecked(mMessageList.get(0));

                if (AlarmType
                        .getAlarmTypeById(mMessageList.get(0).alarmType).hasCamera()) {
                    HikStat.onEvent(HikAction.EM_picClick);

                    Intent intent = new Intent(this, MessageImageActivity.class);
                    intent.putExtra("com.mculaviewone.EXTRA_ALARM_INFO", mMessageList.get(0));
                    startActivityForResult(intent, 1000);
                }
            }
        } else if (getIntent().hasExtra("NOTIFICATION_EXT")) {
            String notificationExt = getIntent().getStringExtra("NOTIFICATION_EXT");
            mDataType = DATA_OUTER_PUSH;

            // For example, "x,y,ABC123,2" splits into 4 fields, so the serial becomes "ABC123" and
            // the channel 2. With 3 or fewer fields, mDeviceSerial stays null and mChannelNo stays
            // 0.
            String[] params = notificationExt.split(",");
            if (params.length > 3) {
                mDeviceSerial = params[2];
                if (params[3] != null && !params[3].isEmpty()) {
                    try {
                        mChannelNo = Integer.parseInt(params[3]);
                    } catch (NumberFormatException e) {
                        // no operate
                    }
                }
            }
            // The outer push list is read first and the manager's copy is then cleared.
            mMessageList = mAlarmLogInfoManager.getOuterPushAlarmLogList(1);
            mAlarmLogInfoManager.clearOuterPushAlarmLogList();
        } else {
            mMessageList = mAlarmLogInfoManager.alarmLogList;
        }

        // The adapter wraps mMessageList. setNoMenu turns off the long-press menu in both push
        // modes.
        mAdapter = new MessageListAdapter(this, mMessageList);
        mAdapter.setNoMenu(mDataType != DATA_LIST);
    }

    /**
     * List mode hides the bar and returns before a back button is added. The push modes show a
     * title and a back button that routes through onBackPressed.
     */
    private void initTitleBar() {
        if (mDataType == DATA_LIST) {
            mTitleBar.setVisibility(View.GONE);
            return;
        } else if (mDataType == DATA_OUTER_PUSH) {
            mTitleBar.setTitleRes(R.string.push_out_event_alarm_title);
        } else {
            // Falls back to the raw serial as the title when DeviceManager does not know the
            // device.
            DeviceInfoEx device = DeviceManager.getInstance().getDeviceInfoExById(mDeviceSerial);
            mTitleBar.setTitle(device == null ? mDeviceSerial : device.getDeviceName());
        }
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Only list mode gets pull-to-refresh, custom loading layouts and the no-more footer. The push
     * modes just attach the adapter.
     */
    private void initViews() {
        if (mDataType == DATA_LIST) {
            mNoMoreView = getLayoutInflater().inflate(R.layout.no_more_footer, null);
            ((TextView) mNoMoreView.findViewById(R.id.no_more_hint)).setText(
                    R.string.no_more_alarm_tip);

            // GetAlarmMessageTask casts the proxy's loading layouts to PullToRefreshHeader when it
            // stamps the refresh time, so that cast must be checked if the header type here
            // changes.
            mMessageListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
                @Override
                public LoadingLayout create(Context context, boolean headerOrFooter,
                                            PullToRefreshBase.Orientation orientation) {
                    if (headerOrFooter) {
                        return new PullToRefreshHeader(context);
                    } else {
                        return new PullToRefreshFooter(context, PullToRefreshFooter.Style.EMPTY_NO_MORE);
                    }
                }
            });
            // BOTH allows a pull at the top (headerOrFooter true, reload) and a pull at the bottom
            // (false, load older). The listener passes isRefresh true, so a GetAlarmMessageTask
            // actually starts.
            mMessageListView.setMode(IPullToRefresh.Mode.BOTH);
            mMessageListView.onRefreshListener = new IPullToRefresh.OnRefreshListener<PinnedSectionListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean headerOrFooter) {
                    getAlarmMessageList(true, headerOrFooter);
                }
            };
            // The footer is added before setAdapter and removed right after. On older Android
            // versions a ListView only accepts footer changes after setAdapter if a footer existed
            // when the adapter was set, and later code adds and removes this footer.
            mMessageListView.refreshableView.addFooterView(mNoMoreView);
            mMessageListView.setAdapter(mAdapter);
            mMessageListView.refreshableView.removeFooterView(mNoMoreView);
        } else {
            mMessageListView.setAdapter(mAdapter);
        }
    }

    private void setListner() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.refresh_button:
                        HikStat.onEvent(HikAction.EM_failRefresh);
                        refreshButtonClicked();
                        break;
                    case R.id.no_message_layout:
                        refreshButtonClicked();
                        break;
                    // Falls through on purpose: tapping the top row toggles the box and then acts
                    // exactly like tapping the box itself.
                    case R.id.check_mode_top:
                        mCheckAllView.toggle();
                    case R.id.check_all:
                        if (mCheckAllView.isChecked()) {
                            HikStat.onEvent(HikAction.ACTION_MESSAGE_ALL_SELECT);
                        }

                        if (mCheckAllView.isChecked()) {
                            mAdapter.checkAll();
                        } else {
                            mAdapter.uncheckAll();
                        }

                        setupCheckModeLayout(false);
                        break;
                    // With nothing checked, the button deletes every message, matching the
                    // delete-all label that setupCheckModeLayout shows for an empty selection.
                    case R.id.del_button:
                        if (mAdapter.getCheckedIds().size() == 0) {
                            deleteAllMessage();
                        } else {
                            HikStat.onEvent(HikAction.ACTION_MESSAGE_BATCH_delete);
                            deleteMessage(mAdapter.getCheckedIds());
                        }
                        break;
                    // With nothing checked, the read button marks everything read:
                    // CheckAlarmInfoTask(true) runs with no arguments.
                    case R.id.read_button:
                        if (mAdapter.getCheckedIds().size() == 0) {
                            HikStat.onEvent(HikAction.EM_msgReadAll);
                            (new CheckAlarmInfoTask(true)).execute();
                        } else {
                            (new CheckAlarmInfoTask(false)).execute(mAdapter.getCheckedIds());
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        mRefreshButton.setOnClickListener(clickListener);
        mNoMessageLayout.setOnClickListener(clickListener);
        mCheckModeTopLayout.setOnClickListener(clickListener);
        mCheckAllView.setOnClickListener(clickListener);
        mDeleteButton.setOnClickListener(clickListener);
        mReadButton.setOnClickListener(clickListener);
        mAdapter.setOnClickListener(new MessageListAdapter.OnClickListener() {
            @Override
            public void onItemLongClick(BaseAdapter adapter, View view, int position) {
                mMenuPosition = position;
            }

            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                AlarmLogInfoEx info = (AlarmLogInfoEx) adapter.getItem(position);
                AlarmType type = info.getAlarmType();

                // A device with sleep status 1 and an alarm without a cloud recording stops here
                // after the toast, so the alarm also stays unread.
                DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(info.deviceSerial);
                // 设备休眠且无云存储录像时不打开详情
                if (deviceInfoEx != null && deviceInfoEx.getDeviceSleepStatus() == 1 && !info.hasCloudRecord) {
                    showToast(R.string.device_sleep_cloud_record_tip);
                    return;
                }

                // Marks the alarm read before opening it, and only if it was still unread.
                setAlarmInfoChecked(info);

                HikStat.onEvent(HikAction.EM_picClick);

                // External power disconnect alarms open the battery screen; all others open the
                // image screen. This is a plain startActivity, unlike the request-1000 launch in
                // initData, so this activity stays open.
                if (type == AlarmType.EXTERNAL_POWER_DISCONNECT_ALARM) {
                    CateBatteryManagerActivity.launch(MessageActivity.this, info.deviceSerial);
                } else {
                    Intent intent = new Intent(MessageActivity.this, MessageImageActivity.class);
                    intent.putExtra("com.mculaviewone.EXTRA_ALARM_INFO", info);
                    startActivity(intent);
                }
            }

            @Override
            public void onCheckClick(BaseAdapter adapter, View view, int position, boolean isChecked) {
                setupCheckModeLayout(false);
            }
        });

        // Reacts to either of the two actions registered in onResume. Only inner mode reloads its
        // data; every mode redraws.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mDataType == DATA_INNER_PUSH) { // 单个设备点击通知
                    getPushAlarmMessageList();
                }

                mAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * param is either one AlarmLogInfoEx (from the context menu) or the list of checked alarm id
     * strings. It is passed unchanged to DeleteAlarmMessageTask, which tells the two apart.
     * Nothing is sent until the user confirms, and the dialog uses the tab parent as its context
     * when embedded.
     */
    private void deleteMessage(final Object param) {
        EZDialog.Builder builder = new EZDialog.Builder(
                getParent() == null ? this : getParent());
        builder.setMessage(R.string.delete_confirm);
        builder.setButton(-1, R.string.cancel,
                new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HikStat.onEvent(HikAction.ACTION_MESSAGE_BATCH_delete_cancel);
                    }
                });
        builder.addButton(R.string.delete,
                new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HikStat.onEvent(HikAction.ACTION_MESSAGE_BATCH_delete_confirm);
                        (new DeleteAlarmMessageTask()).execute(param);
                    }
                });
        builder.show();

    }

    /**
     * The confirm button runs the task with no arguments, which selects its delete-everything
     * branch.
     */
    private void deleteAllMessage() {
        EZDialog.Builder builder = new EZDialog.Builder(
                getParent() == null ? this : getParent());
        builder.setMessage(R.string.delete_all_confirm);
        builder.addButton(R.string.cancel, new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setButton(-1, R.string.confirm,
                new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        (new DeleteAlarmMessageTask()).execute();
                    }
                });
        builder.show();
    }

    /**
     * Hides the empty and error layouts, then calls getAlarmMessageList(false, true). That call
     * only sets the list view refreshing and starts no task itself.
     */
    private void refreshButtonClicked() {
        setNoMessageLayoutVisibility(false);

        mRefreshLayout.setVisibility(View.GONE);
        getAlarmMessageList(false, true);
    }

    /**
     * Only unread items (checkState 0) send a read request. CheckAlarmInfoTask sets checkState to
     * 1.
     */
    private void setAlarmInfoChecked(AlarmLogInfoEx alarmInfo) {
        if (alarmInfo.checkState == 0) {
            (new CheckAlarmInfoTask(false)).execute(alarmInfo);
        }
    }

    /**
     * isRefresh false only shows the refreshing state. A header pull, or a footer pull on an empty
     * list, sends the initial empty cursor. A footer pull sends the last row's alarmStartTime so
     * fetchAlarmLogs continues after it.
     */
    private void getAlarmMessageList(boolean isRefresh, boolean headerOrFooter) {
        if (isRefresh) {
            String endAlarmId = "";

            if (!headerOrFooter) {
                if (mMessageList != null && mMessageList.size() > 0) {
                    endAlarmId = mMessageList.get(mMessageList.size() - 1).alarmStartTime;
                }
            }

            (new GetAlarmMessageTask(headerOrFooter)).execute(endAlarmId);
        } else {
            mMessageListView.setRefreshing();
        }
    }

    /**
     * Inserts the manager's push alarms at index 0 without removing existing rows, then resets the
     * adapter to the list.
     */
    private void getPushAlarmMessageList() {
        mMessageList.addAll(0, mAlarmLogInfoManager.getPushAlarmLogList(this, mDeviceSerial, mChannelNo,
                1));
        mAdapter.setList(mMessageList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when the mode is unchanged. Entering check mode calls
     * setupCheckModeLayout(true), which shows zero selected whatever the adapter still holds,
     * before the adapter switches mode.
     */
    @Override
    public void setCheckMode(boolean checkMode) {
        if (mCheckMode != checkMode) {
            mCheckMode = checkMode;
            mCheckModeTopLayout.setVisibility(mCheckMode ? View.VISIBLE
                    : View.GONE);
            mCheckModeTopDivider.setVisibility(mCheckMode ? View.VISIBLE
                    : View.GONE);
            mCheckModeBottomLayout.setVisibility(mCheckMode ? View.VISIBLE
                    : View.GONE);
            mCheckModeBottomDivider.setVisibility(mCheckMode ? View.VISIBLE
                    : View.GONE);

            if (mCheckMode) {
                setupCheckModeLayout(true);
            }

            mAdapter.setCheckMode(mCheckMode);
        }
    }

    /**
     * Only showing the empty layout disables the parent's check-mode button. Hiding it leaves the
     * button alone, so callers such as GetAlarmMessageTask re-enable it themselves.
     */
    private void setNoMessageLayoutVisibility(boolean isVisible) {
        if (isVisible) { // MessageTabActivity 特有逻辑
            if (getParent() instanceof MessageTabActivity) {
                ((MessageTabActivity) getParent()).setCheckModeButtonEnable(
                        !isVisible);
            }
        }
        mNoMessageLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads one page of alarm logs. The string argument is the cursor chosen in
     * getAlarmMessageList, and mErrorCode carries the outcome from the background thread to
     * onPostExecute.
     */
    class GetAlarmMessageTask extends
            HikAsyncTask<String, Void, List<AlarmLogInfoEx>> {

        private int mErrorCode;
        private boolean mHeaderOrFooter;

        public GetAlarmMessageTask(boolean headerOrFooter) {
            super();
            mHeaderOrFooter = headerOrFooter;
            // 100000 marks success. onPostExecute sends any other value to onError.
            mErrorCode = 100000;
        }

        @Override
        protected List<AlarmLogInfoEx> doInBackground(
                String... endAlarmId) {
            if (mHeaderOrFooter) {
                HikStat.onEvent(HikAction.EM_pullRefresh);
            } else {
                HikStat.onEvent(HikAction.EM_loadMore);
            }

            if (!ConnectionDetector.isNetworkAvailable(MessageActivity.this)) {
                mErrorCode = 99991;
                return null;
            }

            try {
                List<AlarmLogInfoEx> msgList = new ArrayList<>();
                // fetchAlarmLogs fills msgList in place, using the cursor in endAlarmId[0].
                mMessageCtrl.fetchAlarmLogs(msgList, endAlarmId[0]);

                // 重设当前的报警列表数
                try {
                    mMessageCtrl.refreshUnreadCounts();
                } catch (VideoGoNetSDKException e) {
                    // 查询报警数失败不影响报警消息查询
                }

                // An empty page is flagged 99998 but still returned as a list, so onPostExecute
                // adds nothing and onError shows the empty or no-more state.
                if (msgList.size() == 0) {
                    mErrorCode = 99998;
                }

                return msgList;
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();

                // A 99998 exception becomes an empty list, the same as an empty page. Any other
                // failure returns null, so the manager's list is left untouched.
                if (mErrorCode == 99998) {
                    return new ArrayList<>();
                }

                return null;
            }
        }

        @Override
        protected void onPostExecute(List<AlarmLogInfoEx> result) {
            super.onPostExecute(result);

            mMessageListView.onRefreshComplete();

            // After a header refresh that succeeded or came back empty: stamp the time, re-enable
            // footer loading, drop the no-more footer and clear the manager's list before adding
            // the result. This makes a refresh replace the rows instead of appending to them. A
            // failed refresh keeps the old rows.
            if (mHeaderOrFooter) { // 下拉刷新 - 重置界面
                if (mErrorCode == 100000 || mErrorCode == 99998) {
                    CharSequence date = DateFormat.format("yyyy-MM-dd kk:mm:ss",
                            new Date());
                    for (LoadingLayout layout : (mMessageListView.getLoadingLayoutProxy()).loadingLayouts) {
                        ((PullToRefreshHeader) layout).setLastRefreshTime(":".concat(String
                                .valueOf(date)));
                    }

                    mMessageListView.setFooterRefreshEnabled(true);
                    mMessageListView.refreshableView.removeFooterView(mNoMoreView);
                    mAlarmLogInfoManager.clearAlarmLogList();
                }
            }

            // A footer pull skips the clear above, so its result is appended. mLastLoadTime only
            // moves on a non-null result.
            if (result != null) {
                mAlarmLogInfoManager.addAlarmLogList(result);
                mAdapter.setList(mMessageList);
                setupCheckModeLayout(false);
                mAdapter.notifyDataSetChanged();

                mLastLoadTime = System.currentTimeMillis();

            }

            // Re-enables the parent's check-mode button, which an earlier
            // setNoMessageLayoutVisibility(true) may have disabled.
            if (mMessageList.size() > 0) {
                setNoMessageLayoutVisibility(false);

                if (getParent() instanceof MessageTabActivity) {
                    ((MessageTabActivity) getParent())
                            .setCheckModeButtonVisibility(View.VISIBLE, true);
                    ((MessageTabActivity) getParent())
                            .setCheckModeButtonEnable(true);
                }
            }

            if (mErrorCode != 100000) {
                onError(mErrorCode);
            }
        }

        /**
         * 99997 goes to session handling and 106002 to hardware-error handling. 99991, 99999 and
         * unknown codes show text, with unknown codes appended in parentheses. 99998 with no rows
         * shows the empty layout; with rows it turns off footer pulls and adds the no-more footer.
         * For example, a footer pull that returns 0 items on a 20-row list adds the footer.
         */
        protected void onError(int errorCode) {
            switch (errorCode) {
                case 99997:
                    ActivityUtils.handleSessionException(MessageActivity.this);
                    break;
                case 99991:
                    showError(getText(R.string.message_refresh_fail_network_exception));
                    break;
                case 99999:
                    showError(getText(R.string.message_refresh_fail_server_exception));
                    break;
                case 99998:
                    if (mMessageList.size() == 0) {
                        setNoMessageLayoutVisibility(true);

                        mRefreshLayout.setVisibility(View.GONE);
                        mMessageListView.refreshableView.removeFooterView(mNoMoreView);
                    } else {
                        mRefreshLayout.setVisibility(View.GONE);

                        mMessageListView.setFooterRefreshEnabled(false);
                        mMessageListView.refreshableView.addFooterView(mNoMoreView);
                    }
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(MessageActivity.this, null);
                    break;
                default:
                    showError(getText(R.string.get_message_fail_service_exception)
                            + " (" + errorCode + ")");
                    break;
            }
        }

        /**
         * The inline refresh layout is used only when a header pull left the list empty, and then
         * the parent's check-mode button is disabled as well. Every other error becomes a toast.
         */
        private void showError(CharSequence errorString) {
            // 下拉刷新
            if (mHeaderOrFooter && mMessageList.size() == 0) {
                mRefreshTipView.setText(errorString);
                mRefreshLayout.setVisibility(View.VISIBLE);

                if (getParent() instanceof MessageTabActivity) {
                    ((MessageTabActivity) getParent()).setCheckModeButtonEnable(
                            false);
                }

            } else {
                showToast( errorString);
            }
        }
    }

    /**
     * Deletes one alarm, a list of alarm ids, or everything (no arguments). The return value tells
     * onPostExecute which of these ran.
     */
    class DeleteAlarmMessageTask extends HikAsyncTask<Object, Void, Object> {

        private Dialog mWaitDialog;
        private int mErrorCode = 100000;

        private DeleteAlarmMessageTask() {
        }

        /**
         * A wait dialog that cannot be cancelled blocks the screen during the request.
         * onPostExecute dismisses it before anything else.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            mWaitDialog = new WaitDialog(
                    getParent() == null ? MessageActivity.this : getParent());
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        public Object doInBackground(Object... param) {
            if (!ConnectionDetector.isNetworkAvailable(MessageActivity.this)) {
                mErrorCode = 99991;
                return null;
            }

            try {
                // The no-argument delete-all uses the Retrofit MessageApi rather than MessageCtrl.
                if (param == null || param.length == 0) {
                    mMessageApi.deleteAllAlarm(0).execute();
                } else if (param[0] instanceof AlarmLogInfoEx) {
                    // 删除单条消息
                    AlarmLogInfoEx alarmLogInfoEx = (AlarmLogInfoEx) param[0];
                    // A push item without alarmId is deleted by its type, channel, serial and
                    // start time. The request is sent only when sdk is non-null, but the item is
                    // returned either way, so it is removed locally.
                    if (TextUtils.isEmpty(alarmLogInfoEx.alarmId)) {
                        AlarmLogInfo info = alarmLogInfoEx;
                        if (mMessageCtrl.sdk != null) {
                            DelPushMsg msg = new DelPushMsg();
                            msg.setAlarmType(info.alarmType);
                            msg.setChannelNo(info.channelNo);
                            msg.setSerial(info.deviceSerial);
                            msg.setStartTime(info.alarmStartTime);
                            RestfulUtils.sendRequest(new DelPushMsgReq().buidParams(msg),
                                    "/api/message/alarm/delete", new DelPushMsgResp());
                        }
                        return param[0];
                    }

                    List<String> alarmIds = new ArrayList<>();
                    alarmIds.add(alarmLogInfoEx.alarmId);

                    mMessageCtrl.deleteAlarmMessages(alarmIds);
                } else if (param[0] instanceof List) {
                    List<String> alarmIds = (List<String>) param[0];
                    if (alarmIds != null && alarmIds.size() > 0) {
                        mMessageCtrl.deleteAlarmMessages(alarmIds);
                    }
                }

                // Returns the single item or the id list for those cases, and null for delete-all.
                // onPostExecute picks its branch from this.
                if (param == null || param.length == 0) {
                    return null;
                } else {
                    return param[0];
                }
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                return null;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);

            mWaitDialog.dismiss();

            if (mErrorCode != 100000) {
                onError(mErrorCode);
                return;
            }

            // Removes the item from the manager. Inner mode also removes it from mMessageList,
            // which there is a separate list. The unread count drops only if the item was still
            // unread.
            if (result instanceof AlarmLogInfoEx) {
                AlarmLogInfoEx info = (AlarmLogInfoEx) result;
                mAlarmLogInfoManager.removeAlarmLog(info);

                if (mDataType == DATA_INNER_PUSH) { // 设备列表点击后删除
                    mMessageList.remove(info);
                }

                if (info.checkState == 0) {
                    mMessageCtrl.decreaseAlarmCount();
                }
            } else if (result instanceof List) {
                // Ids the manager does not know return null and are skipped. Only unread ones
                // lower the count.
                for (String msgId : (List<String>) result) {
                    AlarmLogInfo info = mAlarmLogInfoManager.removeAlarmLogById(msgId);

                    if (info != null && info.checkState == 0) {
                        mMessageCtrl.decreaseAlarmCount();
                    }
                }
            } else {
                // Delete-all clears every manager list and resets the unread counts.
                mMessageList.clear();
                mAlarmLogInfoManager.clearAlarmLogList();
                mAlarmLogInfoManager.clearInnerPushAlarmLogList();
                mAlarmLogInfoManager.clearOuterPushAlarmLogList();
                mAlarmLogInfoManager.clearUnreadAlarmLogList();
                mMessageCtrl.clearUnreadCounts();

                showToast(getString(R.string.delete_success));
            }

            // In list mode an empty result shows the empty layout, which also disables the
            // parent's check-mode button, and then refreshButtonClicked hides it again and reloads
            // from the server.
            if (mDataType == DATA_LIST && mMessageList.size() == 0) {
                setNoMessageLayoutVisibility(true);

                refreshButtonClicked();
            }

            mAdapter.setList(mMessageList);
            setupCheckModeLayout(false);
            mAdapter.notifyDataSetChanged();

            showToast(getText(R.string.iamges_detail_delete_file_seccess));

            // Every successful delete leaves check mode in the tab parent.
            if (getParent() instanceof MessageTabActivity) {
                ((MessageTabActivity) getParent()).setCheckMode(false);
            }
        }

        /**
         * Same code mapping as GetAlarmMessageTask.onError, but always shown as a toast with
         * delete-failure text.
         */
        protected void onError(int errorCode) {
            switch (errorCode) {
                case 99997:
                    ActivityUtils.handleSessionException(MessageActivity.this);
                    break;
                case 99991:
                    showToast(getText(R.string.alarm_message_del_fail_network_exception));
                    break;
                case 99999:
                    showToast(getText(R.string.alarm_message_del_fail_txt));
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(MessageActivity.this, null);
                    break;
                default:
                    showToast( getText(R.string.alarm_message_del_fail_txt)
                            + " (" + errorCode + ")");
                    break;
            }
        }
    }

    /**
     * Marks alarms read. mCheckAll is tested before param[0] is read, because the read-all path
     * executes with no arguments.
     */
    class CheckAlarmInfoTask extends HikAsyncTask<Object, Void, Object> {

        private Dialog mWaitDialog;
        private int mErrorCode = 100000;
        private boolean mCheckAll;

        public CheckAlarmInfoTask(boolean checkAll) {
            mCheckAll = checkAll;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            mWaitDialog = new WaitDialog(
                    getParent() == null ? MessageActivity.this : getParent());
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        public Object doInBackground(Object... param) {
            if (!ConnectionDetector.isNetworkAvailable(MessageActivity.this)) {
                mErrorCode = 99991;
                // Failures return false. onPostExecute never looks at it because mErrorCode is
                // already set and it returns early.
                return false;
            }

            try {
                if (mCheckAll) {
                    if (mMessageCtrl.sdk != null) {
                        RestfulUtils.sendRequest(new MarkAllAlarmReadReq().buidParams(new BaseInfo()),
                                "/api/message/alarm/readAll", new MarkAllAlarmReadResp());
                    }
                } else if (param[0] instanceof AlarmLogInfoEx) {
                    AlarmLogInfoEx alarmLogInfoEx = (AlarmLogInfoEx) param[0];
                    if (TextUtils.isEmpty(alarmLogInfoEx.alarmId)) {
                        AlarmLogInfo info = alarmLogInfoEx;
                        if (mMessageCtrl.sdk != null) {
                            MarkPushAlarmRead read = new MarkPushAlarmRead();
                            read.setAlarmStartTime(info.alarmStartTime);
                            read.setAlarmType(info.alarmType);
                            read.setChannelNo(info.channelNo);
                            read.setDeviceSerial(info.deviceSerial);
                            RestfulUtils.sendRequest(new MarkPushAlarmReadReq().buidParams(read),
                                    "/api/message/alarm/readPush", new MarkPushAlarmReadResp());
                        }
                    } else {
                        if (mMessageCtrl.sdk != null) {
                            MarkAlarmRead read = new MarkAlarmRead();
                            read.setAlarmId(alarmLogInfoEx.alarmId);
                            RestfulUtils.sendRequest(new MarkAlarmReadReq().buidParams(read),
                                    "/api/message/alarm/read", new MarkAlarmReadResp());
                        }
                    }

                    // checkState is set on the background thread, and only after the server
                    // request for a single item completes without an exception.
                    alarmLogInfoEx.checkState = 1;

                    return param[0];
                } else if (param[0] instanceof List) {
                    List<String> alarmId = (List<String>) param[0];
                    if (alarmId.size() > 0) {
                        // Ids are sent as one comma-joined string, for example ["a1","a2"] becomes
                        // "a1,a2". An empty list sends nothing.
                        mMessageApi.setAlarmListRead(TextUtils.join(",", alarmId)).execute();
                    }

                    return param[0];
                }

                // Only the read-all path reaches this null, which selects the read-all branch in
                // onPostExecute.
                return null;
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);

            mWaitDialog.dismiss();

            if (mErrorCode != 100000) {
                onError(mErrorCode);
                return;
            }

            // The single item leaves the unread list and the count drops by one. This path is
            // reached only from setAlarmInfoChecked, which requires checkState 0.
            if (result instanceof AlarmLogInfoEx) {
                AlarmLogInfoEx alarmLogInfoEx = (AlarmLogInfoEx) result;
                mAlarmLogInfoManager.unreadAlarmLogList.remove(alarmLogInfoEx);
                mMessageCtrl.decreaseAlarmCount();
            } else if (result instanceof List) {
                // Each id is looked up in mMessageList. Ids not on screen are skipped without
                // changing the count; each found row is set read and lowers the count once.
                for (String alarmId : (List<String>) result) {

                    AlarmLogInfoEx info = null;
                    for (int i = 0; i < mMessageList.size(); i++) {
                        if (mMessageList.get(i).alarmId.equals(alarmId)) {
                            info = mMessageList.get(i);
                            break;
                        }
                    }

                    if (info == null) {
                        continue;
                    }

                    info.checkState = 1;
                    mAlarmLogInfoManager.unreadAlarmLogList.remove(info);
                    mMessageCtrl.decreaseAlarmCount();
                }

                showToast(getText(R.string.check_read_success));

                if (getParent() instanceof MessageTabActivity) {
                    ((MessageTabActivity) getParent()).setCheckMode(false);
                }
            } else {
                // Read-all marks every alarm and push log read, clears alarm notifications and
                // per-camera counts, and then zeroes the alarm part of the unread total.
                mAlarmLogInfoManager.setAllAlarmLogRead();
                Utils.clearAlarmNotifications(MessageActivity.this);
                mAlarmLogInfoManager.setPushAlarmLogRead(1);
                CameraManager.getInstance().clearAllAlarmCount();
                // 报警未读数清零并通知未读数变化
                if (mMessageCtrl.msgCount != null) {
                    // For example, a total of 12 with 5 alarms and 7 leave messages becomes 7, the
                    // alarm count becomes 0, and a sticky UnreadMessageEvent(7, 0, 7) is posted so
                    // later subscribers also get the latest counts.
                    mMessageCtrl.msgCount.setTotalCount(mMessageCtrl.msgCount.getTotalCount()
                            - mMessageCtrl.msgCount.getAlarmCount());
                    mMessageCtrl.msgCount.setAlarmCount(0);
                    EventBus.getDefault().postSticky(new UnreadMessageEvent(
                            mMessageCtrl.msgCount.getTotalCount(),
                            mMessageCtrl.msgCount.getAlarmCount(),
                            mMessageCtrl.msgCount.getLeaveCount()));
                }

                showToast( getText(R.string.alarm_message_check_success));

                if (getParent() instanceof MessageTabActivity) {
                    ((MessageTabActivity) getParent()).setCheckMode(false);
                }
            }

            mAdapter.notifyDataSetChanged();
        }

        protected void onError(int errorCode) {
            switch (errorCode) {
                case 99997:
                    ActivityUtils.handleSessionException(MessageActivity.this);
                    break;
                case 99991:
                    showToast( getText(R.string.alarm_message_check_fail_network_exception));
                    break;
                case 99999:
                    showToast( getText(R.string.alarm_message_check_fail));
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(MessageActivity.this, null);
                    break;
                default:
                    showToast( getText(R.string.alarm_message_check_fail)
                            + " (" + errorCode + ")");
                    break;
            }
        }
    }

    /**
     * Runs only in check mode. With init true, it ignores the adapter and shows zero selected. The
     * all-or-selection button labels match the click handlers, which treat an empty selection as
     * "all", and the parent title shows the selected count.
     */
    private void setupCheckModeLayout(boolean init) {
        if (mCheckMode) {
            List<String> checkedIds = new ArrayList<>();
            boolean checkAll = false;

            if (!init) {
                checkedIds.addAll(mAdapter.getCheckedIds());
                checkAll = mAdapter.isCheckAll();
            }

            if (mCheckAllView != null) {
                mCheckAllView.setTag(checkAll);
                mCheckAllView.setText(checkAll ? R.string.cancel_all
                        : R.string.select_all);
                mCheckAllView.setChecked(checkAll);
            }

            if (checkedIds.size() == 0) {
                mDeleteButton.setText(R.string.delete_all);
                mReadButton.setText(R.string.check_read_all);
            } else {
                mDeleteButton.setText(getString(R.string.delete));
                mReadButton.setText(R.string.check_read);
            }

            if (getParent() instanceof MessageTabActivity) {
                ((MessageTabActivity) getParent())
                        .setTitleText(String.format(
                                getString(R.string.select_count),
                                checkedIds.size()));
            }
        }
    }

    /**
     * Acts on the row stored in mMenuPosition by the long-click. An empty adapter or a null item
     * consumes the event and does nothing.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return true;
        }

        AlarmLogInfoEx info = (AlarmLogInfoEx) mAdapter
                .getItem(mMenuPosition);
        if (info == null) {
            return true;
        }

        switch (item.getItemId()) {
            case MessageListAdapter.MENU_DEL_ID:
                HikStat.onEvent(HikAction.EM_delete);
                deleteMessage(info);
                break;
            // "More" only asks the tab parent to enter check mode. Without such a parent nothing
            // happens.
            case MessageListAdapter.MENU_MORE_ID:
                if (getParent() instanceof MessageTabActivity) {
                    ((MessageTabActivity) getParent()).setCheckMode(true);
                }
                break;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * The notification-opened mode first goes to the main tab, then runs the normal back handling.
     */
    @Override
    public void onBackPressed() {
        if (mDataType == DATA_OUTER_PUSH) {
            ActivityUtils.goToMainTab(MessageActivity.this);
        }

        super.onBackPressed();
    }

    /**
     * Request code 1000 comes only from the auto-opened image screen in initData. Any result from
     * it finishes this activity, whatever the resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000) {
            finish();
        }
    }
}
