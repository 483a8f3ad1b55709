/*
 * Second step of password retrieval: the user enters a verification code, typed or auto-filled
 * from an incoming SMS, and a background task checks it before the third step opens. onCreate
 * reads the phone number and SmsRespInfo from the launching intent, registers the SMS receiver and
 * starts a 60-second countdown on a Timer thread. The timer posts messages to MyHandler, which
 * updates the "previous" button on the main thread. When the count ends, the handler re-enables
 * that button and clears mIscanNotBack, the flag that blocks the back key until then. onDestroy
 * unregisters the receiver, cancels the timer and drops queued messages.
 */
package com.oblatix.password;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.view.KeyEvent;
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
import com.videogo.register.RegisterCtrl;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

public class RetrievePwdStepTwo extends RootActivity implements View.OnClickListener, SMSReceiver.AutoFill {

    private static final String VERIFY_CODE_KEY = "verify_code_key";
    /**
     * Read from the incoming extras in getData and written again for step three, so both steps
     * must use the same key.
     */
    private static final String USER_NAME_KEY = "phone_no_key";
    private static final int MSG_UPDATE_TIME = 5;
    private static final int MSG_RESUME_NEXT_BUTTON = 6;

    private Button mNextButton = null;
    private Button mPreButton = null;

    /**
     * Created in onCreate on the main thread, so messages sent from the timer thread are handled
     * there; both sendMessage overloads do nothing while it is null.
     */
    private MyHandler mMsgHandler = null;

    private TextView mCheckCode = null;
    private EditText mSmsCodeEt = null;
    private TextView mTip = null;

    private static final int SMS_CODE_MIN_LENGTH = 4;
    
    private String mPhoneNo = null;
    private SmsRespInfo smsInfo;

    /**
     * True from startTimer until the countdown ends; while set, the hardware back key and
     * onBackPressed are swallowed, though the title bar back button still opens the abort dialog.
     */
    private boolean mIscanNotBack = false;
    private Timer mTimer;

    private SMSReceiver mSMSReceiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        setContentView(R.layout.retrieve_pwd_step_two);

        mMsgHandler = new MyHandler();
        mSMSReceiver = new SMSReceiver(this);
        // Registered here and unregistered in onDestroy; an arriving SMS reaches fill through the
        // AutoFill callback.
        registerReceiver(mSMSReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        // getData must run before initUI, which reads smsInfo to build the tip text.
        getData();
        initTitleBar();
        findViews();
        initUI();
        setListeners();
        
        // Runs after findViews because startTimer disables mPreButton, which must already be
        // found.
        startTimer();
    }


    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.register_input_verify_code);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAbortDialog();
            }
        });
        titleBar.addRightTextButton(R.string.second_step_of_three, null);
    }

    private void findViews(){
        mNextButton = (Button) findViewById(R.id.next_btn);
        mPreButton = (Button) findViewById(R.id.previous_btn);
        mSmsCodeEt = (EditText) findViewById(R.id.phone_no_et);
        mCheckCode = (TextView) findViewById(R.id.sms_verify_tv);
        mTip = (TextView) findViewById(R.id.register_tip);
    }
    
    private void initUI() {
        mCheckCode.setText(R.string.email_verify_txt);

        mSmsCodeEt.setHint(R.string.verify_code_txt);
        // smsInfo stays null when the launching intent had no extras, and then the tip keeps the
        // text from the layout.
        if(smsInfo != null){
        	smsInfo.isMobile();
        	mTip.setText(getString(R.string.reg_verify_code_input_tip,smsInfo.getFuzzyContact()));
        }
    }
    
    private void setListeners() {
        mNextButton.setOnClickListener(this);
        mPreButton.setOnClickListener(this);
    }

    private void startTimer(){
        mIscanNotBack = true;
        mPreButton.setEnabled(false);
        // Kept in mTimer so onDestroy can cancel it if the activity closes before the countdown
        // finishes.
        final Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            // The first run fires after 1000 ms and decrements before sending, so the updates show
            // 59, 58, ... 0, one per second; on the 61st run count reaches -1, the resume message
            // is sent and both the task and the timer are cancelled.
            int count = 60;
            @Override
            public void run() {
                count--;
                LogUtil.log("timer", count+"");
                if (count != -1) {
                    sendMessage(MSG_UPDATE_TIME, count);
                } else {
                    sendMessage(MSG_RESUME_NEXT_BUTTON);
                    cancel();
                    timer.cancel();
                }
            }
        }, 1000, 1000);
    }

    private void getData(){
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mPhoneNo = bundle.getString(USER_NAME_KEY);
            smsInfo = (SmsRespInfo)bundle.getSerializable("com.mculaviewone.EXTRA_SMSINFO");
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.previous_btn){
            onPreStepClick();
        }else if(id == R.id.next_btn){
            onNextStepClick();
        }
    }


    private void onPreStepClick() {
        finish();
    }

    private void onNextStepClick(){
        String verifyCode = mSmsCodeEt.getText().toString();
        // Empty input and input shorter than SMS_CODE_MIN_LENGTH get different toasts; e.g. "123"
        // has length 3 < 4 and is rejected without any network call.
        if ("".equals(verifyCode)) {
            showToast(R.string.verify_sms_code_is_null);
            return;
        } else if (verifyCode.length() < SMS_CODE_MIN_LENGTH) {
            showToast(R.string.verify_sms_code_must_4);
            return;
        }
        // Argument order is phone number, then code; doInBackground reads them by index in that
        // order.
        new ValidatePhoneCodeTask().execute(mPhoneNo,verifyCode);
    }

    /**
     * @Description: 恢复上一步按钮
     */
    private void rusumeNextBtn() {
        // Restores the "previous" button after the countdown: clearing the flag allows back
        // navigation again, and the label loses its counter suffix.
        mIscanNotBack = false;
        mPreButton.setEnabled(true);
        mPreButton.setTextColor(getResources().getColor(R.color.black_text));
        mPreButton.setText(R.string.previous_button_txt);
    }
    
    /**
     * @Description: 更新按钮
     */
    private void updateTime(int count) {
        // Grays the label and appends the remaining seconds, e.g. count 42 gives the
        // previous-button text followed by "（42）".
        mPreButton.setTextColor(Color.GRAY);
        mPreButton.setText(getString(R.string.previous_button_txt)+"（"+count+"）");
    }

    class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_UPDATE_TIME:
                // 更新按钮
                updateTime(msg.arg1);
                break;
            case MSG_RESUME_NEXT_BUTTON:
                // 恢复按钮
                rusumeNextBtn();
                break;

            default:
                break;
            }
        }
    }

    /**
     * Takes a pooled Message; the two-argument overload below also carries the remaining count in
     * arg1 for MSG_UPDATE_TIME.
     */
    private void sendMessage(int what){
        if (mMsgHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            mMsgHandler.sendMessage(msg);
        }
    }

    private void sendMessage(int what, int arg1){
        if (mMsgHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            mMsgHandler.sendMessage(msg);
        }
    }




    class ValidatePhoneCodeTask extends HikAsyncTask<String, Void, Boolean>{

        /**
         * Only read when doInBackground returned false, which happens only after the catch block
         * has stored the SDK's error code.
         */
        private int errorCode = 100000;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String phoneNo = params[0];
            String code = params[1];
            try {
                RegisterCtrl.getInstance();

                // A return without exception counts as success; any VideoGoNetSDKException becomes
                // false, with its code saved for handleCheckFail.
                VideoGoNetSDK.verifySmsCode(phoneNo, code);

                return true;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // The wait dialog shown in onPreExecute is dismissed before either branch, so it never
            // stays up after the result.
            dismissWaitDialog();
            if(success){
                handleCheckSuccess();
            }else {
                handleCheckFail(errorCode);
            }
        }

        private void handleCheckSuccess() {
            // Passes the code still in the EditText, the phone number and the OAuth extra copied
            // unchanged from this activity's intent; this activity is not finished, so it stays
            // beneath step three.
            Intent intent2 = new Intent(RetrievePwdStepTwo.this, RetrievePwdStepThree.class);
            intent2.putExtra(VERIFY_CODE_KEY, mSmsCodeEt.getText().toString());
            intent2.putExtra(USER_NAME_KEY, mPhoneNo);
            intent2.putExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
            startActivity(intent2);
        }
        

        private void handleCheckFail(int enumErroCode) {
            // Each listed code maps to its own toast, except 101043, which opens a non-cancelable
            // dialog that closes this step; any other code is shown with the generic failure
            // toast.
            switch (enumErroCode) {
            case 101012:// 错误的验证码
                showToast(R.string.verify_code_error_email_invalid);
                break;
            case 101021:
                showToast(R.string.register_para_exception);
                break;

            case 101043:
                // 显示重新获取验证码提示
                showReGetCodeDialog();
                break;
            case 101011:// 短信验证码错误
                showToast(R.string.verify_code_error_sms);
                break;
            case 99999:
                showToast(R.string.verify_fail_server_exception_email);
                break;

            default:
                showToast(R.string.register_email_code_fail,enumErroCode);
                break;
            }
        }

    }

    /**
     * @Description: 显示重新获取验证码提示对话框
     */
    private void showReGetCodeDialog() {
        // setCancelable(false) leaves the button as the only way out, and it finishes this
        // activity, returning to the previous step.
        new AlertDialog.Builder(this).setMessage(R.string.register_code_reget_tip)
                .setNeutralButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setCancelable(false).create().show();
    }


    /**
     * 放弃注册提示框
     */
    private void showAbortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.verify_abort_dialog_content));
        builder.setTitle(getString(R.string.register_abort_dialog_title));
        builder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismiss is skipped when the activity is already finishing; the positive
                        // button closes the activity either way, while the negative one only
                        // closes the dialog.
                        if (!RetrievePwdStepTwo.this.isFinishing()) {
                            dialog.dismiss();
                        }
                        RetrievePwdStepTwo.this.finish();
                    }
                });

        builder.setNegativeButton(getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!RetrievePwdStepTwo.this.isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                });

        builder.create().show();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键
        if (mIscanNotBack && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    
    @Override
    public void onBackPressed() {
        // 拦截返回键
        if (mIscanNotBack) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(mSMSReceiver);
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Removes any update or resume message the timer queued before it was cancelled, so none
        // reach the views after destruction.
        mMsgHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void fill(String code) {
        // Only fills the field; the user still has to tap next to validate the code.
        mSmsCodeEt.setText(code);
    }
}
