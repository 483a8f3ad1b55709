/*
 * Final registration screen: the user enters a user name, a password and its confirmation, and
 * these are checked locally. A RegistInfo is then built from them, together with the phone number,
 * SMS code and area that step two passes in as intent extras, and submitted. The network call runs
 * on a background thread and reports back through MyHandler. MyHandler dismisses the wait dialog
 * and either opens the welcome screen with the new credentials or shows a toast chosen by the
 * server error code. Cancel asks for confirmation, then clears the "videoGo" preferences and
 * returns to login.
 */
package com.oblatix.register;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.main.CustomApplication;
import com.oblatix.password.RetrieveSuccessWelcomeActivity;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.ConstantLogin;
import com.videogo.common.ActivityStack;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.register.RegistInfo;
import com.videogo.register.RegisterCtrl;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.util.ValidateUtil;
import com.videogo.widget.WaitDialog;

/**
 * description: 注册第3步<br>
 * 
 */
public class RegisterStepThree extends RootActivity implements View.OnClickListener {

    public static final String PASSWORD_KEY = "pwd_key";

    /**
     * 取消按钮
     */
    private Button mCancelBtn;

    /**
     * 完成按钮
     */
    private Button mComplete;

    /**
     * Inclusive minimum: a 3-character name is rejected as too short, a 4-character one passes
     * this check.
     */
    private static final int USER_NAME_MIN_LENGTH = 4;

    /**
     * Inclusive minimum: "abc12" (5 characters) is rejected as too short, while a 6-character
     * password goes on to the remaining checks.
     */
    private static final int PWD_MIN_LENGTH = 6;

    /**
     * 密码输入框
     */
    private EditText mPwd;

    /**
     * 确认密码输入框
     */
    private EditText mRePwd;

    private EditText mUserName;

    /**
     * Name of the private SharedPreferences file. initForm reads the saved user name from it, and
     * the abort dialogs of both this screen and RegisterStepTwo clear it.
     */
    public static final String REG_INFO = "videoGo";

    /**
     * Shown while registration runs. Because it is not cancelable, only a message handled by
     * MyHandler closes it.
     */
    private Dialog mWaitDlg;

    /**
     * 记录登记信息，步骤间传递
     */
    private int mUserType;

    /**
     * Phone number from step two. It is sent to the server in RegistInfo's email field.
     */
    private String mPhoneNo;

    /**
     * SMS code that step two already verified. It is sent again as the registration's verification
     * code.
     */
    private String mSmsCode;

    /**
     * bundle key...
     */
    private static final String PHONE_NO_KEY = "phone_no_key";

    /**
     * These bundle keys carry the same string values that RegisterStepTwo uses when it starts this
     * screen, so both sides must change together.
     */
    private static final String SMS_CODE_KEY = "sms_code_key";

    private static final String USER_TYPE_KEY = "user_type";

    /**
     * Key of the saved user name inside the REG_INFO preferences file.
     */
    public static final String USERNAME = "user_name_key";

    /**
     * 消息处理Handler
     */
    private MyHandler mMsgHandler = null;

    /**
     * 验证用户名时,本地验证用户名异常
     */
    protected static final int MSG_LOCAL_VALIDATE_USER_NAME_FAIL = 3;

    /**
     * 验证用户名时,本地验证密码异常
     */
    protected static final int MSG_LOCAL_VALIDATE_PASSWORD_FAIL = 4;

    /**
     * 验证用户名时,服务器交互验证用户名时异常
     */
    protected static final int MSG_SERVER_VALIDATE_USER_NAME_FAIL = 2;

    /**
     * 验证用户名时,服务器验证用户名成功
     */
    protected static final int MSG_SERVER_VALIDATE_USER_NAME_SUCCESS = 1;
    /**
     * 注册用户,成功
     */
    protected static final int MSG_REGISTER_USER_SUCCESS = 2;
    /**
     * 注册用户,失败
     */
    protected static final int MSG_REGISTER_USER_FAIL = 3;

    /**
     * 应用对象
     */
    private CustomApplication mAppObj = null;

    /**
     * 当前设备信息
     */
    private LocalInfo mLocalInfo = null;

    private static final String TAG = "RegisterStepThree";

    /**
     * Label showing the selected area's name. It stays as laid out when no area was passed in.
     */
    private TextView mAreaId;

    /**
     * Area selected earlier. When it is null, neither the label nor RegistInfo's area id is set.
     */
    private AreaItem areaItem = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置全透明状态栏
        Utils.setTranslucentStatusBar(getWindow());

        // Registers this activity in the shared activity stack under its local class name.
        ActivityStack.getInstance().putNamedActivity(this.getLocalClassName(), this);
        this.setContentView(R.layout.register_step_three);

        this.mAppObj = (CustomApplication) getApplication();
        // The handler is created on the main thread, so the messages the registration thread posts
        // run their UI updates there.
        mMsgHandler = new MyHandler();

        // Order matters here. getData must run before findViews, which reads areaItem to fill the
        // area label. findViews must run before setListerners and initForm, which use the views it
        // looks up.
        getData();
        findViews();
        setListerners();
        initForm();
    }

    private void getData() {
        // Without extras, the phone number, SMS code and area stay null and the user type stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mSmsCode = bundle.getString(RegisterStepThree.SMS_CODE_KEY);
            mPhoneNo = bundle.getString(RegisterStepThree.PHONE_NO_KEY);
            areaItem = (AreaItem) bundle.getSerializable("areaItem");
            mUserType = bundle.getInt(RegisterStepThree.USER_TYPE_KEY);
        }
    }

    private void initForm() {
        // Prefills the user name from the preferences file. An empty string is used when nothing
        // is stored.
        SharedPreferences sharedPref = this.getSharedPreferences(RegisterStepThree.REG_INFO,
                Context.MODE_PRIVATE);
        this.mUserName.setText(sharedPref.getString(RegisterStepThree.USERNAME, ""));
    }

    private void setListerners() {
        mCancelBtn.setOnClickListener(this);
        mComplete.setOnClickListener(this);

        // Each field is validated as soon as it loses focus, so the user gets a toast before
        // pressing complete. The result is ignored here; completRegister runs the same checks
        // again.
        mUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {// 失去焦点
                    String userName = mUserName.getText().toString();
                    checkUserName(userName);
                }
            }
        });

        mPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {// 失去焦点
                    String pwd = mPwd.getText().toString();
                    checkPwd(pwd);
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows. Example: "1234"
     * passes the empty and length checks but is rejected as all digits.
     */
    private boolean checkUserName(String userName) {
        if ("".equals(userName)) {
            showToast(R.string.register_user_name_is_null);
            return false;
        } else if (userName.length() < USER_NAME_MIN_LENGTH) {
            showToast(R.string.user_name_too_short);
            return false;
        } else if (ValidateUtil.isAllDigit(userName)) {
            // 全部是数字
            showToast(R.string.user_name_all_digit);
            return false;
        } else if (ValidateUtil.isAllUnderline(userName)) {
            // 全部是下划线
            showToast(R.string.user_name_all_underline);
            return false;
        }

        return true;
    }

    /**
     * Same first-failure order as checkUserName: empty, then length, then repeated character, all
     * digits and all letters. Returns true only when none of these match.
     */
    private boolean checkPwd(String pwd) {
        if ("".equals(pwd)) {
            showToast(R.string.password_is_null);
            return false;
        } else if (pwd.length() < PWD_MIN_LENGTH) {
            showToast(R.string.password_too_short);
            return false;
        } else if (ValidateUtil.isSameCharacter(pwd)) {
            showToast(R.string.password_same_character);
            return false;
        } else if (ValidateUtil.isAllDigit(pwd)) {
            showToast(R.string.pwd_all_digit);
            return false;
        } else if (ValidateUtil.isAllLetter(pwd)) {
            showToast(R.string.pwd_all_letter);
            return false;
        }

        return true;
    }

    private void findViews() {
        mCancelBtn = (Button) findViewById(R.id.cancel_btn);
        mComplete = (Button) findViewById(R.id.complete_btn);
        mPwd = (EditText) findViewById(R.id.password_et);
        mRePwd = (EditText) findViewById(R.id.confirmpsw_et);
        mUserName = (EditText) findViewById(R.id.username_et);
        mAreaId = (TextView) findViewById(R.id.area_edit);
        // Fills the area label here because getData has already run.
        if (areaItem != null) {
            mAreaId.setText(areaItem.getName());
        }
        mWaitDlg = new WaitDialog(RegisterStepThree.this);
        // The dialog cannot be dismissed by the user, which keeps the form blocked until a result
        // message arrives.
        mWaitDlg.setCancelable(false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        case R.id.complete_btn:
            completRegister();
            break;

        case R.id.cancel_btn:
            showAbortDialog();
            break;

        default:
            break;
        }
    }

    /**
     * Validates in the order user name, password, confirmation match, then network. The first
     * failure shows a toast, moves focus to the failing field where there is one, and returns
     * without contacting the server.
     */
    private void completRegister() {
        String userName = mUserName.getText().toString();
        String pwd = mPwd.getText().toString();
        String rePwd = mRePwd.getText().toString();
        if (!checkUserName(userName)) {
            userNameEtReq();
            return;
        } else if (!checkPwd(pwd)) {
            pwdEtReq();
            return;
        } else if (!pwd.equals(rePwd)) {
            showToast(R.string.password_no_equals);
            rePwdEtReq();
            return;
        } else if (!ValidateUtil.isNetworkAvailable(RegisterStepThree.this)) {
            showToast(R.string.verify_user_name_fail_network_exception);
            return;
        }
        // The wait dialog is shown before the thread starts. MyHandler dismisses it when a success
        // or fail message arrives.
        mWaitDlg.show();

        Bundle bundle = getIntent().getExtras();

        // The user name and password are read from the fields again, after they passed validation
        // above. User type is set to 0 and registration type to 2.
        final RegistInfo registInfo = new RegistInfo();
        registInfo.setVcode(mSmsCode);
        registInfo.setUserName(mUserName.getText().toString());
        registInfo.setPassword(mPwd.getText().toString());
        registInfo.setEmail(mPhoneNo);
        registInfo.setUserType(0);
        if (areaItem != null) {
            registInfo.setmAreaId(areaItem.getId());
        }
        registInfo.setRegType(2);
        // register is called off the main thread. A true result posts the success message, and a
        // VideoGoNetSDKException posts the fail message carrying its error code.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    boolean sucess = RegisterCtrl.getInstance().register(registInfo);
                    if (sucess) {
                        sendMessage(RegisterStepThree.MSG_REGISTER_USER_SUCCESS);
                    }
                } catch (VideoGoNetSDKException e) {
                    // The SDK error code travels in arg1 and is handled by handleRegisterFail.
                    sendMessage(RegisterStepThree.MSG_REGISTER_USER_FAIL, e.getErrorCode());
                }
            }
        }).start();
    }

    /**
     * Focuses the field and collapses any selection to its end, so the cursor sits after the
     * existing text.
     */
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
     * 发送消息(不带附加参数)
     * 
     * @param what
     */
    private void sendMessage(int what) {
        // Message.obtain takes a message from Android's shared pool instead of allocating one. The
        // null check skips posting if the handler does not exist yet.
        if (mMsgHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            mMsgHandler.sendMessage(msg);
        }
    }

    /**
     * 发送消息(带附加参数)
     * 
     * @param what
     * @param arg1
     */
    private void sendMessage(int what, int arg1) {
        if (mMsgHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            mMsgHandler.sendMessage(msg);
        }
    }

    /**
     * description:放弃注册，回到登录界面
     */
    private void showAbortDialog() {
        // The confirm button wipes the saved registration preferences and goes to login. The
        // cancel button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getString(R.string.register_abort_dialog_content));
        builder.setTitle(this.getString(R.string.register_abort_dialog_title));
        builder.setPositiveButton(this.getString(R.string.confirm),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing the dialog is skipped while the activity is already
                        // finishing.
                        if (!RegisterStepThree.this.isFinishing()) {
                            dialog.dismiss();
                        }
                        // commit writes synchronously, so the preferences are cleared before
                        // goToLogin runs.
                        RegisterStepThree.this
                                .getSharedPreferences(RegisterStepThree.REG_INFO,
                                        Context.MODE_PRIVATE).edit().clear().commit();

                        // 回到登入界面
                        ActivityUtils.goToLogin(RegisterStepThree.this);
                    }
                });
        builder.setNegativeButton(this.getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!RegisterStepThree.this.isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Maps server error codes to toasts. Example: 101002 (user name exists) also returns focus to
     * the user name field so it can be changed.
     */
    private void handleRegisterFail(int errorCode) {
        switch (errorCode) {
        case 101011:
            // 验证码错误
            showToast(R.string.login_verify_code_error, errorCode);
            break;

        case 101002:
            // 用户名已存在
            showToast(R.string.user_name_is_exist, errorCode);
            userNameEtReq();
            break;

        case 99991:
            // 网络异常，注册失败
            showToast(R.string.register_fail_network_exception, errorCode);
            break;

        // 服务器异常，注册失败
        case 99999:
            showToast(R.string.register_fail_server_exception, errorCode);
            break;

        // Codes without a case get a generic failure toast and are logged with their value.
        default:
            showToast(R.string.register_fail, errorCode);
            LogUtil.errorLog(TAG, "handleRegisterFail->unkown error, errCode:" + errorCode);
            break;
        }
    }

    private void handleRegisterSuccess() {

        // Logs the user name and OAuth extra but masks the password.
        LogUtil.debugLog(TAG, "RegisterStepThree mUserName:" + mUserName.getText().toString() + ",pwd:***"
                + ",regonText:" + "" + ",mLoginType:" + 2 + ",oAuth："
                + getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));

        // Hands the new credentials to the welcome screen: user name, password, an empty region,
        // login type 2, and the OAuth extra forwarded from this screen's intent.
        Intent intent = new Intent(RegisterStepThree.this, RetrieveSuccessWelcomeActivity.class);
        intent.putExtra(ConstantLogin.KEY_USERNAME, mUserName.getText().toString());
        intent.putExtra(ConstantLogin.KEY_PASSWORD, mPwd.getText().toString());
        intent.putExtra(ConstantLogin.KEY_REGION, "");
        intent.putExtra(ConstantLogin.KEY_LOGINTYPE, 2);
        intent.putExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH",
                getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
        startActivity(intent);

    }

    /**
     * description:本地异步消息处理Handler<br>
     * 
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // The wait dialog is dismissed for every message before dispatch, since both handled
            // cases end the registration attempt.
            mWaitDlg.dismiss();

            switch (msg.what) {

            case MSG_REGISTER_USER_SUCCESS:
                handleRegisterSuccess();
                break;

            case MSG_REGISTER_USER_FAIL:
                handleRegisterFail(msg.arg1);
                break;

            default:
                break;
            }
        }
    }

}
