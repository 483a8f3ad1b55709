/*
 * Connects two clickable ViewGroup regions of DetectorSettingActivity to its fields, looks them up
 * by id in a source view and routes debounced clicks to the activity's handler methods. unbind
 * clears the fields and listeners, and it may run only once per binding.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class DetectorSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which later calls use as the sign that the binding is already cleared.
   */
  private DetectorSettingActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's field has been cleared.
   */
  private View userManageLayoutView;
  private View sireaLayoutView;

  @UiThread
  public DetectorSettingActivity_ViewBinding(DetectorSettingActivity target) {
    // Uses the window's decor view as the source, so both ids are searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetectorSettingActivity_ViewBinding(final DetectorSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent, so the layout must contain
    // both regions.
    view = Utils.findRequiredView(source, R.id.user_manage_layout, "field 'mUserManagerLayout' and method 'onClickUserManagerLayout'");
    target.mUserManagerLayout = Utils.castView(view, R.id.user_manage_layout, "field 'mUserManagerLayout'", ViewGroup.class);
    userManageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUserManagerLayout(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sirea_layout, "field 'mSireaLayout' and method 'onClickSireaLayout'");
    target.mSireaLayout = Utils.castView(view, R.id.sirea_layout, "field 'mSireaLayout'", ViewGroup.class);
    sireaLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSireaLayout(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetectorSettingActivity target = this.target;
    // A second call ends here, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserManagerLayout = null;
    target.mSireaLayout = null;

    userManageLayoutView.setOnClickListener(null);
    userManageLayoutView = null;
    sireaLayoutView.setOnClickListener(null);
    sireaLayoutView = null;
  }
}
