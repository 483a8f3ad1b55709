package com.videogo.widget;

public class ImageViewCircle extends android.widget.ImageView {

    public ImageViewCircle(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
