/*
 * Binds two views of DeviceDefenceWarningToneActivity and later clears them. The one-argument
 * constructor uses the window's decor view as the lookup root. The two-argument constructor finds
 * each view by id and casts it into the target's fields. unbind nulls both fields and drops the
 * held target, so a second unbind call throws.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

public class DeviceDefenceWarningToneActivity_ViewBinding implements Unbinder {
  private DeviceDefenceWarningToneActivity target;

  @UiThread
  public DeviceDefenceWarningToneActivity_ViewBinding(DeviceDefenceWarningToneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDefenceWarningToneActivity_ViewBinding(DeviceDefenceWarningToneActivity target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is absent from source. The quoted
    // field name goes into that error message.
    target.mCustomWaringToneLy = Utils.findRequiredViewAsType(source, R.id.custom_warningtone_lr, "field 'mCustomWaringToneLy'", LinearLayout.class);
    target.mLightTitleTv = Utils.findRequiredViewAsType(source, R.id.light_flicker_title, "field 'mLightTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDefenceWarningToneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes any later unbind hit the
    // IllegalStateException above.
    this.target = null;

    target.mCustomWaringToneLy = null;
    target.mLightTitleTv = null;
  }
}
