/*
 * Fills RealPlayPtzFragment's view fields from a source view and routes the translator button's
 * clicks to the fragment's onClick. unbind clears those fields and removes the click listener. It
 * works only once; a second call throws.
 */
package com.oblatix.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class RealPlayPtzFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null value marks the binding as already cleared.
   */
  private RealPlayPtzFragment target;

  /**
   * Kept so unbind can still reach the button after the fragment's field is cleared.
   */
  private View sourceTranslatorBtnView;

  @UiThread
  public RealPlayPtzFragment_ViewBinding(final RealPlayPtzFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the type does not match. The quoted text names
    // the field in that error.
    target.mVDHLayout = Utils.findRequiredViewAsType(source, R.id.quickly_vdhl_ly, "field 'mVDHLayout'", LinearLayout.class);
    target.mSourceLine = Utils.findRequiredView(source, R.id.source_line, "field 'mSourceLine'");
    target.mSourceTranslatorLy = Utils.findRequiredViewAsType(source, R.id.source_translator_ly, "field 'mSourceTranslatorLy'", RelativeLayout.class);
    target.quicklyOpLy = Utils.findRequiredViewAsType(source, R.id.quickly_op_ly, "field 'quicklyOpLy'", LinearLayout.class);
    target.mResetTv = Utils.findRequiredViewAsType(source, R.id.reset_tv, "field 'mResetTv'", TextView.class);
    target.mDetectorLinkTv = Utils.findRequiredViewAsType(source, R.id.detector_linkage_tv, "field 'mDetectorLinkTv'", TextView.class);
    target.mSourceDetectionly1 = Utils.findRequiredViewAsType(source, R.id.source_detection_ly_1, "field 'mSourceDetectionly1'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.source_translator_btn, "field 'mSourceTranslatorBtn' and method 'onClick'");
    target.mSourceTranslatorBtn = Utils.castView(view, R.id.source_translator_btn, "field 'mSourceTranslatorBtn'", Button.class);
    sourceTranslatorBtnView = view;
    // The debouncing listener drops rapid repeat taps before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSourceTranslatorPb = Utils.findRequiredViewAsType(source, R.id.source_translator_progress, "field 'mSourceTranslatorPb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealPlayPtzFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are cleared, so a repeated unbind fails at the guard above instead
    // of running again.
    this.target = null;

    target.mVDHLayout = null;
    target.mSourceLine = null;
    target.mSourceTranslatorLy = null;
    target.quicklyOpLy = null;
    target.mResetTv = null;
    target.mDetectorLinkTv = null;
    target.mSourceDetectionly1 = null;
    target.mSourceTranslatorBtn = null;
    target.mSourceTranslatorPb = null;

    // The anonymous listener holds the fragment through its final target, so removing it releases
    // that reference.
    sourceTranslatorBtnView.setOnClickListener(null);
    sourceTranslatorBtnView = null;
  }
}
