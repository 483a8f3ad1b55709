package com.videogo.widget;

public class VolumePanel extends android.widget.LinearLayout {

    public VolumePanel(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
