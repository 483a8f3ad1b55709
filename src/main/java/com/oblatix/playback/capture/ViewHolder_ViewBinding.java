/*
 * Binds a ViewHolder to its layout: the constructor finds the view with id capture, stores it in
 * the holder's mCaptureImageView and sends its clicks to ViewHolder.onClick through a debouncing
 * listener. unbind undoes all of this and may be called only once.
 */
package com.oblatix.playback.capture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class ViewHolder_ViewBinding implements Unbinder {
    private ViewHolder target;

    private View captureView;

    @UiThread
    public ViewHolder_ViewBinding(final ViewHolder target, View source) {
        this.target = target;

        // findRequiredView fails with the given text if the layout has no capture view.
        captureView = Utils.findRequiredView(source, R.id.capture, "field 'mCaptureImageView' and method 'onClick'");
        target.mCaptureImageView = Utils.castView(captureView, R.id.capture, "field 'mCaptureImageView'", ImageView.class);
        captureView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCaptureImageView = null;

        captureView.setOnClickListener(null);
        captureView = null;
    }
}
