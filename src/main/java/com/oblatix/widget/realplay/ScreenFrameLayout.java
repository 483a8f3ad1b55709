package com.oblatix.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One play pane of the multi-pane live view; its screen index is its place in the grid.
 */
public class ScreenFrameLayout extends FrameLayout {
    private int mScreenIndex;

    public ScreenFrameLayout(Context context) {
        super(context);
    }

    public ScreenFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getScreenIndex() {
        return mScreenIndex;
    }

    public void setScreenIndex(int screenIndex) {
        mScreenIndex = screenIndex;
    }
}
