/*
 * Runs a screen where the user records, lists, plays, resends and deletes voice messages for one
 * device, chosen by the "deviceSerial" intent extra. Holding the control button starts recording
 * and releasing it stops it. LeaveMessageHelper does the recording, playback, upload, save and
 * delete work, and reports back through a single Handler. The list adapter posts its own play,
 * stop, send and save requests to that same Handler. Each handler branch updates the item's status
 * or position fields and then refreshes the adapter. A storage broadcast receiver is registered in
 * onStart and removed in onStop, and onDestroy empties both voice directories.
 */
package com.oblatix.leavemessage;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.leavemessage.LeaveMessageHelper;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.leavemessage.LeaveMessageManager;
import com.videogo.main.RootActivity;
import com.videogo.util.LogUtil;
import com.videogo.widget.VolumePanel;
import com.videogo.widget.WaitDialog;

import java.util.Calendar;

public class LeaveVoiceActivity extends RootActivity implements View.OnClickListener {
	private static final String TAG = "LeaveVoiceActivity";

	/**
	 * Item IDs for the per-row context menu; onContextItemSelected dispatches on these values.
	 */
	private static final int MENU_DEL_ID = 2;
	private static final int MENU_PLAY_ID = 3;
	private static final int MENU_STOP_ID = 4;
	
	private ListView mListView = null;
	private WaitDialog mWaitDlg = null;
	private LeaveMessageListViewAdapter mAdapter = null;
	/**
	 * Display width read in initOther and passed to the adapter constructor.
	 */
	private int mScreenWidth = 0;
	private ImageButton mBackBtn = null;
	private Button mControlBtn = null;
	private VolumePanel mVolumePanel = null;
	private ImageView mVolumePanelFg = null;
	private ProgressBar mProgressBar = null;
	
	private DeviceInfoEx mDeviceInfoEx = null;
	//用于处理语音留言录制类消息
	private Handler mHandler = null;
	private LeaveMessageHelper mLeaveMessageHelper = null;
	private Context mContext = null;
	/**
	 * Row whose context menu was opened last; it stays set after the menu closes, so onStop can
	 * stop its playback.
	 */
	private LeaveMessageItem mSelectedLeaveMessageItem = null;
	
	private boolean mUnmounted;//SDcard是否卸载
	private BroadcastReceiver mReceiver;//广播接收
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_mail_page);

		// Without a known device the activity closes before initView and initOther, so every
		// helper-dependent field stays null.
		Intent intent = getIntent();
		if (intent != null) {
			String deviceSerial = intent.getStringExtra("deviceSerial");
			mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(deviceSerial);
		}

		if (mDeviceInfoEx == null) {
			showToast(R.string.leave_video_device_not_found);
			finish();
			return;
		}
		initView();
		initOther();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The helper is null when onCreate bailed out early, so the cleanup only runs after a
		// successful start.
		if (mLeaveMessageHelper != null) {
			// 清除留言语音文件目录
			mLeaveMessageHelper.clearFolder(LeaveMessageManager.getLeaveVoiceDir());
			mLeaveMessageHelper.clearFolder(LeaveMessageManager.getInternalVoiceDir(mContext));
		}
	}
	
	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.voicemail_back_btn);
		mBackBtn.setOnClickListener(this);
		mControlBtn = (Button) findViewById(R.id.voicemail_control_btn);
		// Press-and-hold recording: ACTION_DOWN starts it, and both ACTION_UP and ACTION_CANCEL
		// stop it, so an interrupted gesture still ends the recording.
		mControlBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN :
						startRecordVoiceMail();
						break;
					case MotionEvent.ACTION_UP :
					case MotionEvent.ACTION_CANCEL :
						stopRecordVoiceMail();
						break;
				}
				// Returning false leaves the event unconsumed, so the button's own touch handling
				// still runs.
				return false;
			}
		});
		
		mVolumePanel = (VolumePanel) findViewById(R.id.voicemail_volume_panel);
		mVolumePanelFg = (ImageView) findViewById(R.id.voicemail_volume_panel_fg);
		mProgressBar = (ProgressBar) findViewById(R.id.voicemail_progressbar);
		mListView = (ListView)findViewById(R.id.voicemail_listview);
		
		mWaitDlg = new WaitDialog(this);
		// The wait dialog cannot be dismissed by the user; only the handler branches for delete
		// results, offline and busy close it.
		mWaitDlg.setCancelable(false);
	}
	
	private void initOther() {
		mContext = this;
		mLeaveMessageHelper = LeaveMessageHelper.getInstance(getApplication());
		// 创建广播接收器监听外部存储器T卡
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onReceiveMediaBroadcast(intent);
			}
		};
		// Created on the UI thread without a Looper argument, so every helper callback is handled
		// on the main thread and may touch views directly.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LeaveMessageListViewAdapter.MSG_PLAY_LEAVE_MESSAGE:
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem playItem = (LeaveMessageItem) msg.obj;
						// A play request acts as a toggle: an item whose position is 1 or 2 is
						// stopped instead of started, the same test the context menu uses to offer
						// Stop.
						if (playItem.position != 1 && playItem.position != 2) {
							mLeaveMessageHelper.startPlayLeaveVoice(playItem, mHandler);
						} else {
							mLeaveMessageHelper.stopPlayLeave(playItem.getMessageId());
						}
					}
					break;
				case LeaveMessageListViewAdapter.MSG_STOP_LEAVE_MESSAGE:
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						mLeaveMessageHelper.stopPlayLeave(((LeaveMessageItem) msg.obj).getMessageId());
					}
					break;
				case LeaveMessageListViewAdapter.MSG_SEND_LEAVE_MESSAGE:
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						onResendClick((LeaveMessageItem) msg.obj);
					}
					break;
				case LeaveMessageListViewAdapter.MSG_SAVE_LEAVE_MESSAGE:
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem stopItem = ((LeaveMessageItem) msg.obj);
						// The item is marked and redrawn before the save call, so the row shows
						// the new state while the helper works.
						stopItem.status = 9;
						mAdapter.notifyDataSetChanged();
						// 停止之后再保存留言记录项
						mLeaveMessageHelper.saveLeaveMessage(stopItem, mHandler);
					}
					break;
				case 200:
					// arg1 carries an error code that is shown in the toast and also passed to the
					// operation report with 14. The success branch 202 reports 0 instead.
					showToast(R.string.voice_mail_send_fail,msg.arg1);
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						((LeaveMessageItem) msg.obj).status = 2;
						mAdapter.notifyDataSetChanged();
					}
					LeaveMessageHelper.reportDeviceOperationInfo(mDeviceInfoEx, 14, msg.arg1);
					break;
				case 201:
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						((LeaveMessageItem) msg.obj).status = 1;
						mAdapter.notifyDataSetChanged();
					}
					break;
				case 202:
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem sentItem = (LeaveMessageItem) msg.obj;
						sentItem.status = 3;
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(System.currentTimeMillis());
						// Stamps the local send time in year-month-day hour:minute:second form and
						// passes it to setUpdateTime.
						sentItem.setUpdateTime((String) DateFormat.format("yyyy-MM-dd kk:mm:ss", calendar));
						mAdapter.notifyDataSetChanged();
					}
					LeaveMessageHelper.reportDeviceOperationInfo(mDeviceInfoEx, 14, 0);
					break;
				case 210:
					// Two specific codes go to the shared session and hardware handlers; any other
					// code is shown in the save-failure toast.
					switch (msg.arg1) {
					case 99997:
						ActivityUtils.handleSessionException(LeaveVoiceActivity.this);
						break;
					case 106002:
						ActivityUtils.handleHardwareError(LeaveVoiceActivity.this, null);
						break;
					default:
						showToast(R.string.voice_mail_save_fail,msg.arg1);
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
				case 212:
					// Dismissal is wrapped in try/catch so that a dialog whose window is already
					// gone does not crash the handler.
					try {
						if (mWaitDlg != null && mWaitDlg.isShowing()) {
							mWaitDlg.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					switch (msg.arg1) {
					case 99997:
						ActivityUtils.handleSessionException(LeaveVoiceActivity.this);
						break;
					case 106002:
						ActivityUtils.handleHardwareError(LeaveVoiceActivity.this,null);
						break;
					default:
						showToast(R.string.leave_message_delete_fail,msg.arg1);
						break;
					}
					break;
				case 213:
					try {
						if (mWaitDlg != null && mWaitDlg.isShowing()) {
							mWaitDlg.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem leaveItem = (LeaveMessageItem) msg.obj;
						if(mAdapter!=null) {
							// The adapter is null-checked because a delete result can arrive at
							// any time after the request.
							mAdapter.removeItem(leaveItem);
							mAdapter.notifyDataSetChanged();
						}
					}
					break;
				case 214:
					showToast(R.string.voice_mail_file_not_exist);
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						((LeaveMessageItem) msg.obj).position = 0;
						mAdapter.notifyDataSetChanged();
					}
					break;
				case 215:
					showToast(R.string.voice_mail_file_open_fail);
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						((LeaveMessageItem) msg.obj).position = 0;
						mAdapter.notifyDataSetChanged();
					}
					break;
				case 216:
					showToast(R.string.voice_mail_file_read_fail);
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						((LeaveMessageItem) msg.obj).position = 0;
						mAdapter.notifyDataSetChanged();
					}
					break;
				case 217:
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						((LeaveMessageItem) msg.obj).position = 0;
						mAdapter.notifyDataSetChanged();
					}
					break;
				case 218:
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						((LeaveMessageItem) msg.obj).position = 2;
						((LeaveMessageItem) msg.obj).duration = 0;
						mAdapter.notifyDataSetChanged();
					}
					break;
				case 219:
					showToast(R.string.images_manager_no_SDCard);
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						((LeaveMessageItem) msg.obj).status = 2;
						mAdapter.notifyDataSetChanged();
					}
					break;
				case 220:
					try {
						if (mWaitDlg != null && mWaitDlg.isShowing()) {
							mWaitDlg.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					showToast(R.string.offline_warn_text);
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						((LeaveMessageItem) msg.obj).status = 2;
						mAdapter.notifyDataSetChanged();
					}
					break;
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
				case 231:
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem recordItem = (LeaveMessageItem) msg.obj;
						if (mAdapter != null) {
							// arg1 is copied straight into the item's duration, and the row is
							// redrawn on each update.
							recordItem.duration = msg.arg1;
							mAdapter.notifyDataSetChanged();
						}
					}
					break;
				case 235:
					mProgressBar.setProgress(0);
					showToast(R.string.voice_mail_record_too_short);
					break;
				case 236:
					showToast(R.string.voice_mail_create_file_fail);
					break;
				case 237:
					showToast(R.string.voice_mail_write_file_fail);
					break;
				case 238:
					mProgressBar.setProgress(0);
					mVolumePanel.setVisibility(View.INVISIBLE);
					mVolumePanelFg.setVisibility(View.INVISIBLE);
					if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
						LeaveMessageItem record = (LeaveMessageItem) msg.obj;
						// The new record is added before it is uploaded, so the later status
						// messages for it refer to an item already in the list. setSelection then
						// scrolls to the new last row.
						mAdapter.addItem(record);
						mAdapter.notifyDataSetChanged();
						mListView.setSelection(mAdapter.getCount() - 1);
						
						// 录音记录制作完成，上传至服务器
						mLeaveMessageHelper.uploadLeaveMessage(record, mHandler);
					}
					break;
				case 239:
					showToast(R.string.voice_mail_record_start_fail);
					break;
				case 240:
					// Progress is arg1 scaled by 100/640000 with integer division, so arg1 =
					// 320000 gives 50 and values below 6400 give 0.
					mProgressBar.setProgress(msg.arg1 * 100 / 640000);
					if (mVolumePanel != null) {
						// 每采集5个音量值取平均后刷新音量面板
						VolumePanel panel = mVolumePanel;
						int volume = msg.arg2;
						// Guards the five-slot sample buffer in case sampleCount was left above 5
						// elsewhere. The normal path resets it to 0 right after averaging.
						if (panel.sampleCount > 5) {
							panel.sampleCount = 0;
						}
						panel.volumeSamples[panel.sampleCount] = volume;
						panel.sampleCount++;
						if (panel.sampleCount == 5) {
							double sum = 0.0;
							for (int i = 0; i < panel.sampleCount; i++) {
								sum += panel.volumeSamples[i];
							}
							// The cast applies to sum before the division, so this is integer
							// division. For example, samples 10, 20, 30, 40 and 51 give sum 151
							// and an average of 151 / 5 = 30.
							panel.averageVolume = (int) sum / panel.sampleCount;
							panel.invalidate();
							panel.sampleCount = 0;
						}
					}
					break;
				default :
					break;
				}
			}
		};
		mScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth(); 
		mAdapter = new LeaveMessageListViewAdapter(this,mHandler,mScreenWidth);
		mAdapter.setOnCreateContextMenuListener(mOnCreateContextMenuListener);
		mListView.setAdapter(mAdapter);
	}
	
	private View.OnCreateContextMenuListener mOnCreateContextMenuListener = new View.OnCreateContextMenuListener() {
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			if (mAdapter != null) {
				// Expects the row view's tag to hold the Integer index of that row in the adapter.
				int position = (Integer) v.getTag();
				mSelectedLeaveMessageItem = mAdapter.getItem(position);
				if (mSelectedLeaveMessageItem != null) {
					menu.add(0, MENU_DEL_ID, 0, mContext.getString(R.string.delete));
					// Items at position 1 or 2 get Stop, and all others get Play. Delete is always
					// offered.
					if (mSelectedLeaveMessageItem.position == 1
							|| mSelectedLeaveMessageItem.position == 2) {
						menu.add(0, MENU_STOP_ID, 0, mContext.getString(R.string.realplay_stop));
					}else{
						menu.add(0, MENU_PLAY_ID, 0, mContext.getString(R.string.play_tv));
					}
				}
			}
		}
	};
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (mSelectedLeaveMessageItem == null) {
			return super.onContextItemSelected(item);
		}
		switch (item.getItemId()) {
		case MENU_DEL_ID:
			// The wait dialog stays up until the delete result, which arrives as handler message
			// 212 or 213.
			mWaitDlg.show();
			mLeaveMessageHelper.deleteLeaveMessage(mSelectedLeaveMessageItem, mHandler);
			break;
		case MENU_PLAY_ID:
			mLeaveMessageHelper.startPlayLeaveVoice(mSelectedLeaveMessageItem, mHandler);
			break;
		case MENU_STOP_ID:
			mLeaveMessageHelper.stopPlayLeave(mSelectedLeaveMessageItem.getMessageId());
			break;
		}

		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Storage broadcasts carry a file: URI, and without this data scheme the filter would not
		// match them.
		filter.addDataScheme("file");
		registerReceiver(mReceiver, filter);
		// Takes the current storage state as the starting value, because broadcasts only report
		// changes that happen after registration.
		mUnmounted = !Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		LogUtil.debugLog(TAG, "onStart mUnmounted:" + mUnmounted);
	}
	
	// 监控SD卡拔插事件
	private void onReceiveMediaBroadcast(Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {// 插入
			rebake(false);
		} else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED) ||
				action.equals(Intent.ACTION_MEDIA_REMOVED) ||
				action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL) ||
				action.equals(Intent.ACTION_MEDIA_EJECT)) {
			LogUtil.debugLog(TAG, "onReceiveMediaBroadcast action:" + action);
			rebake(true);
		}
	}
	
	private void rebake(boolean unmounted) {
		// Ignores repeated broadcasts that report the state already recorded. Several unmount-type
		// actions can arrive for a single event.
		if (unmounted == mUnmounted) {
			return;
		}
		mUnmounted = unmounted;
		LogUtil.debugLog(TAG, "rebake mUnmounted:" + mUnmounted);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Stops playback of the last context-selected item when the screen is no longer visible.
		// Playback started from the adapter's own buttons is not covered here.
		if(mLeaveMessageHelper!=null && mSelectedLeaveMessageItem!=null)
			mLeaveMessageHelper.stopPlayLeave(mSelectedLeaveMessageItem.getMessageId());
		// Pairs with registerReceiver in onStart, so the receiver is registered only while the
		// activity is started.
		unregisterReceiver(mReceiver);
	}
	
	private void startRecordVoiceMail() {
		LogUtil.debugLog(TAG, "startRecordVoiceMail");
		mVolumePanel.setVisibility(View.VISIBLE);
		mVolumePanelFg.setVisibility(View.VISIBLE);
		// Clears the progress bar before a new recording; the 240 messages then advance it.
		mProgressBar.setProgress(0);
		mLeaveMessageHelper.startRecordLeaveVoice(this,mDeviceInfoEx,true,mHandler);
	}

	public void stopRecordVoiceMail() {
		LogUtil.debugLog(TAG, "stopRecordVoiceMail");
		// The button is disabled only for the length of the stopRecordLeaveVoice call and is
		// enabled again immediately afterwards.
		mControlBtn.setEnabled(false);
		mVolumePanel.setVisibility(View.INVISIBLE);
		mVolumePanelFg.setVisibility(View.INVISIBLE);
		mLeaveMessageHelper.stopRecordLeaveVoice();
		mControlBtn.setEnabled(true);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.voicemail_back_btn) {
			finish();
		}
	}
	
	
	
	private void onResendClick(final LeaveMessageItem selectedItem) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.voice_mail_send_retry);
		builder.setNegativeButton(R.string.cancel,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int arg1) { 
					
				} 
			});
		builder.setPositiveButton(R.string.send,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int arg1) { 
					// On confirmation the item's status is set to 1 and the row redrawn before
					// uploading again; the upload result then arrives through the handler's send
					// branches.
					if (selectedItem!=null) {
						selectedItem.status = 1; 
						mAdapter.notifyDataSetChanged();
						mLeaveMessageHelper.uploadLeaveMessage(selectedItem,mHandler);
					} 
				} 
			});
		builder.show();
	}
	
	/**
	 * Posts to the UI handler, and does nothing when the handler has not been created yet.
	 */
	private void sendMessage(int what, int arg1, Object obj) {
		if (mHandler == null) {
			return;
		}
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Variant of the above that fills arg2 instead of obj.
	 */
	private void sendMessage(int what, int arg1, int arg2) {
		if (mHandler == null) {
			return;
		}
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		mHandler.sendMessage(msg);
	}

}
