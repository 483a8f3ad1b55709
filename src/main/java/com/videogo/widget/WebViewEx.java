package com.videogo.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The app's web view: scripts and storage on, pages open inside it. */
public class WebViewEx extends WebView {

    /** Keeps every link inside the view. */
    public static class WebViewClientEx extends WebViewClient {

        public WebViewClientEx() {
        }

        public WebViewClientEx(WebView view) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            onPageStartedCompat(view, url, favicon);
        }

        /** Called when a page starts loading. */
        public void onPageStartedCompat(WebView view, String url, Bitmap favicon) {
        }
    }

    /** Chrome client of the view, with the old file chooser entry. */
    public static class WebChromeClientEx extends WebChromeClient {

        public WebChromeClientEx(WebView view) {
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMsg.onReceiveValue(null);
        }
    }

    public WebViewEx(Context context) {
        this(context, null);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Call from the activity's onResume. */
    public void callOnResume() {
        onResume();
    }

    /** Call from the activity's onPause. */
    public void callOnPause() {
        onPause();
    }

    /** Call from the activity's onDestroy. */
    public void callOnDestroy() {
        stopLoading();
        destroy();
    }

    /** Results of pages the view opened (file choosers). */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClientEx());
    }
}
