package com.oblatix.discovery;

import android.os.Bundle;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The SIM settings page of a base station, shown in a web view under the title the caller gives
 * (EXTRA_TITLE) rather than the page's own.
 */
@Route(path = "/web/WlbSimSettingWebActivity", extras = 5)
public class WlbSimSettingWebActivity extends WebActivity {

    private String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getIntent().getStringExtra("com.mculaviewone.EXTRA_TITLE");
        addTitleBack();
        setTitle(mTitle);
        initWebContent();
    }

    @Override
    protected void onWebViewInited(int index, HikWebView webView) {
        webView.setWebViewClient(new CustomWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setTitle(mTitle);
            }
        });
        loadUrl(getIntent().getStringExtra("com.mculaviewone.EXTRA_URL"), null);
    }
}
