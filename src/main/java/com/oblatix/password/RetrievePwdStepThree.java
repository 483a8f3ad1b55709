/*
 * Final password-recovery step. It takes a new password twice, checks it locally, then submits the
 * MD5 hash with the account and SMS code that arrived as intent extras. updatePassword copies both
 * fields into member strings before starting ResetPasswordTask, which reads those members on a
 * background thread. On success it opens RetrieveSuccessWelcomeActivity with the account, the
 * plain new password and login extras; on failure it shows a toast chosen by error code. The
 * title-bar back button asks for confirmation and then sends the user to login.
 */
package com.oblatix.password;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.ConstantLogin;
import com.videogo.common.ActivityStack;
import com.videogo.common.HikAsyncTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.password.RetrievePswCtrl;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.bean.req.ResetPwdInfo;
import com.videogo.restful.model.accountmgr.ResetPwdReq;
import com.videogo.restful.model.accountmgr.ResetPwdResp;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.Utils;
import com.videogo.util.ValidateUtil;
import com.videogo.widget.TitleBar;

public class RetrievePwdStepThree extends RootActivity implements View.OnClickListener {

	private static String TAG = "RetrievePwdStepThree";
	/**
	 * Same string value as RetrievePwdStepOne's PHONE_NO_KEY.
	 */
	private static final String USER_NAME_KEY = "phone_no_key";
	private static final String VERIFY_CODE_KEY = "verify_code_key";

	private EditText mNewPwd;
	private EditText mReNewPwd;
	private Button mCommitBtn;

	private String mUserName = null;
	private String mVerifyCode = null;
	/**
	 * Set in updatePassword and read later by ResetPasswordTask and the success handler.
	 */
	private String mNewPwdString = null;
	private String mReNewPwdString = null;
	private static final int PWD_MIN_LENGTH = 6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setWindowFlags(getWindow());
		ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
		setContentView(R.layout.retrieve_pwd_step_three);
		initTitleBar();
		findViews();
		getData();
		setListener();
	}

	private void initTitleBar() {

		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.retrive_password_reset);
		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RetrievePwdStepThree.this.showAbortDialog();
			}
		});
		titleBar.setStepText(R.string.third_step_of_three, null);
	}

	private void findViews() {
		this.mNewPwd = (EditText) findViewById(R.id.password_et);
		this.mReNewPwd = (EditText) findViewById(R.id.confirmpsw_et);
		this.mCommitBtn = (Button) findViewById(R.id.complete_btn);

		// Checks the new password as soon as the field loses focus; this only shows a toast and
		// blocks nothing.
		this.mNewPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String pwd = mNewPwd.getText().toString();
					checkPwd(pwd);
				}
			}
		});
	}

	/**
	 * Rules are checked in order and only the first failure is shown; for example "abc12" passes
	 * the empty check but fails on length (5 < 6) with password_too_short. Callers pass toString
	 * results, so the input is never null.
	 */
	private boolean checkPwd(String pwdStr) {
		if ("".equals(pwdStr)) {
			showToast(R.string.password_is_null);
		} else if (pwdStr.length() < PWD_MIN_LENGTH) {
			showToast(R.string.password_too_short);
		} else if (ValidateUtil.isSameCharacter(pwdStr)) {
			showToast(R.string.password_same_character);
		} else if (ValidateUtil.isAllDigits(pwdStr)) {
			showToast(R.string.pwd_all_digit);
		} else if (ValidateUtil.isAllLetters(pwdStr)) {
			showToast(R.string.pwd_all_letter);
		} else {
			return true;
		}
		return false;
	}

	private void getData() {
		// Without extras, both values stay null and updatePassword later only logs instead of
		// submitting.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mUserName = bundle.getString(USER_NAME_KEY);
			mVerifyCode = bundle.getString(VERIFY_CODE_KEY);
		}
	}

	private void setListener() {
		this.mCommitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.complete_btn)
			updatePassword();
	}

	private void showAbortDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(RetrievePwdStepThree.this);
		builder.setMessage(getString(R.string.verify_abort_dialog_content));
		builder.setTitle(getString(R.string.register_abort_dialog_title));
		builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!isFinishing()) {
					dialog.dismiss();
				}
				ActivityUtils.goToLogin(RetrievePwdStepThree.this);
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!isFinishing()) {
					dialog.dismiss();
				}
			}
		});
		builder.create().show();
	}

	/**
	 * A failing password sends focus back to the first field. A valid one that differs from the
	 * confirmation shows password_no_equals and focuses the second field. Only a matching, valid
	 * pair with network access and both extras present starts the reset.
	 */
	private void updatePassword() {
		mNewPwdString = mNewPwd.getText().toString();
		mReNewPwdString = mReNewPwd.getText().toString();
		boolean isPwdOk = checkPwd(mNewPwdString);
		if (!isPwdOk) {
			newPwdReqFocus();
		} else if (!mNewPwdString.equals(mReNewPwdString)) {
			showToast(R.string.password_no_equals);
			rePwdReqFocus();
		} else {
			if (ValidateUtil.isNetworkAvailable(this)) {
				if (mUserName != null && mVerifyCode != null) {
					new ResetPasswordTask().execute();
				} else
					LogUtil.d(TAG, "onClick-> mBundle is null");
			} else {
				showToast(R.string.update_fail_network_exception);
			}
		}
	}

	private void rePwdReqFocus() {
		this.mReNewPwd.requestFocus();
		// Focuses the field and keeps the cursor where it was.
		this.mReNewPwd.setSelection(mReNewPwd.getSelectionEnd());
	}

	private void newPwdReqFocus() {
		this.mNewPwd.requestFocus();
		this.mNewPwd.setSelection(mNewPwd.getSelectionEnd());
	}

	class ResetPasswordTask extends HikAsyncTask<Void, Void, Boolean> {
		/**
		 * Left at 0 when doInBackground returns false without an exception, so the failure toast
		 * then shows update_fail with code 0.
		 */
		private int errorCode;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			showWaitDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				RetrievePswCtrl.getInstance();
				String mobile = mUserName;
				String smsCode = mVerifyCode;
				String pwd = mNewPwdString;
				String pwdConfirm = mReNewPwdString;
				boolean result = false;
				// Empty strings are rejected here as well as nulls; either case ends as a failure
				// with no request sent.
				if (mobile != null && !mobile.equals("")) {
					if (smsCode != null && !smsCode.equals("")) {
						ResetPwdInfo info = new ResetPwdInfo();
						info.setAccount(mobile);
						info.setSmsCode(smsCode);
						// 新密码以MD5形式提交
						info.setNewPassword(MD5Util.getMD5String(pwd));
						// The response body is ignored; reaching the next line means the server
						// accepted the reset.
						RestfulUtils.request(new ResetPwdReq().buidParams(info), "/api/user/password/reset",
								new ResetPwdResp());
						result = true;
					} else {
						LogUtil.d("RetrievePswCtrl", "resetPsw-> verify code is null");
					}
				} else {
					LogUtil.d("RetrievePswCtrl", "validateUser-> validate user name fail");
					LogUtil.d("RetrievePswCtrl", "resetPsw-> phone number is null");
				}
				return result;

			} catch (VideoGoNetSDKException e) {
				errorCode = e.getErrorCode();
				LogUtil.d(TAG, "modifyPassword-> modify password fail, error code:" + e.getErrorCode());
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissWaitDialog();
			if (result) {
				handleUpdatePswSuccess();
			} else {
				handleUpdatePswFail(errorCode);
			}
		}

		private void handleUpdatePswSuccess() {
			Intent successIntent = new Intent(RetrievePwdStepThree.this, RetrieveSuccessWelcomeActivity.class);
			LogUtil.logMessage(TAG, "RetrievePwdStepThree mUserName:" + mUserName + ",oAuth：" + RetrievePwdStepThree.this.getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
			successIntent.putExtra(ConstantLogin.KEY_USERNAME, mUserName);
			// Hands the plain new password, not the hash, to the welcome screen.
			successIntent.putExtra(ConstantLogin.KEY_PASSWORD, mNewPwdString);
			successIntent.putExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH", RetrievePwdStepThree.this.getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
			// The value repeats the key name and only flags that the login comes from password
			// recovery.
			successIntent.putExtra("com.mculaviewone.EXTRA_LOGIN_WITH_RETRIEPWD", "com.mculaviewone.EXTRA_LOGIN_WITH_RETRIEPWD");
			startActivity(successIntent);
		}

		/**
		 * 99991 and 99999 get the network and server messages; every other code falls to the
		 * generic message and is logged.
		 */
		private void handleUpdatePswFail(int errCode) {
			switch (errCode) {
			case 99991:
				showToast(R.string.update_fail_network_exception, errCode);
				break;
			case 99999:
				showToast(R.string.update_fail_server_exception, errCode);
				break;
			default:
				showToast(R.string.update_fail, errCode);
				LogUtil.d(TAG, "handleModifyPswFail-> unkown error, errCode:" + errCode);
			}
		}
	}

}
