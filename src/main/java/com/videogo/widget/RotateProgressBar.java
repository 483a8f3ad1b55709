/*
 * A small platform spinner that is always indeterminate, from code or from XML.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A small spinning busy sign for title bars. */
public class RotateProgressBar extends ProgressBar {

    public RotateProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleSmall);
        setIndeterminate(true);
    }

    public RotateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleSmall);
        setIndeterminate(true);
    }
}
