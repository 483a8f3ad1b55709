package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import com.videogo.widget.PinnedSectionListView;
import com.videogo.widget.TitleBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds AssociationDeviceListActivity's views to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class AssociationDeviceListActivity_ViewBinding implements Unbinder {
  private AssociationDeviceListActivity target;

  @UiThread
  public AssociationDeviceListActivity_ViewBinding(AssociationDeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssociationDeviceListActivity_ViewBinding(AssociationDeviceListActivity target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", PinnedSectionListView.class);
    target.mCompleteBtn = Utils.findRequiredViewAsType(source, R.id.complete_btn, "field 'mCompleteBtn'", Button.class);
    target.mNoAssociatedDeviceTip = Utils.findRequiredViewAsType(source, R.id.no_associated_device_tip, "field 'mNoAssociatedDeviceTip'", View.class);
    target.mRefreshBar = Utils.findRequiredViewAsType(source, R.id.refresh_bar, "field 'mRefreshBar'", ImageView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssociationDeviceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mCompleteBtn = null;
    target.mNoAssociatedDeviceTip = null;
    target.mRefreshBar = null;
    target.mTitleBar = null;
  }
}
