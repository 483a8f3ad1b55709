/*
 * Connects the ViewHolder's three annotated fields to views in the inflated layout and sends taps
 * on the picture and watermark to ViewHolder.onClick; unbind undoes all of it.
 */
package com.oblatix.playback.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class ViewHolder_ViewBinding implements Unbinder {
    private ViewHolder target;

    private View pictureClickTarget;
    private View watermarkClickTarget;

    @UiThread
    public ViewHolder_ViewBinding(final ViewHolder target, View source) {
        this.target = target;

        target.mRecordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'mRecordTime'", TextView.class);
        // The same view object is kept so unbind can remove the listener set here.
        View view = Utils.findRequiredView(source, R.id.picture, "field 'mPictureView' and method 'onClick'");
        target.mPictureView = Utils.castView(view, R.id.picture, "field 'mPictureView'", ImageView.class);
        pictureClickTarget = view;
        // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.watermark, "field 'mWatermarkView' and method 'onClick'");
        target.mWatermarkView = Utils.castView(view, R.id.watermark, "field 'mWatermarkView'", ImageView.class);
        watermarkClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewHolder target = this.target;
        // A second unbind throws, since target is set to null on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Fields and listeners are set to null so that, through this binding, neither the holder
        // nor the views keep each other reachable.
        target.mRecordTime = null;
        target.mPictureView = null;
        target.mWatermarkView = null;

        pictureClickTarget.setOnClickListener(null);
        pictureClickTarget = null;

        watermarkClickTarget.setOnClickListener(null);
        watermarkClickTarget = null;
    }
}
