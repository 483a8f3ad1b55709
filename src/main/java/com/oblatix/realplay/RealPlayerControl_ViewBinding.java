/*
 * Finds the main layout by its id in the given source view and stores it in RealPlayerControl's
 * field; a missing view or a wrong type throws. unbind clears the field and the held target, and
 * calling it twice throws.
 */
package com.oblatix.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds RealPlayerControl's annotated views in the given source view; unbind releases them.
 */
public class RealPlayerControl_ViewBinding implements Unbinder {
  private RealPlayerControl target;

  @UiThread
  public RealPlayerControl_ViewBinding(RealPlayerControl target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealPlayerControl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
  }
}
