/*
 * Shows a web page whose URL, optional post data and title visibility come from intent extras.
 * onCreate reads the extras before building the title bar. The load waits until onWebViewInited,
 * which also installs a client that sets the title to a loading string whenever a page starts. The
 * back key and finish use two more extras, so a finish can open the main tab instead of closing
 * this screen.
 */
package com.oblatix.discovery;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.videogo.add.ActivityUtil;

@Route(extras = 5, path = "/web/CommonWebActivity")
public class CommonWebActivity extends WebActivity {
    private boolean mIsBackKey = false;
    private boolean mIsShowTitle;
    private String mPostData;
    private String mUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initTitleBar();
        initWebContent();
    }

    private void initData() {
        this.mUrl = getIntent().getStringExtra("com.mculaviewone.EXTRA_URL");
        this.mPostData = getIntent().getStringExtra("com.mculaviewone.EXTRA_POST_DATA");
        // The title bar is shown unless the caller passes false.
        this.mIsShowTitle = getIntent().getBooleanExtra("com.mculaviewoneEXTRA_WEBVIEW_IS_SHOW_TITLE", true);
    }

    private void initTitleBar() {
        addTitleBack();
        addTitleMenuButton();
        setTitleVisibility(this.mIsShowTitle);
    }

    @Override
    protected void onWebViewInited(int successCode, HikWebView webView) {
        super.onWebViewInited(successCode, webView);
        webView.setWebViewClient(new MyWebViewClient());
        // mUrl and mPostData must already be set, which relies on initData running in onCreate
        // before this callback.
        loadUrl(this.mUrl, this.mPostData);
    }

    class MyWebViewClient extends WebActivity.CustomWebViewClient {
        private MyWebViewClient() {
            super();
        }

        @Override
        public void onPageStartedCompat(WebView view, String url, Bitmap favicon) {
            super.onPageStartedCompat(view, url, favicon);
            CommonWebActivity.this.setTitle(R.string.loading);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Default key handling is bypassed only for the back key, and only when the back-to-finish
        // extra is true.
        if (keyCode != KeyEvent.KEYCODE_BACK || !getIntent().getBooleanExtra("com.mculaviewoneEXTRA_IS_BACK_KEY_TO_FINISH", false)) {
            return super.onKeyDown(keyCode, event);
        }
        // The flag is set before finish so that finish closes this activity instead of opening the
        // main tab.
        this.mIsBackKey = true;
        finish();
        return true;
    }

    @Override
    public void finish() {
        // When is_back_maintab is true and the back-key path did not trigger this call, the main
        // tab is opened and super.finish is not called.
        if (!this.mIsBackKey && getIntent().getBooleanExtra("is_back_maintab", false)) {
            ActivityUtil.openMainTab();
        } else {
            super.finish();
        }
    }
}
