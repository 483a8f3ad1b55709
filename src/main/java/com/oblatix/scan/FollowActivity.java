package com.oblatix.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.oblatix.R;
import com.oblatix.discovery.HikWebView;
import com.oblatix.discovery.WebActivity;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.widget.WaitingView;

/**
 * 界面：用户点击调用Web页
 */
public class FollowActivity extends WebActivity {
    private static final String TAG = "FollowActivity";
    public static final String FOLLOW_SUCCESS = "follow_success";
    private String mUrl;
    private MyWebViewClient mWebViewClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData comes first so mUrl is already set when onWebViewInited reads it.
        initData();
        initTitleBar();
        initWebContent();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs the page's own playVideo function each time the activity comes back to the
        // foreground; onPause pairs it with pauseVideo.
        getWebView().loadUrl("javascript:playVideo()");
    }

    private void initData() {
        mUrl = getIntent().getStringExtra("com.mculaviewone.EXTRA_URL");
    }

    private void initTitleBar() {
        addTitleBack();
        addTitleMenuButton();
    }

    @Override
    public void onWebViewInited(int offscreenPreRaster, HikWebView webView) {
        // Kept in a field so reload() can set its mReload flag later.
        mWebViewClient = new MyWebViewClient();
        // 优先使用当前的WebViewClient
        webView.setWebViewClient(mWebViewClient);

        if (isServerUrl(mUrl)) {
            VideoGoNetSDK.getInstance();
            // The session id and app flag are appended with '&', so this relies on mUrl already
            // carrying a query string.
            String shareUrl = mUrl+"&sessionId="+VideoGoNetSDK.getSessionId()+"&app=1";
            webView.loadUrl(shareUrl);
        } else if (mUrl != null) {
            webView.loadUrl(mUrl);
        }
    }

    private boolean isServerUrl(String url) {
        if (url == null) {
            return false;
        }
        // Compares hosts only, ignoring case, scheme, port and path: a configured server host of
        // Api.Host matches a URL host of api.host. A null url, a server URL without a host, or a
        // URL without a host all give false.
        String serverHost = Uri.parse(LocalInfo.getInstance().getServerUrl(false)).getHost();
        String urlHost = Uri.parse(url).getHost();
        return serverHost != null && serverHost.equalsIgnoreCase(urlHost);
    }

    @Override
    public void reload() {
        super.reload();
        // Tells the client that the next page start comes from a reload, so onPageStartedCompat
        // skips the waiting overlay; onPageFinished clears the flag again.
        mWebViewClient.mReload = true;
    }

    /**
     * Receives the innerHTML that onPageFinished injects through window.android.readBody, and only
     * logs it.
     */
    @JavascriptInterface
    public void readBody(String arrayNames){
        LogUtil.debugLog(TAG, "readBody body = "+arrayNames);
    }


    @Override
    public void onPause() {
        // Pauses the page video before the superclass pause runs.
        getWebView().loadUrl("javascript:pauseVideo()");
        super.onPause();
    }

    class MyWebViewClient extends CustomWebViewClient {
        /**
         * Built with the activity as its context, which onPageStartedCompat relies on when it
         * casts getContext() back to Activity.
         */
        private WaitingView mWaitingView = new WaitingView(FollowActivity.this);

        private boolean mReload;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //点击关注之后跳转的界面
            if(url.startsWith("shipin7://")){
                UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
                final String success = sanitizer.getValue("success");
                Intent intent = new Intent();
                if (TextUtils.equals(success,"1")){
                    showToast(R.string.follow_success);
                    intent.putExtra(FOLLOW_SUCCESS,true);
                    // Both outcomes return RESULT_CANCELED, so the caller has to read the
                    // FOLLOW_SUCCESS boolean extra to learn the result.
                    setResult(RESULT_CANCELED, intent);
                    FollowActivity.this.finish();
                }else{
                    showToast(R.string.follow_failed);
                    intent.putExtra(FOLLOW_SUCCESS,false);
                    setResult(RESULT_CANCELED, intent);
                    FollowActivity.this.finish();
                }
                // Returning true stops the WebView from trying to open the custom scheme itself.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStartedCompat(WebView view, String url, Bitmap favicon) {
            super.onPageStartedCompat(view, url, favicon);
            if(!mReload) {
                // Removes an overlay left over from an earlier page start so the view is not added
                // a second time.
                if(mWaitingView.getParent() != null) {
                    mWaitingView.dismiss();
                }
                Activity activity = (Activity) mWaitingView.getContext();
                // Skips adding the full-screen overlay once the activity is finishing.
                if (!activity.isFinishing()) {
                    activity.addContentView(mWaitingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mWaitingView.dismiss();
            // Clears the reload flag so later navigations show the overlay again.
            mReload = false;
            // 介绍页加载完成后读取页面内容
            if(url.startsWith(LocalInfo.getInstance().getServerUrl(false)+"/h5/qrcode/intro?")){
                view.loadUrl("javascript:window.android.readBody(document.body.innerHTML)");
            }
        }
    }
}
