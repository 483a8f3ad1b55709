/*
 * Runs the launch screen: it picks a launch path from the activity stack, a running main tab and
 * the fingerprint settings, asks for the required permissions, and then auto-logs in with the
 * stored credentials or forwards to the main tab or fingerprint login. handleLauncher stores the
 * chosen path in mAction before any permission request, and handlePermissionGranted reads it once
 * the permissions are held. Auto login and the policy check run on a ThreadManager executor
 * through RxJava. Their integer outcome is then switched on the main thread to open the login
 * page, the important-notice web page, a notification target or the main tab. Most paths end by
 * finishing this activity, while a refused permission kills the process.
 */
package com.oblatix.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.deviceshare.ShareReceiveListActivity;
import com.oblatix.discovery.WebUtils;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.oblatix.main.CustomApplication;
import com.oblatix.message.LeaveMessageListActivity;
import com.oblatix.message.MessageActivity;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.ShortcutUtils;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.androidpn.EZPushManager;
import com.videogo.common.ActivityStack;
import com.videogo.common.FingerprintHelper;
import com.videogo.constant.UrlManager;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.login.LoginCtrl;
import com.videogo.main.RootActivity;
import com.videogo.permission.PermissionHelper;
import com.videogo.player.StreamClientManager;
import com.videogo.pre.data.configuration.ConfigurationRepository;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.pre.http.bean.v3.configuration.P2PConfigInfo;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 应用程序启动界面
 * 功能：申请权限、自动登录，并根据结果跳转至相应界面
 */
public class LoadingActivity extends RootActivity {

    protected static final String TAG = "LoadingActivity";
    private static final int SPLASH_DISPLAY_LENGHT = 3000;
    /**
     * Dialog id handled by onCreateDialog and onPrepareDialog for the hardware verification
     * prompt.
     */
    private static final int DLG_SET_HARDWARE = 1110;

    private RelativeLayout rootLayout = null;
    private TextView loadingVerision = null;
    private TextView loadingCopyRight;

    private String mUserName = null;
    private String mPassword = null;
    private String mRegion = null;
    private boolean mFirstUsed = false;
    private LocalInfo mLocalInfo = null;
    private String mNotificationExt = null;
    private String mNotificationMessage = null;
    /**
     * Set in handleLauncher and read by onCreate and handlePermissionGranted; it stays
     * START_LOADING unless this activity is the only one on the stack.
     */
    private Action mAction = Action.START_LOADING;
    /**
     * Kept so onDestroy can dispose the auto-login subscription; after disposal the result
     * consumer no longer runs and cannot navigate from a destroyed screen.
     */
    private Disposable mAutoLoginDisposable = null;

    /**
     * START_LOADING runs auto login, END_LOADING marks a launch already finished so no permission
     * request follows, GOTO_MAIN reopens the running main tab, and GOTO_FINGERPRINTLOGIN opens
     * fingerprint login.
     */
    enum Action {
        START_LOADING, END_LOADING, GOTO_MAIN, GOTO_FINGERPRINTLOGIN
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before handleLauncher so the stack count it reads includes this activity;
        // with nothing else open the count is exactly one.
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);

        // The stored user name and password must be loaded before handleLauncher, because its
        // fingerprint check needs both.
        initData();

        setContentView(R.layout.loading_page);

        handleLauncher();

        // Views are only filled on the loading path; the other actions leave without showing the
        // screen.
        if (mAction == Action.START_LOADING) {
            findViews();
            initView();

        }

        // On API 23 and above the forced permissions are requested first, and the listener reaches
        // handlePermissionGranted through handlePermission once they are held; older versions
        // continue at once.
        if (mAction != Action.END_LOADING) {
            // request permissions force
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !PermissionHelper.hasForcePermissions(this)) {
                PermissionHelper.requestForcePermissions(this, mPermissionRequestListener);
            } else {
                handlePermissionGranted();
            }
        }

        // Push dispatch starts whatever mAction is, also when the activity has already finished
        // because a debugger is attached.
        EZPushManager.getInstance();
        EZPushManager.startDispatch();
    }

    /**
     * 检测应用是否由桌面单击图标而启动，若不是则不执行
     */
    private void handleLauncher() {
        // A count of one means no other activity of the app is on the stack, which is treated as a
        // launch from the home screen; otherwise mAction stays START_LOADING.
        boolean launchFromHome = ActivityStack.getInstance().getActivityCount() == 1;
        if (launchFromHome) {
            // With a debugger attached the launch ends here: END_LOADING stops onCreate from
            // requesting permissions or loading.
            if (Debug.isDebuggerConnected()) {
                mAction = Action.END_LOADING;
                finish();
                return;
            }
            Utils.resetLaunchState(LoadingActivity.this);
            // A live main tab activity means the app is already running, so it is brought forward
            // instead of logging in again.
            if (((CustomApplication) getApplication()).getMainTabActivity() != null) {
                LogUtil.warnLog(TAG, "main is running");
                mAction = Action.GOTO_MAIN;
            } else {
                // 当前账号是否开启了指纹登录
                Map<String, Boolean> fingerprintEnableMap = GlobalVariable.FINGERPRINTS_ENABLE.get(Map.class);
                // Looked up by the user name, as the account security page stores it; an absent entry
                // gives null, which the null check below treats as disabled.
                Boolean fingerprintEnable = fingerprintEnableMap.get(LocalInfo.getInstance().getUserName());
                // Fingerprint login needs all of these: no terminal id, available fingerprint
                // hardware, the flag set for this user, and both stored credentials. The terminal
                // id is tested here, before initView clears it.
                if (mLocalInfo != null
                        && TextUtils.isEmpty(mLocalInfo.terminalId)
                        && FingerprintHelper.isHardwareAvailable()
                        && fingerprintEnable != null && fingerprintEnable
                        && !TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mPassword)) {
                    mAction = Action.GOTO_FINGERPRINTLOGIN;
                }
            }
        }
    }

    private void initData() {
        mLocalInfo = LocalInfo.getInstance();
        if (mLocalInfo != null) {
            mUserName = mLocalInfo.getUserName();//用户名
            mPassword = mLocalInfo.getPassword();//密码
        }
        // Stores the launching intent's data URI in a static field of ActivityUtils; it is null
        // when the intent carries no data.
        ActivityUtils.handleLgUri = getIntent().getData();
    }

    private void findViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        loadingVerision = (TextView) findViewById(R.id.loading_verision);
        loadingCopyRight = (TextView) findViewById(R.id.loading_copyright);
    }

    //设置版权、版本号等界面信息
    private void initView() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        if (year < 2018) {
            year = 2018;
        }
        loadingCopyRight.setText(String.format(getString(R.string.loading_copyright), year));

        // 获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        // The default display's pixel size is read here and saved into LocalInfo just below.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 本地信息中记录屏幕宽高
        mLocalInfo.setScreenSize(dm.widthPixels,
                dm.heightPixels);
        // Runs on every global layout pass; the top offset of the visible window frame is stored
        // as the status bar height, and any failure is only printed.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                try {
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    mLocalInfo.statusBarHeight = r.top;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 清空用户信息
        if (!TextUtils.isEmpty(mLocalInfo.terminalId)) {
            // A stored terminal id is cleared together with the user info fields.
            mLocalInfo.setTerminalId("");
            mLocalInfo.setUserInfo("", "");
        }
        mRegion = mLocalInfo.region;
        mFirstUsed = mLocalInfo.firstUsed;//是否是第一次登录

        mLocalInfo.startTime = 0;

        // 获取版本信息
        String verName = mLocalInfo.versionName;//版本
        // Falls back to the package's version name when LocalInfo has none; if the lookup fails
        // only a log line is written and verName keeps the LocalInfo value.
        if (Utils.isEmpty(mLocalInfo.versionName)) {
            try {
                verName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.infoLog("LocalInfo", "get version name failed!");
            }
        }
        loadingVerision.setText("V" + verName);

        mUserName = mLocalInfo.getUserName();
        mPassword = mLocalInfo.getPassword();
        //判断通知栏跳转过来的，跳转页面取决于跳转参数；
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // These extras are read later by handleAutoLoginSuccess to pick the target page and
            // forwarded by handleHardwareError.
            mNotificationExt = bundle.getString("NOTIFICATION_EXT");//NOTIFICATION_EXT包含跳转页面信息
            mNotificationMessage = bundle.getString("NOTIFICATION_MESSAGE");
        }
        // 存在旧名称的快捷方式时替换为新的快捷方式
        if (ShortcutUtils.hasShortcut(this, getString(R.string.app_old_name))) {
            ShortcutUtils.delShortcut(this, getString(R.string.app_old_name), LoadingActivity.class.getName());
            ShortcutUtils.addShortcut(this, null, LoadingActivity.class.getName());
        }

        Intent intent = getIntent();
        // A link that opens the app is only logged here; its data URI was already saved in
        // initData.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                LogUtil.infoLog(TAG, "网页中打开app url = " + uri.getQueryParameter("url"));
            }
        }
    }

    /**
     * 开始加载过程，首先尝试自动登录，未登录或登录失败则转至登录界面（LoginActivity），
     * 登录成功后需要展示重要通知时打开通知页面，否则根据推送信息转至message、留言、分享设备或主界面。
     */
    @SuppressWarnings("unchecked")
    private void startLoading() {
        // In skip-login mode no credentials are used; checkPllicy runs the policy check and the
        // routing instead.
        if (LocalInfo.isSkipLogin()) {
            checkPllicy();
            return;
        }
        AccountMgtCtrl accountMgtCtrl = AccountMgtCtrl.getInstance();
        UserInfo cacheUserInfo1 = accountMgtCtrl.getCachedUserInfo();
        // When the cached account's area name is Russia, the server URL is switched before the
        // login request is made.
        if (cacheUserInfo1 != null) {
            accountMgtCtrl = AccountMgtCtrl.getInstance();

            UserInfo cacheUserInfo = accountMgtCtrl.getCachedUserInfo();
            if (TextUtils.equals("Russia", cacheUserInfo.getAreaName())) {
                LocalInfo.getInstance().setServerUrl(UrlManager.RUSSIA_SERVER_URL);
            }
        }
        // One-element array so the anonymous callbacks can write the last SDK error code; 100000
        // stays when no exception occurred.
        int[] ecodes = {100000};
        //自动登录
        Observable autoLoginSingle = Observable.defer(new Callable<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mPassword)) {// 是否已登陆
                    LocalInfo localInfo = mLocalInfo;
                    String sessionId = null;
                    if (LocalInfo.isSkipLogin()) {
                        sessionId = mLocalInfo.getSessionId();
                    }
                    try {
                        // The region string is prefixed to the user name; on an SDK exception its
                        // error code is kept in ecodes for handleAutoLoginFail.
                        sessionId = LoginCtrl.getInstance().loginWithImageCode(mRegion + mUserName, mPassword, null);
                    } catch (VideoGoNetSDKException e) {
                        ecodes[0] = e.getErrorCode();
                    }
                    if (sessionId != null) {
                        Utils.onLoginSuccess();
                        ShortcutUtils.updateUserMicroportalShortcut();
                        mLocalInfo.setSessionInfo(sessionId, null, null);
                        return Observable.just(true);
                    }
                }
                return Observable.just(false);
            }
        });
        // Maps the login outcome to a route code: 0 no stored credentials, 1 logged in, 2
        // credentials present but login failed, 3 logged in and checkPolicy returned true. A
        // successful login whose policy check throws therefore becomes 1.
        mAutoLoginDisposable = autoLoginSingle.map(new Function<Boolean, Integer>() {
            @Override
            public Integer apply(Boolean login) {
                if (login) {
                    // 登录成功后检查是否需要展示重要通知页面
                    boolean res = false;
                    try {
                        res = VideoGoNetSDK.getInstance().checkPolicy();
                    } catch (VideoGoNetSDKException e) {
                        e.printStackTrace();
                        ecodes[0] = e.getErrorCode();
                    }
                    if (res) {
                        return 3;
                    }
                    return 1;
                }
                if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mPassword)) {
                    return 2;
                }
                return 0;
            }
        }).subscribeOn(Schedulers.from(ThreadManager.getInstance().getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer aInteger) {
                        Uri uri = getIntent().getData();
                        LogUtil.debugLog(TAG, "-------------" + aInteger);
                        switch (aInteger) {
                            case 0:
                                //未登录，跳转到登陆界面
                                if (!ActivityUtils.handleLG(LoadingActivity.this)) {
                                    uri = null;
                                }
                                toLoginActivity(uri);
                                break;
                            case 1:
                                handleAutoLoginSuccess();
                                break;
                            case 2:
                                // When handleLG takes over, the login page receives the link;
                                // otherwise the saved error code selects a toast before the login
                                // page opens.
                                if (ActivityUtils.handleLG(LoadingActivity.this)) {
                                    toLoginActivity(uri);
                                } else {
                                    handleAutoLoginFail(ecodes[0]);
                                }
                                //登录失败
                                break;
                            case 3:
                                if (mLocalInfo.pushEnabled) {
                                    EZPushManager.getInstance().startPush();
                                }
                                AccountMgtCtrl accountMgtCtrl = AccountMgtCtrl.getInstance();
                                UserInfo userInfo = accountMgtCtrl.getCachedUserInfo();
                                // Builds the important-notice page URL on the current server and
                                // adds the account's areaId as a query parameter when user info is
                                // cached.
                                String localINfo = mLocalInfo.getServerUrl(false) + "/front_static/front/important_notice.html";
                                if (userInfo != null) {
                                    localINfo = localINfo + "?areaId=" + userInfo.getAreaId();
                                }
                                WebUtils.openWebView(LoadingActivity.this, localINfo, null, false, true, true);
                                overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                                // The loading screen closes behind the web page, and the global
                                // flag then marks the policy web view as open.
                                finish();
                                GlobalVariable.IS_OPEN_POLICY_WEBVIEW.set(true);
                                break;
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (mAutoLoginDisposable != null) {
            mAutoLoginDisposable.dispose();
            mAutoLoginDisposable = null;
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    private void checkPllicy(){
        ConfigurationRepository.getP2PConfigInfo().asyncRemote(new AsyncListener<P2PConfigInfo, VideoGoNetSDKException>() {
            @Override
            public void onResult(P2PConfigInfo p2PConfigInfo, From from) {
                // setP2PConfig is called when the remote request answers and takes nothing from
                // the received config.
                StreamClientManager.getInstance().setP2PConfig();
            }
        });
        int[] ecodes = {100000};
        Observable autoLoginSingle = Observable.defer(new Callable<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(true);
            }
        });
        autoLoginSingle.map(new Function<Boolean, Integer>() {
            @Override
            public Integer apply(Boolean login) {
                if (login) {
                    // 检查是否需要展示重要通知页面
                    boolean res = false;
                    try {
                        res = VideoGoNetSDK.getInstance().checkPolicy();
                    } catch (VideoGoNetSDKException e) {
                        e.printStackTrace();
                        ecodes[0] = e.getErrorCode();
                    }
                    if (res) {
                        return 3;
                    }
                    return 1;
                }
                if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mPassword)) {
                    return 2;
                }
                return 0;
            }
        }).subscribeOn(Schedulers.from(ThreadManager.getInstance().getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer aInteger) {
                        Uri uri = getIntent().getData();
                        LogUtil.debugLog(TAG, "-------------" + aInteger);
                        switch (aInteger) {
                            case 0:
                                //未登录，跳转到登陆界面
                                if (!ActivityUtils.handleLG(LoadingActivity.this)) {
                                    uri = null;
                                }
                                toLoginActivity(uri);
                                break;
                            case 1:
                                handleAutoLoginSuccess();
                                break;
                            case 2: //登录失败
                                if (ActivityUtils.handleLG(LoadingActivity.this)) {
                                    toLoginActivity(uri);
                                } else {
                                    if (!ActivityUtils.handleLG(LoadingActivity.this)) {
                                        uri = null;
                                    }
                                    toLoginActivity(uri);
                                }
                                break;
                            case 3:
                                if (mLocalInfo.pushEnabled) {
                                    EZPushManager.getInstance().startPush();
                                }

                                AccountMgtCtrl accountMgtCtrl = AccountMgtCtrl.getInstance();
                                UserInfo userInfo = accountMgtCtrl.getCachedUserInfo();
                                String localINfo = mLocalInfo.getServerUrl(false) + "/front_static/front/important_notice.html";
                                if (userInfo != null) {
                                    localINfo = localINfo + "?areaId=" + userInfo.getAreaId();
                                }
                                WebUtils.openWebView(LoadingActivity.this, localINfo, null, false, true, true);
                                overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                                finish();
                                GlobalVariable.IS_OPEN_POLICY_WEBVIEW.set(true);
                                break;
                        }
                    }
                });
    }

    /**
     * 处理登陆成功之后的转至界面
     */
    private void handleAutoLoginSuccess() {
        // 启动推送
        if (mLocalInfo.pushEnabled) {
            EZPushManager.getInstance().startPush();
        }
        // When Utils.canContinueLaunch returns false the launch stops here, with push already
        // started.
        if (!Utils.canContinueLaunch(this)) {
            finish();
            return;
        }

        // When handleLG handles the navigation this activity stays open; every other branch below
        // finishes it.
        if (ActivityUtils.handleLG(this)) {
            LogUtil.debugLog(TAG, "------------------return");
            return;
        }
        // 如果存在Notification内容，转至消息界面、留言界面或有人分享设备界面

        if (null != mNotificationExt && !"".equals(mNotificationExt)) {
            // Only the first comma-separated field picks the target: "1,xyz" opens
            // MessageActivity, "2" the leave-message list, "4" the share list. "abc" fails to
            // parse and "," splits to an empty array; both leave -1 and fall back to the main tab.
            String[] strings = mNotificationExt.split(",");
            int ext = -1;
            if (strings.length > 0) {
                try {
                    ext = Integer.parseInt(strings[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (ext == 1 || ext == 2) {
                Intent idea = new Intent(
                        this,
                        (ext == 1) ? MessageActivity.class
                                : LeaveMessageListActivity.class);
                // Both notification extras are passed on unchanged to the target screen.
                idea.putExtra("NOTIFICATION_MESSAGE", mNotificationMessage);
                idea.putExtra("NOTIFICATION_EXT", mNotificationExt);
                // CLEAR_TOP closes any activities above an existing instance of the target in the
                // task.
                idea.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(idea);
            } else if (ext == 4) {
                // 有人分享设备界面
                Intent intent = new Intent(this, ShareReceiveListActivity.class);
                startActivity(intent);
            } else {
                ActivityUtils.goToMainTab(this);
            }
        } else {
            ActivityUtils.goToMainTab(this);
        }
        finish();
    }

    /**
     * 自动登陆失败，分情况进行处理，转至LoginActivity
     *
     * @param errorCode 错误码，区分异常类型
     */
    private void handleAutoLoginFail(int errorCode) {
        // Codes 101015 and 106002 show no toast, and unknown codes are also logged; every case
        // then opens the login page without a URI.
        switch (errorCode) {
            case 101015:
            case 106002:
                break;
            case 101017:
                Utils.showToast(this, R.string.account_logout_need_register);
                break;
            case 101016:
            case 101068:
                Utils.showToast(this, R.string.account_frozen);
                break;
            case 99999:
                Utils.showToast(this, R.string.auto_login_fail_server_exception);
                break;
            case 99991:
                Utils.showToast(this, R.string.auto_login_fail_network_exception);
                break;
            default:
                Utils.showErrorToast(this, R.string.auto_login_fail, errorCode);
                LogUtil.errorLog(TAG, "handleLoginFail->unknown error, errCode:" + errorCode);
        }
        toLoginActivity(null);
    }

    /**
     * 硬件校验失败时转至硬件校验处理界面
     */
    private void handleHardwareError() {
        // Hands the stored credentials and notification extras to
        // ActivityUtils.handleHardwareError, then closes the loading screen.
        Bundle data = new Bundle();
        data.putString("account", mUserName);
        data.putString("password", mPassword);
        data.putString("NOTIFICATION_EXT", mNotificationExt);
        data.putString("NOTIFICATION_MESSAGE", mNotificationMessage);
        ActivityUtils.handleHardwareError(this, data);

        finish();
    }

    /**
     * 转至账号异常验证密码界面
     */
    private void toVerifyCode() {
        // Passes the credentials, region and login type to VerifyCodeActivity as extras and closes
        // this screen.
        Bundle data = new Bundle();
        data.putString("userName", mUserName);
        data.putString("password", mPassword);
        data.putString("region", mLocalInfo.region);
        data.putInt("loginType", mLocalInfo.loginType);
        Intent mIntent = new Intent(LoadingActivity.this,
                VerifyCodeActivity.class);
        mIntent.putExtras(data);
        startActivity(mIntent);
        finish();
    }

    /**
     * 转至LoginActivity
     */
    private void toLoginActivity(Uri uri) {
        Intent intent = new Intent(this, LoginActivity.class);
        // A URI is passed on to the login page together with a please-log-in toast; null opens it
        // plain.
        if (uri != null) {
            intent.setData(uri);
            Utils.showToast(LoadingActivity.this, R.string.please_log_in);
        }
        startActivity(intent);
        finish();
    }

    /**
     * 创建dialog
     *
     * @param id dialog标志
     * @return dialog
     * @deprecated
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DLG_SET_HARDWARE:
                // The verify-now button goes to hardware verification, while the cancel button or
                // backing out of the dialog both return to the login page.
                return new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.hardware_verfy_tip))
                        .setNegativeButton(R.string.hardware_verfy_now,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        handleHardwareError();
                                    }
                                }).setPositiveButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        toLoginActivity(null);
                                    }
                                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                toLoginActivity(null);
                            }
                        }).create();
        }
        return null;
    }

    /**
     * 准备弹出的dialog，对其中信息进行修改
     *
     * @param id     dialog标志
     * @param dialog premade dialog
     * @deprecated
     */
    @Override
    @Deprecated
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case DLG_SET_HARDWARE:// 硬件校验失败
                if (dialog == null) {
                    break;
                }
                removeDialog(DLG_SET_HARDWARE);
                TextView messageText = (TextView) dialog
                        .findViewById(android.R.id.message);
                // The AlertDialog's standard message view is looked up and its text centred.
                messageText.setGravity(Gravity.CENTER);
                break;
            default:
                break;
        }
    }

    private void handlePermissionGranted() {
        // Runs on the UI thread. START_LOADING returns without finishing because the login
        // callbacks finish later, while the other actions finish here; GOTO_FINGERPRINTLOGIN falls
        // into default before finish.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (mAction) {
                    case START_LOADING:
                        startLoading();
                        return;
                    case GOTO_MAIN:
                        ActivityUtils.goToMainTab(LoadingActivity.this);
                        break;
                    case GOTO_FINGERPRINTLOGIN:
                        startActivity(new Intent(LoadingActivity.this, FingerprintLoginActivity.class));
                    default:
                        break;
                }
                finish();
            }
        });
    }

    private void handlePermission(boolean finish, boolean restart) {
        LogUtil.debugLog(TAG, "handlePermission finish:" + finish + ", restart:" + restart);
        // The permissions are checked again whatever the callback reported: if they are held, the
        // application's deferred loading runs and the launch goes on.
        if (PermissionHelper.hasForcePermissions(this)) {
            CustomApplication.permissionsGrantedLoad(getApplication());
            handlePermissionGranted();
            return;
        }
        // finish=true closes the screen and kills the process; restart=true only asks for the
        // permissions again.
        if (finish) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
        if (restart) {
            PermissionHelper.requestForcePermissions(this, mPermissionRequestListener);
        }
    }

    /**
     * Settings re-requests, cancel and denial end the app unless the permissions are held by then,
     * and granted re-checks before continuing.
     */
    private PermissionHelper.PermissionListener mPermissionRequestListener =
            new PermissionHelper.PermissionListener() {
                @Override
                public void permissionRationale(int requestCode) {

                }

                @Override
                public void permissionSetting(int requestCode) {
                    handlePermission(false, true);
                }

                @Override
                public void permissionCancel(int requestCode) {
                    handlePermission(true, false);
                }

                @Override
                public void permissionGranted(int requestCode) {
                    handlePermission(false, false);
                }

                @Override
                public void permissionDenied(int requestCode) {
                    handlePermission(true, false);
                }
            };
}
