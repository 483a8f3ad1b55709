package com.videogo.widget;

public class GroupLayout extends android.widget.LinearLayout {

    public GroupLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
