/*
 * Lets the user set a new password with a show/hide toggle; the complete button is enabled only
 * once the field is longer than five characters. completeEvent checks the trimmed length against
 * the range 6 to 16 and then starts a ModifyPwdThread with the stored old password and the new
 * one. The thread reports back through handler messages. On success the new password is saved to
 * LocalInfo and the screen closes; on failure the return code is mapped to a message.
 */
package com.oblatix.password;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.main.RootActivity;
import com.videogo.thread.ModifyPwdThread;
import com.videogo.util.LocalInfo;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

@SuppressLint("HandlerLeak")
public class ResetPassWordActivity extends RootActivity {
	/**
	 * The Handler is created on the UI thread, so messages from ModifyPwdThread are handled there
	 * and can touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ModifyPwdThread.MSG_MODIFY_SUCCESS:
				// The field is read again when success arrives, so LocalInfo stores the trimmed
				// text as it is at that moment.
				LocalInfo.getInstance().setPassword(resetPwdEdit.getText().toString().trim());
				showToast(R.string.account_modify_update_success);
				finish();
				break;
			case ModifyPwdThread.MSG_MODIFY_FAIL:

				// arg1 carries the server or client return code.
				handleModifyPswFail(msg.arg1);
				break;
			default:
				break;
			}
		}
	};

	private void handleModifyPswFail(final int retCode) {
		switch (retCode) {
		case 101014:
			showToast(R.string.old_password_error);
			break;
		case 99991:
			showToast(R.string.modify_password_fail_network_exception);
			break;
		case 106002:
			ActivityUtils.handleHardwareError(this, null);
			break;
		case 99997: {
			ActivityUtils.handleSessionException(this);
			break;
		}
		case 99999:
			showToast(R.string.modify_password_fail_server_exception);
			break;
		case 101016:
		// Both codes show the same frozen-account message.
		case 101068:
			Utils.showToast(this, R.string.account_frozen);
			break;
		case 101017:
			Utils.showToast(this, R.string.account_logout_need_register);
			break;
		default:
			// Codes not listed show the server-exception text together with the code.
			showToast(R.string.modify_password_fail_server_exception, retCode);
			break;
		}
	}

	private Button pwdStatusBtn;
	private Button completeBtn;
	private EditText resetPwdEdit;
	private TitleBar titleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		initWidget();
		initListener();
	}

	private void initListener() {
		pwdStatusBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A selected button means the password is shown as plain text; unselected means it
				// is masked.
				if (pwdStatusBtn.isSelected()) {
					pwdStatusBtn.setSelected(false);
					resetPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					pwdStatusBtn.setSelected(true);
					resetPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				pwdStatusBtn.invalidate();
				// The cursor is set to the trimmed length, so for "abc  " it lands at 3, before
				// the trailing spaces.
				resetPwdEdit.setSelection(resetPwdEdit.getText().toString().trim().length());
			}
		});

		resetPwdEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Raw length is counted here, spaces included, so "  abcd" enables the button but
				// then fails completeEvent's trimmed check as too short.
				if (s.toString().length() > 5) {
					completeBtn.setEnabled(true);
				} else {
					completeBtn.setEnabled(false);
				}

				completeBtn.invalidate();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		completeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				completeEvent();
			}
		});
	}

	private void completeEvent() {
		if (TextUtils.isEmpty(resetPwdEdit.getText()))
			showToast(R.string.newpwd_not_empty);
		else if (resetPwdEdit.getText().toString().trim().length() < 6) {
			showToast(R.string.new_password_too_short);
		} else if (resetPwdEdit.getText().toString().trim().length() > 16) {
			showToast(R.string.new_password_too_long);
		} else {
			// The current password stored in LocalInfo is passed as the old password.
			ModifyPwdThread modifyPwdThread = new ModifyPwdThread(this, handler, LocalInfo.getInstance().getPassword(), resetPwdEdit
					.getText().toString().trim());
			modifyPwdThread.start();
		}
	}

	private void initWidget() {
		titleBar = (TitleBar) findViewById(R.id.title_status);
		titleBar.setTitle(R.string.password_change_txt);
		resetPwdEdit = (EditText) findViewById(R.id.reset_pwd_edit);
		resetPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pwdStatusBtn = (Button) findViewById(R.id.pwd_status_btn);
		pwdStatusBtn.setSelected(false);
		completeBtn = (Button) findViewById(R.id.complete_btn);
		// The field starts out masked with the toggle unselected, and the button stays disabled
		// until more than five characters are typed.
		completeBtn.setEnabled(false);
	}

	/**
	 * The back key is ignored here; the success branch of the handler calls finish.
	 */
	@Override
	public void onBackPressed() {

	}

}
