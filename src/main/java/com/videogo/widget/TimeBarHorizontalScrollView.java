/*
 * A horizontal scroll view for the playback time bar that reports scroll start, each scroll
 * change, and scroll stop to scrollListener. A finger down reports start. Lifting the finger
 * starts stopCheck. stopCheck compares scrollX every 100 ms and reports stop only once scrollX
 * holds still between two checks, so a fling after the lift is waited out.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/** The scrolling time bar of playback: tells when a scroll starts, moves and stops. */
public class TimeBarHorizontalScrollView extends HorizontalScrollView {

    public interface TimeScrollBarScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt, HorizontalScrollView view);

        void onScrollStart(HorizontalScrollView view);

        void onScrollStop(HorizontalScrollView view);
    }

    public TimeScrollBarScrollListener scrollListener;
    private final Runnable stopCheck = new Runnable() {
        // scrollX seen on the previous check; -1 after a stop, so the first check after a lift
        // normally reposts.
        private int last = -1;

        @Override
        public void run() {
            // A lift at 500 followed by scroll positions 620, 700 and 700 reports stop on the
            // check that sees 700 twice.
            if (getScrollX() == last) {
                last = -1;
                if (scrollListener != null) {
                    scrollListener.onScrollStop(TimeBarHorizontalScrollView.this);
                }
            } else {
                last = getScrollX();
                postDelayed(this, 100);
            }
        }
    };

    public TimeBarHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && scrollListener != null) {
            // A new touch cancels a pending stop check, so a touch made during a fling does not
            // report stop early.
            removeCallbacks(stopCheck);
            scrollListener.onScrollStart(this);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            post(stopCheck);
        }
        // The base class still handles the touch, so scrolling and flinging work as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt, this);
        }
    }
}
