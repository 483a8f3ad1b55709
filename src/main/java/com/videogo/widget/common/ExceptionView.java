package com.videogo.widget.common;

public class ExceptionView extends android.widget.LinearLayout {

    public ExceptionView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
