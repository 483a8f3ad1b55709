/*
 * Connects ChimeNoInstallActivity to its layout. The next button, title bar, intro image and first
 * tip text are stored in the activity. A click on the next button calls onViewClicked with no
 * argument.
 */
package com.videogo.add.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.videogo.widget.TitleBar;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

/**
 * Binds ChimeNoInstallActivity's views and clicks to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class ChimeNoInstallActivity_ViewBinding implements Unbinder {
  private ChimeNoInstallActivity target;
  private View view1;

  @UiThread
  public ChimeNoInstallActivity_ViewBinding(ChimeNoInstallActivity target) {
    // Lookups start at the window's decor view, so setContentView must have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChimeNoInstallActivity_ViewBinding(final ChimeNoInstallActivity target, View source) {
    this.target = target;

    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mImageIntroduce = Utils.findRequiredViewAsType(source, R.id.image_introduce, "field 'mImageIntroduce'", ImageView.class);
    target.mTvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'mTvTip1'", TextView.class);
    // btn_next is looked up a second time for the listener. Both lookups return the same view, so
    // btnNext is the button that fires onViewClicked.
    view1 = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChimeNoInstallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind throws.
    this.target = null;

    target.btnNext = null;
    target.mTitleBar = null;
    target.mImageIntroduce = null;
    target.mTvTip1 = null;
    // Removing the listener frees the activity it holds.
    view1.setOnClickListener(null);
    view1 = null;
  }
}
