/*
 * ButterKnife binding for ApReconnectActivity. The constructor looks up each view by id and casts
 * it into the matching activity field. It then routes every clickable view to onViewClicked
 * through a debouncing listener. The clickable views are also kept here so that unbind can clear
 * their listeners and the activity's fields.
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
 * Holds the target activity and the four clickable views; target is null once unbind has run.
 */
public class ApReconnectActivity_ViewBinding implements Unbinder {
  private ApReconnectActivity target;

  private View moreConfigMethodView;

  private View lightBlueView;

  private View lightRedView;

  private View emailHelpView;

  @UiThread
  public ApReconnectActivity_ViewBinding(final ApReconnectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the message names the field and method
    // that need it, which helps when ids change.
    view = Utils.findRequiredView(source, R.id.more_config_method, "field 'moreConfigMethod' and method 'onViewClicked'");
    target.moreConfigMethod = Utils.castView(view, R.id.more_config_method, "field 'moreConfigMethod'", TextView.class);
    moreConfigMethodView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled. Without it, a double tap could start the hotspot connection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_light_blue, "field 'mTvLightBlue' and method 'onViewClicked'");
    target.mTvLightBlue = Utils.castView(view, R.id.tv_light_blue, "field 'mTvLightBlue'", Button.class);
    lightBlueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_light_red, "field 'mTvLightRed' and method 'onViewClicked'");
    target.mTvLightRed = Utils.castView(view, R.id.tv_light_red, "field 'mTvLightRed'", Button.class);
    lightRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The two images take no clicks, so they are only looked up and cast.
    target.mImgRed = Utils.findRequiredViewAsType(source, R.id.img_red, "field 'mImgRed'", ImageView.class);
    target.mImgBlue = Utils.findRequiredViewAsType(source, R.id.img_blue, "field 'mImgBlue'", ImageView.class);
    // The help row has no activity field; it is bound only for its click and kept here so unbind
    // can detach the listener.
    view = Utils.findRequiredView(source, R.id.lly_email_help, "method 'onViewClicked'");
    emailHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * A second call throws, because target is already null. Clearing the fields and listeners drops
   * every reference between the views and the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    ApReconnectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreConfigMethod = null;
    target.mTvLightBlue = null;
    target.mTvLightRed = null;
    target.mImgRed = null;
    target.mImgBlue = null;

    moreConfigMethodView.setOnClickListener(null);
    moreConfigMethodView = null;
    lightBlueView.setOnClickListener(null);
    lightBlueView = null;
    lightRedView.setOnClickListener(null);
    lightRedView = null;
    emailHelpView.setOnClickListener(null);
    emailHelpView = null;
  }
}
