/*
 * A frame that measures its first child at the child's full natural size and lets a finger drag it
 * in both directions. Each move scrolls by the finger's travel since the last event. scrollTo
 * clamps every scroll, from touch or from code, so the child never leaves a gap at any edge.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** A frame that scrolls its child both ways when the child is larger (an enlarged picture). */
public class HVScrollView extends FrameLayout {

    private float lastX;
    private float lastY;

    public HVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // UNSPECIFIED on both axes lets the child be as large as its content, whatever the frame's
        // own size.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // Margins and used space are ignored; children are measured the same way on every path.
        measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    public void scrollTo(int x, int y) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child != null) {
            // With a child 800 wide and a frame 300 wide, x stays in 0 to 500. When the child is
            // narrower than the frame, the upper bound is negative and max pins x to 0; y works
            // the same way.
            x = Math.max(0, Math.min(x, child.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, child.getHeight() - getHeight()));
        }
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Scrolling opposes the finger: moving the finger 20 px left raises scrollX by 20,
                // so the content follows the finger.
                scrollTo((int) (getScrollX() + lastX - event.getX()), (int) (getScrollY() + lastY - event.getY()));
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                // Other actions go to the frame's default handling.
                return super.onTouchEvent(event);
        }
    }
}
