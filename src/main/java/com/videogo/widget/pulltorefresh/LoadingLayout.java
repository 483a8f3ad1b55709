package com.videogo.widget.pulltorefresh;

public class LoadingLayout extends android.widget.FrameLayout {

    public LoadingLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
