/*
 * Asks the user to type an image captcha, then either logs in or binds an OAuth account with it.
 * getData takes the account, the password, a login_again flag and an OAuth extra from the intent,
 * falling back to LocalInfo's stored credentials; RefreshVerifyCodeTask then fetches the captcha
 * image for that account. On confirm, an empty OAuth extra runs LoginTask and any other value runs
 * BindTask, which on success also starts LoginTask. The login_again flag changes push handling and
 * where a successful login leads, and each task maps SDK error codes to toasts, a captcha reload,
 * or leaving the screen.
 */
package com.oblatix.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.discovery.WebUtils;
import com.oblatix.main.MainTabActivity;
import com.oblatix.open.common.OpenAccessInfo;
import com.oblatix.open.common.OpenAccessInfoKeeper;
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
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

/**
 * 验证图片验证码
 */
public class VerifyCodeActivity extends RootActivity implements View.OnClickListener {
    private static final String TAG = "VerifyCodeActivity";
    private ProgressBar mVeriyCodeImgBar = null;
    private ImageView   mVerifyCodeImgIv = null;
    private Button      mCancelBtn = null;
    private Button      mCertainBtn = null;
    private TextView    mResetTextView = null;
    private EditText    mVerifyCodeEt = null;
    private Bundle      mBundle = null;
    private String      mUserName = null;
    private String      mPassword = null;
    /**
     * True only when the intent carries login_again. mOuth stays null when the OAuth extra is
     * absent, and login() treats null like empty.
     */
    private Boolean     mIsLoginAgain   = false;
    private String      mVerifyCode = "";
    private LocalInfo   mLocalInfo = null;
    private View        deleteImage = null;
    private String mOuth = "";

    /*
     * (non-Javadoc)
     * @see com.videogo.main.RootActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setupWindow(getWindow());
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        setContentView(R.layout.pic_verifycode_page);

        // getData must come before initUI, because loadingImage starts the captcha request for
        // mUserName.
        getData();
        findViews();
        initUI();
        initEditTextClickListener();
    }

    private void initEditTextClickListener() {
        mVerifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the field has text; its click empties the
                // field and hides the button directly.
                if (TextUtils.isEmpty(s)) {
                    deleteImage.setVisibility(View.GONE);
                } else {
                    deleteImage.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
	
    /**
     * 获取数据
     */
    private void getData() {
        mLocalInfo = LocalInfo.getInstance();
        if ((mBundle = this.getIntent().getExtras()) != null) {
            mUserName = mBundle.getString("userName");
            mPassword = mBundle.getString("password");
            mIsLoginAgain = mBundle.getBoolean("login_again", false);
            mOuth = mBundle.getString("com.mculaviewone.EXTRA_LOGIN_OAUTH");
        } else {
            LogUtil.debugLog(TAG, "getData->mBundle is null");
        }
        
        // If either value is missing, both are replaced from LocalInfo. A bundle with only a user
        // name therefore still uses the stored account, not the name that was passed.
        if (TextUtils.isEmpty(mPassword) || TextUtils.isEmpty(mUserName)) {
            // 未传入用户名或密码时取本地保存的
            mUserName = mLocalInfo.getUserName();
            mPassword = mLocalInfo.getPassword();
        }
    }
    
    /**
     * 获取控件对象
     */
    private void findViews() {
        mVeriyCodeImgBar = (ProgressBar) findViewById(R.id.verify_code_bar);
        mVerifyCodeImgIv = (ImageView) findViewById(R.id.verify_image_iv);

        mCancelBtn = (Button)findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(this);
        mCertainBtn = (Button)findViewById(R.id.certain_btn);
        mCertainBtn.setOnClickListener(this);
        mResetTextView = (TextView)findViewById(R.id.reset_tv);
        mResetTextView.setOnClickListener(this);
        mVerifyCodeEt = (EditText)findViewById(R.id.verify_code_et);
        deleteImage = findViewById(R.id.delete_image);
        deleteImage.setOnClickListener(this);
    }
    
    /**
     * 初始化UI
     */
    private void initUI() {
        loadingImage();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.cancel_btn:
                // Cancel only finishes this screen; no intent is started.
                toLoginActivity();
                break;
            case R.id.certain_btn:
                login();
                break;
            case R.id.reset_tv:
                loadingImage();
                break;
            case R.id.delete_image:
                mVerifyCodeEt.setText("");
                deleteImage.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    // 后台异步加载图片，显示出来
    class RefreshVerifyCodeTask extends HikAsyncTask<Void,Void,Boolean> {
        /**
         * Written on the background thread and read in onPostExecute on the UI thread.
         */
        private Drawable mVerifyCodeImg = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            LoginCtrl loginCtrl = LoginCtrl.getInstance();
            // doInBackground always returns true, so onPostExecute judges success by whether this
            // drawable is null.
            mVerifyCodeImg = loginCtrl.getCaptchaImage(mUserName);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (mVerifyCodeImg != null) {
                handleLoadImageSuccess();
            } else {
                handleLoadImageFail();
            }
        }

        private void handleLoadImageSuccess() {
            mVeriyCodeImgBar.setVisibility(View.GONE);
            mVerifyCodeImgIv.setImageDrawable(mVerifyCodeImg);
            mVerifyCodeImgIv.setVisibility(View.VISIBLE);

        }

        private void handleLoadImageFail() {
            // Only a toast is shown. The progress bar stays visible and the image hidden, as
            // loadingImage left them, until the reset text is tapped.
            showToast(R.string.load_image_fail);
        }
    }

    /**
     * 重新加载图片
     */
    public void loadingImage() {
        // 加载时显示进度条，隐藏图片
        mVeriyCodeImgBar.setVisibility(View.VISIBLE);
        // The spinner is shown before the network check, so when offline it keeps spinning after
        // the toast and no task starts.
        mVerifyCodeImgIv.setVisibility(View.GONE);

        // 首先判断有无网络
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.load_image_fail_network_exception);
            return;
        }
        new RefreshVerifyCodeTask().execute();
    }
    
    /**
     *  设备异常
     */
    private void handleHardwareError() {
        Bundle bundle = new Bundle();
        // The name is passed under "account", the key that handleHardwareError expects, as
        // LoginAgainActivity also does.
        bundle.putString("account", mUserName);
        bundle.putString("password", mPassword);
        ActivityUtils.handleHardwareError(this, bundle);
    }
    
    /**
     *  跳转到登陆页面
     */
    private void toLoginActivity() {
        finish();
    }
    
    private void toAccountBindActivity() {
        Intent accountBindIntent = new Intent(this, AccountBindActivity.class);
        // CLEAR_TOP is set and this intent's OAuth extra is passed on, then deleteAllActivity runs
        // after startActivity.
        accountBindIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        accountBindIntent.putExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
        startActivity(accountBindIntent);
        ActivityUtils.deleteAllActivity(this);
    }
    
    private void login() {
        // The code is trimmed, so input made only of spaces counts as empty.
        mVerifyCode = mVerifyCodeEt.getText().toString().trim();
        if(mVerifyCode.equals("")) {
            showToast(R.string.login_verify_code_is_null);
            return;
        }
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.login_fail_network_exception);
            return;
        }
        // An empty or null OAuth extra means a plain login; any other value binds that OAuth
        // account first.
        if(TextUtils.isEmpty(mOuth)) {
        	new LoginTask().execute();
        } else {
        	new BindTask().execute();
        }
    }
    
    // 登陆任务
    class LoginTask extends HikAsyncTask<Void,Void,Boolean> implements WebUtils.OpenPolicyWebViewListen{
        /**
         * 100000 remains if loginWithImageCode returns null without throwing, which leads to
         * handleLoginFail's default branch.
         */
        int errorCode = 100000;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String accessToken = null;
            // 清空令牌
            mLocalInfo.setAuthToken("");
            // 开启登陆
            LoginCtrl loginCtrl = LoginCtrl.getInstance();
            try {
                accessToken = loginCtrl.loginWithImageCode(mUserName, mPassword, mVerifyCode);
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
            }

            if (accessToken != null) {
                Utils.onLoginSuccess();
                // For a re-login with an account different from lastUserName, push is stopped and
                // Utils.onAccountChanged runs before the new credentials are saved; a first login
                // skips this.
                if (mIsLoginAgain && !mUserName.equals(mLocalInfo.lastUserName)) {
                    EZPushManager.getInstance().stopPush();
                    Utils.onAccountChanged(VerifyCodeActivity.this);
                }
                ShortcutUtils.updateUserMicroportalShortcut();
                // 保存用户名和密码到本地
                mLocalInfo.saveUserNameAndPassword(mUserName, mPassword);
                // 保存登陆信息
                mLocalInfo.saveLoginInfo(accessToken, null, null);
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
            	//登陆成功后调用推送接口
            	if(!mIsLoginAgain) {
	            	if (mLocalInfo.pushEnabled) {	            
						//启动推送
	        			EZPushManager.getInstance().startPush();
					}
            	} else {
	            	if (!mUserName.equals(mLocalInfo.lastUserName) && mLocalInfo.pushEnabled) {
						//启动推送
	        			EZPushManager.getInstance().startPush();
					}
            	}
                // The wait dialog stays up. This task is the policy web view's listener, and its
                // onLoginSuccess leads to handleLoginSuccess.
                WebUtils.openPolicyWebView(VerifyCodeActivity.this,this);
            } else {
                dismissWaitDialog();
                handleLoginFail(errorCode);
            }
        }

        private void handleLoginSuccess() {
            // A first login opens MainTabActivity with CLEAR_TOP; a re-login opens nothing. In
            // both branches a true handleLG returns early, skipping dismissWaitDialog and
            // deleteAllActivity.
            if (!mIsLoginAgain) {
                if (ActivityUtils.handleLG(VerifyCodeActivity.this)) {
                    return ;
                }
                dismissWaitDialog();
                Intent homePageIntent = new Intent(VerifyCodeActivity.this, MainTabActivity.class);
                homePageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homePageIntent);
            } else {
                if (ActivityUtils.handleLG(VerifyCodeActivity.this)) {
                    return ;
                }
                dismissWaitDialog();
            }
            
            // Reached on either branch only after handleLG returned false.
            ActivityUtils.deleteAllActivity(VerifyCodeActivity.this);
        }

        private void handleLoginFail(int errorCode) {
            // Captcha errors fetch a new image and keep the screen. Network, server, name,
            // password, 101015 and unknown codes show a toast and finish. 101068, 101016, 101017
            // and 106002 stay on this screen.
            switch (errorCode) {
                case 99991:
                    showToast(R.string.login_fail_network_exception);
                    toLoginActivity();
                    break;
                case 99999:
                    showToast(R.string.login_fail_server_exception);
                    toLoginActivity();
                    break;
                case 101011:
                case 101101:
                    showToast(R.string.login_verify_code_error);
                    loadingImage();
                    break;
                case 101013:
                    showToast(R.string.user_name_error);
                    toLoginActivity();
                    break;
                case 101014:
                    showToast(R.string.common_passwd_error);
                    toLoginActivity();
                    break;
                case 101015:
                    // Unlike LoginAgainActivity, 101015 here only shows a toast and returns,
                    // instead of opening a captcha screen.
                    showToast(R.string.user_name_password_error);
                    toLoginActivity();
                    break;
                case 101068:
                    Utils.showToast(VerifyCodeActivity.this, R.string.account_frozen);
                    break;
                case 106002:
                    handleHardwareError();
                    break;
                case 101017:
                    Utils.showToast(VerifyCodeActivity.this, R.string.account_logout_need_register);
                    break;
                case 101016:
                        Utils.showToast(VerifyCodeActivity.this, R.string.account_frozen);
                        break;
                default:
                    // Unknown codes, including 100000, show the generic login failure with the
                    // code passed to showToast.
                    showToast(R.string.login_fail, errorCode);
                    toLoginActivity();
                    LogUtil.debugLog(TAG, "handleLoginFail->unknown error, errCode:" + String.valueOf(errorCode));
                    break;
            }
        }

        @Override
        public void onLoginSuccess() {
            handleLoginSuccess();
        }
    }
    
    class BindTask extends HikAsyncTask<Void,Void,Boolean>{
        int errorCode = 100000;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The saved OAuth info is read under the intent's OAuth extra, the same value that
                // toAccountBindActivity forwards. A VerifyGo SDK exception yields false together
                // with its error code.
                OpenAccessInfo info = OpenAccessInfoKeeper.read(VerifyCodeActivity.this, getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
                LoginCtrl.getInstance();
                return LoginCtrl.bindOAuth(mUserName, mPassword, info.getAuthType(),info.getUserId(),info.getAccessToken());
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
            
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The dialog is dismissed before branching; on success LoginTask shows its own dialog.
            dismissWaitDialog();
            if (result) {
                handleBindSuccess();
            } else {
                handleBindFail(errorCode);
            }
        }

        private void handleBindSuccess() {
            // After the bind succeeds, the same credentials and typed captcha code are used to log
            // in.
            new LoginTask().execute();
        }

        private void handleBindFail(int errorCode) {
            // Network, name, password, 101015 and unknown codes go back to AccountBindActivity.
            // Captcha errors reload the image. Frozen, logged-out and hardware codes stay here.
            switch (errorCode) {
                case 99991:
                    Utils.showToast(VerifyCodeActivity.this, R.string.binding_fause_network);
                    toAccountBindActivity();
                    break;
                case 101013:
                    Utils.showToast(VerifyCodeActivity.this, R.string.login_user_name_error);
                    toAccountBindActivity();
                    break;
                case 101014:
                    Utils.showToast(VerifyCodeActivity.this, R.string.common_passwd_error);
                    toAccountBindActivity();
                    break;
                case 101015:
                    showToast(R.string.user_name_password_error);
                    toAccountBindActivity();
                    break;
                case 101068:
                    Utils.showToast(VerifyCodeActivity.this, R.string.account_frozen);
                    break;
                case 106002:
                    handleHardwareError();
                    break;
                case 101011:
                case 101101:
                    showToast(R.string.login_verify_code_error);
                    loadingImage();
                    break;
                case 101016:
                    Utils.showToast(VerifyCodeActivity.this, R.string.account_frozen);
                    break;
                case 101017:
                    Utils.showToast(VerifyCodeActivity.this, R.string.account_logout_need_register);
                    break;
                default:
                    // Unknown codes, including 100000, use showErrorToast with the code before
                    // returning to the bind screen.
                    Utils.showErrorToast(VerifyCodeActivity.this, R.string.binding_fause_exception, errorCode);
                    toAccountBindActivity();
                    LogUtil.debugLog(TAG, "default, errCode:" + errorCode);
                    break;
            }
        }
    }
}
