/*
 * Binds a PortraitViewHolder to its control layout after the CommonViewHolder_ViewBinding
 * superclass has done its own binding. Thirteen holder fields are filled by id and cast. Nine
 * views get debounced listeners that all call the holder's onClick, and two of those, forward and
 * error-close, have no field. Each listener view is kept here so unbind can detach it. unbind
 * nulls the fields, removes the listeners and then calls the superclass, and may run only once.
 */
package com.oblatix.playback.history;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.oblatix.widget.CalendarView;

public class PortraitViewHolder_ViewBinding extends CommonViewHolder_ViewBinding {
  /**
   * Null after unbind; while it is non-null the bindings are live.
   */
  private PortraitViewHolder target;

  private View viewHelpButton;

  private View viewTimeText;

  private View viewPlayButton;

  private View viewSpeedText;

  private View viewOpenCloudText;

  private View viewDiskNumTipLayout;

  private View viewCloseDiskNumBadTip;

  /**
   * The forward and error-close views are kept only here, since the holder has no fields for them.
   */
  private View viewForwardButton;

  private View viewErrorCloseButton;

  @UiThread
  public PortraitViewHolder_ViewBinding(final PortraitViewHolder target, View source) {
    // Java runs the superclass constructor first, so its binding on the same source is done before
    // these lookups.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.help_button, "field 'mHelpButton' and method 'onClick'");
    // mHelpButton is declared as a plain View, so no cast is needed.
    target.mHelpButton = view;
    viewHelpButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_text, "field 'mTimeTextView' and method 'onClick'");
    // Fails unless the view is a CalendarView. This click listener is separate from the calendar
    // callback the holder sets after binding, so both can fire for the same view.
    target.mTimeTextView = Utils.castView(view, R.id.time_text, "field 'mTimeTextView'", CalendarView.class);
    viewTimeText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_button, "field 'mPlayButton' and method 'onClick'");
    target.mPlayButton = Utils.castView(view, R.id.play_button, "field 'mPlayButton'", ImageButton.class);
    viewPlayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_text, "field 'mSpeedTextView' and method 'onClick'");
    target.mSpeedTextView = Utils.castView(view, R.id.speed_text, "field 'mSpeedTextView'", TextView.class);
    viewSpeedText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A field with no click handler is looked up and cast in one call, and nothing is kept for
    // unbind.
    target.mLoadLayout = Utils.findRequiredViewAsType(source, R.id.load_layout, "field 'mLoadLayout'", ViewGroup.class);
    target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mRetry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'mRetry'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open_cloud_text, "field 'mOpenCloudText' and method 'onClick'");
    target.mOpenCloudText = Utils.castView(view, R.id.open_cloud_text, "field 'mOpenCloudText'", TextView.class);
    viewOpenCloudText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", ViewGroup.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error, "field 'mErrorView'", TextView.class);
    // The tip layout and its close icon both get listeners. The holder's onClick treats a tap on
    // either as closing the tip and records the time, and the layout tap also reaches the plugin.
    view = Utils.findRequiredView(source, R.id.disknum_tip_layout, "field 'mDiskNumTipLayout' and method 'onClick'");
    target.mDiskNumTipLayout = Utils.castView(view, R.id.disknum_tip_layout, "field 'mDiskNumTipLayout'", ViewGroup.class);
    viewDiskNumTipLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_disknum_bad_tip, "field 'mCloseDiskNumBadTip' and method 'onClick'");
    target.mCloseDiskNumBadTip = Utils.castView(view, R.id.close_disknum_bad_tip, "field 'mCloseDiskNumBadTip'", ImageView.class);
    viewCloseDiskNumBadTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mHistoryTimebarLayout = Utils.findRequiredViewAsType(source, R.id.history_timebar_layout, "field 'mHistoryTimebarLayout'", ViewGroup.class);
    // This view is bound only for its click, but findRequiredView still throws if the layout lacks
    // the id.
    view = Utils.findRequiredView(source, R.id.forward_button, "method 'onClick'");
    viewForwardButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The error-close click is the one onClick case that only hides the error banner and goes no
    // further.
    view = Utils.findRequiredView(source, R.id.error_close_button, "method 'onClick'");
    viewErrorCloseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PortraitViewHolder target = this.target;
    // A repeat call throws here, before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHelpButton = null;
    target.mTimeTextView = null;
    target.mPlayButton = null;
    target.mSpeedTextView = null;
    target.mLoadLayout = null;
    target.mLoading = null;
    target.mRetry = null;
    target.mOpenCloudText = null;
    target.mErrorLayout = null;
    target.mErrorView = null;
    target.mDiskNumTipLayout = null;
    target.mCloseDiskNumBadTip = null;
    target.mHistoryTimebarLayout = null;

    // Each listener captured `target` directly and would still call the holder after its fields
    // are nulled, so every listener is removed.
    viewHelpButton.setOnClickListener(null);
    viewHelpButton = null;
    viewTimeText.setOnClickListener(null);
    viewTimeText = null;
    viewPlayButton.setOnClickListener(null);
    viewPlayButton = null;
    viewSpeedText.setOnClickListener(null);
    viewSpeedText = null;
    viewOpenCloudText.setOnClickListener(null);
    viewOpenCloudText = null;
    viewDiskNumTipLayout.setOnClickListener(null);
    viewDiskNumTipLayout = null;
    viewCloseDiskNumBadTip.setOnClickListener(null);
    viewCloseDiskNumBadTip = null;
    viewForwardButton.setOnClickListener(null);
    viewForwardButton = null;
    viewErrorCloseButton.setOnClickListener(null);
    viewErrorCloseButton = null;

    // The superclass cleanup runs last, after this class has released its own views.
    super.unbind();
  }
}
