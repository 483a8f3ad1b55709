/*
 * Wraps one web view and a thin progress bar inflated from a layout. The bar shows when loading
 * starts, widens with progress and hides when the page finishes. Connection, timeout and
 * host-lookup errors stop the load. Lifecycle and activity-result calls are passed straight to the
 * web view. The inner client classes need an existing enclosing layout, because they use its bar
 * and web view.
 */
package com.oblatix.discovery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.oblatix.R;

public class WebLayout extends FrameLayout {

    private HikWebView mWebView;
    private View mProgressBar;

    public WebLayout(Context context) {
        this(context, null);
    }

    public WebLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated with attachToRoot false and then added explicitly, so findViews can locate the
        // children right after.
        addView(LayoutInflater.from(context).inflate(R.layout.fragment_web, this, false));
        findViews();
        initViews();
    }

    private void findViews() {
        mWebView = (HikWebView) findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.progress);
    }

    private void initViews() {
        // Default clients. A host can replace them with subclasses bound to this same layout.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    public HikWebView getWebView() {
        return mWebView;
    }

    /**
     * Sets the bar width to the web view width times newProgress/100. Multiplying first keeps
     * integer precision: a 1080px view at 45 gives 48600/100 = 486px.
     */
    public void setProgressBar(int newProgress) {
        LayoutParams lp = (LayoutParams) mProgressBar.getLayoutParams();
        lp.width = mWebView.getWidth() * newProgress / 100;// 改变进度条的宽度来显示加载进度
        mProgressBar.requestLayout();
    }

    public void onResume() {
        mWebView.callOnResume();
    }

    public void onPause() {
        mWebView.callOnPause();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        mWebView.callOnDestroy();
    }

    public class WebViewClient extends HikWebView.HikWebViewClient {
        public WebViewClient() {
            // The qualified super call ties the base client to this layout's web view.
            mWebView.super();
        }

        @Override
        public void onPageStartedCompat(WebView view, String url, Bitmap favicon) {
            // Runs the base handling first, then shows the bar.
            super.onPageStartedCompat(view, url, favicon);
            // 显示加载进度的View
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressBar.setVisibility(View.GONE);// 隐藏加载进度条
        }

        /**
         * 网页加载出错
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only connection, timeout and host-lookup failures stop the load; other errors get
            // only the base handling.
            super.onReceivedError(view, errorCode, description, failingUrl);
            // 如果出现以下几种错误就停止加载
            if (errorCode == android.webkit.WebViewClient.ERROR_CONNECT
                    || errorCode == android.webkit.WebViewClient.ERROR_TIMEOUT
                    || errorCode == android.webkit.WebViewClient.ERROR_HOST_LOOKUP) {
                mWebView.stopLoading();// 停止加载
            }
        }
    }

    public class WebChromeClient extends HikWebView.HikWebChromeClient {
        public WebChromeClient() {
            mWebView.super();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Every progress report resizes the bar after the base handling.
            setProgressBar(newProgress);
        }
    }

}
