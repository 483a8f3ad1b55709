package com.videogo.widget;

public class HVScrollView extends android.widget.FrameLayout {

    public HVScrollView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
