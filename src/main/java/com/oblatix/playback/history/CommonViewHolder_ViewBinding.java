/*
 * Connects a CommonViewHolder to its layout: it looks up the time bar, indicator, zoom button,
 * zoom bar and the capture, record and forward buttons by id, and stores them in the holder's
 * fields. It also sends clicks from the four buttons to onCommonClick. The holder's @OnClick lists
 * no ids, so the set wired here decides which views reach it, and the time bar, indicator and zoom
 * bar get no click listener. unbind nulls every field, detaches the four listeners and can run
 * only once.
 */
package com.oblatix.playback.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.oblatix.playback.widget.HistoryTimeBar;

public class CommonViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, where null marks the bindings as already released.
   */
  private CommonViewHolder target;

  /**
   * The button views are kept here separately so unbind can still detach their listeners after the
   * holder's fields are nulled.
   */
  private View zoomButtonView;

  private View captureButtonView;

  private View recordButtonView;

  private View forwardButtonView;

  @UiThread
  public CommonViewHolder_ViewBinding(final CommonViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, so any layout passed
    // here must contain all seven views.
    target.mTimeBar = Utils.findRequiredViewAsType(source, R.id.time_bar, "field 'mTimeBar'", HistoryTimeBar.class);
    target.mIndicatorView = Utils.findRequiredView(source, R.id.indicator, "field 'mIndicatorView'");
    view = Utils.findRequiredView(source, R.id.zoom_button, "field 'mZoomButton' and method 'onCommonClick'");
    target.mZoomButton = Utils.castView(view, R.id.zoom_button, "field 'mZoomButton'", ImageButton.class);
    zoomButtonView = view;
    // Each button gets its own DebouncingOnClickListener, but ButterKnife shares one enabled flag
    // across them all, so a tap on one button briefly swallows taps on the others.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCommonClick(clickedView);
      }
    });
    target.mZoomBar = Utils.findRequiredViewAsType(source, R.id.zoom_bar, "field 'mZoomBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.capture_button, "field 'mCaptureButton' and method 'onCommonClick'");
    target.mCaptureButton = Utils.castView(view, R.id.capture_button, "field 'mCaptureButton'", ImageButton.class);
    captureButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCommonClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_button, "field 'mRecordButton' and method 'onCommonClick'");
    target.mRecordButton = Utils.castView(view, R.id.record_button, "field 'mRecordButton'", ImageButton.class);
    recordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCommonClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.forward_button, "field 'mForwardButton' and method 'onCommonClick'");
    target.mForwardButton = Utils.castView(view, R.id.forward_button, "field 'mForwardButton'", ImageButton.class);
    forwardButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCommonClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonViewHolder target = this.target;
    // Calling unbind twice throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeBar = null;
    target.mIndicatorView = null;
    target.mZoomButton = null;
    target.mZoomBar = null;
    target.mCaptureButton = null;
    target.mRecordButton = null;
    target.mForwardButton = null;

    // Removing the listeners stops the views from holding a reference back to the holder.
    zoomButtonView.setOnClickListener(null);
    zoomButtonView = null;
    captureButtonView.setOnClickListener(null);
    captureButtonView = null;
    recordButtonView.setOnClickListener(null);
    recordButtonView = null;
    forwardButtonView.setOnClickListener(null);
    forwardButtonView = null;
  }
}
