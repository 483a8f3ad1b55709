/*
 * Lays its children out in a row: the first fills the layout's width and the rest sit past its
 * right edge. Opening the menu means scrollX moving from 0 (closed) to mMenuWidth (open).
 * onInterceptTouchEvent decides when a horizontal drag belongs to this row, and onTouchEvent then
 * follows the finger within that range. On release a Scroller animates the row to open or closed,
 * with computeScroll applying each frame.
 */
package com.oblatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row whose first child is its content and whose other children are a menu lying to the
 * right of it. Swiping left, or {@link #smoothExpand()}, slides the menu in; swiping right, a tap
 * on the content, or {@link #quickClose()} closes it.
 */
public class SwipeMenuLayout extends ViewGroup {
    private final Scroller mScroller;
    private final int mTouchSlop;
    /**
     * Sum of the menu children's measured widths, recomputed on every measure; it is the scrollX
     * of a fully open row.
     */
    private int mMenuWidth;
    private float mDownX;
    private float mLastX;
    /**
     * Set once a move passes the touch slop; while true, onInterceptTouchEvent takes the rest of
     * the gesture away from the children.
     */
    private boolean mDragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        mMenuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                height = child.getMeasuredHeight();
            } else {
                // Menu children get their natural width and exactly the content's height. This
                // depends on the content being child 0, so that height is known before any menu
                // child is measured.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                mMenuWidth += child.getMeasuredWidth();
            }
        }
        // The row's height is the content's height; menu children never change it.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content is as wide as the layout itself, so menu children start just past the
            // right edge and show only when the row scrolls.
            int width = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            left += width;
        }
    }

    public void smoothExpand() {
        // Animates from the current scrollX to mMenuWidth; invalidate leads to computeScroll,
        // which drives the frames.
        mScroller.startScroll(getScrollX(), 0, mMenuWidth - getScrollX(), 0);
        invalidate();
    }

    public void smoothClose() {
        mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        invalidate();
    }

    public void quickClose() {
        // Stopping the animation first keeps computeScroll from moving the row away from 0 again.
        mScroller.forceFinished(true);
        scrollTo(0, 0);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame moves to the scroller's current position and asks for another draw, until
            // computeScrollOffset reports the animation has ended.
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance is checked; once dragging starts, the parent is asked
                // not to intercept, so it can't take the gesture back.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // a tap on the content of an open row closes it
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    // Returning true intercepts the release, so the content child gets a cancel
                    // rather than the up event.
                    smoothClose();
                    return true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left (mLastX greater than the new x) grows scrollX. Example:
                // with a 200 px menu and scrollX 180, a 30 px move left gives 210, clamped to 200.
                int x = getScrollX() + (int) (mLastX - ev.getX());
                scrollTo(Math.max(0, Math.min(mMenuWidth, x)), 0);
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Snaps to the nearer end: with a 200 px menu, scrollX 101 opens and 100 closes.
                if (getScrollX() > mMenuWidth / 2) {
                    smoothExpand();
                } else {
                    smoothClose();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
