/*
 * Connects HistorySpeedDialog's annotated fields and cancel handler to the views of its layout.
 * The one-argument constructor searches from the dialog window's decor view. The two-argument one
 * looks up each id under source, assigns the view to the dialog field, and fails if a required id
 * is absent. The cancel view gets a debouncing click listener that forwards to the dialog's
 * onClick, and unbind later clears the fields and that listener.
 */
package com.oblatix.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class HistorySpeedDialog_ViewBinding implements Unbinder {
  private HistorySpeedDialog target;

  /**
   * Kept only so that unbind can detach the click listener set below.
   */
  private View cancelTvView;

  @UiThread
  public HistorySpeedDialog_ViewBinding(HistorySpeedDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistorySpeedDialog_ViewBinding(final HistorySpeedDialog target, View source) {
    this.target = target;

    target.historySpeedList = Utils.findRequiredViewAsType(source, R.id.history_speed_list, "field 'historySpeedList'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.history_speed_cancel, "field 'mCancelTv' and method 'onClick'");
    target.mCancelTv = Utils.castView(view, R.id.history_speed_cancel, "field 'mCancelTv'", TextView.class);
    cancelTvView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSpeedTitle = Utils.findRequiredViewAsType(source, R.id.speed_title, "field 'mSpeedTitle'", TextView.class);
    target.mSpeedLayout = Utils.findRequiredViewAsType(source, R.id.speed_layout, "field 'mSpeedLayout'", ViewGroup.class);
    target.mTopCutLine = Utils.findRequiredView(source, R.id.top_cut_line, "field 'mTopCutLine'");
    target.mBottomCutLine = Utils.findRequiredView(source, R.id.bottom_cut_line, "field 'mBottomCutLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HistorySpeedDialog target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historySpeedList = null;
    target.mCancelTv = null;
    target.mSpeedTitle = null;
    target.mSpeedLayout = null;
    target.mTopCutLine = null;
    target.mBottomCutLine = null;

    // Detaching the listener drops the anonymous class's reference to the dialog.
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
  }
}
