/*
 * Binds the views of a PlaybackActivity layout into the activity's fields and sends back-button
 * clicks to its onClick. unbind undoes both steps. The constructor finds each view by id inside a
 * source view and fails if a view is missing or has the wrong type. unbind may run only once,
 * because a second call throws.
 */
package com.oblatix.playback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.oblatix.playback.core.PlaybackView;
import com.videogo.widget.TitleBar;

public class PlaybackActivity_ViewBinding implements Unbinder {
  private PlaybackActivity target;

  /**
   * Kept here so that unbind can remove the click listener after the activity's mPlaybackBtn field
   * has been set to null.
   */
  private View mPlaybackBtnView;

  @UiThread
  public PlaybackActivity_ViewBinding(PlaybackActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaybackActivity_ViewBinding(final PlaybackActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mPlaybackView = Utils.findRequiredViewAsType(source, R.id.playback_view, "field 'mPlaybackView'", PlaybackView.class);
    View view;
    // Looked up once and used twice: cast into the mPlaybackBtn field and given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.playback_portrait_back_button, "field 'mPlaybackBtn' and method 'onClick'");
    target.mPlaybackBtn = Utils.castView(view, R.id.playback_portrait_back_button, "field 'mPlaybackBtn'", ImageButton.class);
    mPlaybackBtnView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, then
    // forwards the rest to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mPlayLayout = Utils.findRequiredViewAsType(source, R.id.play_layout, "field 'mPlayLayout'", ViewGroup.class);
    target.mControlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'mControlLayout'", ViewGroup.class);
    target.mLandscapeLayout = Utils.findRequiredViewAsType(source, R.id.landscape_layout, "field 'mLandscapeLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaybackActivity target = this.target;
    // A second unbind is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mPlaybackView = null;
    target.mPlaybackBtn = null;
    target.mPlayLayout = null;
    target.mControlLayout = null;
    target.mLandscapeLayout = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    mPlaybackBtnView.setOnClickListener(null);
    mPlaybackBtnView = null;
  }
}
