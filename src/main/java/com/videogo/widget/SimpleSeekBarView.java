/*
 * A seek bar that fills the row, with a text label to its right. Its range comes from android:max,
 * 100 if missing. progress mirrors the bar on every change. onSpeedMoveListener hears only user
 * drags as they happen, and onSpeedChangListener hears the final value when the finger lifts. The
 * label is set by the caller; it does not follow the bar.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/** A seek bar with its value written beside it; reports moving and the chosen value. */
public class SimpleSeekBarView extends LinearLayout {

    public interface OnSpeedChangListener {
        void onSpeedChange(int value);
    }

    public interface OnSpeedMoveListener {
        void onSpeedMove(int value);
    }

    public OnSpeedChangListener onSpeedChangListener;
    public OnSpeedMoveListener onSpeedMoveListener;
    /**
     * Mirrors the bar's value, also after setProgress.
     */
    public int progress;
    private final SeekBar seekBar;
    private final TextView textView;

    public SimpleSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        int max = attrs == null ? 100 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
        seekBar.setMax(max);
        textView = new TextView(context);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(textView);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                // Kept in step on every change, including changes from code.
                progress = value;
                // Changes from setProgress arrive with fromUser false, so setting a value from
                // code is not reported as a move.
                if (fromUser && onSpeedMoveListener != null) {
                    onSpeedMoveListener.onSpeedMove(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (onSpeedChangListener != null) {
                    // Told once per drag, on release, with the value the bar stopped at.
                    onSpeedChangListener.onSpeedChange(bar.getProgress());
                }
            }
        });
    }

    public void setProgress(int value) {
        progress = value;
        seekBar.setProgress(value);
    }

    public void setProgressText(String text) {
        textView.setText(text);
    }
}
