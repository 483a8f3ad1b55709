/*
 * Collects the account name on the first of three password-recovery screens and asks the server to
 * send a reset verification code for it. On success it opens RetrievePwdStepTwo with the account,
 * the server's reply details and the forwarded OAuth extra. Before any request runs, a server
 * region taken from the incoming area item is stored in LocalInfo. The request runs in
 * GetSmsVerifyCodeTask off the UI thread, and a failure's error code is turned into a specific
 * toast. Both the back key and the title-bar back button ask for confirmation before leaving.
 */
package com.oblatix.password;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.oblatix.R;
import com.videogo.common.ActivityStack;
import com.videogo.common.HikAsyncTask;
import com.videogo.constant.UrlManager;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.register.RegisterCtrl;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.bean.req.GetSmsResetPwd;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.bean.resp.RetrievePwdRespInfo;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.model.other.GetSmsCodeForResetPwdReq;
import com.videogo.restful.model.other.GetSmsCodeForResetPwdResp;
import com.videogo.util.LocalInfo;
import com.videogo.util.ValidateUtil;
import com.videogo.widget.TitleBar;

/**
 * 找回密码 用户名验证界面
 */
public class RetrievePwdStepOne extends RootActivity implements View.OnClickListener {

	/**
	 * Extra key under which the typed account goes to the next step; RetrievePwdStepThree reads
	 * the same string value as its user-name key.
	 */
	private static final String PHONE_NO_KEY = "phone_no_key";

	private EditText mAccountEt;

	/**
	 * Prefill value from the "userName" extra; it stays null when the caller sent none.
	 */
	private String mUserName;
	private Button mGetSmsVerifyCodeBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity in the shared ActivityStack under its local class name.
		ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
		setContentView(R.layout.retrieve_pwd_step_one);
		initTitleBar();
		// findViews must run before getData, because getData writes into mAccountEt.
		findViews();
		getData();
		setListeners();
	}

	private void getData() {
		mUserName = getIntent().getStringExtra("userName");
		// 设置对应区域的服务器地址
		com.videogo.restful.bean.resp.AreaItem ar= (AreaItem) getIntent().getSerializableExtra("areaItem");
		// A "Russia" area selects RUSSIA_SERVER_URL, and any other area resets the URL through
		// getServerUrl(true); with no area item the current server URL is left as it was.
		if(ar != null){
			if (TextUtils.equals(ar.getName(), "Russia")) {
				LocalInfo.getInstance().setServerUrl(UrlManager.RUSSIA_SERVER_URL);
			}else {
				LocalInfo.getInstance().setServerUrl(LocalInfo.getInstance().getServerUrl(true));
			}
		}
		// With no "userName" extra, mUserName is null, so length() throws and the catch leaves the
		// field as setText put it.
		try {
			mAccountEt.setText(mUserName);
			// The cursor goes to the end, capped at 50 to match the length filter: a 60-character
			// name is cut to 50 by the filter, so placing the cursor at 60 would be out of range.
			mAccountEt.setSelection(mUserName.length() > 50 ? 50 : mUserName.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initTitleBar() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.retrive_password_verify_account);
		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RetrievePwdStepOne.this.showAbortDialog();
			}
		});
		titleBar.setStepText(R.string.first_step_of_three, null);
	}

	private void findViews() {
		mAccountEt = (EditText) findViewById(R.id.user_name_et);
		// The filter also applies to text set from code, which is why getData caps the selection
		// at 50.
		mAccountEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		
		mGetSmsVerifyCodeBtn = (Button) findViewById(R.id.complete_btn);
	}
	
	private void setListeners(){
		mGetSmsVerifyCodeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.complete_btn){
			onCompleteClick();
		}
	}
	
	/**
	 * An empty field stops with a toast. An all-digit account first needs the user to confirm the
	 * login_use_phone_tip dialog; any other account requests the code at once.
	 */
	private void onCompleteClick(){
		String accountStr = mAccountEt.getText().toString();

		if (TextUtils.isEmpty(accountStr)) {
			showToast(R.string.register_user_name_is_null);
			return;
		} else {
			if (ValidateUtil.isAllDigits(accountStr)){
				new AlertDialog.Builder(this)
					.setMessage(getString(R.string.login_use_phone_tip))
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
						// Cancel does nothing extra; the dialog closes on its own and no request
						// is sent.
						@Override
						public void onClick(DialogInterface dialog, int which) {
			
						}
					}).setPositiveButton(R.string.goon, new DialogInterface.OnClickListener() {
			
						@Override
						public void onClick(DialogInterface dialog, int which) {
							getSmsVerifyCode();
						}
					}).create().show();
			
			} else {
			getSmsVerifyCode();
			}
		}
	}

	/**
	 * Reads the field at send time, so the task uses the text as it is after any dialog.
	 */
	private void getSmsVerifyCode() {
		(new GetSmsVerifyCodeTask(mAccountEt.getText().toString())).execute();
	}

	class GetSmsVerifyCodeTask extends HikAsyncTask<Void, Void, Boolean> {
		/**
		 * Stays 0 unless doInBackground catches a VideoGoNetSDKException.
		 */
		private int errorCode = 0;
		private final String userName;
		/**
		 * Created up front, so the next screen gets an empty SmsRespInfo when the server reply is
		 * null.
		 */
		private SmsRespInfo smsInfo = new SmsRespInfo();

		public GetSmsVerifyCodeTask(String userName) {
			this.userName = userName;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			showWaitDialog();
		}

		@Override
		protected Boolean doInBackground(Void... none) {
			try {
				RegisterCtrl.getInstance();

				GetSmsResetPwd resetPwdParam = new GetSmsResetPwd();
				resetPwdParam.setAccount(userName);
				resetPwdParam.setIdentyCode(null);
				resetPwdParam.setImageCode("");
				// Only a VideoGoNetSDKException is caught here; its code is kept for onPostExecute
				// and the task reports false.
				RetrievePwdRespInfo respInfo = (RetrievePwdRespInfo) RestfulUtils.request(new GetSmsCodeForResetPwdReq()
						.buidParams(resetPwdParam), "/api/other/smsCode/reset", new GetSmsCodeForResetPwdResp());
				if (respInfo != null && smsInfo != null) {
					smsInfo.setType(respInfo.getType());
					smsInfo.setFuzzyContact(respInfo.getFuzzyContact());
				}
				// Reports success whenever no exception was thrown, even if respInfo was null.
				return true;
			} catch (VideoGoNetSDKException e) {
				errorCode = e.getErrorCode();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean sucess) {
			super.onPostExecute(sucess);
			dismissWaitDialog();

			if (sucess) {
				handleObtainVerifyCodeSuccess(smsInfo);
			} else {
				handleObtainVerifyCodeFail(errorCode);
			}
		}

		private void handleObtainVerifyCodeSuccess(SmsRespInfo mSmsInfo) {
			Intent verifyIntent = new Intent(RetrievePwdStepOne.this, RetrievePwdStepTwo.class);
			verifyIntent.putExtra(PHONE_NO_KEY, mAccountEt.getText().toString());
			verifyIntent.putExtra("com.mculaviewone.EXTRA_SMSINFO", mSmsInfo);
			// Passes the OAuth extra through unchanged; it is null if this screen received none.
			verifyIntent.putExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH", RetrievePwdStepOne.this.getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
			startActivity(verifyIntent);
			// 跳转到分支activity，不关闭自身
		}

		/**
		 * Maps each server error code to its own message. Codes 101016 and 101068 share
		 * account_frozen, and 101013 depends on isRussia. Any unlisted code is shown with the
		 * number formatted into register_get_verify_code_fail.
		 */
		private void handleObtainVerifyCodeFail(int errorCode) {
			switch (errorCode) {
			case 101009:
				showToast(R.string.email_not_match_user_name);
				break;
			case 101013:
				if (LocalInfo.getInstance().isRussia()) 
				{
					showToast(R.string.login_user_name_error_russia);
				} 
				else 
				{
					showToast(R.string.user_phone_not_exist);
				}
				break;
			case 101011:
				showToast(R.string.verify_code_error_sms);
				break;
			case 101020:
				showToast(R.string.register_email_get_only_once);
				break;
			case 101008:
				showToast(R.string.register_email_illeagel);
				break;
			case 101027:
				showToast(R.string.user_name_is_subaccount);
				break;
			case 101016:
			case 101068:
				showToast(R.string.account_frozen);
				break;
			case 101021:
				showToast(R.string.register_para_exception);
				break;
			case 101019:
				showToast(R.string.register_user_name_exist);
				break;
			case 101017:
				showToast(R.string.account_logout_need_register);
				break;

			case 99991:
				showToast(R.string.retrive_password_check_network);
				break;
			default:
				showToast(R.string.register_get_verify_code_fail, errorCode);
				break;
			}
		}
	}

	/**
	 * Confirm closes this screen with the fade-down animation; cancel only closes the dialog.
	 */
	private void showAbortDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(RetrievePwdStepOne.this);
		builder.setMessage(getString(R.string.verify_abort_dialog_content));
		builder.setTitle(getString(R.string.register_abort_dialog_title));
		builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dismisses the dialog only while the activity is not already finishing.
				if (!isFinishing()) {
					dialog.dismiss();
				}
				finish();
				overridePendingTransition(0, R.anim.fade_down);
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

	@Override
	public void onBackPressed() {
		showAbortDialog();
	}

	@Override
	public void finish() {
		// Applying the transition after super.finish gives every finish call on this screen the
		// fade-down exit.
		super.finish();
		overridePendingTransition(0, R.anim.fade_down);
	}
}
