package com.videogo.add.device.center;

import android.view.MotionEvent;
import android.view.View;

class AutoWifiConnectingActivity$30
        implements View.OnTouchListener {
    final AutoWifiConnectingActivity this$0;

    AutoWifiConnectingActivity$30(AutoWifiConnectingActivity activity) {
        this$0 = activity;
    }

    /**
     * Returning true consumes every touch, so the view this is attached to absorbs input instead
     * of passing it on.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
