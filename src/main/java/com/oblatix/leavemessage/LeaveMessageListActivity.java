/*
 * Shows a list of leave messages (voice or video) with pull-down refresh and pull-up paging, and
 * lets the user play, stop or delete them. getData reads the launching intent and picks one of
 * three modes. Mode 0 shows cached recent messages and fetches pages from the helper. Modes 1 and
 * 2 build a fixed, non-pageable list from device or push alarm logs. Every helper request reports
 * back through mHandler, whose switch on msg.what updates item status or position, refreshes the
 * adapter and chooses among the waiting, empty, refresh-button and list layouts. A broadcast
 * receiver appends or removes items while the page is open.
 */
package com.oblatix.leavemessage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.alarm.AlarmLogInfoManager;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceManager;
import com.videogo.leavemessage.LeaveMessageHelper;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.leavemessage.LeaveMessageManager;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.widget.WaitDialog;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.LoadingLayout;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.util.Date;
import java.util.List;

/**
 * 留言列表页面.
 */
public class LeaveMessageListActivity extends RootActivity implements
		View.OnClickListener {

	private final static String TAG = "LeaveMessageListActivity";
	private LinearLayout mTitleBarLayout = null;
	private TextView mTitleTv = null;
	private ImageButton mBackBtn = null;
	private PullToRefreshListView mListView = null; // 列表
	private LeaveMessageListViewAdapter mAdapter = null; // 适配器
	private LeaveMessageHelper mLeaveMessageHelper = null; // 留言操作类
	private Handler mHandler = null; // 消息Handler
	private LeaveMessageManager mLeaveMessageManager = null; // 留言资源
	/**
	 * Paging cursor. An empty string means a full reload from the top. Otherwise it holds the
	 * create time of the last adapter item, sent as the "load older" cursor. Handler cases 207 and
	 * 232 and handleGetListFail check isEmpty() to tell a reload from a page load.
	 */
	private String mLastTime = ""; // 列表中最小值的时间
	/**
	 * Only the pull-to-refresh listener sets this flag. The refresh button and the first fetch in
	 * getData request the list without setting it.
	 */
	private boolean mMessageIsRefresh = false; // 是否位刷新
	private LinearLayout mWaittingLlt = null; // 等待
	private Context mContext = null; // 上下文
	private WaitDialog mWaitDlg = null; // 等待框
	/**
	 * Set when a row's context menu is built or a play message arrives. It is read by
	 * onContextItemSelected, onPlayClick and onPause, and cleared when a delete broadcast carries
	 * the same message id.
	 */
	private LeaveMessageItem mSelectedLeaveMessageItem = null; // 点击的某项留言
	private RelativeLayout mNoMessageLayout = null; // 空数据
	private RelativeLayout mRefreshMessageLayout = null; // 刷新
	private Button mRefreshBtn = null; // 刷新
	/**
	 * Blocks the automatic voice playback in handler case 205 while the page is paused.
	 */
	private boolean mIsOnPause = false;
	/**
	 * Menu item ids passed to menu.add and matched again in onContextItemSelected.
	 */
	private static final int MENU_DEL_ID = 2;
	private static final int MENU_PLAY_ID = 3;
	private static final int MENU_STOP_ID = 4;
	/**
	 * Assigned at the end of initOther and passed to the adapter constructor in getData, so
	 * initOther must run first.
	 */
	private int mScreenWidth = 0; // 屏幕宽
	private String mDeviceSerial = null; // 设备序列号
	/**
	 * Defaults to 1, the same default getData uses when the intent has no channelNo extra.
	 */
	private int mChannelNo = 1;
	private String mNotificationExt = null; // 通知拓展
	private String mNotificationMessage = null; // 通知消息
	/**
	 * 0-从列表进入 1-带设备序列号进入 2-从推送通知进入
	 */
	private int mFromFlag = 0;
	private AlarmLogInfoManager mAlarmLogInfoManager = null;
	private BroadcastReceiver mReceiver = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.setPageKey(3300);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_message_list_page);

		// initOther must come before getData. getData uses mHandler, mContext, mScreenWidth,
		// mAlarmLogInfoManager and mLeaveMessageManager, and all of them are assigned in
		// initOther.
		initView();
		initOther();

		getData();

	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mTitleBarLayout = (LinearLayout) findViewById(R.id.titleBar);

		mTitleTv = (TextView) findViewById(R.id.title_tv);
		mBackBtn = (ImageButton) findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		// 为了实现下拉刷新、上拉加载,使用PullToRefreshListView控件
		mListView = (PullToRefreshListView) findViewById(R.id.leavemessage_listview);
		// The header (pull-down) gets a PullToRefreshHeader and the footer gets a MORE-style
		// footer. The handler later casts each loading layout to PullToRefreshHeader to stamp a
		// refresh time.
		mListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
			@Override
			public LoadingLayout create(Context context, boolean headerLayout,
					PullToRefreshBase.Orientation orientation) {
				if (headerLayout) {
					return new PullToRefreshHeader(context);
				} else {
					return new PullToRefreshFooter(context,
							PullToRefreshFooter.Style.MORE);
				}
			}
		});
		// 设置刷新模式
		mListView.setMode(IPullToRefresh.Mode.BOTH);
		// isPullToDown is true when the header was pulled (reload from the top) and false when the
		// footer was pulled (load the next page).
		mListView
				.onRefreshListener = new IPullToRefresh.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView,
					boolean isPullToDown) {
				if (isPullToDown) { // 下拉刷新
					if (!ConnectionDetector.isNetworkAvailable(LeaveMessageListActivity.this)) {
						// 400012 is the offline code that handleGetListFail maps to the offline
						// toast. That call also resets the flag and the refresh animation.
						handleGetListFail(400012);
						return;
					}
					// This flag keeps pull-down and load-more requests from overlapping. Handler
					// cases 207 and 232 and handleGetListFail clear it.
					if (mMessageIsRefresh) { // 已有其他的刷新,不进行新的刷新
						return;
					}

					mMessageIsRefresh = true;

					// 下拉刷新时只允许从顶部刷新
					if (null != mListView) {
						// While a reload is in progress, only the header may trigger, so a footer
						// pull cannot start a page load with a stale cursor. The mode returns to
						// BOTH when a reload finishes or fails.
						mListView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
					}
					mLastTime = "";
				} else {// 上拉加载
					if (!ConnectionDetector.isNetworkAvailable(LeaveMessageListActivity.this)) {
						handleGetListFail(400012);
						return;
					}
					if (mMessageIsRefresh) {
						return;
					}
					mMessageIsRefresh = true;
					// The cursor is the create time of the last adapter item. If the adapter is
					// empty, mLastTime stays "" and this page load acts as a full reload, so case
					// 207 clears the adapter before adding.
					mLastTime = "";
					if (null != mAdapter && mAdapter.getCount() > 0) {
						LeaveMessageItem item = mAdapter.getItem(mAdapter
								.getCount() - 1);
						if (item != null) {
							mLastTime = item.getCreateTime();
						}
					}
				}

				// Requests pages of 10 items. The result arrives in mHandler as 207 (list), 232 or
				// 206 (failure code in arg1).
				mLeaveMessageHelper.getLeaveMessageList(mLastTime, 10, mHandler);

			}
		};
		mNoMessageLayout = (RelativeLayout) findViewById(R.id.no_message_rlt);
		mNoMessageLayout.setOnClickListener(this);
		mRefreshMessageLayout = (RelativeLayout) findViewById(R.id.message_refresh_rl);
		mRefreshBtn = (Button) findViewById(R.id.message_refresh_btn);
		mRefreshBtn.setOnClickListener(this);
		mWaittingLlt = (LinearLayout) findViewById(R.id.message_waitting_llt);
		Activity parent = getParent();
		if (null == parent) {
			parent = this;
		}
		// When this activity is embedded in a parent activity, the dialog is attached to the
		// parent. It cannot be cancelled, so only handler cases 212, 213 and 220 dismiss it.
		mWaitDlg = new WaitDialog(parent);
		mWaitDlg.setCancelable(false);

		initWebLink();
	}

	private void initWebLink() {
	}

	/**
	 * 获取数据
	 */
	private void getData() {

		Intent intent = getIntent();
		if (null != intent) {
			// A deviceSerial extra selects mode 1 and takes priority. Mode 2 needs both
			// notification extras; with only one of them, the page stays in mode 0.
			mDeviceSerial = intent.getStringExtra("deviceSerial");
			mChannelNo = intent.getIntExtra("channelNo", 1);
			mNotificationExt = intent.getStringExtra("NOTIFICATION_EXT");
			mNotificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");

			if (null != mDeviceSerial) {
				mFromFlag = 1;
			} else if (null != mNotificationExt && null != mNotificationMessage) {
				mFromFlag = 2;
			}

			if (mFromFlag != 0) {
				mAdapter = new LeaveMessageListViewAdapter(this, mHandler,
						mScreenWidth);
				mAdapter.setOnCreateContextMenuListener(mOnCreateContextMenuListener);
				mListView.setAdapter(mAdapter);
				if (mFromFlag == 1) {

					// Mode 1 lists this device's and channel's alarm logs, converted to items
					// using the push_event_message string.
					addLeaveMessageList(LeaveMessageManager.fromAlarmLogs(
							mContext.getString(R.string.push_event_message),
							mAlarmLogInfoManager.getDeviceAlarmLogList(this, mDeviceSerial,
									mChannelNo, 2)));

				} else if (mFromFlag == 2) {

					List<LeaveMessageItem> lList = LeaveMessageManager
							.fromAlarmLogs(
									mContext.getString(R.string.push_event_message),
									mAlarmLogInfoManager.getPushAlarmLogList(2));
					// The push alarm logs are cleared right after they are copied into lList. The
					// page works from lList from then on.
					mAlarmLogInfoManager.clearNotificationAlarmLogs();

					addLeaveMessageList(lList);
				}

				// Modes 1 and 2 never fetch from the network. An empty result shows the empty
				// layout directly, with no refresh button.
				if (mAdapter.getCount() == 0) {// 无数据
					mNoMessageLayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.INVISIBLE);
					mRefreshMessageLayout.setVisibility(View.INVISIBLE);
				} else {
					mNoMessageLayout.setVisibility(View.INVISIBLE);
					mListView.setVisibility(View.VISIBLE);
					mRefreshMessageLayout.setVisibility(View.INVISIBLE);
				}
			}

		}

		if (mFromFlag == 0) {
			// Mode 0 hides this page's own title bar. Cached recent messages are shown at once,
			// and the network is queried only when the cache is empty.
			mTitleBarLayout.setVisibility(View.GONE);
			mListView.setMode(IPullToRefresh.Mode.BOTH);
			// 设置适配器
			mAdapter = new LeaveMessageListViewAdapter(this, mHandler,
					mScreenWidth);
			mAdapter.setOnCreateContextMenuListener(mOnCreateContextMenuListener);
			mListView.setAdapter(mAdapter);
			// 添加数据
			addLeaveMessageList(mLeaveMessageManager.getRecentMessages());
			if (mAdapter.getCount() == 0) {// 无数据需要取数据检测
				// When offline with an empty cache, the method returns after the toast. The
				// layouts keep their state from the XML, and the refresh mode stays BOTH.
				if (!ConnectionDetector.isNetworkAvailable(this)) {
					showToast(R.string.offline_warn_text);
					return;
				}

				if (null != mWaittingLlt) {
					mWaittingLlt.setVisibility(View.VISIBLE);
					mNoMessageLayout.setVisibility(View.INVISIBLE);
					mListView.setVisibility(View.INVISIBLE);
					mRefreshMessageLayout.setVisibility(View.INVISIBLE);
				}
				mLastTime = "";
				mLeaveMessageHelper.getLeaveMessageList(mLastTime, 10, mHandler);
			} else {
				mNoMessageLayout.setVisibility(View.INVISIBLE);
				mListView.setVisibility(View.VISIBLE);
				mRefreshMessageLayout.setVisibility(View.INVISIBLE);

			}
		} else {
			// The title comes from the first item's camera. The device name is used only in mode 1
			// and only if the camera and its name resolve; otherwise the generic alarm title is
			// shown.
			LeaveMessageItem lItem = mAdapter.getItem(0);
			CameraInfoEx lCamera = null;
			if (null != lItem) {
				lCamera = CameraManager.getInstance().getCameraInfoEx(lItem.getDeviceSerial(),
						lItem.playMode);
			}

			if (mFromFlag == 1 && lCamera != null && lCamera.getName() != null) {
				mTitleTv.setText(lCamera.getName()
						+ getString(R.string.device_new_leave_message));
			} else {
				mTitleTv.setText(getString(R.string.push_out_event_alarm_title));
			}

			// Lists built from alarm logs are complete, so both pull directions are turned off.
			mListView.setMode(IPullToRefresh.Mode.DISABLED);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.back_btn:
			finish();
			break;
		// The empty layout and the refresh button both start a full reload with the waiting
		// indicator shown. The result goes through the same handler cases as a pull-down.
		case R.id.no_message_rlt:
		case R.id.message_refresh_btn:

			if (!ConnectionDetector.isNetworkAvailable(this)) {

				showToast(R.string.offline_warn_text);
				return;
			}

			if (null != mWaittingLlt) {
				mWaittingLlt.setVisibility(View.VISIBLE);
				mNoMessageLayout.setVisibility(View.INVISIBLE);
				mListView.setVisibility(View.INVISIBLE);
				mRefreshMessageLayout.setVisibility(View.INVISIBLE);
			}
			mLastTime = "";
			mLeaveMessageHelper.getLeaveMessageList(mLastTime, 10, mHandler);
			break;
		default:
			break;

		}
	}

	/**
	 * 长按事件操作listview
	 */
	private final View.OnCreateContextMenuListener mOnCreateContextMenuListener = new View.OnCreateContextMenuListener() {
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			if (mAdapter != null) {
				// Each row view must carry its adapter index as an Integer tag. The item found
				// here becomes the target of the menu choice.
				int index = (Integer) v.getTag();
				mSelectedLeaveMessageItem = mAdapter.getItem(index);
				if (mSelectedLeaveMessageItem != null) {

					menu.add(0, MENU_DEL_ID, 0,
							mContext.getString(R.string.delete));

					// Position 1 or 2 offers Stop; any other value offers Play. The handler sets
					// position to 2 on messages 218 and 223, and back to 0 on 214–217 and 224.
					if (mSelectedLeaveMessageItem.position == 1
							|| mSelectedLeaveMessageItem.position == 2) {
						menu.add(0, MENU_STOP_ID, 0,
								mContext.getString(R.string.realplay_stop));
					} else {
						menu.add(0, MENU_PLAY_ID, 0,
								mContext.getString(R.string.play_tv));
					}
				}

			}
		}
	};

	/**
	 * 上下文菜单选择
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The selection can be null, for example after a delete broadcast removed that message.
		// The choice is then passed straight to the superclass.
		if (mSelectedLeaveMessageItem == null) {
			return super.onContextItemSelected(item);
		}

		switch (item.getItemId()) {
		case MENU_DEL_ID:

			HikStat.onEvent(HikAction.LM_delete);

			// The wait dialog stays up until the helper answers with 212 (failure), 213 (success)
			// or 220 (offline).
			mWaitDlg.show();
			mLeaveMessageHelper.deleteLeaveMessage(mSelectedLeaveMessageItem,
					mHandler);
			break;
		case MENU_PLAY_ID:
			onPlayClick();
			break;
		case MENU_STOP_ID:
			mLeaveMessageHelper.stopPlayLeave(mSelectedLeaveMessageItem
					.getMessageId());
			break;
		default:
			break;
		}

		// The superclass's result is returned for every handled item as well.
		return super.onContextItemSelected(item);
	}

	/**
	 * 留言播放
	 */
	private void onPlayClick() {
		// Status picks the action. Statuses 2, 3, 7 and 10 play at once; 7 is set when a download
		// completes (case 205). Statuses 4 and 6 need a download first; 6 is set by failures 203,
		// 219 and 220, and 4 by case 224. Any other status, such as 5 while downloading, does
		// nothing, so repeated taps during a download are ignored.
		switch (mSelectedLeaveMessageItem.status) {
		case 2:
		case 3:
		case 7:
		case 10:
			// 语音留言
			if (mSelectedLeaveMessageItem.getContentType() == 1) {
				mLeaveMessageHelper.startPlayLeaveVoice(
						mSelectedLeaveMessageItem, mHandler);
			} else { // 视频留言
				Intent intent = new Intent(this, LeaveVideoActivity.class);
				intent.putExtra("messageId",
						mSelectedLeaveMessageItem.getMessageId());
				this.startActivity(intent);
				mLeaveMessageHelper.setLeaveMessageAlreadyRead(
						mSelectedLeaveMessageItem, mHandler);
			}
			break;
		case 4:
		case 6:
			if (mSelectedLeaveMessageItem.getContentType() == 1) {
				// The item is switched to status 5 before the download starts, so onPlayClick
				// ignores it until a handler case gives it a new status.
				mSelectedLeaveMessageItem.status = 5;
				if (null != mAdapter) {
					mAdapter.notifyDataSetChanged();
				}

				if (!mLeaveMessageHelper
						.hasEnoughFreeSpaceOnSd(LeaveMessageManager
								.getLeaveMessageDir())) {

					// 空间不足,直接下载并播放
					mLeaveMessageHelper.downloadAndPlayLeaveVoice(
							mSelectedLeaveMessageItem, mHandler);
				} else {
					// 空间足够,先下载,再播放
					mLeaveMessageHelper.downloadLeaveMessage(
							mSelectedLeaveMessageItem, mHandler);
				}
			} else { // 视频留言
				Intent intent = new Intent(this, LeaveVideoActivity.class);
				intent.putExtra("messageId",
						mSelectedLeaveMessageItem.getMessageId());
				this.startActivity(intent);
				mLeaveMessageHelper.setLeaveMessageAlreadyRead(
						mSelectedLeaveMessageItem, mHandler);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 初始化其他
	 */
	private void initOther() {
		// All singletons and the handler are created here because the refresh listener, getData
		// and the receiver all use them.
		mContext = this;
		mLeaveMessageHelper = LeaveMessageHelper.getInstance(getApplication());
		mLeaveMessageManager = LeaveMessageManager.getInstance();
		mAlarmLogInfoManager = AlarmLogInfoManager.getInstance();

		// 消息Handler
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LeaveMessageListViewAdapter.MSG_PLAY_LEAVE_MESSAGE: // 播放
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem leaveMessageItem = (LeaveMessageItem) msg.obj;
						mSelectedLeaveMessageItem = leaveMessageItem;
						onPlayClick();
					}
					break;
				case LeaveMessageListViewAdapter.MSG_READ_LEAVE_MESSAGE: // 设为已读
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem leaveMessageItem = (LeaveMessageItem) msg.obj;
						mLeaveMessageHelper.setLeaveMessageAlreadyRead(
								leaveMessageItem, mHandler);

					}
					break;
				case LeaveMessageListViewAdapter.MSG_STOP_LEAVE_MESSAGE: // 停止播放
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						mLeaveMessageHelper
								.stopPlayLeave(((LeaveMessageItem) msg.obj)
										.getMessageId());

					}
					break;
				// A failed download sets status 6, so the next Play goes back through the download
				// branch of onPlayClick. arg1 is appended to the toast.
				case 203:
					showToast(R.string.leave_audio_download_fail, msg.arg1);
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem lItem = (LeaveMessageItem) msg.obj;
						lItem.status = 6;
						if (null != mAdapter) {
							mAdapter.notifyDataSetChanged();
						}
					}
					break;
				case 204:
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem lItem = (LeaveMessageItem) msg.obj;
						lItem.status = 5;
						if (null != mAdapter) {
							mAdapter.notifyDataSetChanged();
						}
					}
					break;
				case 205:
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						// A finished download sets status 7 (playable). Only voice items
						// auto-play, and only while the page is not paused. The sleep runs on the
						// handler's thread and delays the start by 500 ms.
						LeaveMessageItem lItem = (LeaveMessageItem) msg.obj;
						lItem.status = 7;
						if (null != mAdapter) {
							mAdapter.notifyDataSetChanged();
						}
						// 下载完成后自动播放语音
						if (!mIsOnPause && lItem.getContentType() == 1) {
							try {
								Thread.sleep(500L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							mLeaveMessageHelper.startPlayLeaveVoice(lItem, mHandler);
						}
					}
					break;
				case 206: // 获取列表失败
					handleGetListFail(msg.arg1);
					break;
				// The list arrived. The refresh flag is cleared and the pull animation stops
				// before the items are added.
				case 207: // 获取列表成功
					if (null != mWaittingLlt) {
						mWaittingLlt.setVisibility(View.GONE);
					}
					mMessageIsRefresh = false;
					if (msg.obj != null && msg.obj instanceof List<?>) {
						mListView.onRefreshComplete();
						@SuppressWarnings("unchecked")
						final List<LeaveMessageItem> list = (List<LeaveMessageItem>) msg.obj;
						if (list.size() > 0) {

							// The adapter is cleared only on a full reload that returned items. An
							// empty reload keeps the old rows, and an empty page adds nothing.
							if (null != mAdapter && mLastTime.isEmpty()) {
								mAdapter.clear();

								// 禁用所有留言
								mLeaveMessageHelper.disableAllLeaveMessage();
							}

							addLeaveMessageList(list);
						}
						// Only a full reload stamps the headers' last-refresh time and restores
						// both pull directions after the start-only mode set by a pull-down.
						if (mLastTime.isEmpty()) {
							CharSequence systemTime = DateFormat.format(
									"yyyy-MM-dd kk:mm:ss", new Date());

							for (final LoadingLayout loadingLayout : mListView
									.getLoadingLayoutProxy().loadingLayouts) {
								((PullToRefreshHeader) loadingLayout)
										.setLastRefreshTime(":" + systemTime);
							}
							mListView.setMode(IPullToRefresh.Mode.BOTH);
						}
						updateDisplay();

					}
					break;
				case 208: // 设为已读失败
					// Error codes are handled as in handleGetListFail: 106002 goes to the
					// hardware-error handler, 99997 to the session handler, and any other code is
					// shown in a toast.
					switch (msg.arg1) {
					case 106002:
						ActivityUtils.handleHardwareError(
								LeaveMessageListActivity.this, null);
						break;

					case 99997:
						ActivityUtils
								.handleSessionException(LeaveMessageListActivity.this);
						break;
					default:
						showToast(R.string.leave_video_set_read_fail, msg.arg1);
						break;
					}
					break;
				case 209: // 设为已读成功
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem leaveMessageItem = (LeaveMessageItem) msg.obj;
						// 设置为已读
						leaveMessageItem.setStatus(1);
						if (null != mAdapter) {
							mAdapter.notifyDataSetChanged();
						}
					}
					break;
				case 212: // 删除失败
					try {

						if (mWaitDlg != null && mWaitDlg.isShowing()) {
							mWaitDlg.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					showToast(R.string.leave_message_delete_fail, msg.arg1);
					break;
				// After a delete, modes 1 and 2 close the page once the list is empty. Mode 0 only
				// refreshes the adapter.
				case 213: // 删除成功
					try {

						if (mWaitDlg != null && mWaitDlg.isShowing()) {
							mWaitDlg.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem leaveMessageItem = (LeaveMessageItem) msg.obj;

						if (null != mAdapter) {
							mAdapter.removeItem(leaveMessageItem);
							if (mFromFlag != 0) {
								if (mAdapter.getCount() == 0) {
									finish();
								} else {
									mAdapter.notifyDataSetChanged();
								}
							} else {
								mAdapter.notifyDataSetChanged();
							}
						}

					}
					break;
				case 214: // 文件不存在
					// Cases 214–217 reset position to 0, so the context menu offers Play again.
					// 214–216 also show a toast.
					showToast(R.string.voice_mail_file_not_exist);
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem lItem = (LeaveMessageItem) msg.obj;
						lItem.position = 0;
						if (null != mAdapter) {
							mAdapter.notifyDataSetChanged();
						}
					}
					break;
				case 215: // 留言文件打开失败
					showToast(R.string.voice_mail_file_open_fail);
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem lItem = (LeaveMessageItem) msg.obj;
						lItem.position = 0;
						if (null != mAdapter) {
							mAdapter.notifyDataSetChanged();
						}
					}
					break;

				case 216: // 留言文件不可读写
					showToast(R.string.voice_mail_file_read_fail);
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem lItem = (LeaveMessageItem) msg.obj;
						lItem.position = 0;
						if (null != mAdapter) {
							mAdapter.notifyDataSetChanged();
						}
					}
					break;
				case 217:
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem lItem = (LeaveMessageItem) msg.obj;
						lItem.position = 0;
						if (null != mAdapter) {
							mAdapter.notifyDataSetChanged();
						}
					}
					break;
				case 218:
				// Position 2 makes the context menu offer Stop for this item.
				case 223:
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem leaveMessageItem = (LeaveMessageItem) msg.obj;
						leaveMessageItem.position = 2;
						if (null != mAdapter) {
							mAdapter.notifyDataSetChanged();
						}
					}
					break;
				case 219: // 无SD卡
					// Missing storage sets status 6, so a later Play retries the download.
					showToast(R.string.images_manager_no_SDCard);
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem lItem = (LeaveMessageItem) msg.obj;
						lItem.status = 6;
						if (null != mAdapter) {
							mAdapter.notifyDataSetChanged();
						}
					}
					break;
				case 220: // 网络不可用
					// The same code can come from a delete, so any open wait dialog is dismissed
					// before the offline toast.
					try {

						if (mWaitDlg != null && mWaitDlg.isShowing()) {
							mWaitDlg.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					showToast(R.string.offline_warn_text);
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem lItem = (LeaveMessageItem) msg.obj;
						lItem.status = 6;
						if (null != mAdapter) {
							mAdapter.notifyDataSetChanged();
						}
					}
					break;
				case 224:
					// The item goes back to idle (position 0) and to status 4, so the next Play
					// downloads it again.
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem lItem = (LeaveMessageItem) msg.obj;
						lItem.position = 0;
						lItem.status = 4;
						if (null != mAdapter) {
							mAdapter.notifyDataSetChanged();
						}
					}
					break;
				case 226:
					showToast(R.string.leave_video_executing);
					break;
				case 231: // 刷新时长
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem lItem = (LeaveMessageItem) msg.obj;

						if (null != mAdapter) {
							// arg1 carries the new duration. It is stored on the item only when an
							// adapter exists to show it.
							lItem.duration = msg.arg1;
							mAdapter.notifyDataSetChanged();
						}
					}
					break;
				// The list request ended with no list to add. The refresh state is reset as in
				// 207.
				case 232:
					if (null != mWaittingLlt) {
						mWaittingLlt.setVisibility(View.GONE);
					}
					mMessageIsRefresh = false;
					mListView.onRefreshComplete();
					if (mLastTime.isEmpty()) {
						CharSequence systemTime = DateFormat.format(
								"yyyy-MM-dd kk:mm:ss", new Date());

						for (final LoadingLayout loadingLayout : mListView
								.getLoadingLayoutProxy().loadingLayouts) {
							((PullToRefreshHeader) loadingLayout)
									.setLastRefreshTime(":" + systemTime);
						}
						mListView.setMode(IPullToRefresh.Mode.BOTH);
					} else {
						// A page load that ends here turns off the footer, so no further load-more
						// pulls are offered. A later full reload sets the mode back to BOTH.
						mListView.setFooterRefreshEnabled(false);
					}
					updateDisplay();
					break;
				default:
					break;
				}
			}
		};

		// Listens for two actions. "Display" reloads and appends device alarm logs, but only in
		// mode 1. "Delete" removes the item by message id and clears the selection, so onPause and
		// the context menu do not act on the deleted item.
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtil.debugLog(TAG, "onReceive:" + intent.getAction());
				if (intent.getAction().equals(
						"com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION")) {
					if (mFromFlag == 1) {

						List<LeaveMessageItem> lList = LeaveMessageManager
								.fromAlarmLogs(
										mContext.getString(R.string.push_event_message),
										mAlarmLogInfoManager.getDeviceAlarmLogList(
												LeaveMessageListActivity.this,
												mDeviceSerial, mChannelNo, 2));
						addLeaveMessageList(lList);
					}
				} else if (intent.getAction().equals(
						"com.vedeogo.action.LEAVE_MESSAGE_DELETE_ACTION")) {
					String lMsgId = intent.getStringExtra("messageId");
					if (null != lMsgId && null != mAdapter) {
						mAdapter.removeItem(lMsgId);
						// Same rule as handler case 213: modes 1 and 2 finish when nothing is
						// left.
						if (mFromFlag != 0) {
							if (mAdapter.getCount() == 0) {
								finish();
							} else {
								mAdapter.notifyDataSetChanged();
							}
						} else {
							mAdapter.notifyDataSetChanged();
						}
					}
					if (null != lMsgId
							&& null != mSelectedLeaveMessageItem
							&& mSelectedLeaveMessageItem.getMessageId()
									.equalsIgnoreCase(lMsgId)) {
						mSelectedLeaveMessageItem = null;
					}
				}
			}
		};

		// 注册广播
		registerReceiver(mReceiver, new IntentFilter(
				"com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION"));
		// The same receiver is registered under two filters. The single unregisterReceiver call in
		// onDestroy removes both registrations.
		registerReceiver(mReceiver, new IntentFilter(
				"com.vedeogo.action.LEAVE_MESSAGE_DELETE_ACTION"));

		// 初始化屏幕宽度
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * 获取留言列表失败
	 * 
	 * @param errorCode
	 */
	private void handleGetListFail(int errorCode) {

		if (null != mWaittingLlt) {
			mWaittingLlt.setVisibility(View.GONE);
		}
		switch (errorCode) {

		case 106002:
			ActivityUtils.handleHardwareError(LeaveMessageListActivity.this,
					null);
			break;
		case 99997:
			ActivityUtils.handleSessionException(LeaveMessageListActivity.this);
			break;
		case 400012:
			showToast(R.string.offline_warn_text);
			break;
		default:
			showToast(R.string.leave_message_get_list_fail,
					errorCode);
			break;
		}

		if (null != mAdapter) {
			if (mAdapter.getCount() == 0) {
				// 无数据,显示刷新框
				mRefreshMessageLayout.setVisibility(View.VISIBLE);
				mNoMessageLayout.setVisibility(View.INVISIBLE);
				mListView.setVisibility(View.INVISIBLE);
			} else {
				mNoMessageLayout.setVisibility(View.INVISIBLE);
				mListView.setVisibility(View.VISIBLE);
				mRefreshMessageLayout.setVisibility(View.INVISIBLE);
			}
		}
		// Resets the refresh state as in handler case 207, so the next pull can start another
		// request.
		mMessageIsRefresh = false;
		mListView.onRefreshComplete();
		if (mLastTime.isEmpty()) {
			CharSequence systemTime = DateFormat.format(
					"yyyy-MM-dd kk:mm:ss", new Date());

			for (final LoadingLayout loadingLayout : mListView.getLoadingLayoutProxy().loadingLayouts) {
				((PullToRefreshHeader) loadingLayout).setLastRefreshTime(":"
						+ systemTime);
			}
			mListView.setMode(IPullToRefresh.Mode.BOTH);
		}
	}

	@Override
	public void onDestroy() {
		// Clears leave-message state, the leave-message folder and the alarm-log caches, then
		// unregisters the receiver. Pages opened from a push notification return to the main tab
		// when destroyed.
		super.onDestroy();
		if (null != mLeaveMessageHelper) {
			mLeaveMessageHelper.disableAllLeaveMessage();
			mLeaveMessageHelper
					.clearFolder(LeaveMessageManager.getLeaveMessageDir());
		}
		if (null != mAlarmLogInfoManager) {
			mAlarmLogInfoManager.clearDeviceAlarmLogs();
			mAlarmLogInfoManager.clearAlarmLogCache();
			mAlarmLogInfoManager.releaseResources();
		}
		if (null != mReceiver) {
			unregisterReceiver(mReceiver);
		}
		if(mFromFlag==2){ //从推送进入,返回主页面
			ActivityUtils.goToMainTab(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Setting the paused flag stops the automatic play in case 205. Any playback of the
		// selected message is stopped as well.
		mIsOnPause = true;
		// 通知设备停止该条语音的播放
		if (null != mLeaveMessageHelper && null != mSelectedLeaveMessageItem) {
			mLeaveMessageHelper.stopPlayLeave(mSelectedLeaveMessageItem
					.getMessageId());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mIsOnPause = false;
		if (null != mAdapter) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 
	 * 添加留言列表
	 * 
	 * @param list
	 */
	private void addLeaveMessageList(List<LeaveMessageItem> list) {
		// Walks the list from its last index to its first, refreshing each item's status before
		// handing it to the adapter. For three items, addItem receives list[2], then list[1], then
		// list[0]. Only one notifyDataSetChanged is issued at the end.
		if (null == mAdapter || null == list) {
			return;
		}
		LeaveMessageItem item = null;
		for (int i = list.size() - 1; i >= 0; i--) {
			item = list.get(i);

			LeaveMessageManager.refreshStatus(item);

			mAdapter.addItem(item);
		}

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 更新显示界面
	 */
	private void updateDisplay() {
		// With an empty adapter, shows the empty layout. If no device supports leave messages, it
		// shows the no-device tip instead of the no-message image. Otherwise it shows the list.
		if (null == mAdapter) {
			return;
		}
		if (mAdapter.getCount() == 0) {// 无数据时显示空界面
			mNoMessageLayout.setVisibility(View.VISIBLE);
			if (!DeviceManager.getInstance().haveLeaveMessageDevice()) {
				findViewById(R.id.no_message_iv).setVisibility(View.GONE);
				findViewById(R.id.no_device_tip_rlt).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.no_message_iv).setVisibility(View.VISIBLE);
				findViewById(R.id.no_device_tip_rlt).setVisibility(View.GONE);
			}
			mListView.setVisibility(View.INVISIBLE);
			mRefreshMessageLayout.setVisibility(View.INVISIBLE);

		} else {
			mNoMessageLayout.setVisibility(View.INVISIBLE);
			mListView.setVisibility(View.VISIBLE);
			mRefreshMessageLayout.setVisibility(View.INVISIBLE);
		}
	}


}
