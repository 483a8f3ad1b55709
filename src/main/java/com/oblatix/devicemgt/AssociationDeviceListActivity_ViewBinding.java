/*
 * Binds AssociationDeviceListActivity's list, complete button, empty-list tip, refresh bar and
 * title bar from the layout. Clicks on the complete button and the refresh bar go to the
 * activity's onClick. The two clicked views are kept in the binding, so unbind can detach their
 * listeners after clearing the activity's fields.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import com.videogo.widget.PinnedSectionListView;
import com.videogo.widget.TitleBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds AssociationDeviceListActivity's views and clicks to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class AssociationDeviceListActivity_ViewBinding implements Unbinder {
  private AssociationDeviceListActivity target;

  /**
   * completeBtnView and refreshBarView are held only so unbind can remove their click listeners.
   */
  private View completeBtnView;

  private View refreshBarView;

  @UiThread
  public AssociationDeviceListActivity_ViewBinding(AssociationDeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssociationDeviceListActivity_ViewBinding(final AssociationDeviceListActivity target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", PinnedSectionListView.class);
    // findRequiredView followed by castView is used instead of a single call because the raw view
    // is also needed for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.complete_btn, "field 'mCompleteBtn' and method 'onClick'");
    target.mCompleteBtn = Utils.castView(view, R.id.complete_btn, "field 'mCompleteBtn'", Button.class);
    completeBtnView = view;
    // DebouncingOnClickListener drops further clicks until a reset posted to the main thread runs,
    // so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNoAssociatedDeviceTip = Utils.findRequiredViewAsType(source, R.id.no_associated_device_tip, "field 'mNoAssociatedDeviceTip'", View.class);
    view = Utils.findRequiredView(source, R.id.refresh_bar, "field 'mRefreshBar' and method 'onClick'");
    target.mRefreshBar = Utils.castView(view, R.id.refresh_bar, "field 'mRefreshBar'", ImageView.class);
    refreshBarView = view;
    // Both views share target.onClick, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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

    // Removing the listeners drops the anonymous classes' references to the activity.
    completeBtnView.setOnClickListener(null);
    completeBtnView = null;
    refreshBarView.setOnClickListener(null);
    refreshBarView = null;
  }
}
