package com.videogo.widget.common;

public class SingleEditText extends android.widget.EditText {

    public SingleEditText(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
