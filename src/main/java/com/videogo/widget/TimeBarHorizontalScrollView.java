package com.videogo.widget;

public class TimeBarHorizontalScrollView extends android.widget.HorizontalScrollView {

    public TimeBarHorizontalScrollView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
