/*
 * Runs the SMS verification step of phone-number registration. It shows the number the code was
 * sent to and takes the code, either typed or filled in from an incoming SMS. It checks the code
 * with the server and, on success, opens the password step. An SMS receiver registered in onCreate
 * passes received codes to fill, and a TextWatcher enables the next button once four or more
 * characters are present. A java.util.Timer counts down on a background thread and posts each tick
 * to a main-thread Handler, which keeps the resend link disabled until the countdown ends. Two
 * HikAsyncTask subclasses make the resend and verify calls, show a wait dialog around each, and
 * turn server error codes into toasts or dialogs.
 */
package com.oblatix.register.onestep;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.common.ActivityStack;
import com.videogo.common.HikAsyncTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.password.SMSReceiver;
import com.videogo.register.onestep.OneStepRegisterHttpCtrl;
import com.videogo.register.onestep.PhoneNoUtil;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens for clicks on all four controls and acts as the AutoFill target of the SMS receiver.
 */
public class RegisterVerifyStep extends RootActivity implements View.OnClickListener, SMSReceiver.AutoFill {

    /**
     * Handler message codes: MSG_UPDATE_TIME carries the seconds left in arg1, and
     * MSG_RESUME_NEXT_BUTTON ends the countdown by re-enabling the resend link.
     */
    private static final int MSG_UPDATE_TIME = 5;
    private static final int MSG_RESUME_NEXT_BUTTON = 6;

    private Button backButton;
    private TextView inputPhoneTextView;
    private EditText verifyCodeEditText;
    private Button delVerifyButton;
    private Button verifyNextButton;
    private TextView regetVerifyCodeTextView;

    /**
     * phoneNum is derived from mDisplayPhoneNo by PhoneNoUtil.toPhoneNum and is the value sent to
     * the server and to the next step; mDisplayPhoneNo is only shown in the tip text.
     */
    private String phoneNum;
    private String mDisplayPhoneNo;

    private SmsRespInfo smsInfo;

    private MyHandler mMyHandler;
    private SMSReceiver mSmsReceiver;
    /**
     * Holds the most recently started countdown timer so onDestroy can cancel it; each startTimer
     * call replaces it.
     */
    private Timer mTimer;
    
    /**
     * Read from the "areaItem" extra; its telephone code is prefixed to the number in the tip and
     * in both requests, and it is forwarded to the next step.
     */
    private AreaItem areaItem = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_new_verify_code);
        // Registers this activity in ActivityStack under its local class name.
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        mSmsReceiver = new SMSReceiver(this);
        // Registered for SMS_RECEIVED_ACTION so incoming codes reach fill; unregistered in
        // onDestroy.
        registerReceiver(mSmsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        // Created here on the main thread and before startTimer, so the timer's posts run on the
        // UI thread; the sendMessage helpers skip posting while this is null.
        mMyHandler = new MyHandler();

        // Must run before initUI, which reads mDisplayPhoneNo and areaItem.
        getData();

        findViews();
        // setListeners runs before initUI and startTimer because setOnClickListener makes a view
        // clickable; the later setClickable(false) calls keep the next button and resend link
        // disabled.
        setListeners();
        initUI();
        startTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mSmsReceiver);
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Drops ticks the timer already queued so they cannot update views after destruction.
        mMyHandler.removeCallbacksAndMessages(null);
    }

    private void getData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras the phone fields stay null, but areaItem is still read from the intent.
        if (bundle != null) {
            mDisplayPhoneNo = bundle.getString("phone_no_key");
            phoneNum = PhoneNoUtil.toPhoneNum(mDisplayPhoneNo);
            smsInfo = (SmsRespInfo) bundle.getSerializable("com.mculaviewone.EXTRA_SMSINFO");
        }
        
        areaItem = (AreaItem) getIntent().getSerializableExtra("areaItem");
        
    }

    private void findViews() {
        backButton = (Button) findViewById(R.id.back_btn);
        inputPhoneTextView = (TextView) findViewById(R.id.register_begin_tip_tv);
        verifyCodeEditText = (EditText) findViewById(R.id.verify_code_et);
        delVerifyButton = (Button) findViewById(R.id.del_verify_bt);
        verifyNextButton = (Button) findViewById(R.id.register_verify_next_btn);
        regetVerifyCodeTextView = (TextView) findViewById(R.id.register_reget_verify_code_tv);
    }

    private void initUI() {
        String inputPlease = getResources().getString(R.string.register_please_input);
        String displayPhoneNum = mDisplayPhoneNo;
        String tip = getResources().getString(R.string.register_rv_sms_code);
        // The area code and display number are wrapped in a black font tag between the two string
        // resources, so only that part stands out.
        inputPhoneTextView.setText(Html.fromHtml(inputPlease + "<font color=\"black\">" + areaItem.getTelephoneCode() + displayPhoneNum + "</font>" + tip));
        inputPhoneTextView.setVisibility(View.VISIBLE);
        // Starts disabled; only the TextWatcher turns it on.
        verifyNextButton.setClickable(false);
    }

    private void setListeners() {
        verifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Three states: empty hides the delete button and disables next; one to three
                // characters shows delete but keeps next disabled and grey; four or more enable
                // next with the red background. For example "123" stays disabled and "1234"
                // enables.
                if (!TextUtils.isEmpty(s)) {
                    delVerifyButton.setVisibility(View.VISIBLE);

                    if (s.length() >= 4) {
                        verifyNextButton.setClickable(true);
                        verifyNextButton.setBackgroundResource(R.drawable.redbtn_register);
                        verifyNextButton.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        verifyNextButton.setBackgroundResource(R.drawable.button_dis);
                        verifyNextButton.setTextColor(getResources().getColor(R.color.gray_text));
                        verifyNextButton.setClickable(false);
                    }
                } else {
                    delVerifyButton.setVisibility(View.GONE);
                    verifyNextButton.setBackgroundResource(R.drawable.button_dis);
                    verifyNextButton.setTextColor(getResources().getColor(R.color.gray_text));
                    verifyNextButton.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        backButton.setOnClickListener(this);
        regetVerifyCodeTextView.setOnClickListener(this);
        verifyNextButton.setOnClickListener(this);
        delVerifyButton.setOnClickListener(this);
    }

    @Override
    public void fill(String verifycode) {
        // setText fires the TextWatcher, so an auto-filled code of four or more characters enables
        // next at once; the selection puts the cursor after the last character.
        verifyCodeEditText.setText(verifycode);
        verifyCodeEditText.setSelection(verifycode.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                showAbortDialog();
                break;
            case R.id.del_verify_bt:
                onDeleteVerifyPressed();
                break;
            case R.id.register_verify_next_btn:
                onNextPressed();
                break;
            case R.id.register_reget_verify_code_tv:
                // Logs the stat event before the resend confirmation dialog opens.
                HikStat.onEvent(HikAction.ACTION_Login_verifyCode_get_again);
                onRegetVerifyCodePressed();
                break;
        }
    }

    // 放弃注册对话框
    private void showAbortDialog() {
        AlertDialog.Builder handlerAlert = new AlertDialog.Builder(this);
        handlerAlert.setMessage(getString(R.string.register_back_abort_dialog_content));
        // The positive button, labelled cancel, only closes the dialog and keeps the user on this
        // step; the isFinishing check avoids dismissing while the activity is going away.
        handlerAlert.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!RegisterVerifyStep.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        handlerAlert.setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!RegisterVerifyStep.this.isFinishing()) {
                    dialog.dismiss();
                }
                // Runs whether or not the dialog was dismissed, so confirming always leaves this
                // step.
                finish();
            }
        });
        handlerAlert.create().show();
    }

    // 重新获取验证码对话框
    private void onRegetVerifyCodePressed() {
        AlertDialog.Builder handlerAlert = new AlertDialog.Builder(this);
        handlerAlert.setMessage(getString(R.string.register_reget_sms_dialog_content));
        handlerAlert.setPositiveButton(getString(R.string.wait), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!RegisterVerifyStep.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        handlerAlert.setNegativeButton(getString(R.string.reacquire), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!RegisterVerifyStep.this.isFinishing()) {
                    dialog.dismiss();
                }
                // Requests a new code with the same area code and converted number; on success the
                // task restarts the countdown.
                new GetSmsVerifyCodeTask(areaItem.getTelephoneCode(), phoneNum).execute();
            }
        });
        handlerAlert.create().show();
    }

    private void onDeleteVerifyPressed() {
        // Clearing the field fires the TextWatcher, which hides the delete button and disables
        // next.
        verifyCodeEditText.setText("");
    }

    /**
     * 验证码不足4位时提示，否则校验短信验证码
     */
    private void onNextPressed() {
        String verifyCode = verifyCodeEditText.getText().toString();
        // Applies the same four-character minimum as the TextWatcher; shorter input gets a toast
        // and sends no request.
        if (verifyCode.length() < 4) {
            showToast(R.string.verify_sms_code_must_4);
            return;
        }
        new VarifyCodeTask(areaItem.getTelephoneCode(), phoneNum, verifyCode).execute();
    }

    private void startTimer() {
        // The resend link stays unclickable until the countdown finishes.
        regetVerifyCodeTextView.setClickable(false);
        final Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            // Trace: the first run comes after one second and posts 59, and each later second
            // posts one less down to 0. On the run after that s1 is -1, so the link is re-enabled
            // about 61 seconds after the start.
            int s1 = 60;

            @Override
            public void run() {
                s1--;
                LogUtil.debug("timer", s1 + "");
                if (s1 != -1) {
                    sendMessage(MSG_UPDATE_TIME, s1);
                } else {
                    sendMessage(MSG_RESUME_NEXT_BUTTON);
                    // Cancels both the task and its Timer so the timer thread ends.
                    cancel();
                    timer.cancel();
                }
            }
        }, 1000, 1000);

    }

    private void sendMessage(int what) {
        if (mMyHandler != null) {
            Message msg = mMyHandler.obtainMessage();
            msg.what = what;
            mMyHandler.sendMessage(msg);
        }
    }

    /**
     * Same as the one-argument overload but also puts the seconds left in arg1.
     */
    private void sendMessage(int msgwhat, int argiint) {
        if (mMyHandler != null) {
            Message msg = mMyHandler.obtainMessage();
            msg.what = msgwhat;
            msg.arg1 = argiint;
            mMyHandler.sendMessage(msg);
        }
    }

    /**
     * Bound to the Looper of the thread that constructs it, which is the main thread in onCreate,
     * so handleMessage may touch views.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_TIME:
                    updateTime(msg.arg1);
                    break;
                case MSG_RESUME_NEXT_BUTTON:
                    enableRegetVerifyCode();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Greys the link and appends the seconds in full-width parentheses; for 59 the text is the
     * label followed by "（59）".
     */
    private void updateTime(int timer) {
        regetVerifyCodeTextView.setTextColor(Color.GRAY);
        regetVerifyCodeTextView.setText(getString(R.string.register_reget_verify_code)
                + "（" + timer + "）");
    }

    /**
     * Undoes updateTime: makes the link clickable again, colours it blue and removes the counter.
     */
    private void enableRegetVerifyCode() {
        regetVerifyCodeTextView.setClickable(true);
        regetVerifyCodeTextView.setTextColor(getResources().getColor(R.color.blue));
        regetVerifyCodeTextView.setText(getString(R.string.register_reget_verify_code));
    }

    /**
     * 获取验证码的任务：成功后重新开始60秒倒计时，失败时根据错误码提示信息
     */
    class GetSmsVerifyCodeTask extends HikAsyncTask<Void, Void, Boolean> {

        /**
         * Set in doInBackground only on failure and read in onPostExecute, which runs after it on
         * the UI thread.
         */
        private int errCode;
        private String area;
        private String phoneNum;

        public GetSmsVerifyCodeTask(String area,String phoneNum) {
            this.area = area;
            this.phoneNum = phoneNum;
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
                // The area code is joined to phoneNum with no separator, so "1" and "5550100"
                // become "15550100". Success means the call returned without throwing.
                VideoGoNetSDK.getRegisterSmsCode(area + phoneNum, (SmsRespInfo) null);
                return true;
            } catch (VideoGoNetSDKException e) {
                errCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                handleObtainVerifyCodeSuccess();
            } else {
                handleObtainVerifyCodeFail(errCode);
            }
        }

        public void handleObtainVerifyCodeSuccess() {
            // A fresh countdown disables the resend link again for another 60 ticks.
            startTimer();
        }

        private void handleObtainVerifyCodeFail(int errCode) {
            // Each listed code has its own message; any other code shows the generic failure
            // string with the code passed as a format argument.
            switch (errCode) {
                case 101008:// 手机号不合法
                    showToast(R.string.register_phone_illeagel);
                    break;
                case 101019:// 用户名存在
                    showToast(R.string.register_user_name_exist);
                    break;
                case 101021:// 参数异常
                    showToast(R.string.register_para_exception);
                    break;
                case 101020:
                    showToast(R.string.register_get_only_once);
                    break;
                case 101011:// 短信验证码错误
                    showToast(R.string.verify_code_error_sms);
                    break;
                case 101006:// 手机号已经被使用
                    showToast(R.string.register_phone_used);
                    break;
                case 101009:
                    showToast(R.string.phone_number_not_match_user_name);
                    break;
                default:
                    showToast(R.string.register_get_verify_code_fail, errCode);
                    break;
            }
        }
    }

    /**
     * 验证短信验证码的任务 1.当网络请求成功的时候，跳转到设置密码的界面 2.当请求失败的时候，根据错误码提示信息
     */
    class VarifyCodeTask extends HikAsyncTask<Void, Void, Boolean> {

        private String area;
        private String phoneNum;
        private String smsCode;
        private int errCode;

        public VarifyCodeTask(String area, String phoneNum, String smsCode) {
            this.area = area;
            this.phoneNum = phoneNum;
            this.smsCode = smsCode;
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
                // Sends the same joined number as the resend request together with the entered
                // code. Success means no exception was thrown.
                VideoGoNetSDK.verifySmsCode(area + phoneNum, smsCode);
                return true;
            } catch (VideoGoNetSDKException e) {
                errCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                handleCheckSuccess();
            } else {
                handleCheckFail(errCode);
            }
        }

        private void handleCheckSuccess() {
            Intent intent = new Intent(RegisterVerifyStep.this, RegisterSetPasswdStep.class);
            // Passes the converted number under "phone_no_key" and re-reads the code from the edit
            // text. It also forwards the OAuth extra unchanged and hands on areaItem. This
            // activity is not finished, so back from the next step returns here.
            intent.putExtra("phone_no_key", phoneNum);
            intent.putExtra("sms_code_key", verifyCodeEditText.getText().toString());
            intent.putExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
            intent.putExtra("areaItem", areaItem);
            RegisterVerifyStep.this.startActivity(intent);
            // Slides the next screen in from the right.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        private void handleCheckFail(int errorCode) {
            switch (errorCode) {
                case 101011:// 短信验证码不匹配
                    showToast(R.string.verify_code_error_sms);
                    break;
                case 101021:// 参数异常
                    showToast(R.string.register_para_exception);
                    break;
                case 99999:// 服务器异常
                    showToast(R.string.verify_fail_server_exception_sms);
                    break;
                case 101043:
                    // Instead of a toast, this code opens a dialog whose only button finishes this
                    // step.
                    showReGetCodeDialog();
                    break;
                case 101012:// 无效的短信验证码
                    showToast(R.string.verify_code_error_invalid);
                    break;
                default:
                    // Codes not listed fall back to a generic message that includes the code.
                    showToast(R.string.register_sms_code_fail, errorCode);
                    break;
            }
        }
    }

    private void showReGetCodeDialog() {
        // Not cancelable, so the confirm button, which finishes the activity, is the only way out.
        new AlertDialog.Builder(this).setMessage(R.string.register_code_reget_tip)
                .setNeutralButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                }).setCancelable(false).create().show();
    }

    @Override
    public void onBackPressed() {
        showAbortDialog();
    }

}
