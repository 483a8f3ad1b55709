/*
 * Connects ChooseDeviceConfigModeActivity to its layout. The title bar and two text views are
 * stored in the activity's fields. Three rows get click listeners, and each calls onViewClicked
 * with the clicked view, so the activity tells them apart by id. The binding must be built after
 * the layout is set, and unbind may run only once.
 */
package com.videogo.add.device.choosedevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import com.videogo.widget.TitleBar;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

/**
 * Binds ChooseDeviceConfigModeActivity's views and clicks to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class ChooseDeviceConfigModeActivity_ViewBinding implements Unbinder {
  private ChooseDeviceConfigModeActivity target;
  /**
   * view1 to view3 keep the click-bound views only so that unbind can remove their listeners.
   */
  private View view1;
  private View view2;
  private View view3;

  @UiThread
  public ChooseDeviceConfigModeActivity_ViewBinding(ChooseDeviceConfigModeActivity target) {
    // The window's decor view is the search root, so setContentView must already have run or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseDeviceConfigModeActivity_ViewBinding(final ChooseDeviceConfigModeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the description string, if the
    // id is missing or the view is of another class.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mConfigModeApTv = Utils.findRequiredViewAsType(source, R.id.config_mode_ap_tv, "field 'mConfigModeApTv'", TextView.class);
    target.mConfigModeWifiTv = Utils.findRequiredViewAsType(source, R.id.config_mode_wifi_tv, "field 'mConfigModeWifiTv'", TextView.class);
    view1 = Utils.findRequiredView(source, R.id.config_mode_ap, "method 'onViewClicked'");
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first,
    // so a double tap reaches onViewClicked once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2 = Utils.findRequiredView(source, R.id.config_mode_wifi, "method 'onViewClicked'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view3 = Utils.findRequiredView(source, R.id.config_mode_line, "method 'onViewClicked'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseDeviceConfigModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a second unbind throws instead of touching views
    // that were already released.
    this.target = null;

    target.mTitleBar = null;
    target.mConfigModeApTv = null;
    target.mConfigModeWifiTv = null;
    // Removing the listener drops the closure that holds the activity, so a view that outlives the
    // activity no longer keeps it.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
