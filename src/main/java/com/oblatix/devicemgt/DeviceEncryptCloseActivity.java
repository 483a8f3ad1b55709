/*
 * Turns off a device's encryption once the user enters a verification code. onCreate reads the SMS
 * info and the device id from the intent and looks up the cached device record. initUi then shows
 * a tip with the masked contact and starts the resend timer. Confirm runs CheckVerifyCodeTask,
 * which calls modifyDevicePassword in the background and, on success, returns RESULT_OK to the
 * caller. Requesting a new code runs GetVerifyCodeTask, which posts a code request and restarts
 * the timer on success. Each task shows the wait dialog before it starts and dismisses it when it
 * finishes.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;

import com.oblatix.R;
import com.oblatix.login.BaseVerifyActivity;
import com.oblatix.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.model.other.GetSmsCodeForDevOpReq;
import com.videogo.restful.model.other.GetSmsCodeForDevOpResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;

public class DeviceEncryptCloseActivity extends BaseVerifyActivity {

	private SmsRespInfo smsinfo;
	private String mDeviceId = null;
	private static final String TAG = "DeviceEncryptCloseActivity";
	private int mShareMode = 0;
	private DeviceInfoEx mDeviceInfoEx;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		if (intent != null) {
			smsinfo = (SmsRespInfo) intent.getSerializableExtra("com.mculaviewone.EXTRA_SMSINFO");
			mDeviceId = intent.getStringExtra("device_id");
		}
 
		// The record found here may be null; CheckVerifyCodeTask updates it only when present.
		mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(mDeviceId);
		initUi();
 
	}
 
	private void initUi() {
		setTitle(R.string.register_input_verify_code);
		// isMobile picks the phone or email wording. Both strings take the masked contact from
		// getFuzzyContact.
		if (smsinfo.isMobile()) {
			setTip(getString(R.string.device_pwd_phone_tip, smsinfo.getFuzzyContact()));
		} else {
			setTip(getString(R.string.device_pwd_email_tip, smsinfo.getFuzzyContact()));
		}
		setNext(R.string.confirm);
		startTimer();
	}
 
	@Override
	public void onTitlteBackClick() {
		HikStat.onEvent(HikAction.ACTION_Share_share_back);
		onBackPressed();
	}
 
	@Override
	public void onNextClick() {
		// Empty input is rejected before the network check, so no request is made with a blank
		// code.
		if (getVerifyCode().equals("")) {
			showToast(R.string.hardware_fail_input_null_exception);
			return;
		}
 
		if (!ConnectionDetector.isNetworkAvailable(this)) {
			showToast(R.string.hardware_fail_network_exception);
			return;
		}
		// Each confirm click builds a new task instance rather than reusing one.
		new CheckVerifyCodeTask().execute();
	}
 
	@Override
	public void regetVerifyCode() {
		if (!ConnectionDetector.isNetworkAvailable(this)) {
			showToast(R.string.hardware_fail_network_exception);
			return;
		}
		new GetVerifyCodeTask().execute();
	}
	@Override
	public void finish() {
		super.finish();
		// Passing 0 for the enter animation leaves only the fade_down exit animation on every
		// finish, including the one after a successful close.
		overridePendingTransition(0, R.anim.fade_down);
	}
 
	class CheckVerifyCodeTask extends HikAsyncTask<Void, Void, Boolean> {
		/**
		 * Written in doInBackground on failure and read later in onPostExecute. It is only
		 * meaningful when the result is false.
		 */
		private int errorCode;
 
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			showWaitDialog();
		}
 
		@Override
		protected Boolean doInBackground(Void... voids) {
			try {
				// Mode 0 with an empty password and the typed code asks the server to drop
				// encryption. DeviceEncryptPasswordActivity calls the same method with mode 1, a
				// password and a null code.
				DeviceInfoCtrl.getInstance().modifyDevicePassword(mDeviceId, 0, "", getVerifyCode());
				if (mDeviceInfoEx != null) {
					// Clears the encrypt flag on the in-memory record so it matches the server
					// without a refetch.
					mDeviceInfoEx.setIsEncrypt(0);
				}
				return true;
			} catch (VideoGoNetSDKException e) {
				LogUtil.debugLog(TAG, "save password fail, errCode:" + e.getErrorCode());
				errorCode = e.getErrorCode();
				return false;
			}
		}
 
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissWaitDialog();
			if (result) {
				handleClosePswSuccess();
			} else {
				handleClosePswFail(errorCode);
			}
		}
 
		private void handleClosePswSuccess() {
			// Hands the launching intent back with RESULT_OK so the caller can tell that the close
			// succeeded.
			setResult(RESULT_OK, getIntent());
			finish();
		}
 
		private void handleClosePswFail(int errorCode) {
			// 99997 goes to the session handler and 106002 to the hardware error handler. 101011
			// shows the wrong-code toast with the number. Any other code, for example 120000,
			// falls to the generic SMS failure toast, also with the number.
			switch (errorCode) {
			case 99997:
				ActivityUtils.handleSessionException(DeviceEncryptCloseActivity.this);
				break;
			case 106002:
				ActivityUtils.handleHardwareError(DeviceEncryptCloseActivity.this, null);
				break;
			case 101011:
				showToast(R.string.register_verify_code_is_incorrect, errorCode);
				break;
			default:
				showToast(R.string.register_sms_code_fail, errorCode);
				break;
			}
		}
	}
 
	class GetVerifyCodeTask extends HikAsyncTask<Void, Void, Boolean> {
		private int errorCode;
 
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			showWaitDialog();
		}
 
		@Override
		protected Boolean doInBackground(Void... voids) {
			try {
				VideoGoNetSDK.getInstance();
				// The request is built from an empty BaseInfo and posted to the device-operation
				// SMS endpoint. Any failure arrives as VideoGoNetSDKException, whose code drives
				// handleGetVercodeFail.
				RestfulUtils.postData(new GetSmsCodeForDevOpReq().buidParams(new BaseInfo()),
						"/api/other/smsCode/deviceOp", new GetSmsCodeForDevOpResp());
				return true;
			} catch (VideoGoNetSDKException e) {
				errorCode = e.getErrorCode();
				LogUtil.infoLog(TAG, "errorCode:" + errorCode);
				return false;
			}
		}
 
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissWaitDialog();
			if (result) {
				// The countdown restarts only after a code was actually requested; a failure
				// leaves the timer untouched.
				startTimer();
			} else {
				handleGetVercodeFail(errorCode);
			}
		}
 
		private void handleGetVercodeFail(int errorCode) {
			// Three codes have their own messages. Any other code shows the generic failure toast
			// with the number appended.
			switch (errorCode) {
			case 101010:
				showToast(R.string.obtain_verify_code_fail);
				break;
			case 101013:
				showToast(R.string.login_user_name_error);
				break;
			case 101014:
				showToast(R.string.password_error);
				break;
			default:
				showToast(R.string.register_get_verify_code_fail, errorCode);
				break;
			}
		}
	}
}
