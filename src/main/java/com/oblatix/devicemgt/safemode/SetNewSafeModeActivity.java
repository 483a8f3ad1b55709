/*
 * Sets a new encryption password for one device, named by a serial in the intent that also carries
 * the current password. The complete button becomes clickable only once eight or more characters
 * are typed. After that, checkPwd rejects weak or unchanged input, a confirmation dialog follows,
 * and commit sends both passwords to the device-update endpoint on a worker thread. The worker
 * reports one of three codes through MyHandler, which on the UI thread closes the wait dialog and
 * either updates the device record, shows the old-password dialog or shows an error.
 */
package com.oblatix.devicemgt.safemode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.common.ActivityStack;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.UpdateDevEncrypt;
import com.videogo.restful.model.devicemgr.UpdateDevEncryptReq;
import com.videogo.restful.model.devicemgr.UpdateDevEncryptResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ValidateUtil;
import com.videogo.widget.WaitDialog;

public class SetNewSafeModeActivity extends RootActivity implements View.OnClickListener {
    /**
     * Codes the worker thread posts to MyHandler: FAIL carries the server error code in arg1, and
     * OLDPASSWD_ERROR carries the returned string in obj.
     */
    private static final int MSG_MODIFY_SAFEMODE_SUCCESS          = 0;
    private static final int MSG_MODIFY_SAFEMODE_FAIL             = 1;
    private static final int MSG_MODIFY_SAFEMODE_OLDPASSWD_ERROR  = 2;

    private static final String TAG = "SetNewSafeModeActivity";

    private String mDeviceSerial = null;
    /**
     * Current password from the intent; it is sent as the old password and is used to reject a new
     * password that is unchanged.
     */
    private String oldSafeModePasswd = null;
    /**
     * Set only after checkPwd passes; it is then read by the worker thread and by the success
     * handler.
     */
    private String newSafeModePasswd;
    private DeviceInfoEx mDeviceInfoEx = null;

    private Button cancelButton;
    private Button completeButton;
    private EditText newSafeModePasswdEt;


    /**
     * Created on the UI thread in onCreate, so its messages run on the main looper even when the
     * worker posts them.
     */
    private MyHandler mMsgHandler;
    private Dialog mWaitDlg;

    // - life cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_set_new_safe_mode);
        // Registers this instance under its local class name in the shared activity stack.
        ActivityStack.getInstance().putNamedActivity(this.getLocalClassName(), this);
        mMsgHandler = new MyHandler();
        getData();
        findViews();
        setListeners();
        initUI();

    }

    private void getData() {
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            mDeviceSerial = b.getString("com.mculaviewone.EXTRA_DEVICE_ID");
            oldSafeModePasswd = b.getString("com.mculaviewone.EXTRA_OLD_SAFE_PWD");
        }
        // Without extras the serial stays null and the lookup still runs; if no device is found, a
        // toast is shown and the screen closes.
        mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(mDeviceSerial);
        if (mDeviceInfoEx == null) {
        	LogUtil.d(TAG, "mDeviceInfoEx null");
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
    }

    private void findViews() {
        cancelButton = (Button) this.findViewById(R.id.cancel_btn);
        completeButton = (Button) this.findViewById(R.id.complete_btn);
        newSafeModePasswdEt = (EditText) this.findViewById(R.id.new_safemode_passwd_et);
        mWaitDlg = new WaitDialog(this);
        // Not cancelable, so the user cannot dismiss it while the request runs; MyHandler closes
        // it when a result arrives.
        mWaitDlg.setCancelable(false);
    }

    private void setListeners() {
        cancelButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        newSafeModePasswdEt.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {
                
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Enables the button at eight characters or more, so "abc1234" leaves it disabled
                // and "abc12345" enables it; only clickability and text color change.
                String oldPasswd =  s.toString();
                if (!TextUtils.isEmpty(oldPasswd) && oldPasswd.length()>=8) {
                    completeButton.setClickable(true);
                    completeButton.setTextColor(getResources().getColor(R.color.black_text));
                } else {
                    completeButton.setClickable(false);
                    completeButton.setTextColor(getResources().getColor(R.color.gray_text));                    
                }
            }
            
        });
    }

    private void initUI() {
        // Starts disabled because the field starts empty and the watcher reacts only to changes.
        completeButton.setClickable(false);
    }

    /**
     * Updates the cached device with the plain password and its double MD5 hash. It also stores
     * the password locally with the user name and the device's change-password support flag, then
     * returns RESULT_OK.
     */
    private void handleModifySafeModeSuccess() {
        mDeviceInfoEx.setPassword(newSafeModePasswd);
        String encryptPwd = MD5Util.md5(MD5Util.md5(newSafeModePasswd));
        mDeviceInfoEx.setEncryptPwd(encryptPwd);

        DevPwdUtil.savePassword(this, mDeviceSerial, newSafeModePasswd, LocalInfo.getInstance().getUserName(),
        		mDeviceInfoEx.getSupportChangeSafePasswd());

        showToast(R.string.modify_safemode_new_sucess_tx);
        this.setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Both buttons close the screen: the cancel-labelled one returns RESULT_OK, while the
     * retry-labelled one finishes without setting a result.
     */
    public void handleOldPasswordError(Object obj) {
		String oldPwd = obj.toString();
		// The text the server returned replaces the device's stored encrypted password.
		mDeviceInfoEx.setEncryptPwd(oldPwd);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.modify_safemode_new_fail_tx));
		builder.setPositiveButton(getString(R.string.cancel),
				new Dialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The dismiss is skipped once the activity is already finishing.
						if (!SetNewSafeModeActivity.this.isFinishing()) {
							dialog.dismiss();
						}
						SetNewSafeModeActivity.this.setResult(Activity.RESULT_OK);
						finish();
					}

				});

		builder.setNegativeButton(getString(R.string.retry),
				new Dialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						if (!SetNewSafeModeActivity.this.isFinishing()) {
							dialog.dismiss();
						}
						finish();
					}

				});
		builder.create().show();
	}

    private void handleModifySafeModeFail(int errorCode) {
        switch (errorCode) {
            // 会话异常
            case 99997:
                ActivityUtils.handleSessionException(this);
                break;
            // 硬件特征码异常
            case 106002:
                ActivityUtils.handleHardwareError(this, null);
                break;
            default:
                // For any code not listed above, the toast shows the code and it is written to the
                // debug log.
                showToast(R.string.modify_safemode_new_fail_prex_tx, errorCode);
                LogUtil.d(TAG, "handleRegisterFail->unkown error, errCode:" + errorCode);
                break;
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
      
        case R.id.cancel_btn:
        	onBackPressed();
            break;
        case R.id.complete_btn:
        	// The statistics event is recorded on every tap, before any validation runs.
        	HikStat.onEvent(HikAction.ACTION_EncryptPassword_change);
            onCompleteBtnPressed();
            break;
                
        }
    }

    private void onCompleteBtnPressed() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before any toast or dialog appears.
        inputMethodManager.hideSoftInputFromWindow(newSafeModePasswdEt.getWindowToken(), 0);
        String newPwd = newSafeModePasswdEt.getText().toString();
        if (!checkPwd(newPwd)) {
            pwdEtReq();
            return;
        }
        newSafeModePasswd = newPwd;
        // The positive slot carries the cancel label and backs out of the screen, while the
        // negative slot carries the confirm label and starts commit.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.modify_safemode_new_dialog_tip_tx));
        builder.setPositiveButton(getString(R.string.cancel),
                new Dialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (!SetNewSafeModeActivity.this.isFinishing()) {
                            dialog.dismiss();
                        }
                        SetNewSafeModeActivity.this.onBackPressed();
                    }

                });

        builder.setNegativeButton(getString(R.string.confirm),
                new Dialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (!SetNewSafeModeActivity.this.isFinishing()) {
                            dialog.dismiss();
                        }
                        commit();
                    }

                });
        builder.create().show();

    }
    protected void commit() {
        // With no network, only a toast is shown and nothing is sent.
        if (ValidateUtil.isNetworkAvailable(this)) {
            mWaitDlg.show();
            new Thread(new Runnable() {
                public void run() {
                    Thread.currentThread().setName("Modify Thread");
                    try {
                    	String featurecode=LocalInfo.getInstance().getFeatureCode();
                        VideoGoNetSDK.getInstance();
                        UpdateDevEncrypt encrypt = new UpdateDevEncrypt();
                        encrypt.setDeviceSerial(mDeviceSerial);
                        encrypt.setFeaturCode(featurecode);
                        // The request carries the serial, the local feature code, the flag 2, the
                        // old and new passwords and an empty validation code.
                        encrypt.setIsEncrypt(2);
                        encrypt.setOldPassword(oldSafeModePasswd);
                        encrypt.setPassword(newSafeModePasswd);
                        encrypt.setValidateCode("");
                        Object result = RestfulUtils.request(new UpdateDevEncryptReq().buidParams(encrypt),
                                "/api/device/updateEncrypt", new UpdateDevEncryptResp());
                        // A null or empty result means success; any returned text goes to the
                        // old-password branch instead.
                        String encryptPasswd = result != null ? result.toString() : null;
                        // 返回加密密码表示旧密码错误
                        if (!TextUtils.isEmpty(encryptPasswd)) {
                            sendMessage(MSG_MODIFY_SAFEMODE_OLDPASSWD_ERROR, encryptPasswd);
                            LogUtil.d(TAG, "encryptPasswd received");
                            return;
                        }
                        sendMessage(MSG_MODIFY_SAFEMODE_SUCCESS);
                    } catch (VideoGoNetSDKException e) {
                        // Only VideoGoNetSDKException is caught here; its error code reaches
                        // handleModifySafeModeFail through arg1.
                        sendMessage(MSG_MODIFY_SAFEMODE_FAIL, e.getErrorCode());
                    }
                }

            }).start();
        } else {
            showToast(R.string.verify_user_name_fail_network_exception);
        }
    }
    /**
     * Checks run in order: empty, same as the old password, all one repeated character, all
     * letters, then all digits. For example, "aaaaaaaa", "abcdefgh" and "12345678" are each
     * rejected, while "abc12345" passes.
     */
    private boolean checkPwd(String newPwd) {
        if (TextUtils.isEmpty(newPwd)) {
            showToast(R.string.confirm_password_is_null);
            return false;
        }
        if(newPwd.equals(oldSafeModePasswd)) {
            showToast(R.string.password_new_old_diff);
            return false;
        }
        if (ValidateUtil.isSameCharacters(newPwd)) {
            showToast(R.string.modify_safemode_new_same_character);
            return false;
        }
        if (ValidateUtil.isAllLetters(newPwd)) {
            showToast(R.string.password_letter_number);
            return false;
        }
        if (ValidateUtil.isAllDigits(newPwd)) {
            showToast(R.string.password_letter_number);
            return false;
        }

        return true;
    }

    private void pwdEtReq() {
        newSafeModePasswdEt.requestFocus();
        // Placing the selection at its current end puts the cursor after the text so the user can
        // correct it right away.
        newSafeModePasswdEt.setSelection(newSafeModePasswdEt.getSelectionEnd());
    }

    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Dismissed first, so the wait dialog closes for every message code, including unknown
            // ones.
            mWaitDlg.dismiss();

            switch (msg.what) {
                case MSG_MODIFY_SAFEMODE_SUCCESS:
                    handleModifySafeModeSuccess();
                    break;
                case MSG_MODIFY_SAFEMODE_FAIL:
                    handleModifySafeModeFail(msg.arg1);
                    break;
                case MSG_MODIFY_SAFEMODE_OLDPASSWD_ERROR:
                	handleOldPasswordError(msg.obj);
                	break;
                default:
                    break;
            }
        }
    }

    /**
     * This overload puts the error code in arg1 and the String overload puts its text in obj;
     * every overload drops the message if the handler is null.
     */
    private void sendMessage(int resultCode, int what) {
        if (mMsgHandler != null) {
            Message msg = mMsgHandler.obtainMessage();
            msg.what = resultCode;
            msg.arg1 = what;
            mMsgHandler.sendMessage(msg);
        }
    }

    private void sendMessage(int resultCode) {
        if (mMsgHandler != null) {
            Message msg = mMsgHandler.obtainMessage();
            msg.what = resultCode;
            mMsgHandler.sendMessage(msg);
        }
    }
    private void sendMessage(int resultCode, String what) {
        if (mMsgHandler != null) {
            Message msg = mMsgHandler.obtainMessage();
            msg.what = resultCode;
            msg.obj = what;
            mMsgHandler.sendMessage(msg);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every exit path, including dialog buttons, back presses and the session and
        // hardware handlers' own finish calls.
        this.overridePendingTransition(0, R.anim.fade_down);
    }   

}
