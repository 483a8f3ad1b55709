package com.videogo.widget;

public class CheckTextButton extends android.widget.TextView {

    public CheckTextButton(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
