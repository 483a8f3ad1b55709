/*
 * Lets a user change the account password with three fields: old, new and confirmation. Each field
 * is capped at 16 characters while typing. The old and new values are checked locally when their
 * field loses focus, and all three are checked again on submit; only then is the change sent to
 * the server on a pooled worker thread. Every outcome, local or remote, reaches the main thread as
 * a Message handled by MessageHandler, with any error code in arg1. On success the stored password
 * is updated, all devices are logged out and the screen closes.
 */
package com.oblatix.accountmgt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.oblatix.R;
import com.oblatix.main.CustomApplication;
import com.oblatix.util.ActivityUtils;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.device.DeviceManager;
import com.videogo.exception.ExtraException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.util.ValidateUtil;
import com.videogo.widget.WaitDialog;

/**
 * 修改密码。
 */
public class PswSecurityActivity extends RootActivity implements View.OnClickListener, View.OnFocusChangeListener {
    protected static final String TAG = "PswSecurityActivity";
    /**
     * Local validate password fail
     */
    private static final int MSG_LOCAL_VALIDATE_PASSWORD_FAIL = 3;
    /**
     * Modify password fail.
     */
    public static final int MSG_MODIFY_PSW_FAIL = 1;
    /**
     * Modify password success.
     */
    public static final int MSG_MODIFY_PSW_SUCCESS = 0;
    // 基本的原旧密码输入控件。
    /**
     * Input old password editor.
     */
    private EditText mOldPswEt = null;
    // 基本的新密码输入控件。
    /**
     * Input new password editor.
     */
    private EditText mNewPswEt = null;
    // 基本的确认密码输入控件。
    /**
     * Input confirm password editor.
     */
    private EditText mComfirmPswEt = null;
    // 基本的密码最小长度。
    /**
     * password minimum length [本地校验密码最小长度]
     */
    private static final int PWD_MIN_LENGTH = 6;
    // 基本的取消按钮控件。
    /**
     * Cancel button.
     */
    private Button mCancelBtn = null;
    // 基本的处理密码修改按钮。
    /**
     * Click to modify the password.
     */
    private Button mModifyPswBtn = null;

    /**
     * CustomApplication.
     */
    private CustomApplication mAppObj = null;
    /**
     * Message handler.
     */
    private MessageHandler mMsgHandler = null;
    /**
     * Wait dialog.
     */
    private WaitDialog mWaitDlg = null;

    /**
     * 原确认密码
     */
    protected String mPreviousComfirmPsw = null;
    /**
     * 原新密码
     */
    protected String mPreviousNewPsw = null;
    /**
     * 账号模块本地校验类
     */
    private LocalValidate mLocalValidate = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setupWindow(getWindow());
        // init must run before findViews because init calls setContentView, and findViewById
        // returns views only once the layout is set.
        init();
        findViews();
    }

    /**
     * Initializes the global variables.
     */
    private void init() {
        // Created in onCreate on the main thread, so the Handler is bound to the main looper and
        // messages posted from the worker thread are handled there.
        mMsgHandler = new MessageHandler();
        setContentView(R.layout.password_security_page);
        mAppObj = (CustomApplication) getApplication();

        mWaitDlg = new WaitDialog(this);
        // Not cancelable, so the dialog stays up until a success or failure message dismisses it.
        mWaitDlg.setCancelable(false);
        mLocalValidate = new LocalValidate();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Finds views.
     */
    private void findViews() {
        mOldPswEt = (EditText) findViewById(R.id.old_password_et);
        mOldPswEt.setOnFocusChangeListener(this);
        mOldPswEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Truncates pasted or typed input to 16 characters and moves the cursor to the
                // end. setText fires this watcher again, but the second pass sees exactly 16
                // characters, so it does not loop; for example, 20 pasted characters keep the
                // first 16.
                String pwd = mOldPswEt.getText().toString();
                if (pwd.length() > 16) {
                    mOldPswEt.setText(pwd.substring(0, 16));
                    mOldPswEt.setSelection(16);
                }
            }
        });

        mNewPswEt = (EditText) findViewById(R.id.new_password_et);
        mNewPswEt.setOnFocusChangeListener(this);
        mNewPswEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captures the text before the edit so afterTextChanged can pass both the edited
                // and the previous value to validateInput.
                mPreviousNewPsw = mNewPswEt.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // validateInput runs before the 16-character cap below, so it sees the uncapped
                // edit.
                mLocalValidate.validateInput(s, mPreviousNewPsw);
                String pwd = mNewPswEt.getText().toString();
                if (pwd.length() > 16) {
                    mNewPswEt.setText(pwd.substring(0, 16));
                    mNewPswEt.setSelection(16);
                }

            }
        });

        mComfirmPswEt = (EditText) findViewById(R.id.confirmpsw_et);
        // Unlike the other two fields, the confirmation field has no focus listener, so it is
        // checked only on submit.
        mComfirmPswEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mPreviousComfirmPsw = mComfirmPswEt.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                mLocalValidate.validateInput(s, mPreviousComfirmPsw);
                String pwd = mComfirmPswEt.getText().toString();
                if (pwd.length() > 16) {
                    mComfirmPswEt.setText(pwd.substring(0, 16));
                    mComfirmPswEt.setSelection(16);
                }
            }
        });

        mModifyPswBtn = (Button) findViewById(R.id.modify_password_btn);
        mModifyPswBtn.setOnClickListener(this);

        mCancelBtn = (Button) findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Validation runs only when a field loses focus; any failure arrives later as a toast
        // through the handler, not as an inline error.
        if (v == mNewPswEt) {
            if (!hasFocus) {
                validatePassword();
            }
        } else if (v == mOldPswEt) {
            if (!hasFocus) {
                validateOldPassword();
            }
        }
    }

    /*
     * 本地校验新密码是否合法
     */
    private void validatePassword() {
        String pwd = mNewPswEt.getText().toString();
        try {
            mLocalValidate.validateNewPassword(pwd);

        } catch (ExtraException e) {
            LogUtil.d(TAG, "validateUser-> local validate password fail, error code:" + e.getErrorCode());
            // Only the error code travels in the message; handleLocalValidatePswFail maps it to a
            // specific toast.
            sendMessage(MSG_LOCAL_VALIDATE_PASSWORD_FAIL, e.getErrorCode());
        }
    }

    /*
     * 本地校验旧密码是否合法
     */
    private void validateOldPassword() {
        String oldPsw = mOldPswEt.getText().toString();
        try {
            mLocalValidate.validateOldPassword(oldPsw);

        } catch (ExtraException e) {
            LogUtil.d(TAG, "validateUser-> local validate password fail, error code:" + e.getErrorCode());
            // On a focus change only a toast is shown; focusSel is not called here, so focus stays
            // wherever the user moved it.
            sendMessage(MSG_LOCAL_VALIDATE_PASSWORD_FAIL, e.getErrorCode());
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.cancel_btn) {
            this.finish();

        } else if (viewId == R.id.modify_password_btn) {
            modifyPassword();

        }
    }

    /*
     * 修改密码业务处理
     */
    private void modifyPassword() {
        // Field values are read once and captured as finals, because the Runnable below needs them
        // after this method returns.
        final String oldPsw = mOldPswEt.getText().toString();
        final String newPsw = mNewPswEt.getText().toString();
        final String rePsw = mComfirmPswEt.getText().toString();

        // 检查密码相关条件
        if (checkPwd(newPsw) == false) {
            // checkPwd shows its own toast, so here the only extra step is moving focus to the
            // new-password field.
            newPwdReqFocus();
            return;
        }

        // Checks run old, new, confirmation; the first ExtraException ends the block, so only one
        // error is reported per submit. Example: new "abc123x" with confirm "abc123y" passes the
        // first two checks and throws 410018, which shows password_no_equals and focuses the
        // confirmation field.
        try {
            // 判断旧密码的合法性
            mLocalValidate.validateOldPassword(oldPsw);
            // 判断新密码的合法性
            mLocalValidate.validateNewPassword(newPsw);
            // 校验新密码与确认密码是否相等
            if (rePsw == null || rePsw.equals("")) {
                LogUtil.d("LocalValidate", "loaclValidateModifyPsw->comfirm password is null");
                throw new ExtraException("comfirm password is null", 410017);
            }
            if (!rePsw.equals(newPsw)) {
                LogUtil.d("LocalValidate", "loaclValidateModifyPsw->passwords not equals");
                throw new ExtraException("passwords not equals", 410018);
            }
        } catch (ExtraException e) {
            LogUtil.d(TAG, "modifyPassword->local validate password fail, errCode:" + e.getErrorCode());
            // Posted rather than shown directly, so the toast comes from the same handler path as
            // the focus-change checks.
            sendMessage(MSG_LOCAL_VALIDATE_PASSWORD_FAIL, e.getErrorCode());
            focusSel(e.getErrorCode());
            return;
        }
        // The network check comes before the wait dialog is shown, so a failure here needs no
        // dismiss.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.modify_password_fail_network_exception);
            return;
        }
        mWaitDlg.show();
        // The server call runs off the main thread; its result comes back only as a message, and
        // the handler dismisses mWaitDlg in both the success and the failure path.
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AccountMgtCtrl.getInstance();
                    // 调用接口提交修改密码的请求到服务器
                    VideoGoNetSDK.modifyPassword(oldPsw, newPsw);
                    sendMessage(MSG_MODIFY_PSW_SUCCESS);
                } catch (VideoGoNetSDKException e) {
                    // 处理修改密码的失败的情况
                    LogUtil.d(TAG, "modifyPassword->modify password fail, errCode:" + e.getErrorCode());
                    // Only VideoGoNetSDKException is caught here.
                    sendMessage(MSG_MODIFY_PSW_FAIL, e.getErrorCode());
                }
            }
        });
    }

    /**
     * 出错后的焦点定位
     * 
     * @param errorCode
     */
    private void focusSel(int errorCode) {
        // Groups the same local error codes that handleLocalValidatePswFail gives their own
        // toasts: the first four relate to the old password, the next four to the new one, and the
        // last two to the confirmation; any other code leaves focus unchanged.
        switch (errorCode) { // 旧密码有误
            case 410007:
            case 410008:
            case 410009:
            case 410010:
                oldPwdReqFocus();
                break;
            case 410012:
            case 410013:
            case 410014:
            case 410015:
                newPwdReqFocus();
                break;
            case 410017:
            case 410018:
                rePwdReqFocus();
                break;
            default:
                break;
        }

    }

    /**
     * 确认密码出错，焦点定位。
     */
    private void rePwdReqFocus() {
        mComfirmPswEt.requestFocus();
        // setSelection with the current selection end collapses any selection to a cursor at that
        // point after focusing.
        mComfirmPswEt.setSelection(mComfirmPswEt.getSelectionEnd());
    }

    private void oldPwdReqFocus() {
        mOldPswEt.requestFocus();
        mOldPswEt.setSelection(mOldPswEt.getSelectionEnd());
    }

    private void newPwdReqFocus() {
        mNewPswEt.requestFocus();
        mNewPswEt.setSelection(mNewPswEt.getSelectionEnd());
    }

    /**
     * 发送无参消息给主线程处理结果
     * 
     * @param what
     */
    private void sendMessage(int what) {
        if (mMsgHandler != null) {
            // Message.obtain reuses a pooled message instead of allocating one; the null check
            // covers a call before init has created the handler.
            Message msg = Message.obtain();
            msg.what = what;
            mMsgHandler.sendMessage(msg);
        }
    }

    /**
     * 发送带参数的消息给主线程处理结果
     * 
     * @param what
     * @param arg1
     */
    private void sendMessage(int what, int arg1) {
        if (mMsgHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            // arg1 carries the error code to handleModifyPswFail or handleLocalValidatePswFail.
            msg.arg1 = arg1;
            mMsgHandler.sendMessage(msg);
        }
    }

    /**
     * 本地校验密码失败处理
     * 
     * @param errCode
     */
    private void handleLocalValidatePswFail(int errCode) {
        switch (errCode) {
            case 410007:
                showToast(R.string.old_password_is_null);
                break;
            case 410008:
                showToast(R.string.old_password_too_short);
                break;
            case 410009:
                showToast(R.string.old_password_too_long);
                break;
            case 410010:
                showToast(R.string.old_password_same_character);
                break;
            case 410012:
                showToast(R.string.new_password_is_null);
                break;
            case 410013:
                showToast(R.string.new_password_too_short);
                break;
            case 410014:
                showToast(R.string.new_password_too_long);
                break;
            case 410015:
                showToast(R.string.new_password_same_character);
                break;
            case 410017:
                showToast(R.string.confirm_password_is_null);
                break;
            case 410018:
                showToast(R.string.password_no_equals);
                break;
            default:
                // Codes without their own string fall back to the server-exception message
                // formatted with the code.
                showToast(R.string.modify_password_fail_server_exception, errCode);
                LogUtil.d(TAG, "handleLoginFail->unknown error, errCode:" + errCode);
                break;
        }
    }

    /**
     * 处理修改密码的失败的结果
     * 
     * @param errCode
     */
    private void handleModifyPswFail(int errCode) {
        // Dismissed before the switch, so the dialog closes on every failure branch, including the
        // session and hardware handlers.
        mWaitDlg.dismiss();
        switch (errCode) {
            case 99991: // 网络异常
                showToast(R.string.modify_password_fail_network_exception);
                break;
            case 99999: // 服务器异常
                showToast(R.string.modify_password_fail_server_exception);
                break;
            case 101014: // 原旧密码错误
                showToast(R.string.old_password_error);
                break;
            case 99997: // sessionId 问题
                ActivityUtils.handleSessionException(this);
                break;
            case 106002: // 硬件错误
                ActivityUtils.handleHardwareError(this, null);
                break;
            default:
                showToast(R.string.modify_password_fail_server_exception, errCode);
                LogUtil.d(TAG, "handleLoginFail->unknown error, errCode:" + errCode);
                break;
        }
    }

    /**
     * 处理修改密码的成功的结果
     */
    private void handleModifyPswSuccess() {
        // 本地保存新密码
        savePassword();
        // 注销所有已登录设备
        DeviceManager.getInstance().logoutAllDevice();
        // The dialog is dismissed only after saving and logging out, so the user cannot act while
        // these steps run; finish then closes the screen with the fade-down animation.
        mWaitDlg.dismiss();
        showToast(R.string.modify_password_success);
        finish();
    }

    /**
     * 本地保存新密码
     */
    private void savePassword() {
        // Reads the new password again from the field instead of using the value sent to the
        // server; the wait dialog stays up until this point.
        String newPsw = mNewPswEt.getText().toString();
        // 获取当前登录的LocalInfo，修改本地密码
        LocalInfo localInfo = LocalInfo.getInstance();
        if (localInfo != null) {
            localInfo.setPassword(newPsw);
        }
    }

    /**
     * 本地检查密码是否符合规则
     */
    private boolean checkPwd(String password) {
        // 判断密码是否为空
        if ("".equals(password)) {
            // Checks run in order and the first failure shows its toast and returns false, so a
            // password breaking several rules gets only one message.
            showToast(R.string.password_is_null);
            return false;
        } else if (password.length() < PWD_MIN_LENGTH) {
            // 判断密码是否少于最小长度
            showToast(R.string.password_too_short);
            return false;
        } else if (ValidateUtil.isSameCharacter(password) == true) {
            // 判断密码是否全部相同
            showToast(R.string.password_same_character);
            return false;
        } else if (ValidateUtil.isAllDigit(password)) {
            // 全部数字
            showToast(R.string.pwd_all_digit);
            return false;
        } else if (ValidateUtil.isAllLetter(password)) {
            // 全字母
            showToast(R.string.pwd_all_letter);
            return false;
        }

        // Example: "123456" is not empty, meets the 6-character minimum and is not one repeated
        // character, but is all digits, so pwd_all_digit is shown; "aaaaaa" is caught earlier by
        // the same-character check.
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // 退出界面动画
        overridePendingTransition(0, R.anim.fade_down);
    }

    /**
     * 主线程消息处理Handler。
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message codes not listed here are ignored.
            switch (msg.what) {
                case MSG_MODIFY_PSW_SUCCESS: {
                    // The statistics event is recorded only when the server reports success,
                    // before the local save and logout.
                    HikStat.onEvent(HikAction.AM_modPsd_confirm);
                    handleModifyPswSuccess();
                    break;
                }
                case MSG_MODIFY_PSW_FAIL: {
                    handleModifyPswFail(msg.arg1);
                    break;
                }
                case MSG_LOCAL_VALIDATE_PASSWORD_FAIL: {
                    handleLocalValidatePswFail(msg.arg1);
                    break;
                }
            }
        }
    }
}
