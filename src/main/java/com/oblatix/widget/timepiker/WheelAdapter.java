package com.oblatix.widget.timepiker;

/**
 * The items of a {@link WheelView}.
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);

    /** The length of the longest item, in characters, which sets the wheel's width. */
    int getMaximumLength();
}
