package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The picture of an alarm message in the lists. */
public class AlertImageView extends ImageView {

    public AlertImageView(Context context) {
        super(context);
    }

    public AlertImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
