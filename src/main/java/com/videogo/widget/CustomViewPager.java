package com.videogo.widget;

public class CustomViewPager extends android.support.v4.view.ViewPager {

    public CustomViewPager(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
