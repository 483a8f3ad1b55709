/*
 * Forces vertical orientation after the XML attributes are applied, so its rows always stack top
 * to bottom.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A vertical group of setting rows. */
public class GroupLayout extends LinearLayout {

    public GroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
