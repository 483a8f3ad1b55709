/*
 * Wires four device-status choices on the completion page to one debounced listener that passes
 * the tapped view to the activity, so the activity tells the choices apart by that view. unbind
 * detaches the listeners and drops the views; it may run only once.
 */
package com.videogo.add.device.step;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

/**
 * Binds ApconfigToolsCompleteActivity's clicks to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class ApconfigToolsCompleteActivity_ViewBinding implements Unbinder {
  private ApconfigToolsCompleteActivity target;
  private View view1;
  private View view2;
  private View view3;
  private View view4;

  @UiThread
  public ApconfigToolsCompleteActivity_ViewBinding(ApconfigToolsCompleteActivity target) {
    // The one-argument form searches the whole window, so the content view must already be set;
    // findRequiredView throws when an id is not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApconfigToolsCompleteActivity_ViewBinding(final ApconfigToolsCompleteActivity target, View source) {
    this.target = target;

    // One listener object serves all four views, and each click passes its own view on.
    // DebouncingOnClickListener ignores repeated taps in quick succession.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    view1 = Utils.findRequiredView(source, R.id.device_status_sound_success, "method 'onViewClicked'");
    view1.setOnClickListener(listener);
    view2 = Utils.findRequiredView(source, R.id.device_status_light_success, "method 'onViewClicked'");
    view2.setOnClickListener(listener);
    view3 = Utils.findRequiredView(source, R.id.device_status_light_success_on_blue, "method 'onViewClicked'");
    view3.setOnClickListener(listener);
    view4 = Utils.findRequiredView(source, R.id.device_status_no_response, "method 'onViewClicked'");
    view4.setOnClickListener(listener);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target marks the binding as spent, so a second unbind fails at once instead of
    // touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed because it captures the activity, and a view still holding it would
    // keep that activity reachable.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
