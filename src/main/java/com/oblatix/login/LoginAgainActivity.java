/*
 * Re-authenticates a user whose session has expired. It shows a notice, fills the account and
 * password from LocalInfo, and submits them on its own whenever the screen resumes with a
 * non-empty password, or when the login button is tapped. login() checks the fields and the
 * network, blanks the stored auth token and starts LoginTask. LoginTask calls LoginCtrl off the
 * main thread and, when a token comes back, saves it together with the credentials. Success passes
 * through the policy web view to handleLoginSuccess, while each SDK error code becomes a toast or
 * a jump to another screen.
 */
package com.oblatix.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.discovery.WebUtils;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.ShortcutUtils;
import com.videogo.androidpn.EZPushManager;
import com.videogo.common.HikAsyncTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.login.LoginCtrl;
import com.videogo.main.RootActivity;
import com.videogo.stat.MobileStatManager;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

public class LoginAgainActivity extends RootActivity implements View.OnClickListener {
    private static final String TAG = "LoginAgainActivity";
    private RelativeLayout mLoginAgainRl = null;
    private TextView mUserNameEt = null;
    private EditText mPasswordEt = null;
    /**
     * Both hold the values login() last read from the fields; LoginTask reads them on its
     * background thread, and they are forwarded to the verify-code and hardware-error screens.
     */
    private String mUserName   = null;
    private String mPassword   = null;
    private RelativeLayout mLoginRyt = null;
    private LocalInfo mLocalInfo = null;

    /*
     * (non-Javadoc)
     * @see com.videogo.main.RootActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setupWindow(getWindow());
        setContentView(R.layout.login_again_page);

        // The expiry notice appears before the views are looked up. init() must run before
        // onResume's setUIData, because login() uses mLocalInfo without a null check.
        showToast(R.string.permission_out_of_date);
        init();
        findViews();
        setListener();
    }

    /*
     * (non-Javadoc)
     * @see com.videogo.main.RootActivity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        setUIData();
    }

    /*
     * (non-Javadoc)
     * @see com.videogo.main.RootActivity#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 初始化数据
     */
    private void init(){
        mLocalInfo = LocalInfo.getInstance();
    }

    /**
     * 获取控件对象
     */
    private void findViews() {
        // 重新登陆页面
        mLoginAgainRl = (RelativeLayout) findViewById(R.id.login_again_rl);
        // 用户名
        mUserNameEt = (TextView) findViewById(R.id.username_et);
        // 密码
        mPasswordEt = (EditText) findViewById(R.id.password_et);
        // Caps the password field at 16 characters; the filter also applies to text put in through
        // setText, so a longer stored password would be cut.
        mPasswordEt.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(16)});
        // 登陆按钮
        mLoginRyt = (RelativeLayout) findViewById(R.id.login_rty);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        mLoginRyt.setOnClickListener(this);
    }

    /**
     *	 自动填充用户名和密码
     */
    private void setUIData(){
        // 取本地保存的用户名和密码
        if (mLocalInfo != null && TextUtils.isEmpty(mLocalInfo.loginAccount)) {
            // Stored values are used only when loginAccount is empty. Otherwise mUserName and
            // mPassword keep what login() last read from the fields (null on first show), so a
            // password typed before a failed attempt is written back and submitted again on the
            // next resume.
            mUserName = mLocalInfo.userNamePrefix + mLocalInfo.getUserName();
            mPassword = mLocalInfo.getPassword();
        }
        mUserNameEt.setText(mUserName);
        mPasswordEt.setText(mPassword);
        // This runs on every resume. A null or empty password skips the automatic login, so the
        // user types it in and taps the login button.
        if (!TextUtils.isEmpty(mPassword)) {
            login();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.login_rty:
                login();
                break;
            default:
                break;
        }
    }

    /**
     * 登陆
     */
    private void login() {
        // 首先判断用户名和密码是否为空
        mUserName = mUserNameEt.getText().toString();
        // The name is re-read from the field, so an edit by the user replaces the stored value. An
        // empty name or password stops here with a toast, before any network check.
        if(mUserName.equals("")) {
            showToast(R.string.login_user_name_is_null);
            return;
        }
        mPassword = mPasswordEt.getText().toString();
        if(mPassword.equals("")) {
            showToast(R.string.login_password_is_null);
            return;
        }
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.login_fail_network_exception);
            return;
        }
        // The form stays hidden while the request runs. Only handleLoginFail makes it visible
        // again, so on success it remains hidden until the activity finishes.
        mLoginAgainRl.setVisibility(View.INVISIBLE);
        // The old token is blanked before the request starts, so after a failed attempt LocalInfo
        // holds an empty token rather than the expired one.
        mLocalInfo.setAuthToken("");
        new LoginTask().execute();
    }

    /**
     * 跳转验证码界面
     */
    private void toVerifyCodeActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("userName", mUserName);
        bundle.putString("password", mPassword);
        // VerifyCodeActivity reads login_again to take its re-login branch. finish() removes this
        // screen, so the user does not return to it from the captcha page.
        bundle.putBoolean("login_again", true);
        Intent nextIntent = new Intent(this, VerifyCodeActivity.class);
        nextIntent.putExtras(bundle);
        startActivity(nextIntent);
        finish();
    }

    /**
     *  设备异常
     */
    private void handleHardwareError() {
        Bundle bundle = new Bundle();
        // The hardware-error handler receives the name under the key "account", not "userName" as
        // the verify-code screen does.
        bundle.putString("account", mUserName);
        bundle.putString("password", mPassword);
        ActivityUtils.handleHardwareError(this, bundle);
    }

    // 登陆任务
    class LoginTask extends HikAsyncTask<Void,Void,Boolean> implements WebUtils.OpenPolicyWebViewListen {
        /**
         * 100000 remains when loginWithImageCode returns null without throwing, so that case ends
         * in handleLoginFail's default branch.
         */
        int errorCode = 100000;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            LoginCtrl loginCtrl = LoginCtrl.getInstance();
            String accessToken = null;
            try {
                // Null is passed as the image code; VerifyCodeActivity makes the same call with
                // the code the user typed.
                accessToken = loginCtrl.loginWithImageCode(mUserName, mPassword, null);
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
            }
            if (accessToken != null) {
                // This runs on the background thread. Token and credentials are persisted only
                // when a token came back.
                ShortcutUtils.updateUserMicroportalShortcut();
                // 保存登陆信息
                mLocalInfo.saveLoginInfo(accessToken, null, null);
                // 保存用户名和密码到本地
                mLocalInfo.saveUserNameAndPassword(mUserName, mPassword);
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
            	//登陆成功后调用推送接口
            	if (mLocalInfo.pushEnabled) {
					//启动推送
        			EZPushManager.getInstance().startPush();
				}
                // On success the wait dialog stays up. This task is handed to
                // WebUtils.openPolicyWebView as its listener, and only its onLoginSuccess callback
                // goes on to handleLoginSuccess.
                WebUtils.openPolicyWebView(LoginAgainActivity.this,this);
            } else {
                dismissWaitDialog();
                handleLoginFail(errorCode);
            }
        }

        private void handleLoginSuccess() {
            uploadReport();
            // When handleLG returns true the method stops here, leaving the wait dialog shown and
            // this activity open.
            if (ActivityUtils.handleLG(LoginAgainActivity.this)) {
                return;
            }
            dismissWaitDialog();
            finish();
        }

        private void handleLoginFail(int errorCode) {
            // The form hidden in login() is restored for every code, including those that move to
            // another screen.
            mLoginAgainRl.setVisibility(View.VISIBLE);
            switch (errorCode) {
                case 99991:
                    showToast(R.string.login_fail_network_exception);
                    break;
                case 99999:
                    showToast(R.string.login_fail_server_exception);
                    break;
                case 101015:
                    // This code leads to the captcha screen, which finishes this activity.
                    toVerifyCodeActivity();
                    break;
                case 101013:
                    showToast(R.string.login_user_name_error);
                    break;
                case 101014:
                    showToast(R.string.common_passwd_error);
                    break;
                case 101016:
                case 101068:
                    showToast(R.string.account_frozen);
                    break;
                case 106002:
                    handleHardwareError();
                    break;
                case 101017:
                    showToast(R.string.account_logout_need_register);
                    break;
                default:
                    // Unknown codes, including the default 100000 when no exception carried one,
                    // show the password-error text with the code passed to showToast, and are
                    // logged.
                    showToast(R.string.common_passwd_error, errorCode);
                    LogUtil.debugLog(TAG, "handleLoginFail->unknown error, errCode:" + String.valueOf(errorCode));
                    break;
            }
        }

        private void uploadReport() {
            // The report runs on its own thread so that it does not hold up the success path; any
            // exception is only logged.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MobileStatManager.getInstance().reportMobileStatInfo();
                    }
                    catch(Exception e) {
                        LogUtil.errorLog(TAG, "上报异常", e);
                    }
                }
            }).start();
        }

        @Override
        public void onLoginSuccess() {
            handleLoginSuccess();
        }
    }
}
