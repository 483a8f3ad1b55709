package com.videogo.widget.loading;

public class LoadingTextView extends android.widget.LinearLayout {

    public LoadingTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
