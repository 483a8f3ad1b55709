package com.oblatix.realplay;

import android.os.Handler;
import android.os.Looper;

/**
 * Keeps privacy changes apart: after a change the device needs some time, so the next one is
 * allowed only once the delay given to postDelay has passed.
 */
public class PrivacyOnEvent implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean over = true;

    public void postDelay(long delayMillis) {
        over = false;
        handler.removeCallbacks(this);
        handler.postDelayed(this, delayMillis);
    }

    public boolean isOver() {
        return over;
    }

    public void removeCallbacks() {
        handler.removeCallbacks(this);
        over = true;
    }

    @Override
    public void run() {
        over = true;
    }
}
