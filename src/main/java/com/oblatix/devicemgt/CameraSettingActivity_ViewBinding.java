/*
 * Looks up CameraSettingActivity's child views under a root view, stores them in the activity's
 * fields, and sends clicks on five of them to the activity's handlers. unbind undoes both steps.
 * Four of the clickable views share onViewClicked, which receives the clicked view so the activity
 * can tell them apart. The picture flip row calls onPictureFlip with no argument. The private view
 * fields keep the views that carry listeners, so unbind can still detach those listeners after the
 * activity's fields are nulled.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class CameraSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs, and null from then on; unbind uses that null to detect a second call.
   */
  private CameraSettingActivity target;

  /**
   * This field and the four below hold the views that got a click listener, so unbind can remove
   * each listener.
   */
  private View viewBatteryRemainLly;

  private View viewSignalStrengthRetry;

  private View viewCameraHideButton;

  private View viewAssociatedLayout;

  private View viewPictureFlipLl;

  @UiThread
  public CameraSettingActivity_ViewBinding(CameraSettingActivity target) {
    // Uses the window's decor view as the lookup root, which covers the whole content, so the
    // activity's content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraSettingActivity_ViewBinding(CameraSettingActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws IllegalStateException, with this description in
    // the message, if the id is absent or the view is not of the given type, so the layout must
    // contain every id bound here.
    target.mBatteryRemain = Utils.findRequiredViewAsType(source, R.id.battery_remain, "field 'mBatteryRemain'", TextView.class);
    // For a view that is both a field and a click source, it is found once and then cast, so the
    // field and the listener share one view object.
    view = Utils.findRequiredView(source, R.id.battery_remain_lly, "field 'batteryRemainLly' and method 'onViewClicked'");
    target.batteryRemainLly = Utils.castView(view, R.id.battery_remain_lly, "field 'batteryRemainLly'", ViewGroup.class);
    viewBatteryRemainLly = view;
    // The debouncing listener drops a repeat click that arrives before the previous click has
    // finished, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The same handler is shared by battery_remain_lly, singnal_strenth_retry,
        // camera_hide_button and associated_layout.
        target.onViewClicked(clicked);
      }
    });
    target.mSingnalStrenthProgress = Utils.findRequiredViewAsType(source, R.id.singnal_strenth_progress, "field 'mSingnalStrenthProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.singnal_strenth_retry, "field 'mSingnalStrenthRetry' and method 'onViewClicked'");
    target.mSingnalStrenthRetry = Utils.castView(view, R.id.singnal_strenth_retry, "field 'mSingnalStrenthRetry'", TextView.class);
    viewSignalStrengthRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mSingnalStrenth = Utils.findRequiredViewAsType(source, R.id.singnal_strenth, "field 'mSingnalStrenth'", TextView.class);
    target.mSingnalStrenthLly = Utils.findRequiredViewAsType(source, R.id.singnal_strenth_lly, "field 'mSingnalStrenthLly'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.camera_hide_button, "field 'mCameraHideBtn' and method 'onViewClicked'");
    target.mCameraHideBtn = Utils.castView(view, R.id.camera_hide_button, "field 'mCameraHideBtn'", Button.class);
    viewCameraHideButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.associated_layout, "field 'mAssociatedLayout' and method 'onViewClicked'");
    target.mAssociatedLayout = Utils.castView(view, R.id.associated_layout, "field 'mAssociatedLayout'", LinearLayout.class);
    viewAssociatedLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mAssociatedState = Utils.findRequiredViewAsType(source, R.id.associated_state, "field 'mAssociatedState'", TextView.class);
    target.mAssociatedProgress = Utils.findRequiredViewAsType(source, R.id.associated_progress, "field 'mAssociatedProgress'", ProgressBar.class);
    target.mAssociatedRetry = Utils.findRequiredViewAsType(source, R.id.associated_retry, "field 'mAssociatedRetry'", TextView.class);
    target.mAssociatedIv = Utils.findRequiredViewAsType(source, R.id.associated_iv, "field 'mAssociatedIv'", ImageView.class);
    target.mPictureFilpGroupLl = Utils.findRequiredViewAsType(source, R.id.picture_filp_group, "field 'mPictureFilpGroupLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.picture_filp_ll, "field 'mPictureFlipLl' and method 'onPictureFlip'");
    target.mPictureFlipLl = Utils.castView(view, R.id.picture_filp_ll, "field 'mPictureFlipLl'", LinearLayout.class);
    viewPictureFlipLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Unlike the other four handlers, onPictureFlip takes no view argument.
        target.onPictureFlip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraSettingActivity target = this.target;
    // A second call to unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding no longer refers to the activity
    // once this method returns.
    this.target = null;

    target.mBatteryRemain = null;
    target.batteryRemainLly = null;
    target.mSingnalStrenthProgress = null;
    target.mSingnalStrenthRetry = null;
    target.mSingnalStrenth = null;
    target.mSingnalStrenthLly = null;
    target.mCameraHideBtn = null;
    target.mAssociatedLayout = null;
    target.mAssociatedState = null;
    target.mAssociatedProgress = null;
    target.mAssociatedRetry = null;
    target.mAssociatedIv = null;
    target.mPictureFilpGroupLl = null;
    target.mPictureFlipLl = null;

    // The listeners are removed because each one holds a reference to the target; removing them
    // stops clicks from reaching a released activity.
    viewBatteryRemainLly.setOnClickListener(null);
    viewBatteryRemainLly = null;
    viewSignalStrengthRetry.setOnClickListener(null);
    viewSignalStrengthRetry = null;
    viewCameraHideButton.setOnClickListener(null);
    viewCameraHideButton = null;
    viewAssociatedLayout.setOnClickListener(null);
    viewAssociatedLayout = null;
    viewPictureFlipLl.setOnClickListener(null);
    viewPictureFlipLl = null;
  }
}
