/*
 * Wires the fragment's password-status button to its field and to a debounced click handler. The
 * view is kept so unbind can detach the listener. Only the root-view constructor exists, so the
 * fragment must pass its inflated view.
 */
package com.videogo.add.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

/**
 * Binds SmartConfigSadpFragment's views and clicks to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class SmartConfigSadpFragment_ViewBinding implements Unbinder {
  private SmartConfigSadpFragment target;
  /**
   * Kept because unbind must remove the click listener after the target's field is cleared.
   */
  private View view1;

  @UiThread
  public SmartConfigSadpFragment_ViewBinding(final SmartConfigSadpFragment target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.sadp_pwd_status_btn, "field 'pwdStatusBtn' and method 'onViewClicked'");
    target.pwdStatusBtn = Utils.castView(view, R.id.sadp_pwd_status_btn, "field 'pwdStatusBtn'", Button.class);
    view1 = view;
    // Repeat clicks are dropped until the main thread runs the posted re-enable, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartConfigSadpFragment target = this.target;
    // A second unbind throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwdStatusBtn = null;
    view1.setOnClickListener(null);
    view1 = null;
  }
}
