/*
 * Shows the promotion page. The title bar has a back button that closes the screen, and a WebView
 * loads the address that UrlManager builds from SHARE_URL_KEY.
 */
package com.oblatix.localmgt.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.oblatix.R;
import com.videogo.constant.UrlManager;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * 推广页: 显示关于页分享出去的应用介绍页.
 */
public class PromotionActivity extends RootActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.promotion_title);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.promotion_wv);
        // The address is not fixed here; UrlManager.formatUrl turns the SHARE_URL_KEY key into the
        // URL to load.
        webView.loadUrl(UrlManager.formatUrl(UrlManager.SHARE_URL_KEY));
    }
}
