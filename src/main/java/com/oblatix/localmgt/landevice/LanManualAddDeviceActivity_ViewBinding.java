/*
 * Binds the four EditText inputs of the manual LAN add screen (ip, port, account and password)
 * into the activity, and unbind nulls them. Every lookup must find an EditText under its id, or
 * the constructor throws; a second unbind throws IllegalStateException.
 */
package com.oblatix.localmgt.landevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds LanManualAddDeviceActivity's views, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class LanManualAddDeviceActivity_ViewBinding implements Unbinder {
  private LanManualAddDeviceActivity target;

  @UiThread
  public LanManualAddDeviceActivity_ViewBinding(LanManualAddDeviceActivity target) {
    // Uses the decor view as the search root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanManualAddDeviceActivity_ViewBinding(LanManualAddDeviceActivity target, View source) {
    this.target = target;

    target.landDeviceIp = Utils.findRequiredViewAsType(source, R.id.lan_device_ip, "field 'landDeviceIp'", EditText.class);
    target.landDevicePort = Utils.findRequiredViewAsType(source, R.id.lan_device_port, "field 'landDevicePort'", EditText.class);
    target.landDeviceAccount = Utils.findRequiredViewAsType(source, R.id.lan_device_account, "field 'landDeviceAccount'", EditText.class);
    target.landDevicePwd = Utils.findRequiredViewAsType(source, R.id.lan_device_pwd, "field 'landDevicePwd'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanManualAddDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so a repeat call fails fast at the null check above instead of
    // nulling fields again.
    this.target = null;

    target.landDeviceIp = null;
    target.landDevicePort = null;
    target.landDeviceAccount = null;
    target.landDevicePwd = null;
  }
}
