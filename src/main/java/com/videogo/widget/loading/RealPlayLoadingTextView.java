package com.videogo.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The text over a player that is connecting: the prefix and the percentage reached. */
public class RealPlayLoadingTextView extends TextView {

    public String prefix = "";

    public RealPlayLoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showProgress(int percent) {
        setTag(percent);
        setText((prefix == null ? "" : prefix) + percent + "%");
    }
}
