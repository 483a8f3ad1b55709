/*
 * Binds the views of a PtzOverViewHelper layout to that helper's fields, wires two buttons to its
 * onClick, and undoes all of it in unbind. The constructor looks up each view by id in source,
 * casting it where the field has a specific type. It keeps the two button views so unbind can
 * detach their listeners. unbind may run only once, and afterwards every field it bound on the
 * target is null.
 */
package com.oblatix.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.oblatix.widget.realplay.HikImageView;
import com.oblatix.widget.realplay.VDHLayout;

public class PtzOverViewHelper_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private PtzOverViewHelper target;

  /**
   * Keeps the reload button so unbind can remove its click listener.
   */
  private View view2131560476;

  /**
   * Keeps the generate-reload button so unbind can remove its click listener.
   */
  private View view2131560477;

  @UiThread
  public PtzOverViewHelper_ViewBinding(final PtzOverViewHelper target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name if the id is missing from source, so
    // the layout must contain every view listed here.
    target.mProcessImage = Utils.findRequiredViewAsType(source, R.id.process_image, "field 'mProcessImage'", HikImageView.class);
    target.mVdhlImage = Utils.findRequiredViewAsType(source, R.id.vdhl_image, "field 'mVdhlImage'", ImageView.class);
    target.mDetectorVdhLayout = Utils.findRequiredView(source, R.id.detector_vdhl_layout, "field 'mDetectorVdhLayout'");
    target.mVdhLayout = Utils.findRequiredViewAsType(source, R.id.vdhl_layout, "field 'mVdhLayout'", VDHLayout.class);
    target.mDetectorTipView1 = Utils.findRequiredView(source, R.id.detector_tip_1, "field 'mDetectorTipView1'");
    target.mDetectorTipView = Utils.findRequiredView(source, R.id.detector_tip_2, "field 'mDetectorTipView'");
    target.noDetectorTip = Utils.findRequiredViewAsType(source, R.id.no_detector_tip, "field 'noDetectorTip'", TextView.class);
    target.mPtzLoadingLy = Utils.findRequiredView(source, R.id.ptz_loading_ly, "field 'mPtzLoadingLy'");
    target.mLoadFailureLy = Utils.findRequiredView(source, R.id.loading_failure_ly, "field 'mLoadFailureLy'");
    target.mLoadingTv = Utils.findRequiredView(source, R.id.loading_tv, "field 'mLoadingTv'");
    // The description names both the field and the onClick method because this one view serves
    // both.
    view = Utils.findRequiredView(source, R.id.reload_btn, "field 'reloadBtn' and method 'onClick'");
    target.reloadBtn = Utils.castView(view, R.id.reload_btn, "field 'reloadBtn'", Button.class);
    view2131560476 = view;
    // The debouncing listener drops further clicks until a reset posted to the main thread runs,
    // then forwards the click to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reload_generate_btn, "field 'reloadGenerateBtn' and method 'onClick'");
    target.reloadGenerateBtn = Utils.castView(view, R.id.reload_generate_btn, "field 'reloadGenerateBtn'", Button.class);
    view2131560477 = view;
    // Both buttons route to the same onClick, so only the view passed in tells them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.detectorLinkageTip = Utils.findRequiredViewAsType(source, R.id.detector_linkage_tip, "field 'detectorLinkageTip'", TextView.class);
    target.detectorTipImage = Utils.findRequiredViewAsType(source, R.id.detector_tip_image, "field 'detectorTipImage'", ImageView.class);
    target.detectorLinkTip = Utils.findRequiredViewAsType(source, R.id.detector_link_tip, "field 'detectorLinkTip'", TextView.class);
    target.panoriamicTip = Utils.findRequiredViewAsType(source, R.id.panoriamic_tip, "field 'panoriamicTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PtzOverViewHelper target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProcessImage = null;
    target.mVdhlImage = null;
    target.mDetectorVdhLayout = null;
    target.mVdhLayout = null;
    target.mDetectorTipView1 = null;
    target.mDetectorTipView = null;
    target.noDetectorTip = null;
    target.mPtzLoadingLy = null;
    target.mLoadFailureLy = null;
    target.mLoadingTv = null;
    target.reloadBtn = null;
    target.reloadGenerateBtn = null;
    target.detectorLinkageTip = null;
    target.detectorTipImage = null;
    target.detectorLinkTip = null;
    target.panoriamicTip = null;

    // The listeners are removed so the buttons no longer call into the released target.
    view2131560476.setOnClickListener(null);
    view2131560476 = null;
    view2131560477.setOnClickListener(null);
    view2131560477 = null;
  }
}
