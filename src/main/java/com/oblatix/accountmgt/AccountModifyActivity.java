/*
 * Lets the user edit one field of the UserInfo passed in the launching intent under "userInfo",
 * and picks that field from the object's flag value. initUI shows either the single-line input or
 * the address box and preloads the current value. On save, onClick routes by the same flag to an
 * update method, which writes the edited text into the shared mUserInfo, checks it locally and
 * sends the whole object through AccountMgtCtrl on a ThreadManager executor thread. Results come
 * back as Message codes through sendMessage to mHandler, whose callbacks dismiss the wait dialog
 * and show toasts; on success the screen reopens AccountMgtActivity with the updated object and
 * finishes.
 */
package com.oblatix.accountmgt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.exception.ExtraException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.widget.WaitDialog;

/**
 * Serves as the TextWatcher for both edit fields. Its onClick reacts only to the ids cancel_btn
 * and save_btn; any other view id is ignored.
 */
public class AccountModifyActivity extends RootActivity implements TextWatcher, View.OnClickListener {

	protected static final String TAG = "AccountModifyActivity";
	private RelativeLayout mInputDomainRyt = null;
	private TextView mTiltle = null;
	private EditText mInputEt = null;
	private TextView mInputHintTv = null;
	private RelativeLayout mCompanyAddrDomainRyt = null;
	private EditText mCompanyAddrEt = null;
	private WaitDialog mWaitDlg = null;

	/**
	 * Result codes for mHandler. Codes 1 to 8, 14 and 15 report the background server update, and
	 * 10 to 13 report local validation failures. For failures, arg1 carries the error code.
	 */
	protected static final int MSG_UPDATE_PHONE_FAIL = 1;

	protected static final int MSG_UPDATE_PHONE_SUCCESS = 2;

	protected static final int MSG_UPDATE_FIX_PHONE_FAIL = 3;

	protected static final int MSG_UPDATE_FIX_PHONE_SUCCESS = 4;

	protected static final int MSG_UPDATE_CONTACT_FAIL = 5;

	protected static final int MSG_UPDATE_CONTACT_SUCCESS = 6;

	protected static final int MSG_UPDATE_COMPANY_ADDR_SUCCESS = 7;

	protected static final int MSG_UPDATE_COMPANY_ADDR_FAIL = 8;

	private static final int MSG_LOCAL_VALIDATE_CONTACT_FAIL = 10;

	private static final int MSG_LOCAL_VALIDATE_FIXPHONE_FAIL = 11;

	private static final int MSG_LOCAL_VALIDATE_PHONE_FAIL = 12;
	
	private static final int MSG_LOCAL_VALIDATE_EMAIL_FAIL = 13;
	
	private static final int MSG_UPDATE_EMAIL_FAIL = 14;
	
	private static final int MSG_UPDATE_EMAIL_SUCCESS = 15;
	
	/**
	 * Built in init on the thread that runs onCreate, so handleMessage and its toasts run there
	 * and not on the executor thread. sendMessage drops messages while this is null.
	 */
	private Handler mHandler = null;

	private Bundle mBundle;

	LocalValidate mLocalValidate = null;

	/**
	 * The same instance is changed by the update methods on the UI thread and then read by the
	 * executor runnable that sends it to the server.
	 */
	private UserInfo mUserInfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_modify_page);

		init();
		// finish() inside init does not stop onCreate, so this return keeps findViews and initUI
		// from dereferencing a null mUserInfo.
		if (mUserInfo == null) {
			return;
		}
		// findViews must come first because initUI and setListener use the view fields. Listeners
		// are added after initUI fills the fields, so the preloaded text does not run through
		// afterTextChanged.
		findViews();
		initUI();
		setListener();
	}

	private void init() {
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mUserInfo = (UserInfo) mBundle.getSerializable("userInfo");
		}

		if (mUserInfo == null) {
			finish();
		}

		mHandler = createHandler();
		mWaitDlg = new WaitDialog(this);
		// Not cancelable, so the user cannot dismiss it while a request runs. Each failure path
		// and the success path dismiss it.
		mWaitDlg.setCancelable(false);
		mLocalValidate = new LocalValidate();
	}

	private void findViews() {
		mInputDomainRyt = (RelativeLayout) findViewById(R.id.inputDomainRyt);
		mTiltle = (TextView) findViewById(R.id.title_tv);
		mInputEt = (EditText) findViewById(R.id.inputEt);
		mInputHintTv = (TextView) findViewById(R.id.inputHintTv);
		mCompanyAddrDomainRyt = (RelativeLayout) findViewById(R.id.companyAddrDomainRyt);
		mCompanyAddrEt = (EditText) findViewById(R.id.companyAddrEt);
	}

	private void setListener() {
		mCompanyAddrEt.addTextChangedListener(this);
		mInputEt.addTextChangedListener(this);
	}

	private void initUI() {
		// The flag decides which field is edited and which layout is shown. An unknown flag leaves
		// the layout as inflated.
		switch (mUserInfo.getFlag()) {
		case 10: // contact
			mCompanyAddrDomainRyt.setVisibility(View.GONE);
			mInputDomainRyt.setVisibility(View.VISIBLE);
			mInputHintTv.setVisibility(View.VISIBLE);
			String title = getString(R.string.account_family_true_name);
			mTiltle.setText(title);
			mInputHintTv.setText(R.string.account_modify_contact_hint_text);
			mInputEt.setText(mUserInfo.getContact());

			// The filter is set after setText, so it limits only later edits and not the preloaded
			// value. afterTextChanged also trims this flag's text to 50 characters.
			mInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
			// Puts the cursor after the preloaded text. A null contact gives position 0.
			mInputEt.setSelection(mUserInfo.getContact() != null ? mUserInfo.getContact().length() : 0);
			break;
		case 11: // mobile phone
			mCompanyAddrDomainRyt.setVisibility(View.GONE);
			mInputDomainRyt.setVisibility(View.VISIBLE);
			mInputHintTv.setVisibility(View.GONE);
			String phoneTitle = getString(R.string.account_company_phone_title_text);
			mTiltle.setText(phoneTitle);
			mInputHintTv.setText("");
			mInputEt.setText(mUserInfo.getPhone());
			mInputEt.setSelection(mUserInfo.getPhone() != null ? mUserInfo.getPhone().length() : 0);
			// Typed keys are limited to digits and '+', and the phone input type asks for a phone
			// keypad. For example, typing "a" inserts nothing.
			mInputEt.setKeyListener(new NumberKeyListener() {
				@Override
				public int getInputType() {
					return InputType.TYPE_CLASS_PHONE;
				}

				@Override
				protected char[] getAcceptedChars() {
					return new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '+'};
				}
			});
			break;
		case 12: // fixed phone
			mCompanyAddrDomainRyt.setVisibility(View.GONE);
			mInputDomainRyt.setVisibility(View.VISIBLE);
			mInputHintTv.setVisibility(View.VISIBLE);
			String fixphoneTitle = getString(R.string.account_company_fix_phone_title_text);
			mTiltle.setText(fixphoneTitle);
			mInputHintTv.setText(R.string.account_company_fix_phone_hint_text);
			mInputEt.setText(mUserInfo.getPhone());
			mInputEt.setSelection(mUserInfo.getPhone() != null ? mUserInfo.getPhone().length() : 0);
			// Accepts digits and '-' only, and reports a plain text input type instead of a phone
			// type.
			mInputEt.setKeyListener(new NumberKeyListener() {
				@Override
				public int getInputType() {
					return InputType.TYPE_CLASS_TEXT;
				}

				@Override
				protected char[] getAcceptedChars() {
					return new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '-'};
				}
			});
			break;
		case 17: // email
			mCompanyAddrDomainRyt.setVisibility(View.GONE);
			mInputDomainRyt.setVisibility(View.VISIBLE);
			mInputHintTv.setVisibility(View.VISIBLE);
			String emailTitle = getString(R.string.account_family_email_title);
			mTiltle.setText(emailTitle);
			// Clears the hint text but leaves the hint view visible.
			mInputHintTv.setText(null);
			mInputEt.setText(mUserInfo.getEmail());
			mInputEt.setSelection(mUserInfo.getEmail() != null ? mUserInfo.getEmail().length() : 0);
			break;
		case 13: // company address
			// This is the only case that shows the address box and hides the single-line input.
			// The address is later read from mCompanyAddrEt instead of mInputEt.
			mCompanyAddrDomainRyt.setVisibility(View.VISIBLE);
			mInputDomainRyt.setVisibility(View.GONE);
			String addrTitle = getString(R.string.account_modify_addr_title_text);
			mTiltle.setText(addrTitle);
			mCompanyAddrEt.setText(mUserInfo.getLocation());
			mCompanyAddrEt.setSelection(mUserInfo.getLocation() != null ? mUserInfo.getLocation().length() : 0);
			break;
		case 21: // nickname
			mCompanyAddrDomainRyt.setVisibility(View.GONE);
			mInputDomainRyt.setVisibility(View.VISIBLE);
			mInputHintTv.setVisibility(View.VISIBLE);
			String nicknameTitle = getString(R.string.account_nickname);
			mTiltle.setText(nicknameTitle);
			mInputHintTv.setText(R.string.account_modify_contact_hint_text);
			mInputEt.setText(mUserInfo.getHomeTitle());
			mInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
			// TextUtils.isEmpty is true for both null and "", so either one puts the cursor at 0.
			if (TextUtils.isEmpty(mUserInfo.getHomeTitle())) {
				mInputEt.setSelection(0);
			} else {
				mInputEt.setSelection(mUserInfo.getHomeTitle().length());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cancel_btn) {
			finish();
		} else if (id == R.id.save_btn) {
			// The address flag is routed here because handleCertainEvent's switch has no case for
			// it.
			if (mUserInfo.getFlag() == 13) {
				updateCompanyAddr();
			} else {
				handleCertainEvent();
			}
		}

	}

	private void handleCertainEvent() {
		switch (mUserInfo.getFlag()) {
		case 10:
			updateContact();
			break;
		case 11:
			updatePhone();
			break;
		case 12:
			updateFixPhone();
			break;
		case 17:
			updateEmail();
			break;
		case 21:
			updataNickName();
			break;
		default:
			break;
		}
	}

	/**
	 * Rejects text that contains any character checkAddr lists before it changes any state.
	 * Otherwise it stores the trimmed text, shows the dialog, validates locally and then submits
	 * in the background.
	 */
	private void updateContact() {
		String contact = mInputEt.getText().toString().trim();
		if (checkAddr(contact)) {
			showToast(R.string.localmgt_set_illegal);
			return;
		}
		mUserInfo.setContact(contact);
		mWaitDlg.show();
		try {
			LocalValidate.validateContact(contact);
		} catch (ExtraException e2) {
			e2.printStackTrace();
			// The toast appears only when the handler processes this message, after this method
			// has returned.
			sendMessage(MSG_LOCAL_VALIDATE_CONTACT_FAIL, e2.getErrorCode(), 0);
			mWaitDlg.dismiss();
			return;
		}
		// The network call runs off the UI thread, and its outcome returns only through
		// sendMessage. Only VideoGoNetSDKException is caught here.
		ThreadManager.getExecutor().execute(new Runnable() {
			@Override
			public void run() {

				try {
					AccountMgtCtrl.getInstance().setUserInfo(mUserInfo);
					sendMessage(MSG_UPDATE_CONTACT_SUCCESS, 0, 0);
				} catch (VideoGoNetSDKException e) {
					sendMessage(MSG_UPDATE_CONTACT_FAIL, e.getErrorCode(), 0);
				}
			}
		});
	}

	/**
	 * Follows the same steps as updateContact, but it writes the home title and uses
	 * validateNickName. It reuses the contact message codes, so its results go through the contact
	 * handlers.
	 */
	private void updataNickName() {
		String nickName = mInputEt.getText().toString().trim();
		if (checkAddr(nickName)) {
			showToast(R.string.localmgt_set_illegal);
			return;
		}
		mUserInfo.setHomeTitle(nickName);
		mWaitDlg.show();
		try {
			LocalValidate.validateNickName(nickName);
		} catch (ExtraException e2) {
			e2.printStackTrace();
			sendMessage(MSG_LOCAL_VALIDATE_CONTACT_FAIL, e2.getErrorCode(), 0);
			mWaitDlg.dismiss();
			return;
		}

		ThreadManager.getExecutor().execute(new Runnable() {
			@Override
			public void run() {

				try {
					AccountMgtCtrl.getInstance().setUserInfo(mUserInfo);
					sendMessage(MSG_UPDATE_CONTACT_SUCCESS, 0, 0);
				} catch (VideoGoNetSDKException e) {
					sendMessage(MSG_UPDATE_CONTACT_FAIL, e.getErrorCode(), 0);
				}
			}
		});
	}

	/**
	 * Has no checkAddr step, and the key listener set in initUI limits which characters can be
	 * typed. It writes the same phone field that updatePhone writes.
	 */
	private void updateFixPhone() {
		mUserInfo.setPhone(mInputEt.getText().toString().trim());
		mWaitDlg.show();

		try {
			LocalValidate.validateFixPhone(mInputEt.getText().toString().trim());
		} catch (ExtraException e2) {
			e2.printStackTrace();
			sendMessage(MSG_LOCAL_VALIDATE_FIXPHONE_FAIL, e2.getErrorCode(), 0);
			mWaitDlg.dismiss();
			return;
		}

		ThreadManager.getExecutor().execute(new Runnable() {

			@Override
			public void run() {

				try {
					AccountMgtCtrl.getInstance().setUserInfo(mUserInfo);
					sendMessage(MSG_UPDATE_FIX_PHONE_SUCCESS, 0, 0);
				} catch (VideoGoNetSDKException e) {
					sendMessage(MSG_UPDATE_FIX_PHONE_FAIL, e.getErrorCode(), 0);
				}
			}
		});
	}

	/**
	 * Trims the input, stores it as the phone and validates it with validatePhone. A local failure
	 * posts MSG_LOCAL_VALIDATE_PHONE_FAIL and dismisses the dialog; otherwise the update goes to
	 * the server in the background.
	 */
	private void updatePhone() {
		mUserInfo.setPhone(mInputEt.getText().toString().trim());
		mWaitDlg.show();
		try {
			LocalValidate.validatePhone(mInputEt.getText().toString().trim());
		} catch (ExtraException e2) {
			LogUtil.d(TAG, "getVerifyCode->local validate phone number fail, error code:" + e2.getErrorCode());
			sendMessage(MSG_LOCAL_VALIDATE_PHONE_FAIL, e2.getErrorCode(), 0);
			mWaitDlg.dismiss();
			return;
		}

		ThreadManager.getExecutor().execute(new Runnable() {

			@Override
			public void run() {

				try {
					AccountMgtCtrl.getInstance().setUserInfo(mUserInfo);
					sendMessage(MSG_UPDATE_PHONE_SUCCESS, 0, 0);
				} catch (VideoGoNetSDKException e) {
					sendMessage(MSG_UPDATE_PHONE_FAIL, e.getErrorCode(), 0);
				}
			}
		});
	}
	
	/**
	 * Trims the input, stores it as the email and validates it locally. A failure posts the email
	 * code and dismisses the dialog before any server call.
	 */
	private void updateEmail() {
		mUserInfo.setEmail(mInputEt.getText().toString().trim());
		mWaitDlg.show();
		try {
			LocalValidate.validateEmail(mInputEt.getText().toString().trim());
		} catch (ExtraException e2) {
			LogUtil.d(TAG, "getVerifyCode->local validate phone number fail, error code:" + e2.getErrorCode());
			sendMessage(MSG_LOCAL_VALIDATE_EMAIL_FAIL, e2.getErrorCode(), 0);
			mWaitDlg.dismiss();
			return;
		}

		ThreadManager.getExecutor().execute(new Runnable() {

			@Override
			public void run() {

				try {
					AccountMgtCtrl.getInstance().setUserInfo(mUserInfo);
					sendMessage(MSG_UPDATE_EMAIL_SUCCESS, 0, 0);
				} catch (VideoGoNetSDKException e) {
					sendMessage(MSG_UPDATE_EMAIL_FAIL, e.getErrorCode(), 0);
				}
			}
		});
	}

	/**
	 * Returns true if the text contains any of the 23 listed characters. For example, "A.B" is
	 * rejected because of '.', while "Room 5" and "" pass.
	 */
	private boolean checkAddr(String addr) {
		return addr.contains("^") || addr.contains("$") || addr.contains(".") 
				|| addr.contains("*") || addr.contains("+") || addr.contains("?")
				|| addr.contains("=") || addr.contains("!") || addr.contains(":")
				|| addr.contains("|") || addr.contains("\\") || addr.contains("/")
				|| addr.contains("(") || addr.contains(")") || addr.contains("[") 
				|| addr.contains("]") || addr.contains("{") || addr.contains("}")
				|| addr.contains("%") || addr.contains("'") || addr.contains("\"")
				|| addr.contains("<") || addr.contains(">");
	}
	
	/**
	 * Runs no LocalValidate step. After the character check it goes straight to the background
	 * server call.
	 */
	private void updateCompanyAddr() {
		mUserInfo.setLocation(mCompanyAddrEt.getText().toString().trim());
		if (checkAddr(mCompanyAddrEt.getText().toString().trim())) {
			showToast(R.string.localmgt_set_comaddr_illegal);
			return;
		}
		mWaitDlg.show();
		ThreadManager.getExecutor().execute(new Runnable() {
			public void run() {
				try {
					AccountMgtCtrl.getInstance().setUserInfo(mUserInfo);
					sendMessage(MSG_UPDATE_COMPANY_ADDR_SUCCESS, 0, 0);
				} catch (VideoGoNetSDKException e) {
					sendMessage(MSG_UPDATE_COMPANY_ADDR_FAIL, e.getErrorCode(), 0);
				}
			};
		});
	}

	@Override
	public void finish() {
		super.finish();
		// Applies to every finish, including cancel, a missing user info and success. It uses no
		// enter animation and plays fade_down on exit.
		overridePendingTransition(0, R.anim.fade_down);
	}

	/**
	 * Message.obtain reuses a pooled message. The shown callers pass the error code, or 0, as
	 * param1 and always pass 0 as param2.
	 */
	private void sendMessage(int what, int param1, int param2) {
		if (mHandler != null) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = param1;
			msg.arg2 = param2;
			mHandler.sendMessage(msg);
		}
	}

	private Handler createHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// All success codes share handleUpdateSuccess. Each failure code has its own
				// handler because the toast text depends on the field.
				switch (msg.what) {
				case MSG_UPDATE_PHONE_FAIL:
					handleUpdatePhoneFail(msg.arg1);
					break;
				case MSG_UPDATE_PHONE_SUCCESS:
					handleUpdateSuccess();
					break;
				case MSG_UPDATE_FIX_PHONE_FAIL:
					handleUpdateFixPhoneFail(msg.arg1);
					break;
				case MSG_UPDATE_FIX_PHONE_SUCCESS:
					handleUpdateSuccess();
					break;
				case MSG_UPDATE_CONTACT_FAIL:
					handleUpdateContactFail(msg.arg1);
					break;
				case MSG_UPDATE_CONTACT_SUCCESS:
					handleUpdateSuccess();
					break;
				case MSG_UPDATE_COMPANY_ADDR_SUCCESS:
					handleUpdateSuccess();
					break;
				case MSG_UPDATE_COMPANY_ADDR_FAIL:
					handleUpdateCompanyAddrFail(msg.arg1);
					break;
				case MSG_LOCAL_VALIDATE_CONTACT_FAIL:
					handleLocalValidateContactFail(msg.arg1);
					break;
				case MSG_LOCAL_VALIDATE_FIXPHONE_FAIL:
					handleLocalValidateFixphoneFail(msg.arg1);
					break;
				case MSG_LOCAL_VALIDATE_PHONE_FAIL:
					handleLocalValidateMobilePhoneFail(msg.arg1);
					break;
				case MSG_LOCAL_VALIDATE_EMAIL_FAIL:
					handleLocalValidateEmailFail(msg.arg1);
					break;
				case MSG_UPDATE_EMAIL_SUCCESS:
					handleUpdateSuccess();
					break;
				case MSG_UPDATE_EMAIL_FAIL:
					handleUpdateEmailFail(msg.arg1);
					break;
				default:
					break;
				}
			}

			// FLAG_ACTIVITY_CLEAR_TOP means that, if an AccountMgtActivity is already in the task,
			// the activities above it are closed and that instance gets the updated userInfo. This
			// screen then finishes.
			private void handleUpdateSuccess() {
				mWaitDlg.dismiss();
				showToast(R.string.account_modify_update_success);
				Bundle bundle = new Bundle();
				bundle.putSerializable("userInfo", mUserInfo);
				Intent intent = new Intent(AccountModifyActivity.this, AccountMgtActivity.class);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}

			// The server-failure handlers share one shape: dismiss the dialog, then handle four
			// common codes and one code specific to the field. Any other code shows the generic
			// failure toast with the number and is logged.
			private void handleUpdateContactFail(int errorCode) {
				mWaitDlg.dismiss();

				switch (errorCode) {
				case 99997: // session error
					ActivityUtils.handleSessionException(AccountModifyActivity.this);
					break;
				case 99999: // server error
					showToast(R.string.account_modify_update_contact_fail_server_exception);
					break;
				case 99991: // network error
					showToast(R.string.account_modify_update_contact_fail_network_exception);
					break;
				case 106002:
					ActivityUtils.handleHardwareError(AccountModifyActivity.this, null);
					break;
				case 101021: // illegal name
					showToast(R.string.localmgt_set_illegal);
					break;
				default:
					showToast(R.string.account_modify_fail, errorCode);
					LogUtil.d(TAG, "addUnaddedCameraFail-> unkown error, errCode:" + errorCode);
					break;
				}

			}

			private void handleUpdateFixPhoneFail(int errorCode) {
				mWaitDlg.dismiss();

				switch (errorCode) {
				case 99997:
					ActivityUtils.handleSessionException(AccountModifyActivity.this);
					break;
				case 99999:
					showToast(R.string.account_modify_update_fix_phone_fail_server_exception);
					break;
				case 99991:
					showToast(R.string.account_modify_update_fix_phone_fail_network_exception);
					break;
				case 106002:
					ActivityUtils.handleHardwareError(AccountModifyActivity.this, null);
					break;
				case 101018: // fixed phone rejected by server
					showToast(R.string.account_modify_update_fix_phone_fail_fixphone_illegal_exception);
					break;
				default:
					showToast(R.string.account_modify_fail, errorCode);
					LogUtil.d(TAG, "addUnaddedCameraFail-> unkown error, errCode:" + errorCode);
					break;
				}

			}

			private void handleUpdatePhoneFail(int errorCode) {
				mWaitDlg.dismiss();

				switch (errorCode) {
				case 99997:
					ActivityUtils.handleSessionException(AccountModifyActivity.this);
					break;
				case 99999:
					showToast(R.string.account_modify_update_phone_fail_server_exception);
					break;
				case 99991:
					showToast(R.string.account_modify_update_phone_fail_network_exception);
					break;
				case 106002:
					ActivityUtils.handleHardwareError(AccountModifyActivity.this, null);
					break;
				case 101006: // phone already in use
					showToast(R.string.account_modify_update_phone_fail_for_exist);
					break;
				default:
					showToast(R.string.account_modify_fail, errorCode);
					LogUtil.d(TAG, "addUnaddedCameraFail-> unkown error, errCode:" + errorCode);
					break;
				}
			}
			
			private void handleUpdateEmailFail(int errorCode) {
				mWaitDlg.dismiss();

				switch (errorCode) {
				case 99997:
					ActivityUtils.handleSessionException(AccountModifyActivity.this);
					break;
				case 99999:
					showToast(R.string.account_modify_update_email_fail_server_exception);
					break;
				case 99991:
					showToast(R.string.account_modify_update_email_fail_network_exception);
					break;
				case 106002:
					ActivityUtils.handleHardwareError(AccountModifyActivity.this, null);
					break;
				case 101026: // email already in use
					showToast(R.string.account_modify_update_email_fail_repeat_exception);
					break;
				default:
					showToast(R.string.account_modify_fail, errorCode);
					LogUtil.d(TAG, "addUnaddedCameraFail-> unkown error, errCode:" + errorCode);
					break;
				}
			}

			private void handleUpdateCompanyAddrFail(int errorCode) {
				mWaitDlg.dismiss();

				switch (errorCode) {
				case 99997:
					ActivityUtils.handleSessionException(AccountModifyActivity.this);
					break;
				case 99999:
					showToast(R.string.account_modify_update_company_addr_fail_server_exception);
					break;
				case 99991:
					showToast(R.string.account_modify_update_company_addr_fail_network_exception);
					break;
				case 106002:
					ActivityUtils.handleHardwareError(AccountModifyActivity.this, null);
					break;
				case 101021:
					showToast(R.string.localmgt_set_illegal);
					break;
				default:
					showToast(R.string.account_modify_fail, errorCode);
					LogUtil.d(TAG, "addUnaddedCameraFail-> unkown error, errCode:" + errorCode);
					break;
				}

			}

			// The local-validation handlers do not touch the dialog, because the update method
			// dismissed it before posting. A code not listed shows no toast.
			private void handleLocalValidateContactFail(int errorCode) {
				switch (errorCode) {
				case 410033:
					showToast(R.string.true_name_info_is_validate);
					break;
				case 410034:
					showToast(R.string.contact_info_is_too_short);
					break;
				case 410032:
					showToast(R.string.company_addr_is_empty);
					break;
				default:
					break;
				}
			}

			private void handleLocalValidateFixphoneFail(int errorCode) {
				switch (errorCode) {
				case 410020:
					showToast(R.string.fixphone_info_is_invalidate);
					break;
				case 410019:
					showToast(R.string.company_addr_is_empty);
					break;
				default:
					break;
				}
			}

			private void handleLocalValidateMobilePhoneFail(int errorCode) {
				switch (errorCode) {
				case 410022:
					showToast(R.string.mobilephone_info_is_invalidate);
					break;
				case 410021:
					showToast(R.string.mobilephone_info_is_null);
					break;
				}
			}
			
			private void handleLocalValidateEmailFail(int errorCode) {
				switch (errorCode) {
				case 410035:
					showToast(R.string.email_info_is_invalidate);
					break;
				case 410036:
					showToast(R.string.email_info_is_null);
					break;
				}
			}
		};
	}

	/**
	 * Replaces only the model when new extras arrive. The views are not refreshed here, and the
	 * activity's stored intent is left unchanged.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			mUserInfo = (UserInfo) bundle.getSerializable("userInfo");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		mUserInfo.getFlag();
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Both edit fields share this watcher, so it reads the field the flag selects instead of
		// using the Editable passed in. For example, a 25-character mobile number is cut to its
		// first 20 characters with the cursor at 20. That setText fires this method again, but the
		// length is then at most 20, so it stops.
		String content;
		switch (mUserInfo.getFlag()) {
		case 10:
			content = mInputEt.getText().toString().trim();
			if (content.length() > 50) {
				mInputEt.setText(content.substring(0, 50));
				mInputEt.setSelection(50);
			}
			break;
		case 11:
			content = mInputEt.getText().toString().trim();
			if (content.length() > 20) {
				mInputEt.setText(content.substring(0, 20));
				mInputEt.setSelection(20);
			}
			break;
		case 17:

			break;
		case 12:
			break;
		case 13:

			content = mCompanyAddrEt.getText().toString().trim();
			// The address limit is 200 characters, measured after trimming. For example, 205
			// characters become the first 200 with the cursor placed at the end.
			if (content.length() > 200) {
				mCompanyAddrEt.setText(content.substring(0, 200));
				mCompanyAddrEt.setSelection(200);
			}

			break;
		case 21:
			break;
		default:
			break;
		}

	}
}
