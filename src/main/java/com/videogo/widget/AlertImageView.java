package com.videogo.widget;

public class AlertImageView extends android.widget.ImageView {

    public AlertImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
