package com.videogo.widget.zoomgallery;

public class ZoomImageView extends android.widget.ImageView {

    public ZoomImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
