/*
 * Looks up the title bar, three dashed-line layouts and the OK button in the activity's window, or
 * in a given root view, and stores them in the activity's fields. unbind nulls those fields again.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import com.oblatix.widget.DashedLineViewRelativeLayout;
import com.videogo.widget.TitleBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds AssociationDescribeActivity's views to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class AssociationDescribeActivity_ViewBinding implements Unbinder {
  private AssociationDescribeActivity target;

  @UiThread
  public AssociationDescribeActivity_ViewBinding(AssociationDescribeActivity target) {
    // Binds against the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssociationDescribeActivity_ViewBinding(AssociationDescribeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mLayout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'mLayout1'", DashedLineViewRelativeLayout.class);
    target.mLayout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'mLayout2'", DashedLineViewRelativeLayout.class);
    target.mLayout3 = Utils.findRequiredViewAsType(source, R.id.layout3, "field 'mLayout3'", DashedLineViewRelativeLayout.class);
    target.mOKBtn = Utils.findRequiredViewAsType(source, R.id.okbtn, "field 'mOKBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssociationDescribeActivity target = this.target;
    // A second unbind fails instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding keeps no reference to the activity afterwards.
    this.target = null;

    target.mTitleBar = null;
    target.mLayout1 = null;
    target.mLayout2 = null;
    target.mLayout3 = null;
    target.mOKBtn = null;
  }
}
