/*
 * Static launchers that build URLs for server pages, a chat page, a questionnaire and a policy
 * notice. They open each one in CommonWebActivity, using intent extras for the URL, POST data and
 * display options. Several server pages add a session id from the SDK's local setting plus a fixed
 * suffix. The policy launcher asks the server on a background executor whether a notice is due,
 * then acts on the main thread. It either opens the notice and finishes the caller, or reports
 * success to a listener.
 */
package com.oblatix.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatix.R;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.constant.UrlManager;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.UserConfig;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LocalInfo;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

public class WebUtils {
    public static final void openPaymentInformation(Context context) {
        // URL is server base + path + '?sessionId=' + the SDK local setting + URL_SUFFIX, opened
        // with null post data.
        String baseUrl = LocalInfo.getInstance().getServerUrl(false) + "/cloud/subscribe/card/change";
        VideoGoNetSDK.getInstance();
        String sessionUrl = "?sessionId=" + VideoGoNetSDK.getLocalSetting() + UrlManager.URL_SUFFIX;
        if (!TextUtils.isEmpty(sessionUrl)) {
            baseUrl = baseUrl + sessionUrl;
        }
        openWebView(context, baseUrl, null);
    }

    public static final void openSearchHistoryBill(Context context) {
        // Same session URL scheme as openPaymentInformation, for the payment history query path.
        String baseUrl = LocalInfo.getInstance().getServerUrl(false) + "/cloud/subscribe/paymentInfo/query";
        VideoGoNetSDK.getInstance();
        String sessionUrl = "?sessionId=" + VideoGoNetSDK.getLocalSetting() + UrlManager.URL_SUFFIX;
        if (!TextUtils.isEmpty(sessionUrl)) {
            baseUrl = baseUrl + sessionUrl;
        }
        openWebView(context, baseUrl, null);
    }

    public static final void openSearchService(Context context) {
        // Same session URL scheme, for the service introduction page.
        String baseUrl = LocalInfo.getInstance().getServerUrl(false) + "/ysMobile/view/introduce.html";
        VideoGoNetSDK.getInstance();
        String sessionUrl = "?sessionId=" + VideoGoNetSDK.getLocalSetting() + UrlManager.URL_SUFFIX;
        if (!TextUtils.isEmpty(sessionUrl)) {
            baseUrl = baseUrl + sessionUrl;
        }
        openWebView(context, baseUrl, null);
    }

    /** Opens the url in the app's web screen, from outside any screen. */
    public static final void openUrl(String url) {
        // Uses the context held by LocalInfo, so it works without an Activity.
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not
        // an Activity.
        Context context = LocalInfo.getInstance().context;
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.mculaviewone.EXTRA_URL", url);
        context.startActivity(intent);
    }

    /**
     * Needs a context that can start activities. The URL and optional POST data go through as
     * extras.
     */
    public static final void openWebView(Context context, String url, String postData) {
        Intent intent = new Intent();
        intent.setClass(context, CommonWebActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_URL", url);
        intent.putExtra("com.mculaviewone.EXTRA_POST_DATA", postData);
        context.startActivity(intent);
    }

    public static final void openQuestionWeb(Context context) {

        // The enable value also serves as the questionnaire id. Nothing opens without a cached
        // user, or when the value is zero or less.
        UserConfig userConfig = AccountMgtCtrl.getInstance().userConfig;
        Map<String, String> params = new HashMap<>();
        AccountMgtCtrl.getInstance();
        UserInfo userInfo = AccountMgtCtrl.getCachedUserInfo();
        if (userInfo != null && userConfig.getQuestionnaireEnable() > 0) {
            params.put("id", String.valueOf(userConfig.getQuestionnaireEnable()));
            params.put("user_name", userInfo.getUsername());
            params.put("lang_code", Locale.getDefault().getLanguage());
            StringBuilder stringBuilder = new StringBuilder();
            // Each pair becomes key=encodedValue& and the last '&' is then removed. HashMap order
            // is unspecified, so the order can vary, e.g. id=3&lang_code=en&user_name=... with the
            // name encoded.
            for (String key : params.keySet()) {
                stringBuilder.append(String.format("%s=%s&", key, Uri.encode(params.get(key))));
            }
            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf("&"));
            Intent intent = new Intent();
            intent.setClass(context, CommonWebActivity.class);
            intent.putExtra("com.mculaviewone.EXTRA_URL", "http://app.vendor.example/news/frontend/inquir/index?" + stringBuilder.toString());
            context.startActivity(intent);
        }
    }

    public static final void openWebView(Context context, String url, String postData, boolean showTitleLayout, boolean isBackMain,
                                    boolean isBackKeyToFinish) {
        Intent intent = new Intent();
        intent.setClass(context, CommonWebActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_URL", url);
        intent.putExtra("com.mculaviewone.EXTRA_POST_DATA", postData);
        // Extras ask the web screen to show or hide its title layout, return to the main tab, and
        // finish on Back.
        intent.putExtra("com.mculaviewoneEXTRA_WEBVIEW_IS_SHOW_TITLE", showTitleLayout);
        // 是否返回主界面
        intent.putExtra("is_back_maintab", isBackMain);
        // 后退键是否直接finish掉
        intent.putExtra("com.mculaviewoneEXTRA_IS_BACK_KEY_TO_FINISH", isBackKeyToFinish);
        // CLEAR_TOP finishes the activities above an existing instance of the web screen in this
        // task instead of stacking another instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static final void openYschatWebView(Context context) {
        StringBuilder urlBuilder = new StringBuilder();
        String url = "https://chat.vendor.example/webchat/index_h5.html?appKey=" + "YOUR_APP_KEY";

        urlBuilder.append(url);

        AccountMgtCtrl.getInstance();
        UserInfo userInfo = AccountMgtCtrl.getCachedUserInfo();
        // User name, user type and signature are added only for a cached user with a non-empty
        // username; otherwise only the app key is sent.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUsername())) {
            urlBuilder.append("&user_name=" + Uri.encode(userInfo.getUsername()));
            urlBuilder.append("&utype=" + 0);
            // sign is the MD5 of the username followed by the MD5 of a fixed string.
            String token = MD5Util.getMD5(userInfo.getUsername() + MD5Util.getMD5("chat.service.example"));
            urlBuilder.append("&sign=" + token);
        }

        // Passes empty post data rather than null.
        WebUtils.openWebView(context, urlBuilder.toString(), "");
    }

    public static final void openPolicyWebView(Activity activity, OpenPolicyWebViewListen listen) {
        // defer runs checkPolicy only on subscription, on the shared executor. An SDK exception is
        // printed and turned into false, so the listener path runs.
        Observable.defer(new Callable<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                try {
                    return Observable.just(VideoGoNetSDK.getInstance().checkPolicy());
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
                return Observable.just(false);
            }
        }).subscribeOn(Schedulers.from(ThreadManager.getInstance().getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isNeedShowPolicy) {
                        // When a notice is due: open it with the notice flags, apply the fade
                        // transition, finish the caller and set the global flag marking the notice
                        // as open.
                        if (isNeedShowPolicy) {
                            AccountMgtCtrl.getInstance();
                            UserInfo userInfo = AccountMgtCtrl.getCachedUserInfo();
                            String baseUrl = LocalInfo.getInstance().getServerUrl(false) + "/front_static/front/important_notice.html";
                            // areaId is added only when a cached user exists; otherwise the page
                            // loads without it.
                            if (userInfo != null) {
                                baseUrl = baseUrl + "?areaId=" + userInfo.getAreaId();
                            }
                            openWebView(activity, baseUrl, null, false, true, true);
                            activity.overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                            activity.finish();
                            GlobalVariable.IS_OPEN_POLICY_WEBVIEW.set(true);
                        } else if (listen != null) {
                            listen.onLoginSuccess();
                        }
                    }
                });
    }
    /**
     * Called on the main thread when the server reports that no policy notice needs showing.
     */
    public interface OpenPolicyWebViewListen {
        void onLoginSuccess();
    }
}
