/*
 * Shows the user's leave messages in a pull-to-refresh list with pinned sections. It runs in one
 * of three modes, chosen from the launching intent: the paged list loaded from the server, pushed
 * alarm logs for one device and channel, or pushed alarm logs opened from a notification. Three
 * HikAsyncTask subclasses do the network work of loading pages, marking items read and deleting
 * them. Each task keeps an error code that starts at 100000 and hands any other value to its
 * onError once it is back on the UI thread. When the host is a MessageTabActivity, that parent
 * switches check mode on and off, and this activity tells it when to show its check-mode button. A
 * broadcast receiver, registered in setListner and unregistered in onDestroy, keeps the shown list
 * in step with delete, read and display broadcasts.
 */
package com.oblatix.message;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.oblatix.R;
import com.oblatix.leavemessage.LeaveMessageActivity;
import com.oblatix.util.ActivityUtils;
import com.videogo.alarm.AlarmLogInfoManager;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.common.HikAsyncTask;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.leavemessage.LeaveMessageManager;
import com.videogo.main.RootActivity;
import com.videogo.message.ICheckMode;
import com.videogo.message.MessageCtrl;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.msgmgr.MarkAllLeaveReadReq;
import com.videogo.restful.model.msgmgr.MarkAllLeaveReadResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.PinnedSectionListView;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.LoadingLayout;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshPinnedSectionListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ICheckMode so a hosting tab activity can switch the list between normal browsing and
 * multi-select.
 */
public class LeaveMessageListActivity extends RootActivity implements ICheckMode{

    /**
     * Source of mMessageList, fixed in initData: DATA_LIST pages come from the server,
     * DATA_INNER_PUSH reads alarm logs for one device and channel, and DATA_OUTER_PUSH reads alarm
     * logs delivered through a notification. Only DATA_LIST gets pull-to-refresh, long-press menus
     * and the five-minute reload in onResume.
     */
    private static final int DATA_LIST = 1;
    private static final int DATA_INNER_PUSH = 2;
    private static final int DATA_OUTER_PUSH = 3;

    /**
     * Stored in mRequestCode when an item is opened and not passed to startActivity. onResume uses
     * it to redraw the list once on return, then resets it to 0.
     */
    public static final int REQUEST_CODE_LEAVE = 1;

    private TitleBar mTitleBar;

    private PullToRefreshPinnedSectionListView mMessageListView;
    private MessageListAdapter mAdapter;

    private ViewGroup mRefreshLayout;
    private ViewGroup mRefreshButton;
    private TextView mRefreshTipView;

    private ViewGroup mNoMessageLayout;

    private ViewGroup mCheckModeTopLayout;
    private View mCheckModeTopDivider;
    private CheckBox mCheckAllView;

    private ViewGroup mCheckModeBottomLayout;
    private View mCheckModeBottomDivider;
    private Button mDeleteButton;
    private Button mReadButton;

    private View mNoMoreView;

    /**
     * Mirrors the value last given to setCheckMode; setupCheckModeLayout does nothing while it is
     * false.
     */
    private boolean mCheckMode;
    private int mRequestCode;
    private int mDataType;

    /**
     * The list handed to the adapter. In DATA_LIST it comes from the manager's getDeviceMessages,
     * and the tasks call setList with it again after they change the manager.
     */
    private List<LeaveMessageItem> mMessageList;

    private LeaveMessageManager mLeaveMessageManager;
    private AlarmLogInfoManager mAlarmLogInfoManager;
    private MessageCtrl mMessageCtrl;

    /**
     * Adapter position of the last long-pressed row, read back by onContextItemSelected to find
     * the item the menu belongs to.
     */
    private int mMenuPosition;

    private BroadcastReceiver mReceiver;
    private String mDeviceSerial;
    private int mChannelNo;
    /**
     * Wall-clock millis of the last successful page load. It is zero until then, so the first
     * onResume in DATA_LIST always starts a reload.
     */
    private long mLastLoadTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must run before initTitleBar and initViews because both read mDataType and the
        // adapter. setListner comes last because it attaches to the adapter created in initData.
        setContentView(R.layout.message_page);
        findViews();
        initData();
        initTitleBar();
        initViews();

        setListner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When items already exist (a push-mode list or a cached page), hide the empty view and
        // the refresh view and let the parent show its check-mode button.
        if (mAdapter.getCount() > 0) {
            setNoMessageLayoutVisibility(false);
            if (getParent() instanceof MessageTabActivity) {
                ((MessageTabActivity) getParent()).setCheckModeButtonVisibility(1, true);
            }
            mRefreshLayout.setVisibility(View.GONE);
        }

        // In inner push mode, every resume fetches the device's alarm logs again and puts them at
        // the front of the list.
        if (mDataType == DATA_INNER_PUSH) {
            getPushLeaveMessageList();
        }

        // Reloads at most every five minutes: 5*60*1000 = 300000 ms. A return 200000 ms after the
        // last load keeps the current list; a return after 300000 ms or more starts a header
        // refresh.
        if (mDataType == DATA_LIST &&
                System.currentTimeMillis() - this.mLastLoadTime >= 5 * 60 * 1000) {
            refreshButtonClicked();
        }

        // Only onItemClick sets this, so it runs on the first resume after a message was opened
        // and picks up changes made there. The reset at the end keeps later resumes from repeating
        // it.
        if (mRequestCode == REQUEST_CODE_LEAVE) {
            mAdapter.setList(mMessageList);
            setupCheckModeLayout(false);
        }

        mAdapter.notifyDataSetChanged();
        mRequestCode = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call at the end of setListner.
        unregisterReceiver(mReceiver);
    }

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
        mDataType = DATA_LIST;
        mLeaveMessageManager = LeaveMessageManager.getInstance();
        mAlarmLogInfoManager = AlarmLogInfoManager.getInstance();
        mMessageCtrl = MessageCtrl.getInstance();

        // Picks the data mode from the intent extras in this order: deviceSerial beats
        // NOTIFICATION_EXT, and with neither the cached server list is used.
        if (getIntent().hasExtra("deviceSerial")) {
            mDeviceSerial = getIntent().getStringExtra("deviceSerial");
            // The channel defaults to 1 when the extra is absent.
            mChannelNo = getIntent().getIntExtra("channelno", 1);
            mDataType = DATA_INNER_PUSH;
            mMessageList = LeaveMessageManager.fromAlarmLogs(
                    getString(R.string.push_event_message),
                    mAlarmLogInfoManager.getAlarmLogs(this, mDeviceSerial,
                            mChannelNo, 2));
        } else if (getIntent().hasExtra("NOTIFICATION_EXT")) {
            String extra = getIntent().getStringExtra("NOTIFICATION_EXT");
            mDataType = DATA_OUTER_PUSH;
            // The notification extra is comma separated, with the device serial in the third field
            // and the channel in the fourth. For example "a,b,S1,3" gives serial S1 and channel 3,
            // while "a,b,S1,x" fails to parse and leaves mChannelNo at 0 for a new activity. With
            // fewer than four fields neither value is set.
            String[] data = extra.split(",");
            if (data.length > 3) {
                mDeviceSerial = data[2];
                if (data[3] != null && !data[3].isEmpty()) {
                    try {
                        mChannelNo = Integer.parseInt(data[3]);
                    } catch (NumberFormatException e) {
                        // ignore
                    }
                }
            }
            // Unlike inner push mode, this reads logs by type alone, not by device, and then
            // clears the outer push alarms.
            mMessageList = LeaveMessageManager.fromAlarmLogs(
                    getString(R.string.push_event_message),
                    mAlarmLogInfoManager.getAlarmLogsByType(2));
            mAlarmLogInfoManager.clearOuterPushAlarms();
        } else {
            mMessageList = mLeaveMessageManager.getDeviceMessages();
        }

        mAdapter = new MessageListAdapter(this, mMessageList);
        // Long-press menus are turned off in both push modes.
        mAdapter.setNoMenu(mDataType != DATA_LIST);
    }

    private void initTitleBar() {
        // The title bar appears only in the two push modes.
        if (mDataType == DATA_LIST) {
            mTitleBar.setVisibility(View.GONE);
        } else {
            if (mDataType == DATA_OUTER_PUSH) {
                mTitleBar.setTitle(R.string.push_out_event_alarm_title);
            } else {
                CameraInfoEx camera = CameraManager.getInstance().getCamera(mDeviceSerial, mChannelNo);
                // Falls back to the bare serial when CameraManager has no camera for this serial
                // and channel.
                String title = camera == null
                        ? mDeviceSerial
                        : (camera.getName()
                                + getString(R.string.device_new_leave_message));
                mTitleBar.setTitle(title);
            }
            mTitleBar.setVisibility(View.VISIBLE);

            mTitleBar.setBackButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Goes through onBackPressed so outer push mode also opens the main tab.
                    onBackPressed();
                }

            });
        }
    }

    private void initViews() {
        if (mDataType == DATA_LIST) {
            // The no-more footer is inflated once, then added to or removed from the list as
            // paging reaches the end or restarts.
            mNoMoreView = getLayoutInflater().inflate(R.layout.no_more_footer, null);
            TextView tv = (TextView) mNoMoreView.findViewById(R.id.no_more_hint);
            tv.setText(R.string.no_more_leave_tip);
            mMessageListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {

                @Override
                public LoadingLayout create(Context context, boolean headerOrFooter, PullToRefreshBase.Orientation orientation) {
                    // The header layout shows the last refresh time; the footer uses the
                    // EMPTY_NO_MORE style.
                    return headerOrFooter
                            ? new PullToRefreshHeader(context)
                            : new PullToRefreshFooter(context, PullToRefreshFooter.Style.EMPTY_NO_MORE);
                }

            });
            // BOTH enables header pulls, which reload from the start, and footer pulls, which load
            // the next page.
            mMessageListView.setMode(IPullToRefresh.Mode.BOTH);
            mMessageListView.onRefreshListener = new IPullToRefresh.OnRefreshListener<PinnedSectionListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<PinnedSectionListView> pulltoRefreshView, boolean headerOrFooter) {
                    // autoRefresh is true because the pull already shows the refreshing state.
                    // headerOrFooter tells the task whether to restart the list or append to it.
                    getLeaveMessageList(true, headerOrFooter);
                }

            };
            // The footer is added before setAdapter and removed right after. As with ListView,
            // this makes the list wrap its adapter for footers, so onError can add the no-more
            // footer later without resetting the adapter.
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
                        // Logs the failed-refresh stat, then falls through to the same reload as
                        // tapping the empty layout.
                        HikStat.onEvent(HikAction.EM_failRefresh);
                        // fallthrough
                    case R.id.no_message_layout:
                        refreshButtonClicked();
                        break;
                    case R.id.check_mode_top:
                        // Tapping anywhere on the top row toggles the box, then falls through to
                        // the handling for a direct tap on the checkbox, whose click has already
                        // changed its state.
                        mCheckAllView.toggle();
                        // fallthrough
                    case R.id.check_all:
                        // The stat is logged only for select-all, not for clearing. The adapter
                        // then checks or unchecks every row, and the count and buttons are
                        // redrawn.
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
                    case R.id.del_button:
                        HikStat.onEvent(HikAction.ACTION_MESSAGE_BATCH_delete);
                        // Passes all of the adapter's checked ids to one confirm dialog rather
                        // than a single item.
                        deleteMessage(mAdapter.getCheckedIds());
                        break;
                    case R.id.read_button:
                        HikStat.onEvent(HikAction.EM_msgReadAll);
                        // Read-all takes no items; the task marks everything as read on the server
                        // and locally.
                        new CheckLeaveMessageTask(true).execute();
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
                // Only records the position for onContextItemSelected.
                mMenuPosition = position;
            }

            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                LeaveMessageItem item = (LeaveMessageItem) adapter.getItem(position);
                // Marks an unread item as read in the background before opening it; an item
                // already read sends nothing.
                setLeaveMessageChecked(item);
                Intent intent = new Intent(LeaveMessageListActivity.this, LeaveMessageActivity.class);
                intent.putExtra("deviceSerial", item.getDeviceSerial());
                intent.putExtra("channelNo", item.channelNo);
                intent.putExtra("messageId", item.getMessageId());
                // In push modes the detail screen also receives every item from the same device
                // and channel, built by getSelectedLeaveMessagelist.
                if (mDataType != DATA_LIST) {
                    intent.putParcelableArrayListExtra("messageList",
                            getSelectedLeaveMessagelist(item.getDeviceSerial(), item.channelNo));
                }
                // Tells onResume to redraw the list once this activity comes back.
                mRequestCode = REQUEST_CODE_LEAVE;
                startActivity(intent);
            }

            @Override
            public void onCheckClick(BaseAdapter adapter, View view, int position, boolean isChecked) {
                // Any checkbox change redraws the select-all box and the delete count.
                setupCheckModeLayout(false);
            }

        });

        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Display broadcasts matter only in inner push mode, where they pull fresh alarm
                // logs. Delete and read broadcasts carry a messageId and update the shown list in
                // place.
                if (action.equals("com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION")) {
                    if (mDataType == DATA_INNER_PUSH) {
                        getPushLeaveMessageList();
                    }
                } else if (action.equals("com.vedeogo.action.LEAVE_MESSAGE_DELETE_ACTION")) {
                    String messageId = intent.getStringExtra("messageId");
                    if (messageId != null && mAdapter != null) {
                        removeDeletedMessage(messageId);
                    }
                } else if (action.equals("com.vedeogo.action.LEAVE_MESSAGE_READ_ACTION")) {
                    String messageId = intent.getStringExtra("messageId");
                    if (messageId != null && mAdapter != null) {
                        setMessageRead(messageId);
                    }
                }
            }

        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION");
        intentFilter.addAction("com.vedeogo.action.LEAVE_MESSAGE_DELETE_ACTION");
        intentFilter.addAction("com.vedeogo.action.LEAVE_MESSAGE_READ_ACTION");
        registerReceiver(mReceiver, intentFilter);
    }

    private void removeDeletedMessage(String messageId) {
        // Removes only the first item whose id matches. An unknown id leaves the list unchanged
        // but still redraws it.
        for (int i = 0; i < mMessageList.size(); i++) {
            LeaveMessageItem item = mMessageList.get(i);
            if (TextUtils.equals(messageId, item.getMessageId())) {
                mMessageList.remove(i);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void setMessageRead(String messageId) {
        for (int i = 0; i < mMessageList.size(); i++) {
            LeaveMessageItem item = mMessageList.get(i);
            if (TextUtils.equals(messageId, item.getMessageId())) {
                // 1 is the status every read path in this class sets; items with status 0 are the
                // ones treated as unread.
                item.setStatus(1);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Collects the items for one serial and channel, tags each with showType 8 and inserts each at
     * the front, so the result is reversed. Matching items A, B, C in mMessageList come back as C,
     * B, A, and the tag is set on the items held in mMessageList.
     */
    private ArrayList<LeaveMessageItem> getSelectedLeaveMessagelist(String serial, int channel) {
        ArrayList<LeaveMessageItem> list = new ArrayList<LeaveMessageItem>();
        for (int i = 0; i < mMessageList.size(); i++) {
            LeaveMessageItem item = mMessageList.get(i);
            if (TextUtils.equals(item.getDeviceSerial(), serial) && item.channelNo == channel) {
                item.showType = 8;
                list.add(0, item);
            }
        }
        return list;
    }

    private void deleteMessage(final Object object) {
        // Uses the parent activity as the dialog context when there is one.
        Activity context = getParent() == null ? this : getParent();
        // The positive button is labelled cancel and only logs a stat; the negative button,
        // labelled delete, starts the task with the given item or id collection.
        new AlertDialog.Builder(context)
                .setMessage(R.string.delete_confirm)
                .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HikStat.onEvent(HikAction.ACTION_MESSAGE_BATCH_delete_cancel);
                    }

                })
                .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HikStat.onEvent(HikAction.ACTION_MESSAGE_BATCH_delete_confirm);
                        new DeleteLeaveMessageTask().execute(object);
                    }

                })
                .show();
    }

    private void refreshButtonClicked() {
        // Hides the empty view and the refresh view first, so only the list's refreshing state
        // shows while the first page loads.
        setNoMessageLayoutVisibility(false);
        mRefreshLayout.setVisibility(View.GONE);
        // With autoRefresh false no task starts here. getLeaveMessageList only puts the list into
        // the refreshing state, and loading goes through the onRefreshListener set in initViews.
        getLeaveMessageList(false, true);
    }

    private void setLeaveMessageChecked(LeaveMessageItem item) {
        // Status 0 marks unread; only those items send a read request.
        if (item.getStatus() == 0) {
            new CheckLeaveMessageTask(false).execute(item);
        }
    }

    private void getLeaveMessageList(boolean autoRefresh, boolean headerOrFooter) {
        if (!autoRefresh) {
            mMessageListView.setRefreshing();
        } else {
            // Header pulls and an empty list fetch from the start with an empty cursor. A footer
            // pull passes the createTime of the last shown item, so after a first page of 15 items
            // the next request continues from item 15.
            String from = headerOrFooter || mMessageList == null || mMessageList.size() <= 0
                    ? "" : mMessageList.get(mMessageList.size() - 1).getCreateTime();
            new GetLeaveMessageTask(headerOrFooter).execute(from);
        }
    }

    private void getPushLeaveMessageList() {
        // New logs go to the front of the list, so the latest fetch shows first.
        mMessageList.addAll(0, LeaveMessageManager.fromAlarmLogs(
                getString(R.string.push_event_message),
                mAlarmLogInfoManager.getAlarmLogs(this, mDeviceSerial,
                        mChannelNo, 2)));
        mAdapter.setList(mMessageList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Marks one item as read (checkAll false, item passed to execute) or all leave messages
     * (checkAll true, no arguments). A non-cancelable wait dialog appears only in the mark-all
     * case.
     */
    class CheckLeaveMessageTask extends HikAsyncTask<LeaveMessageItem, Void, Boolean> {

        private Dialog mWaitDialog;
        /**
         * 100000 means no error. Any other value left after doInBackground goes to onError once
         * the success handling has run.
         */
        private int mErrorCode = 100000;
        private boolean mCheckAll;

        public CheckLeaveMessageTask(boolean checkAll) {
            mCheckAll = checkAll;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (mCheckAll) {
                mWaitDialog = new WaitDialog(LeaveMessageListActivity.this);
                mWaitDialog.setCancelable(false);
                mWaitDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(LeaveMessageItem... params) {
            // Sets the no-network code without contacting the server, so onError shows the network
            // toast.
            if (!ConnectionDetector.isNetworkAvailable(LeaveMessageListActivity.this)) {
                this.mErrorCode = 99991;
                return false;
            }

            try {
                if (mCheckAll) {
                    // With no sdk instance the request is skipped and the task still returns true.
                    if (mMessageCtrl.sdk != null) {
                        RestfulUtils.postRequest(new MarkAllLeaveReadReq().buidParams(new BaseInfo()),
                                "/api/message/leaves/readAll", new MarkAllLeaveReadResp());
                    }
                } else {
                    LeaveMessageItem item = params[0];
                    String messageId = item.getMessageId();
                    if (mMessageCtrl.sdk != null) {
                        // The local status changes only after the server call returns without an
                        // exception, so a failed request leaves the item unread.
                        VideoGoNetSDK.setLeaveMessageRead(messageId);
                    }
                    item.setStatus(1);
                }
            } catch (VideoGoNetSDKException e) {
                // Keeps the SDK's own code for onError. Its default branch appends the code to the
                // failure toast as " (N)".
                mErrorCode = e.getErrorCode();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (mCheckAll) {
                // The dialog exists only in mark-all mode, so this check mirrors onPreExecute.
                mWaitDialog.dismiss();
            }

            if (result) {
                if (mCheckAll) {
                    // Mark every cached leave message as read
                    for (int i = 0; i < mLeaveMessageManager.messages.size(); i++) {
                        mLeaveMessageManager.messages.get(i).setStatus(1);
                    }
                    // Also clears notifications, marks the local alarm logs of leave type as read
                    // and resets the per-camera leave counts, so the other badges agree with the
                    // list.
                    Utils.clearNotifications(LeaveMessageListActivity.this);
                    mAlarmLogInfoManager.markAllRead(2);
                    CameraManager.getInstance().resetLeaveMessageCount();
                    // Drop the leave messages from the unread counters and publish the new counts
                    if (mMessageCtrl.msgCount != null) {
                        // For example, a total of 10 with 4 leave messages becomes a total of 6
                        // with 0 leave messages. The sticky event lets subscribers registered
                        // later still receive these counts.
                        mMessageCtrl.msgCount.setTotalCount(mMessageCtrl.msgCount.getTotalCount()
                                - mMessageCtrl.msgCount.getLeaveCount());
                        mMessageCtrl.msgCount.setLeaveCount(0);
                        EventBus.getDefault().postSticky(new UnreadMessageEvent(
                                mMessageCtrl.msgCount.getTotalCount(),
                                mMessageCtrl.msgCount.getAlarmCount(),
                                mMessageCtrl.msgCount.getLeaveCount()));
                    }
                    showToast(getText(R.string.alarm_message_check_success));
                    // Ends multi-select in the hosting tab after a successful read-all.
                    if (getParent() instanceof MessageTabActivity) {
                        ((MessageTabActivity) getParent()).setCheckMode(false);
                    }
                } else {
                    // A single read lowers the unread leave count by one; the item's status was
                    // already set in doInBackground.
                    mMessageCtrl.decreaseLeaveCount();
                }
                mAdapter.notifyDataSetChanged();
            }

            // Runs after the success handling too; on success the code is still 100000 and nothing
            // more happens.
            if (mErrorCode != 100000) {
                onError(mErrorCode);
            }
        }

        protected void onError(int errorCode) {
            // 99991 is the no-network code set in doInBackground. 99997 and 106002 go to the
            // session and hardware handlers in ActivityUtils, and any other code gets the generic
            // failure text with the code appended.
            switch (errorCode) {
                case 99991:
                    showToast(getText(R.string.alarm_message_check_fail_network_exception));
                break;
                case 99997:
                    ActivityUtils.handleSessionException(LeaveMessageListActivity.this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(LeaveMessageListActivity.this, null);
                break;
                case 99999:
                    showToast(getText(R.string.alarm_message_check_fail));
                    break;
                default:
                    showToast(getText(R.string.alarm_message_check_fail) + " (" + errorCode + ")");
                break;
            }
        }

    }

    /**
     * Deletes one LeaveMessageItem (from the context menu) or a list of message ids (from batch
     * delete). It returns its argument on success so onPostExecute can tell which form it handled.
     */
    class DeleteLeaveMessageTask extends HikAsyncTask<Object, Void, Object> {

        private Dialog mWaitDialog;
        private int mErrorCode = 100000;

        private DeleteLeaveMessageTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Every delete blocks input with a non-cancelable wait dialog until onPostExecute
            // dismisses it.
            mWaitDialog = new WaitDialog(LeaveMessageListActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        public Object doInBackground(Object... objs) {
            if (!ConnectionDetector.isNetworkAvailable(LeaveMessageListActivity.this)) {
                this.mErrorCode = 99991;
                return null;
            }

            try {
                // A single item is wrapped in a one-id list so both forms go through
                // deleteLeaveMessages.
                if (objs[0] instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem) objs[0];
                    String messageId = item.getMessageId();
                    List<String> list = new ArrayList<String>();
                    list.add(messageId);
                    mMessageCtrl.deleteLeaveMessages(list);
                } else if (objs[0] instanceof List<?>) {
                    List<?> list = (List<?>) objs[0];
                    // An empty list sends no request but still returns its argument, so
                    // onPostExecute takes the success path.
                    if (list != null && list.size() > 0) {
                        mMessageCtrl.deleteLeaveMessages((List<String>) list);
                    }
                }
                // Returns the argument rather than a flag, so onPostExecute gets the item or id
                // list back.
                return objs[0];
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
            }

            // null signals failure, with mErrorCode already set by the catch.
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);

            mWaitDialog.dismiss();

            if (result != null) {
                if (result instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem) result;
                    // The item is removed from LeaveMessageManager by id; if it was unread, the
                    // unread leave count also drops.
                    mLeaveMessageManager.removeMessageById(item.getMessageId());
                    if (item.getStatus() == 0) {
                        mMessageCtrl.decreaseLeaveCount();
                    }
                } else if (result instanceof List<?>) {
                    List<String> list = (List<String>) result;
                    for (String id : list) {
                        // Each removed item that was unread lowers the unread leave count by one,
                        // so deleting three unread items lowers it by three.
                        LeaveMessageItem canceled = mLeaveMessageManager.removeMessageById(id);
                        if (canceled.getStatus() == 0) {
                            mMessageCtrl.decreaseLeaveCount();
                        }
                    }
                }

                // When the last server item is deleted, the empty layout is shown and a fresh
                // first page is requested.
                if (mDataType == DATA_LIST && mMessageList.size() == 0) {
                    setNoMessageLayoutVisibility(true);
                    refreshButtonClicked();
                }

                // Hands mMessageList to the adapter again and redraws the select-all box and count
                // before the success toast.
                mAdapter.setList(mMessageList);
                setupCheckModeLayout(false);
                mAdapter.notifyDataSetChanged();
                showToast(getText(R.string.iamges_detail_delete_file_seccess));
                if (getParent() instanceof MessageTabActivity) {
                    ((MessageTabActivity) getParent()).setCheckMode(false);
                }
            }

            // Reached only on failure, because success leaves the code at 100000.
            if (mErrorCode != 100000) {
                onError(mErrorCode);
            }
        }

        protected void onError(int errorCode) {
            // Same mapping as the read task's onError, but with the delete failure texts.
            switch (errorCode) {
                case 99991:
                    showToast(getText(R.string.alarm_message_del_fail_network_exception));
                break;
                case 99997:
                    ActivityUtils.handleSessionException(LeaveMessageListActivity.this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(LeaveMessageListActivity.this, null);
                break;
                case 99999:
                    showToast(getText(R.string.alarm_message_del_fail_txt));
                    break;
                default:
                    showToast(getText(R.string.alarm_message_del_fail_txt) + " (" + errorCode + ")");
                break;
            }
        }

    }

    /**
     * Loads one page of leave messages. headerOrFooter true restarts the list; false appends the
     * page after the current last item.
     */
    class GetLeaveMessageTask extends HikAsyncTask<String, Void, List<LeaveMessageItem>> {

        private int mErrorCode = 100000;
        private boolean mHeaderOrFooter;

        public GetLeaveMessageTask(boolean headerOrFooter) {
            mHeaderOrFooter = headerOrFooter;
        }

        @Override
        protected List<LeaveMessageItem> doInBackground(String... params) {
            if (mHeaderOrFooter) {
                // The stat is logged only for header pulls.
                HikStat.onEvent(HikAction.EM_pullRefresh);
            }

            if (!ConnectionDetector.isNetworkAvailable(LeaveMessageListActivity.this)) {
                mErrorCode = 99991;
                return null;
            }

            try {
                // Creates the SDK instance on the first load; the read task checks this same field
                // before sending requests.
                if (mMessageCtrl.sdk == null) {
                    mMessageCtrl.sdk = VideoGoNetSDK.getInstance();
                }
                // Requests 15 items, starting from the cursor passed to execute.
                List<LeaveMessageItem> list = VideoGoNetSDK.getLeaveMessages(params[0], 15, 1);
                try {
                    // A failure while refreshing the unread counts is ignored, so the page already
                    // fetched is still shown.
                    mMessageCtrl.refreshUnreadCounts();
                } catch (VideoGoNetSDKException e) {
                    //ignore
                }

                // An empty page is still returned as a list. 99998 only tells onError that no more
                // items exist, and that handling adds the no-more footer.
                if (list.size() == 0) {
                    mErrorCode = 99998;
                }
                return list;
            } catch (VideoGoNetSDKException e) {
                this.mErrorCode = e.getErrorCode();
                // When the SDK reports the same end-of-data code, it is treated as an empty page
                // rather than a failure.
                if (mErrorCode == 99998) {
                    return new ArrayList<LeaveMessageItem>();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<LeaveMessageItem> result) {
            super.onPostExecute(result);

            // Ends the refreshing state first, whatever the outcome.
            mMessageListView.onRefreshComplete();

            // Only a header pull that succeeded or reached the end resets the list. It stamps the
            // header with the current time (kk is the 1-24 hour), turns footer paging back on,
            // drops the no-more footer and clears the manager before the new page is added.
            if (mHeaderOrFooter && (mErrorCode == 100000 ||
                    mErrorCode == 99998)) {
                final CharSequence now = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                for (LoadingLayout loadingLayout : mMessageListView.getHeaderLayoutProxy().layouts) {
                    ((PullToRefreshHeader) loadingLayout).setLastRefreshTime(":" + now);
                }
                mMessageListView.setFooterRefreshEnabled(true);
                mMessageListView.refreshableView.removeFooterView(mNoMoreView);

                mLeaveMessageManager.clear();
            }

            // A null result means failure and keeps the current items. An empty list still counts
            // as a load and updates mLastLoadTime.
            if (result != null) {
                mLeaveMessageManager.addMessages(result);
                mAdapter.setList(mMessageList);
                setupCheckModeLayout(false);
                mAdapter.notifyDataSetChanged();
                mLastLoadTime = System.currentTimeMillis();
            }

            // With items present, the empty layout is hidden and the parent may show its
            // check-mode button.
            if (mMessageList.size() > 0) {
                setNoMessageLayoutVisibility(false);
                if (getParent() instanceof MessageTabActivity) {
                    ((MessageTabActivity) getParent()).setCheckModeButtonVisibility(1, true);
                }
            }

            if (mErrorCode != 100000) {
                onError(mErrorCode);
            }
        }

        protected void onError(int errorCode) {
            switch (errorCode) {
                case 99991:
                    showError(getText(R.string.leavemessage_refresh_fail_network_exception));
                    break;
                case 99997:
                    ActivityUtils.handleSessionException(LeaveMessageListActivity.this);
                    break;
                case 99998:
                    // End of data: with no items the empty layout shows; otherwise footer pulls
                    // stop and the no-more footer is appended below the last item.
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
                    ActivityUtils.handleHardwareError(LeaveMessageListActivity.this, null);
                    break;
                case 99999:
                    showError(getText(R.string.leavemessage_refresh_fail_server_exception));
                    break;
                default:
                    showError(getText(R.string.get_leavemessage_fail_service_exception) + " (" + errorCode + ")");
                    break;
            }
        }

        private void showError(CharSequence errorMsg) {
            // After a header pull that left the list empty, the error shows in the refresh layout,
            // whose button retries the load. Otherwise it appears as a toast over the existing
            // items.
            if (mHeaderOrFooter && mMessageList.size() == 0) {
                mRefreshTipView.setText(errorMsg);
                mRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                showToast(errorMsg);
            }
        }

    }

    private void setNoMessageLayoutVisibility(boolean visible) {
        // Showing the empty layout also hides the parent's check-mode button; hiding the layout
        // leaves that button to the callers.
        if (visible && getParent() instanceof MessageTabActivity) {
            ((MessageTabActivity) getParent()).setCheckModeButtonVisibility(1, false);
        }
        mNoMessageLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * clear true, used when entering check mode, ignores the adapter's selection and shows nothing
     * checked. With no checked ids, delete is disabled and read-all enabled. With some checked,
     * say 3, delete is enabled with the count appended in full-width brackets and read-all is
     * disabled, so the two actions are never offered together.
     */
    private void setupCheckModeLayout(final boolean clear) {
        if (mCheckMode) {
            List<Object> checkedIds = new ArrayList<Object>();
            boolean checkAll = false;

            if (!clear) {
                checkedIds.addAll(mAdapter.getCheckedIds());
                checkAll = mAdapter.isCheckAll();
            }

            mCheckAllView.setChecked(checkAll);

            if (checkedIds.size() == 0) {
                mDeleteButton.setText(R.string.delete);
                mDeleteButton.setEnabled(false);
                mReadButton.setEnabled(true);
            } else {
                mDeleteButton.setText(getString(R.string.delete) + "（" + checkedIds.size() + "）");
                mDeleteButton.setEnabled(true);
                mReadButton.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Looks up the item at the position saved by onItemLongClick.
        LeaveMessageItem leaveMessage = (LeaveMessageItem) mAdapter.getItem(mMenuPosition);
        switch (item.getItemId()) {
            // The more entry switches the hosting tab into multi-select; the delete entry asks for
            // confirmation and deletes only this item.
            case MessageListAdapter.MENU_MORE_ID:
                if (getParent() instanceof MessageTabActivity) {
                    ((MessageTabActivity) getParent()).setCheckMode(true);
                }
                break;
            case MessageListAdapter.MENU_DEL_ID:
                deleteMessage(leaveMessage);
                break;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void setCheckMode(boolean checkMode) {
        // Ignores repeated calls with the same value, so entering check mode twice does not clear
        // a selection.
        if (mCheckMode != checkMode) {
            mCheckMode = checkMode;
            mCheckModeTopLayout.setVisibility(mCheckMode ? View.VISIBLE : View.GONE);
            mCheckModeTopDivider.setVisibility(mCheckMode ? View.VISIBLE : View.GONE);
            mCheckModeBottomLayout.setVisibility(mCheckMode ? View.VISIBLE : View.GONE);
            mCheckModeBottomDivider.setVisibility(mCheckMode ? View.VISIBLE : View.GONE);
            if (mCheckMode) {
                // Entering starts from an unchecked layout. Leaving only hides the bars, because
                // setupCheckModeLayout does nothing while check mode is off.
                setupCheckModeLayout(true);
            }
            mAdapter.setCheckMode(mCheckMode);
        }
    }

    @Override
    public void onBackPressed() {
        // In outer push mode, back also opens the main tab before the default back handling
        // finishes this activity.
        if (mDataType == DATA_OUTER_PUSH) {
            ActivityUtils.goToMainTab(this);
        }
        super.onBackPressed();
    }

}
