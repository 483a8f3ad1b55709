package com.videogo.widget.zoomgallery;

public class ZoomGallery extends android.widget.Gallery {

    public ZoomGallery(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
