/*
 * Binds the two message text views into TimeRollerHelpActivity and sends close_iv clicks to its
 * onClick. Binding fails on a missing or wrongly typed view. unbind clears the fields and the
 * listener, and throws if called twice.
 */
package com.oblatix.playback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class TimeRollerHelpActivity_ViewBinding implements Unbinder {
  private TimeRollerHelpActivity target;

  /**
   * The activity has no field for close_iv, so this reference exists only so that unbind can
   * detach the listener.
   */
  private View closeIvView;

  @UiThread
  public TimeRollerHelpActivity_ViewBinding(TimeRollerHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeRollerHelpActivity_ViewBinding(final TimeRollerHelpActivity target, View source) {
    this.target = target;

    target.sdCardMessage = Utils.findRequiredViewAsType(source, R.id.sd_card_message, "field 'sdCardMessage'", TextView.class);
    target.cloudHelpMessage = Utils.findRequiredViewAsType(source, R.id.cloud_help_message, "field 'cloudHelpMessage'", TextView.class);
    View view;
    // Only looked up, not cast, because no field receives this view.
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'onClick'");
    closeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeRollerHelpActivity target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdCardMessage = null;
    target.cloudHelpMessage = null;

    closeIvView.setOnClickListener(null);
    closeIvView = null;
  }
}
