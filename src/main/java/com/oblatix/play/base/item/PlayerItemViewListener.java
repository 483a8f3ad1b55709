/*
 * Reports from a player's views: taps on play and decrypt, and the availability, size, touch and
 * scale changes of the main texture and of each fec texture, named by an int index.
 */
package com.oblatix.play.base.item;

import android.view.MotionEvent;

/** What the player's views report: taps and surface changes. */
public interface PlayerItemViewListener {

    void onPlayClick();
    void onDecryptClick();
    void textureUpdate(boolean isAvailable);
    void textureSizeChanged(int width, int height);
    void fecTextureUpdate(int fecIndex, boolean isAvailable);
    void fecTextureSizeChanged(int fecIndex, int width, int height);
    void fecTouched(int fecIndex, MotionEvent event);
    void fecScale(int fecIndex, float scale, float scale1);
}
