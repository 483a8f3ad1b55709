/*
 * Maps index i to the integer min + i over min..max inclusive, formatting each value with
 * String.format when a format is given and with Integer.toString otherwise.
 */
package com.oblatix.widget.timepiker;

/**
 * The whole numbers from min to max, written with the format when one is given.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int mMin;
    private final int mMax;
    private final String mFormat;

    public NumericWheelAdapter(int min, int max) {
        this(min, max, null);
    }

    public NumericWheelAdapter(int min, int max, String format) {
        mMin = min;
        mMax = max;
        mFormat = format;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so 0..23 gives 24 items.
        return mMax - mMin + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            // An index outside the range gives null rather than a number.
            return null;
        }
        int value = mMin + index;
        return mFormat != null ? String.format(mFormat, value) : Integer.toString(value);
    }

    @Override
    public int getMaximumLength() {
        // Only the first and last items are measured: 0..59 with "%02d" gives max(2, 2) = 2, and
        // -5..10 with no format gives max(2, 2) = 2.
        return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
    }
}
