package com.oblatix.playback.widget;

import android.support.v7.widget.DefaultItemAnimator;

/** The list's item animator, without the cross-fade on item changes so a refreshed cell does not blink. */
public class EZDefaultItemAnimator extends DefaultItemAnimator {

    public EZDefaultItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
