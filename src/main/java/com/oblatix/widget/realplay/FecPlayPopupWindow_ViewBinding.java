/*
 * Connects a FecPlayPopupWindow to its inflated view tree. The constructor looks up each required
 * view by resource id and stores it in the target's fields. It routes clicks on six button
 * containers to the target's single onClick, which has to tell them apart by view id. unbind
 * reverses this: it clears the target's fields and removes the listeners, and it can run only once
 * per binding. The target's fields hold views only between construction and unbind.
 */
package com.oblatix.widget.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class FecPlayPopupWindow_ViewBinding implements Unbinder {
  /**
   * Held only so that unbind can clear the target's fields. unbind sets it to null, which is how a
   * second unbind call is detected.
   */
  private FecPlayPopupWindow target;

  /**
   * Kept apart from the target's fields so that unbind can still detach the click listeners after
   * those fields are nulled; the five fields below follow the same pattern.
   */
  private View viewPanorama180Btn;

  private View viewPanorama360Btn;

  private View viewFisheyeBtn;

  private View viewPtz4Btn;

  private View viewCeilingBtn;

  private View viewWellBtn;

  @UiThread
  public FecPlayPopupWindow_ViewBinding(final FecPlayPopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this description string if the id is absent, so
    // a layout missing any of these ids makes construction fail instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.panorama_180_btn, "field 'mPanorama180Btn' and method 'onClick'");
    // The view is cast to ViewGroup, so in the layout this id must be a container and not a plain
    // widget.
    target.mPanorama180Btn = Utils.castView(view, R.id.panorama_180_btn, "field 'mPanorama180Btn'", ViewGroup.class);
    viewPanorama180Btn = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to doClick, so
    // the target sees at most one onClick per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.panorama_360_btn, "field 'mPanorama360Btn' and method 'onClick'");
    target.mPanorama360Btn = Utils.castView(view, R.id.panorama_360_btn, "field 'mPanorama360Btn'", ViewGroup.class);
    viewPanorama360Btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fisheye_btn, "field 'mFisheyeBtn' and method 'onClick'");
    target.mFisheyeBtn = Utils.castView(view, R.id.fisheye_btn, "field 'mFisheyeBtn'", ViewGroup.class);
    viewFisheyeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_4_btn, "field 'mPtz4Btn' and method 'onClick'");
    target.mPtz4Btn = Utils.castView(view, R.id.ptz_4_btn, "field 'mPtz4Btn'", ViewGroup.class);
    viewPtz4Btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ceiling_btn, "field 'mCeilingBtn' and method 'onClick'");
    target.mCeilingBtn = Utils.castView(view, R.id.ceiling_btn, "field 'mCeilingBtn'", ViewGroup.class);
    viewCeilingBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The image and text views inside the ceiling and well buttons are bound without listeners;
    // only the container views receive clicks.
    target.mCeilingImageView = Utils.findRequiredViewAsType(source, R.id.ceiling_imageView, "field 'mCeilingImageView'", ImageView.class);
    target.mCeilingTextView = Utils.findRequiredViewAsType(source, R.id.ceiling_textView, "field 'mCeilingTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.well_btn, "field 'mWellBtn' and method 'onClick'");
    target.mWellBtn = Utils.castView(view, R.id.well_btn, "field 'mWellBtn'", ViewGroup.class);
    viewWellBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mWellImageView = Utils.findRequiredViewAsType(source, R.id.well_imageView, "field 'mWellImageView'", ImageView.class);
    target.mWellTextView = Utils.findRequiredViewAsType(source, R.id.well_textView, "field 'mWellTextView'", TextView.class);
    // These two layouts are looked up by type only, with no click handling attached.
    target.mFecPlayPopupLayout = Utils.findRequiredViewAsType(source, R.id.fec_play_popup_layout, "field 'mFecPlayPopupLayout'", ViewGroup.class);
    target.mFecPlaceLayout = Utils.findRequiredViewAsType(source, R.id.fec_place_layout, "field 'mFecPlaceLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FecPlayPopupWindow target = this.target;
    // A second unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the rest of the work, so the guard above still trips on a
    // repeat call even if a later line throws.
    this.target = null;

    target.mPanorama180Btn = null;
    target.mPanorama360Btn = null;
    target.mFisheyeBtn = null;
    target.mPtz4Btn = null;
    target.mCeilingBtn = null;
    target.mCeilingImageView = null;
    target.mCeilingTextView = null;
    target.mWellBtn = null;
    target.mWellImageView = null;
    target.mWellTextView = null;
    target.mFecPlayPopupLayout = null;
    target.mFecPlaceLayout = null;

    // Listeners are removed through the saved views because the target's own fields were just set
    // to null. This also drops each anonymous listener's reference to the target.
    viewPanorama180Btn.setOnClickListener(null);
    viewPanorama180Btn = null;
    viewPanorama360Btn.setOnClickListener(null);
    viewPanorama360Btn = null;
    viewFisheyeBtn.setOnClickListener(null);
    viewFisheyeBtn = null;
    viewPtz4Btn.setOnClickListener(null);
    viewPtz4Btn = null;
    viewCeilingBtn.setOnClickListener(null);
    viewCeilingBtn = null;
    viewWellBtn.setOnClickListener(null);
    viewWellBtn = null;
  }
}
