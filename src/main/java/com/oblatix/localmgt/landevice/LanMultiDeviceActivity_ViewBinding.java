/*
 * Binds the screen's single RecyclerView, id rv_cameras, into mRecyclerView and nulls it on
 * unbind. Unbind may run only once.
 */
package com.oblatix.localmgt.landevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds LanMultiDeviceActivity's views, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class LanMultiDeviceActivity_ViewBinding implements Unbinder {
  private LanMultiDeviceActivity target;

  @UiThread
  public LanMultiDeviceActivity_ViewBinding(LanMultiDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanMultiDeviceActivity_ViewBinding(LanMultiDeviceActivity target, View source) {
    this.target = target;

    // The view must be the support-library RecyclerView or a subclass. A missing view or another
    // class throws, with the field name in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_cameras, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanMultiDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
