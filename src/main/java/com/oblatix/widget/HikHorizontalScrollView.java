/*
 * Reports each change of horizontal scroll position to one listener as one of three events, judged
 * against the first child's width.
 */
package com.oblatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that tells whether a scroll reached its left end, its right end, or
 * stopped between them.
 */
public class HikHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollListener1 {
        void onScroll();

        void onLeft();

        void onRight();
    }

    private OnScrollListener1 mOnScrollListener;

    public HikHorizontalScrollView(Context context) {
        super(context);
    }

    public HikHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener1 listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no child there is no content width to compare against, so nothing is reported.
        if (mOnScrollListener == null || getChildCount() == 0) {
            return;
        }
        if (l <= 0) {
            mOnScrollListener.onLeft();
        } else if (l + getWidth() >= getChildAt(0).getWidth()) {
            mOnScrollListener.onRight();
        } else {
            mOnScrollListener.onScroll();
        }
    }
}
