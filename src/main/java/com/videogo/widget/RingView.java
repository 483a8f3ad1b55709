package com.videogo.widget;

public class RingView extends android.view.View {

    public RingView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
