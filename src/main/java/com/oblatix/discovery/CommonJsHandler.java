/*
 * Routes named calls from a web page, arriving through WebViewJSBridge, to native actions. These
 * actions are setting up the title menu, opening a URL in the same view, in a new
 * CommonWebActivity or in an outside browser, copying to the clipboard, closing the host activity,
 * reporting the cached location or network type, and starting a policy-set request. handle matches
 * func against fixed names and returns false for any other name. Every name it recognises replies
 * to callbackId with code 0, whether or not the action ran. getLocation and getNetWork also attach
 * a JSON payload.
 */
package com.oblatix.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.ClipboardManager;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.PolicySetRequest;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LocalInfo;
import com.videogo.util.ThreadManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonJsHandler implements WebViewJSBridge.JsHandler {
    /**
     * These names match the string literals compared in handle, but handle does not read them, so
     * changing a value here does not change dispatch.
     */
    public static final String FUNC_CLOSE_PAGE = "closePage";
    public static final String FUNC_COPY_LINK = "copyLink";
    public static final String FUNC_GET_LOCATION = "getLocation";
    public static final String FUNC_GET_NETWORK = "getNetWork";
    public static final String FUNC_LOGIN = "relogin";
    public static final String FUNC_OPEN_IN_BROWSER = "openInBrowser";
    public static final String FUNC_OPEN_PAGE = "openPage";
    public static final String FUNC_OPEN_VIDEO = "openVideo";
    public static final String FUNC_PAGE_VIEW = "setPageView";
    public static final String FUNC_PAY = "pay";
    public static final String FUNC_POLICY_SET = "policySet";
    public static final String FUNC_SHARE = "share";
    public static final String FUNC_SHARE_TO = "shareTo";
    private static final String TAG = "CommonJsHandler";

    /**
     * The context comes from the bridge's WebView. Actions that need a particular host type only
     * act when that context is one: IWebControl for setPageView and Activity for closePage.
     */
    @Override
    public boolean handle(WebViewJSBridge bridge, String func, JSONObject arg, String callbackId) {
        Context context = bridge.getWebView().getContext();
        if ("setPageView".equals(func)) {
            if (arg != null && (context instanceof IWebControl)) {
                IWebControl webControl = (IWebControl) context;
                JSONArray menuArray = arg.optJSONArray("menu");
                // A missing menu array hides the title menu. An empty array still reaches
                // createTitleMenu, with no items.
                if (menuArray == null) {
                    webControl.hideTitleMenu();
                } else {
                    ArrayList<IWebControl.TitleMenuItem> items = new ArrayList<>();
                    for (int i = 0; i < menuArray.length(); i++) {
                        IWebControl.TitleMenuItem item = new IWebControl.TitleMenuItem();
                        JSONObject object = menuArray.optJSONObject(i);
                        // The opt getters give an empty string or false for missing keys, so items
                        // never carry null text, icon or bind ids.
                        item.setType(object.optString("type"));
                        item.callbackId = object.optString("bind");
                        item.icon = object.optString("icon");
                        item.text = object.optString("text");
                        item.hide = object.optBoolean("isHide");
                        items.add(item);
                    }
                    webControl.createTitleMenu(items);
                }
                // Only the integer 1 turns history-back on. A missing key, 0 or 2 all give false.
                webControl.setHistoryBack(arg.optInt("historyBack", 0) == 1);
            }
            bridge.callResponseCallback(callbackId, 0);
            return true;
        } else if ("openPage".equals(func)) {
            if (arg != null) {
                String url = arg.optString("url");
                int type = arg.optInt("type");
                // A type of 0, which is also the default when the key is missing, navigates the
                // current WebView. Any other value, such as 1, opens a new CommonWebActivity with
                // the URL under the extra key its initData reads.
                if (type == 0) {
                    bridge.getWebView().loadUrl(url);
                } else {
                    Intent intent = new Intent(context, CommonWebActivity.class);
                    intent.putExtra("com.mculaviewone.EXTRA_URL", url);
                    context.startActivity(intent);
                }
            }
            bridge.callResponseCallback(callbackId, 0);
            return true;
        } else if ("openInBrowser".equals(func)) {
            if (arg != null) {
                // The URL goes to whichever app handles ACTION_VIEW. A missing url becomes an
                // empty string before parsing.
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse(arg.optString("url")));
                context.startActivity(intent2);
            }
            bridge.callResponseCallback(callbackId, 0);
            return true;
        } else if ("copyLink".equals(func)) {
            if (arg != null) {
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(arg.optString("url"));
            }
            bridge.callResponseCallback(callbackId, 0);
            return true;
        } else if ("closePage".equals(func)) {
            // The reply is still sent when the context is not an Activity and nothing is closed.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            bridge.callResponseCallback(callbackId, 0);
            return true;
        } else if ("getLocation".equals(func)) {
            // This reads the last location cached in LocalInfo and asks for no fresh fix. When
            // nothing is cached, the reply carries no payload.
            Location location = LocalInfo.getInstance().currentLocation;
            if (location != null) {
                setLocation(bridge, callbackId, location);
            } else {
                bridge.callResponseCallback(callbackId, 0);
            }
            return true;
        } else if ("getNetWork".equals(func)) {
            JSONObject retObj = new JSONObject();
            // "no" stays when there is no active network. Otherwise the result is "mobile",
            // "wifi", or "other" for any remaining type, for example ethernet.
            Object netWorkTypeObj = "no";
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info != null) {
                switch (info.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        netWorkTypeObj = "mobile";
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        netWorkTypeObj = "wifi";
                        break;
                    default:
                        netWorkTypeObj = "other";
                        break;
                }
            }
            try {
                retObj.put("type", netWorkTypeObj);
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
            bridge.callResponseCallback(callbackId, 0, (String) null, retObj);
            return true;
        } else if ("policySet".equals(func)) {
            // defer builds the request only on subscription, so the POST runs on the ThreadManager
            // executor rather than the caller's thread. A false result is turned into an error,
            // and retry(1) resubscribes once, giving at most two attempts. The observer ignores
            // success and failure alike.
            Observable.defer(new Callable<Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call() {
                    try {
                        VideoGoNetSDK sdk = VideoGoNetSDK.getInstance();
                        if ((Boolean) RestfulUtils.postData(new PolicySetRequest(sdk), "/api/policy/set",
                                new BooleanResponse(), false)) {
                            return Observable.just(Boolean.TRUE);
                        }
                        return Observable.error(new VideoGoNetSDKException());
                    } catch (Exception e) {
                        return Observable.error(e);
                    }
                }
            }).retry(1).subscribeOn(Schedulers.from(ThreadManager.getInstance().getExecutor())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Boolean aBoolean) {
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onComplete() {
                }
            });
            // The flag is cleared and the page answered right away, without waiting for the
            // request above to finish.
            GlobalVariable.IS_OPEN_POLICY_WEBVIEW.set(false);
            bridge.callResponseCallback(callbackId, 0);
            return true;
        } else {
            // Returning false tells the bridge this handler did not take the call.
            return false;
        }
    }

    public void loadOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Longitude and latitude are sent as doubles under lon and lat. If a put fails, the reply
     * still goes out with whatever fields were added.
     */
    private void setLocation(WebViewJSBridge bridge, String callbackId, Location location) {
        JSONObject retObj = new JSONObject();
        try {
            retObj.put("lon", location.getLongitude());
            retObj.put("lat", location.getLatitude());
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        bridge.callResponseCallback(callbackId, 0, (String) null, retObj);
    }
}
