/*
 * Extends the framework gallery. The constructor sets a framework selection listener that calls
 * onSelected and then onItemSelectedListener, with this gallery as the parent. Calling
 * setOnItemSelectedListener again from outside replaces that bridge, and both the hook and the
 * field then stop being called.
 */
package com.videogo.widget.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * A gallery that pages through its items; the selection goes to onItemSelectedListener, during
 * a fling too when callbackDuringFling is on; velocityRatio scales how far a fling goes.
 */
public class Gallery extends android.widget.Gallery implements AdapterView<SpinnerAdapter> {

    public boolean callbackDuringFling = true;
    public float velocityRatio = 1.0f;
    public AdapterView.OnItemSelectedListener onItemSelectedListener;

    public Gallery(Context context) {
        this(context, null);
    }

    public Gallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                onSelected(view, position, id);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(Gallery.this, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onNothingSelected(Gallery.this);
                }
            }
        });
    }

    /** For subclasses: the selection moved. */
    protected void onSelected(View view, int position, long id) {
    }

    public void setSelectionPosition(int position) {
        setSelection(position);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Applied on each fling, so a change to the field takes effect at the next fling.
        setCallbackDuringFling(callbackDuringFling);
        // Only the horizontal velocity is scaled; e.g. ratio 0.5 turns 4000 into 2000, and the
        // fling goes less far.
        return super.onFling(e1, e2, velocityX * velocityRatio, velocityY);
    }
}
