/*
 * Runs the step of the login flow where the user enters a code sent to their phone or email so the
 * login can bind this terminal. onCreate reads the account extras, registers an SMS receiver with
 * this activity as its AutoFill target, and requests a code through the presenter straight away.
 * The presenter callbacks either start a 60-second countdown thread, which posts messages to
 * MyHandler to redraw the resend label, or show an error toast. The finish button runs LoginTask
 * off the main thread and then leaves the screen. The code request and the login build the session
 * id the same way, from mloginType, mRegion or the stored area code, and mUsername.
 */
package com.oblatix.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.oblatix.accountmgt.BaseVerifyCodeContract;
import com.oblatix.accountmgt.BaseVerifyCodePresenter;
import com.oblatix.message.LeaveMessageListActivity;
import com.oblatix.message.MessageActivity;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.ShortcutUtils;
import com.videogo.androidpn.EZPushManager;
import com.videogo.common.HikAsyncTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.login.LoginCtrl;
import com.videogo.password.SMSReceiver;
import com.videogo.pre.http.api.v3.UserApi;
import com.videogo.pre.http.bean.user.GetVerifyCodeV3Resp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.ui.BaseActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/user/VerifyHardwareSignatresActivity", extras = 5)
public class VerifyHardwareSignatresActivity extends BaseActivity<BaseVerifyCodeContract.Presenter>
        implements View.OnClickListener, BaseVerifyCodeContract.View, SMSReceiver.AutoFill
{
    private static final String TAG = "VerifyHardwareSignatresActivity";

    /**
     * Values for Message.what posted to MyHandler; its switch has cases only for the update,
     * resume and verify-code-success values, so any other value falls to the default branch and
     * does nothing.
     */
    private static final int MSG_UPDATE_TIME = 1000;
    private static final int MSG_RESUME_REACUIRE_BUTTON = 1001;
    private static final int MSG_GETVERCODE_FAIL = 1003;
    private static final int MSG_GETVERCODE_SUCCESS = 1004;
    private static final int MSG_LOGIN_SUCCESS = 1005;
    private static final int MSG_LOGIN_FAIL = 1006;

    private Button mCancleBtn = null;
    private Button mFinishBtn = null;
    private TextView mHarewareTv = null;
    private EditText mPhoneVerifyCodeEt = null;
    private TextView mRegetTextView = null;

    // 用户名和密码
    private String mUsername = null;
    private String mPassword = null;
    private int mloginType;

    /**
     * Created in initData; sendMessage skips posting while this is still null.
     */
    protected Handler mHandler = null;
    private LocalInfo mLocalInfo = null;
    private String mNotificationExt = null;
    private String mNotificationMessage = null;

    /** 登录国家区号 */
    private String mRegion;
    private SMSReceiver mSmsReceiver;
    /**
     * Holds the most recently started countdown timer so onDestroy can stop its thread.
     */
    private Timer mCountdownTimer = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Utils.initWindow(getWindow());
        setContentView(R.layout.verify_hardware_signatres_page);
        setPresenter(new BaseVerifyCodePresenter(this,this));
        mSmsReceiver = new SMSReceiver(this);
        // The receiver is created with this activity as its AutoFill target, so fill below is the
        // path by which SMS text reaches the code field; it is unregistered in onDestroy.
        registerReceiver(mSmsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        Bundle bundle = getIntent().getExtras();
        if(null != bundle)
        {
            mUsername = bundle.getString("account");
            mPassword = bundle.getString("password");
            mloginType = bundle.getInt("loginType", 0);
            mRegion = bundle.getString("region");
            mNotificationExt = bundle.getString("NOTIFICATION_EXT");
            mNotificationMessage = bundle.getString("NOTIFICATION_MESSAGE");
        }

        // initData must run before initUi, because initUi requests a code right away and that
        // request reads mUsername and uses the handler created here.
        initData();
        findviews();
        setListener();
        initUi();
    }

    /**
    * @Description: 赋值数据为后来的操作铺垫
    */
    private void initData()
    {
        // If either credential from the extras is null or empty, both are replaced with the stored
        // ones, so a username without a password is not kept.
        if((null == mPassword) || (mPassword.equals("")) || (null == mUsername) || (mUsername.equals("")))
        {
            LocalInfo localInfo = LocalInfo.getInstance();
            if(localInfo != null)
            {
                mUsername = localInfo.getUserName();
                mPassword = localInfo.getPassword();
            }
        }

        mHandler = new MyHandler();
        mLocalInfo = LocalInfo.getInstance();
    }

    /**
    * @Description: 获取并绑定控件
    */
    private void findviews()
    {
        mCancleBtn = (Button)findViewById(R.id.cancel_btn);
        mFinishBtn = (Button)findViewById(R.id.finish_btn);
        mHarewareTv = (TextView)findViewById(R.id.verify_hardware_tip_tv);
        mPhoneVerifyCodeEt = (EditText)findViewById(R.id.sms_code_et);
        mRegetTextView = (TextView)findViewById(R.id.reget_tv);
    }

    /**
    * @Description: 初始化UI
    */
    private void initUi()
    {
        mHarewareTv.setText(R.string.hardware_verify_text_tip_tv3); 
        // Sends the first code request without any tap, through the same path as the resend link.
        onClickReacquireBtn();
    }

    /**
    * @Description: 设置点击监听
    */
    private void setListener()
    {
        mCancleBtn.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);
        mRegetTextView.setOnClickListener(this);
        mPhoneVerifyCodeEt.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            public void afterTextChanged(Editable s)
            {
                int length = mPhoneVerifyCodeEt.getText().toString().length();

                // The finish button is enabled only at four or more characters: "123" leaves it
                // disabled and "1234" enables it. There is no upper limit here.
                if(length < 4)
                {
                    mFinishBtn.setEnabled(false);
                } else
                {
                    mFinishBtn.setEnabled(true);
                }
            }
        }); 
    }

    /**
    * @Description: 设置定时器--刷新"获取验证码"
    */
    private void startTimer()
    {
        // The resend link stays unclickable until the countdown ends or a code request fails;
        // rusumeNextBtn makes it clickable again.
        mRegetTextView.setClickable(false);
        final Timer mTimer = new Timer();
        mCountdownTimer = mTimer;
        TimerTask task = new TimerTask()
        {
            // The first tick fires after one second and decrements before posting. The label
            // therefore shows 59 down to 0, and the tick at second 61 reaches -1 and restores the
            // link.
            int count = 60;

            @Override
            public void run()
            {
                count--;
                LogUtil.debugLog("timer", count+"");
                // At -1 the task cancels itself and its Timer, which ends the background thread
                // and posts the resume message.
                if (count == -1)
                {
                    sendMessage(MSG_RESUME_REACUIRE_BUTTON, 0, 0);
                    cancel();
                    mTimer.cancel();
                    return;
                }
                sendMessage(MSG_UPDATE_TIME, count, 0);
            }
        };
        // The timer runs on its own thread, so it only posts messages; MyHandler touches the views
        // on the thread the handler was created on.
        mTimer.schedule(task, 1000, 1000);
    }



    /**
     * 获取验证码失败回调
     */
	@Override
	public void getVerifyCodeFail(int errorCode, String msg){
    	// errorCode decides the toast; msg is passed in but not used here.
    	handleGetVercodeFail(errorCode);
	}
    
    /**
     * 获取验证码成功的回调
     */
	@Override
	public void getVerifyCodeSuccess(GetVerifyCodeV3Resp resp) {
		// The countdown starts only when the response has a contact. A null response or null
		// contact leaves the resend link unclickable, with no toast and no timer.
		if(resp != null && resp.contact != null) {
			startTimer();
			if(resp.contact.isMobile()) {
				mHarewareTv.setText(getString(R.string.device_pwd_phone_tip, resp.contact.fuzzyContact));
			} else {
				mHarewareTv.setText(getString(R.string.device_pwd_email_tip, resp.contact.fuzzyContact));
			}
		}
	}

	@Override
	public void checkVerifyCodeFail(int code, String msg) {
		
	}

	@Override
	public void checkVerifyCodeSuccess() {
		
	}
    

    /**
    * @Description: 重置按钮的状态--可点击
    */
    private void rusumeNextBtn()
    {
        // Undoes what startTimer and updateTime set: clickability, the grey colour and the "(n)"
        // suffix.
        mRegetTextView.setClickable(true);
        mRegetTextView.setTextColor(getResources().getColor(R.color.c1));
        mRegetTextView.setText(getString(R.string.register_reget_verify_code));
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            onClickCancelBtn();// 取消绑定
        } else if (id == R.id.finish_btn) {
            onClickFinishBtn();// 完成绑定
        } else if (id == R.id.reget_tv) {
            onClickReacquireBtn();// 重新获取验证码
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back is consumed and treated like cancel, so it returns to login instead of the
            // previous screen.
            onClickCancelBtn();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
    * @Description: console:取消绑定
    */
    private void onClickCancelBtn()
    {
        ActivityUtils.goToLogin(this);
        finish();
    }

    /**
    * @Description: console:完成绑定
    */
    private void onClickFinishBtn()
    {
        String verifyCode = mPhoneVerifyCodeEt.getText().toString();
        // The empty check catches text entered while the button was enabled; the watcher already
        // keeps the button disabled below four characters.
        if (TextUtils.isEmpty(verifyCode))
        {
            showToast(R.string.hardware_fail_input_null_exception);
            return;
        }
        if (!ConnectionDetector.isNetworkAvailable(this))
        {
            showToast(R.string.hardware_fail_network_exception);
            return;
        }
        // The typed code is the task's only parameter, read as params[0].
        new LoginTask().execute(new String[]{verifyCode});
    }

    /**
    * @Description: 重新获取验证码
    */
    private void onClickReacquireBtn()
    {
        if (!ConnectionDetector.isNetworkAvailable(this))
        {
            showToast(R.string.hardware_fail_network_exception);
            return;
        }
        // The session id joins a prefix and the username. With loginType 0 the stored area code is
        // used, otherwise mRegion; for example prefix "44" and username "abc" give "44abc". A null
        // prefix becomes the text "null".
        String sessionId = mloginType == 0 ? LocalInfo.getInstance().areaCode+mUsername :
                        mRegion + mUsername;
        getPresenter().getVerifyCode(sessionId, "TERMINAL_BIND");

    }

    /**
    * @Description: 向Handler发送消息
    */
    protected void sendMessage(int msgWhat, int arg1, int arg2)
    {
        // Message.obtain reuses pooled messages. arg1 carries the remaining seconds for
        // MSG_UPDATE_TIME.
        if (mHandler != null)
        {
            Message msg = Message.obtain();
            msg.what = msgWhat;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            mHandler.sendMessage(msg);
        }
    }

    /**
    * @Description: 自动完成验证信息
    */
    @Override
    public void fill(String str)
    {
        // Replaces the field's whole content, which also triggers the text watcher and so the
        // finish button check.
        mPhoneVerifyCodeEt.setText(str);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(mSmsReceiver);
        // Cancelling the timer stops further ticks, and clearing the handler drops ticks already
        // queued, so no message reaches the views after destroy.
        if (mCountdownTimer != null)
        {
            mCountdownTimer.cancel();
            mCountdownTimer = null;
        }
        if (mHandler != null)
        {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Inner, non-static handler, so it reaches the activity's views and methods directly.
     */
    class MyHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_UPDATE_TIME:
                    updateTime(msg.arg1);
                    break;
                case MSG_RESUME_REACUIRE_BUTTON:
                    rusumeNextBtn();
                    break;
                case MSG_GETVERCODE_SUCCESS:
                    // Starts another countdown thread, separate from the one startTimer may
                    // already have running.
                    startTimer();
                    break;
                default:
                    break;
            }
        }

        /**
        * @Description: 更新Timer
        */
        private void updateTime(int time)
        {
            mRegetTextView.setTextColor(Color.GRAY);
            // Renders the label text followed by the seconds in full-width brackets, e.g. "（42）".
            mRegetTextView.setText(getString(R.string.register_reget_verify_code)+"（"+time+"）");
        }
    }
    
    /**
     * 处理获取验证码失败的错误码
     * */
    private void handleGetVercodeFail(int errCode)
    {
        // The link is restored first so the user can retry whatever the error code is.
        rusumeNextBtn();
        switch (errCode)
        {
            case 101010:
                showToast(R.string.obtain_verify_code_fail);
                break;
            case 101013:
                showToast(R.string.login_user_name_error);
                break;
            case 101014:
                showToast(R.string.password_error);
                break;
            case 101016:
            case 101068:
                showToast(R.string.account_frozen);
                break;
            case 101017:
                showToast(R.string.account_logout_need_register);
                break;
            case 101060:
                showToast(R.string.hardware_verify_account_not_bind_phone);
                break;

            default:
                // Any code without its own case shows a generic failure text formatted with the
                // numeric code.
                showToast(R.string.register_get_verify_code_fail, errCode);
                break;
        }
    }


    /**
     * 登录
     */
    class LoginTask extends HikAsyncTask<String, Void, Boolean>
    {
        private String realUserName = null;
        /**
         * Stays 100000 unless the SDK throws, so a login that returns a null user name without
         * throwing is reported with this value.
         */
        private int errorCode = 100000;

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(String... params)
        {
            String verifyCode = params[0];
            // Clears the stored session id before logging in again.
            LocalInfo.getInstance().setSessionId("");


            String sessionId = mloginType == 0 ? (LocalInfo.getInstance().areaCode+mUsername) : (mRegion + mUsername);

            try {
                LoginCtrl loginCtrl = LoginCtrl.getInstance();
                // Sends the password, the typed code and the hardware code and name kept by
                // LoginCtrl under the "TERMINAL_BIND" purpose. The returned user name is what
                // onPostExecute later checks.
                realUserName = loginCtrl.loginWithDetails(sessionId, mPassword, "", verifyCode, loginCtrl.hardwareCode,
                                 loginCtrl.hardwareName,"TERMINAL_BIND");
                // The account is saved only after the login call returns without throwing; other
                // exception types are not caught here.
                LocalInfo.getInstance().saveUserInfo(mUsername, mPassword);
                return true;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);
            // Success is judged by realUserName, not by the returned Boolean.
            if (realUserName != null)
            {
                Utils.onUserLogin();
                ShortcutUtils.updateUserMicroportalShortcut();
                mLocalInfo.updateUserInfo(realUserName, "", "");
                // On success the wait dialog is left open for handleLoginSuccess to dismiss,
                // unless that method returns early.
                handleLoginSuccess();
            } else
            {
                dismissWaitDialog();
                handleLoginFail(errorCode);
            }
        }

        /**
        * @Description: 登录失败
        */
        private void handleLoginFail(int errCode)
        {
            switch (errCode)
            {
                // This code has its own verification-code message; every other code shows the
                // generic login failure with the code.
                case 101011:
                    // 验证码错误
                    showToast(R.string.register_verify_code_is_incorrect, errCode);
                    break;
                default:
                    showToast(R.string.login_fail, errCode);
                    break;
            }
        }

        /**
        * @Description: 登录成功
        */
        private void handleLoginSuccess()
        {
            // 如果Push开启的话，启动Push服务
            if (mLocalInfo.pushEnabled)
            {
        	// Push starts only when the stored push setting is on.
        	EZPushManager.getInstance().startPush();
            }

            // 处理lg
            if (ActivityUtils.handleLG(VerifyHardwareSignatresActivity.this))
            {
                // When handleLG returns true, this returns before the dialog is dismissed or the
                // activity finished.
                return;
            }

            dismissWaitDialog();
            // 跳转到来自通知跳过来的界面
            if ((mNotificationExt != null) && (!"".equals(mNotificationExt)))
            {
                // The extra is read as comma-separated fields, and only the first is parsed as the
                // type. For example "2,x" opens the leave-message list, "1,x" opens messages, and
                // a non-numeric first field stays -1 and goes to the main tab.
                String[] notificationExtParams = mNotificationExt.split(",");
                int notificationType = -1;
                try 
                {
                    if (notificationExtParams.length > 0)
                        notificationType = Integer.parseInt(notificationExtParams[0]);
                } catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }

                if ((notificationType == 1) || (notificationType == 2))
                {
                    Intent intent;
                    intent = new Intent(VerifyHardwareSignatresActivity.this,
                            notificationType == 1 ? MessageActivity.class : LeaveMessageListActivity.class);
                    intent.putExtra("NOTIFICATION_MESSAGE", mNotificationMessage);
                    intent.putExtra("NOTIFICATION_EXT", mNotificationExt);
                    // CLEAR_TOP brings an existing instance of the target to the front by clearing
                    // the activities above it, instead of stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else
                {
                    ActivityUtils.goToMainTab(VerifyHardwareSignatresActivity.this);
                }
            } else
            {
                ActivityUtils.goToMainTab(VerifyHardwareSignatresActivity.this);
            }

            // Every route except the early return ends the verify screen so Back does not return
            // to it.
            finish();
        }
    }



    /**
     * 获取验证码
     */
    class GetVerifyCode extends HikAsyncTask<Void, Void, Boolean>
    {
        /**
         * Stays 0 unless the SDK throws; it is then passed to handleGetVercodeFail.
         */
        private int errorCode = 0;
        /**
         * Filled by getBindSmsCode; onPostExecute reads whether the contact is mobile and its
         * masked form from it.
         */
        SmsRespInfo smsinfo = new SmsRespInfo();

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Void... arg0)
        {
            try
            {
                String sessionId = mloginType != 0 ? (mRegion + mUsername) : ((LocalInfo.getInstance().areaCode+mUsername));
                // The session id is built like the presenter's request, from mloginType, the
                // stored area code or mRegion, and mUsername.
                RetrofitFactory.createV3().create(UserApi.class).getServiceCheckCode(sessionId, "TERMINAL_BIND");
                // The password and 0 are sent with the session id, and the result lands in smsinfo
                // instead of a return value.
                VideoGoNetSDK.getInstance().getBindSmsCode(sessionId, mPassword,0,smsinfo);
                return true;
            } catch (VideoGoNetSDKException e)
            {
                errorCode = e.getErrorCode();
                LogUtil.debugLog(TAG, "errorCode:" + errorCode);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);
            dismissWaitDialog();
            // Success starts the countdown and shows the phone or email tip with the masked
            // contact; failure restores the link and maps the error code to a toast.
            if (result)
            {
                startTimer();
                if(smsinfo.isMobile())
                {
                    mHarewareTv.setText(getString(R.string.device_pwd_phone_tip,smsinfo.getFuzzyContact()));
                }else
                {
                    mHarewareTv.setText(getString(R.string.device_pwd_email_tip,smsinfo.getFuzzyContact()));
                }
                
            } else
            {
                handleGetVercodeFail(errorCode);
            }
        }
    }

}
