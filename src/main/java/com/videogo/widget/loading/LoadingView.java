package com.videogo.widget.loading;

public class LoadingView extends android.widget.LinearLayout {

    public LoadingView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
