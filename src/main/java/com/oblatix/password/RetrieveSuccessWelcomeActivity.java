/*
 * Completes sign-in by logging in automatically with the username and password this activity was
 * started with, binding a third-party account first when the OAuth extra is set. onCreate reads
 * the intent extras in initData and then starts either LoginTask or BindTask; a successful bind
 * starts LoginTask with the same credentials. After a successful login, the push service may start
 * and WebUtils.openPolicyWebView is shown, and its onLoginSuccess callback opens MainTabActivity.
 * When either task fails, its error code selects a toast and a jump to the login, account-bind or
 * verify-code screen, and most of these paths finish this activity.
 */
package com.oblatix.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.oblatix.R;
import com.oblatix.discovery.WebUtils;
import com.oblatix.login.AccountBindActivity;
import com.oblatix.login.VerifyCodeActivity;
import com.oblatix.main.MainTabActivity;
import com.oblatix.open.common.OpenAccessInfo;
import com.oblatix.open.common.OpenAccessInfoKeeper;
import com.oblatix.open.common.OpenService;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.ConstantLogin;
import com.oblatix.util.ShortcutUtils;
import com.videogo.androidpn.EZPushManager;
import com.videogo.cameralist.CameraListCtrl;
import com.videogo.common.HikAsyncTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.login.LoginCtrl;
import com.videogo.main.RootActivity;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

public class RetrieveSuccessWelcomeActivity extends RootActivity {
    private static String TAG = RetrieveSuccessWelcomeActivity.class.getSimpleName();
    private ProgressBar mWaitingBar = null;

    /**
     * Singleton fetched in initData; LoginTask uses it without a null check, so initData must run
     * before either task starts.
     */
    private LocalInfo mLocalInfo = null;

    private String mUserName = null;
    private String mPassword = null;
    private String mEmail = null;
    /**
     * Only tested for null or empty: null shows the description layout, and a non-empty value
     * suppresses the isToAddDevice flag on the main screen.
     */
    private String mWithRetrievePwd = null;
    private int mloginType;

    /**
     * An empty or missing value selects plain login in onCreate; otherwise binding happens first,
     * and the value is forwarded to the bind and verify screens.
     */
    private String mOAuth;

    private ViewGroup mTextDescriptionLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.initWindow(getWindow());
        setContentView(R.layout.retrieve_success_welcome_page);
        findViews();
        // findViews must come first because initData changes the visibility of
        // mTextDescriptionLayout.
        initData();
        // TextUtils.isEmpty treats null and "" alike, so a missing OAuth extra goes straight to
        // login.
        if (TextUtils.isEmpty(mOAuth)) {
            doLogin(mUserName, mPassword, null);
        } else {
            doBind(mUserName, mPassword);
        }
    }

    private void findViews() {
        mWaitingBar = (ProgressBar) findViewById(R.id.loading_progress);
        mTextDescriptionLayout = (ViewGroup)findViewById(R.id.text_description_layout);
    }

    private void initData() {
        // 初始化屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int deviceWidth = dm.widthPixels;
        int deviceHeight = dm.heightPixels;

        mLocalInfo = LocalInfo.getInstance();
        if (null != mLocalInfo) {
            mLocalInfo.setScreenSize(deviceWidth, deviceHeight);
            // e.g. density 1.5 gives ceil(37.5) = 38 px; density 3.0 gives 75 px.
            mLocalInfo.statusBarHeight = (int)Math.ceil(25 * dm.density);
        }
        mUserName = getIntent().getStringExtra(ConstantLogin.KEY_USERNAME);
        mPassword = getIntent().getStringExtra(ConstantLogin.KEY_PASSWORD);
        mEmail = getIntent().getStringExtra(ConstantLogin.KEY_EMAIL);
        mloginType = getIntent().getIntExtra(ConstantLogin.KEY_LOGINTYPE, 2);
        mOAuth = getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH");
        mWithRetrievePwd = getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_WITH_RETRIEPWD");

        // Only null counts here, so an empty-string extra hides the layout, while
        // handleAutoLoginSuccess treats empty like null.
        if(mWithRetrievePwd == null){
            mTextDescriptionLayout.setVisibility(View.VISIBLE);
        }else {
            mTextDescriptionLayout.setVisibility(View.GONE);
            
        }
    }


    private void doLogin(String username, String password, String imageCode) {
        // The third argument lands in LoginTask's oAuth field; every call shown passes null.
        new LoginTask(username, password, imageCode).execute();
    }

    private void doBind(String phone, String password) {
        new BindTask(phone, password).execute();
    }

    class BindTask extends HikAsyncTask<Void, Void, Boolean> {
        private String username;
        private String password;
        /**
         * Set only in the catch block; a false result from bindOAuth without an exception leaves
         * 100000, which falls to the default branch of handleBindFail.
         */
        int errorCode = 100000;

        public BindTask(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showWaitBar();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Reads the stored access info under the key from the intent extra, the same value
                // held in mOAuth.
                OpenAccessInfo openAccessInfo = OpenAccessInfoKeeper.read(RetrieveSuccessWelcomeActivity.this, getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
                LoginCtrl.getInstance();
                // Binds the retrieved username and password to the auth type, user id and access
                // token of that stored record.
                return LoginCtrl.bindOAuth(username, password, openAccessInfo.getAuthType(), openAccessInfo.getUserId(), openAccessInfo.getAccessToken());
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            hideWaitBar();
            if (success) {
                handleBindSuccess();
            } else {
                handleBindFail(errorCode);
            }
        }

        private void handleBindSuccess() {
            // Uses the activity fields rather than this task's copies; both came from the same
            // onCreate call.
            doLogin(mUserName, mPassword, null);
        }

        private void handleBindFail(int enumErroCode) {
            // Most codes show a toast and return to AccountBindActivity; 106002 is handed to
            // ActivityUtils.handleHardwareError without finishing here, and 101015 goes to the
            // verify screen.
            switch (enumErroCode) {
                case 99991:
                    Utils.showToast(RetrieveSuccessWelcomeActivity.this, R.string.binding_fause_network);
                    toAccountBindActivity();
                    break;
                case 109104:
                    Utils.showToast(RetrieveSuccessWelcomeActivity.this, R.string.third_unsupport);
                    toAccountBindActivity();
                    break;
                case 109105:
                    OpenService.OAuthType type = OpenService.OAuthType.getOAuthType(mOAuth);
                    // The toast needs the provider's display name, so it is skipped when mOAuth
                    // does not resolve to a type, but the jump to the bind screen still happens.
                    if(type != null){
                        Utils.showToast(RetrieveSuccessWelcomeActivity.this, getString(R.string.third_already_binded,getString(type.getTextResId())));
                    }
                    toAccountBindActivity();
                    break;
                    
                case 109103:
                    Utils.showToast(RetrieveSuccessWelcomeActivity.this, R.string.third_password_error);
                    toAccountBindActivity();
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(RetrieveSuccessWelcomeActivity.this, null);
                    break;
                case 101015:
                    toVerifyActivity();
                    break;
                default:
                    Utils.showToast(RetrieveSuccessWelcomeActivity.this, R.string.binding_fause_exception, enumErroCode);
                    toAccountBindActivity();
                    LogUtil.d(TAG, "default, errCode:" + enumErroCode);
                    break;
            }
        }
    }

    private void toLoginActivity() {
        ActivityUtils.goToLogin(RetrieveSuccessWelcomeActivity.this);
        finish();
    }

    private void toAccountBindActivity() {
        Intent intent = new Intent(this, AccountBindActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if an AccountBindActivity is already in the task, the
        // activities above it are closed instead of another copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
        startActivity(intent);
        finish();
    }

    private void toVerifyActivity() {
        Bundle bundle = new Bundle();
        // VerifyCodeActivity receives the credentials and the OAuth value under these keys.
        bundle.putString("userName", mUserName);
        bundle.putString("password", mPassword);
        bundle.putString("com.mculaviewone.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
        Intent intent = new Intent(this, VerifyCodeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }


    class LoginTask extends HikAsyncTask<Void, Void, Boolean> implements WebUtils.OpenPolicyWebViewListen{
        private String username;
        private String password;
        private String oAuth;
        private int errorCode = 100000;

        public LoginTask(String username, String password, String oAuth) {
            this.username = username;
            this.password = password;
            this.oAuth = oAuth;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showWaitBar();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean success = false;
            // Stores this task's oAuth value, which is null for every call shown, before the login
            // attempt.
            mLocalInfo.setOAuth(oAuth);
            String userId = null;
            try {
                // A null userId means failure; the catch block also records the SDK error code for
                // handleAutoLoginFail.
                userId = LoginCtrl.getInstance().loginWithImageCode(username, password, null);
            } catch (VideoGoNetSDKException e) {
                userId = null;
                errorCode = e.getErrorCode();
            }
            // On success, session state is stored in mLocalInfo and the camera list is prefetched,
            // all on the background thread before onPostExecute runs.
            if (userId != null) {
                success = true;

                Utils.handleUserLogin();
                //登录成功后更新桌面快捷方式
                ShortcutUtils.updateUserMicroportalShortcut();
                mLocalInfo.setLoginInfo(userId, null, null);
                mLocalInfo.setUserNameAndPassword(mUserName, mPassword);
                try {
                    // A failure here is only printed; the login still counts as successful.
                    CameraListCtrl.getInstance().getCameraList();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            hideWaitBar();
            if (success) {
                if (mLocalInfo.pushEnabled){
                    // 启动推送服务
                    EZPushManager.getInstance().startPush();
                }
                // Navigation waits for the policy web view: this task is the listener, and its
                // onLoginSuccess continues to handleAutoLoginSuccess.
                WebUtils.openPolicyWebView(RetrieveSuccessWelcomeActivity.this,this);
            } else {
                handleAutoLoginFail(errorCode);
            }
        }

        private void handleAutoLoginSuccess() {
            RetrieveSuccessWelcomeActivity.this.getIntent().getData();
            // When handleLG returns true this method stops, so MainTabActivity is not started and
            // this activity is not finished here.
            if (ActivityUtils.handleLG(RetrieveSuccessWelcomeActivity.this))
                return;
            Intent intent = new Intent(RetrieveSuccessWelcomeActivity.this, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Both values must be empty, null or "", for the flag to be set; any non-empty OAuth
            // or retrieve-password marker skips it.
            if (TextUtils.isEmpty(mOAuth) && TextUtils.isEmpty(mWithRetrievePwd)) {
                //第三方登录或者找回密码不弹出跳转提示
                intent.putExtra("isToAddDevice", true);
            }
            RetrieveSuccessWelcomeActivity.this.startActivity(intent);
            RetrieveSuccessWelcomeActivity.this.finish();
        }

        @Override
        public void onLoginSuccess() {
            handleAutoLoginSuccess();
        }

        private void handleAutoLoginFail(int enumErroCode) {
            // Codes 99999, 99991, 101016, 101068, 101017 and unlisted ones show a toast and go
            // back to login; 109103, 109104 and 109105 go to AccountBindActivity; 101015 goes to
            // the verify screen; 106002 goes to handleHardwareError.
            switch (enumErroCode) {
                case 99999:
                    RetrieveSuccessWelcomeActivity.this.showToast(R.string.auto_login_fail_server_exception);
                    // 转到登录页面
                    toLoginActivity();
                    break;
                case 101016:
                case 101068:
                    Utils.showToast(RetrieveSuccessWelcomeActivity.this, R.string.account_frozen);
                    toLoginActivity();
                    break;
                case 101017:
                    Utils.showToast(RetrieveSuccessWelcomeActivity.this, R.string.account_logout_need_register);
                    toLoginActivity();
                    break;
                case 101015:
                    toVerifyActivity();
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(RetrieveSuccessWelcomeActivity.this, null);
                    break;
                case 109105:
                    OpenService.OAuthType type = OpenService.OAuthType.getOAuthType(mOAuth);
                    if(type != null){
                        Utils.showToast(RetrieveSuccessWelcomeActivity.this, getString(R.string.third_already_binded,getString(type.getTextResId())));
                    }
                    toAccountBindActivity();
                    break;
                case 99991:
                    RetrieveSuccessWelcomeActivity.this.showToast(R.string.auto_login_fail_network_exception);
                    // 转到登录页面
                    toLoginActivity();
                    break;
                case 109103:
                    Utils.showToast(RetrieveSuccessWelcomeActivity.this, R.string.third_password_error);
                    toAccountBindActivity();
                    break;
                case 109104:
                    Utils.showToast(RetrieveSuccessWelcomeActivity.this, R.string.third_unsupport);
                    toAccountBindActivity();
                    break;
                default:
                    RetrieveSuccessWelcomeActivity.this.showToast(R.string.auto_login_fail, enumErroCode);
                    toLoginActivity();
                    LogUtil.d(TAG, "handleLoginFail->unknown error, errCode:" + enumErroCode);
                    break;
            }
        }

    }

    private void showWaitBar() {
        if (mWaitingBar != null) {
            mWaitingBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideWaitBar() {
        if (mWaitingBar != null) {
            // INVISIBLE keeps the bar's layout space, so the rest of the page does not shift when
            // it hides.
            mWaitingBar.setVisibility(View.INVISIBLE);
        }
    }
}
