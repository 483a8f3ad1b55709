/*
 * Binds one row's thumbnail image, name text and offline label into a
 * LanMultiDeviceAdapter.ItemViewHolder. Unbind nulls them and throws if repeated.
 */
package com.oblatix.localmgt.landevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds LanMultiDeviceAdapter.ItemViewHolder's views, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class LanMultiDeviceAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private LanMultiDeviceAdapter.ItemViewHolder target;

  /**
   * There is no one-argument form here because a holder has no window, so the caller must pass the
   * row's own item view as source.
   */
  @UiThread
  public LanMultiDeviceAdapter$ItemViewHolder_ViewBinding(LanMultiDeviceAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Field names differ from the ids: myContent is iv_camera_thum, and offLineBg is the TextView
    // tv_offline.
    target.myContent = Utils.findRequiredViewAsType(source, R.id.iv_camera_thum, "field 'myContent'", ImageView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.tv_camera_name, "field 'titleName'", TextView.class);
    target.offLineBg = Utils.findRequiredViewAsType(source, R.id.tv_offline, "field 'offLineBg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanMultiDeviceAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myContent = null;
    target.titleName = null;
    target.offLineBg = null;
  }
}
