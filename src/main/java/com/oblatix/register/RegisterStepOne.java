/*
 * Collects an email address for registration, requests a verification code from RegisterCtrl on a
 * background thread and, on success, moves on to RegisterStepTwo. The worker thread never updates
 * views itself; it posts to MyHandler, which is created in onCreate on the UI thread, and the
 * handler turns error codes into toasts or launches the next step. After a successful request the
 * next button stays disabled during a 60-second countdown driven by a Timer that also posts
 * through the handler. The field is prefilled from the videoGo preferences, which the abort dialog
 * clears before leaving for login.
 */
package com.oblatix.register;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.common.ActivityStack;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.register.RegisterCtrl;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.util.LogUtil;
import com.videogo.widget.WaitDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册第一步
 * */
public class RegisterStepOne extends RootActivity implements View.OnClickListener {

    /**
     * Extra key read from the incoming intent in handleObtainVerifyCodeSuccess and passed on
     * unchanged to RegisterStepTwo.
     */
    private static final String USER_TYPE_KEY = "user_type";

    /**
     * Used both as the preferences key initForm prefills from and as the extra key that carries
     * the entered address to RegisterStepTwo.
     */
    private static final String PHONE_NO_KEY = "phone_no_key";

    private Button mCancel;

    private Button mNextButton;

    private Button mPreButton;

    private EditText mPhoneEt;

    private EditText mVerifyCodeEt;

    private ImageView mVerifyCodeImg;

    private Drawable mVerifyCodeDrawalbe;

    private ProgressBar mVerifyGettingBar;

    private TextView mRegisterManner;

    private TextView mRegisterTitle;

    public static final String USERNAME = "user_name_key";

    /**
     * Created in onCreate on the UI thread, so handleMessage runs there; both sendMessage
     * overloads drop messages while it is null.
     */
    private MyHandler mMsgHandler = null;

    private static final int MSG_LOAD_IMAGE_SUCCESS = 1;

    private static final int MSG_LOAD_IMAGE_FAIL = 2;

    protected static final int MSG_OBTAIN_IDENTIFY_CODE_FAIL = 3;

    protected static final int MSG_OBTAIN_IDENTIFY_CODE_SUCCESS = 4;

    private static final int VERIFY_MIN_LENGTH = 4;

    private static final int PHONE_MIN_LENGTH = 11;

    private static final int MSG_UPDATE_TIME = 5;

    private static final int MSG_RESUME_NEXT_BUTTON = 6;

    private WaitDialog mWaitDlg = null;

    /**
     * cache user input phone number
     */
    public static final String REG_INFO = "videoGo";

    /**
     * Read from the launching intent's areaItem extra and forwarded unchanged to step two; null
     * when the caller sent none.
     */
    private AreaItem areaItem = null;// 保存用户选择的区域

    private TextView mRefresh;

    /**
     * One shared instance handed to getVerifyCode on the worker thread and then read by the
     * handler on success, so it is what RegisterStepTwo receives as its SMS info extra.
     */
    private SmsRespInfo smsinfo = new SmsRespInfo();

    private String mTimeString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        areaItem = (AreaItem) getIntent().getSerializableExtra("areaItem");
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        setContentView(R.layout.register_step_one);
        mMsgHandler = new MyHandler();
        findViews();
        setListeners();
        initForm();

    }

    private void initForm() {
        // Prefills the field with the address last saved under phone_no_key, or leaves it empty.
        SharedPreferences sp = getSharedPreferences(REG_INFO, Context.MODE_PRIVATE);
        String phone = sp.getString(PHONE_NO_KEY, "");
        mPhoneEt.setText(phone);

        // The layout's phone field is relabelled for email entry, and the length filter caps typed
        // input at 50 characters.
        mRegisterTitle.setText(R.string.register_title_email);
        mRegisterManner.setText(R.string.register_email);
        mPhoneEt.setHint(R.string.register_email_et);
        mPhoneEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
    * <p>
    * Send message to Handler
    * </p>
    * <p>
    * 向 mMsgHandler 发送消息
    * </p>
    *
    * @param what
    *            what 类型
    */
    private void sendMessage(int what) {
        if (mMsgHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            mMsgHandler.sendMessage(msg);
        }
    }

    /**
    * <p>
    * Send message to Handler
    * </p>
    * <p>
    * 向 mMsgHandler 发送消息
    * </p>
    *
    * @param what
    *            what 类型
    * @param arg1
    *            arg1 参数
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
    * <p>
    * 消息处理类。
    * </p>
    */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Dismisses the wait dialog on every message, including each countdown tick, not only
            // on the verification result.
            mWaitDlg.dismiss();
            switch (msg.what) {
            case MSG_LOAD_IMAGE_SUCCESS:
                handleLoadImageSuccess();
                break;
            case MSG_LOAD_IMAGE_FAIL:
                handleLoadImageFail();
                break;
            case MSG_OBTAIN_IDENTIFY_CODE_FAIL:
                // arg1 holds the SDK error code when the request threw; when getVerifyCode just
                // returned false no arg1 was set, so it is 0 and the generic failure toast is
                // shown.
                handleObtainVerifyCodeFail(msg.arg1);
                break;
            case MSG_UPDATE_TIME:
                updateTime(msg.arg1);
                break;
            case MSG_RESUME_NEXT_BUTTON:
                rusumeNextBtn();
                break;
            case MSG_OBTAIN_IDENTIFY_CODE_SUCCESS:
                // Uses the shared smsinfo field rather than the message, relying on the worker
                // having finished getVerifyCode before posting.
                handleObtainVerifyCodeSuccess(smsinfo);
                break;
            default:
                break;
            }

        }

        private void rusumeNextBtn() {
            mNextButton.setEnabled(true);
            mNextButton.setText(R.string.next_button_txt);
            mRefresh.setVisibility(View.VISIBLE);
        }

        private void updateTime(int time) {
            // With time 59 the button reads the next label followed by 59 in full-width
            // parentheses.
            mNextButton.setText(getString(R.string.next_button_txt) + "（" + time	+ "）");
        }
    }

    /**
    * <p>
    * MSG_OBTAIN_IDENTIFY_CODE_FAIL 消息处理。
    * </p>
    *
    * @param errorCode
    *            错误码
    */
    private void handleObtainVerifyCodeFail(int errorCode) {
        // Listed codes get a specific toast and focus moves to the field the error concerns;
        // 101006 and 101026 share one message, 101009 and 101019 leave focus unchanged, and any
        // other code, including 0, is shown inside the generic failure message.
        switch (errorCode) {
        case 101006:
        case 101026:
            showToast(R.string.register_email_used);
            phoneEditReq();
            break;
        case 101008:
            showToast(R.string.register_email_illeagel);
            phoneEditReq();
            break;
        case 101009:
            showToast(R.string.email_not_match_user_name);
            break;
        case 101011:
            showToast(R.string.verify_code_error_sms);
            verifyEditReq();
            break;
        case 101019:
            showToast(R.string.register_user_name_exist);
            break;
        case 101020:
            showToast(R.string.register_email_get_only_once);
            phoneEditReq();
            break;
        case 101021:
            showToast(R.string.register_para_exception);
            verifyEditReq();
            break;
        case 101032:
            showToast(R.string.email_info_is_invalidate);
            phoneEditReq();
            break;
        default:
            showToast(R.string.register_get_verify_code_fail, errorCode);
            break;
        }
    }

    /**
     * The task first runs one second after scheduling and then every second: count goes 59, 58
     * down to 0 and each value is posted as MSG_UPDATE_TIME; on the 61st run count reaches -1,
     * MSG_RESUME_NEXT_BUTTON is posted, and both the task and its Timer are cancelled so the timer
     * thread ends.
     */
    private void startTimer() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            int count = 60;
            @Override
            public void run() {
                count--;
                LogUtil.debugLog("timer", count + "");
                if (count != -1) {
                    sendMessage(MSG_UPDATE_TIME, count);
                } else {
                    sendMessage(MSG_RESUME_NEXT_BUTTON);
                    // for cancel all Timer Task
                    cancel();
                    timer.cancel();
                }
            }
        }, 1000, 1000);

    }

    private void verifyEditReq() {
        mVerifyCodeEt.requestFocus();
        // Collapses any selection to its end so the caret sits after the existing text.
        mVerifyCodeEt.setSelection(mVerifyCodeEt.getSelectionEnd());

    }

    private void phoneEditReq() {
        mPhoneEt.requestFocus();
        mPhoneEt.setSelection(mPhoneEt.getSelectionEnd());

    }

    /**
    * <p>
    * MSG_OBTAIN_IDENTIFY_CODE_SUCCESS 消息处理。
    * </p>
    */
    private void handleObtainVerifyCodeSuccess(SmsRespInfo smsRespInfo) {
        // Without any extras the method returns before starting step two or the countdown, leaving
        // the next button enabled.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }

        final int type = extras.getInt(USER_TYPE_KEY);

        Intent stepTwoIntent = new Intent(this, RegisterStepTwo.class);
        stepTwoIntent.putExtra(PHONE_NO_KEY, mPhoneEt.getText().toString());

        stepTwoIntent.putExtra(USER_TYPE_KEY, type);

        stepTwoIntent.putExtra("areaItem", areaItem);
        stepTwoIntent.putExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH",
                getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
        stepTwoIntent.putExtra("com.mculaviewone.EXTRA_SMSINFO", smsRespInfo);

        // Next stays disabled and refresh hidden until the timer posts MSG_RESUME_NEXT_BUTTON
        // about 61 seconds later, so a user returning from step two cannot request another code
        // sooner.
        mNextButton.setEnabled(false);
        mRefresh.setVisibility(View.INVISIBLE);
        startTimer();
        // 进入到下一步
        startActivity(stepTwoIntent);

    }

    /**
    * <p>
    * MSG_LOAD_IMAGE_FAIL 消息处理。
    * </p>
    */
    private void handleLoadImageFail() {
        mVerifyCodeEt.setText("");
        mRefresh.setClickable(true);
        showToast(R.string.load_image_fail);
    }

    /**
    * <p>
    * MSG_LOAD_IMAGE_SUCCESS 消息处理。
    * </p>
    */
    private void handleLoadImageSuccess() {
        mVerifyCodeEt.setText("");
        mRefresh.setClickable(true);
        mVerifyGettingBar.setVisibility(View.INVISIBLE);
        mVerifyCodeImg.setImageDrawable(mVerifyCodeDrawalbe);
        mVerifyCodeImg.setVisibility(View.VISIBLE);
    }

    /**
    * <p>
    * 设置各种listeners。
    * </p>
    */
    private void setListeners() {
        mNextButton.setOnClickListener(this);
        mPreButton.setOnClickListener(this);
        mRefresh.setOnClickListener(this);
        mCancel.setOnClickListener(this);

    }

    /**
    * <p>
    * 找到相关views。
    * </p>
    */
    private void findViews() {
        mCancel = (Button) findViewById(R.id.cancel_btn);
        mNextButton = (Button) findViewById(R.id.next_btn);
        mPreButton = (Button) findViewById(R.id.previous_btn);

        mPhoneEt = (EditText) findViewById(R.id.phone_no_et);
        mVerifyCodeEt = (EditText) findViewById(R.id.verify_code_et);
        mVerifyCodeImg = (ImageView) findViewById(R.id.verify_code_img);
        mVerifyGettingBar = (ProgressBar) findViewById(R.id.verify_code_progress);
        mRefresh = (TextView) findViewById(R.id.refresh);

        mRegisterManner = (TextView) findViewById(R.id.phone_no_tv);
        mRegisterTitle = (TextView) findViewById(R.id.register_tv);

        // Not cancellable by the user, so it stays up until MyHandler dismisses it on the next
        // message.
        mWaitDlg = new WaitDialog(this);
        mWaitDlg.setCancelable(false);

    }

    @Override
    public void onClick(View v) {
        // The refresh view is also routed here but matches no case, so tapping it does nothing in
        // this method.
        switch (v.getId()) {
        case R.id.next_btn:
            forwardStepTwo();
            break;
        case R.id.previous_btn:
            onBackPressed();
            break;
        case R.id.cancel_btn:
            showAbortDialog();
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    private void forwardStepTwo() {

        // Only emptiness is checked here; other problems with the address come back as the server
        // error codes handled in handleObtainVerifyCodeFail.
        if (TextUtils.isEmpty(mPhoneEt.getText().toString())) {
            showToast(R.string.register_email_is_null);
            phoneEditReq();
            return;
        }
        // Shown before the worker starts, so it is already visible when the result message
        // dismisses it.
        mWaitDlg.show();

        getSmsVerifyCode();

    }

    /**
    * <p>
    * 获取短信验证码。
    * </p>
    */
    private void getSmsVerifyCode() {
        // The network call runs off the UI thread, reading the current text of both fields, and
        // reports back only through sendMessage.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A true result posts the success message, which then reads smsinfo; a false
                    // result or a VideoGoNetSDKException posts the failure message, the exception
                    // case carrying its error code.
                    boolean result = RegisterCtrl.getInstance().getVerifyCode(mTimeString,
                            mPhoneEt.getText().toString(),
                            mVerifyCodeEt.getText().toString(), smsinfo);
                    if (result) {
                        sendMessage(MSG_OBTAIN_IDENTIFY_CODE_SUCCESS);
                    } else {
                        sendMessage(MSG_OBTAIN_IDENTIFY_CODE_FAIL);
                    }
                } catch (VideoGoNetSDKException e) {
                    sendMessage(MSG_OBTAIN_IDENTIFY_CODE_FAIL,
                            e.getErrorCode());
                }
            }
        }).start();

    }

    private void showAbortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.register_abort_dialog_content));
        builder.setTitle(getString(R.string.register_abort_dialog_title));
        builder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    // 直接跳入Login
                    public void onClick(DialogInterface dialog, int which) {

                        if (!isFinishing()) {
                            dialog.dismiss();
                        }

                        // Confirming wipes every entry in the videoGo preferences, including the
                        // saved address, before going to login; cancel only closes the dialog.
                        SharedPreferences sp = getSharedPreferences(
                                REG_INFO, Context.MODE_PRIVATE);
                        sp.edit().clear().commit();
                        ActivityUtils.goToLogin(RegisterStepOne.this);

                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                });
        builder.create().show();
    }

}
