package com.videogo.widget;

public class ExCalendarView extends android.widget.FrameLayout {

    public ExCalendarView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
