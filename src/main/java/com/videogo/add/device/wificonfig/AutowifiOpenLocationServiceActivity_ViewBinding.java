/*
 * Fills four fields of the location-service activity, among them a top tip text, and routes taps
 * on next and not-now to the activity's onViewClicked(View), passing the tapped view on. The
 * clickable views are looked up again as plain View objects and kept, so unbind can remove their
 * listeners. unbind clears every field and listener and may run only once.
 */
package com.videogo.add.device.wificonfig;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

/**
 * Binds AutowifiOpenLocationServiceActivity's views and clicks to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class AutowifiOpenLocationServiceActivity_ViewBinding implements Unbinder {
  private AutowifiOpenLocationServiceActivity target;
  private View view1;
  private View view2;

  @UiThread
  public AutowifiOpenLocationServiceActivity_ViewBinding(AutowifiOpenLocationServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutowifiOpenLocationServiceActivity_ViewBinding(final AutowifiOpenLocationServiceActivity target, View source) {
    this.target = target;

    // The not-now TextView field and the second click target, looked up two statements below,
    // share the id not_now.
    target.mNotNow = Utils.findRequiredViewAsType(source, R.id.not_now, "field 'mNotNow'", TextView.class);
    target.mTopTip = Utils.findRequiredViewAsType(source, R.id.top_tip, "field 'mTopTip'", TextView.class);
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'mBtnNext'", Button.class);
    target.mIconImg = Utils.findRequiredViewAsType(source, R.id.icon_img, "field 'mIconImg'", ImageView.class);
    // The id btnNext is looked up a second time here, as a plain View for the listener, and the
    // result is kept in view1 for unbind.
    view1 = Utils.findRequiredView(source, R.id.btnNext, "method 'onViewClicked'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each view gets its own listener, but both hand their view to the same handler, which can
    // tell them apart by id.
    view2 = Utils.findRequiredView(source, R.id.not_now, "method 'onViewClicked'");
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
    AutowifiOpenLocationServiceActivity target = this.target;
    // A second unbind throws here, before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotNow = null;
    target.mTopTip = null;
    target.mBtnNext = null;
    target.mIconImg = null;
    // Listeners are removed because they capture the activity.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
