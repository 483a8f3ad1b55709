/*
 * A stepped slider drawn as a gray track with one dot per stop and a blue knob. While a finger is
 * down, the knob follows dragX, which is clamped to the track. On release or cancel, the position
 * is rounded to the nearest stop and dragX goes back to -1. setCurrentIndex then stores the index
 * and tells each listener field that is set. setValue and setCurrentIndex do the same from code,
 * and they report only when notify is true.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider with a few stops (android:max + 1 of them, 6 when not set). Dragging the knob reports
 * onDragging; letting go snaps it to the nearest stop and reports the new and the old stop.
 */
public class ExSwitch extends View {

    public interface OnSwitchListener {
        void onSwitch(int value, int oldValue);

        void onDragging();
    }

    /** The screens set one of these names; each is told. */
    public OnSwitchListener listener;
    public OnSwitchListener switchListener;
    public OnSwitchListener onSwitchListener;

    /**
     * Number of stops, never below 2, so the divisions by count - 1 in stopX and onTouchEvent
     * never divide by zero.
     */
    private final int count;
    private int index;
    /**
     * Knob x while a finger is down; -1 means no drag, and onDraw then places the knob on the
     * current stop.
     */
    private float dragX = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ExSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        int max = attrs == null ? 5 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 5);
        count = Math.max(2, max + 1);
    }

    public void setValue(int value, boolean notify) {
        setCurrentIndex(value, notify);
    }

    public void setCurrentIndex(int value, boolean notify) {
        int old = index;
        // Out-of-range values are clamped, so 9 with 6 stops becomes 5. A call with notify reports
        // even when the index did not change.
        index = Math.max(0, Math.min(count - 1, value));
        invalidate();
        if (notify) {
            report(index, old);
        }
    }

    public int getValue() {
        return index;
    }

    private void report(int value, int old) {
        // Listeners are told in field order, so one object set in two fields is told twice.
        for (OnSwitchListener l : new OnSwitchListener[]{listener, switchListener, onSwitchListener}) {
            if (l != null) {
                l.onSwitch(value, old);
            }
        }
    }

    private float stopX(int i) {
        // Stops are inset by half the view height so the knob, of radius 0.7 times that, stays
        // inside. With width 300, height 40 and no padding, the stops run from 20 to 280, and
        // stopX(2) of 6 stops is 124.
        float left = getPaddingLeft() + getHeight() / 2f;
        float right = getWidth() - getPaddingRight() - getHeight() / 2f;
        return left + (right - left) * i / (count - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 40dp; the width comes from the parent's spec or the suggested
        // minimum.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(cy / 4);
        canvas.drawLine(stopX(0), cy, stopX(count - 1), cy, paint);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(stopX(i), cy, cy / 4, paint);
        }
        paint.setColor(0xFF2196F3);
        canvas.drawCircle(dragX >= 0 ? dragX : stopX(index), cy, cy * 0.7f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch refuses the touch, so it passes to the views behind.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                dragX = Math.max(stopX(0), Math.min(stopX(count - 1), event.getX()));
                invalidate();
                for (OnSwitchListener l : new OnSwitchListener[]{listener, switchListener, onSwitchListener}) {
                    if (l != null) {
                        l.onDragging();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Distance between stops, 52 in the stopX example; a dragX of 150 gives round(130
                // / 52) = 3. A track with no length keeps the current index, and setCurrentIndex
                // clamps any other result.
                float step = (stopX(count - 1) - stopX(0)) / (count - 1);
                int target = step <= 0 ? index : Math.round((dragX - stopX(0)) / step);
                dragX = -1;
                setCurrentIndex(target, true);
                return true;
            default:
                return true;
        }
    }
}
