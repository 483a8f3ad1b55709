package com.videogo.widget;

public class UnscrollableGridView extends android.widget.GridView {

    public UnscrollableGridView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
