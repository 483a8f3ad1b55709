/*
 * Connects a CommonViewHolder to its views. The constructor looks up each required view in the
 * source layout by id, casts it to the field's type and stores it on the target. It gives the
 * forward, zoom, capture and record buttons debouncing click listeners that call onCommonClick. It
 * also keeps its own references to those four buttons, so unbind can detach their listeners after
 * clearing the holder's fields. unbind works once per binding.
 */
package com.oblatix.playback.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.oblatix.playback.widget.HistoryTimeBar;

/**
 * target becomes null on unbind, which is how a second unbind is detected.
 */
public class CommonViewHolder_ViewBinding implements Unbinder {
    private CommonViewHolder target;
    /**
     * Kept separately from the holder's fields because unbind nulls those fields first and still
     * needs the buttons to remove their listeners.
     */
    private View viewCaptureButton;
    private View viewForwardButton;
    private View viewRecordButton;
    private View viewZoomButton;

    @UiThread
    public CommonViewHolder_ViewBinding(final CommonViewHolder target, View source) {
        this.target = target;

        // A missing view or a view of the wrong type throws here, and the description string names
        // the field in the error.
        target.mCloudListView = Utils.findRequiredViewAsType(source, R.id.cloud_list, "field 'mCloudListView'", RecyclerView.class);
        target.mHistoryTimeBar = Utils.findRequiredViewAsType(source, R.id.cloud_time_bar, "field 'mHistoryTimeBar'", HistoryTimeBar.class);
        target.mCloudBarLayout = Utils.findRequiredViewAsType(source, R.id.cloud_bar_layout, "field 'mCloudBarLayout'", ViewGroup.class);
        // Stored as a plain View, so no type cast is needed.
        target.mIndicatorView = Utils.findRequiredView(source, R.id.indicator, "field 'mIndicatorView'");
        View forwardView = Utils.findRequiredView(source, R.id.forward_button, "field 'mForwardButton' and method 'onCommonClick'");
        target.mForwardButton = Utils.castView(forwardView, R.id.forward_button, "field 'mForwardButton'", ImageButton.class);
        viewForwardButton = forwardView;
        // ButterKnife's debouncing listener drops a click that comes while an earlier click is
        // still being handled, so a double tap reaches onCommonClick only once.
        forwardView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onCommonClick(clickView);
            }
        });
        View zoomView = Utils.findRequiredView(source, R.id.zoom_button, "field 'mZoomButton' and method 'onCommonClick'");
        target.mZoomButton = Utils.castView(zoomView, R.id.zoom_button, "field 'mZoomButton'", ImageButton.class);
        viewZoomButton = zoomView;
        zoomView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onCommonClick(clickView);
            }
        });
        target.mZoomBar = Utils.findRequiredViewAsType(source, R.id.zoom_bar, "field 'mZoomBar'", SeekBar.class);
        View captureView = Utils.findRequiredView(source, R.id.capture_button, "field 'mCaptureButton' and method 'onCommonClick'");
        target.mCaptureButton = Utils.castView(captureView, R.id.capture_button, "field 'mCaptureButton'", ImageButton.class);
        viewCaptureButton = captureView;
        captureView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onCommonClick(clickView);
            }
        });
        View recordView = Utils.findRequiredView(source, R.id.record_button, "field 'mRecordButton' and method 'onCommonClick'");
        target.mRecordButton = Utils.castView(recordView, R.id.record_button, "field 'mRecordButton'", ImageButton.class);
        viewRecordButton = recordView;
        recordView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onCommonClick(clickView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CommonViewHolder holder = target;
        // A second unbind throws instead of silently doing nothing.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is detached before its fields are cleared, so a failure partway through still
        // marks this binding as used.
        target = null;

        holder.mCloudListView = null;
        holder.mHistoryTimeBar = null;
        holder.mCloudBarLayout = null;
        holder.mIndicatorView = null;
        holder.mForwardButton = null;
        holder.mZoomButton = null;
        holder.mZoomBar = null;
        holder.mCaptureButton = null;
        holder.mRecordButton = null;

        // Removing the listeners ends the buttons' references to the holder through the anonymous
        // listener classes.
        viewForwardButton.setOnClickListener(null);
        viewForwardButton = null;
        viewZoomButton.setOnClickListener(null);
        viewZoomButton = null;
        viewCaptureButton.setOnClickListener(null);
        viewCaptureButton = null;
        viewRecordButton.setOnClickListener(null);
        viewRecordButton = null;
    }
}
