package com.oblatix.changeskin.callback;

/**
 * Told how downloading a new skin package goes, then how loading it goes.
 */
public interface ISkinUpdatingCallback extends ISkinChangingCallback {
    void onUpdatingStart();

    void onUpdatingError(Exception e);

    void onUpdatingComplete();
}
