/*
 * Shows and changes a camera's alert sensitivity on a six-position switch, reading and writing the
 * device's algorithm config through the SDK on background tasks. The device and channel come from
 * the intent, and if the device is unknown the page closes while mCamera stays null, so no query
 * starts. QueryAlgorithmConfigTask loads the current value and only then installs the switch
 * listener, which starts a ConfigAlgorithmTask for each new position. mCurrentValue holds the last
 * confirmed value on the server's 1-based scale, while switch positions are 0-based.
 */
package com.oblatix.devicemgt;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.AlgorithmInfo;
import com.videogo.widget.ExSwitch;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;

import java.util.List;

public class CameraAlertSensibilityActivity extends RootActivity {
	private TitleBar mTitleBar;
	private ExSwitch mSwitch;
	private TextView mTip;
	/**
	 * Last value read from or accepted by the device; the switch position is this minus 1, so
	 * value 4 shows as position 3.
	 */
	private int mCurrentValue;
	private DeviceManager mDeviceManager;
	private DeviceInfoEx mDevice;
	private CameraInfoEx mCamera;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_alert_sensibility);
		findViews();
		initData();
		initTitleBar();
		initViews();
	}
	
	private void findViews() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mSwitch = (ExSwitch) findViewById(R.id.sensitivity_switch);
		mTip = (TextView) findViewById(R.id.tip);
	}
	
	
	private void initData(){
		mDeviceManager = DeviceManager.getInstance();
		String deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
		int cameraNo = getIntent().getIntExtra("com.mculaviewone.EXTRA_CHANNEL_NO", 1);

		mDevice = mDeviceManager.getDeviceInfoExById(deviceId);
		// finish does not stop onCreate, so the later init steps still run, with mCamera null.
		if (mDevice == null) {
			showToast(R.string.device_have_not_added);
			finish();
			return;
		}
		mCamera = CameraManager.getInstance().getCameraInfoEx(mDevice.getDeviceID(), cameraNo);
	}
	
	private void initTitleBar(){
		mTitleBar.setTitle(R.string.device_setting_sensitivity);
		mTitleBar.addBackButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	private void initViews(){
		if (mCamera != null) {
			// Position 0 and tip 1 stay on screen until the query returns.
			mSwitch.setValue(0, false);
			setTip(1);
			new QueryAlgorithmConfigTask().execute(mDevice.getDeviceID());
		}
	}
	
	private void setTip(int value) {
		// Only values 1 to 6 have a tip; any other value leaves the previous text in place.
		switch (value) {
		case 1:
			mTip.setText(R.string.alert_sensibility_1);
			break;
		case 2:
			mTip.setText(R.string.alert_sensibility_2);
			break;
		case 3:
			mTip.setText(R.string.alert_sensibility_3);
			break;
		case 4:
			mTip.setText(R.string.alert_sensibility_4);
			break;
		case 5:
			mTip.setText(R.string.alert_sensibility_5);
			break;
		case 6:
			mTip.setText(R.string.alert_sensibility_6);
			break;
		}
	}
	
	
	
	class QueryAlgorithmConfigTask extends HikAsyncTask<String, Void, AlgorithmInfo>{
		private Dialog mWaitDialog;
		/**
		 * 100000 marks that no SDK exception was caught; doInBackground replaces it with the
		 * exception's code, and onPostExecute checks it.
		 */
		private int mErrorCode = 100000;
		
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			mWaitDialog = new WaitDialog(CameraAlertSensibilityActivity.this);
			mWaitDialog.setCancelable(false);
			mWaitDialog.show();
		}
		
		@Override
		protected AlgorithmInfo doInBackground(String... params) {
			try {
				// Returns the first entry on this camera's channel whose type is "0"; the result
				// is null when none matches or the call throws.
				List<AlgorithmInfo> algorithmInfos = VideoGoNetSDK.getInstance().getAlgorithmConfig(params[0]);
				if (algorithmInfos != null) {
					for (AlgorithmInfo algorithmInfo : algorithmInfos) {
						if (algorithmInfo.channel == mCamera.getChannelNo()) {
							// only the algorithm of type "0" on this channel is used
							if ("0".equals(algorithmInfo.type)) {
								return algorithmInfo;
							}
						}
					}
				}
			} catch (VideoGoNetSDKException e) {
				mErrorCode = e.getErrorCode();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(AlgorithmInfo result) {
			super.onPostExecute(result);
			mWaitDialog.dismiss();
			if (result != null) {
				mCurrentValue = Integer.parseInt(result.value);
				mSwitch.setValue(mCurrentValue -1, false);
				setTip(mCurrentValue);
				// The listener is installed only after a successful read, so the switch cannot
				// send changes before the current value is known.
				mSwitch.onSwitchListener = new ExSwitch.OnSwitchListener() {
					
					@Override
					public void onSwitch(int value, int oldValue) {
						// No request is sent when the user lands on the confirmed position;
						// position p is sent as value p + 1.
						if (value != mCurrentValue -1) {
							new ConfigAlgorithmTask().execute(value +1);
						}
					}
					
					@Override
					public void onDragging() {
						
					}
				};
			}
			
			// The error is reported after the UI update; a null result with no exception shows
			// nothing.
			if (mErrorCode != 100000) {
				onError(mErrorCode);
			}
		}
		
		protected void onError(int errorCode) {
			switch (errorCode) {
			case 99997:
				ActivityUtils.handleSessionException(CameraAlertSensibilityActivity.this);
				break;
			case 106002:
				ActivityUtils.handleHardwareError(CameraAlertSensibilityActivity.this, null);
				break;
			default:
				showToast(getText(R.string.load_fail) + " ("
						+ errorCode + ")");
				break;
			}
		};
	}
	
	class ConfigAlgorithmTask extends HikAsyncTask<Integer, Void, Boolean>{
		private Dialog mWaitDialog;
		private int mValue;
		private int mErrorCode = 100000;
		
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			mWaitDialog = new WaitDialog(CameraAlertSensibilityActivity.this);
			mWaitDialog.setCancelable(false);
			mWaitDialog.show();
		}
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				// mValue is kept on the task so onPostExecute can apply it on success.
				mValue = params[0];
				boolean result = VideoGoNetSDK.getInstance().configAlgorithm(mDevice.getDeviceID(), mCamera.getChannelNo(), String.valueOf(mValue));
				return Boolean.valueOf(result);
			} catch (VideoGoNetSDKException e) {
				mErrorCode = e.getErrorCode();
			}
			// A thrown exception and a false SDK result both give false, which snaps the switch
			// back to mCurrentValue - 1.
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			mWaitDialog.dismiss();
			if (result) {
				mCurrentValue = mValue;
				mSwitch.setValue(mValue-1, false);
				setTip(mValue);
			} else {
				mSwitch.setValue(mCurrentValue-1, false);
			}
			
			if (mErrorCode != 100000) {
				onError(mErrorCode);
			}
		}
		
		protected void onError(int errorCode) {
			switch (errorCode) {
			case 99997:
				ActivityUtils.handleSessionException(CameraAlertSensibilityActivity.this);
				break;
			case 106002:
				ActivityUtils.handleHardwareError(CameraAlertSensibilityActivity.this, null);
				break;
			default:
				// Unlike the query task, the default case passes the error code as an argument to
				// the message resource.
				showToast(R.string.operational_fail, errorCode);
				break;
			}
		};
	}
}
