/*
 * Lets callers pass a tip string and a prepared flag with each visibility change, and forwards the
 * new visibility together with them to one listener.
 */
package com.oblatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that tells a listener when it is shown or hidden, with the tip and state it was shown
 * with.
 */
public class HikFrameLayout extends FrameLayout {

    public interface OnVisibleChangeListener {
        void onVisibleChangeListener(int visibility, String letterBoxTip, boolean isPrepared);
    }

    private OnVisibleChangeListener mOnVisibleChangeListener;

    public HikFrameLayout(Context context) {
        super(context);
    }

    public HikFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVisibleChangeListener(OnVisibleChangeListener listener) {
        mOnVisibleChangeListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Plain setVisibility calls still reach the listener, with a null tip and false.
        setVisibility(visibility, null, false);
    }

    public void setVisibility(int visibility, String letterBoxTip, boolean isPrepared) {
        // The listener runs after the visibility is applied, and on every call, even when the
        // visibility did not change.
        super.setVisibility(visibility);
        if (mOnVisibleChangeListener != null) {
            mOnVisibleChangeListener.onVisibleChangeListener(visibility, letterBoxTip, isPrepared);
        }
    }
}
