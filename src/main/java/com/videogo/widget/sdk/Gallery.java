package com.videogo.widget.sdk;

public class Gallery extends android.widget.Gallery {

    public Gallery(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
