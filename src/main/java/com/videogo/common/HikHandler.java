/*
 * Handler that holds its owner only through a WeakReference, so queued messages do not keep an
 * Activity or Fragment alive. isFinishing lets message code skip work once the owner is gone. The
 * Object constructor uses Handler's default Looper binding, which is the calling thread's Looper.
 */
package com.videogo.common;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class HikHandler extends Handler {
    private WeakReference<Object> reference;

    public HikHandler(Object context) {
        reference = new WeakReference<Object>(context);
    }

    public HikHandler(Callback callback) {
        super(callback);
        reference = new WeakReference<Object>(callback);
    }

    public Object getContext() {
        if (null == reference) {
            return null;
        }
        return reference.get();
    }

    /**
     * True when the owner has been collected or its activity is finishing. A Fragment with no
     * activity, or any other owner type, counts as not finishing.
     */
    public boolean isFinishing() {
        Object context = getContext();
        if (null == context) {
            return true;
        }
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        } else if (context instanceof Fragment) {
            Fragment fragment = (Fragment) context;
            Activity activity = fragment.getActivity();
            return null != activity && activity.isFinishing();
        }
        return false;
    }
}
