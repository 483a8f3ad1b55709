package com.videogo.widget.loading;

public class RealPlayLoadingTextView extends android.widget.TextView {

    public RealPlayLoadingTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
