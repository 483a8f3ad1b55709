/*
 * Sets an encryption password on a device. onCreate resolves the device record from the "deviceID"
 * extra and finishes at once if none is found; otherwise it builds helpers, views and listeners.
 * Saving hides the keyboard, checks the text and the network, shows a non-cancelable wait dialog
 * and calls modifyDevicePassword on a ThreadManager worker. On success the worker updates the
 * cached record, stores the password locally, waits five seconds and posts a success message. Save
 * results and the focus-loss validation reach the UI thread through MessageHandler, which
 * dispatches on what and carries error codes in arg1.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.exception.ExtraException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.widget.WaitDialog;

public class DeviceEncryptPasswordActivity extends RootActivity implements
		View.OnClickListener, View.OnFocusChangeListener {
 
	protected static final String TAG = "DeviceEncryptPasswordSetting";
 
	private DeviceInfoEx mDeviceInfoEx = null;
 
	private Button mCancelBtn = null;
	private EditText mPasswordEt = null;
	private WaitDialog mWaitDlg = null;
	private Button mPasswordSettingBtn = null;
 
	protected String mPreviousPsw = null;
 
	private static final int PWD_MIN_LENGTH = 0;
	private static final int PWD_MAX_LENGTH = 16;
 
	/**
	 * The three message ids, 0, 1 and 3, are distinct. MessageHandler switches on them.
	 */
	public static final int MSG_SAVE_PSW_SUCCESS = 0;
	public static final int MSG_SAVE_PSW_FAIL = 1;
 
	private static final int MSG_LOCAL_VALIDATE_PASSWORD_FAIL = 3;
 
	private LocalValidate mLocalValidate = null;
	private VideoGoNetSDK mVideoGoNetSDK = null;
	/**
	 * Created in init on the UI thread, so the no-argument Handler binds to the main looper.
	 * Messages sent from the worker are therefore handled on the main thread.
	 */
	private MessageHandler mMsgHandler = null;
 
	private Toast mToast = null;
 
	private String mDeviceSerial = null;
	private LocalInfo mLocalInfo = null;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
		setContentView(R.layout.device_encrypt_password_page);
 
		Intent intent = getIntent();
		if (intent != null) {
			mDeviceSerial = intent.getStringExtra("deviceID");
			mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(
					mDeviceSerial);
		}
 
		// Returning before init leaves mMsgHandler null. sendMessage checks for that.
		if (mDeviceInfoEx == null) {
			finish();
			return;
		}
 
		init();
		findViews();
		setListener();
	}
 
	private void init() {
		mMsgHandler = new MessageHandler();
		mLocalValidate = new LocalValidate();
		mVideoGoNetSDK = VideoGoNetSDK.getInstance();
		mLocalInfo = LocalInfo.getInstance();
	}
 
	private void findViews() {
		mCancelBtn = (Button) findViewById(R.id.cancel_btn);
		mPasswordEt = (EditText) findViewById(R.id.password_et);
		mPasswordEt.setOnFocusChangeListener(this);
		mWaitDlg = new WaitDialog(this);
		// The dialog cannot be dismissed by the user while the worker runs. Only
		// handleSavePswSuccess and handleSavePswFail close it.
		mWaitDlg.setCancelable(false);
		mPasswordSettingBtn = (Button) findViewById(R.id.password_save_btn);
 
	}
 
	private void setListener() {
		mCancelBtn.setOnClickListener(this);
		mPasswordSettingBtn.setOnClickListener(this);
	}
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			finish();
			break;
 
		case R.id.password_save_btn:
			savePassword();
			break;
 
		default:
			break;
		}
	}
 
	private void newPwdReqFocus() {
		mPasswordEt.requestFocus();
		// Moving the caret to the current selection end keeps it at the end of the typed text
		// after focus returns.
		mPasswordEt.setSelection(mPasswordEt.getSelectionEnd());
	}
 
	private void savePassword() {
		// 隐藏软键盘
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(mPasswordEt.getWindowToken(), 0);
 
		// Declared final so the worker Runnable can capture it.
		final String password = mPasswordEt.getText().toString();
		// checkPwd shows its own toast, so this path only refocuses the field.
		if (!checkPwd(password)) {
			newPwdReqFocus();
			return;
		}
		if (!ConnectionDetector.isNetworkAvailable(DeviceEncryptPasswordActivity.this)) {
			showToast(R.string.realplay_set_fail_network);
			return;
		}
 
		mWaitDlg.show();
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Mode 1 with the new password and a null code enables encryption. If this
					// throws, none of the local updates below run.
					DeviceInfoCtrl.getInstance().modifyDevicePassword(
							mDeviceSerial, 1, password, null);
					// 保存
					mDeviceInfoEx.setPassword(password);
					// Persists the password together with the device secret and the record's
					// support flag for changing the safe password.
					DevPwdUtil.saveDevPwd(DeviceEncryptPasswordActivity.this,
							mDeviceSerial, password,
							mLocalInfo.getDeviceSecret(),
							mDeviceInfoEx.getSupportChangeSafePasswd());
					// MD5 is applied twice: the hex result of the first hash is hashed again and
					// stored as the encrypted password.
					String encryptPwd = MD5Util.encrypt(MD5Util.encrypt(password));
					mDeviceInfoEx.setEncryptPwd(encryptPwd);
					mDeviceInfoEx.setIsEncrypt(1);
					try {
						// An interruption is only printed; the success message is still sent
						// afterwards.
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					sendMessage(MSG_SAVE_PSW_SUCCESS, 0);
				} catch (VideoGoNetSDKException e) {
					LogUtil.debugLog(TAG, "save password fail, errCode:"
							+ e.getErrorCode());
					// The SDK error code travels in arg1 to handleSavePswFail.
					sendMessage(MSG_SAVE_PSW_FAIL, e.getErrorCode());
				}
			}
		});
 
	}
 
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Validation runs only when the password field loses focus, not while the user types.
		if (v == mPasswordEt && !hasFocus) {
			validatePassword();
		}
	}
 
	private boolean checkPwd(String pwd) {
		// Checks run in order: empty, then length, then spaces. For example, "ab c" passes the
		// first two and fails on the space.
		if ("".equals(pwd)) {
			showToast(R.string.company_addr_is_empty);
			return false;
		} else if (pwd.length() < PWD_MIN_LENGTH) {
			showToast(R.string.password_too_short);
			return false;
		} else if (pwd.contains(" ")) {
			showToast(R.string.pwd_is_empty);
			return false;
		}
		return true;
	}
 
	private void validatePassword() {
		// 本地校验密码格式
		try {
			// Failures are posted as a message instead of toasted directly.
			// handleLocalValidatePswFail then picks the text from the error code.
			LocalValidate.validate(mPasswordEt.getText().toString());
		} catch (ExtraException e1) {
			LogUtil.debugLog(TAG, "validateUser-> local validate password fail, error code:" + e1.getErrorCode());
			sendMessage(MSG_LOCAL_VALIDATE_PASSWORD_FAIL, e1.getErrorCode());
		}
	}
 
	private void sendMessage(int what, int arg1) {
		// A null handler means onCreate finished early. The message is then dropped.
		if (mMsgHandler != null) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = arg1;
			mMsgHandler.sendMessage(msg);
		}
	}
 
	private void handleLocalValidatePswFail(int errorCode) {
		// Maps local validation codes to messages. An unknown code shows the network failure text
		// with the number and is logged.
		switch (errorCode) {
		case 410012:
			showToast(R.string.password_is_null);
			break;
		case 410013:
			showToast(R.string.password_too_short);
			break;
		case 410014:
			showToast(R.string.password_too_long);
			break;
		case 410018:
			showToast(R.string.password_no_equals);
			break;
		case 410017:
			showToast(R.string.confirm_password_is_null);
			break;
		case 410015:
			showToast(R.string.password_same_character);
			break;
		default:
			showToast(R.string.realplay_set_fail_network, errorCode);
			LogUtil.debugLog(TAG, "unknown error, errCode:" + errorCode);
			break;
		}
	}
 
	/**
	 * Routes each message id to its handler and passes arg1 as the error code.
	 */
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case MSG_LOCAL_VALIDATE_PASSWORD_FAIL:
				handleLocalValidatePswFail(message.arg1);
				break;
			case MSG_SAVE_PSW_SUCCESS:
				handleSavePswSuccess();
				break;
			case MSG_SAVE_PSW_FAIL:
				handleSavePswFail(message.arg1);
				break;
			default:
				break;
			}
		}
 
	};
 
	private void handleSavePswFail(int errorCode) {
		// The dialog is closed first, so every branch below runs with the screen usable again.
		mWaitDlg.dismiss();
		switch (errorCode) {
		case 99997:
			ActivityUtils
					.handleSessionException(DeviceEncryptPasswordActivity.this);
			break;
		case 106002:
			ActivityUtils.handleHardwareError(DeviceEncryptPasswordActivity.this, null);
			break;
		case 99991:
			showToast(R.string.realplay_set_fail_network);
			break;
		case 105002:
			showToast(R.string.save_encrypt_password_fail);
			break;
		default:
			showToast(R.string.operational_fail, errorCode);
			LogUtil.debugLog(TAG, "unknown error, errCode:" + errorCode);
			break;
		}
 
	}
 
	private void handleSavePswSuccess() {
		mWaitDlg.dismiss();
		showToast(R.string.save_encrypt_password_success);
		// No result is set, so a caller waiting for a result receives the default canceled code.
		finish();
	}
}
