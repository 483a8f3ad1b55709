/*
 * Connects ChimeInstallGuidActivity to its layout. The title bar and the installed button are
 * stored in the activity. Both the installed button and the install-device view call onViewClicked
 * with the clicked view, so the activity branches on its id.
 */
package com.videogo.add.device.doorbell;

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
 * Binds ChimeInstallGuidActivity's views and clicks to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class ChimeInstallGuidActivity_ViewBinding implements Unbinder {
  private ChimeInstallGuidActivity target;
  private View view1;
  private View view2;

  @UiThread
  public ChimeInstallGuidActivity_ViewBinding(ChimeInstallGuidActivity target) {
    // The decor view is the search root, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChimeInstallGuidActivity_ViewBinding(final ChimeInstallGuidActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // One lookup serves both the field and the click. castView then checks that the view is a
    // TextView and throws IllegalStateException if it is not.
    View view = Utils.findRequiredView(source, R.id.btn_has_installed, "field 'btn_has_installed' and method 'onViewClicked'");
    target.btn_has_installed = Utils.castView(view, R.id.btn_has_installed, "field 'btn_has_installed'", TextView.class);
    // The view is kept so that unbind can detach this listener.
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2 = Utils.findRequiredView(source, R.id.install_device, "method 'onViewClicked'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChimeInstallGuidActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a second unbind throws rather than repeating the release.
    this.target = null;

    target.mTitleBar = null;
    target.btn_has_installed = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
