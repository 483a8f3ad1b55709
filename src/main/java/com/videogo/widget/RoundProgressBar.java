package com.videogo.widget;

public class RoundProgressBar extends android.view.View {

    public RoundProgressBar(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
