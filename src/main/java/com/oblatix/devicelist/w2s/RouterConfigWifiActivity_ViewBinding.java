/*
 * Looks up each required view by id under a root view, casts it, and stores it in a field of the
 * target activity, then attaches debounced click listeners to three views that all forward to the
 * target's onViewClicked. The binding keeps the target and those three clickable views as shared
 * state. unbind clears the target's view fields and detaches the listeners, and may be called only
 * once.
 */
package com.oblatix.devicelist.w2s;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class RouterConfigWifiActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null to mark the bindings as
   * cleared.
   */
  private RouterConfigWifiActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View changeNetView;

  private View connectDoneView;

  private View copyPwdView;

  @UiThread
  public RouterConfigWifiActivity_ViewBinding(RouterConfigWifiActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouterConfigWifiActivity_ViewBinding(final RouterConfigWifiActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted description is used in
    // that error message.
    target.mRouterWifiName = Utils.findRequiredViewAsType(source, R.id.router_wifi_name, "field 'mRouterWifiName'", TextView.class);
    target.mRouterWifiPwd = Utils.findRequiredViewAsType(source, R.id.router_wifi_pwd, "field 'mRouterWifiPwd'", TextView.class);
    target.mCurrentWifiLly = Utils.findRequiredViewAsType(source, R.id.current_wifi_lly, "field 'mCurrentWifiLly'", LinearLayout.class);
    target.mCurrentWifi = Utils.findRequiredViewAsType(source, R.id.current_wifi, "field 'mCurrentWifi'", TextView.class);
    // Found once, then both cast into a field and given a listener, because this button is bound
    // and clickable.
    view = Utils.findRequiredView(source, R.id.change_net, "field 'mChangeNet' and method 'onViewClicked'");
    target.mChangeNet = Utils.castView(view, R.id.change_net, "field 'mChangeNet'", Button.class);
    changeNetView = view;
    // The anonymous listener captures target, so the view references the activity until the
    // listener is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llyWifiConfigMac = Utils.findRequiredViewAsType(source, R.id.lly_wifi_config_mac, "field 'llyWifiConfigMac'", LinearLayout.class);
    target.tipWifiConfigMac = Utils.findRequiredViewAsType(source, R.id.tip_wifi_config_mac, "field 'tipWifiConfigMac'", TextView.class);
    target.llyWifiConfigNoMac = Utils.findRequiredViewAsType(source, R.id.lly_wifi_config_no_mac, "field 'llyWifiConfigNoMac'", LinearLayout.class);
    target.tipWifiConfigNoMac = Utils.findRequiredViewAsType(source, R.id.tip_wifi_config_no_mac, "field 'tipWifiConfigNoMac'", TextView.class);
    target.llyRegisterServer = Utils.findRequiredViewAsType(source, R.id.lly_register_server, "field 'llyRegisterServer'", LinearLayout.class);
    target.tipRegisterServer = Utils.findRequiredViewAsType(source, R.id.tip_register_server, "field 'tipRegisterServer'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // This view is not stored on the target; only this binding keeps a reference to it, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.connect_done, "method 'onViewClicked'");
    connectDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // All three listeners pass the clicked view to the same target.onViewClicked.
    view = Utils.findRequiredView(source, R.id.copy_pwd, "method 'onViewClicked'");
    copyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RouterConfigWifiActivity target = this.target;
    // A second unbind fails here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRouterWifiName = null;
    target.mRouterWifiPwd = null;
    target.mCurrentWifiLly = null;
    target.mCurrentWifi = null;
    target.mChangeNet = null;
    target.llyWifiConfigMac = null;
    target.tipWifiConfigMac = null;
    target.llyWifiConfigNoMac = null;
    target.tipWifiConfigNoMac = null;
    target.llyRegisterServer = null;
    target.tipRegisterServer = null;
    target.mProgressBar = null;

    // Detaching the listeners drops each view's hold on the captured target.
    changeNetView.setOnClickListener(null);
    changeNetView = null;
    connectDoneView.setOnClickListener(null);
    connectDoneView = null;
    copyPwdView.setOnClickListener(null);
    copyPwdView = null;
  }
}
