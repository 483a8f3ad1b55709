/*
 * Links an existing account to a third-party sign-in and then logs in with the third-party
 * credentials. The account name and password come from the user or from intent extras; extras
 * trigger binding at once. bind() validates them, may ask for confirmation, then runs
 * BindAccountTask in the background. When that task returns zero, it reads the stored third-party
 * user id and access token and starts LoginTask. LoginTask saves the session and account, then
 * opens a policy web view whose callback leads to the main tab. Both tasks turn server error codes
 * into toasts, focus changes, the verify-code screen, the login screen or the
 * hardware-verification dialog.
 */
package com.oblatix.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.discovery.WebUtils;
import com.oblatix.open.common.OpenAccessInfo;
import com.oblatix.open.common.OpenAccessInfoKeeper;
import com.oblatix.open.common.OpenService;
import com.oblatix.password.RetrievePwdStepOne;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.ShortcutUtils;
import com.videogo.androidpn.EZPushManager;
import com.videogo.common.ActivityStack;
import com.videogo.common.HikAsyncTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.login.LoginCtrl;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.util.ValidateUtil;

public class AccountBindActivity extends RootActivity implements View.OnClickListener {
	private static final String TAG = "AccountBindActivity";
	private static final int REQUEST_AREA = 1;
	private EditText mUserNameEt = null;
	private EditText mPasswordEt = null;
	/**
	 * mUserName and mPassword hold the values read by the last bind() call (the name trimmed, the
	 * password not). toVerifyCodeActivity and handleHardwareError forward these saved values, not
	 * the current field text.
	 */
	private String mUserName = null;
	private String mPassword = null;
	private TextView mForgetPswTv = null;
	private Button mBindButton = null;
	private Button mCancelButton;
	/**
	 * Id of the managed dialog that showDialog, onCreateDialog and onPrepareDialog share.
	 */
	private static final int DLG_SET_HARDWARE = 1110;

	private LocalInfo mLocalInfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setWindowFlags(getWindow());
		// Registers this activity in the shared ActivityStack under its local class name.
		ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
		setContentView(R.layout.account_bind_page);
		// Order matters: init sets mLocalInfo, and findViews must run before setListener and
		// renderUI, which use the views. renderUI may call bind() and start a task right away.
		init();
		findViews();
		setListener();
		renderUI();
	}

	private void init() {
		mLocalInfo = LocalInfo.getInstance();
		getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH");
	}

	private void findViews() {
		mUserNameEt = (EditText) findViewById(R.id.username_et);
		mPasswordEt = (EditText) findViewById(R.id.password_et);
		mForgetPswTv = (TextView) findViewById(R.id.forgetPsw_tv);
		mBindButton = (Button) findViewById(R.id.bind_btn);
		mCancelButton = (Button) findViewById(R.id.cancel_btn);
	}

	private void setListener() {
		mForgetPswTv.setOnClickListener(this);
		mBindButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
	}

	private void renderUI() {
		mUserNameEt.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(mUserNameEt, 0);
		// set account info
		mUserNameEt.setText(getIntent().getStringExtra("phone_no_key"));
		mPasswordEt.setText(getIntent().getStringExtra("pwd_key"));
		if (!TextUtils.isEmpty(getIntent().getStringExtra("phone_no_key"))) {
			// If extra phone and password info exist, then to start relative operate
			bind();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forgetPsw_tv:
				gotoForgetPswActivity();
				break;
			case R.id.bind_btn:
				bind();
				break;
			case R.id.cancel_btn:
			    onBackPressed();
			default:
				break;
		}
	}

	/**
	 * 切换到忘记密码界面
	 */
	private void gotoForgetPswActivity() {
		// Passes the trimmed name as "userName" and the third-party auth string on to the password
		// retrieval screen. This activity stays open.
		mUserName = mUserNameEt.getText().toString().trim();
		Bundle b = new Bundle();
		b.putString("userName", mUserName);
		Intent loginIntent = new Intent(this, RetrievePwdStepOne.class);
		loginIntent.putExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
		loginIntent.putExtras(b);
		startActivity(loginIntent);
		overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
	}

	/**
	 * 切换到验证码界面。
	 */
	private void toVerifyCodeActivity() {
		// Sends the values saved by bind(), so this must only be reached after a bind attempt.
		Bundle b = new Bundle();
		b.putString("userName", mUserName);
		b.putString("password", mPassword);
		b.putString("com.mculaviewone.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
		Intent intent = new Intent(this, VerifyCodeActivity.class);
		intent.putExtras(b);
		startActivity(intent);
	}

	private void bind() {
		// Only the name is trimmed, so "  alice " becomes "alice", while spaces inside or around
		// the password are kept.
		mUserName = mUserNameEt.getText().toString().trim();
		if (mUserName.equals("")) {
			Utils.showToast(this, R.string.login_user_name_is_null);
			userNameReqFocus();
			return;
		}

		mPassword = mPasswordEt.getText().toString();
		if (mPassword.equals("")) {
			Utils.showToast(this, R.string.login_password_is_null);
			pwdReqFocus();
			return;
		}

		// Connectivity is checked here and again in the dialog's positive handler, because the
		// connection can drop while the dialog is open.
		if (!ConnectionDetector.isConnected(this)) {
			Utils.showToast(this, R.string.binding_fause_network);
			return;
		}

		// A name that matches the phone pattern needs a confirmation first; Cancel does nothing.
		// The three execute arguments (name, password, auth string) must stay in this order to
		// match params[0..2] in BindAccountTask.doInBackground.
		if (ValidateUtil.isPhoneNumber(mUserName)) {
			new AlertDialog.Builder(this).setMessage(getString(R.string.login_use_phone_tip))
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).setPositiveButton(R.string.goon, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							if (!ConnectionDetector.isConnected(AccountBindActivity.this)) {
								Utils.showToast(AccountBindActivity.this, R.string.binding_fause_network);
								return;
							}
							new BindAccountTask(AccountBindActivity.this).execute(mUserName, mPassword, getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
						}
					}).create().show();
		} else {
			new BindAccountTask(this).execute(mUserName, mPassword, getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
		}
	}

	private void pwdReqFocus() {
		mPasswordEt.requestFocus();
		// Moves the cursor to the current selection end, which collapses any selected range but
		// keeps the typed text.
		mPasswordEt.setSelection(mPasswordEt.getSelectionEnd());
	}

	private void userNameReqFocus() {
		mUserNameEt.requestFocus();
		mUserNameEt.setSelection(mUserNameEt.getSelectionEnd());
	}

	/**
	 * Hands the saved name and password to ActivityUtils under the keys "account" and "password",
	 * then closes this screen.
	 */
	private void handleHardwareError() {
		Bundle b = new Bundle();
		b.putString("account", mUserName);
		b.putString("password", mPassword);
		ActivityUtils.handleHardwareError(this, b);
		finish();
	}

	private void gotoLoginActivity() {
		ActivityUtils.goToLogin(this);
		finish();
	}

	/**
	 * Runs the login after a successful bind. As the policy web view listener, its onLoginSuccess
	 * callback goes on to handleLoginSuccess.
	 */
	class LoginTask extends HikAsyncTask<Void, Void, Boolean> implements WebUtils.OpenPolicyWebViewListen {
		/**
		 * Keeps 100000 if loginWithImageCode returns null without throwing. handleLoginFail then
		 * takes its default branch, shows login_fail with 100000 and goes to the login screen.
		 */
		private int errorCode = 100000;
		private String username;
		private String password;
		private String oAuth;

		public LoginTask(String username, String password, String oAuth) {
			this.username = username;
			this.password = password;
			this.oAuth = oAuth;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			showWaitDialog();
		}

		@Override
		protected Boolean doInBackground(Void... paramArrayOfParams) {
			String sessionId = null;

			try {
				// The auth string is stored on LocalInfo before the login request is made; the
				// image code argument is null.
				mLocalInfo.setOAuth(oAuth);
				sessionId = LoginCtrl.getInstance().loginWithImageCode(username, password, null);
			} catch (VideoGoNetSDKException e) {
				errorCode = e.getErrorCode();
			}

			// Only a non-null session clears the user cache, updates the shortcut and saves the
			// token and account. All of this runs on the background thread.
			if (sessionId != null) {
				Utils.clearUserCache();
				ShortcutUtils.updateUserMicroportalShortcut();
				mLocalInfo.sessionToken = sessionId;
				mLocalInfo.saveAccount(username, password);
				// 登录成功
				return Boolean.TRUE;
			} else {
				// 登录失败
				return Boolean.FALSE;
			}

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On success the wait dialog stays up until handleLoginSuccess runs after the policy
			// view calls back. If handleLG returns true, it returns early without dismissing the
			// dialog.
			if (result) {// 登录成功
				if (mLocalInfo.pushEnabled) { // Push if push enabled
					EZPushManager.getInstance().startPush();
				}
				WebUtils.openPolicyWebView(AccountBindActivity.this, this);
				return;
			} else {
				// 登录失败
				dismissWaitDialog();
				handleLoginFail(errorCode);
			}
		}

		/**
		 * 登录成功后，界面跳转
		 */
		private void handleLoginSuccess() {
			if (ActivityUtils.handleLG(AccountBindActivity.this)) {
				return;
			}
			dismissWaitDialog();

			ActivityUtils.goToMainTab(AccountBindActivity.this);
			if (!AccountBindActivity.this.isFinishing()) {
				AccountBindActivity.this.finish();
			}
		}

		/**
		 * 登录失败后，提示和界面跳转
		 */
		private void handleLoginFail(int errCode) {

			// Here most codes send the user to the login screen. 101017 only shows a toast, 101015
			// opens the verify-code screen, and 106002 shows the hardware dialog.
			switch (errCode) {
				case 101013:
					Utils.showToast(AccountBindActivity.this, R.string.login_user_name_error);
					gotoLoginActivity();
					break;
				case 101014:
					Utils.showToast(AccountBindActivity.this, R.string.common_passwd_error);
					gotoLoginActivity();
					break;
				case 101015:
					toVerifyCodeActivity();
					break;
				case 101017:
					Utils.showToast(AccountBindActivity.this, R.string.account_logout_need_register);
					break;
				case 101016:
				case 101068:
					Utils.showToast(AccountBindActivity.this, R.string.account_frozen);
					gotoLoginActivity();
					break;
				case 106002:
					showDialog(DLG_SET_HARDWARE);
					break;
				case 99999:
					Utils.showToast(AccountBindActivity.this, R.string.login_fail_server_exception);
					gotoLoginActivity();
                    break;
				case 99991:
					Utils.showToast(AccountBindActivity.this, R.string.login_fail_network_exception);
					gotoLoginActivity();
					break;
				default:
					Utils.showToast(AccountBindActivity.this, R.string.login_fail, errCode);
					gotoLoginActivity();
					LogUtil.d(TAG, "default, errCode:" + errCode);
					break;
			}
		}

		@Override
		public void onLoginSuccess() {
			handleLoginSuccess();
		}
	}

    /**
     * Third party binding task
     */
	class BindAccountTask extends HikAsyncTask<String, Void, Integer> {

		/** Third party authentication string */
		private String mOAuth;
		/** Account username */
		private String mUsername;
		/** Account password */
		private String mPassword;
		private String mRegion;
		/**
		 * Used to read the stored third-party access info by auth string.
		 */
		private Context mContext;

		public BindAccountTask(Context context) {
			mContext = context;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			showWaitDialog();
		}

		@Override
		protected Integer doInBackground(String... params) {

			// 0 means success. bindOAuth returning false gives 99996, which onError treats in its
			// default branch: a binding_fause_exception toast showing 99996. An SDK exception
			// passes its own code through.
			int errorCode = 0;
			mUsername = params[0];
			mPassword = params[1];
			mOAuth = params[2];

			try {
				OpenAccessInfo info = OpenAccessInfoKeeper.read(mContext, mOAuth);
				boolean result = LoginCtrl.getInstance().bindOAuth(mUsername, mPassword, mOAuth,info.getUserId(),info.getAccessToken());
				if (!result) {
					errorCode = 99996;
				}
			} catch (VideoGoNetSDKException e) {
				errorCode = e.getErrorCode();
			}

			return errorCode;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// Dismissed before LoginTask starts, because that task shows its own wait dialog in
			// onPreExecute.
			dismissWaitDialog();
			if (result == 0) {
				// Third party binding succeeded, login directly
				OpenAccessInfo info = OpenAccessInfoKeeper.read(mContext, mOAuth);
				// Reads the stored info again on the main thread. The third-party user id and
				// access token, not the typed name and password, serve as LoginTask's credentials.
				new LoginTask(info.getUserId(), info.getAccessToken(), mOAuth).execute();
			} else {
				onError(result);
			}
		}

		protected void onError(int errorCode) {
			// Most codes keep the user on this screen and refocus the field to retype. Only
			// 101017, 101016 and 101068 go to the login screen, and 101015 opens the verify-code
			// screen.
			switch (errorCode) {
				case 101013:
					Utils.showToast(AccountBindActivity.this, R.string.login_user_name_error);
					userNameReqFocus();
					break;
				case 101014:
					Utils.showToast(AccountBindActivity.this, R.string.common_passwd_error);
					pwdReqFocus();
					break;
				case 101015:
					toVerifyCodeActivity();
					break;
				case 101017:
					Utils.showToast(AccountBindActivity.this, R.string.account_logout_need_register);
					gotoLoginActivity();
					break;
				case 101016:
				case 101068:
					Utils.showToast(AccountBindActivity.this, R.string.account_frozen);
					gotoLoginActivity();
					break;
				case 106002:
					showDialog(DLG_SET_HARDWARE);
					break;
				case 109101:
					Utils.showToast(AccountBindActivity.this, R.string.Too_many_failed_attempts);
					userNameReqFocus();
					break;
				case 99991:
					Utils.showToast(AccountBindActivity.this, R.string.binding_fause_network);
					break;
				case 109103:
					Utils.showToast(AccountBindActivity.this, R.string.third_password_error);
					break;
				case 109104:
					Utils.showToast(AccountBindActivity.this, R.string.third_unsupport);
					break;
				case 109105:
					// Names the third-party type in the already-bound message. If mOAuth maps to
					// no type, no toast is shown.
					OpenService.OAuthType type = OpenService.OAuthType.getOAuthType(mOAuth);
					if (type != null) {
						Utils.showToast(AccountBindActivity.this, getString(R.string.third_already_binded, getString(type.getTextResId())));
					}
					break;
				default:
					Utils.showToast(AccountBindActivity.this, R.string.binding_fause_exception, errorCode);
					break;
			}
		}
	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		// Only DLG_SET_HARDWARE builds a dialog; any other id returns null. The "verify now"
		// button calls handleHardwareError, which finishes this activity. Cancel and the cancel
		// listener just close the dialog.
		Dialog dlg = null;
		switch (id) {
			case DLG_SET_HARDWARE:
				dlg = new AlertDialog.Builder(this).setMessage(getString(R.string.hardware_verfy_tip))
						.setNegativeButton(R.string.hardware_verfy_now, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								handleHardwareError();
							}
						}).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
							}
						}).create();
				break;
			default:
				break;
		}
		return dlg;
	}

	@Override
	@Deprecated
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
			case DLG_SET_HARDWARE:
				if (dialog != null) {
					// removeDialog discards the managed instance, so the next showDialog builds a
					// new one through onCreateDialog. The dialog being shown still has its message
					// centered.
					removeDialog(DLG_SET_HARDWARE);
					// 硬件验证提示居中显示
					TextView tv = (TextView) dialog.findViewById(android.R.id.message);
					tv.setGravity(Gravity.CENTER);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no child view consumes hides the keyboard for the focused view, then falls
		// through to default handling.
		if (this.getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}
}
