package com.videogo.widget;

public class WebViewEx extends android.webkit.WebView {

    public WebViewEx(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
