/*
 * Final registration step: checks username, password and confirmation locally, builds a RegistInfo
 * from them plus the SMS code, phone number and area item passed in the intent, and submits it
 * through RegisterTask. Username and password are also checked whenever their fields lose focus,
 * but that only shows a toast. On success it opens RetrieveSuccessWelcomeActivity with the full
 * phone number as username and the typed password; on failure it maps the error code to a toast.
 * Cancelling asks for confirmation, clears the saved registration preferences and returns to
 * LoginActivity.
 */
package com.oblatix.register.onestep;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.login.LoginActivity;
import com.oblatix.password.RetrieveSuccessWelcomeActivity;
import com.oblatix.util.ConstantLogin;
import com.videogo.common.ActivityStack;
import com.videogo.common.HikAsyncTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.register.RegistInfo;
import com.videogo.register.RegisterCtrl;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.util.ValidateUtil;

/**
 * 注册功能第三步
 * 输入密码等信息，完成注册
 */
public class RegisterSetPasswdStep extends RootActivity implements View.OnClickListener{
	private static final String TAG = "RegisterStepThree";
	
	protected static final int MSG_LOCAL_VALIDATE_PASSWORD_FAIL = 4;
	protected static final int MSG_LOCAL_VALIDATE_USER_NAME_FAIL = 3;
	protected static final int MSG_REGISTER_USER_FAIL = 3;
	protected static final int MSG_REGISTER_USER_SUCCESS = 2;
	protected static final int MSG_SERVER_VALIDATE_USER_NAME_FAIL = 2;
	protected static final int MSG_SERVER_VALIDATE_USER_NAME_SUCCESS = 1;
	
	/**
	 * Minimums are inclusive: a 4-character username and a 6-character password pass the length
	 * checks.
	 */
	private static final int USER_NAME_MIN_LENGTH = 4;
	private static final int PWD_MIN_LENGTH = 6;
	
	private TextView mAreaId;//显示所选地区名称
	private EditText mRePwd;
	private EditText mPwd;
	private EditText mUserName;
	private EditText mReferral;
	private String mPhoneNo;
    
	private String mSmsCode;
	
	private Button mCancelBtn;
	private Button mComplete;
	
	private AreaItem areaItem = null;
	private LocalInfo mLocalInfo = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.adjustWindow(getWindow());
		ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
		
		setContentView(R.layout.register_new_set_passwd);
		getData();
		findViews();
		setListerners();
		
		initForm();
	}
	
	private void getData() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			// Both stay null when the intent has no extras; mPhoneNo is later appended to the
			// dialing code without a null check.
			mSmsCode = bundle.getString(SMS_CODE_KEY);
			mPhoneNo = bundle.getString(PHONE_NO_KEY);
		}
		areaItem=(AreaItem) this.getIntent().getSerializableExtra("areaItem");
	}
	
	private void findViews() {
		mCancelBtn = (Button) findViewById(R.id.cancel_btn);
		mComplete = (Button) findViewById(R.id.complete_btn);
		mPwd = (EditText) findViewById(R.id.password_et);
		mRePwd = (EditText) findViewById(R.id.confirmpsw_et);
		mUserName=(EditText) findViewById(R.id.username_et);
		mReferral = (EditText) findViewById(R.id.referral_text);
		
		mAreaId = (TextView) findViewById(R.id.area_edit);
		if(areaItem != null){
			// With no area item the field keeps its layout text, and completeRegister stops with
			// the select-area toast.
			mAreaId.setText(areaItem.getName());
		}
		
	}
	
	
	private void setListerners() {
		mCancelBtn.setOnClickListener(this);
		mComplete.setOnClickListener(this);
		
		// Validates on focus loss only to warn early; completeRegister repeats the same checks
		// before submitting.
		mUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					String uName = mUserName.getText().toString();
					checkUserName(uName);
				}
			}
		});
		
		mPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					String pwd = mPwd.getText().toString();
					checkPwd(pwd);
				}
			}
		});
	}
	
	
	private void initForm() {
		SharedPreferences settings = getSharedPreferences(REG_INFO, MODE_PRIVATE);
		// Pre-fills the username saved under USERNAME in the REG_INFO preferences, or leaves it
		// empty when none is stored.
		mUserName.setText(settings.getString(USERNAME, ""));
	}
	
	//判断用户名
	private boolean checkUserName(String userName) {
		// Checks run in order and stop at the first failure, so "12" is reported as too short
		// rather than all digits, while "1234" passes length and fails as all digits.
		if("".equals(userName)) {
			showToast(R.string.register_user_name_is_null);
			return false;
		}else if(userName.length() < USER_NAME_MIN_LENGTH) {
			showToast(R.string.user_name_too_short);
			return false;
		}else if(ValidateUtil.isAllDigit(userName)) {
			showToast(R.string.user_name_all_digit);
			return false;
		}else if(ValidateUtil.isAllUnderline(userName)) {
			showToast(R.string.user_name_all_underline);
			return false;
		}
		return true;
	}
	
	//判断密码
	private boolean checkPwd(String pwd) {
		// Same first-failure order: a 5-character password fails on length before any
		// character-class check runs.
		if("".equals(pwd)) {
			showToast(R.string.password_is_null);
			return false;
		}else if(pwd.length() < PWD_MIN_LENGTH) {
			showToast(R.string.password_too_short);
			return false;
		}else if(ValidateUtil.isSameCharacter(pwd)) {
			showToast(R.string.password_same_character);
			return false;
		}else if(ValidateUtil.isAllDigit(pwd)) {
			showToast(R.string.pwd_all_digit);
			return false;
		}else if(ValidateUtil.isAllLetter(pwd)) {
			showToast(R.string.pwd_all_letter);
			return false;
		}
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.cancel_btn:
			showAbortDialog();
			break;
		case R.id.complete_btn:
			completeRegister();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//点击完成注册操作
	private void completeRegister() {
		//首先对填写的信息进行校验
		String userName = mUserName.getText().toString();
		String pwd = mPwd.getText().toString();
		String rePwd = mRePwd.getText().toString();
		
		// Each failing check shows one toast, focuses the offending field and returns, so the
		// confirmation is compared only after both fields are valid.
		boolean res = checkUserName(userName);
		if(!res) {
			userNameEtReq();
			return;
		}
		
		res = checkPwd(pwd);
		if(!res) {
			pwdEtReq();
			return;
		}
		
		if(!pwd.equals(rePwd)) {
			showToast(R.string.password_no_equals);
			rePwdEtReq();
			return;
		}
		
		// The network check comes before the area check; when offline nothing is sent and focus is
		// not moved.
		if(!ValidateUtil.isNetworkAvailable(this)) {
			showToast(R.string.verify_user_name_fail_network_exception);
		}else {
			if(areaItem==null){
				showToast(R.string.please_select_area);
				return;
			}
			
			getIntent().getExtras();
			
			//检验之后，客户端启动注册
			RegistInfo info = new RegistInfo();
			info.setVcode(mSmsCode);
			info.setUserName(mUserName.getText().toString());
			info.setPassword(mPwd.getText().toString());
			info.setReferrals(mReferral.getText().toString());
			// Phone number is built the same way as in the SMS request: dialing code followed by
			// the stored number.
			info.setPhoneNum(areaItem.getTelephoneCode() + mPhoneNo);
			info.setUserType(0);
			info.setmAreaId(areaItem.getId());
			info.setRegType(1);

			RegisterTask registerTask = new RegisterTask(info);
			registerTask.execute();
		}
	}
	
	class RegisterTask extends HikAsyncTask<Void, Void, Boolean>{
		private RegistInfo registInfo;
		private int errorCode;
		public RegisterTask(RegistInfo info){
			this.registInfo = info;
		}
		
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			showWaitDialog();
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// The boolean from register is passed through; if it returns false without
				// throwing, errorCode stays 0 and handleRegisterFail shows the generic failure
				// toast.
				return RegisterCtrl.getInstance().register(registInfo);
			}  catch (VideoGoNetSDKException e) {
				errorCode = e.getErrorCode();
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissWaitDialog();
			
			if(result) {
				handleRegisterSuccess();
			}else {
				handleRegisterFail(errorCode);
			}
		}
		private void handleRegisterSuccess() {
			LogUtil.i(TAG, "RegisterSetPasswdStep mUserName:" + mPhoneNo
			        + ",referral:"
			        + mReferral.getText().toString() + ",regonText:"
			        + areaItem.getTelephoneCode() + ",mLoginType:1"
			        + ",oAuth：" + getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
			Intent intent = new Intent(RegisterSetPasswdStep.this,
					RetrieveSuccessWelcomeActivity.class);
			// The login username is the dialing code plus phone number, matching the number sent
			// in RegistInfo.
			intent.putExtra(ConstantLogin.KEY_USERNAME, areaItem.getTelephoneCode() + mPhoneNo);
			intent.putExtra(ConstantLogin.KEY_PASSWORD, mPwd.getText().toString());
			intent.putExtra(ConstantLogin.KEY_LOGINTYPE, 1);
			intent.putExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
			startActivity(intent);
		}
		
		private void handleRegisterFail(int errCode) {
			// Only 101002, the existing-username case, moves focus back to a field; every branch
			// passes errCode along with the message.
			switch(errCode) {
			case 99991:
				showToast(R.string.register_fail_network_exception, errCode);
				break;
			case 99999:
				showToast(R.string.register_fail_server_exception, errCode);
				break;
			case 101002:
				showToast(R.string.user_name_is_exist, errCode);
				userNameEtReq();
				break;
			case 101011:
			    showToast(R.string.login_verify_code_error, errCode);
			    break;
			default:
				showToast(R.string.register_fail, errCode);
				LogUtil.d(TAG, "handleRegisterFail->unknown error, errCode:"+String.valueOf(errCode));
				break;
			}
		}
	}
	
	private void rePwdEtReq() {
		mRePwd.requestFocus();
		mRePwd.setSelection(mRePwd.getSelectionEnd());
	}
	
	private void pwdEtReq() {
		mPwd.requestFocus();
		mPwd.setSelection(mPwd.getSelectionEnd());
	}
	
	private void userNameEtReq() {
		mUserName.requestFocus();
		mUserName.setSelection(mUserName.getSelectionEnd());
	}
	
	/**
	 * REG_INFO names the preferences file that initForm reads and the abort dialog clears;
	 * USERNAME is the key of the pre-filled username there.
	 */
	public static final String USERNAME = "user_name_key";
	public static final String PASSWORD_KEY = "pwd_key";
	public static final String PHONE_NO_KEY = "phone_no_key";
	public static final String REG_INFO = "videoGo";
	private static final String SMS_CODE_KEY = "sms_code_key";
	private static final String USER_TYPE_KEY = "user_type";
	/**
	 * Builds a confirm/cancel dialog; only the confirm branch touches stored data or navigation.
	 */
	private void showAbortDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.register_abort_dialog_content));
		builder.setTitle(getString(R.string.register_abort_dialog_title));
		
		builder.setPositiveButton(getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismisses only while the activity is still alive, so the dialog is not
						// touched during teardown.
						if (!isFinishing()) {
							dialog.dismiss();
						}
						SharedPreferences settings = getSharedPreferences(REG_INFO, MODE_PRIVATE);
						// Clears every entry in the REG_INFO file, including the saved username
						// initForm would restore; commit writes synchronously.
						settings.edit().clear().commit();
						
						Intent lintent = new Intent(RegisterSetPasswdStep.this, LoginActivity.class);
						// With FLAG_ACTIVITY_CLEAR_TOP, an existing LoginActivity in the task is
						// brought forward and the registration screens above it are finished.
						lintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(lintent);
					}
				});
		
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!isFinishing()) {
							dialog.dismiss();
						}
					}
				});
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

}
