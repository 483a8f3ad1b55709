/*
 * Collects a phone number and dialing code, requests a registration SMS code and, on success,
 * opens the verification step. getData reads the area item from the launching intent and picks the
 * server URL before the views are bound. A text watcher enables the verify button only when
 * PhoneNoUtil yields a non-empty number, and the area picker can replace the dialing code.
 * GetSmsVerifyCodeTask sends the request in its background step and fills the shared smsInfo
 * field. It then either starts RegisterVerifyStep with that info or turns the server error code
 * into a toast.
 */
package com.oblatix.register.onestep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.accountmgt.AreaSelectActivity;
import com.videogo.common.ActivityStack;
import com.videogo.common.HikAsyncTask;
import com.videogo.constant.UrlManager;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.register.onestep.OneStepRegisterHttpCtrl;
import com.videogo.register.onestep.PhoneNoUtil;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

/**
 * 注册功能第一步
 * 输入手机号
 * 点击下一步将获取的验证码等信息传到下一步
 */
public class RegisterPhoneStep extends RootActivity implements View.OnClickListener{
	private static final String TAG = "RegisterPhoneStep";
	private static final int REQUEST_CODE_AREA = 1;
	private EditText mPhoneEt;
	private Button delPhoneButton;
	private TextView mCodeBtn;
	private EditText mCodeEt;
	private Button verifyButton;
	/**
	 * Must be supplied by the launching intent, because getData calls getName on it directly;
	 * later dialing-code edits are written back into it so the object forwarded to the next step
	 * carries the current code.
	 */
	private AreaItem areaItem = null;
	/**
	 * Filled by getRegisterSmsCode in the background task and then forwarded as an extra; the same
	 * instance is reused by every request made from this screen.
	 */
	private SmsRespInfo smsInfo = new SmsRespInfo();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.register_new_phone);
		ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
		// getData must run before findViews, because findViews pre-fills the dialing-code field
		// from areaItem.
		getData();
		findViews();
		setListeners();
		
		initUI();
	}
	
	@Override
	public void finish() {
		super.finish();
		InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
		manager.hideSoftInputFromWindow(mPhoneEt.getWindowToken(), 0);
		overridePendingTransition(0, R.anim.fade_down);
	}

	private void getData() {
		areaItem=(AreaItem) this.getIntent().getSerializableExtra("areaItem");
		
		// Only an area named exactly "Russia" switches to the Russia server; every other area
		// resets to the default URL, so returning here with a different area undoes an earlier
		// switch.
		if(areaItem.getName().equals("Russia")){
			LocalInfo.getInstance().setServerUrl(UrlManager.RUSSIA_URL);
		}
		else{
			LocalInfo.getInstance().setServerUrl(LocalInfo.getInstance().getDefaultServerUrl(true));
		}
	}

	private void findViews() {
		mPhoneEt=(EditText) findViewById(R.id.tel_no_et);
		delPhoneButton=(Button) findViewById(R.id.del_phone_bt);
		verifyButton=(Button) findViewById(R.id.register_verify_btn);
		mCodeEt=(EditText) findViewById(R.id.tel_code_et);

		if(areaItem != null){
			mCodeEt.setText(areaItem.getTelephoneCode());
			// Puts the cursor after the pre-filled code; the null check keeps length() from being
			// called on a missing code.
			if(areaItem.getTelephoneCode()!=null){
				mCodeEt.setSelection(areaItem.getTelephoneCode().length());
			}
		}
		
		mCodeBtn=(TextView) findViewById(R.id.tel_code_btn);
	}
	
	private void setListeners() {
		
		mPhoneEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String str = s.toString();
				// Three states: empty text hides the delete button and disables verify; text whose
				// normalized number is empty keeps the delete button visible but still disables
				// verify; any other text enables verify.
				if(!TextUtils.isEmpty(str)){
					delPhoneButton.setVisibility(View.VISIBLE);

					String real = PhoneNoUtil.getRealPhoneNo(str);
					LogUtil.i(TAG, "real:" + real + " len:"
							+ real.length());
					if (!TextUtils.isEmpty(real)) {

						// Enabled look: clickable, red background, white text; the else branch
						// below is the disabled look with gray text.
						verifyButton
								.setClickable(true);
						verifyButton
								.setBackgroundResource(R.drawable.redbtn_register);

						verifyButton
								.setTextColor(getResources()
										.getColor(
												R.color.white));
					} else {
						verifyButton
								.setBackgroundResource(R.drawable.button_dis);
						verifyButton
								.setTextColor(getResources()
										.getColor(
												R.color.gray_text));
						verifyButton.setClickable(false);
					}
				
				}
				else {
					delPhoneButton.setVisibility(View.GONE);
					
					verifyButton
							.setBackgroundResource(R.drawable.button_dis);
					verifyButton
							.setTextColor(getResources().getColor(
									R.color.gray_text));
					verifyButton.setClickable(false);
				}
			}
		});
		
		delPhoneButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		mCodeBtn.setOnClickListener(this);
	}
	

	private void initUI() {
		// Verify cannot be tapped before any text is typed; from then on the text watcher controls
		// its state.
		verifyButton.setClickable(false);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			this.onBackPressed();
			break;
		case R.id.tel_code_btn:
			Intent intent = new Intent(RegisterPhoneStep.this, AreaSelectActivity.class);
			intent.putExtra("requestCode", AreaSelectActivity.REGIONNUM_REQUEST);
			// Uses the literal 1, the same value as REQUEST_CODE_AREA, which is what
			// onActivityResult checks for.
			startActivityForResult(intent, 1);
			break;
		case R.id.del_phone_bt:
			onDelPhonePressed();
			break;
		case R.id.register_verify_btn:
			onVerifyPressed();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(1 == requestCode && RESULT_OK == resultCode) {
			AreaItem item = (AreaItem) data.getSerializableExtra("areaItem");
			if(item != null) {
				mCodeEt.setText(item.getTelephoneCode());
				// Cursor goes to the end of the new code, or to 0 when the picker returned no
				// code.
				mCodeEt.setSelection(item.getTelephoneCode()!=null ? item.getTelephoneCode().length() : 0);
				// Keeps areaItem in step with the field so the chosen code travels to the next
				// step.
				areaItem.setTelephoneCode(item.getTelephoneCode());
			}
		}
	}
	
	private void onDelPhonePressed() {
		mPhoneEt.setText("");
	}
	
	
	private void onVerifyPressed() {
		getSmsVerifyCode();
	}

	/**
	 * Holds the dialing code and normalized number for one request; errCode is written in the
	 * background step and read in onPostExecute.
	 */
	class GetSmsVerifyCodeTask extends HikAsyncTask<Void, Void, Boolean> {
		private String area;
		private String phoneNum;
		private int errCode;
		
		public GetSmsVerifyCodeTask(String region, String num) {
			area = region;
			phoneNum = num;
		}
		
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			showWaitDialog();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				OneStepRegisterHttpCtrl.getInstance();
				// The account number is the dialing code followed by the digits, e.g. "86" and
				// "13800000000" become "8613800000000".
				VideoGoNetSDK.getRegisterSmsCode(area+phoneNum, smsInfo);
				return true;
			} catch (VideoGoNetSDKException e) {
				// Only meaningful when the task returns false; onPostExecute reads it to choose
				// the toast.
				errCode = e.getErrorCode();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean smsRespInfo) {
			super.onPostExecute(smsRespInfo);
			dismissWaitDialog();
			
			if(smsRespInfo) {
				handleObtainVerifyCodeSuccess(smsInfo);
			}else {
				handleObtainVerifyCodeFail(errCode);
			}
		}
		
		private void handleObtainVerifyCodeSuccess(SmsRespInfo smsRespInfo) {
			Intent intent = new Intent(RegisterPhoneStep.this, RegisterVerifyStep.class);
			// Passes the raw text of the phone field, not the normalized number used for the
			// request.
			intent.putExtra("phone_no_key", mPhoneEt.getText().toString());
			intent.putExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
			intent.putExtra("areaItem", areaItem);
			intent.putExtra("com.mculaviewone.EXTRA_SMSINFO", smsRespInfo);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		
		private void handleObtainVerifyCodeFail(int code) {		
			// Only the phone-related codes 101008, 101020 and 101006 move focus back to the phone
			// field; unknown codes show a generic toast that includes the code.
			switch(code) {
			case 101008:
				showToast(R.string.register_phone_illeagel);
				phoneEditReq();
				break;
			case 101020://超过发送验证码次数限制
				showToast(R.string.register_get_only_once);
				phoneEditReq();
				break;
			case 101021:
				showToast(R.string.register_para_exception);
				break;
			case 101011:
				showToast(R.string.verify_code_error_sms);
				break;
			case 101019:
				showToast(R.string.register_user_name_exist);
				break;
			case 101006:
				showToast(R.string.register_phone_used);
				phoneEditReq();
				break;
			case 101009:
				showToast(R.string.phone_number_not_match_user_name);
				break;
			default:
				showToast(R.string.register_get_verify_code_fail, code);
				break;
			}
		}
	}
	
	/**
	 * 获取用来注册的验证码
	 */
	private void getSmsVerifyCode() {
		String real = PhoneNoUtil.getRealPhoneNo(mPhoneEt.getText().toString());
		String area = mCodeEt.getText().toString();
		// The typed dialing code overwrites areaItem's code before the request, so a hand-edited
		// code is what gets forwarded.
		areaItem.setTelephoneCode(area);
		GetSmsVerifyCodeTask getSmsCodeTask = new GetSmsVerifyCodeTask(area, real);
		getSmsCodeTask.execute();
	}
	
	private void phoneEditReq() {
		mPhoneEt.requestFocus();
		// Setting the selection to its own end collapses any highlighted range, leaving the cursor
		// after the text.
		mPhoneEt.setSelection(mPhoneEt.getSelectionEnd());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
