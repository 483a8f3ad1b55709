package com.oblatix.xrouter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

/**
 * Follows the activity on top, which the router starts screens from, and the results the router
 * asked for.
 */
public class XActivityManager implements Application.ActivityLifecycleCallbacks {
    private WeakReference<Activity> mCurrent;
    private final SparseArray<WeakReference<Activity>> mPending = new SparseArray<>();

    public Activity getCurrentActivity() {
        Activity activity = mCurrent == null ? null : mCurrent.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    void startActivityForResult(Activity from, Intent intent, int requestCode) {
        mPending.put(requestCode, new WeakReference<>(from));
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Called from the base activities and fragments with every result. Returns whether it answers a
     * screen the router started for a result from that activity.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        WeakReference<Activity> from = mPending.get(requestCode);
        if (from == null || from.get() != activity) {
            return false;
        }
        mPending.remove(requestCode);
        return true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mCurrent = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrent = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mCurrent != null && mCurrent.get() == activity) {
            mCurrent = null;
        }
    }
}
