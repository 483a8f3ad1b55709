/*
 * Shows the login form, prefilled with the stored user name, with links to registration and
 * password recovery. The login button checks the fields and the network, then LoginTask calls the
 * SDK login in doInBackground and saves the credentials on success. On the main thread it starts
 * push and opens the policy web view, whose onLoginSuccess callback goes on to the main tab unless
 * handleLG takes over. Failure codes lead to toasts, the verify-code screen or hardware
 * verification.
 */
package com.oblatix.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.oblatix.discovery.WebUtils;
import com.oblatix.password.RetrievePwdStepOne;
import com.oblatix.register.RegisterSelectUserType;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.ShortcutUtils;
import com.videogo.androidpn.EZPushManager;
import com.videogo.common.ActivityStack;
import com.videogo.common.HikAsyncTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.login.LoginCtrl;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;

/**
 * 用户登录界面
 */
@Route(extras = 5, path = "/user/LoginActivity")
public class LoginActivity extends RootActivity implements View.OnClickListener {

    private EditText mUserNameEt;
    private EditText mPasswordEt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStack.getInstance();
        // Records this screen's name as the current activity and registers it in the stack.
        ActivityStack.activityName = getLocalClassName();
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);

        setContentView(R.layout.login_main);

        mUserNameEt = (EditText) findViewById(R.id.username_et);
        mPasswordEt = (EditText) findViewById(R.id.password_et);
        // Prefills only the user name from LocalInfo; the password field starts empty.
        mUserNameEt.setText(LocalInfo.getInstance().getUserName());
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.register_tv).setOnClickListener(this);
        findViewById(R.id.forget_password_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.register_tv:
                startActivity(new Intent(this, RegisterSelectUserType.class));
                break;
            case R.id.forget_password_tv:
                startActivity(new Intent(this, RetrievePwdStepOne.class));
                break;
            default:
                break;
        }
    }

    private void login() {
        // The user name is trimmed and the password is not, so "  bob " is sent as "bob" while
        // spaces in a password are kept. Checks stop at the first problem: empty name, empty
        // password, then no network.
        String userName = mUserNameEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            showToast(R.string.login_user_name_is_null);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.login_password_is_null);
            return;
        }
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.login_fail_network_exception);
            return;
        }
        new LoginTask(userName, password).execute();
    }

    /** Logs in with the typed account; a captcha or a terminal check goes on to its own screen. */
    class LoginTask extends HikAsyncTask<Void, Void, Boolean> implements WebUtils.OpenPolicyWebViewListen {
        private final String mUserName;
        private final String mPassword;
        /**
         * Stays 100000 unless the login throws; onPostExecute passes it to handleLoginFail only
         * when the result is false.
         */
        private int errorCode = 100000;

        LoginTask(String userName, String password) {
            mUserName = userName;
            mPassword = password;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The login stores the session; it answers with the account's user name.
            String userName = null;
            try {
                // A null result means failure, so the shortcut update and credential saving below
                // run only after a successful login.
                userName = LoginCtrl.getInstance().loginWithImageCode(mUserName, mPassword, null);
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
            }
            if (userName == null) {
                return false;
            }
            ShortcutUtils.updateUserMicroportalShortcut();
            LocalInfo.getInstance().saveUserNameAndPassword(mUserName, mPassword);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On failure the wait dialog closes here; on success it stays open until
            // onLoginSuccess.
            if (!result) {
                dismissWaitDialog();
                handleLoginFail(errorCode);
                return;
            }
            if (LocalInfo.getInstance().pushEnabled) {
                EZPushManager.getInstance().startPush();
            }
            // This task is the listener, so navigation continues in onLoginSuccess when WebUtils
            // calls it back.
            WebUtils.openPolicyWebView(LoginActivity.this, this);
        }

        @Override
        public void onLoginSuccess() {
            dismissWaitDialog();
            // When handleLG handles the link this screen stays open; otherwise the main tab opens
            // and the login screen closes.
            if (ActivityUtils.handleLG(LoginActivity.this)) {
                return;
            }
            ActivityUtils.goToMainTab(LoginActivity.this);
            finish();
        }

        /**
         * 101015 opens the verify-code screen with the typed credentials and 106002 starts
         * hardware verification, while unknown codes show the generic failure toast with the code.
         */
        private void handleLoginFail(int errorCode) {
            switch (errorCode) {
                case 99991:
                    showToast(R.string.login_fail_network_exception);
                    break;
                case 99999:
                    showToast(R.string.login_fail_server_exception);
                    break;
                case 101015:
                    Intent intent = new Intent(LoginActivity.this, VerifyCodeActivity.class);
                    intent.putExtra("userName", mUserName);
                    intent.putExtra("password", mPassword);
                    startActivity(intent);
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
                    Bundle bundle = new Bundle();
                    bundle.putString("account", mUserName);
                    bundle.putString("password", mPassword);
                    ActivityUtils.handleHardwareError(LoginActivity.this, bundle);
                    break;
                case 101017:
                    showToast(R.string.account_logout_need_register);
                    break;
                default:
                    showToast(R.string.login_fail, errorCode);
                    break;
            }
        }
    }

    /**
     * 监听返回键：由外部链接进入时关闭界面，否则退到后台
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ActivityUtils.handleLG(this)) {
                this.finish();
                return true;
            } else {
                // Back is always consumed: outside the link case the whole task moves to the
                // background instead of closing the login screen.
                moveTaskToBack(true);
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
