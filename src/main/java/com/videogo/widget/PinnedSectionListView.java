package com.videogo.widget;

public class PinnedSectionListView extends android.widget.ListView {

    public PinnedSectionListView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
