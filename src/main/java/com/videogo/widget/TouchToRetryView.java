/*
 * Fills its place with a white, centred message and makes the whole area a single tap target for
 * the public retryListener.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A full-size "tap to retry" page over a screen whose loading failed; a tap runs retryListener. */
public class TouchToRetryView extends LinearLayout {

    public View.OnClickListener retryListener;

    public TouchToRetryView(Context context) {
        this(context, null);
    }

    public TouchToRetryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        TextView text = new TextView(context);
        text.setText("Loading failed. Tap to retry.");
        addView(text);
        // retryListener is read at tap time, so it may be set after construction; while it is
        // null, taps are consumed and do nothing, and the listener receives this view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
    }
}
