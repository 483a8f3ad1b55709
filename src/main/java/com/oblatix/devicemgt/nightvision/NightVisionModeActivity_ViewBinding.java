/*
 * Looks up each view field of NightVisionModeActivity by its id, under a root view, and assigns
 * it, then sets those fields back to null on unbind. Construction must happen after setContentView
 * so the ids can be found.
 */
package com.oblatix.devicemgt.nightvision;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.oblatix.widget.ValuableSeekBar;
import com.videogo.widget.TitleBar;

public class NightVisionModeActivity_ViewBinding implements Unbinder {
  private NightVisionModeActivity target;

  @UiThread
  public NightVisionModeActivity_ViewBinding(NightVisionModeActivity target) {
    // The one-argument form uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NightVisionModeActivity_ViewBinding(NightVisionModeActivity target, View source) {
    this.target = target;

    // findRequiredView throws when an id is absent. The quoted field name is used only in that
    // error message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mColorLayout = Utils.findRequiredView(source, R.id.color_night_vision_ly, "field 'mColorLayout'");
    target.mColorCB = Utils.findRequiredViewAsType(source, R.id.color_night_vision_cb, "field 'mColorCB'", CheckBox.class);
    target.mBlackWhiteLayout = Utils.findRequiredView(source, R.id.black_white_night_vision_ly, "field 'mBlackWhiteLayout'");
    target.mBlackWhiteCB = Utils.findRequiredViewAsType(source, R.id.black_white_night_vision_cb, "field 'mBlackWhiteCB'", CheckBox.class);
    target.mSmartLayout = Utils.findRequiredView(source, R.id.smart_night_vision_ly, "field 'mSmartLayout'");
    target.mSmartCB = Utils.findRequiredViewAsType(source, R.id.smart_night_vision_cb, "field 'mSmartCB'", CheckBox.class);
    target.mLightLayout = Utils.findRequiredViewAsType(source, R.id.light_control_ly, "field 'mLightLayout'", ViewGroup.class);
    target.mLightControlBar = Utils.findRequiredViewAsType(source, R.id.light_control_seekbar, "field 'mLightControlBar'", ValuableSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NightVisionModeActivity target = this.target;
    // Bindings can be cleared once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so a repeated call hits the check above.
    this.target = null;

    target.mTitleBar = null;
    target.mColorLayout = null;
    target.mColorCB = null;
    target.mBlackWhiteLayout = null;
    target.mBlackWhiteCB = null;
    target.mSmartLayout = null;
    target.mSmartCB = null;
    target.mLightLayout = null;
    target.mLightControlBar = null;
  }
}
