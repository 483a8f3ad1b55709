/*
 * A SeekBar whose progress is read and written as an app-level value through a ValueConverter.
 * setValue converts a value to progress before setting it, and getValue converts the current
 * progress back. With no converter set, or after setting null, the identity mapping is used.
 */
package com.oblatix.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

/**
 * 线段上的描点 可滑动控件
 */

public class ValuableSeekBar extends AppCompatSeekBar {
    public interface ValueConverter {
        int progressToValue(int progress);
        int valueToProgress(int value);
    }

    /**
     * Identity mapping, so value and progress are the same until another converter is set.
     */
    private ValueConverter DEFAULT_CONVERTER = new ValueConverter() {
        @Override
        public int progressToValue(int progress) {
            return progress;
        }
        @Override
        public int valueToProgress(int value) {
            return value;
        }
    };

    private ValueConverter mConverter = DEFAULT_CONVERTER;

    public ValuableSeekBar(Context context) {
        super(context);
    }

    public ValuableSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValuableSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setValue(int value) {
        // The result is handed to setProgress, which keeps progress within the bar's range, so
        // values that convert outside it are clamped.
        setProgress(mConverter.valueToProgress(value));
    }

    public int getValue() {
        return mConverter.progressToValue(getProgress());
    }

    /**
     * A null argument restores the identity mapping, so mConverter is never null.
     */
    public void setConverter(ValueConverter converter) {
        if(converter==null) {
            mConverter = DEFAULT_CONVERTER;
        } else {
            mConverter = converter;
        }
    }
}
