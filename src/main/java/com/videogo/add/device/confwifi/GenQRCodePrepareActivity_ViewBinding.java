/*
 * Connects GenQRCodePrepareActivity to its layout. The title bar is stored in the activity, and
 * the next button calls onViewClicked with no argument. Its listener drops repeat clicks until the
 * first one has been handled.
 */
package com.videogo.add.device.confwifi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import com.videogo.widget.TitleBar;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

/**
 * Binds GenQRCodePrepareActivity's views and clicks to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class GenQRCodePrepareActivity_ViewBinding implements Unbinder {
  private GenQRCodePrepareActivity target;
  private View view1;

  @UiThread
  public GenQRCodePrepareActivity_ViewBinding(GenQRCodePrepareActivity target) {
    // Views are looked up from the window's decor view, so setContentView has to come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GenQRCodePrepareActivity_ViewBinding(final GenQRCodePrepareActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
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
    GenQRCodePrepareActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    // Detaching the listener releases its hold on the activity.
    view1.setOnClickListener(null);
    view1 = null;
  }
}
