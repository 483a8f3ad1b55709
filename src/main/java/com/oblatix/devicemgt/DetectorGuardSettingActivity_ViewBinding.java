/*
 * Connects DetectorGuardSettingActivity's alert-tone layout and state text to views found under a
 * root view. Clicks on the layout reach onAlartToneClick through a debouncing listener, and unbind
 * clears the fields and the listener again.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class DetectorGuardSettingActivity_ViewBinding implements Unbinder {
  private DetectorGuardSettingActivity target;

  private View alartToneLayoutView;

  @UiThread
  public DetectorGuardSettingActivity_ViewBinding(DetectorGuardSettingActivity target) {
    // Uses the window's decor view as the root for finding the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetectorGuardSettingActivity_ViewBinding(final DetectorGuardSettingActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.device_alart_tone_layout, "field 'mAlartToneLayout' and method 'onAlartToneClick'");
    target.mAlartToneLayout = Utils.castView(view, R.id.device_alart_tone_layout, "field 'mAlartToneLayout'", ViewGroup.class);
    // Keeps the clicked view so unbind can remove its listener.
    alartToneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAlartToneClick(clickedView);
      }
    });
    target.mAlartToneStateTv = Utils.findRequiredViewAsType(source, R.id.device_alart_tone_state, "field 'mAlartToneStateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetectorGuardSettingActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlartToneLayout = null;
    target.mAlartToneStateTv = null;

    alartToneLayoutView.setOnClickListener(null);
    alartToneLayoutView = null;
  }
}
