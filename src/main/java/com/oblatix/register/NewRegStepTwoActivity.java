/*
 * Second registration step: the user requests an email verification code for the email carried
 * over from the previous step, types it in and submits registration. The extras read in initDatas
 * (email, password, area ID, auto-login flag and referral) feed both the code request and the
 * registration call. Network work runs off the main thread, the code request on a plain Thread and
 * registration in RegisterTask. Results come back as messages to mMsgHandler, which dismisses the
 * wait dialog and routes them to the success or failure handlers. A successful code request locks
 * the code button for a 60-tick countdown driven by a Timer that also reports through the handler.
 */
package com.oblatix.register;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.password.RetrieveSuccessWelcomeActivity;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.ConstantLogin;
import com.videogo.common.HikAsyncTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.register.RegistInfo;
import com.videogo.register.RegisterCtrl;
import com.videogo.restful.SDKRegistInfo;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.RegisterRespInfo;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

public class NewRegStepTwoActivity extends RootActivity implements View.OnClickListener {

    public static final String TAG = "NewRegStepTwoActivity";
    /**
     * What-values for messages posted to mMsgHandler and switched on in MyHandler.
     */
    private static final int MSG_LOAD_IMAGE_SUCCESS = 1;
    private static final int MSG_LOAD_IMAGE_FAIL = 2;
    protected static final int MSG_OBTAIN_IDENTIFY_CODE_FAIL = 3;
    protected static final int MSG_OBTAIN_IDENTIFY_CODE_SUCCESS = 4;
    private static final int MSG_UPDATE_TIME = 5;
    private static final int MSG_RESUME_NEXT_BUTTON = 6;
    protected static final int MSG_REGISTER_USER_SUCCESS = 7;
    protected static final int MSG_REGISTER_USER_FAIL = 8;

    private Button mGetCodeBtn = null;
    private Button mNextBtn = null;
    private Button mBackBtn = null;
    private EditText mVerifyCodeEt = null;
    /**
     * Created at field initialization, so it binds to the looper of the thread that constructs the
     * activity; the background thread and the timer post to it so that views are only touched
     * there.
     */
    private MyHandler mMsgHandler = new MyHandler();    //消息处理者
    private String mEmail = "";
    private String mPwd = "";
    private String mAreaId = "";
    private String mAuto = null;
    private String mReferral;

    private TitleBar mTitleBar = null;
    private TextView mEmailTv;
    private TextView mNotRecevingTv;
    /**
     * Filled in by requestVerifyCode on the background thread and later passed to
     * handleObtainVerifyCodeSuccess.
     */
    private SmsRespInfo smsinfo = new SmsRespInfo();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newreg_twostep_aty);
        findViews();
        initListener();
        initDatas();
    }


    public void initDatas() {
        Bundle bundle = getIntent().getExtras();
        // getExtras must be non-null here; mAreaId must later parse as an integer, both for the
        // contact dialog and for registration.
        mEmail = bundle.getString("NEWREG_EMAIL");
        mPwd = bundle.getString("NEWREG_PWD");
        mAreaId = bundle.getString("NEWREG_AREAID");
        mAuto = getIntent().getExtras().getString("com.mculaviewone.EXTRA_AUTO_LOGIN");
        mReferral = bundle.getString("NEWREG_REF");
        mEmailTv.setText(mEmail);
    }


    public void findViews() {
        mGetCodeBtn = (Button) findViewById(R.id.get_code_btn);
        mNextBtn = (Button) findViewById(R.id.next_btn);
        mBackBtn = (Button) findViewById(R.id.back_btn);
        mVerifyCodeEt = (EditText) findViewById(R.id.verify_code_et);
        // The watcher enables or disables the next button based on the code length.
        mVerifyCodeEt.addTextChangedListener(new TextWatch(mVerifyCodeEt));
        mEmailTv = (TextView) findViewById(R.id.email_tv);
        mNotRecevingTv = (TextView) findViewById(R.id.notreceving_hint_tv);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar_tb);
        mTitleBar.setTitle(R.string.registration_step_title);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initListener() {
        mNextBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mGetCodeBtn.setOnClickListener(this);
        mNotRecevingTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_btn:
                getSmsVerifyCode();
                break;
            case R.id.next_btn:
                // Each tap starts a new RegisterTask, which shows the wait dialog and posts its
                // own result.
                new RegisterTask().execute();
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.notreceving_hint_tv:
                showNotRecevingDialog();
                break;
            default:
                break;
        }
    }

    private void getSmsVerifyCode() {
        // MyHandler dismisses the wait dialog when the success or failure message arrives.
        showWaitDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A true result posts success. A false result posts a failure without an
                    // error code, so the wait dialog is dismissed either way.
                    if (RegisterCtrl.getInstance().requestVerifyCode("", mEmail, null, smsinfo)) {
                        sendMessage(MSG_OBTAIN_IDENTIFY_CODE_SUCCESS);
                    } else {
                        sendMessage(MSG_OBTAIN_IDENTIFY_CODE_FAIL);
                    }
                } catch (VideoGoNetSDKException e) {
                    // The SDK error code travels in arg1 and selects the toast in
                    // handleObtainVerifyCodeFail.
                    sendMessage(MSG_OBTAIN_IDENTIFY_CODE_FAIL,e.getErrorCode());
                }
            }
        }).start();
    }

    /*
     * 点击未收到邮箱验证码提示框
     */

    public void showNotRecevingDialog() {
        // Builds a title-less dialog whose contact details depend on the area ID.
        final Dialog dialog = new Dialog(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.newreg_notreceiver_dialog, null);
        ImageView cancelBnt = (ImageView) layout.findViewById(R.id.close_iv);
        TextView mEmailAddress = (TextView) layout.findViewById(R.id.contract_email_tv);
        TextView mPhoneNum = (TextView) layout.findViewById(R.id.contract_phone_tv);

        // Integer.parseInt throws NumberFormatException if mAreaId is not numeric, and it is
        // parsed up to three times in this condition.
        if(Integer.parseInt(mAreaId)==314 || Integer.parseInt(mAreaId)==312
                || Integer.parseInt(mAreaId)==315 )   //美国地区用户
        {
            mEmailAddress.setText(getResources().getString(R.string.register_usa_contact_email));
            mPhoneNum.setText(getResources().getString(R.string.register_usa_contact_call));
            mPhoneNum.setVisibility(View.VISIBLE);

        }else           //其他地区用户
        {
            mEmailAddress.setText(getResources().getString(R.string.register_other_contact_email));
            // Other areas get only an email contact; the phone line is hidden.
            mPhoneNum.setVisibility(View.GONE);
        }

        cancelBnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window dialogWindow = dialog.getWindow();
        android.view.WindowManager.LayoutParams params = dialogWindow
                .getAttributes();
        // The dialog width is 90% of the display width; for example, 1080 px gives 972, with
        // integer math truncating.
        params.width = this.getWindowManager().getDefaultDisplay()
                .getWidth() * 9 / 10;
        dialogWindow.setAttributes(params);
        dialog.show();
    }

    /**
     * Posts to the handler with arg1 left at 0, so a failure sent this way reaches the failure
     * handler with error 0 and falls to its default case.
     */
    private void sendMessage(int what) {
        if (mMsgHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            mMsgHandler.sendMessage(msg);
        }
    }

    /**
     * Same as above, but with the value carried in arg1, used for error codes and countdown
     * values.
     */
    private void sendMessage(int what, int arg) {
        if (mMsgHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg;
            mMsgHandler.sendMessage(msg);
        }
    }

    /**
     * 处理注册成功
     */
    private void handleRegisterSuccess() {

        // Stores the credentials locally, then forwards them to the welcome screen with login type
        // 2 and the OAuth extra copied from this activity's intent.
        LocalInfo.getInstance().saveUserInfo(mEmail, mPwd);
        LogUtil.debugLog(TAG, "RegisterStepThree ,regonText:" + ",mLoginType:"
                + 2 + ",oAuth："
                + getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));

        Intent intent = new Intent(this, RetrieveSuccessWelcomeActivity.class);
        intent.putExtra(ConstantLogin.KEY_PASSWORD, mPwd);
        intent.putExtra(ConstantLogin.KEY_EMAIL, mEmail);
        intent.putExtra(ConstantLogin.KEY_USERNAME, mEmail);
        intent.putExtra(ConstantLogin.KEY_LOGINTYPE, 2);
        intent.putExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
        startActivity(intent);
        //杀掉所有activity
        ActivityUtils.deleteAllActivity(this);
    }

    /**
     * 注册失败
     *
     * @param error
     */
    private void handleRegisterFail(int error) {
        // Each known error code selects a specific toast, and any other code shows the generic
        // registration failure; the code itself is passed to showToast as well.
        switch (error) {
            case 101002:
                showToast(R.string.user_name_is_exist, error);
                break;
            case 99999:
                showToast(R.string.register_fail_server_exception, error);
                break;
            case 99991:
                showToast(R.string.register_fail_network_exception, error);
                break;
            case 101011:
                showToast(R.string.login_verify_code_error, error);
                break;
            default:
                showToast(R.string.register_fail, error);
                break;
        }
    }

    /**
     * Enables the next button only when the trimmed text has at least 4 characters; for example, "
     * 12345 " trims to 5 and enables it, while "123" disables it.
     */
    public class TextWatch implements TextWatcher {
        private EditText et;

        public TextWatch(EditText et) {
            this.et = et;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the watched field, whose text is the same as the Editable passed in.
            String phoneNum = et.getText().toString();
            phoneNum = phoneNum.trim();
            if (phoneNum.length() >= 4) {
                mNextBtn.setEnabled(true);
            } else {
                mNextBtn.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Builds the registration request from the entered code and the extras, and reports success or
     * failure through mMsgHandler.
     */
    class RegisterTask extends HikAsyncTask<Void, Void, Boolean> {
        /**
         * Overwritten with the SDK error code when registration throws.
         */
        private int errorCode = -1;

        private RegisterTask() {

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isSuccess = false;
            RegisterRespInfo regResp = new RegisterRespInfo();
            RegistInfo regist = new RegistInfo();
            regist.setVcode(mVerifyCodeEt.getText().toString());
            regist.setPassword(mPwd);
            regist.setEmail(mEmail);
            regist.setReferrals(mReferral);
            // User type 0 and registration type 2 are fixed values sent with every request from
            // this screen; the area ID must parse as an integer.
            regist.setUserType(0);
            regist.setmAreaId(Integer.parseInt(mAreaId));
            regist.setRegType(2);
            try {
                RegisterCtrl reg = RegisterCtrl.getInstance();
                // The password fills two consecutive argument positions, and the client type and
                // version come from RegisterCtrl.
                RegisterRespInfo regInfo = VideoGoNetSDK.registerUser(
                        new SDKRegistInfo(regist.getUserName(), regist.getPassword(),
                                regist.getPassword(), regist.getUserType(), regist.getContact(),
                                regist.getFamilyAreaId(), regist.getPhoneNum(),
                                regist.getVcode(), regist.getCompanyAddress(),
                                regist.getmFixedPhone(), regist.getEmail(),
                                reg.clientType, reg.clientVersion,
                                regist.getReferrals(), regist.getmAreaId(),
                                regist.getRegType()));
                if (regInfo != null) {
                    regResp.setUserName(regInfo.getUserName());
                }
                // Success means registerUser returned without throwing; a null response still
                // counts as success.
                isSuccess = true;

            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
            }
            return Boolean.valueOf(isSuccess);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result) {
                sendMessage(MSG_REGISTER_USER_SUCCESS);
            } else {
                // errorCode was set in the catch block, which is the only path that leaves the
                // result false.
                sendMessage(MSG_REGISTER_USER_FAIL, errorCode);
            }
        }
    }

    /**
     * 恢复button
     */
    private void rusumeNextBtn() {
        // Called when the countdown ends: re-enables the code button and restores its plain label.
        mGetCodeBtn.setEnabled(true);
        mGetCodeBtn.setText(R.string.registration_email_code);
    }

    private void updateTime(final int time) {
        // The label shows the remaining seconds in full-width parentheses, for example the code
        // label followed by （42）.
        String str = getString(R.string.registration_email_code) + "（" + time + "）";
        mGetCodeBtn.setText(str);
    }

    /**
     * Ticks every 1000 ms starting at once, on a Timer thread, so it only posts messages. count
     * starts at 60 and is decremented before use, so ticks report 59 down to 0. The tick that
     * reaches -1 posts the resume message and cancels both the task and the timer, about 60
     * seconds after start.
     */
    private void startTimer() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            int count = 60;

            @Override
            public void run() {
                count--;
                LogUtil.debugLog("timer", count + "");
                if (count == -1) {
                    sendMessage(MSG_RESUME_NEXT_BUTTON);
                    this.cancel();
                    timer.cancel();
                } else {
                    sendMessage(MSG_UPDATE_TIME, count);
                }
            }
        }, 0, 1000);
    }

    /**
     * 处理获取验证码成功
     *
     * @param smsinfo
     */
    private void handleObtainVerifyCodeSuccess(final SmsRespInfo smsinfo) {
        // The code field is enabled even without extras; the button lock and the countdown run
        // only when extras are present.
        mVerifyCodeEt.setEnabled(true);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        mGetCodeBtn.setEnabled(false);
        startTimer();

    }


    /**
     * Confirm dismisses the dialog unless the activity is finishing, then goes to the login
     * screen; cancel only dismisses.
     */
    private void showAbortDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.verify_abort_dialog_content));
        builder.setTitle(getString(R.string.register_abort_dialog_title));
        builder.setPositiveButton(getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialogInterface, int position) {
                if (!isFinishing())
                    dialogInterface.dismiss();

                ActivityUtils.goToLogin(NewRegStepTwoActivity.this);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialogInterface, int position) {
                if (!isFinishing())
                    dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * 处理获取验证码失败
     *
     * @param error
     */
    private void handleObtainVerifyCodeFail(int error) {
        // Maps code-request error codes to specific toasts, with 101006 and 101026 sharing one
        // message. Any other code, including 0 from a failure posted without a code, shows the
        // generic message along with the code.
        switch (error) {
            case 101006:
            case 101026:
                showToast(R.string.register_email_used);
                break;
            case 101008:
                showToast(R.string.register_email_illeagel);
                break;
            case 101009:
                showToast(R.string.email_not_match_user_name);
                break;
            case 101011:
                showToast(R.string.verify_code_error_sms);
                break;
            case 101019:
                showToast(R.string.register_user_name_exist);
                break;
            case 101020:
                showToast(R.string.register_email_get_only_once);
                break;
            case 101021:
                showToast(R.string.register_para_exception);
                break;
            case 101032:
                showToast(R.string.email_info_is_invalidate);
                break;
            default:
                showToast(R.string.register_get_verify_code_fail, error);
        }
    }

    /**
     * The single place where results from the code request, registration and timer reach the UI,
     * running on the thread that created the handler.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Every message except the countdown updates dismisses the wait dialog.
            if (msg.what != MSG_UPDATE_TIME && msg.what != MSG_RESUME_NEXT_BUTTON) {
                dismissWaitDialog();
            }
            switch (msg.what) {
                case MSG_REGISTER_USER_SUCCESS:
                    handleRegisterSuccess();
                    break;
                case MSG_REGISTER_USER_FAIL:
                    handleRegisterFail(msg.arg1);
                    break;
                case MSG_OBTAIN_IDENTIFY_CODE_SUCCESS:
                    // Passes the field shared with the request thread, which holds whatever
                    // requestVerifyCode filled in.
                    handleObtainVerifyCodeSuccess(smsinfo);
                    break;
                case MSG_OBTAIN_IDENTIFY_CODE_FAIL:
                    handleObtainVerifyCodeFail(msg.arg1);
                    break;

                case MSG_UPDATE_TIME:
                    updateTime(msg.arg1);
                    break;
                case MSG_RESUME_NEXT_BUTTON:
                    rusumeNextBtn();
                    break;
            }
        }
    }

}
