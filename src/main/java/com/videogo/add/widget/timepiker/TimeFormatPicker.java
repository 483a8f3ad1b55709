/*
 * Shows the three device date formats on a wheel and reports each change as a TimePaternData built
 * from the new wheel index. Wheel position, array index and format number are the same value, so
 * the array order must match the device's numbering. The strings shown are the patterns in upper
 * case.
 */
package com.videogo.add.widget.timepiker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.oblatix.widget.timepiker.OnWheelChangedListener;
import com.oblatix.widget.timepiker.WheelAdapter;
import com.oblatix.widget.timepiker.WheelView;

/**
 * A wheel of the device time formats. The wheel position is the format's number on the device.
 */
public class TimeFormatPicker extends LinearLayout {

    /** Device time formats, indexed by their number on the device. */
    public static final String[] patternFormats = {"yyyy-MM-dd", "MM-dd-yyyy", "dd-MM-yyyy"};

    /**
     * Public so callers can set the current item and read the wheel directly.
     */
    public FormatWheel wheelView;
    public OnTimeFormatChangeListener onTimeFormatChangeListener;

    public TimeFormatPicker(Context context) {
        this(context, null);
    }

    public TimeFormatPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheelView = new FormatWheel(context);
        wheelView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Three visible items show the whole list at once.
        wheelView.setVisibleItems(3);
        wheelView.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return patternFormats.length;
            }

            @Override
            public String getItem(int index) {
                // Items show the upper-cased pattern, so index 1 shows MM-DD-YYYY.
                return getPatternStr(index);
            }

            @Override
            public int getMaximumLength() {
                // All three patterns are ten characters long, so the first one's length serves as
                // the widest.
                return patternFormats[0].length();
            }
        });
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The field is read on every change, so a listener set after construction is used.
                // With no listener set, changes are dropped.
                if (onTimeFormatChangeListener != null) {
                    // A new array is built on each change and the newValue entry is taken, so
                    // newValue must lie between 0 and 2.
                    onTimeFormatChangeListener.onTimeFormatChanged(getTimePatterns()[newValue]);
                }
            }
        });
        addView(wheelView);
    }

    public static TimePaternData[] getTimePatterns() {
        // Each call builds new objects, pairing number i with its display string.
        TimePaternData[] patterns = new TimePaternData[patternFormats.length];
        for (int i = 0; i < patterns.length; i++) {
            patterns[i] = new TimePaternData(i, getPatternStr(i));
        }
        return patterns;
    }

    /** The pattern of the format with this number, as shown to the user; the first for an unknown number. */
    public static String getPatternStr(int index) {
        // An index out of range falls back to 0, so -1 or 5 gives YYYY-MM-DD.
        return patternFormats[index >= 0 && index < patternFormats.length ? index : 0].toUpperCase();
    }

    public static String getFormatText(int index) {
        return getPatternStr(index);
    }

    public interface OnTimeFormatChangeListener {
        void onTimeFormatChanged(TimePaternData aDateFormat);
    }

    public static class FormatWheel extends WheelView {

        public FormatWheel(Context context) {
            super(context);
        }

        /**
         * The animated flag is ignored; the item is always set directly.
         */
        public void setCurrentItem(int index, boolean animated) {
            setCurrentItem(index);
        }
    }
}
