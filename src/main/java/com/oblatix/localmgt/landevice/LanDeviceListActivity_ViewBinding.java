/*
 * Binds the list screen's four state views into the activity: mLoadingView, mNoDeviceView,
 * mNoWifiView and the pull-to-refresh list mDeviceView. Unbind nulls them. A missing id or a view
 * of the wrong class makes the constructor throw, and a second unbind throws too.
 */
package com.oblatix.localmgt.landevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.common.ExceptionView;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

/**
 * Binds LanDeviceListActivity's views, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class LanDeviceListActivity_ViewBinding implements Unbinder {
  private LanDeviceListActivity target;

  @UiThread
  public LanDeviceListActivity_ViewBinding(LanDeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanDeviceListActivity_ViewBinding(LanDeviceListActivity target, View source) {
    this.target = target;

    // mLoadingView and mNoWifiView are bound as plain View, so any widget may carry those ids;
    // mNoDeviceView must be an ExceptionView and mDeviceView a PullToRefreshListView.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.mLoadingView, "field 'mLoadingView'", View.class);
    target.mNoDeviceView = Utils.findRequiredViewAsType(source, R.id.mNoDeviceView, "field 'mNoDeviceView'", ExceptionView.class);
    target.mNoWifiView = Utils.findRequiredViewAsType(source, R.id.mNoWifiView, "field 'mNoWifiView'", View.class);
    target.mDeviceView = Utils.findRequiredViewAsType(source, R.id.mDeviceView, "field 'mDeviceView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanDeviceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns a repeated unbind into an IllegalStateException.
    this.target = null;

    target.mLoadingView = null;
    target.mNoDeviceView = null;
    target.mNoWifiView = null;
    target.mDeviceView = null;
  }
}
