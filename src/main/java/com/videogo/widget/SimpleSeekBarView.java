package com.videogo.widget;

public class SimpleSeekBarView extends android.view.View {

    public SimpleSeekBarView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
