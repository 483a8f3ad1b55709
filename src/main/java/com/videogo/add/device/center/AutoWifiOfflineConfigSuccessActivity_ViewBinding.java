/*
 * Attaches a debounced click listener on the finish button of the success screen to its
 * onClick(View) and removes it again on unbind. Only one view is bound, and it has no activity
 * field, so the reference kept here is the only one unbind uses.
 */
package com.videogo.add.device.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

public class AutoWifiOfflineConfigSuccessActivity_ViewBinding implements Unbinder {
    private AutoWifiOfflineConfigSuccessActivity target;

    private View btnFinishView;

    @UiThread
    public AutoWifiOfflineConfigSuccessActivity_ViewBinding(final AutoWifiOfflineConfigSuccessActivity target, View source) {
        this.target = target;

        // Required lookup: binding throws if the layout lacks btnFinish, and the message names
        // only the method because there is no field.
        View view = Utils.findRequiredView(source, R.id.btnFinish, "method 'onClick'");
        btnFinishView = view;
        // Debounced, so rapid taps produce a single navigation call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The first unbind clears target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        btnFinishView.setOnClickListener(null);
        btnFinishView = null;
    }
}
