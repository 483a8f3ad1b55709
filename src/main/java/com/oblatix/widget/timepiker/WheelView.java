/*
 * Holds an adapter, a current index and a drag offset. onDraw paints the current item in the
 * middle, with neighbours above and below shifted by the offset. onTouchEvent turns vertical drags
 * into setCurrentItem calls and carries the remainder forward in the offset. setCurrentItem is
 * where the index changes: it wraps on a cyclic wheel and notifies the listeners. On release the
 * offset is dropped, so the wheel snaps straight to the current item.
 */
package com.oblatix.widget.timepiker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker that shows a few items of its adapter above and below the chosen one, in the middle.
 * Dragging up or down moves the choice one item for each item height dragged; a cyclic wheel goes
 * round from its last item to its first.
 */
public class WheelView extends View {
    private static final int ITEMS_TEXT_COLOR = 0xFF999999;

    private WheelAdapter mAdapter;
    /**
     * Number of item rows the wheel's height is measured to fit.
     */
    private int mVisibleItems = 5;
    private boolean mCyclic;
    private int mCurrentItem;
    private int mValueTextColor = 0xFF000000;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed in the constructor at 1.8 font spacings of 18 sp text.
     */
    private final int mItemHeight;
    private float mLastY;
    /**
     * Pixels dragged since the last item change, positive when the finger moves up; onTouchEvent
     * keeps it within about half an item height while a further move is possible.
     */
    private float mDragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mItemHeight = (int) (mPaint.getFontSpacing() * 1.8f);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // A new adapter with fewer items pulls the index back to its last item and notifies
        // listeners; an empty or null adapter leaves the old index as it is.
        if (count > 0 && mCurrentItem >= count) {
            setCurrentItem(count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public int getItemHeight() {
        return mItemHeight;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // A non-cyclic wheel ignores out-of-range indexes, while a cyclic one wraps them: -1 of 12
        // gives ((-1 % 12) + 12) % 12 = 11.
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        // Listeners fire only on a real change; looping over a copy lets a listener add listeners
        // without a ConcurrentModificationException.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the longest item plus two characters, each taken as wide as "0"; 2 stands in
        // for the longest item when there is no adapter. Example: length 2 gives four digit widths
        // plus padding.
        int length = mAdapter == null ? 2 : mAdapter.getMaximumLength();
        int width = (int) (mPaint.measureText("0") * (length + 2)) + getPaddingLeft() + getPaddingRight();
        // Height fits mVisibleItems rows; resolveSize lets an exact or at-most spec from the
        // parent override it.
        int height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        int count = mAdapter.getItemsCount();
        // Subtracting the offset moves every row up as the finger moves up.
        float centerY = getHeight() / 2f - mDragOffset;
        // Moves the baseline so each text is vertically centred on its row.
        float textOffset = -(mPaint.ascent() + mPaint.descent()) / 2;
        // One extra row is drawn on each side, so an item sliding in is already painted at the
        // edge; with 5 visible, i runs from -3 to 3.
        for (int i = -mVisibleItems / 2 - 1; i <= mVisibleItems / 2 + 1; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            mPaint.setColor(i == 0 ? mValueTextColor : ITEMS_TEXT_COLOR);
            canvas.drawText(mAdapter.getItem(index), getWidth() / 2f, centerY + i * mItemHeight + textOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragOffset += mLastY - event.getY();
                mLastY = event.getY();
                // Each time the offset passes half an item, the choice moves one item and a full
                // item height comes off the offset. Example: height 60 and offset 70 give the next
                // item with offset 10. At the ends of a non-cyclic wheel the offset keeps growing
                // instead.
                while (mDragOffset > mItemHeight / 2f && canMove(1)) {
                    mDragOffset -= mItemHeight;
                    setCurrentItem(mCurrentItem + 1);
                }
                while (mDragOffset < -mItemHeight / 2f && canMove(-1)) {
                    mDragOffset += mItemHeight;
                    setCurrentItem(mCurrentItem - 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The leftover offset is dropped on release, so the current item jumps back to the
                // centre without animation.
                mDragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean canMove(int step) {
        int index = mCurrentItem + step;
        // mAdapter is non-null here, because onTouchEvent returns early without one.
        return mCyclic || (index >= 0 && index < mAdapter.getItemsCount());
    }
}
