/*
 * Web screen built on WebActivity that loads a URL, optionally with POST data, both taken from
 * intent extras. Once the base class reports the web view ready through onWebViewInited, a custom
 * WebViewClient and WebChromeClient are installed and the page is loaded. A load error, or a page
 * title containing "404", hides the web view and shows a dialog whose only button closes the
 * screen.
 */
package com.oblatix.devicemgt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.oblatix.R;
import com.oblatix.discovery.HikWebView;
import com.oblatix.discovery.WebActivity;
import com.videogo.util.LogUtil;

public class W3WebActivity extends WebActivity {

    private String mUrl;
    private String mPostData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        initTitleBar();
        setHistoryBack(false);
        initWebContent();
    }

    private void initData() {
        // Read before the web view is ready so onWebViewInited can pass it to loadUrl.
        mUrl = getIntent().getStringExtra("com.mculaviewone.EXTRA_URL");
        LogUtil.debugLog("W3WebActivity", "mUrl = " + mUrl);
        mPostData = getIntent().getStringExtra("com.mculaviewone.EXTRA_POST_DATA");
    }

    private void initTitleBar() {
        addTitleBack();
        addTitleMenuButton();
    }

    @Override
    public void onWebViewInited(int code, HikWebView webView) {
        super.onWebViewInited(code, webView);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(mWebChromeClient);
        loadUrl(mUrl, mPostData);
    }

    private void showDialog() {
        // Not cancelable, so the only way out is the button, which finishes the activity.
        new AlertDialog.Builder(W3WebActivity.this)
                .setCancelable(false).setMessage(R.string.w3_wifi_description)
                .setPositiveButton(R.string.dialog_known, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    /**
     * A field initializer, so it exists before onCreate and is ready when onWebViewInited attaches
     * it.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A substring test: a title such as "Error 404" or "Room 4040" both trigger the
            // dialog.
            if (title != null && title.contains("404")) {
                view.setVisibility(View.INVISIBLE);
                showDialog();
            }
        }
    };

    class MyWebViewClient extends CustomWebViewClient {

        @Override
        public void onPageStartedCompat(WebView view, String url,
                                        Bitmap favicon) {
            super.onPageStartedCompat(view, url, favicon);
            // Each page start replaces the title with the loading text until a new title is
            // received.
            setTitle(R.string.loading);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.debugLog("onReceivedError", "onReceivedError");
            // A dialog cannot be shown on a destroyed activity, so a late error after the screen
            // closes is only logged.
            if (!isDestroyed()) {
                view.setVisibility(View.INVISIBLE);
                showDialog();
            }
        }
    }
}
