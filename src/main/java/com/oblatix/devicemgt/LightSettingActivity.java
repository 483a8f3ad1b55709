/*
 * Shows the light settings for one device and toggles its light PIR switch. onCreate finds the
 * views, then initData resolves the device from the extra, toasting and finishing if it is
 * missing. It also resolves the camera for the channel extra, which defaults to 1. The title bar
 * and switch state are set up only when the device exists. The switch runs SwitchStatus, which
 * calls setDeviceSwitch in the background and on success stores the new status and redraws the
 * button and the alert-area row. The other rows open the brightness screen or a React Native area
 * setting.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.stat.HikStat;
import com.videogo.widget.TitleBar;

public class LightSettingActivity extends RootActivity implements
		View.OnClickListener {
	private DeviceInfoEx mDevice;
	private CameraInfoEx mCamera;
	private TitleBar mTitleBar;
	private Button flickerButton;
	private LinearLayout brightLayout;
	private LinearLayout flickerLayout;
	private LinearLayout alertAreaLayout;
	private LinearLayout mFlightFlickerParentLayout;
	private DeviceManager mDeviceManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light_setting_layout);
		findViews();
		initData();
		// 设备不存在时页面已关闭
		if (mDevice == null) {
			return;
		}
		initTitleBar();
		initViews();
	}

	private void findViews() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		brightLayout = (LinearLayout) findViewById(R.id.bright_layout);
		brightLayout.setOnClickListener(this);
		flickerLayout = (LinearLayout) findViewById(R.id.status_light_flicker);
		mFlightFlickerParentLayout = (LinearLayout) findViewById(R.id.status_light_flicker_parent_layout);

		flickerButton = (Button) findViewById(R.id.light_flicker_button);
		flickerButton.setOnClickListener(this);
		alertAreaLayout = (LinearLayout) findViewById(R.id.alert_area_layout);

		alertAreaLayout.setOnClickListener(this);
	}

	private void initData() {
		mDeviceManager = DeviceManager.getInstance();

		String deviceSerial = getIntent().getStringExtra(
				"com.mculaviewone.EXTRA_DEVICE_ID");
		int channelNo = getIntent().getIntExtra(
				"com.mculaviewone.EXTRA_CHANNEL_NO", 1);
		mDevice = mDeviceManager.getDeviceInfoExById(deviceSerial);

		if (mDevice == null) {
			showToast(R.string.device_have_not_added);
			finish();
			return;
		}
		mCamera = CameraManager.getInstance().getCameraInfoEx(
				mDevice.getDeviceID(),channelNo);

	}

	private void initTitleBar() {
		mTitleBar.setTitle(R.string.light_setting);

		mTitleBar.setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initViews() {

		// A status of 1 shows the "on" drawable and reveals the alert-area row. Any other value
		// shows "off" and hides the row. SwitchStatus repeats the same rule after a change.
		flickerButton
				.setBackgroundResource(mDevice.getLightPirStatus() == 1 ? R.drawable.autologin_on
						: R.drawable.autologin_off);
		alertAreaLayout.setVisibility(mDevice.getLightPirStatus() == 1 ? View.VISIBLE
				: View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bright_layout: {
			HikStat.reportEvent(1400014);
			Intent brightIntent = new Intent(this, BrightAdjustActivity.class);
			brightIntent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID",
					mDevice.getDeviceID());

			// Passes the channel of the resolved camera, not the raw intent extra.
			brightIntent.putExtra("com.mculaviewone.EXTRA_CHANNEL_NO",
					mCamera.getChannelNo());

			startActivity(brightIntent);
			break;
		}

		case R.id.light_flicker_button:
			// Flips the status: 1 becomes 0, and any other value becomes 1.
			int status = mDevice.getLightPirStatus() == 1 ? 0 : 1;
			// This request always uses type 301 and channel 1, whatever channel mCamera has.
			new SwitchStatus(mDevice.getDeviceID(), status,
					301,
					1).execute();
			break;

		case R.id.alert_area_layout:
			// The three doorbell models open "DoorRingAreaSetting"; every other model opens
			// "LighterAreaSetting".
			RNActivityUtils.startPirSetting(this, mDevice.getDeviceID(),
					(mDevice.getEnumModel() == DeviceModel.DOORBELL ||
							mDevice.getEnumModel() == DeviceModel.DOORBELL_BATTERY ||
							mDevice.getEnumModel() == DeviceModel.DOORBELL_HIK)?"DoorRingAreaSetting":"LighterAreaSetting",false);
			break;

		default:
			break;
		}

	}

	class SwitchStatus extends HikAsyncTask<Integer, Void, Boolean> {

		private String serial;
		/**
		 * Stored boxed. The comparisons with 1 below unbox it, and setLightPirStatus receives it
		 * as is.
		 */
		private Integer enable;
		private int type;
		private int errorCode;
		private int channel;

		public SwitchStatus(String serial, int enable, int type, int channel) {

			this.serial = serial;
			this.enable = enable;
			this.type = type;
			this.channel = channel;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			showWaitDialog();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				DeviceInfoCtrl.getInstance().setDeviceSwitch(serial, enable,
						type, channel);
				return true;
			} catch (VideoGoNetSDKException e) {
				errorCode = e.getErrorCode();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissWaitDialog();
			if (result) {
				// Only type 301 updates local state. The cached record changes only after the
				// server call succeeds, so a failed toggle leaves the old drawable in place.
				if (type == 301) {
					if (mDevice != null) {
						mDevice.setLightPirStatus(enable);
						flickerButton
								.setBackgroundResource(mDevice.getLightPirStatus() == 1 ? R.drawable.autologin_on
										: R.drawable.autologin_off);
						alertAreaLayout
								.setVisibility(mDevice.getLightPirStatus() == 1 ? View.VISIBLE
										: View.GONE);
					}
				}
			} else {

				// 99997 and 106002 go to the shared session and hardware handlers. 99991 shows a
				// network message. Other codes show an exception message.
				switch (errorCode) {
				case 99997:
					ActivityUtils.handleSessionException(LightSettingActivity.this);
					break;

				case 106002:
					ActivityUtils.handleHardwareError(LightSettingActivity.this, null);
					break;
				case 99991:
					if (type == 21) {
						showToast(R.string.device_sleep_network_open_fail);
					} else {
						// The message follows the requested state. For example, a failed attempt
						// to turn the switch on (enable 1) shows enable_fause_network; a failed
						// attempt to turn it off shows disable_fause_network.
						showToast((enable == 1) ? R.string.enable_fause_network
								: R.string.disable_fause_network);
					}
					break;
				default:
					if (type == 21) {
						showToast(R.string.device_sleep_network_open_fail);
					} else {
						showToast((enable == 1) ? R.string.enable_fause_exception
								: R.string.disable_fause_exception);
					}
					break;
				}
			}
		}

	}

}
