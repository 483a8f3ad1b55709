/*
 * Binds a view subclass against itself: the one-argument constructor passes the bar as both target
 * and source, so ids are looked up among its own children. Ten view fields are filled. The play
 * and fullscreen buttons are also click targets, and both route to the bar's onClick(View), which
 * can tell them apart by id. unbind clears every field and both listeners, and may run only once.
 */
package com.videogo.add.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import com.videogo.widget.CheckTextButton;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

/**
 * Binds PlaybackProgressBar's views and clicks to its layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class PlaybackProgressBar_ViewBinding implements Unbinder {
  private PlaybackProgressBar target;
  private View view1;
  private View view2;

  @UiThread
  public PlaybackProgressBar_ViewBinding(PlaybackProgressBar target) {
    // The source is the bar itself, so its layout must already be inflated into it, or the
    // required lookups throw.
    this(target, target);
  }

  @UiThread
  public PlaybackProgressBar_ViewBinding(final PlaybackProgressBar target, View source) {
    this.target = target;

    // One temporary holds each view that is both a field and a click target, so the view is found
    // once and then cast.
    View view;
    target.mProgressSeekbar = Utils.findRequiredViewAsType(source, R.id.progress_seekbar, "field 'mProgressSeekbar'", SeekBar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    // The description names both the field and the method, and is used in the exception message if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'onClick'");
    // castView throws if the found view is not an ImageView, naming the field.
    target.mPlayBtn = Utils.castView(view, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
    // view1 keeps the uncast view so unbind can remove its listener.
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fullscreen_button, "field 'mFullscreenButton' and method 'onClick'");
    // The same find-then-cast step applies to the fullscreen button, and view2 keeps it for
    // unbind.
    target.mFullscreenButton = Utils.castView(view, R.id.fullscreen_button, "field 'mFullscreenButton'", CheckTextButton.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining fields have no click handling, so a typed lookup is enough.
    target.mBeginTimeTv = Utils.findRequiredViewAsType(source, R.id.begin_time_tv, "field 'mBeginTimeTv'", TextView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ViewGroup.class);
    target.mPlaybackProgressLayout = Utils.findRequiredViewAsType(source, R.id.playback_progress_layout, "field 'mPlaybackProgressLayout'", ViewGroup.class);
    target.mLeftControlLayout = Utils.findRequiredViewAsType(source, R.id.left_control_layout, "field 'mLeftControlLayout'", ViewGroup.class);
    target.mRightControlLayout = Utils.findRequiredViewAsType(source, R.id.right_control_layout, "field 'mRightControlLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaybackProgressBar target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressSeekbar = null;
    target.mProgressBar = null;
    target.mEndTimeTv = null;
    target.mPlayBtn = null;
    target.mFullscreenButton = null;
    target.mBeginTimeTv = null;
    target.mProgressLayout = null;
    target.mPlaybackProgressLayout = null;
    target.mLeftControlLayout = null;
    target.mRightControlLayout = null;
    // Both listeners capture the bar, so they are removed along with the views.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
