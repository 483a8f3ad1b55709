/*
 * Binds a LAN device row's cover image, name text and IP text into
 * LandeviceAdapter.ItemViewHolder. Unbind nulls them, and a second unbind throws.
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
 * Binds LandeviceAdapter.ItemViewHolder's views, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class LandeviceAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private LandeviceAdapter.ItemViewHolder target;

  /**
   * Only this two-argument constructor exists, so each holder is bound against its own row view
   * rather than a window.
   */
  @UiThread
  public LandeviceAdapter$ItemViewHolder_ViewBinding(LandeviceAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'cover'", ImageView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'deviceName'", TextView.class);
    target.ipInfo = Utils.findRequiredViewAsType(source, R.id.tv_ip_info, "field 'ipInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LandeviceAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so the null check above catches a repeated unbind.
    this.target = null;

    target.cover = null;
    target.deviceName = null;
    target.ipInfo = null;
  }
}
