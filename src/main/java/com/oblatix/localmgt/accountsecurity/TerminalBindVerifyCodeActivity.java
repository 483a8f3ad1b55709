/*
 * Verification-code screen that completes either binding or deleting a terminal, chosen by an int
 * intent extra that defaults to binding. onCreate reads the cached user info and the intent
 * extras, fills the tip from the passed SmsRespInfo and starts the resend timer; getData must run
 * before initView because initView dereferences smsinfo. Tapping next checks connectivity, then
 * starts TerminalBindTask or DeleteTerminalTask with the entered code and values held in
 * LocalInfo. The listener callbacks toast the outcome and, on success, finish with RESULT_OK.
 */
package com.oblatix.localmgt.accountsecurity;

import android.os.Bundle;
import android.widget.Button;

import com.oblatix.R;
import com.oblatix.login.BaseVerifyActivity;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.devicemgt.GetDeviceOpSmsCodeTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.vod.TerminalBindReq;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.Utils;

/**
 * 绑定、删除终端：短信验证
 */
public class TerminalBindVerifyCodeActivity extends BaseVerifyActivity
		implements DeleteTerminalTask.DeleteTerminalListener,
		GetVerifyCodeForFeatureCode.GetVerifyCodeForFeatureCodeListener,
		TerminalBindTask.TerminalBindTaskListener {
	private GetDeviceOpSmsCodeTask mGetDeviceOpSmsCodeTask;
	private UserInfo mUserInfo;
	private SmsRespInfo smsinfo;

	/** 终端行为(绑定、删除) */
	public final static String TERMINAL_ACTION = "TERMINAL_ACTION";
	public final static int TERMINAL_BIND_ACTION = 0;
	public final static int TERMINAL_DELETE_ACTION = 1;
	public static final String TERMINAL_SIGNS = "TERMINAL_SIGNS";

	/**
	 * Holds TERMINAL_BIND_ACTION or TERMINAL_DELETE_ACTION; any other value makes onNextClick
	 * start nothing. It is also passed to the code request task.
	 */
	private int mTerminalAction;
	private String mTerminalSigns;

	private GetVerifyCodeForFeatureCode mGetVerifyCodeForFeatureCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AccountMgtCtrl.getInstance();
		mUserInfo = AccountMgtCtrl.getCachedUserInfo();
		getData();
		initView();
		startTimer();
	}

	private void initView() {
		Button button = (Button) findViewById(R.id.next_btn);
		button.setText(R.string.complete_txt);
		if (smsinfo.isMobile()) {
			setTip(getString(R.string.device_pwd_phone_tip,
					smsinfo.getFuzzyContact()));
		} else {
			setTip(getString(R.string.device_pwd_email_tip,
					smsinfo.getFuzzyContact()));
		}
	}

	private void getData() {
		// Read from the "smsinfo" extra; initView calls methods on it, so the caller must supply
		// it.
		smsinfo = (SmsRespInfo) getIntent().getSerializableExtra("smsinfo");

		mTerminalAction = getIntent().getIntExtra(TERMINAL_ACTION,
				TERMINAL_BIND_ACTION);

		mTerminalSigns = getIntent().getStringExtra(TERMINAL_SIGNS);
	}

	private void startSmsTask() {
		// The previous request is cancelled and dropped before a new one is made, so repeated
		// resend taps leave only one task referenced here.
		if (mGetVerifyCodeForFeatureCode != null) {
			mGetVerifyCodeForFeatureCode.cancel(true);
			mGetVerifyCodeForFeatureCode = null;
		}
		mGetVerifyCodeForFeatureCode = new GetVerifyCodeForFeatureCode(this,
				LocalInfo.getInstance().getPhoneNumber(), LocalInfo
						.getInstance().getAreaCode(), mTerminalAction, this);
		mGetVerifyCodeForFeatureCode.execute();
	}

	@Override
	public void onTitlteBackClick() {
		onBackPressed();
	}

	@Override
	public void onNextClick() {
		// 检查网络是否可用
		if (!ConnectionDetector.isNetworkAvailable(this)) {
			Utils.showToast(this, R.string.offline_warn_text);
			return;
		}

		switch (mTerminalAction) {
		case TERMINAL_BIND_ACTION: {
			// The bind request combines the typed code with the phone number, cu name and feature
			// code stored in LocalInfo.
			TerminalBindReq terminalBindReq = new TerminalBindReq();
			terminalBindReq.setPhoneNumber(LocalInfo.getInstance()
					.getPhoneNumber());
			terminalBindReq.setSmsCode(getVerifyCode());
			terminalBindReq.setCuName(LocalInfo.getInstance().getCuName());
			terminalBindReq.setFeatureCode(LocalInfo.getInstance()
					.getFeatureCode());
			new TerminalBindTask(this, terminalBindReq, this).execute();
			break;
		}
		case TERMINAL_DELETE_ACTION:
			new DeleteTerminalTask(this, getVerifyCode(), LocalInfo
					.getInstance().getFeatureCode(), this).execute();
			break;
		default:
			break;
		}
	}

	@Override
	public void regetVerifyCode() {
		startSmsTask();
	}

	@Override
	public void onTerminalBindSuccess() {
		showToast(R.string.bind_terminal_success);
		// After a successful bind, the SDK singleton's enabled and initialized flags are both set
		// true before the screen closes with RESULT_OK.
		VideoGoNetSDK.getInstance().enabled = true;
		VideoGoNetSDK.getInstance().initialized = true;
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onTerminalBindFail(VideoGoNetSDKException e) {
		// A null exception means the post returned false or null without throwing, so only the
		// generic bind-failure text is shown.
		if (e == null) {
			showToast(R.string.bind_terminal_failure);
			return;
		}
		int errorCode = e.getErrorCode();
		String errorInfo = e.getResultDes();

		// Each listed server code picks its own fallback string resource, shown with the server's
		// result description. Unlisted codes use the generic bind-failure resource and pass an
		// extra true flag to showToast.
		switch (errorCode) {
		case 101010:
			showToast(errorInfo, R.string.obtain_verify_code_fail, errorCode);
			break;
		case 101011:
			showToast(errorInfo, R.string.verify_code_error, errorCode);
			break;
		case 101012:
			showToast(errorInfo, R.string.verifytime_limited, errorCode);
			break;
		case 101013:
			showToast(errorInfo, R.string.user_name_not_exist, errorCode);
			break;
		case 101014:
			showToast(errorInfo, R.string.password_error, errorCode);
			break;
		case 101043:
			showToast(errorInfo, R.string.code_error_limit, errorCode);
			break;
		case 101060:
			showToast(errorInfo, R.string.hardware_verify_account_not_bind_phone, errorCode);
			break;
		default:
			showToast(errorInfo, R.string.bind_terminal_failure, errorCode, true);
			break;
		}
	}

	@Override
	public void onDeleteTerminalSuccess() {
		Utils.showToast(this, R.string.delete_success);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onDeleteTerminalFail(VideoGoNetSDKException e) {
		// The exception is ignored here: every delete failure shows the same message and the
		// screen stays open for another attempt.
		Utils.showToast(this, R.string.delete_fail);
	}

	@Override
	public void onGetVerifyCodeForFeatureCodeSuccess(SmsRespInfo smsinfo) {
		// A fresh code restarts the countdown, and the tip is rebuilt from the new response's
		// fuzzy contact, with phone or email wording chosen by isMobile.
		startTimer();
		if (smsinfo.isMobile()) {
			setTip(getString(R.string.device_pwd_phone_tip,
					smsinfo.getFuzzyContact()));
		} else {
			setTip(getString(R.string.device_pwd_email_tip,
					smsinfo.getFuzzyContact()));
		}
	}

	@Override
	public void onGetVerifyCodeForFeatureCodeFail(int errorCode,
			String errorInfo) {
		showToast(R.string.get_encrypt_key_fail, errorCode);
	}

}
