/*
 * Looks up the activity's next button, background image and tip text by id and stores them in its
 * fields. The button's clicks are routed to onViewClicked, and unbind clears the fields and the
 * listener.
 */
package com.videogo.add.device.apconfig;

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
 * Binds ApConfigPrepateActivity's views and clicks to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class ApConfigPrepateActivity_ViewBinding implements Unbinder {
  private ApConfigPrepateActivity target;
  private View view1;

  @UiThread
  public ApConfigPrepateActivity_ViewBinding(ApConfigPrepateActivity target) {
    // Searches from the window's decor view, so the activity must have set its content view before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApConfigPrepateActivity_ViewBinding(final ApConfigPrepateActivity target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException with this description when the id is missing,
    // so a layout change fails at bind time.
    View view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Also checks the view's class and throws when it is not an ImageView.
    target.imageBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'imageBg'", ImageView.class);
    target.topTip = Utils.findRequiredViewAsType(source, R.id.top_tip, "field 'topTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApConfigPrepateActivity target = this.target;
    // Cleared first, so a repeated unbind fails here instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.imageBg = null;
    target.topTip = null;
    // The listener is removed so that the view no longer holds the activity after unbind.
    view1.setOnClickListener(null);
    view1 = null;
  }
}
