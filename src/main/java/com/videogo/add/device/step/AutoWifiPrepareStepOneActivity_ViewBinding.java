/*
 * Binds the preparation screen's checkbox, first-time text and tip container into the activity.
 * The text and the container both get a debounced click listener that calls onViewClicked. The two
 * clickable views are also kept in this object so unbind can detach their listeners. Unbind clears
 * fields and listeners once; a second call throws.
 */
package com.videogo.add.device.step;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

public class AutoWifiPrepareStepOneActivity_ViewBinding implements Unbinder {
  private AutoWifiPrepareStepOneActivity target;

  /**
   * Held only so unbind can remove the click listener; nulled afterwards.
   */
  private View firstTimeView;

  private View firstTimeTipView;

  @UiThread
  public AutoWifiPrepareStepOneActivity_ViewBinding(final AutoWifiPrepareStepOneActivity target,
      View source) {
    this.target = target;

    View view;
    target.mCkbFistTime = Utils.findRequiredViewAsType(source, R.id.ckb_fist_time, "field 'mCkbFistTime'", CheckBox.class);
    // The view is fetched untyped first because it both fills the field and receives a listener,
    // and castView checks the type.
    view = Utils.findRequiredView(source, R.id.tv_first_time, "field 'mTvFirstTime' and method 'onViewClicked'");
    target.mTvFirstTime = Utils.castView(view, R.id.tv_first_time, "field 'mTvFirstTime'", TextView.class);
    firstTimeView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, so one tap toggles the
    // checkbox once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_first_time_tip, "field 'llyFirstTimeTip' and method 'onViewClicked'");
    target.llyFirstTimeTip = Utils.castView(view, R.id.lly_first_time_tip, "field 'llyFirstTimeTip'", LinearLayout.class);
    firstTimeTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoWifiPrepareStepOneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCkbFistTime = null;
    target.mTvFirstTime = null;
    target.llyFirstTimeTip = null;

    // Listeners are removed so the views can no longer call into an activity whose fields were
    // cleared.
    firstTimeView.setOnClickListener(null);
    firstTimeView = null;
    firstTimeTipView.setOnClickListener(null);
    firstTimeTipView = null;
  }
}
