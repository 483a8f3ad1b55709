package com.videogo.widget.common;

public class CommonLoadingView extends android.widget.LinearLayout {

    public CommonLoadingView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
