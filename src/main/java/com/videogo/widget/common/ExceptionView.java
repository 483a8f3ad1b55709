/*
 * Shows one centred failure text and turns the whole view into the retry target; both setters do
 * the same thing.
 */
package com.videogo.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A failure hint with a tap to retry. */
public class ExceptionView extends LinearLayout {

    /**
     * Public so that screens can replace the default hint text.
     */
    public final TextView hintTextView;

    public ExceptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        hintTextView = new TextView(context);
        hintTextView.setGravity(Gravity.CENTER);
        hintTextView.setText("Loading failed. Tap to retry.");
        addView(hintTextView);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        // setOnClickListener makes the view clickable, so taps anywhere on it, not only on the
        // text, reach the listener.
        setOnClickListener(listener);
    }

    public void setRetryClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
