package com.oblatix.widget.timepiker;

/**
 * Called with the wheel and its previous and new current index after each change of the wheel's
 * current item.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
