/*
 * Finds the speed label by its id in the source view and stores it in the holder's field; the
 * lookup throws if the view is missing or of another type. unbind clears that field and the held
 * target, and a second unbind throws.
 */
package com.oblatix.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds HistorySpeedDialog.HistorySpeedAdapter.Holder's views, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class HistorySpeedDialog$HistorySpeedAdapter$Holder_ViewBinding implements Unbinder {
  private HistorySpeedDialog.HistorySpeedAdapter.Holder target;

  @UiThread
  public HistorySpeedDialog$HistorySpeedAdapter$Holder_ViewBinding(HistorySpeedDialog.HistorySpeedAdapter.Holder target, View source) {
    this.target = target;

    target.speedTv = Utils.findRequiredViewAsType(source, R.id.speed_tv, "field 'speedTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistorySpeedDialog.HistorySpeedAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speedTv = null;
  }
}
