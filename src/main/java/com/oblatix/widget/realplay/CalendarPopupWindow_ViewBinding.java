/*
 * Looks up six views by id in a source view and stores each, type-checked, in a field of a
 * CalendarPopupWindow. unbind sets those same fields to null, so the window no longer holds the
 * views.
 */
package com.oblatix.widget.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.videogo.widget.ExCalendarView;
import com.oblatix.widget.loopview.LoopView;
import com.videogo.widget.TitleBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds CalendarPopupWindow's annotated views in the given source view; unbind releases them.
 */
public class CalendarPopupWindow_ViewBinding implements Unbinder {
  private CalendarPopupWindow target;

  @UiThread
  public CalendarPopupWindow_ViewBinding(CalendarPopupWindow target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type, so the layout must contain all six ids.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", ExCalendarView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mCalenderTimeLayout = Utils.findRequiredViewAsType(source, R.id.calender_time_layout, "field 'mCalenderTimeLayout'", ViewGroup.class);
    target.mHourLoopView = Utils.findRequiredViewAsType(source, R.id.hour_loop_view, "field 'mHourLoopView'", LoopView.class);
    target.mMinuteLoopView = Utils.findRequiredViewAsType(source, R.id.minute_loop_view, "field 'mMinuteLoopView'", LoopView.class);
    target.mLoadingFailingTv = Utils.findRequiredViewAsType(source, R.id.loading_failing_tv, "field 'mLoadingFailingTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarPopupWindow target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes this binding usable for one unbind only.
    this.target = null;

    target.calendarView = null;
    target.mTitleBar = null;
    target.mCalenderTimeLayout = null;
    target.mHourLoopView = null;
    target.mMinuteLoopView = null;
    target.mLoadingFailingTv = null;
  }
}
