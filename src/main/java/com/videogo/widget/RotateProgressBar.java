package com.videogo.widget;

public class RotateProgressBar extends android.view.View {

    public RotateProgressBar(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
