/*
 * Binds the date text view of a record list header row to its holder's field and clears it on
 * unbind.
 */
package com.oblatix.devicemgt.cateye;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds BellCallRecordAdapter.ItemTitleViewHolder's views to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class BellCallRecordAdapter$ItemTitleViewHolder_ViewBinding implements Unbinder {
  private BellCallRecordAdapter.ItemTitleViewHolder target;

  /**
   * There is no window-based constructor here, so the caller supplies the row view to search.
   */
  @UiThread
  public BellCallRecordAdapter$ItemTitleViewHolder_ViewBinding(BellCallRecordAdapter.ItemTitleViewHolder target, View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BellCallRecordAdapter.ItemTitleViewHolder target = this.target;
    // Calling unbind twice throws, because target is nulled before the field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
  }
}
