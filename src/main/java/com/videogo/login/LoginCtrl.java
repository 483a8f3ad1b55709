/*
 * Singleton that drives account login and logout and a few related server calls. Both login paths
 * build a LoginInfo, hashing the password with MD5 unless LocalInfo holds an OAuth source, and
 * send it through the SDK. They then post a sticky LoginEvent and pass the new session id to the
 * React Native provider; loginWithDetails also starts an optional review check and an unread-count
 * refresh. logout works in the other direction: it stops background work, clears caches and
 * per-user prefs, logs out on the server, and resets singleton state. The shared threadPool runs
 * background jobs for this class and its helper runnables, and logout rebuilds it when it clears
 * tasks.
 */
package com.videogo.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.oblatix.xrouter.XRouter;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.androidpn.EZPushManager;
import com.videogo.cameralist.CameraListCtrl;
import com.videogo.eventbus.LoginEvent;
import com.videogo.eventbus.LogoutEvent;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.localmgt.download.DownloadHelper;
import com.videogo.main.AppManager;
import com.videogo.player.PreRealPlayHelper;
import com.videogo.player.StreamClientManager;
import com.videogo.pre.http.api.UserFeedBackApi;
import com.videogo.pre.http.api.v3.UserApi;
import com.videogo.pre.http.bean.user.ConfigurationsGrayInfoRespV3;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.pre.http.bean.user.UserIsNeedReviewResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.user.GrayConfigType;
import com.videogo.pre.model.user.RegionalGraySwitch;
import com.videogo.restful.NameValuePair;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.ClientReport;
import com.videogo.restful.bean.req.GetImageCode;
import com.videogo.restful.bean.req.LoginInfo;
import com.videogo.restful.bean.req.OAuthBind;
import com.videogo.restful.bean.resp.UserConfig;
import com.videogo.restful.model.accountmgr.LoginReq;
import com.videogo.restful.model.other.ClientReportReq;
import com.videogo.restful.model.other.ClientReportResp;
import com.videogo.restful.model.social.OAuthBindReq;
import com.videogo.restful.model.social.OAuthBindResp;
import com.videogo.stat.MobileStatManager;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.xrouter.navigator.ServiceNavigator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.concurrent.Future;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class LoginCtrl {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static LoginCtrl instance = null;
    public VideoGoNetSDK sdk = null;
    public String hardwareCode = null;
    public String hardwareName = null;
    /**
     * Taken from LocalInfo when the singleton is built; ClientReportRunnable reads it to send the
     * device report.
     */
    public Context context = null;
    public LocalInfo localInfo = null;
    /**
     * Starts at 0, and logout sets it back to 0 when it clears tasks.
     */
    private long lastLoginTime = 0;
    public AppManager appManager = null;
    private CameraListCtrl cameraListCtrl = null;
    private AccountMgtCtrl accountMgtCtrl = null;

    /**
     * Set back to null when logout clears tasks.
     */
    private Future<?> loginTask;

    /**
     * Public so the helper runnables in this package can queue work. The dedicated pool is used
     * when LocalInfo asks for it, and the default pool otherwise. logout replaces this pool with a
     * new one instead of leaving it null.
     */
    public ThreadManager.ThreadPoolProxy threadPool;

    /**
     * Every collaborator comes from its own singleton, and context is read from LocalInfo, so
     * LocalInfo must already hold its context when getInstance is first called.
     */
    private LoginCtrl() {
        localInfo = LocalInfo.getInstance();
        sdk = VideoGoNetSDK.getInstance();
        context = localInfo.context;
        hardwareCode = localInfo.getHardwareCode();
        LogUtil.infoLog("LoginCtrl", "mHardwareCode =" + hardwareCode);
        hardwareName = localInfo.getHardwareName();
        LogUtil.infoLog("LoginCtrl", "mHardwareName =" + hardwareName);
        appManager = AppManager.getInstance();
        cameraListCtrl = CameraListCtrl.getInstance();
        accountMgtCtrl = AccountMgtCtrl.getInstance();
        threadPool = localInfo.useDedicatedThreadPool()
                ? ThreadManager.getDedicatedPool()
                : ThreadManager.getDefaultPool();
    }

    public static LoginCtrl getInstance() {
        if (instance == null) {
            instance = new LoginCtrl();
        }
        return instance;
    }

    /**
     * 客户端信息上报
     *
     * @param context
     */
    public static void reportClientInfo(Context context) {
        // Collects the phone model, OS release, screen size, carrier name, network type, client
        // version, hardware code, root flag and location into a ClientReport, then posts it as a
        // form to the client report endpoint.
        LocalInfo localInfo = LocalInfo.getInstance();
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        int currentNetworkType = telephonyManager.getNetworkType();
        String deviceModel = android.os.Build.MODEL; // 手机型号
        ClientReport clientReport = new ClientReport();
        clientReport.setDeviceModel(deviceModel);
        clientReport.setDeviceOS("Android " + android.os.Build.VERSION.RELEASE);
        clientReport.setScreenResolution(localInfo.screenWidth + "," + localInfo.screenHeight);
        clientReport.setISP(telephonyManager.getNetworkOperatorName());
        String netType = "";
        // Only the listed radio types get a name. For example, NETWORK_TYPE_HSPA becomes the
        // string "NETWORK_TYPE_HSPA", while any type not listed falls to default and is reported
        // as an empty string.
        switch (currentNetworkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                netType = "NETWORK_TYPE_1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                netType = "NETWORK_TYPE_CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                netType = "NETWORK_TYPE_EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                netType = "NETWORK_TYPE_EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                netType = "NETWORK_TYPE_EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                netType = "NETWORK_TYPE_GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                netType = "NETWORK_TYPE_HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                netType = "NETWORK_TYPE_HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                netType = "NETWORK_TYPE_HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                netType = "NETWORK_TYPE_UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                netType = "NETWORK_TYPE_UNKNOWN";
                break;
            default:
                break;
        }
        clientReport.setNetType(netType);
        clientReport.setClientVersion(localInfo.clientVersion);
        clientReport.setFeatureCode(localInfo.getHardwareCode());
        // Sent as 1 on a rooted device and 0 otherwise.
        int rootFlag = 0;
        if (LocalInfo.getInstance().isRooted()) {
            rootFlag = 1;
        }
        clientReport.setRootFlag(rootFlag);

        // 经纬度
        if (localInfo.location != null) {
            clientReport.setLongitude(localInfo.location
                    .getLongitude());
            clientReport.setLatitude(localInfo.location
                    .getLatitude());
        } else {
            // With no known location, both coordinates are sent as 0.0 rather than left out.
            clientReport.setLongitude(0.0);
            clientReport.setLatitude(0.0);
        }

        // A VideoGoNetSDKException from the post is printed and swallowed, so the caller gets no
        // sign that the report was not delivered.
        try {
            VideoGoNetSDK.getInstance();
            RestfulUtils.postForm(
                    new ClientReportReq().buidParams(clientReport),
                    "/api/other/data/client/report",
                    new ClientReportResp());
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录接口
     *
     * @param account   账号
     * @param password  密码
     * @param imageCode 验证码（如果存在验证码）
     * @return 登录成功会返回session的key以及accesstoken等信息
     * @throws VideoGoNetSDKException
     */
    public final String loginWithImageCode(String account, String password, String imageCode) throws VideoGoNetSDKException {
        // Passes an empty two-factor code and biz type, and uses this device's hardware code and
        // name as the feature code and cuName.
        String res = loginWithDetails(account, password, imageCode, "", hardwareCode, hardwareName, "");
        // loginSuccess is set only for a non-null result; if loginWithDetails throws, this line is
        // never reached.
        if (null != res) {
            localInfo.loginSuccess = true; //代表已经登录
        }
        return res;
    }

    /**
     * 登录接口
     *
     * @param account     账号
     * @param password    密码
     * @param imageCode   验证码（如果存在验证码）
     * @param smCode      双重认证验证码
     * @param featureCode 客户端的识别码
     * @param cuName      需要踢出的对方客户端的识别码
     * @param bizType     登录的业务来源标识
     * @return 登录成功会返回session的key以及accesstoken等信息
     * @throws VideoGoNetSDKException
     */
    public final synchronized String loginWithDetails(String account, String password, String imageCode,
                                                      String smCode, String featureCode, String cuName, String bizType) throws VideoGoNetSDKException {
        // An empty account or password is rejected with error code 0 before any request is built.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            throw new VideoGoNetSDKException("username or password is emperty", 0);
        }
        String oAuth = localInfo.oAuth;
        final LoginInfo loginInfo = new LoginInfo();
        loginInfo.setAccount(account);

        // With no OAuth source the MD5 hash of the password is sent. With one, the password is
        // sent as given and also used as the OAuth token, and the account doubles as the OAuth id.
        if (TextUtils.isEmpty(oAuth)) {
            loginInfo.setPassword(MD5Util.md5(password));
        } else {
            loginInfo.setPassword(password);
            loginInfo.setOAuth(oAuth);
            loginInfo.setoAuthId(account);
            loginInfo.setoAuthToken(password);
        }
        loginInfo.setFeatureCode(featureCode);
        loginInfo.setSmCode(smCode);
        loginInfo.setCuName(cuName);
        loginInfo.setImageCode(imageCode);
        loginInfo.setBizType(bizType);
        // This call blocks, and any exception from it leaves the method, so the review check,
        // login event, message refresh and loginCompleted flag all depend on a successful login.
        String res = sdk.login(loginInfo);
        // 检测是否需要审核
        if (!localInfo.needReview && !TextUtils.equals(localInfo.checkNeedReviewVersion, localInfo.clientVersion)) {
            UserFeedBackApi api = RetrofitFactory.create().create(UserFeedBackApi.class);
            // Runs on the dedicated executor or the io scheduler and delivers on the main thread;
            // the login returns without waiting for this answer.
            api.isNeedReview(0)
                    .subscribeOn(localInfo.useDedicatedThreadPool() ? Schedulers.from(threadPool.getExecutor()) : Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserIsNeedReviewResp>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onNext(UserIsNeedReviewResp userIsNeedReviewResp) {
                            LogUtil.infoLog(TAG, "setCheckNeedReview baseResp.resultCode = " + userIsNeedReviewResp.resultCode + "  baseResp.resultDes = " + userIsNeedReviewResp.resultDes);
                            // The flag is written to memory first and then committed to
                            // preferences when an editor exists; each value below gets its own
                            // commit.
                            localInfo.needReview = userIsNeedReviewResp.needReview;
                            if (null != localInfo.editor) {
                                localInfo.editor.putBoolean("is_need_review", localInfo.needReview);
                                localInfo.editor.commit();
                            }
                            // The check time and client version are recorded only when review is
                            // needed, and that stops the query on later logins of the same
                            // version.
                            if (localInfo.needReview) {
                                localInfo.checkNeedReviewTime = System.currentTimeMillis();
                                if (null != localInfo.editor) {
                                    localInfo.editor.putLong("check_need_review_time", localInfo.checkNeedReviewTime);
                                    localInfo.editor.commit();
                                }
                                localInfo.checkNeedReviewVersion = localInfo.clientVersion;
                                if (null != localInfo.editor) {
                                    localInfo.editor.putString("check_need_review_version", localInfo.checkNeedReviewVersion);
                                    localInfo.editor.commit();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            LogUtil.infoLog(TAG, "setCheckNeedReview onError");
                            throwable.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                            LogUtil.infoLog(TAG, "setCheckNeedReview onCompleted");
                        }
                    });
        }

        // Sticky, so subscribers that register after login still receive it; logout removes it
        // through removeAllStickyEvents when it clears tasks.
        EventBus.getDefault().postSticky(new LoginEvent());
        // Gives the React Native side the new session id; logout sends an empty string in its
        // place.
        XRouter.getRouter().create(ServiceNavigator.class).getReactNativeProvider().sendRNSessionEvent(LocalInfo.getInstance().getSessionId());
        // Unread message counts are refreshed in the background on the shared pool.
        threadPool.execute(new RefreshMessageRunnable(this));
        // Set only after every step above has run, so a thrown login leaves it unchanged.
        localInfo.loginCompleted = true;
        return res;
    }

    /**
     * 账号密码登录
     *
     * @param account  账号
     * @param password 密码
     * @return
     * @throws VideoGoNetSDKException
     */
    public final String loginAccount(String account, String password) throws VideoGoNetSDKException {
        // Sends an empty two-factor code and uses this device's hardware code and name as the
        // client id and name.
        return loginInternal(account, password, "", hardwareCode, hardwareName);
    }

    /**
     * 登录接口
     *
     * @param account         账号
     * @param password        密码
     * @param smCode          验证码（如果存在验证码）
     * @param clientId        客户端的识别码
     * @param name            需要踢出的对方客户端的识别码
     * @return 登录成功会返回session的key以及accesstoken等信息
     * @throws VideoGoNetSDKException
     */
    private synchronized String loginInternal(String account, String password, String smCode,
                                              String clientId, String name) throws VideoGoNetSDKException {
        // Compared with loginWithDetails, this path does no empty-input check and sends no OAuth
        // id or token. It also runs no review check or message refresh and does not set
        // loginCompleted.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setAccount(account);
        String oAuth = localInfo.oAuth;
        if (TextUtils.isEmpty(oAuth)) {
            loginInfo.setPassword(MD5Util.md5(password));
        } else {
            loginInfo.setPassword(password);
            loginInfo.setOAuth(oAuth);
        }
        loginInfo.setFeatureCode(clientId);
        loginInfo.setSmCode(smCode);
        loginInfo.setCuName(name);
        loginInfo.setImageCode(null);
        LoginReq req = new LoginReq();

        req.buidParams(loginInfo);
        req.nvps.remove(1);
        NameValuePair nameValuePair = new NameValuePair("clientType", "358");
        req.nvps.add(1, nameValuePair);

        String res = null;
        // Any exception from the SDK propagates, and then no LoginEvent is posted.
        res = sdk.login(loginInfo);

        EventBus.getDefault().postSticky(new LoginEvent());
        XRouter.getRouter().create(ServiceNavigator.class).getReactNativeProvider().sendRNSessionEvent(LocalInfo.getInstance().getSessionId());
        return res;
    }

    /**
     * Binds an OAuth identity to an existing account: the account password is MD5-hashed and the
     * OAuth source, id and access token go with it. It returns true when the post yields a
     * response object, and request errors come back as VideoGoNetSDKException.
     */
    public static boolean bindOAuth(String username, String password, String oAuth, String oAuthId, String oAuthToken) throws VideoGoNetSDKException {
        OAuthBind bind = new OAuthBind();
        bind.setUserName(username);
        bind.setPassword(MD5Util.md5(password));
        bind.setOAuth(oAuth);// OAuth来源
        bind.setOAuthId(oAuthId);
        bind.setOAuthAccToken(oAuthToken);
        Object resp = RestfulUtils.getInstance().postForm(new OAuthBindReq().buidParams(bind),
                "/api/social/oauth/bind", new OAuthBindResp());
        return resp != null;
    }


    /**
     * Log tag shared by this class and the helper runnables and observer in the package.
     */
    public final static String TAG = "LoginCtrl";

    /**
     * 获取登录页面的验证码
     *
     * @return
     */
    public static Drawable getCaptchaImage(String code) {
        GetImageCode getImageCode = new GetImageCode();
        getImageCode.setIndexCode(code);

        InputStream is = null;
        Drawable drawable = null;
        try {
            // The captcha is requested with the given code and this device's hardware code, and
            // the call blocks until the body arrives.
            ResponseBody responseBody = RetrofitFactory.createV3().create(UserApi.class)
                    .captchaV3(code, LocalInfo.getInstance().getHardwareCode()).execute();
            // A null body, or an image that cannot be decoded, leaves drawable null, and a request
            // exception is printed, so callers must handle a null result.
            if (responseBody != null) {
                try {
                    is = responseBody.byteStream();
                    drawable = Drawable.createFromStream(is, "image.png");
                } finally {
                    // Closed in finally so the HTTP body is released even when decoding throws.
                    responseBody.close();
                }
            }
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
        }

        return drawable;
    }

    /**
     * webservice 注销和停止所有相关服务
     */
    public final synchronized void logout(Context context, boolean isClearTask) {

        // 退出登录期间置为true
        localInfo.loggingOut = true;

        // Downloads stop first on every logout. Setting loggingOut true just before lets other
        // code see that logout is in progress until the flag is cleared further down.
        DownloadHelper.getInstance().stop();
        // A full clear shuts down the current pool and at once builds a new one, so code that runs
        // after logout, such as refreshGrayConfig or loginWithDetails, still finds a usable pool.
        // It also resets the reload and resume state, empties the stored password, and stops all
        // threads, preview playback and the reverse-direct server.
        if (isClearTask) {
            LogUtil.infoLog(TAG, "clearTaskWhenLogin");
            if (threadPool != null) {
                threadPool.shutdown();
                threadPool = null;
            }
            lastLoginTime = 0;
            loginTask = null;
            threadPool = localInfo.useDedicatedThreadPool()
                    ? ThreadManager.getDedicatedPool()
                    : ThreadManager.getDefaultPool();
            localInfo.needReload = true;
            localInfo.lastResumeTime = 0L;
            localInfo.setPassword("");

            LogUtil.infoLog(TAG, "ThreadManager.stopAll");
            ThreadManager.stopAll();
            LogUtil.infoLog(TAG, "stopGetCameraList");
            //清空预览任务
            LogUtil.infoLog(TAG, "stopAllPreRealPlay");
            PreRealPlayHelper.getInstance().stopAllPreRealPlay();
            LogUtil.infoLog(TAG, "stopServerOfReverseDirect");
            StreamClientManager.getInstance().stopReverseDirect();
        }
        LogUtil.infoLog(TAG, "clearDevSaveInfo");
        // Unless keepDevInfo is set, the two per-user device caches are emptied; for a username
        // "user1" these are the prefs files "user1_devinfo" and "user1_devinfosafemode". Nothing
        // is cleared when no cached user info exists.
        if (!localInfo.keepDevInfo) {
            //清除DevInfo缓存
            UserInfo userInfo = AccountMgtCtrl.getCachedUserInfo();
            if (userInfo != null) {
                context.getSharedPreferences(userInfo.getUsername() + "_devinfo", Context.MODE_PRIVATE).edit().clear().commit();
                context.getSharedPreferences(userInfo.getUsername() + "_devinfosafemode", Context.MODE_PRIVATE).edit().clear().commit();
            }
        }
        //把统计数据保存到文件中
        LogUtil.infoLog(TAG, "saveMobileStatData");
        // Statistics are flushed to file before the caches are cleared; a failure is logged and
        // logout goes on.
        try {
            MobileStatManager.getInstance().flushLogs();
        } catch (Exception e) {
            LogUtil.infoLog(TAG, "异常：移动客户端统计信息写入文件异常", e);
        }
        Utils.clearCache(context);

        EZPushManager.getInstance().stopPush();

        if (isClearTask) {
            LogUtil.infoLog(TAG, "Utils.clearData");
            // General data is wiped only on a full clear, after the cache clear and the push stop
            // that happen in both cases.
            Utils.clearData();
        }

        LogUtil.infoLog(TAG, "logoutAccount");
        // The server logout runs only while logged in. On a full clear, the logout event, the
        // empty React Native session and the removal of sticky events all happen before the
        // request, so listeners react even if the request fails.
        if (LocalInfo.hasLogin()) {
            long before = System.currentTimeMillis();
            if (isClearTask) {
                EventBus.getDefault().post(new LogoutEvent());
                XRouter.getRouter().create(ServiceNavigator.class).getReactNativeProvider().sendRNSessionEvent("");
                EventBus.getDefault().removeAllStickyEvents();
            }
            // 注销Webservice服务器帐号
            try {
                // A failed server logout is printed only; the local session id is still emptied
                // and the login state reset.
                RetrofitFactory.createV3().create(UserApi.class).logoutV3().execute();
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
            LocalInfo.getInstance().setSessionId("");
            new StringBuilder("Webservice账号注销成功, Webservice账号注销耗时：")
                    .append(System.currentTimeMillis() - before);
            Utils.resetLoginState();
        }
        // Cleared here, before the singleton reset below, so loggingOut stays false even though
        // the reset itself runs afterwards.
        localInfo.loggingOut = false;
        // 清空各单例数据
        AccountMgtCtrl accountCtrl = AccountMgtCtrl.getInstance();
        // Only the account and area name survive resetConfig: they are copied into a fresh
        // UserInfo before the reset and stored back afterwards, and every other field of the
        // cached user info is dropped.
        UserInfo userInfo = GlobalVariable.USER_INFO_V3.get();
        UserInfo userinfo = null;
        if (null != userInfo) {
            userinfo = new UserInfo();
            userinfo.setAcccount(userInfo.getAcccount());
            userinfo.setAreaName(userInfo.getAreaName());
        }
        accountCtrl.resetConfig();

        if (null != userinfo) {
            GlobalVariable.USER_INFO_V3.set(userinfo);
        }
        if (isClearTask) {
            // Server info is cleared only on a full clear, so a plain logout keeps the server
            // addresses for the next login.
            AppManager.getInstance().clearServerInfo();
        }
    }


    //刷新灰度配置
    public final void refreshGrayConfig() {
        // Runs on the shared pool, so it returns at once and the switches update later. It asks
        // the server for five gray keys in one request, writes all five into the regional switch
        // and three of them into the account's user config.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                StringBuffer typeBuf = new StringBuffer("");
                // Read at the start of the task, so it is the user config held by AccountMgtCtrl
                // at that moment.
                final UserConfig userConfig = accountMgtCtrl.userConfig;
                typeBuf.append(GrayConfigType.CLOUD_STORAGE_ENABLE.key).append(",");
                typeBuf.append(GrayConfigType.QUESTIONNAIRE_ID.key).append(",");
                typeBuf.append(GrayConfigType.YIBING_PROXY.key).append(",");
                typeBuf.append(GrayConfigType.CLOUD_STORAGE_DISPLAY_TYPE.key).append(",");
                typeBuf.append(GrayConfigType.CUSTOMER_SERVICE.key).append(",");
                // The loop leaves a trailing comma, as in "a,b,c,d,e,", and this removes it to
                // give "a,b,c,d,e".
                typeBuf.deleteCharAt(typeBuf.lastIndexOf(","));
                LogUtil.debugLog(TAG, "grayTypes " + typeBuf);

                try {
                    ConfigurationsGrayInfoRespV3 gi = RetrofitFactory.createV3().create(UserApi.class)
                            .configurationsGrayInfo(typeBuf.toString(), "").execute();

                    // The stored switch object is read, changed in place and stored back, so this
                    // step needs GlobalVariable to already hold a switch.
                    RegionalGraySwitch regionalGraySwitch = GlobalVariable.REGIONAL_GRAY_SWITCH.get();

                    regionalGraySwitch.setCloudserviceShield(gi.getGrayTypeEnable(GrayConfigType.CLOUD_STORAGE_ENABLE.key));
                    regionalGraySwitch.setQuestionnaireEnable(gi.getGrayTypeEnable(GrayConfigType.QUESTIONNAIRE_ID.key));
                    regionalGraySwitch.setYibingProxyEnable(gi.getGrayTypeEnable(GrayConfigType.YIBING_PROXY.key));
                    regionalGraySwitch.setCloudStorageDisplayType(gi.getGrayTypeEnable(GrayConfigType.CLOUD_STORAGE_DISPLAY_TYPE.key));
                    regionalGraySwitch.setCustomerServiceEnable(gi.getGrayTypeEnable(GrayConfigType.CUSTOMER_SERVICE.key));
                    GlobalVariable.REGIONAL_GRAY_SWITCH.set(regionalGraySwitch);

                    userConfig.setQuestionnaireEnable(gi.getGrayTypeEnable(GrayConfigType.QUESTIONNAIRE_ID.key));
                    userConfig.setYibingProxyEnable(gi.getGrayTypeEnable(GrayConfigType.YIBING_PROXY.key));
                    userConfig.setCloudStorageDisplayType(gi.getGrayTypeEnable(GrayConfigType.CLOUD_STORAGE_DISPLAY_TYPE.key));

                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
