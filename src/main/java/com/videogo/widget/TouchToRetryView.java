package com.videogo.widget;

public class TouchToRetryView extends android.widget.LinearLayout {

    public TouchToRetryView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
