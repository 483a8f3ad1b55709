package com.videogo.widget;

public class ExSwitch extends android.widget.ImageView {

    public ExSwitch(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
