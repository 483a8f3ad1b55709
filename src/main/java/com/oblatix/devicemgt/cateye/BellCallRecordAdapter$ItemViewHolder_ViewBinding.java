/*
 * Finds six views of a call record row inside the given source view and stores them in the
 * holder's fields. Unbind sets all six back to null and releases the holder.
 */
package com.oblatix.devicemgt.cateye;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds BellCallRecordAdapter.ItemViewHolder's views to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class BellCallRecordAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private BellCallRecordAdapter.ItemViewHolder target;

  @UiThread
  public BellCallRecordAdapter$ItemViewHolder_ViewBinding(BellCallRecordAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // line is bound as a plain View, so any view type at that id is accepted.
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", View.class);
    target.callTime = Utils.findRequiredViewAsType(source, R.id.call_time, "field 'callTime'", TextView.class);
    target.face = Utils.findRequiredViewAsType(source, R.id.face, "field 'face'", ImageView.class);
    target.callMsg = Utils.findRequiredViewAsType(source, R.id.call_msg, "field 'callMsg'", TextView.class);
    target.callStatus = Utils.findRequiredViewAsType(source, R.id.call_status, "field 'callStatus'", TextView.class);
    // The container is typed as the support ConstraintLayout, so the row layout must use that
    // class at this id or binding throws.
    target.callLayout = Utils.findRequiredViewAsType(source, R.id.call_layout, "field 'callLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BellCallRecordAdapter.ItemViewHolder target = this.target;
    // This guard makes a second unbind throw rather than pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line = null;
    target.callTime = null;
    target.face = null;
    target.callMsg = null;
    target.callStatus = null;
    target.callLayout = null;
  }
}
