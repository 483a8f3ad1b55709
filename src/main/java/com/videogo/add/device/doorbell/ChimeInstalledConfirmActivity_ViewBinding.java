/*
 * Connects ChimeInstalledConfirmActivity to its layout. The title bar and the device icon are
 * stored in the activity. The install-device view calls onViewClicked with the clicked view,
 * through a listener that ignores repeat clicks until the first is handled.
 */
package com.videogo.add.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import com.videogo.widget.TitleBar;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

/**
 * Binds ChimeInstalledConfirmActivity's views and clicks to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class ChimeInstalledConfirmActivity_ViewBinding implements Unbinder {
  private ChimeInstalledConfirmActivity target;
  private View view1;

  @UiThread
  public ChimeInstalledConfirmActivity_ViewBinding(ChimeInstalledConfirmActivity target) {
    // The decor view is the search root, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChimeInstalledConfirmActivity_ViewBinding(final ChimeInstalledConfirmActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mDeviceIcon = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'mDeviceIcon'", ImageView.class);
    view1 = Utils.findRequiredView(source, R.id.install_device, "method 'onViewClicked'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChimeInstalledConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target up front makes a second unbind throw.
    this.target = null;

    target.mTitleBar = null;
    target.mDeviceIcon = null;
    // Detaching the listener drops its reference to the activity.
    view1.setOnClickListener(null);
    view1 = null;
  }
}
