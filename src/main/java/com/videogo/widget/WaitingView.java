/*
 * Centres a spinner and, being clickable, consumes taps so that the views beneath it do not get
 * them while it is shown.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/** A busy sign laid over a screen; dismiss takes it off again. */
public class WaitingView extends LinearLayout {

    public WaitingView(Context context) {
        this(context, null);
    }

    public WaitingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        addView(new ProgressBar(context));
    }

    public void dismiss() {
        // Removes the view from its parent; with no parent, or on a second call, it does nothing.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
