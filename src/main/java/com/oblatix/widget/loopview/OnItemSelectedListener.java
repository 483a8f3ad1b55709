package com.oblatix.widget.loopview;

/**
 * Receives the LoopView and its new current index each time that wheel's current item changes.
 */
public interface OnItemSelectedListener {
    void onItemSelected(LoopView loopView, int index);
}
