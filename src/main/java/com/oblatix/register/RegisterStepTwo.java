/*
 * Second registration screen: the user enters the SMS verification code, and a background thread
 * checks it with the server before step three opens. Step three receives the phone number, the
 * code, the user type, the area and the OAuth extra. A Timer counts down 60 seconds from creation,
 * and during that time the previous button is disabled and the back key is swallowed. Timer ticks
 * and verification results both reach the UI through MyHandler. An SMS broadcast receiver is
 * registered for the activity's lifetime, and the AutoFill callback fill writes a code into the
 * input field.
 */
package com.oblatix.register;

import android.app.AlertDialog;
import android.content.Context;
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
import com.oblatix.util.ActivityUtils;
import com.videogo.common.ActivityStack;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.password.SMSReceiver;
import com.videogo.register.RegisterCtrl;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.util.LogUtil;
import com.videogo.widget.WaitDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * description: 注册第2步<br>
 * 
 */
public class RegisterStepTwo extends RootActivity implements View.OnClickListener, SMSReceiver.AutoFill {

    /**
     * 取消按钮
     */
    private Button mCancel;

    /**
     * 下一步按钮
     */
    private Button mNextButton;

    /**
     * 验证码输入框
     */
    private EditText mSmsCodeEt;

    /**
     * 上一步按钮
     */
    private Button mPreButton;

    /**
     * Non-cancelable wait dialog shown during verification. It is dismissed both in MyHandler and
     * in handleCheckFail.
     */
    private WaitDialog mWaitDlg = null;

    /**
     * True while the countdown runs. onKeyDown reads it to swallow the back key, and rusumeNextBtn
     * clears it.
     */
    private boolean mIscanNotBack = false;

    /**
     * bundle key
     */
    private static final String PHONE_NO_KEY = "phone_no_key";

    /**
     * These keys carry the same string values that RegisterStepThree reads in its getData, so both
     * sides must change together.
     */
    private static final String SMS_CODE_KEY = "sms_code_key";

    private static final String USER_TYPE_KEY = "user_type";

    /**
     * 短信验证码，最短4位数
     */
    private static final int SMS_CODE_MIN_LENGTH = 4;

    /**
     * 手机号码
     */
    private String mPhoneNo;

    /**
     * 消息处理Handler
     */
    private MyHandler mMyHandler;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it stays active for exactly the
     * activity's lifetime.
     */
    private SMSReceiver mSmsReceiver;
    /**
     * 检查成功
     */
    private static final int MSG_CHECK_SUCCESS = 1;

    /**
     * 检查失败
     */
    private static final int MSG_CHECK_FAIL = 2;

    /**
     * 更新倒计时
     */
    private static final int MSG_UPDATE_TIME = 5;

    /**
     * 恢复上一步按钮
     */
    private static final int MSG_RESUME_NEXT_BUTTON = 6;

    /**
     * Same literal that getData reads here and RegisterStepThree reads, so the area passes
     * unchanged through both steps.
     */
    private static final String AREAITEM_KEY = "areaItem";

    private TextView mCheckCode;

    private TextView mTip;

    public static final String REG_INFO = "reg_info";

    public static final String USERNAME = "user_name_key";

    private AreaItem areaItem = null;

    /**
     * Default instance that getData replaces with the serialized one from the intent when extras
     * exist.
     */
    private SmsRespInfo smsInfo = new SmsRespInfo();

    /**
     * Kept so onDestroy can cancel the countdown if the activity goes away before it ends.
     */
    private Timer mTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().putNamedActivity(this.getLocalClassName(), this);

        // The receiver is given this activity, which implements SMSReceiver.AutoFill.
        mSmsReceiver = new SMSReceiver(this);
        registerReceiver(mSmsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));

        setContentView(R.layout.register_step_two);
        mMyHandler = new MyHandler();

        getData();
        findViews();
        initUI();
        setListners();
        // Runs after findViews because it disables mPreButton.
        startTimer();

    }

    private void initUI() {

        mCheckCode.setText(R.string.email_verify_txt);
        mSmsCodeEt.setHint(R.string.verify_code_txt);
        smsInfo.isMobile();
        // The tip text is formatted with the contact value that smsInfo returns from
        // getFuzzyContact.
        mTip.setText(getString(R.string.reg_verify_code_input_tip, smsInfo.getFuzzyContact()));

    }

    /**
     * Blocks going back, then ticks once a second starting after one second. Worked example: count
     * goes 60→59 on the first tick and posts 59, and so on down to 0. On the 61st tick count
     * becomes -1, which posts the resume message and cancels both the task and the timer.
     */
    private void startTimer() {
        mIscanNotBack = true;
        mPreButton.setEnabled(false);

        final Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            int count = 60;

            @Override
            public void run() {
                count--;
                LogUtil.debugLog("timer", count + "");
                // Posts 59 through 0, one value per second. The -1 case ends the countdown.
                if (count != -1) {
                    sendMessage(RegisterStepTwo.MSG_UPDATE_TIME, count);
                } else {
                    sendMessage(RegisterStepTwo.MSG_RESUME_NEXT_BUTTON);
                    // Cancels the task and its Timer, so no further ticks run and the timer thread
                    // can stop.
                    cancel();
                    timer.cancel();
                }
            }

        }, 1000, 1000);
    }

    /**
     * 从上一个页面获取登记所需要的基本信息
     */
    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPhoneNo = bundle.getString(PHONE_NO_KEY);
            // The area is read with the literal "areaItem", which equals AREAITEM_KEY, and is
            // forwarded to step three unchanged.
            areaItem = (AreaItem) bundle.getSerializable("areaItem");

            smsInfo = (SmsRespInfo) bundle.getSerializable("com.mculaviewone.EXTRA_SMSINFO");
        }
    }

    private void setListners() {
        mNextButton.setOnClickListener(this);
        mPreButton.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    private void findViews() {
        mCancel = (Button) findViewById(R.id.cancel_btn);
        mNextButton = (Button) findViewById(R.id.next_btn);
        mPreButton = (Button) findViewById(R.id.previous_btn);
        mSmsCodeEt = (EditText) findViewById(R.id.phone_no_et);

        mCheckCode = (TextView) findViewById(R.id.sms_verify_tv);

        mTip = (TextView) findViewById(R.id.register_tip);

        mWaitDlg = new WaitDialog(RegisterStepTwo.this);
        mWaitDlg.setCancelable(false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.next_btn:
            forwardStepThree();
            break;

        case R.id.previous_btn:
            backStepOne();
            break;

        case R.id.cancel_btn:
            showAbortDialog();
            break;

        default:
            break;
        }
    }

    private void backStepOne() {
        this.finish();
    }

    /**
     * Rejects empty or short codes locally before showing the wait dialog and starting the network
     * check.
     */
    private void forwardStepThree() {
        final String smsCode = mSmsCodeEt.getText().toString();

        if (!checkSmsCode(smsCode)) {
            return;
        }
        mWaitDlg.show();

        // 验证短信验证码
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    RegisterCtrl.getInstance();
                    // Verification either returns normally, which posts success, or throws, which
                    // posts failure with the SDK error code in arg1.
                    VideoGoNetSDK.verifySmsCode(mPhoneNo, smsCode);
                    sendMessage(MSG_CHECK_SUCCESS);
                } catch (VideoGoNetSDKException e) {
                    sendMessage(MSG_CHECK_FAIL, e.getErrorCode());
                }

            }
        }).start();

    }

    /**
     * Undoes startTimer: back navigation is allowed again and the previous button gets its normal
     * colour and plain label.
     */
    private void rusumeNextBtn() {
        mIscanNotBack = false;
        mPreButton.setEnabled(true);
        mPreButton.setTextColor(getResources().getColor(R.color.black_text));
        mPreButton.setText(R.string.previous_button_txt);
    }

    /**
     * Greys the button and appends the remaining seconds in full-width parentheses. Example: 42
     * gives the label "previous_button_txt（42）".
     */
    private void updateTime(int time) {
        mPreButton.setTextColor(Color.GRAY);
        mPreButton.setText(getString(R.string.previous_button_txt) + "（" + time + "）");
    }

    /**
     * Maps verification error codes to toasts. Codes without a case show a generic message that
     * includes the code.
     */
    private void handleCheckFail(int errorCode) {
        mWaitDlg.dismiss();
        switch (errorCode) {
        case 101011:
            // 短信验证码错误
            this.showToast(R.string.verify_code_error_sms);
            break;

        case 101012:
            this.showToast(R.string.verify_code_error_email_invalid);
            break;

        case 101043:
            // For this code the user cannot retry on this screen. The dialog's only button
            // finishes the activity.
            this.showReGetCodeDialog();
            break;

        case 101021:
            this.showToast(R.string.register_para_exception);
            break;

        case 99999:
            this.showToast(R.string.verify_fail_server_exception_email);
            break;

        default:
            this.showToast(R.string.register_email_code_fail, errorCode);
            break;
        }

    }

    private void showReGetCodeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.register_code_reget_tip).setNeutralButton(R.string.confirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing returns to the previous screen. The dialog is non-cancelable,
                        // so this button is the only way out of it.
                        RegisterStepTwo.this.finish();
                    }
                }).setCancelable(false).create().show();

    }

    /**
     * Reads the user type from the intent extras and forwards it with the other registration data
     * to RegisterStepThree. This activity stays on the stack.
     */
    private void handleCheckSuccess() {
        mWaitDlg.dismiss();
        // 验证成功，转到步骤3
        Bundle bundle = this.getIntent().getExtras();
        int userType = bundle.getInt(USER_TYPE_KEY);
        Intent intent = new Intent(RegisterStepTwo.this, RegisterStepThree.class);
        intent.putExtra(PHONE_NO_KEY, mPhoneNo);
        intent.putExtra(SMS_CODE_KEY, mSmsCodeEt.getText().toString());
        intent.putExtra(USER_TYPE_KEY, userType);
        intent.putExtra(AREAITEM_KEY, areaItem);
        intent.putExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH",
                getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));

        startActivity(intent);
    }

    /**
     * 发送消息(不带附加参数)
     * 
     * @param what
     */
    private void sendMessage(int what) {
        if (mMyHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            mMyHandler.sendMessage(msg);
        }
    }

    /**
     * 发送消息(带附加参数)
     * 
     * @param what
     * @param arg1
     */
    private void sendMessage(int what, int arg1) {
        if (mMyHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            mMyHandler.sendMessage(msg);
        }
    }

    /**
     * Example: "" shows the empty-code toast, "123" shows the must-be-4 toast, and "1234" passes.
     */
    private boolean checkSmsCode(String smsCode) {
        if ("".equals(smsCode)) {
            this.showToast(R.string.verify_sms_code_is_null);
            return false;
        }
        if (smsCode.length() < RegisterStepTwo.SMS_CODE_MIN_LENGTH) {
            this.showToast(R.string.verify_sms_code_must_4);
            return false;
        }
        return true;
    }

    /**
     * description:放弃注册，回到登录界面
     */
    private void showAbortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getString(R.string.register_abort_dialog_content));
        builder.setTitle(this.getString(R.string.register_abort_dialog_title));
        builder.setPositiveButton(this.getString(R.string.confirm),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!RegisterStepTwo.this.isFinishing()) {
                            dialog.dismiss();
                        }
                        // Clears the preferences file named by RegisterStepThree.REG_INFO, the
                        // same one step three prefills its user name from.
                        RegisterStepTwo.this.getSharedPreferences(RegisterStepThree.REG_INFO,
                                Context.MODE_PRIVATE).edit().clear().commit();

                        // 回到登入界面
                        ActivityUtils.goToLogin(RegisterStepTwo.this);
                    }
                });
        builder.setNegativeButton(this.getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!RegisterStepTwo.this.isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                });
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is swallowed, and only while the countdown runs. Every other key, and
        // back after the countdown, goes to the default handling.
        if (mIscanNotBack) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no more ticks are posted after destruction.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // A null token removes every pending message and callback, so no queued tick or result
        // reaches the destroyed activity.
        mMyHandler.removeCallbacksAndMessages(null);
        // Paired with the registerReceiver call in onCreate.
        unregisterReceiver(mSmsReceiver);
    }

    /**
     * description:本地异步消息处理Handler<br>
     * 
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // Countdown ticks also go through here; they leave the wait dialog as it is.
            if (msg.what != MSG_UPDATE_TIME && msg.what != MSG_RESUME_NEXT_BUTTON) {
                mWaitDlg.dismiss();
            }

            switch (msg.what) {

            case MSG_CHECK_SUCCESS:
                handleCheckSuccess();
                break;

            case MSG_CHECK_FAIL:
                handleCheckFail(msg.arg1);
                break;
            case MSG_UPDATE_TIME:
                updateTime(msg.arg1);
                break;
            case MSG_RESUME_NEXT_BUTTON:
                rusumeNextBtn();
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void fill(String smsCode) {
        mSmsCodeEt.setText(smsCode);
    }
}
