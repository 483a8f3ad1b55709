package com.videogo.widget.common;

public class EZEmptyView extends android.widget.LinearLayout {

    public EZEmptyView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
