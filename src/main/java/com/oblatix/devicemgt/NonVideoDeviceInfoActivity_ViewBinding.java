/*
 * Looks up five views of the activity's layout by id at construction and stores them in the
 * activity's fields. Unbind nulls those same fields and drops the held activity. The one-argument
 * constructor searches the window's decor view, so the content view must already be set.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds NonVideoDeviceInfoActivity's views to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class NonVideoDeviceInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, so a null value marks the binding as
   * already released.
   */
  private NonVideoDeviceInfoActivity target;

  @UiThread
  public NonVideoDeviceInfoActivity_ViewBinding(NonVideoDeviceInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NonVideoDeviceInfoActivity_ViewBinding(NonVideoDeviceInfoActivity target, View source) {
    this.target = target;

    // A lookup throws IllegalStateException naming the field when the id is absent or the view has
    // another type, so a layout change fails here rather than as a later NullPointerException.
    target.mSirenOffLayout = Utils.findRequiredViewAsType(source, R.id.siren_off_layout, "field 'mSirenOffLayout'", RelativeLayout.class);
    target.mSirenOffImg = Utils.findRequiredViewAsType(source, R.id.siren_off_img, "field 'mSirenOffImg'", ImageView.class);
    target.mSirenOffProgress = Utils.findRequiredViewAsType(source, R.id.siren_off_progress, "field 'mSirenOffProgress'", ProgressBar.class);
    target.offlineTv = Utils.findRequiredViewAsType(source, R.id.offline_tv, "field 'offlineTv'", TextView.class);
    target.addDevice = Utils.findRequiredViewAsType(source, R.id.add_device, "field 'addDevice'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NonVideoDeviceInfoActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSirenOffLayout = null;
    target.mSirenOffImg = null;
    target.mSirenOffProgress = null;
    target.offlineTv = null;
    target.addDevice = null;
  }
}
