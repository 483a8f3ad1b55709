/*
 * An EditText forced to a single line; editText is a second reference to this same view, so calls
 * made through it act on this input.
 */
package com.videogo.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** A one-line input; editText is the input itself. */
public class SingleEditText extends EditText {

    public final EditText editText = this;

    public SingleEditText(Context context) {
        this(context, null);
    }

    public SingleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }
}
