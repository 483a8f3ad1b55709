/*
 * Runs one shared countdown that ticks once per second on a java.util.Timer thread and reports the
 * remaining count to a single listener. startTimer replaces any running countdown, reports the
 * start value at once, then decrements each second until onFinished fires and the timer cancels
 * itself. registListener lets a screen reattach to a running countdown, and cancelTimer or
 * unregistListener detach it.
 */
package com.oblatix.devicemgt;

import java.util.Timer;
import java.util.TimerTask;

public class TimerManage {
    Timer timer = null;
    private int mSeconds;
    private TimerChangedListener mTimerChangedListener;

    private static TimerManage timerManage;

    private TimerManage() {

    }

    public static TimerManage getInstance() {
        if (timerManage == null) {
            timerManage = new TimerManage();
        }
        return timerManage;
    }

    /**
     * 开始计时
     */
    public void startTimer(int milliseconds,
                           TimerChangedListener timerChangedListener) {
        if (null == timerChangedListener || milliseconds <= 0) {
            return;
        } else {
            // cancelTimer also clears the listener, so the new listener must be stored after this
            // call, not before.
            cancelTimer();
        }
        this.mTimerChangedListener = timerChangedListener;
        // The value counts one-second ticks: startTimer(3, l) reports 3 now, 2 after one second, 1
        // after two, then onFinished after three.
        mSeconds = milliseconds;
        final Timer newTimer = new Timer();
        timer = newTimer;
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                mSeconds--;
                // Read once into a local so that a cancel or unregister from another thread
                // between the null check and the call cannot null it mid-use.
                TimerChangedListener listener = mTimerChangedListener;
                if (null != listener) {
                    if (mSeconds <= 0) {
                        listener.onFinished();
                        // Cancels the timer this task was scheduled on rather than the field, so
                        // after a natural finish the field still points at it.
                        newTimer.cancel();
                    } else {
                        listener.onTimgerChanged(mSeconds);
                    }
                }
            }
        }, 1000, 1000);
        mTimerChangedListener.onTimgerChanged(mSeconds);

    }

    public void cancelTimer() {
        mTimerChangedListener = null;
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    public void registListener(TimerChangedListener timerChangedListener) {
        if (null == timerChangedListener) {
            return;
        }
        this.mTimerChangedListener = timerChangedListener;
        // No countdown was started, or it was cancelled, so the new listener is told at once that
        // it is over.
        if (timer == null) {
            this.mTimerChangedListener.onFinished();
            return;
        }
        // A countdown that ran to zero leaves timer set, so the spent count is what marks it as
        // finished here.
        if (mSeconds <= 0) {
            this.mTimerChangedListener.onFinished();
        }
    }

    public void unregistListener() {
        mTimerChangedListener = null;
    }

    interface TimerChangedListener {
        void onTimgerChanged(int seconds);

        void onFinished();
    }
}
