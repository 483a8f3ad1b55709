/*
 * Consumes every touch on the view it is attached to by returning true, so that view's own touch
 * handling and clicks do not run.
 */
package com.videogo.add.device.center;

import android.view.MotionEvent;
import android.view.View;

class TouchSwallowingListener
        implements View.OnTouchListener {
    final AutoWifiConnectingActivity activity;

    TouchSwallowingListener(AutoWifiConnectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
