/*
 * Builds a centred row of a small spinner and a text; afterwards only the text changes, from a
 * string resource or a string.
 */
package com.videogo.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner with a text beside it. */
public class LoadingTextView extends LinearLayout {

    private final TextView textView;

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Added first, so the spinner sits before the text in the layout's default horizontal row.
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        textView = new TextView(context);
        addView(textView);
    }

    public void setLoadingText(int resId) {
        textView.setText(resId);
    }

    public void setLoadingText(String text) {
        textView.setText(text);
    }
}
