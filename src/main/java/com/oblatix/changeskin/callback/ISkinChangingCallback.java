package com.oblatix.changeskin.callback;

/**
 * Told how loading a skin package goes.
 */
public interface ISkinChangingCallback {
    void onChangingStart();

    void onChangingError(Exception e);

    void onChangingComplete();
}
