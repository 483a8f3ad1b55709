/*
 * Fills three fields of the location-permission activity and routes taps on two views, next and
 * not-now, to the activity's onViewClicked(View). Because the tapped view is passed on, one
 * handler can branch on the view's id. unbind clears the fields and both listeners, and may run
 * only once.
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
 * Binds AutowifiOpenLocationPermissionActivity's views and clicks to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class AutowifiOpenLocationPermissionActivity_ViewBinding implements Unbinder {
  private AutowifiOpenLocationPermissionActivity target;
  private View view1;
  private View view2;

  @UiThread
  public AutowifiOpenLocationPermissionActivity_ViewBinding(AutowifiOpenLocationPermissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutowifiOpenLocationPermissionActivity_ViewBinding(final AutowifiOpenLocationPermissionActivity target, View source) {
    this.target = target;

    target.mIconImg = Utils.findRequiredViewAsType(source, R.id.icon_img, "field 'mIconImg'", ImageView.class);
    // The not-now view is a TextView field and also a click target; both lookups use the id
    // not_now.
    target.mNotNow = Utils.findRequiredViewAsType(source, R.id.not_now, "field 'mNotNow'", TextView.class);
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'mBtnNext'", Button.class);
    // Each clickable view gets its own listener object, but both call the same handler.
    view1 = Utils.findRequiredView(source, R.id.btnNext, "method 'onViewClicked'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tapped view p0 reaches the activity, and its id is what separates not-now from next.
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
    AutowifiOpenLocationPermissionActivity target = this.target;
    // A null target means unbind already ran, so the call fails before it touches null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconImg = null;
    target.mNotNow = null;
    target.mBtnNext = null;
    // Both listeners are cleared because each one captures the activity.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
