package com.videogo.widget.ratioview;

public class RatioRelativeLayout extends android.widget.RelativeLayout {

    public RatioRelativeLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
