package com.videogo.widget;

public class MatrixImageView extends android.widget.ImageView {

    public MatrixImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
