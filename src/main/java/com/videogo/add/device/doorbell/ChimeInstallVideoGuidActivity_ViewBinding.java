/*
 * Connects ChimeInstallVideoGuidActivity to its layout. Six views are stored in the activity: two
 * linear layouts, the title bar, the installed text, the tips text and an image. Only the
 * install-device view gets a click listener, and it calls onViewClicked with that view.
 * btn_has_installed is a field here but has no listener.
 */
package com.videogo.add.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.videogo.widget.TitleBar;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

/**
 * Binds ChimeInstallVideoGuidActivity's views and clicks to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class ChimeInstallVideoGuidActivity_ViewBinding implements Unbinder {
  private ChimeInstallVideoGuidActivity target;
  private View view1;

  @UiThread
  public ChimeInstallVideoGuidActivity_ViewBinding(ChimeInstallVideoGuidActivity target) {
    // The search starts at the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChimeInstallVideoGuidActivity_ViewBinding(final ChimeInstallVideoGuidActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException if its id is absent or its view is not of
    // the given class, so a layout missing one of these views fails when binding.
    target.mChimeMachineLly = Utils.findRequiredViewAsType(source, R.id.chime_machine_lly, "field 'mChimeMachineLly'", LinearLayout.class);
    target.mChimeOtherLly = Utils.findRequiredViewAsType(source, R.id.chime_other_lly, "field 'mChimeOtherLly'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.btn_has_installed = Utils.findRequiredViewAsType(source, R.id.btn_has_installed, "field 'btn_has_installed'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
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
    ChimeInstallVideoGuidActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind throws.
    this.target = null;

    target.mChimeMachineLly = null;
    target.mChimeOtherLly = null;
    target.mTitleBar = null;
    target.btn_has_installed = null;
    target.tips = null;
    target.image = null;
    // Removing the listener frees the activity it captured.
    view1.setOnClickListener(null);
    view1 = null;
  }
}
