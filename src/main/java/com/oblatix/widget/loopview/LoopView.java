/*
 * Makes WheelView an always-cyclic wheel over a string array and turns each change of the wheel's
 * current item into an onItemSelected call with the new index.
 */
package com.oblatix.widget.loopview;

import android.content.Context;
import android.util.AttributeSet;

import com.oblatix.widget.timepiker.OnWheelChangedListener;
import com.oblatix.widget.timepiker.WheelAdapter;
import com.oblatix.widget.timepiker.WheelView;

/**
 * A cyclic wheel of text items that tells its listener the index chosen.
 */
public class LoopView extends WheelView {
    private OnItemSelectedListener mListener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCyclic(true);
        // Registered once in the constructor, this fires on every change of current item,
        // including ones made through setCurrentPosition; nothing is reported while no listener is
        // set.
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (mListener != null) {
                    mListener.onItemSelected(LoopView.this, newValue);
                }
            }
        });
    }

    /**
     * The adapter keeps a reference to the array passed in, so later writes to it show on the next
     * draw; an empty array gives a wheel that draws nothing.
     */
    public void setItems(final String[] items) {
        setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return items.length;
            }

            @Override
            public String getItem(int index) {
                return items[index];
            }

            @Override
            public int getMaximumLength() {
                // Length of the longest string in characters, which WheelView uses for its width;
                // 0 for an empty array.
                int length = 0;
                for (String item : items) {
                    length = Math.max(length, item.length());
                }
                return length;
            }
        });
    }

    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public int getSelectedItem() {
        return getCurrentItem();
    }

    public void setCurrentPosition(int position) {
        // Because the wheel is cyclic, an out-of-range position wraps: with 24 items, 25 selects
        // item 1.
        setCurrentItem(position);
    }
}
