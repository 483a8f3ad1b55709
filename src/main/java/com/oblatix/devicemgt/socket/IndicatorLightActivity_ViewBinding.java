/*
 * Connects IndicatorLightActivity to its layout in the ButterKnife style. The constructor looks up
 * the title bar and four images into the activity's fields. It gives each of the four row views a
 * click listener that calls onItemSelect with the clicked view. The row views are kept so that
 * unbind, which may run only once, can remove those listeners and clear the activity's references.
 */
package com.oblatix.devicemgt.socket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

public class IndicatorLightActivity_ViewBinding implements Unbinder {
  private IndicatorLightActivity target;

  private View viewSocketLightHigh;
  private View viewSocketLightMiddle;
  private View viewSocketLightLow;
  private View viewSocketLightOff;

  /**
   * Uses the window's decor view as the search root, so it must run after the activity's content
   * view is set.
   */
  @UiThread
  public IndicatorLightActivity_ViewBinding(IndicatorLightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndicatorLightActivity_ViewBinding(final IndicatorLightActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.imgHigh = Utils.findRequiredViewAsType(source, R.id.img_socket_light_high, "field 'imgHigh'", ImageView.class);
    target.imgMiddle = Utils.findRequiredViewAsType(source, R.id.img_socket_light_middle, "field 'imgMiddle'", ImageView.class);
    target.imgLow = Utils.findRequiredViewAsType(source, R.id.img_socket_light_low, "field 'imgLow'", ImageView.class);
    target.imgOff = Utils.findRequiredViewAsType(source, R.id.img_socket_light_off, "field 'imgOff'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.socket_light_high, "method 'onItemSelect'");
    viewSocketLightHigh = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap calls onItemSelect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemSelect(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.socket_light_middle, "method 'onItemSelect'");
    viewSocketLightMiddle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemSelect(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.socket_light_low, "method 'onItemSelect'");
    viewSocketLightLow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemSelect(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.socket_light_off, "method 'onItemSelect'");
    viewSocketLightOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemSelect(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndicatorLightActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.imgHigh = null;
    target.imgMiddle = null;
    target.imgLow = null;
    target.imgOff = null;

    // Removing the listeners drops their references to the activity, which they reach through
    // target.
    viewSocketLightHigh.setOnClickListener(null);
    viewSocketLightHigh = null;
    viewSocketLightMiddle.setOnClickListener(null);
    viewSocketLightMiddle = null;
    viewSocketLightLow.setOnClickListener(null);
    viewSocketLightLow = null;
    viewSocketLightOff.setOnClickListener(null);
    viewSocketLightOff = null;
  }
}
