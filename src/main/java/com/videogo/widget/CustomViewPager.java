/*
 * Blocks swiping while the public scrollable flag is false: interception and touch handling both
 * return false without running the ViewPager code, so the pager neither takes nor moves with the
 * gesture.
 */
package com.videogo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A pager that the user can swipe only while scrollable is on. */
public class CustomViewPager extends ViewPager {

    public boolean scrollable = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
