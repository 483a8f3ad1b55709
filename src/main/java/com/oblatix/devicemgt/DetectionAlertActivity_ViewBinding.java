/*
 * Binds DetectionAlertActivity's detection-area views into its fields and connects three views to
 * its click handlers. Each handler receives the clicked view. unbind clears the fields, detaches
 * the listeners, and throws if it is called a second time.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class DetectionAlertActivity_ViewBinding implements Unbinder {
  private DetectionAlertActivity target;

  private View viewDetectionAreaLayout;

  private View viewDetectionAreaRetry;

  private View viewAlertSensibilityRetry;

  @UiThread
  public DetectionAlertActivity_ViewBinding(DetectionAlertActivity target) {
    // The decor view is used as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetectionAlertActivity_ViewBinding(DetectionAlertActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is missing from
    // the layout or the view has the wrong type.
    target.alarmDetectionAreaState = Utils.findRequiredViewAsType(source, R.id.detection_area_state, "field 'alarmDetectionAreaState'", TextView.class);
    target.detectionAreaLoading = Utils.findRequiredViewAsType(source, R.id.detection_area_progress, "field 'detectionAreaLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.detection_area_retry, "field 'detectionAreaRetry' and method 'onDefenceAreaRetryClick'");
    target.detectionAreaRetry = Utils.castView(view, R.id.detection_area_retry, "field 'detectionAreaRetry'", ImageView.class);
    viewDetectionAreaRetry = view;
    // The debouncing listener drops a repeat tap that arrives before the previous click has
    // finished.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDefenceAreaRetryClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.detection_area_layout, "field 'detectionAreaLayout' and method 'onDefenceAreaClick'");
    target.detectionAreaLayout = Utils.castView(view, R.id.detection_area_layout, "field 'detectionAreaLayout'", LinearLayout.class);
    viewDetectionAreaLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDefenceAreaClick(clicked);
      }
    });
    // This view is looked up only to attach its listener and has no field in the activity; the
    // description names only the method.
    view = Utils.findRequiredView(source, R.id.alert_sensibility_retry, "method 'onSensibilityRetryClick'");
    // Kept here because no activity field holds this view, and unbind still has to detach its
    // listener.
    viewAlertSensibilityRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSensibilityRetryClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetectionAlertActivity target = this.target;
    // A second unbind fails here, because the target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmDetectionAreaState = null;
    target.detectionAreaLoading = null;
    target.detectionAreaRetry = null;
    target.detectionAreaLayout = null;

    // All three listener views are detached, because each listener refers to the target activity.
    viewDetectionAreaRetry.setOnClickListener(null);
    viewDetectionAreaRetry = null;
    viewDetectionAreaLayout.setOnClickListener(null);
    viewDetectionAreaLayout = null;
    viewAlertSensibilityRetry.setOnClickListener(null);
    viewAlertSensibilityRetry = null;
  }
}
