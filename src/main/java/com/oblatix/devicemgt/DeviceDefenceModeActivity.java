/*
 * Shows one device's defence mode as three check boxes (at home, out door, asleep) plus an
 * optional alert-tone row, and changes that mode on the device. onCreate finds the device from the
 * id extra, ticks the box for its stored defence value and attaches one shared click listener to
 * all four rows. Tapping a mode row whose value differs from the stored one runs
 * SetDefenceModeTask. That task calls DeviceInfoCtrl.setDefence off the UI thread behind a wait
 * dialog, stores the new mode on success, redraws the boxes, turns any error code into a message
 * or dialog and reports the operation on a pool thread. The alert row is rebuilt in each onResume,
 * so it matches the device's sound mode when this screen returns from the tone screen.
 */
package com.oblatix.devicemgt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.ThreadManager;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;

public class DeviceDefenceModeActivity extends RootActivity {
	private static final String TAG = "DeviceDefenceModeActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.defend_mode_setting);
		// findViews must run first because the later steps use the views. initData may call
		// finish(), but onCreate still continues, which is why setupDefenceMode checks mDevice for
		// null.
		findViews();
		initData();
		initTitleBar();
		initViews();
		setListener();
	}

	private void initData() {
		Intent intent = getIntent();
		String id = intent
				.getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
		mDevice = DeviceManager.getInstance().getDeviceInfoExById(id);
		if (null == mDevice) {
			finish();
			return;
		}
		mDeviceModel = mDevice.getEnumModel();
		// For models R1, R2, A1 and N1 no camera is looked up, so mCamera stays null and
		// SetDefenceModeTask sends the device's belong number instead of a camera channel.
		if (mDeviceModel != DeviceModel.R1
				&& mDeviceModel != DeviceModel.R2
				&& mDeviceModel != DeviceModel.A1
				&& mDeviceModel != DeviceModel.N1) {
			mCamera = CameraManager.getInstance().getCameraInfoExByDeviceId(id);
		}
	}

	private void findViews() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mAtHomeLayout = (ViewGroup) findViewById(R.id.at_home_layout);
		mAtHomeCheckBox = (CheckBox) findViewById(R.id.at_home_checkbox);
		mOutDoorLayout = (ViewGroup) findViewById(R.id.out_door_layout);
		mOutDoorCheckBox = (CheckBox) findViewById(R.id.out_door_checkbox);
		mAsleepLayout = (ViewGroup) findViewById(R.id.asleep_layout);
		mAsleepCheckBox = (CheckBox) findViewById(R.id.asleep_checkbox);
		mAlertModeLayout = (ViewGroup) findViewById(R.id.alert_mode_layout);
		mAlertModeView = (TextView) findViewById(R.id.alert_mode);
		mAlertModeStateView = (TextView) findViewById(R.id.alert_mode_state);
	}

	private void initTitleBar() {
		mTitleBar.setTitle(R.string.detail_defend_a1);
		mTitleBar.addBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initViews() {
		setupDefenceMode();
	}

	@Override
	public void onResume() {
		super.onResume();
		setupAlertMode();
	}

	private void setListener() {
		// All four rows share this listener. An id not matched below leaves nextMode at 0, the
		// asleep value.
		mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// defence modes: 8 at home, 16 out door, 0 asleep
				int nextMode = 0;
				switch (v.getId()) {
				case R.id.at_home_layout:
					nextMode = 8;
					break;
				case R.id.out_door_layout:
					nextMode = 16;
					break;
				case R.id.asleep_layout:
					nextMode = 0;
					break;
				case R.id.alert_mode_layout:
					Intent intent = new Intent(
							DeviceDefenceModeActivity.this,
							DeviceDefenceWarningToneActivity.class);
					intent.putExtra("serialno",
							mDevice.getDeviceID());
					startActivity(intent);
					overridePendingTransition(R.anim.fade_up,
							R.anim.alpha_fake_fade);
					return;
				default:
					break;
				}
				// Nothing is sent when the tapped mode is already stored. The second argument is
				// the status: 0 when disarming, 1 otherwise. For example, tapping out door while 8
				// is stored runs execute(16, 1). Status 3 is used only by the forced retry.
				if (nextMode != mDevice.getDefence()) {
					new SetDefenceModeTask()
							.execute(
									nextMode,
									(nextMode == 0) ? 0
											: 1);
				}
			}
		};
		mAlertModeLayout.setOnClickListener(mOnClickListener);
		mAtHomeLayout.setOnClickListener(mOnClickListener);
		mOutDoorLayout.setOnClickListener(mOnClickListener);
		mAsleepLayout.setOnClickListener(mOnClickListener);
	}

	private void setupDefenceMode() {
		if (null != mDevice) {
			setDefenceMode(mDevice.getDefence());
		}
	}

	/**
	 * Any value other than 8 or 16, including 0, ticks only the asleep box, so exactly one box is
	 * always checked.
	 */
	private void setDefenceMode(int type) {
		switch (type) {
		case 8:
			mAtHomeCheckBox.setChecked(true);
			mOutDoorCheckBox.setChecked(false);
			mAsleepCheckBox.setChecked(false);
			break;
		case 16:
			mAtHomeCheckBox.setChecked(false);
			mOutDoorCheckBox.setChecked(true);
			mAsleepCheckBox.setChecked(false);
			break;
		default:

			mAtHomeCheckBox.setChecked(false);
			mOutDoorCheckBox.setChecked(false);
			mAsleepCheckBox.setChecked(true);
			break;
		}
	}

	private void setupAlertMode() {
		// Support value 1 shows the row. Sound mode 0 maps to short, 1 to long, and any other
		// value to silent. When the row is hidden, its listener is removed as well, so it cannot
		// be tapped.
		if (mDevice.getSupportAlarmVoice() == 1) {
			if (mDevice.getAlarmSoundMode() == 0) {
				mAlertModeStateView.setText(R.string.short_warningtone);
			} else if (mDevice.getAlarmSoundMode() == 1) {
				mAlertModeStateView.setText(R.string.long_warningtone);
			} else {
				mAlertModeStateView.setText(R.string.silent_warningtone);
			}
			mAlertModeLayout.setOnClickListener(mOnClickListener);
			mAlertModeLayout.setVisibility(View.VISIBLE);
		} else {
			mAlertModeLayout.setOnClickListener(null);
			mAlertModeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.fade_down);
	}

	class SetDefenceModeTask extends
			HikAsyncTask<Integer, Void, Boolean> {
		/**
		 * The target mode and status are captured in doInBackground and read later by
		 * onPostExecute, onError and the forced-retry dialog.
		 */
		private int mTargetMode;
		private int mTargetStatus;
		private Dialog mWaitDialog;
		/**
		 * 0 means no error. Any other value is either a local code such as 99991 or one taken from
		 * the SDK exceptions.
		 */
		private int mErrorCode = 0;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			mWaitDialog = new WaitDialog(DeviceDefenceModeActivity.this);
			mWaitDialog.setCancelable(false);
			mWaitDialog.show();
		};

		@Override
		protected Boolean doInBackground(
				Integer... params) {
			mTargetMode = params[0];
			mTargetStatus = params[1];
			// 99991 is this class's code for no network. onError treats it the same as the
			// server's network failures.
			if (!ConnectionDetector.isNetworkAvailable(DeviceDefenceModeActivity.this)) {
				mErrorCode = 99991;
				return false;
			}
			try {
				// When disarming, the type is taken from the currently stored mode, so the mode in
				// force is the one switched off. For example, stored 8 and target 0 send "AtHome"
				// with status 0.
				DeviceInfoCtrl
						.getInstance()
						.setDefence(mDevice.getDeviceID(),
								(null == mCamera) ? mDevice.getBelongNo()
										: mCamera.getChannelNo(),
								(mTargetMode == 0) ? getDefenceType(mDevice
										.getDefence()) : getDefenceType(mTargetMode),
								mTargetStatus);
				return true;
			} catch (CASClientSDKException e) {
				mErrorCode = e.getErrorCode();
			} catch (InnerException e) {
				mErrorCode = e.getErrorCode();
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			mWaitDialog.dismiss();
			if (result) {
				// The stored mode changes only on success. The redraw runs either way, so the
				// boxes always show the stored value afterwards.
				mDevice.setDefence(mTargetMode);
			}
			setupDefenceMode();
			if (mErrorCode != 0) {
				onError(mErrorCode);
			}
			// Each run reports its operation code (18, 19 or 20 for modes 8, 16 and 0) with
			// mErrorCode, which is 0 on success, so failed attempts are reported too.
			switch (mTargetMode) {
			case 8:
				reportDeviceOperationInfo(
						mDevice, 18, mErrorCode);
				break;
			case 16:
				reportDeviceOperationInfo(
						mDevice, 19, mErrorCode);
				break;
			case 0:
				reportDeviceOperationInfo(
						mDevice, 20, mErrorCode);
				break;
			}
		};

		/**
		 * Network-type codes show a toast chosen by the target mode. The other known codes each
		 * get their own handling, and any unknown code is shown with its number.
		 */
		protected void onError(int errorCode) {
			switch (errorCode) {
			case 99991:
			case 380203:
			case 380204:
			case 380209:
			case 380212:
			case 380213:
				if (mTargetMode == 8) {
					showToast(R.string.alarm_open_athome_fail_network);
				} else if (mTargetMode == 16) {
					showToast(R.string.alarm_open_outdoor_fail_network);
				} else {
					showToast(R.string.alarm_close_fail_network);
				}
				break;
			case 99997:
				ActivityUtils.handleSessionException(DeviceDefenceModeActivity.this);
				break;
			case 380121:
				// Marks the device status as 0 before redrawing the boxes and showing the
				// not-exist message.
				mDevice.setDeviceStatus(0);
				setupDefenceMode();
				showToast(getText(R.string.realplay_fail_device_not_exist));
				break;
			case 380123:
			case 380125:
				// The same two codes show a connect failure when the device is online, and the
				// not-exist message otherwise.
				if (mDevice.isOnline()) {
					showToast(getText(R.string.connect_fail));
				} else {
					showToast(getText(R.string.realplay_fail_device_not_exist));
				}
				break;
			case 380128:
				ActivityUtils.handleHardwareError(
						DeviceDefenceModeActivity.this, null);
				break;
			case 380131:
				showToast(getText(R.string.defence_type_unsupported));
				break;
			case 380134:
				// offer to force the defence mode unless already forced
				if ((mTargetMode != 0) && (mTargetStatus != 3)) {
					// The retry sends status 3, so if the forced run also fails with 380134, this
					// dialog is not opened again.
					openForceDefenceDialog();
				}
				break;
			default:
				showToast(getText(R.string.unknow_error) + " (" + errorCode
						+ ")");
				break;
			}
		}

		private void openForceDefenceDialog() {
			new AlertDialog.Builder(DeviceDefenceModeActivity.this)
					.setTitle(R.string.defend_mode_force_title)
					.setMessage(R.string.defend_mode_force_ask)
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// A new task instance reruns the same target mode with status
									// 3. It shows its own wait dialog and does its own reporting.
									new SetDefenceModeTask()
											.execute(mTargetMode,
													3);
								}
							}).show();
		}

		private void reportDeviceOperationInfo(
				final DeviceInfoEx deviceInfo, final int opCode,
				final int errorCode) {
			// The report call runs on the shared pool instead of the UI thread. Nothing here waits
			// for it or uses its outcome.
			ThreadManager.getDefaultPool().execute(new Runnable() {
				@Override
				public void run() {
					DeviceInfoCtrl
							.getInstance()
							.reportOperationInfo(deviceInfo,
									opCode, errorCode);
				}
			});
		}

		/**
		 * 8 gives "AtHome". Every other value, including 16 and 0, gives "OutDoor".
		 */
		private String getDefenceType(int mode) {
			if (mode == 8) {
				return "AtHome";
			}
			if (mode == 16) {
				return "OutDoor";
			}
			return "OutDoor";
		}
	}

	private DeviceModel mDeviceModel;
	private TitleBar mTitleBar;
	private ViewGroup mAtHomeLayout;
	private CheckBox mAtHomeCheckBox;
	private ViewGroup mOutDoorLayout;
	private CheckBox mOutDoorCheckBox;
	private ViewGroup mAsleepLayout;
	private CheckBox mAsleepCheckBox;
	private ViewGroup mAlertModeLayout;
	private TextView mAlertModeView;
	private TextView mAlertModeStateView;
	private DeviceInfoEx mDevice;
	private CameraInfoEx mCamera;
	private View.OnClickListener mOnClickListener;
}
