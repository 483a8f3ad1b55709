package com.videogo.widget;

public class WaitingView extends android.widget.LinearLayout {

    public WaitingView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
