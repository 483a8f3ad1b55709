/*
 * Binds the portrait playback views into a PortraitViewHolder and sends clicks on four of them to
 * the holder's onClick. It also clears all of those bindings again on unbind. The constructor runs
 * the parent binding first, looks up each required view in the source by id and casts it into the
 * holder's field. For each clickable view it also keeps the view, so that its listener can be
 * removed later. unbind may run only once after construction: it clears the holder fields and
 * listeners, then calls the parent's unbind.
 */
package com.oblatix.playback.cloud;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.oblatix.widget.CalendarView;

public class PortraitViewHolder_ViewBinding extends CommonViewHolder_ViewBinding {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected.
   */
  private PortraitViewHolder target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners.
   */
  private View timeTextClickView;

  private View playButtonClickView;

  private View speedTextClickView;

  private View helpButtonClickView;

  @UiThread
  public PortraitViewHolder_ViewBinding(final PortraitViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // If the layout lacks this id, findRequiredView throws an exception built from the description
    // string, so a missing view fails at bind time.
    view = Utils.findRequiredView(source, R.id.time_text, "field 'mTimeTextView' and method 'onClick'");
    target.mTimeTextView = Utils.castView(view, R.id.time_text, "field 'mTimeTextView'", CalendarView.class);
    timeTextClickView = view;
    // Butterknife's debouncing listener drops a click that comes too soon after the previous one.
    // All four views share target.onClick, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_button, "field 'mPlayButton' and method 'onClick'");
    target.mPlayButton = Utils.castView(view, R.id.play_button, "field 'mPlayButton'", ImageButton.class);
    playButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_text, "field 'mSpeedTextView' and method 'onClick'");
    target.mSpeedTextView = Utils.castView(view, R.id.speed_text, "field 'mSpeedTextView'", TextView.class);
    speedTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four views get no click listener, so unbind only nulls their fields.
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", ViewGroup.class);
    target.mLoadLayout = Utils.findRequiredViewAsType(source, R.id.load_layout, "field 'mLoadLayout'", ViewGroup.class);
    target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mRetry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'mRetry'", TextView.class);
    view = Utils.findRequiredView(source, R.id.help_button, "field 'mHelpButton' and method 'onClick'");
    target.mHelpButton = Utils.castView(view, R.id.help_button, "field 'mHelpButton'", TextView.class);
    helpButtonClickView = view;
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
    // A repeated call finds target already null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeTextView = null;
    target.mPlayButton = null;
    target.mSpeedTextView = null;
    target.mContentLayout = null;
    target.mLoadLayout = null;
    target.mLoading = null;
    target.mRetry = null;
    target.mHelpButton = null;

    // Removing each listener drops the view's reference back to the holder.
    timeTextClickView.setOnClickListener(null);
    timeTextClickView = null;
    playButtonClickView.setOnClickListener(null);
    playButtonClickView = null;
    speedTextClickView.setOnClickListener(null);
    speedTextClickView = null;
    helpButtonClickView.setOnClickListener(null);
    helpButtonClickView = null;

    super.unbind();
  }
}
