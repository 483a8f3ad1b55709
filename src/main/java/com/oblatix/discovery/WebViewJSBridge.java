/*
 * Intercepts page navigations to the bridge scheme and parses the function name, JSON argument and
 * callback id from the URL. It offers them to registered handlers in order until one claims the
 * call. Replies go back by loading a javascript: URL on the same WebView.
 */
package com.oblatix.discovery;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.videogo.util.LogUtil;
import com.videogo.widget.WebViewEx;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页与 Java 的桥: 页面打开 jsbridge://方法名?arg=JSON参数&callbackId=回调ID 调用本地方法,
 * 结果以 window.JSBridge.onResponse(callbackId, {code, msg, data}) 回给页面
 */
public class WebViewJSBridge {
    private static final String TAG = "WebViewJSBridge";
    public static final String SCHEME = "jsbridge";

    public interface JsHandler {
        /**
         * The first handler returning true stops the search. The bridge then sends no reply
         * itself, so the handler must call callResponseCallback.
         */
        boolean handle(WebViewJSBridge bridge, String func, JSONObject arg, String callbackId);
    }

    private final WebView mWebView;
    /**
     * Ordered by registration, so earlier handlers take precedence.
     */
    private final List<JsHandler> mJsHandlers = new ArrayList<JsHandler>();

    public WebViewJSBridge(WebView webView) {
        mWebView = webView;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void addJsHandler(JsHandler handler) {
        mJsHandlers.add(handler);
    }

    /** 处理桥接地址, 不是桥接地址时返回 false */
    public boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);
        if (!SCHEME.equals(uri.getScheme())) {
            return false;
        }
        String func = uri.getHost();
        String callbackId = uri.getQueryParameter("callbackId");
        JSONObject arg = null;
        String argText = uri.getQueryParameter("arg");
        // An argument that fails to parse is logged, and the call goes on with a null arg, so
        // handlers must accept null.
        if (!TextUtils.isEmpty(argText)) {
            try {
                arg = new JSONObject(argText);
            } catch (JSONException e) {
                LogUtil.errorLog(TAG, "arg " + argText, e);
            }
        }
        for (JsHandler handler : mJsHandlers) {
            if (handler.handle(this, func, arg, callbackId)) {
                return true;
            }
        }
        // Unclaimed calls are still consumed and answered with code -1 and "unsupported" plus the
        // name, so the WebView does not load the bridge URL.
        callResponseCallback(callbackId, -1, "unsupported " + func, null);
        return true;
    }

    public void callResponseCallback(String callbackId) {
        callResponseCallback(callbackId, 0);
    }

    public void callResponseCallback(String callbackId, int code) {
        callResponseCallback(callbackId, code, null, null);
    }

    public void callResponseCallback(String callbackId, int code, String msg, JSONObject data) {
        // Without a callback id, no reply is sent.
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code);
            // A null msg becomes an empty string, so the reply always has a msg key. Code 0 with
            // no data gives {"code":0,"msg":""}.
            ret.put("msg", msg == null ? "" : msg);
            if (data != null) {
                ret.put("data", data);
            }
        } catch (JSONException e) {
            LogUtil.errorLog(TAG, "callResponseCallback", e);
        }
        // JSONObject.quote turns the id into a JS string literal. The window.JSBridge check skips
        // the call when the page has not defined the bridge object.
        mWebView.loadUrl("javascript:window.JSBridge&&JSBridge.onResponse(" + JSONObject.quote(callbackId) + "," + ret + ")");
    }

    /** 拦截桥接地址的 WebViewClient */
    public class BridgeWebViewClient extends WebViewEx.WebViewClientEx {

        public BridgeWebViewClient(WebView view) {
            super(view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (handleUrl(url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
